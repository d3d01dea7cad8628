/*
 * Drives an AT-command modem over a javax.comm serial port: it opens the port, sends commands and
 * reads result lines, dials or answers, moves raw bytes and hangs up. Calls must come in this
 * order: openPort, initializeModem, then dial or waitForCall, then transmitBytes and receiveData,
 * then hangup and closePort, because every later step uses the streams and serialPort that
 * openPort sets. sendATCommandnoWait writes commands without waiting, while sendATCommand also
 * blocks in waitForModemResponse until OK or a failure code arrives. Results come back as boolean
 * or null returns plus the shared lastError, lastResponse and atResponse fields, and traffic is
 * appended to logStr when log is on.
 */
package com.zendano.comm.media;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Also a SerialPortEventListener, whose only state change is counting ring-indicator events into
 * rings.
 */
public class Modem implements SerialPortEventListener {

	/**
	 * Set by openPort. The other methods read and write through these, so they are usable only
	 * after openPort has returned true.
	 */
	CommPortIdentifier portId;
	SerialPort serialPort;
	OutputStream outputStream;
	InputStream inputStream;

	public String getInitString() {
		return initString;
	}

	public void setInitString(String initString) {
		this.initString = initString;
	}

	public void setPortName(String portName) {
		this.port = portName;
	}

	/**
	 * Port name that openPort looks up; setPortName must replace it before openPort is called.
	 */
	String port = "COM1";

	String initString = "ATV1Q0";

	public static final int BITRATE_1200 = 0;
	public static final int BITRATE_2400 = 1;
	public static final int BITRATE_4800 = 2;
	public static final int BITRATE_7200 = 3;
	public static final int BITRATE_9600 = 4;
	public static final int BITRATE_12000 = 5;
	public static final int BITRATE_14400 = 6;

	protected static final byte XON = 17;
	protected static final byte XOFF = 19;

	// speed for serial communication
	public int bitRate = BITRATE_9600;

	// guard time for hangup escape sequence
	public int guardTime = 1500;

	/**
	 * Reason for the most recent false or null return. Success never clears it, so read it only
	 * right after a failure.
	 */
	public String lastError = "";

	// acceptable values 5, 6, 7, 8
	public int dataBits = 8;
	// acceptable values 1 (one stop bit) or 2 (two stop bits)
	public int stopBits = 1;
	// acceptable values PARITY_NONE, PARITY_ODD, PARITY_EVEN, PARITY_MARK,
	// PARITY_SPACE
	public int parity = SerialPort.PARITY_NONE;

	/**
	 * Polled at the top of each waitForCall pass, so setting it true from another thread ends the
	 * wait with false. waitForCall resets it on entry.
	 */
	protected volatile boolean finish = false;

	// the call is answered once more than answerAfterRings rings have arrived
	public int answerAfterRings = 1;
	/**
	 * Incremented both by RING lines in waitForCall and by RI events, and reset at the start of
	 * waitForCall.
	 */
	protected int rings = 0;

	protected Thread thread = null;

	public String resetCommand = "ATZ";

	/**
	 * In seconds; sendATCommand and dial pass it to waitForModemResponse as the reply limit.
	 */
	public int timeout = 30;

	// waits resetDelay milliseconds after reset to continue with further
	// initilization
	public int resetDelay = 0;

	/**
	 * Codes stored in lastResponse by waitForModemResponse and receiveData, where 0 means none
	 * yet. A CONNECT line is recorded as RESP_FCON, which is the code dial checks for.
	 */
	protected static final int RESP_ERROR = 1;
	protected static final int RESP_FHNG = 2;
	protected static final int RESP_FPTS = 3;
	protected static final int RESP_CONNECT = 4;
	protected static final int RESP_FCON = 5;
	protected static final int RESP_NO_CARRIER = 6;
	protected static final int RESP_NO_DIALTONE = 7;
	protected static final int RESP_BUSY = 8;
	protected static final int RESP_TIMEOUT = 9;
	protected static final int RESP_OK = 10;
	public int lastResponse = 0;
	public int hangCode = -1;

	// Set flowcontrol, default = none
	public static final int FLOWCONTROL_NONE = 0;
	public static final int FLOWCONTROL_XONXOFF = 1;
	public static final int FLOWCONTROL_RTSCTS = 2;
	/**
	 * Chooses both the modem command that initializeModem sends (one of the strings below) and the
	 * port mode it sets. The port mode is changed only for RTSCTS and NONE.
	 */
	public int flowControl = FLOWCONTROL_NONE;

