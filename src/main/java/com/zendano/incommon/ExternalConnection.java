package com.zendano.incommon;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Class for work with external modems
 */

public class ExternalConnection implements SerialPortEventListener {

	/** Name of the server */
	private String server;
	/** frame's number */
	private int framesNom;
	/** output stream */
	private OutputStreamWriter out;
	/** input stream */
	private InputStreamReader in;
	/** variable for port */
	private SerialPort port;

	/**
	 * Time to permit for data to be available
	 */
	private int respondTime;

	/**
	 * Time to wait between each byte. If no new byte is available after
	 * byteWaitTime milliseconds, next will be read and a frame is supposed
	 * to be finished
	 */
	private int byteWaitTime;

	/**
	 * Time to wait between each frame. If no new byte is available after
	 * frameWaitTime milliseconds, read will be finished
	 */
	private int frameWaitTime;

	/** name of the charset(encoding type) */
	private String charsetName;

	/** port identifier */
	private CommPortIdentifier commPortIdentifier;

	/** name of the port identifier */
	private String commPortIdentifierName;

	/** speed of data exchange */
	private int baudrate;

	/**
	 * Charset used when no charset name, or a null or empty one, is given. It maps each received
	 * byte to exactly one char, so read() gets one char per byte.
	 */
	public static final String STANDARD_CHAR_SET = "ISO-8859-1";

	/*==========================================================================
	 * CONSTRUCTORS AND CORRESPONDING SET/GET FOR THEM
	 *==========================================================================
	 */

	/**
	 * Creates external Connection for specified parameters.
	 * @param server Name of the server
	 * @param framesNom frame's number
	 * @param respondTime Time to permit for data to be available
	 * @param byteWaitTime Time to wait between each byte. If no new byte is
	 *                     available after byteWaitTime milliseconds, next will
	 *                     be read and a frame is supposed to be finished
	 * @param frameWaitTime Time to wait between each frame. If no new byte is
	 *                      available after frameWaitTime milliseconds, read
	 *                      will be finished
	 * @param commPortIdentifierName
	 * @param charsetName
	 * @param baudrate
	 */
	public ExternalConnection(String server, int framesNom, int respondTime,
		   					  int byteWaitTime, int frameWaitTime,
		   					  String commPortIdentifierName, String charsetName,
		   					  int baudrate)
	{
		// The setters replace invalid values. A negative framesNom becomes 0, negative times
		// become 300, 1 and 100 ms, a negative baudrate becomes 19200, and a null or empty charset
		// becomes ISO-8859-1.
		setServer(server);
		setFramesNom(framesNom);
		setRespondTime(respondTime);
		setByteWaitTime(byteWaitTime);
		setFrameWaitTime(frameWaitTime);
		setCommPortIdentifierName(commPortIdentifierName);
		setCharsetName(charsetName);
		setBaudrate(baudrate);
	}

	/**
	 * Creates external Connection for specified parameters with standard
	 * charset name "ISO-8859-1" and speed of data 19200.
	 * @param server Name of the server
	 * @param framesNom frame's number
	 * @param respondTime Time to permit for data to be available
	 * @param byteWaitTime Time to wait between each byte. If no new byte is
	 *                     available after byteWaitTime milliseconds, next will
	 *                     be read and a frame is supposed to be finished
	 * @param frameWaitTime Time to wait between each frame. If no new byte is
	 *                      available after frameWaitTime milliseconds, read
	 *                      will be finished
	 * @param commPortIdentifierName
	 */

	public ExternalConnection(String server, int framesNom, int respondTime,
			                  int byteWaitTime, int frameWaitTime,
			                  String commPortIdentifierName)
	{
		this(server, framesNom, respondTime, byteWaitTime, frameWaitTime,
	         commPortIdentifierName, STANDARD_CHAR_SET, 19200);
	}

	/**
	 * Creates external Connection for specified parameters with standard
	 * respond time 300, byteWaitTime 1, frameWaitTime 100, charsetName
	 * "ISO-8859-1", speed of data 19200.
	 * @param server Name of the server
	 * @param framesNom frame's number
	 * @param commPortIdentifierName
	 */
	public ExternalConnection(String server, int framesNom,
			                  String commPortIdentifierName)
	{
		this(server, framesNom, 300, 1, 100, commPortIdentifierName);
	}

	/**
	 * Creates external Connection for specified parameters with standard
	 * respond time 300, byteWaitTime 1, frameWaitTime 100, charsetName
	 * "ISO-8859-1", speed of data 19200, commPortIdentifier "COM1".
	 * @param server Name of the server
	 * @param framesNom frame's number
	 */
	public ExternalConnection(String server, int framesNom)
	{
		// Uses port name "COM1" and keeps every other default: 300, 1 and 100 ms, ISO-8859-1 and
		// 19200.
		this(server, framesNom, 300, 1, 100, "COM1");
	}

