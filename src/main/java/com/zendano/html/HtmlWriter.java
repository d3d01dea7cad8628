/*
 * Builds an HTML page by appending tag text, one call at a time, to a buffered writer opened on a
 * single file. Every helper goes through write, writeln() or writeln(String), so output appears in
 * exactly the order of the calls, and nothing reaches the file until flush or close. The class
 * keeps no record of open elements, so callers must pair each start method with its end method and
 * nest them correctly. Optional attributes are mostly left out when null. Values are placed inside
 * double quotes exactly as given, so callers pass text already encoded for HTML.
 */
package com.zendano.html;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

public class HtmlWriter
{
	/**
	 * Set only by the public constructor. After close, any further write fails with an IOException
	 * from the buffered writer.
	 */
	private BufferedWriter htmlBufferedWriter;
	//
	// html control types 
	//
	public static final int BUTTON = 1;
	/**
	 * Codes 1 to 10 are turned into type words by writeInputType. A code outside that range
	 * matches no case and produces an empty type="" attribute.
	 */
	public static final int CHECK_BOX = 2;
	public static final int FILE = 3;
	public static final int HIDDEN = 4;
	public static final int IMAGE = 5;
	public static final int PASSWORD = 6;
	public static final int RADIO = 7;
	public static final int RESET = 8;
	public static final int SUBMIT = 9;
	public static final int TEXT = 10;
	
	/**
	 * These are read by writeDirection. Only DIR_LTR and DIR_RTL add a dir attribute; DIR_NO_DIR,
	 * or any other number, adds nothing.
	 */
	public static final int DIR_NO_DIR = 0;
	public static final int DIR_LTR = 1;
	public static final int DIR_RTL = 2;
	
    /**
     * startForm compares against GET without regard to case. Only a match gives method="get";
     * every other string gives post.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    
	
	/**
	 * Private, so no instance can exist without an output file; this constructor would leave
	 * htmlBufferedWriter null.
	 */
	private HtmlWriter(){}

	/**
	 * FileWriter creates the file or truncates an existing one, and encodes text with the default
	 * charset because none is given here. It throws IOException if the file can't be opened.
	 */
	public HtmlWriter(File htmlFile) throws IOException
	{
		FileWriter htmlFileWriter = new FileWriter(htmlFile);
		htmlBufferedWriter = new BufferedWriter(htmlFileWriter);
	}
	
	
	/**
	 * The single path by which tag text reaches the file. Text stays in the buffer until flush or
	 * close.
	 */
	public void write(String s) throws IOException
	{
		htmlBufferedWriter.write(s);
	}
	public void writeln() throws IOException
	{
		htmlBufferedWriter.newLine();
	}
	
	/**
	 * Ends the text with newLine's line separator, which gives each tag written this way its own
	 * line.
	 */
	public void writeln(String s) throws IOException
	{
		htmlBufferedWriter.write(s);
		writeln();
	}
	
	public void startHtml() throws IOException
	{
		writeln("<html>");
	}
	
	public void Break() throws IOException
	{
		writeln("<br>");
	}
	
	public void endHtml() throws IOException
	{
		writeln("</html>");
	}
	
	public void startHead() throws IOException
	{
		writeln("<head>");
	}
	public void endHead() throws IOException
	{
		writeln("</head>");
	}
	
	public void startBody() throws IOException
	{
		writeln("<body>");
	}
	
	public static final String DIR_NO_DIR_STR = null;
	public static final String DIR_LTR_STR = "ltr";
	public static final String DIR_RTL_STR = "rtl";
	public static final String ALIGN_CENTER = "center";
	
	/**
	 * Unlike most methods here, onload and background are skipped when empty as well as when null.
	 * For example, startBody("init()", null, DIR_RTL) writes <body onload="init()" dir="rtl">.
	 */
	public void startBody(String onload,
			              String background,
			              int dir) throws IOException
	{

		write("<body");
		
		if (onload != null && onload.length() > 0)
		{
			write(" onload=\"" + onload + "\"");
		}
		
		if (background != null && background.length() > 0)
		{
			write(" background=\"" + background + "\"");
		}
		
		writeDirection(dir);
		
		writeln(">");
	}
	
	
	public void endBody() throws IOException
	{
		writeln("</body>");
	}

	
	/**
	 * An empty string, unlike null, still writes the attribute, as align="". The tag is closed by
	 * endStyleContainer.
	 */
	public void startContainer(String align, String style) throws IOException
	{
		write("<div");
		if (align != null)
		{
			write(" align=\"" + align + "\"");
		}
		if (style != null)
		{
			write(" style=\"" + style + "\"");
		}
		writeln(">");
	}

