package com.zendano.xml.saver;

import com.zendano.incommon.inDocument;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;
import com.zendano.incommon.inPage;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
 * The two-argument overloads pass null pages, which leaves out the pages element.
 */
public class DocumentSaver {
	public int convertDocument(inDocument document, String xmlFileName) 
		throws TransformerException, ParserConfigurationException {
		File xmlFile = new File(xmlFileName);
		return convertDocument(document, xmlFile);
	}
	public int convertDocument(inDocument document, File xmlFile) 
			throws TransformerException, ParserConfigurationException {
		return convertDocument(document, null, xmlFile);
	}
	

	/**
	 * convert document and pages to xml format
	 * @param document document to convert
	 * @param pages pages for this document
	 * @param xmlFile xml file
	 * @return 0 once the file is written
	 * @throws TransformerException constructing exception
	 */
	public static int convertDocument(inDocument document, Vector pages, File xmlFile)
		throws TransformerException, ParserConfigurationException {
	// Raised once after the transform, so the method always returns 0. Failures throw instead.
	int rowsCount = -1;
	//create document construction steps
	DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
	DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
	//create document
	Document newDoc = domBuilder.newDocument();
	Element rootEle = newDoc.createElement("Zendano");
	newDoc.appendChild(rootEle);
	Element documentEle = newDoc.createElement("document");
	documentEle.setAttribute("name", document.getName());

	//docType for the document
	inDocumentType docType = document.getDocType();
	//create element
	Element docTypeEle = newDoc.createElement("doctype");
	//fill with info
	docTypeEle.setAttribute("name", docType.getName());
	//get all indices for the docummet
	Vector indices = document.getIndices2();
	// Indices come from the document itself, not its type. Each index is appended directly under
	// doctype, with no indices wrapper element.
	for(int i = 0; i < indices.size(); i++){
		inIndex index = (inIndex) indices.elementAt(i);
		//element indexEle
		Element indexEle = newDoc.createElement("index");
		//populate with info
		indexEle.setAttribute("indexName", index.getName());
		// This writes getType(), whereas DocTypeSaver writes getTypeStr().
		indexEle.setAttribute("type", "" +  index.getType());
		indexEle.setAttribute("nullable", "" +  index.isNullable());
		indexEle.setAttribute("unique", "" +  index.isUnique());
		indexEle.setAttribute("defaulatValue", index.getDefaultValue());
		// Unlike the type file, each index here also carries its value.
		indexEle.setAttribute("value", index.getValue());
		indexEle.setAttribute("constraints", index.getConstraints());
		//append
		docTypeEle.appendChild(indexEle);
	}
	documentEle.appendChild(docTypeEle);


	// A null pages list and an empty one both produce no pages element.
	if(pages != null && pages.size()>0){	
		//pages for the document
		Element pagesEle = newDoc.createElement("pages");
		for(int i = 0; i < pages.size(); i++){
			// Every entry must be an inPage, or a ClassCastException aborts the save.
			inPage page = (inPage) pages.elementAt(i);
			//element pageEle
			Element pageEle = newDoc.createElement("page");
			//populate with info
			pageEle.setAttribute("pageName", page.getName());
			// The "" + prefix writes a null value as "null". pageName has no prefix.
			pageEle.setAttribute("virtualName", "" +  page.getVirtualName());
			pageEle.setAttribute("description", "" +  page.getDescription());
			pageEle.setAttribute("size", "" +  page.getSize());
			//append
			pagesEle.appendChild(pageEle);
		}
		documentEle.appendChild(pagesEle);
	}		
	rootEle.appendChild(documentEle);
	//set up a transformer
	TransformerFactory tranFactory = TransformerFactory.newInstance();
	Transformer aTransformer = tranFactory.newTransformer();
	//create string from xml tree
	Source src = new DOMSource(newDoc);
	Result dest = new StreamResult(xmlFile);
	// Writing to a File replaces any existing content.
	aTransformer.transform(src, dest);
	rowsCount++;
	return rowsCount;
}
}
