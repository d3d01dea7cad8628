/*
 * Turns an inDocumentType into an XML file by building a DOM tree in memory and writing it out
 * with an identity Transformer. The tree is a Zendano root holding one doctype element, whose
 * children are timed, mask and indices in that order; mask holds one spec element per SpecInfo and
 * indices one index element per inIndex. Both methods are static, and the String overload only
 * wraps the name in a File and delegates.
 */
package com.zendano.xml.saver;

import com.zendano.incommon.MaskInfo;
import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;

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
 * <p>Title: ZendaNo</p>
 * <p>Description: XML parsers</p>
 */

abstract public class DocTypeSaver {
	
	public static int convertDocType(inDocumentType docType, String xmlFileName) 
		throws TransformerException, ParserConfigurationException{
		return convertDocType(docType, new File(xmlFileName));
	}
	
	/**
	 * inDocumentType in XML
	 * @param docType inDocumentType
	 * @param xmlFile файл XML
	 * @return 0 once the file is written
	 */
	 public static int convertDocType(inDocumentType docType, File xmlFile) 
				throws TransformerException, ParserConfigurationException{
		// Starts at -1 and is incremented once after the transform, so a normal return is always
		// 0; any failure arrives as an exception instead.
		int rowsCount = -1;
		//create document construction steps
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder domBuilder = domFactory.newDocumentBuilder();
		//create document
		Document newDoc = domBuilder.newDocument();
		Element rootEle = newDoc.createElement("Zendano");
		newDoc.appendChild(rootEle);
		Element docTypeEle = newDoc.createElement("doctype");
		docTypeEle.setAttribute("name", docType.getName());
		
		Element timedEle = newDoc.createElement("timed");
		// Concatenating with an empty string turns the boolean into "true" or "false"; ttl and
		// ttlAction are added only when it is true, so a reader must treat them as optional.
		timedEle.setAttribute("timed", "" + docType.isTimed());
		if (docType.isTimed()) {
			timedEle.setAttribute("ttl", docType.getTtl());
			timedEle.setAttribute("ttlAction", docType.getTtlActionStr());
		}
		docTypeEle.appendChild(timedEle);

		MaskInfo mask = docType.getMask();
		// The mask element is always written, as DocTypeParser2 reads timed, mask and indices by
		// position; a type without a mask (id 0 or less) has it empty.
		{
			Element maskEle = newDoc.createElement("mask");
			maskEle.setAttribute("name", mask.getMask());

			// Specs are written in vector order, and each also carries its own order attribute.
			Vector specs = mask.getSpecs();
			for (int i = 0; i < specs.size(); i++) {
				SpecInfo specInfo = (SpecInfo) specs.elementAt(i);

				Element specEle = newDoc.createElement("spec");
				specEle.setAttribute("incremental", "" + specInfo.isIncremental());
				specEle.setAttribute("startsWith", "" + specInfo.getStartsWith());
				specEle.setAttribute("maxValue", "" + specInfo.getMaxValue());
				specEle.setAttribute("separator", "" + specInfo.getSeparator());
				specEle.setAttribute("minlen", "" + specInfo.getMinlen());
				specEle.setAttribute("type", "" + specInfo.getTypeStr());
				specEle.setAttribute("order", "" + specInfo.getOrder());
				// All nine spec attributes are written for every spec, whatever its type, each
				// converted to text by concatenation.
				specEle.setAttribute("value", "" + specInfo.getValue());
				specEle.setAttribute("affects", "" + specInfo.getAffects());
				maskEle.appendChild(specEle);
			}
			docTypeEle.appendChild(maskEle);
		}

		Element indicesEle = newDoc.createElement("indices");
		// With an empty vector an empty indices element is still written, keeping the three-child
		// layout.
		Vector indices = docType.getIndices2();
		for(int i = 0; i < indices.size(); i++){
			inIndex index = (inIndex) indices.elementAt(i);
			//element indexEle
			Element indexEle = newDoc.createElement("index");
			indexEle.setAttribute("indexName", index.getName());
			indexEle.setAttribute("type", index.getTypeStr());
			indexEle.setAttribute("nullable", "" + index.isNullable());
			indexEle.setAttribute("unique", "" + index.isUnique());
			// The attribute is spelled defaulatValue, and anything reading these files must use
			// that exact name.
			indexEle.setAttribute("defaulatValue", index.getDefaultValue());
			indexEle.setAttribute("constraints", index.getConstraints());
			indexEle.setAttribute("order", "" + index.getOrder());
			//append
			indicesEle.appendChild(indexEle);
		}
		docTypeEle.appendChild(indicesEle);
		rootEle.appendChild(docTypeEle);
		//set up a transformer
		TransformerFactory tranFactory = TransformerFactory.newInstance();
		// A Transformer made without a stylesheet copies the tree unchanged to the result, with no
		// indentation requested.
		Transformer aTransformer = tranFactory.newTransformer();
		//create string from xml tree
		Source src = new DOMSource(newDoc);
		Result dest = new StreamResult(xmlFile);
		// Creates or overwrites xmlFile with the serialized tree.
		aTransformer.transform(src, dest);
		rowsCount++;
		return rowsCount;
	}
}