	/**
	 * Closes a div opened by either startContainer or startStyleContainer, since both open with
	 * <div.
	 */
	public void endStyleContainer() throws IOException
	{
		writeln("</div>");
	}

	/**
	 * Closed by endFont, which writes the same capitalised Font name.
	 */
	public void startFont(String face, String color, String size) throws IOException
	{
		write("<Font");
		if (face != null)
		{
			write(" face=\"" + face + "\"");
		}
		if (color != null)
		{
			write(" color=\"" + color + "\"");
		}
		if (size != null)
		{
			write(" size=\"" + size + "\"");
		}
		writeln(">");
	}
	
	/**
	 * Attributes come out in parameter order, each one only when it is non-null. For example,
	 * startTable("0", "100%", null, null, null, null, null, null) writes <table border="0"
	 * width="100%">.
	 */
	public void startTable(String border,
			               String width,
						   String height,
						   String id,
			               String cellspacing,
						   String cellpadding,
						   String bgcolor,
						   String tableStyle
						   ) throws IOException
	{
		write("<table");
		if (border != null)
		{
			write(" border=\"" + border + "\"");
		}
		if (width != null)
		{
			write(" width=\"" + width + "\"");
		}
		if (height != null)
		{
			write(" height=\"" + height + "\"");
		}
		if (id != null)
		{
			write(" id=\"" + id + "\"");
		}
		if (cellspacing != null)
		{
			write(" cellspacing=\"" + cellspacing + "\"");
		}
		if (cellpadding != null)
		{
			write(" cellpadding=\"" + cellpadding + "\"");
		}

		if (bgcolor != null)
		{
			write(" bgcolor=\"" + bgcolor + "\"");
		}
		
		if (tableStyle != null)
		{
			write(" style=\"" + tableStyle + "\"");
		}
		
		writeln(">");
	}
	
	/**
	 * Same output as the eight-argument form, with no bgcolor and no style.
	 */
	public void startTable(String border,
                           String width,
                           String height,
						   String id,
                           String cellspacing,
                           String cellpadding) throws IOException
	{
		startTable(border, 
				   width,
				   height, 
				   id,
				   cellspacing, 
				   cellpadding, 
				   null, 
				   null);
	}	
	
	public void endTable() throws IOException
	{
		writeln("</table>");
	}
	
	/**
	 * The color argument becomes the bgcolor attribute. The row is closed by endTableRow.
	 */
	public void startTableRow(String color, 
			                  String align, 
			                  String height) throws IOException
	{
		write("<tr");
		if (color != null)
		{
			write(" bgcolor=\"" + color + "\"");
		}
		if (align != null)
		{
			write(" align=\"" + align + "\"");
		}
		if (height != null)
		{
			write(" height=\"" + height + "\"");
		}
		writeln(">");
	}
	
	/**
	 * Passes every attribute as null, which gives a bare <tr>.
	 */
	public void startTableRow() throws IOException
	{
		startTableRow(null, null, null);
	}
	
	public void startTableRow(String color, 
							  String align) throws IOException
	{
		startTableRow(color, align, null);
	}
	
	
	public void endTableRow() throws IOException
	{
		writeln("</tr>");
	}
	
	/**
	 * Both short forms go through the four-argument overload, which calls the seven-argument form,
	 * which calls the eight-argument form.
	 */
	public void startTableDataCell() throws IOException
	{
		startTableDataCell(null, null, null, null);
	}
	
	public void startTableDataCell(String class1) throws IOException
	{
		startTableDataCell(class1, null, null, null);
	}	
	
    /**
     * Full form of the cell tag; valign is written before the bare nowrap flag. For example,
     * (null, null, null, "2", null, "left", true, "top") writes <td colspan="2" align="left"
     * valign="top" nowrap>.
     */
    public void startTableDataCell(String class1,
		    		               String style,
		    		               String rowspan,
		    		               String colspan,
		    		               String width,
		    		               String align,
		    		               boolean nowrap,
		    		               String valign) throws IOException
	{
		write("<td");
		if (class1 != null)
		{
			write(" class=\"" + class1 + "\"");
		}
		if (style != null)
		{
			write(" style=\"" + style + "\"");
		}
		if (rowspan != null)
		{
			write(" rowspan=\"" + rowspan + "\"");
		}
		if (colspan != null)
		{
			write(" colspan=\"" + colspan + "\"");
		}
		if (width != null)
		{
			write(" width=\"" + width + "\"");
		}
		if (align != null)
		{
			write(" align=\"" + align + "\"");
		}
		if (valign != null)
		{
			write(" valign=\"" + valign + "\"");
		}
		if (nowrap)
		{
			write(" nowrap");
		}
		writeln(">");
	}
    
