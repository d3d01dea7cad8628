/*
 * Reads a small XML file describing one node and the nodes linked to it, acting as the SAX handler
 * for its own parse. parseNode resets the shared state, then the parser calls startElement once
 * per opening tag, and the count kept in indexNom decides whether a tag is skipped as the root,
 * read into node, or turned into a NodeCouple appended to children. The expected layout is the one
 * NodeSaver writes: a Zendano root, the node element, then one sibling element per child. After a
 * parse, node comes back as the return value and children through getChildren.
 */
package com.zendano.xml.parser;

import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.inNode;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NodeParser extends DefaultHandler {
	private File inputFile;
	private inNode node;
	/**
	 * Counts opening tags seen so far: -1 before any, 0 after the root, 1 after the node itself,
	 * and higher for each child.
	 */
	private int indexNom = -1;
	private Vector children = new Vector();

	public NodeParser(File inputFile) {
		this.inputFile = inputFile;
	}
	
	public void reset(){
		node = new inNode();
		children = new Vector();
		indexNom = -1;
	}

	// first element is the root, second is the node itself, the rest are its children
	public void startElement(String namespaceURI, String sName, String qName,
			Attributes attrs) throws SAXException {
		// The tag name is not checked and nesting is ignored, so only a tag's position gives it
		// its role; a third tag of any name, at any depth, becomes a child.
		String eName = sName; // element name
		if ("".equals(eName))
			eName = qName; // namespaceAware = false
		//шапка
		if (indexNom < 0) {
			// The first tag is the root and carries nothing this handler reads.
			indexNom++;
		} else if (indexNom == 0) {
			indexNom++;
			node = new inNode();
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i); // attr name
					// When the parser is not namespace aware the local name can be empty, so the
					// qualified name is used.
					if ("".equals(aName))
						aName = attrs.getQName(i);
					// теперь записываем в структуру параметры документов
					if (aName.equalsIgnoreCase("name")){
						node.setName(attrs.getValue(i));
					}else if (aName.equalsIgnoreCase("nodeId")){
						// Names match case-insensitively, so nodeid and NODEID both count, and the
						// later of two such attributes wins; Integer.valueOf throws
						// NumberFormatException on a non-numeric value, which ends the parse.
						node.setId(Integer.valueOf(attrs.getValue(i)));
					}else if (aName.equalsIgnoreCase("parentId")){
						node.setParent(Integer.valueOf(attrs.getValue(i)));
					}
				}
			}
		//дальше - дети
		} else {
			indexNom++;
			// A fresh NodeCouple for each tag; any of the three attributes it lacks is left unset.
			NodeCouple nodeCouple = new NodeCouple();
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i); // attr name
					if ("".equals(aName))
						aName = attrs.getQName(i);
					// теперь записываем в структуру параметры документов
					if (aName.equalsIgnoreCase("name")){
						nodeCouple.setChildNodeName(attrs.getValue(i));
					}else if (aName.equalsIgnoreCase("nodeId")){
						nodeCouple.setChildNodeId(Integer.valueOf(attrs.getValue(i)));
					}else if (aName.equalsIgnoreCase("parentId")){
						nodeCouple.setParentNodeId(Integer.valueOf(attrs.getValue(i)));
					}
				}
			}
			//в вектор
			children.addElement(nodeCouple);
		}
	}

	/**
	 * End tags need no handling because roles depend only on the order of opening tags.
	 */
	public void endElement(String namespaceURI, String sName, String qName) throws SAXException {
	}

	public inNode parseNode() throws IOException, SAXException, ParserConfigurationException {
		// indexNom, node and children persist between parses, so without this a second parse would
		// treat every tag as a child and append to the old vector.
		reset();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// external entities are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser();
		saxParser.parse(inputFile, this);
		// If the file holds only a root, this is the empty inNode created by reset.
		return node;
	}
	public inNode parseNode(File inputFile) throws IOException, SAXException, ParserConfigurationException {
		// Replaces the stored file, so later calls to the no-argument parseNode read this one too.
		this.inputFile = inputFile;
		return parseNode();
	}
	public File getInputFile() {
		return inputFile;
	}

	public void setNode(inNode node) {
		this.node = node;
	}

	public void setInputFile(File inputFile) {
		this.inputFile = inputFile;
	}

	public inNode getNode() {
		return node;
	}

	public Vector getChildren() {
		return children;
	}

}
