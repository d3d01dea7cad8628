/*
 * Writes an inNode and its child links to an XML file in the layout NodeParser reads back: a
 * Zendano root followed by sibling node elements, the first for the node itself and one more per
 * NodeCouple. A DocumentBuilder is made once in the constructor and reused by every call. The two
 * convertNode overloads taking a file name or a File build identical trees, and the no-argument
 * one replays the values stored in fields.
 */
package com.zendano.xml.saver;

import com.zendano.incommon.NodeCouple;
import com.zendano.incommon.inNode;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NodeSaver {
	private DocumentBuilderFactory domFactory = null;
	private DocumentBuilder domBuilder = null;
	private inNode node;
	/**
	 * Set only by the three-argument constructor; the convertNode overloads that take arguments do
	 * not update it.
	 */
	private Vector children;
	private String xmlFileName;

	public NodeSaver() throws FactoryConfigurationError, Exception {
		//create document construction steps
		try{
		domFactory = DocumentBuilderFactory.newInstance();
		domBuilder = domFactory.newDocumentBuilder();
		}
		catch(Exception ex){
			throw ex;
		}
	}

	public NodeSaver(inNode node, Vector children, String xmlFileName) 
		throws FactoryConfigurationError, Exception {
		// this() runs first so the builder exists before the fields are stored.
		this();
		this.node = node;
		this.children = children;
		this.xmlFileName = xmlFileName;
	}

	/**
	 * node in XML
	 * @param node inNode
	 * @param children Vector
	 * @param xmlFileName файл XML
	 * @return 0 once the file is written
	 */
	 public int convertNode(inNode node, Vector children, String xmlFileName) 
	 				throws TransformerException{
		 this.node = node;
		 this.xmlFileName = xmlFileName;
		int rowsCount = -1;
		//create document
		Document newDoc = domBuilder.newDocument();
		Element rootEle = newDoc.createElement("Zendano");
		newDoc.appendChild(rootEle);
		Element nodeEle = newDoc.createElement("node");
		nodeEle.setAttribute("name", node.getName());
		// Ids are written through string concatenation, so an id of 5 becomes "5".
		nodeEle.setAttribute("nodeId", "" + node.getId());
		nodeEle.setAttribute("parentId", "" +  node.getParent());
		// Children are appended as siblings of this element, not inside it, because NodeParser
		// tells the node from its children only by tag order.
		rootEle.appendChild(nodeEle);
		//create children
		for(int i = 0; i < children.size(); i++){
			// Every element must be a NodeCouple or the cast throws ClassCastException; an empty
			// vector yields a file with just the node element, and a null one throws
			// NullPointerException.
			NodeCouple nodeCouple = (NodeCouple) children.elementAt(i);
			// Reusing nodeEle loses nothing, since the previous element is already attached to the
			// root.
			nodeEle = newDoc.createElement("node");
			nodeEle.setAttribute("name", nodeCouple.getChildNodeName());
			nodeEle.setAttribute("nodeId", "" + nodeCouple.getChildNodeId());
			nodeEle.setAttribute("parentId", "" + nodeCouple.getParentNodeId());
			rootEle.appendChild(nodeEle);
		}
		//set up a transformer
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer aTransformer = tranFactory.newTransformer();
		//create string from xml tree
		Source src = new DOMSource(newDoc);
		// The name is wrapped in a File here; the file is created or overwritten.
		Result dest = new StreamResult(new File(xmlFileName));
		aTransformer.transform(src, dest);
		rowsCount++;
		return rowsCount;
		 }
	/**
	 * node in XML
	 * @param node inNode
	 * @param children Vector
	 * @param xmlFile файл XML
	 * @return 0 once the file is written
	 */
	 public int convertNode(inNode node, Vector children, File xmlFile) 
	 				throws TransformerException{
		 this.node = node;
		 // Only the path is kept, so a later convertNode() goes through the String overload and
		 // rebuilds a File from it.
		 this.xmlFileName = xmlFile.getPath();
		int rowsCount = -1;
		//create document
		Document newDoc = domBuilder.newDocument();
		Element rootEle = newDoc.createElement("Zendano");
		newDoc.appendChild(rootEle);
		Element nodeEle = newDoc.createElement("node");
		nodeEle.setAttribute("name", node.getName());
		nodeEle.setAttribute("nodeId", "" + node.getId());
		nodeEle.setAttribute("parentId", "" +  node.getParent());
		rootEle.appendChild(nodeEle);
		//create children
		for(int i = 0; i < children.size(); i++){
			NodeCouple nodeCouple = (NodeCouple) children.elementAt(i);
			nodeEle = newDoc.createElement("node");
			nodeEle.setAttribute("name", nodeCouple.getChildNodeName());
			nodeEle.setAttribute("nodeId", "" + nodeCouple.getChildNodeId());
			nodeEle.setAttribute("parentId", "" + nodeCouple.getParentNodeId());
			rootEle.appendChild(nodeEle);
		}
		//set up a transformer
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		Transformer aTransformer = tranFactory.newTransformer();
		//create string from xml tree
		Source src = new DOMSource(newDoc);
		Result dest = new StreamResult(xmlFile);
		aTransformer.transform(src, dest);
		rowsCount++;
		return rowsCount;
		 }
	  public int convertNode()
				throws TransformerException {
	   // xmlFileName is a String, so this calls the String overload; node, children and the file
	   // name must all be set first, by the three-argument constructor or, for node and file name,
	   // by an earlier convertNode call.
	   return convertNode(node, children, xmlFileName);
	  }
}