    /**
     * Passes a null valign, so no valign attribute appears.
     */
    public void startTableDataCell(String class1,
		               String style,
		               String rowspan,
		               String colspan,
		               String width,
		               String align,
		               boolean nowrap) throws IOException
	{
	    startTableDataCell(class1,
                style,
                rowspan,
                colspan,
                width,
                align,
                nowrap, null);
	}
	
	
	/**
	 * Builds the tag itself rather than delegating. Its output equals the eight-argument form
	 * called with nowrap false and valign null.
	 */
	public void startTableDataCell(String class1,
		                           String style,
		                           String rowspan,
		                           String colspan,
		                           String width,
		                           String align) throws IOException
	{
		write("<td");
		if (class1 != null)
		{
			write(" class=\"" + class1 + "\"");
		}
		if (style != null)
		{
			write(" style=\"" + style + "\"");
		}
		if (rowspan != null)
		{
			write(" rowspan=\"" + rowspan + "\"");
		}
		if (colspan != null)
		{
			write(" colspan=\"" + colspan + "\"");
		}
		if (width != null)
		{
			write(" width=\"" + width + "\"");
		}
		
		if (align != null)
		{
			write(" align=\"" + align + "\"");
		}
		writeln(">");
	}
	
	/**
	 * Goes through the seven-argument form with no width, no align and nowrap false.
	 */
	public void startTableDataCell(String class1,
								   String style,
								   String rowspan,
								   String colspan) throws IOException
	{
		startTableDataCell(class1, style, rowspan, colspan, null, null, false);
	}
	
	public void endTableDataCell() throws IOException
	{
		writeln("</td>");
	}
	
	/**
	 * Writes the &nbsp; entity, which gives an empty cell or paragraph some content.
	 * writeNoneBreakingSpace writes the same text.
	 */
	public void writeNothing() throws IOException
	{
		write("&nbsp;");
	}
	
	public void writeNoneBreakingSpace()throws IOException
	{
		write("&nbsp;");
	}	
	/**
	 * A null content is replaced by &nbsp;, so the cell always has something between its tags.
	 */
	public void writeTableDataCell(String content, String class1, String style) throws IOException
	{
		startTableDataCell(class1, style, null, null);
		if (content != null)
		{
			write(content);
		}
		else
		{
			writeNothing();
		}
		
		endTableDataCell();
	}
	/**
	 * Same output as the three-argument form with no style.
	 */
	public void writeTableDataCell(String content, String class1) throws IOException
    {
        startTableDataCell(class1, null, null, null);
        if (content != null)
        {
            write(content);
        }
        else
        {
            writeNoneBreakingSpace();
        }
        
        endTableDataCell();
    }

	/**
	 * Here the second argument is the style, not the class; this overload never writes a class.
	 */
	public void writeTableDataCell(String content,
								   String style,
								   String rowspan,
								   String colspan) throws IOException
	{
		startTableDataCell(null, style, rowspan, colspan);
		if (content != null)
		{
			write(content);			
		}
		else
		{
			writeNothing();
		}
		endTableDataCell();
	}
    
	/**
	 * Closed by endAnchor. Text written between the two calls becomes the link.
	 */
	public void startAnchor(String href,
			                String target) throws IOException
	{
		write("<a");
		if (href != null)
		{
			write(" href=\"" + href + "\"");
		}
		
		if (target != null)
		{
			write(" target=\"" + target + "\"");
		}
		writeln(">");
	}
	
	public void endAnchor() throws IOException
	{
		writeln("</a>");
	}
	
	public void endFont() throws IOException
	{
		writeln("</Font>");
	}
    
	/**
	 * img has no closing tag, so endImage only adds a line break.
	 */
	public void startImage(String border,
			               String src,
						   String width,
						   String height) throws IOException
	{
		write("<img");
		if (border != null)
		{
			write(" border=\"" + border + "\"");
		}
		if (src != null)
		{
			write(" src=\"" + src + "\"");
		}
		if (width != null)
		{
			write(" width=\"" + width + "\"");
		}
		if (height != null)
		{
			write(" height=\"" + height + "\"");
		}
		
		writeln(">");
	}
	
