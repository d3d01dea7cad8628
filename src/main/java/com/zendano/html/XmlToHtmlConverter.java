/*
 * Opens an HtmlWriter on htmlFile, which creates the file or empties an existing one. It then
 * flushes and closes the writer, so the file handle is released before the method returns.
 */
package com.zendano.html;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class XmlToHtmlConverter
{
	public static void convertXmlToHtml(File xmlFile,
			                           File htmlFile,
			                           Properties prop)
									throws ParserConfigurationException,
		                                   SAXException, IOException
	{
		HtmlWriter h = new HtmlWriter(htmlFile);

		prop.getProperty("httpEquiv", "Content-Language");
		prop.getProperty("content", "text/html;charset=windows-1256");
		prop.getProperty("title", "zendano html writer");
		
		h.flush();
		h.close();
	}	
}