	/**
	 * Establish connection with server via serial port
	 * @param phoneId identifier of the phone
	 * @param CommPortIdentifierName
	 * @throws UnsupportedCommOperationException if operation is not supported
	 * @throws UnsupportedEncodingException if encoding type is not supported
	 * @throws IOException if there are I/O errors
	 * @throws PortInUseException if port is already in use
	 * @throws NoSuchPortException if there are no such port
	 */

	public void dialupConnect(String phoneId, String CommPortIdentifierName)
		throws UnsupportedCommOperationException, UnsupportedEncodingException,
			   IOException, PortInUseException, NoSuchPortException
	{
		// The port is looked up by the argument, not by the commPortIdentifierName field.
		// NoSuchPortException is thrown if no port has that name.
		commPortIdentifier = CommPortIdentifier.getPortIdentifier(CommPortIdentifierName);
		// server is passed as the owner name and framesNom as the time in milliseconds to wait for
		// the port to become free. PortInUseException is thrown if the port is still owned after
		// that.
		port = (SerialPort) commPortIdentifier.open(server,framesNom);
		// framesNom is also used here as the receive framing byte.
		port.enableReceiveFraming(framesNom);
		// 8 data bits, 1 stop bit and no parity at the configured baudrate.
		// UnsupportedCommOperationException is thrown if the driver rejects these settings.
		port.setSerialPortParams(
								baudrate,
		                        SerialPort.DATABITS_8,
		                        SerialPort.STOPBITS_1,
		                        SerialPort.PARITY_NONE);
		// An unknown charsetName throws UnsupportedEncodingException here, after the port has
		// already been opened.
		out = new OutputStreamWriter(port.getOutputStream(), charsetName);
		in = new InputStreamReader(port.getInputStream(), charsetName);
		try {
			// A port accepts only one listener. If one is already registered, the exception is
			// printed and setup continues without this object receiving events.
			port.addEventListener(this);
		} catch (TooManyListenersException e) {
			System.out.print(e);
		}

		// Each notification enabled here is delivered to serialEvent as the matching event type.
		port.notifyOnDataAvailable(true);
	    port.notifyOnCarrierDetect(true);
		port.notifyOnDataAvailable(true);
		port.notifyOnBreakInterrupt(true);
		port.notifyOnCTS(true);
		port.notifyOnDSR(true);
		port.notifyOnFramingError(true);
		port.notifyOnOutputEmpty(true);
		port.notifyOnOverrunError(true);
		port.notifyOnParityError(true);
		port.notifyOnRingIndicator(true);

		// Each sendAT sleeps respondTime three times. With the default 300 ms these three commands
		// take at least 2.7 s, plus the time read() spends on each one.
		sendAT("AT");
		sendAT("ATZ");
		sendAT("ATDT" + phoneId);
	}

	/**
	 * send the AT command
	 * @param atcommand command string
	 * @return an answer string
	 * @throws RemoteException 
	 */
	public synchronized String sendAT(String atcommand) throws RemoteException {
		// Any failure is printed and passed on as a RemoteException.
		String s = "";
		try {
			Thread.sleep(respondTime);
			writeln(atcommand);
			Thread.sleep(respondTime);
			s = read();
			Thread.sleep(respondTime);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RemoteException(atcommand, ex);
		}
		return s;
	}

	/**
	 * Send String to serial port
	 * @param s String to send
	 * @throws Exception  generic exception
	 */

	public void writeln(String s) throws Exception {
		// A command ends with a single carriage return (13) and no line feed. flush sends it to
		// the port at once.
		out.write(s);
		out.write(13);
		out.flush();
	}

	/**
	 * Reads a string from serial port
	 * @return string
	 * @throws Exception   generic exception
	 */

	public String read() throws Exception {
		// Makes framesNom passes. Each pass reads whatever is ready, sleeping byteWaitTime after
		// every char, then waits frameWaitTime. With framesNom 3 and the defaults, even a silent
		// line costs 300 ms. The result is "" when framesNom is 0 or nothing arrives.
		String answer = "";
		char c;
		for (int i=0;i<framesNom;i++) {
			while (in.ready()) {
				int n = in.read();
				// -1 ends only the current pass; the outer loop still runs all remaining passes.
				if (n == -1) break;
				c = (char)n;
				answer += c;
				Thread.sleep(byteWaitTime);
			}
			Thread.sleep(frameWaitTime);
		}
		return answer;
	}

	/**
	 * Close the serial port
	 * @throws Exception   generic exception
	 */

	public void close() throws Exception {
		try {
			port.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.printStackTrace();
		}
	}