	/**
	 * Because startImage already ends its line, writeImage produces the tag line followed by one
	 * empty line.
	 */
	public void endImage() throws IOException
	{
		writeln();
	}

	public void writeImage(String border,
			               String src,
			               String width,
			               String height) throws IOException
	{
		startImage(border, src, width, height);
		endImage();
	} 
	
	/**
	 * Closed by endInlineSubWindow. writeInlineSubWindow opens and closes an empty frame in a
	 * single call.
	 */
	public void startInlineSubWindow(String name, 
			                         String frameborder, 
			                         String width, 
			                         String height) throws IOException
	{
		write("<iframe");
		if (name != null)
		{
			write(" name=\"" + name + "\"");
		}
		if (frameborder != null)
		{
			write(" frameborder=\"" + frameborder + "\"");
		}
		if (width != null)
		{
			write(" width=\"" + width + "\"");
		}
		if (height != null)
		{
			write(" height=\"" + height + "\"");
		}
		writeln(">");
		
	}
	
	public void endInlineSubWindow() throws IOException
	{
		writeln("</iframe>");	
	}
	
	public void writeInlineSubWindow(String name, 
                                     String frameborder, 
                                     String width, 
                                     String height) throws IOException
	{
		startInlineSubWindow(name, 
				             frameborder, 
				             width, 
				             height);
		endInlineSubWindow();
	}
	
	/**
	 * Attributes are paired by index. params decides how many pairs there are, so paramsNames must
	 * be at least as long, and any pair with a null on either side is skipped. For example, tag
	 * "div" with names {"id","class"} and values {"main", null} writes <div id="main">. A null
	 * params array gives a bare tag.
	 */
	public void startTag(String tagName, 
			             String[] paramsNames,
			             String[] params) throws IOException
	{
		write("<" + tagName);
		if (params != null)
		{
			for (int i = 0; i < params.length; i++)
			{
				if (paramsNames[i] != null && params[i] != null)
				{
					write(" " + paramsNames[i] + "=\""+ params[i] + "\"");
				}
			}
		}
		
		writeln(">");
	}
	
	public void endTag(String tagName) throws IOException
	{
		writeln("</" + tagName + ">");
	}
	
	
	/**
	 * Both values are concatenated directly, so a null appears as the text null.
	 */
	public void writeMeta(String httpEquiv, String content) throws IOException
	{
		String meta = "<meta http-equiv=\"" + httpEquiv +"\" content=\"" + content + "\">";
		writeln(meta);
	}
	
	/**
	 * No direction and no style, which gives a bare <p>.
	 */
	public void startParagraph() throws IOException
	{
		startParagraph(DIR_NO_DIR, null);
	}
	
	public void startParagraph(int direction, String pStyle) throws IOException
	{
		write("<p");
		writeDirection(direction);
		
		if (pStyle != null)
		{
			write(" style=\"" + pStyle + "\"");
		}
		
		writeln(">");
	}
	
	
	public void endParagraph() throws IOException
	{
		writeln("</p>");
	}
	
	
	/**
	 * Writes only the opening tag and the data, with &nbsp; in place of null data. The paragraph
	 * is closed by a later endParagraph call.
	 */
	public void writeParagraph(String data, int direction, String pStyle) throws IOException
	{
		startParagraph(direction, pStyle);
		if (data != null)
		{
			write(data);
		}
		else
		{
			writeNoneBreakingSpace();
		}
	}
	
	/**
	 * Goes through the two-argument form, which also closes the paragraph.
	 */
	public void writeParagraph(String data) throws IOException
	{
		writeParagraph(data, DIR_NO_DIR);
	}	
	/**
	 * Opens, fills and closes the paragraph in one call, using &nbsp; when data is null.
	 */
	public void writeParagraph(String data, int direction) throws IOException
	{
		startParagraph(direction, null);
		if (data != null)
		{
			write(data);
		}
		else
		{
			writeNothing();
		}
		endParagraph();
	}
	
	/**
	 * No line break follows the opening tag, so writeTitle("Report") puts everything on one line:
	 * <title>Report</title>.
	 */
	public void startTitle() throws IOException
	{
		write("<title>");
	}
	
	public void endTitle() throws IOException
	{
		writeln("</title>");
	}
	