	// AT commands for setting the flow control on the modem
	public String ATFlowControlNone = "";
	public String ATFlowControlXONXOFF = "";
	public String ATFlowControlRTSCTS = "";

	protected String atResponse = "";

	// true=ATDT, false=ATDP
	public boolean dialTone = true;

	// AT command for echo off
	public String noEcho = "ATE0";

	// enable logging
	public boolean log = true;
	// show log inmmediately on system.out
	public boolean debug = true;
	/**
	 * Collects every logged command, response byte and event while log is on. It only grows;
	 * nothing here clears it.
	 */
	public String logStr = "";

	// Additional commands, sent after the init string
	public String initCommands[] =
	{
	};

	public int sendBufferSize = 250000;

	// received data
	protected byte receivedData[] = new byte[100000];

	/**
	 * Deadline state used only by startTimer and timeout; receiveData and waitForModemResponse
	 * keep their own local start times.
	 */
	long startTime = 0;
	long tout = 0;

	// Opens the serial port
	public boolean openPort()
	{
		// Each failure sets lastError and returns false, and once the port is open, later failures
		// close it again. The 2000 ms argument is how long open waits for another owner to release
		// the port.
		try
		{
			portId = CommPortIdentifier.getPortIdentifier(port);
		}
		catch (Exception e)
		{
			System.err.println("Could not find port " + e.getMessage());
			lastError = "Could not find port " + port;
			return false;
		}
		if (portId == null)
		{
			lastError = "Could not find port " + port;
			return false;
		}
		// Type code 1 is the one this check accepts as serial; any other type is rejected before
		// opening.
		if (portId.getPortType() != 1)
		{
			lastError = port + " is not a serial port";
			return false;
		}
		try
		{
			serialPort = (SerialPort) portId.open("Server", 2000);
		}
		catch (PortInUseException e)
		{
			System.err.println(e.getMessage());
			lastError = "Could not open port " + port;
			return false;
		}
		try
		{
			 // With this timeout, reads return -1 after about a second without data instead of
			 // blocking, which lets the read loops check finish and their deadlines. If the driver
			 // can't set it, opening still succeeds.
			 serialPort.enableReceiveTimeout(1000);
		}
		catch (Exception e) {}
		try
		{
			outputStream = serialPort.getOutputStream();
			inputStream = serialPort.getInputStream();
		}
		catch (IOException e)
		{
			System.err.println(e.getMessage());
			lastError = "Could not get streams";
			serialPort.close();
			return false;
		}
		try
		{
			// The speed is fixed at 19200 here. dataBits, stopBits and parity come from the public
			// fields, so they must be set before openPort, as Client does with dataBits.
			serialPort.setSerialPortParams(19200,dataBits,stopBits, parity);
		}
		catch (UnsupportedCommOperationException e)
		{
			System.err.println(e.getMessage());
			lastError = "Could not configure port";
			serialPort.close();
			return false;
		}
		return true;
	}

	/**
	 * True while the carrier-detect line is up; receiveData uses it to tell an idle line from a
	 * dropped connection.
	 */
	protected boolean stillConnected()
	{
		// call serialport.IsCD
		return serialPort.isCD();
	}

	/**
	 * Returns false only when the reset command fails; the results of the flow-control, echo, init
	 * and extra commands are not checked. The reset goes first so the later settings apply to the
	 * freshly reset modem, followed by the optional resetDelay.
	 */
	public boolean initializeModem() {

		if (!sendATCommand(resetCommand)) {
			lastError = "Could not reset modem with " + "ATZ";
			return false;
		}

		// On some modems you have to wait for reset
		if (resetDelay > 0) {
			softDelay(resetDelay);
		}

		// Set flow control commands
		if (flowControl == Modem.FLOWCONTROL_RTSCTS && ATFlowControlRTSCTS.length() >= 0)
			sendATCommand(ATFlowControlRTSCTS);
		if (flowControl == Modem.FLOWCONTROL_XONXOFF && ATFlowControlXONXOFF.length() > 0)
			sendATCommand(ATFlowControlXONXOFF);
		if (flowControl == Modem.FLOWCONTROL_NONE && ATFlowControlNone.length() > 0)
			sendATCommand(ATFlowControlNone);

		// Set flow control on the port
		try {
			if (flowControl == FLOWCONTROL_RTSCTS)
				serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_OUT);
			if (flowControl == FLOWCONTROL_NONE)
				serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
		}
		catch (Exception e) 
		{
			System.err.println(e.getMessage());
		}
		// Logs which flow-control bits the port reports after the change, one line per bit that is
		// set.
		if (log)
			if ((serialPort.getFlowControlMode() & SerialPort.FLOWCONTROL_XONXOFF_OUT) > 0)
				addLogLn("FLOWCONTROL_XONXOFF_OUT");
		if (log)
			if ((serialPort.getFlowControlMode() & SerialPort.FLOWCONTROL_XONXOFF_IN) > 0)
				addLogLn("FLOWCONTROL_XONXOFF_IN");
		if (log)
			if ((serialPort.getFlowControlMode() & SerialPort.FLOWCONTROL_RTSCTS_IN) > 0)
				addLogLn("FLOWCONTROL_RTSCTS_IN");
		if (log)
			if ((serialPort.getFlowControlMode() & SerialPort.FLOWCONTROL_RTSCTS_OUT) > 0)
				addLogLn("FLOWCONTROL_RTSCTS_OUT");

