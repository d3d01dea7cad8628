/*
 * Reads a document type and its indexes from an XML file with SAX and returns it as an ArchObject.
 * parseDocType() calls reset(), creates a parser with external entities and external DTD loading
 * turned off, and lets startElement build the result while indexNom counts start tags. Unlike the
 * document reader, the root element itself becomes the inDocumentType, and every later start tag
 * with attributes becomes an inIndex, whatever its tag name.
 */
package com.zendano.xml.parser;

import com.zendano.incommon.ArchObject;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EntityParser extends DefaultHandler {

	private String inputFileName;
	private ArchObject archObject;
	/**
	 * Starts at 0, so the first start tag is taken as the doc type; endElement is empty, so only
	 * the order of tags matters.
	 */
	private int indexNom=0;

/**
 * Constructor
 * @param inputFileName Input File
 */
	public EntityParser (String inputFileName) {
		this.inputFileName = inputFileName;
	}

	
	public void reset () {
		// Stays null until the root element is read, so getDocType() returns null before any
		// parse.
		archObject = null;
		indexNom=0;		
	}
	
	public void startElement(String namespaceURI,
			String sName,
			String qName,
			Attributes attrs) throws SAXException{	
		String eName = sName; 
		if ("".equals(eName))
			eName = qName;
		if (indexNom==0) { // doc type
			// process root element
			indexNom++;
			archObject = new inDocumentType();
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
				}
			}
		} else { // indexes
			indexNom++;
			if (attrs != null) {
				// One inIndex per non-root element: <doctype><indices><index
				// indexName="a"/></indices></doctype> yields two, one for indices with no fields
				// set and one named a.
				inIndex inindex = new inIndex();
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
					if(aName.equalsIgnoreCase("indexName")) {
						inindex.setName(attrs.getValue(i));
					} else
					if(aName.equalsIgnoreCase("type")) {
						// type must be numeric; other text throws NumberFormatException out of
						// startElement and ends the parse.
						inindex.setType(Integer.parseInt(attrs.getValue(i)));
					} else
					if(aName.equalsIgnoreCase("defaulatValue")) {
						inindex.setDefaultValue(attrs.getValue(i));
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
				((inDocumentType) archObject).getIndices2().addElement(inindex);
			}
		}

	}
	
	/**
	 * Parses the input File
	 * @return ArchObject
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public ArchObject parseDocType() throws IOException, SAXException, ParserConfigurationException {
		// Clearing archObject and indexNom first lets the same parser read several files in turn.
		reset ();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Do not resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser saxParser = factory.newSAXParser();
		// This object is the handler, so archObject is complete only after this call returns.
		saxParser.parse(new File(inputFileName), this);
		return archObject;
	}

	/**
	 * Parses the input File with the given name
	 * @param inputFileName
	 * @return ArchObject
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public ArchObject parseDocType(String inputFileName) throws IOException, SAXException, ParserConfigurationException {
		// The name stays stored, so a later no-argument parseDocType() reads the same file.
		this.inputFileName = inputFileName;
		return parseDocType();
	}

	public void endElement(String namespaceURI, String sName, String qName)	throws SAXException{		
	}
	public String getInputFileName() {
		return inputFileName;
	}
	public void setDocType(ArchObject archObject) {
		this.archObject = archObject;
	}
	public void setInputFileName(String inputFileName) {
		this.inputFileName = inputFileName;
	}
	
	public ArchObject getDocType() {
		return archObject;
	}
}