	public void writeTitle(String title) throws IOException
	{
		startTitle();
		write(title);
		endTitle();
	}
	
	/**
	 * Opens html and head, then writes the CSS link, the optional script, the meta tag and the
	 * title, and closes head. The html element stays open for startBody and for the caller's final
	 * endHtml. The CSS link and meta tag are always written; the script link is written only when
	 * both its source and its type are non-null.
	 */
	public void writeHead(String title, 
			              String httpEquiv,
			              String content, 
			              String cssHref, 
			              String cssType, 
			              String cssRel,
			              String scriptSrc, 
			              String scripType) throws IOException
	{
		startHtml();
		startHead();
		writeCssLink(cssHref, cssType, cssRel);
		if (scriptSrc != null && scripType != null)
		{
			writeScriptLink(scriptSrc, scripType);
		}
		writeMeta(httpEquiv, content);
		writeTitle(title);
		endHead();
	}	
	

	/**
	 * Flushes the buffer and closes the underlying file writer; this writer can't be used
	 * afterwards.
	 */
	public void close() throws IOException
	{
		htmlBufferedWriter.close();
	}
	/**
	 * Pushes buffered text to the file without closing it.
	 */
	public void flush() throws IOException
	{
		htmlBufferedWriter.flush();
	}

    /**
     * All three values are concatenated as given, so a null appears as the text null.
     */
    public void writeCssLink(String href, 
                             String Type, 
                             String rel) throws IOException
	{
		String link = "<link rel=\"" + rel + "\""  
					 + " type=\"" + Type + "\"" 
					 + " href=\"" + href + "\">";
		writeln(link);
	}
    
	/**
	 * Writes an empty script element on one line, with its opening and closing tags together.
	 */
	public void writeScriptLink(String src, String Type) throws IOException
	{
		String link = "<script src=\"" + src +"\"" + " type=\"" + Type + "\" >"
		+ "</script>";
		writeln(link);
	}	
	
	
	/**
	 * Opens the same div as startContainer but with a class instead of a style; it is closed by
	 * endStyleContainer.
	 */
	public void startStyleContainer(String align,
			            String class1) throws IOException
	{
		write("<div");
		if (align != null)
		{
			write(" align=\"" + align + "\"");
		}
		if (class1 != null)
		{
			write(" class=\"" + class1 + "\"");
		}
		writeln(">");
	}
	
    /**
     * Passes no style on to the full form.
     */
    public void writeFormControl(int type, 
            String name, 
            String value,
            boolean checked,
            boolean disabled,
            int direction,
            int size,
            String theClass,
            boolean isLabeled) throws IOException
    {
    	writeFormControl(type, 
                name, 
                value,
                checked,
                disabled,
                direction,
                size,
                theClass,
                isLabeled,
                null);
    }
    
    public void writeFormControl(int type, 
                                 String name, 
                                 String value,
                                 boolean checked,
                                 boolean disabled,
                                 int direction,
                                 int size,
                                 String theClass,
                                 boolean isLabeled,
                                 String style) throws IOException
	{
    	// With isLabeled, value is printed as plain text before the control and is also used as
    	// its value attribute. For example, (CHECK_BOX, "agree", "Yes", true, false, DIR_NO_DIR,
    	// 0, null, true) writes Yes <input type="checkbox" name="agree" value="Yes" checked>.
    	if (isLabeled && value != null)
    	{
    		write(value + " ");
    	}

		write("<input");
		
		writeInputType(type);
		
		// The name attribute is always written; a null name becomes name="null".
		write(" name=");
		write("\"" + name + "\"");

		if (theClass != null)
		{
			write(" class=");
			write("\"" + theClass + "\"");			
		}
		
		if (value != null)
		{
			write(" value=");
			write("\"" + value + "\"");			
		}
		
		// A size of zero or less leaves the attribute out, so the browser uses its default width.
		if (size > 0)
		{
			write(" size=");
			write("\"" + size + "\"");			
		}
		
		if (checked)
		{
			write(" checked");
		}
		
		if (disabled)
		{
			write(" disabled");			
		}
		
		writeDirection(direction);
		
		if (style != null)
		{
			write(" style=");
			write("\"" + style + "\"");
		}
		
		// No line break follows, so a label or any following text stays on the same line as the
		// control.
		write(">");
	}    
	