	/**
	 * Receives every notification enabled in dialupConnect. The case numbers are the
	 * SerialPortEvent type codes.
	 */
	public void serialEvent(SerialPortEvent event) {
	      switch(event.getEventType()) {
	      case 1: // data available
	          handleData();
	         break;
	      case 2: // output buffer empty
	    	  System.out.println("Ignored event");
	    	  break;
	      case 3: // clear to send
	    	  System.out.println("Clear to send");
	    	  break;
	      // Types 4, 7, 8 and 9 share this branch and print the same line.
	      case 4: // data set ready
	      case 7: // overrun error
	      case 8: // parity error
	      case 9: // framing error
	    	  System.out.println("Data set ready.");
	    		break;
	      case 5: // ring indicator
	    	  System.out.println("Pick up the receiver.");
	  	      if (event.getNewValue()) System.out.println("Ring Indicator On");
	  	      else System.out.println("Ring Indicator Off");
	  	      break;
	      case 6: // carrier detect
	    	  // On carrier up a thread of its own waits 120000 ms, sends an empty AT command, then
	    	  // waits 180000 ms, so the event thread goes on delivering events.
	    	  if (event.getNewValue()) {
	    		  System.out.println("Connected");
	    		  Thread keepAlive = new Thread(() -> {
	    	      try {
	    	    	  Thread.sleep(120000);
	    	    	  sendAT("");
	    	    	  Thread.sleep(180000);
	    	      } catch (Exception ex) {
	    	    	  System.out.println(ex);
	    	      }
	    		  });
	    		  keepAlive.setDaemon(true);
	    		  keepAlive.start();
	    	  }
	    	  else {
	    		  // Losing the carrier ends the whole JVM with status 0.
	    		  System.out.println("Disconnected");
	    		  System.out.println("Server is down");
	    		  System.exit(0);
	    	  }
	    	  break;
	      case 10: // break interrupt
	    	  System.out.println("Break Interrupt");
	    	  break;
	      default:
	    	  break;
	      }
	}

	private void handleData()
	{
	}

	/*==========================================================================
	 * GET AND SET METHODS
	 *==========================================================================
	 */

	public InputStreamReader getIn() {
		return in;
	}

	public SerialPort getPort() {
		return port;
	}

	public int getFramesNom() {
		return framesNom;
	}

	public OutputStreamWriter getOut() {
		return out;
	}

	public String getServer() {
		return server;
	}

	public int getRespondTime() {
		return respondTime;
	}

	public int getByteWaitTime() {
		return byteWaitTime;
	}

	public int getFrameWaitTime() {
		return frameWaitTime;
	}

	public String getCharsetName() {
		return charsetName;
	}

	public CommPortIdentifier getCommPortIdentifier() {
		return commPortIdentifier;
	}

	public String getCommPortIdentifierName() {
		return commPortIdentifierName;
	}

	public int getBaudrate() {
		return baudrate;
	}

	private void setOut(OutputStreamWriter out) {
		this.out = out;
	}

	private void setIn(InputStreamReader in) {
		this.in = in;
	}

	private void setPort(SerialPort port) {
		this.port = port;
	}

	private void setFramesNom(int framesNom) {
		if (framesNom < 0) this.framesNom = 0;
		else this.framesNom = framesNom;
	}

	private void setServer(String server) {
		this.server = server;
	}

	private void setRespondTime(int respondTime) {
		if (respondTime < 0) this.respondTime = 300;
		else this.respondTime = respondTime;
	}

	private void setByteWaitTime(int byteWaitTime) {
		if (byteWaitTime < 0) this.byteWaitTime = 1;
		else this.byteWaitTime = byteWaitTime;
	}

	private void setFrameWaitTime(int frameWaitTime) {
		if (frameWaitTime < 0) this.frameWaitTime = 100;
		else this.frameWaitTime = frameWaitTime;
	}

	/**
	 * Null or "" selects ISO-8859-1. A blank but non-empty name such as " " is kept as given.
	 */
	private void setCharsetName(String charsetName) {
		if (charsetName == null || charsetName.equals(""))
			this.charsetName = STANDARD_CHAR_SET;
		else
		    this.charsetName = charsetName;
	}

	private void setCommPortIdentifier(CommPortIdentifier commPortIdentifier) {
		this.commPortIdentifier = commPortIdentifier;
	}

	/**
	 * dialupConnect takes the port name as an argument and does not read this field.
	 */
	public void setCommPortIdentifierName(String commPortIdentifierName) {
		this.commPortIdentifierName = commPortIdentifierName;
	}

	/**
	 * Only negative values are replaced, so 0 is kept and passed to setSerialPortParams.
	 */
	public void setBaudrate(int baudrate) {
		if (baudrate < 0) this.baudrate = 19200;
		else this.baudrate = baudrate;
	}
}