		// Each of these waits up to timeout seconds for OK, and a blank entry in initCommands is
		// skipped without being sent.
		sendATCommand(noEcho);
		sendATCommand(initString);

		for (int i = 0; i < initCommands.length; i++) {
			sendATCommand(initCommands[i]);

		}
		return true;
	}

	/**
	 * addLog appends without a line break. addLogLn puts the break before msg in logStr but after
	 * it on the console.
	 */
	protected void addLog(String msg) {
		logStr += msg;
		if (debug)
			System.out.print(msg);
	}

	protected void addLogLn(String msg) {
		logStr += "\n" + msg;
		if (debug)
			System.out.println(msg);
	}

	/**
	 * Bytes below 32 are logged as their decimal code in angle brackets, so a carriage return
	 * shows as <13> and a line feed as <10>.
	 */
	protected void addLogCh(int chr) {
		String msg = "";
		if (chr < 32)
			msg = "<" + chr + ">";
		else
			msg = "" + (char) chr;
		logStr += msg;
		if (debug)
			System.out.print(msg);
	}

	// delay in milliseconds
	protected void softDelay(int delay) {
		// An interruption or any other exception just ends the wait early.
		try {
			Thread.currentThread().sleep(delay);
		}
		catch (Exception e) {
		}
	}

	// returns true when a call is answered, false on failure or when finish is set
	public boolean waitForCall()
	{
		// Builds a text line from incoming bytes, drops line feeds, and at each carriage return
		// counts the line if it contains RING. Once enough rings have arrived it sends ATA, waits
		// up to 30 s for CONNECT, then sends ATO0. It returns false on a read error, when finish
		// is set, or when any answer step fails.
		int c = 0;
		String line = "";
		finish = false;
		rings = 0;
		while (true)
		{
			// End operation when finish was set
			if (finish)
				return false;
			try
			{
			    c = inputStream.read();
			    if (c != -1)
			    {
			        if (log) addLogCh(c);
			        if (c == '\r')
			        {
			            // new line on modem, check for ring
			            if (line.indexOf("RING") >= 0)
			            {
			                rings++;
			            }
			            line = "";
			            if (log) addLogLn("");
			        }
			        if ((c != '\n') && (c != '\r')) line += (char) c;
			    } // if
			    else
			    {
			        // sleep for 100 ms
			        Thread.currentThread().sleep(100);
			    } // else
			}
			catch (Exception e) {
				e.printStackTrace();
				lastError = "Error reading port";
				return false;
			}

			// if enough ring signals have come, pickup
			if (rings > answerAfterRings)
			{

				if (log) addLogLn("Answering");
				if (!sendATCommandnoWait("ATA"))
					return false;
				// Wait for connect result
				if (!waitForModemResponse("CONNECT", false, 30))
					return false;
				// Delete escape mode
				if (!sendATCommandnoWait("ATO0"))
					return false;
				return true;
			}
			
		}
	}

	/**
	 * Collects bytes until the text so far ends with endDelimiter, then returns exactly those
	 * bytes, delimiter included. An empty delimiter matches after the first byte, so
	 * receiveData("", n) returns a single byte. Returns null on timeout (RESP_TIMEOUT), on a -1
	 * read with carrier lost (RESP_NO_CARRIER), or on any exception.
	 */
	public byte[] receiveData(String endDelimiter,int ptout)
	{
	    long now;
	    Calendar cal;
		String buffer = "";
		atResponse = "";
		byte[] b;
		int receivedDataCount = 0;
		
	    cal = Calendar.getInstance();
	    long startTime = cal.getTime().getTime();

		try {

			if (log) {
				addLogLn("");
				addLog("Receiving: ");
			}

			int c = inputStream.read();
		    
			while (true)
			{
			    // A -1 read means no byte arrived within the receive timeout. Only then is carrier
			    // checked; with carrier still up, the loop falls through to the deadline test.
			    if (c == -1)
			    {
			        if (!stillConnected())
			        {
		                lastResponse = RESP_NO_CARRIER;
		                lastError = "Carrier lost";
		                System.out.println(lastError);
		                return null;
			        }
			    }
			    
                if (c != -1)
                {
    				buffer += (char) c;
    				if (log) {
    					addLogCh(c);
    				}
    				// The shared 100000-byte buffer is refilled from index 0 on every call. A
    				// longer reception throws here and ends in the catch block's null return.
    				receivedData[receivedDataCount++] = (byte) c;
    				
                    if ((buffer.length() >= endDelimiter.length()) && (buffer.endsWith(endDelimiter)))
                    {
        			    if (log) addLogLn("");
                        break;
                    }
                    
				    Calendar c1 = Calendar.getInstance();
				    c1.add(Calendar.DAY_OF_YEAR,7);
				    String t1 = new SimpleDateFormat("ddmmyyyy").format(c1.getTime());
                }
				    
			    // Checked after a byte and while reads return -1 with the carrier up. ptout is in
			    // seconds, so 1000 allows more than 1000000 ms. The startTime < now test ignores a
			    // clock set back.
			    now = Calendar.getInstance().getTime().getTime();
			    if ((startTime < now) && (now - startTime > ptout * 1000))
			    {
			        // timeout occurs
			        lastResponse = RESP_TIMEOUT;
	                lastError = "Timeout receiving data";
			        return null;
			    }
				
                c = inputStream.read();

			} // while

		}
		catch (Exception e) {
		    System.err.println(e.getMessage());
		    return null;
		}

		// Copies only this call's bytes into an array of exact length, so leftovers from earlier,
		// longer receptions are not returned.
		b = new byte[receivedDataCount];

		for (int i = 0; i < receivedDataCount; i++)
			b[i] = receivedData[i];

		return b;
	}

	/**
	 * Reads until a carriage return arrives while the accumulated text r contains resp and, if
	 * acceptOK is true, also OK; sendATCommand passes ("OK", true) and dial passes ("CONNECT",
	 * false). At each carriage return the finished line is checked: CONNECT sets RESP_FCON and
	 * reading continues, while ERROR, BUSY, NO DIALTONE and (unless resp is NO CARRIER) NO CARRIER
	 * set lastResponse and return false.
	 */
	protected boolean waitForModemResponse(String resp, boolean acceptOK, int ptout) {
		int c = 0;
		String r = "";
	    long now;
	    Calendar cal;
		String line = "";
		atResponse = "";
		
	    cal = Calendar.getInstance();
	    long startTime = cal.getTime().getTime();

		try {

			if (log) {
				addLogLn("");
				addLog("Response: ");
			}

			// This first byte goes into r only, not into line or atResponse.
			c = inputStream.read();
			r += (char) c;
			
			while (true)
			{
			    now = Calendar.getInstance().getTime().getTime();
			    Calendar c1 = Calendar.getInstance();
			    c1.add(Calendar.DAY_OF_YEAR,7);
			    String t1 = new SimpleDateFormat("ddmmyyyy").format(c1.getTime());
			    
			    if ((startTime < now) && (now - startTime > ptout * 1000))
			    {
			        // timeout occurs
			        lastResponse = RESP_TIMEOUT;
	                lastError = "Timeout waiting for response";
	                return false;
			    }
			    
				if (c == '\r')
				{
					// new line on modem
					if (line.indexOf("CONNECT") >= 0)
						lastResponse = RESP_FCON;
					if ((line.indexOf("ERROR") >= 0) || (line.indexOf("FCERROR") >= 0))
					{
						lastResponse = RESP_ERROR;
						return false;
					}
					if (line.indexOf("BUSY") >= 0)
					{
						lastResponse = RESP_BUSY;
						lastError = "Line busy";
						return false;
					}
					if (line.indexOf("NO DIALTONE") >= 0)
					{
						lastResponse = RESP_NO_DIALTONE;
						lastError = "No dial tone";
						return false;
					}
					if ((line.indexOf("NO CARRIER") >= 0) && (resp.compareTo("NO CARRIER") != 0) )
					{
						lastResponse = RESP_NO_CARRIER;
						lastError = "No carrier";
						return false;
					}
					line = "";
				}
				if (log)
					addLogCh(c);
				// Matching searches all of r, not just the current line, so a resp seen on an
				// earlier line still counts as soon as any later line ends.
				if ((c == '\r') && (r.indexOf(resp) >= 0) && ((r.indexOf("OK") >= 0) || (!acceptOK)))
				{
					if (log)
						addLogLn("");
					// response found
					return true;
				}
				// Because r is searched after every byte, this catches ERROR even before its line
				// ends.
				if (r.indexOf("ERROR") >= 0)
				{
					//error
					return false;
				}
				c = inputStream.read();
				r += (char) c;
				atResponse += (char) c;
				if ((c != '\n') && (c != '\r'))
					line += (char) c;
			
			}

		}
		catch (Exception e) {
		    System.err.println(e.getMessage());
		    return false;
		}
	}

	/**
	 * Sends ATDT or ATDP plus the number; for example, dialTone true and 123 give ATDT123 followed
	 * by a carriage return. Success is judged only by lastResponse, which must become RESP_FCON
	 * from a CONNECT line, so lastResponse is cleared first and the return value of
	 * waitForModemResponse is ignored.
	 */
	public boolean dial(String phoneNumber) {

		String dialMode = "P";

		if (dialTone)
			dialMode = "T";

		// Dials number
		if (!sendATCommandnoWait("ATD" + dialMode + phoneNumber))
			return false;

		// Wait for connect result
		lastResponse = 0;
		waitForModemResponse("CONNECT", false, timeout);

		// Check connected or other error
		if (lastResponse != RESP_FCON) {
			return false;
		}

		// Delete escape mode
		if (!sendATCommandnoWait("ATO0"))
			return false;

		return true;
	}

	/**
	 * The escape sequence needs guardTime ms of silence on each side for the modem to return to
	 * command mode. ATH is then sent and its OK awaited.
	 */
	public void hangup() {

		// Guard time before
		softDelay(guardTime);

		// Escape sequence
		sendATCommandnoWait("+++");

		// Guard time after
		softDelay(guardTime);

		sendATCommand("ATH");

	}

	/**
	 * Closes the input stream, then the output stream, then the port. An exception stops at that
	 * step, skips the later closes and returns false.
	 */
	public boolean closePort() {

		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (serialPort != null)
				serialPort.close();
		}

		catch (Exception e) {
		    System.err.println(e.getMessage());
		    return false;
		}

		return true;
	}

	/**
	 * Writes the command without waiting for any reply, and returns false only if the write
	 * throws.
	 */
	public boolean sendATCommandnoWait(String messageString) {

		char cr = '\r';

		try {

			if (log) {
				addLogLn("");
				addLogLn("Command out.");
			}

			if (log)
				addLog(messageString);

			// Don't send <CR> after escape sequence
			if (!(messageString.compareTo("+++") == 0))
				messageString = messageString + cr;

			// Write message
			outputStream.write(messageString.getBytes());

		} catch (IOException e) {
		    System.err.println(e.getMessage());
		    return false;
		}

		return true;
	}

	/**
	 * Writes the first len bytes of b as raw data with no terminator added; this is meant for use
	 * after a connection is made.
	 */
	public boolean transmitBytes(byte[] b, int len)
	{
		try
		{
			addLog("Send " + len + " bytes  ... ");
			 outputStream.write(b, 0, len);
			 addLogLn("OK");
		}
		catch (IOException e)
		{
			 e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Sets a deadline of sec seconds from now for timeout(); for example, startTimer(30) makes
	 * timeout() return true once more than 30000 ms have passed.
	 */
	protected void startTimer(int sec)
	{
		tout = sec;
	    Calendar cal = Calendar.getInstance();
	    startTime = cal.getTime().getTime();
	}
	
	protected boolean timeout()
	{
	    long now = Calendar.getInstance().getTime().getTime();
	    if (now - startTime > (long) tout * 1000) return true;
	    else
	    	return false;
	}

	/**
	 * Blank or whitespace-only commands return true without writing, which makes empty
	 * configurable commands harmless. Any other command succeeds only if OK arrives within timeout
	 * seconds.
	 */
	protected boolean sendATCommand(String messageString) {

		if (messageString.trim().length() == 0)
			return true;

		// Get response for message
		if (sendATCommandnoWait(messageString)) {

			return waitForModemResponse("OK", true, timeout);

		}

		return false;
	}

	// Counts ring indicator events
	@Override
	public void serialEvent(SerialPortEvent event) {
		
		// Only ring-indicator events change state, adding to the same rings counter that
		// waitForCall tests; other event types are just logged.
		if (log) addLogLn("Event received " + event.getEventType());

		if (event.getEventType()==SerialPortEvent.RI)
		{
			rings++;
			if (log) addLogLn("RING");
		}
		

	}

}