	/**
	 * Protected, so a subclass can change how codes map to type words.
	 */
	protected void writeInputType(int type) throws IOException
	{
		write(" type=");
		write("\"");
		switch (type)
		{
		case BUTTON:
			write("button");
			break;
		case CHECK_BOX:
			write("checkbox");
			break;
		case FILE:
			write("file");
			break;
		case HIDDEN:
			write("hidden");
			break;
		case IMAGE:
			write("image");
			break;
		case PASSWORD:
			write("password");
			break;
		case RADIO:
			write("radio");
			break;
		case RESET:
			write("reset");
			break;
		case SUBMIT:
			write("submit");
			break;
		case TEXT:
			write("text");
			break;
		}	
		
		write("\"");
	}
    
	/**
	 * Adds a leading space and the dir attribute. The early return handles every code except
	 * DIR_LTR and DIR_RTL, so the switch only ever sees those two.
	 */
	public void writeDirection(int direction) throws IOException
	{
		if (direction != DIR_LTR && direction != DIR_RTL)
		{
			return;
		}
		
		write(" dir=");

		switch (direction)
		{
		case DIR_LTR:
			write("\"ltr\"");
			break;
		case DIR_RTL:
			write("\"rtl\"");
			break;
		}		
		
	}	
	
	/**
	 * options and values are parallel lists matched by index, and options alone decides how many
	 * entries appear. selecteditem is a zero-based index, so a negative or too-large number
	 * selects nothing. size is always written, even when it is 0.
	 */
	public void writeSelection(String name,
			                   int size,
			                   boolean disabled, 
							   int direction, 
                               Vector<String> options,
                               Vector<String> values,
                               int selecteditem) throws IOException
	{
		writeln("<select");
		write(" name=");
		write("\"" + name + "\"");
		write(" size=");
		write("\"" + size + "\"");
		if (disabled)
		{
			write(" disabled");
		}
		writeDirection(direction);
		writeln(">");
		for (int i = 0; i < options.size(); i++)
		{
			String option = options.elementAt(i);
			String value = null;
			// If values is null or shorter than options, the lookup throws, the exception is
			// ignored and the option is written with no value attribute. For example, options
			// {"A","B"} with values {"1"} give <option value="1">A</option> and then
			// <option>B</option>.
			try 
			{
				value = values.elementAt(i);
			}
			catch (Exception e){}
			writeOption(option, value, selecteditem == i);
		}
		writeln("</select>");
	}
	/**
	 * Writes the visible text exactly as given between the tags, then ends the line.
	 */
	protected void writeOption(String name,String value, boolean selected) throws IOException
	{
		write("<option");
		if (selected)
		{
			write(" selected");
		}
        if (value != null)
		{
			write(" value=");
			write("\"" + value + "\"");
		}
		write(">");
        write(name);
		writeln("</option>");
	}
    
    /**
     * writes a form start tag
     * @param method html form method - it's either GET or POST
     * @param action the form action; if null, "--WEBBOT-SELF--" is written
     * 
     * @throws IOException if an I/O error occurs
     */
	public void startForm(String method, String action)throws IOException
	{
		write("<form");
		// The method argument must not be null, since it is compared here without regard to case.
		// Both "GET" and "get" give get.
		if (method.equalsIgnoreCase(GET))
		{
			write(" method=\"get\"");
		}
		else
		{
			write(" method=\"post\"");
		}
		if (action != null)
		{
			write(" action=\"" + action + "\"");
		}
		else
		{
			write(" action=\"--WEBBOT-SELF--\"");
		}
		writeln(">");
	}
	
    public void endForm() throws IOException
    {
    	writeln("</form>");
    }
    
    /**
     * writes script start
     * @param src
     * @param type
     */    
    public void startScript(String src, 
    		                String type) throws IOException
    {
    	write("<script");
    	// An empty src is skipped as well as a null one; writeScript relies on this to open an
    	// inline block.
    	if (src != null && src.length() > 0)
    	{
    		write(" src=\"" + src + "\"");
    	}
    	if (type != null)
    	{
    		write(" type=\"" + type + "\"");
    	}
    	writeln(">");
    	
    }
    
    
    /**
     * No line break follows the closing tag, so the next output continues on the same line.
     */
    public void endScript() throws IOException
    {
    	write("</script>");
    }
    
    
    /**
     * Opens a script with no src, writes code on its own line, then closes the element.
     */
    public void writeScript(String type, String code) throws IOException
    {
    	startScript(null, type);
    	writeln(code);
    	endScript();
    }
}
