package com.zendano.xml.parser;

import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler. The first start tag is skipped and the second fills the document type; of the
 * later ones, timed sets the timed flag and each index becomes an index.
 */
public class DocTypeParser extends DefaultHandler {

	private inDocumentType docType;
	/**
	 * Counts start tags seen: -1 before the root and 0 when the next tag is the document type.
	 */
	private int indexNom=-1;

	
	/**
	 * Must run before each reuse so that counting starts again at -1.
	 */
	public void reset () {
		docType = new inDocumentType();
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
		if (indexNom==0) { // doc type
			indexNom++;
			// A fresh object here drops any indices gathered before this point.
			docType = new inDocumentType();
			if (attrs != null) {
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
					if(aName.equalsIgnoreCase("name")) {
						docType.setName(attrs.getValue(i));
					} else
					if(aName.equalsIgnoreCase("isTimed")) {
						// Boolean.valueOf yields true only for "true" in any case; any other value
						// gives false.
						docType.setTimed(Boolean.valueOf(attrs.getValue(i)));
					} 
				}
			}
		} else { // indexes
			indexNom++;
			// DocTypeSaver also writes timed, mask, spec and indices elements between them.
			if (eName.equalsIgnoreCase("timed")) {
				docType.setTimed(Boolean.valueOf(attrs.getValue("timed")));
			} else
			if (eName.equalsIgnoreCase("index")) {
				inIndex inindex = new inIndex();
				for (int i = 0; i < attrs.getLength(); i++) {
					String aName = attrs.getLocalName(i);
					if ("".equals(aName))
						aName = attrs.getQName(i);
					if(aName.equalsIgnoreCase("indexName")) {
						inindex.setName(attrs.getValue(i));
					} else
					if(aName.equalsIgnoreCase("type")) {
						// DocTypeSaver writes the type's name.
						inindex.setType(inIndex.resolveType(attrs.getValue(i)));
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
				docType.getIndices2().addElement(inindex);
			}
		}

	}
	public void endElement(String namespaceURI, String sName, String qName)	throws SAXException{		
	}
	
	public void setDocType(inDocumentType docType) {
		this.docType = docType;
	}
	public inDocumentType getDocType() {
		return docType;
	}
}
