/*
 * Reads a document description from an XML file with SAX, building an inDocument with its doctype
 * name and indexes plus a separate list of pages. parseDocument() calls reset(), builds a parser
 * with external entities and external DTD loading turned off, and feeds the file through
 * startElement, whose only state is the indexNom counter. Elements are classified by the order of
 * their start tags, not by nesting: the first is skipped, the second names the document, the third
 * names the doctype, and later ones are read only if tagged index or page. Pages are reached
 * through getPages, not through the returned inDocument.
 */
package com.zendano.xml.parser;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inPage;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class DocumentParser extends DefaultHandler {

	/**
	 * Read by parseDocument(); the one-argument parseDocument and setInputFile replace it for all
	 * later parses.
	 */
	private File inputFile;
	private inDocument document;
	/**
	 * Number of start tags seen minus one, so -1 before the root. endElement does nothing, so it
	 * only grows and nesting depth never affects it.
	 */
	private int indexNom=-1;
	/**
	 * Filled with inPage objects from page elements; reset() swaps in a new Vector, so a Vector
	 * taken from getPages before a later parse keeps the old pages.
	 */
	private Vector pages = new Vector();

/**
 * Constructor
 * @param inputFile Input File
 */
	public DocumentParser (File inputFile) {
		this.inputFile = inputFile;
	}

	
	/**
	 * Needed before each parse because indexNom and pages would otherwise carry over from the
	 * previous file; parseDocument() calls it itself.
	 */
	public void reset () {
		document = new inDocument();
		pages = new Vector();
		indexNom=-1;		
	}
	
	public void startElement(String namespaceURI,
			String sName,
			String qName,
			Attributes attrs) throws SAXException{	
		String eName = sName; 
		if ("".equals(eName))
			eName = qName;
		if (indexNom<0) {// not data
			indexNom++;
		}else
		if (indexNom==0) { // document
			indexNom++;
			document = new inDocument();
			// Created here because the third start tag sets the doctype name through
			// document.getDocType().
			document.setDocType(new inDocumentType());
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
					if(aName.equalsIgnoreCase("name")) {
						document.setName(attrs.getValue(i));
					} 
				}
			}
		} else
		if (indexNom==1) { // doctype
			indexNom++;
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
					if(aName.equalsIgnoreCase("name")) {
						document.getDocType().setName(attrs.getValue(i));
					} 
				}
			}
		} else { // indexes
			indexNom++;
			// Any other tag at this stage, such as a wrapper around the indexes, is skipped but
			// still advances indexNom.
			if (eName.equalsIgnoreCase("index")) {
				if (attrs != null) {
					inIndex inindex = new inIndex();
					for (int i = 0; i < attrs.getLength(); i++) {
						String aName = attrs.getLocalName(i);
						if ("".equals(aName))
							aName = attrs.getQName(i);
						if(aName.equalsIgnoreCase("indexName")) {
							inindex.setName(attrs.getValue(i));
						} else
						if(aName.equalsIgnoreCase("type")) {
							// type must be an integer string; text such as "text" makes
							// Integer.parseInt throw NumberFormatException, which leaves
							// startElement and stops the parse.
							inindex.setType(Integer.parseInt(attrs.getValue(i)));
						} else
						if(aName.equalsIgnoreCase("defaulatValue")) {
							inindex.setDefaultValue(attrs.getValue(i));
						} else
						if(aName.equalsIgnoreCase("value")) {
							inindex.setValue(attrs.getValue(i));
						} else										
						if(aName.equalsIgnoreCase("nullable")) {
							inindex.setNullable(Boolean.valueOf(attrs.getValue(i)));
						} else
						if(aName.equalsIgnoreCase("unique")) {
							inindex.setUnique(Boolean.valueOf(attrs.getValue(i)));
						} else					
						if(aName.equalsIgnoreCase("constraints")) {
							inindex.setConstraints(attrs.getValue(i));
						}
					}
					document.getIndices2().addElement(inindex);
				}} else
			if (eName.equalsIgnoreCase("page")) {
				if (attrs != null) {
					inPage page = new inPage();
					for (int i = 0; i < attrs.getLength(); i++) {
						String aName = attrs.getLocalName(i);
						if ("".equals(aName))
							aName = attrs.getQName(i);
						if(aName.equalsIgnoreCase("description")) {
							page.setDescription(attrs.getValue(i));
						} else
						if(aName.equalsIgnoreCase("pageName")) {
							page.setName(attrs.getValue(i));
						} else										
						if(aName.equalsIgnoreCase("virtualName")) {
							page.setVirtualName(attrs.getValue(i));
						} else
						if(aName.equalsIgnoreCase("size")) {
							// A non-numeric size throws NumberFormatException just as a bad index
							// type does; an absent size attribute leaves the page size unset.
							page.setSize(Integer.parseInt(attrs.getValue(i)));
						}
					}
					pages.addElement(page);
				}}
		}

	}
	
	/**
	 * Parses an input File
	 * @return inDocument
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public inDocument parseDocument() throws IOException, SAXException, ParserConfigurationException {
		// Clearing state first lets one parser object read several files in turn.
		reset ();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser saxParser = factory.newSAXParser();
		// This object is the handler, so startElement fills document and pages during this call,
		// and document is returned only once the whole file has been read.
		saxParser.parse(inputFile, this);
		return document;
	}

	/**
	 * Parses the given input File
	 * @param inputFile
	 * @return inDocument
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public inDocument parseDocument(File inputFile) throws IOException, SAXException, ParserConfigurationException {
		this.inputFile = inputFile;
		// The new file stays stored, so a later no-argument parseDocument() rereads it.
		return parseDocument();
	}

	public void endElement(String namespaceURI, String sName, String qName)	throws SAXException{		
	}
	public File getInputFile() {
		return inputFile;
	}
	public void setDocument(inDocument document) {
		this.document = document;
	}
	public void setInputFile(File inputFile) {
		this.inputFile = inputFile;
	}
	
	public inDocument getDocument() {
		return document;
	}
	
	public Vector getPages() {
		return pages;
	}
}
