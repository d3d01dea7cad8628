/*
 * Writes an ArchObject to an XML file as a single element named after the object's runtime class,
 * carrying the object's name as an attribute. Each instance builds one DocumentBuilder in its
 * constructor and reuses it for every call. The object and file name are kept in fields so that
 * the no-argument convertDocType can repeat the last save or use the values given to the
 * constructor, and saveDocType is another entry point to the same conversion.
 */
package com.zendano.xml.saver;

import com.zendano.incommon.ArchObject;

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

/**
 * <p>Title: ZendaNo</p>
 * <p>Description: XML parsers</p>
 */

public class EntitySaver {
	private DocumentBuilderFactory domFactory = null;
	private DocumentBuilder domBuilder = null;
	private ArchObject archObject;
	private String xmlFileName;

public EntitySaver() throws FactoryConfigurationError, Exception {
	//create document construction steps
	try{
	domFactory = DocumentBuilderFactory.newInstance();
	domBuilder = domFactory.newDocumentBuilder();
	}
	catch(Exception ex){
	// Rethrows the same exception unchanged, so a builder configuration failure reaches the
	// caller.
	throw ex;
	}
}

public EntitySaver(ArchObject archObject, String xmlFileName) 
throws FactoryConfigurationError, Exception {
	this.archObject = archObject;
	this.xmlFileName = xmlFileName;
	//create document construction steps
	try{
	domFactory = DocumentBuilderFactory.newInstance();
	domBuilder = domFactory.newDocumentBuilder();
	}
	catch(Exception ex){
	throw ex;
	}
}
/**
 * ArchObject in XML
 * @param archObject ArchObject
 * @param xmlFileName файл XML
 * @return 0 once the file is written
 */
  public int convertDocType(ArchObject archObject, String xmlFileName)
			throws TransformerException {
   // Stored so the no-argument overload later writes the same object to the same file.
   this.archObject = archObject;
   this.xmlFileName = xmlFileName;
   int rowsCount = -1;
   //create document
   Document newDoc = domBuilder.newDocument();
   // getClass().getName() gives the fully qualified runtime class name, so a subclass instance
   // yields an element named after the subclass; unlike the other savers there is no Zendano
   // wrapper.
   Element docTypeEle = newDoc.createElement(
   archObject.getClass().getName());
   docTypeEle.setAttribute("name", archObject.getName());
   Vector elements = ArchObject.getHeader();
   for(int i = 0; i < elements.size(); i++){
   String s = (String)elements.elementAt(i);
   }
   newDoc.appendChild(docTypeEle);
   //set up a transformer
   TransformerFactory tranFactory = TransformerFactory.newInstance();
   Transformer aTransformer = tranFactory.newTransformer();
   //create string from xml tree
   Source src = new DOMSource(newDoc);
   Result dest = new StreamResult(new File(xmlFileName));
   aTransformer.transform(src, dest);
   // Returns 0 whenever the transform succeeds; failures come as TransformerException.
   rowsCount++;
   return rowsCount;
  }
  public int convertDocType()
			throws TransformerException {
   // Uses the stored fields; after the no-argument constructor with no earlier call they are null,
   // and archObject.getClass() throws NullPointerException.
   return convertDocType(archObject, xmlFileName);
  }
  public int saveDocType(ArchObject archObject, String fileName
   ) throws TransformerException{
   return convertDocType(archObject, fileName);
  }
}
