package com.zendano.xml.parser;

import com.zendano.incommon.SpecInfo;
import com.zendano.incommon.inDocumentType;
import com.zendano.incommon.inIndex;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Only static entry points are used; parseDocType is the way in.
 */
public abstract class DocTypeParser2 {

	/* parse the document */
	public static inDocumentType parseDocType(String fileName) throws ParserConfigurationException, SAXException, IOException {
		// Order matters: the DOM must be loaded before parseDocument can fill docType.
		inDocumentType docType = new inDocumentType();
		Document dom = parseXmlFile(fileName);
		parseDocument(docType, dom);
		printData();
		return docType;
	}

	/* initialize the XML file */
	private static Document parseXmlFile (String fileName) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Entity references stay as nodes instead of being replaced with their text.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document dom = db.parse(fileName);
		return dom;
	}

	/**
	 * Parse the XML document
	 * @param docType
	 * @param dom Document to be parsed
	 */
	private static void parseDocument(inDocumentType docType, Document dom) {
		Element docEle = dom.getDocumentElement();
		NodeList doctypesNodes = docEle.getElementsByTagName("doctype");
		
		// Only the first doctype element is read. With none, item(0) is null and the next line
		// throws NullPointerException.
		Element docTypeElement = (Element) doctypesNodes.item(0); // We parse only one doctype node
		String name = docTypeElement.getAttribute("name");
		docType.setName(name);  	// Set the Doctype name
		
		// getChildNodes includes whitespace text nodes. Only element children are counted, so the
		// first, second and third elements are the timed, mask and indices elements.
		NodeList nodes = docTypeElement.getChildNodes(); // We get the header nodes. Time, mask and indices
		
		Element timedElement = childElement(nodes, 0); // Get the timed node [node 0]
		// getAttribute returns "" for a missing attribute, and parseBoolean("") is false.
		boolean timed = Boolean.parseBoolean(timedElement.getAttribute("timed"));
		docType.setTimed(timed); // Set timed attribute
		String ttl = timedElement.getAttribute("ttl");
		docType.setTtl(ttl); // Set TTL attribute
		String ttlActionStr = timedElement.getAttribute("ttlAction");
		int ttlAction = inDocumentType.resolveTTLAction(ttlActionStr);
		docType.setTtlAction(ttlAction); // Set TTL action attribute
		
		Element maskElement = childElement(nodes, 1); // Get the mask node [node 1]
		String mask = maskElement.getAttribute("name");
		docType.getMask().setMask(mask); // Set Mask attribute
		NodeList specNodes = maskElement.getChildNodes(); // Get the spec nodes
		// Only element children of the mask are read. A missing minlen, order or affects gives "",
		// and parseInt("") throws NumberFormatException.
		for (int j = 0; j < specNodes.getLength(); j++) { // We recorrer the spec nodes for the mask
			if (!(specNodes.item(j) instanceof Element)) continue;
			Element specElement = (Element) specNodes.item(j);  // Get the actual spec
			String incrementalStr = specElement.getAttribute("incremental");
			boolean incremental = Boolean.parseBoolean(incrementalStr); // Set incremental attribute
			String startsWith = specElement.getAttribute("startsWith"); // Set startsWith attribute
			String maxValue = specElement.getAttribute("maxValue"); // Set maxValue attribute
			String separator = specElement.getAttribute("separator"); // Set separator attribute
			int minlen = Integer.parseInt(specElement.getAttribute("minlen")); // Set minlen attribute
			String typeStr = specElement.getAttribute("type");
			int type = SpecInfo.resolveType(typeStr); // Set type attribute
			int order = Integer.parseInt(specElement.getAttribute("order")); // Set order attribute
			String value = specElement.getAttribute("value"); // Set value attribute
			int affects = Integer.parseInt(specElement.getAttribute("affects")); // Set affects attribute
			SpecInfo specInfo = new SpecInfo(0, incremental, startsWith, maxValue, separator, minlen, type, order, value, affects);
			docType.getMask().getSpecs().addElement(specInfo);
		}
		

		Element indicesElement = childElement(nodes, 2); // Get indices nodes
		NodeList indicesNodes = indicesElement.getChildNodes(); // Get the index nodes
		// Same rules as the spec loop: only element children, and order must be an integer.
		for (int j = 0; j < indicesNodes.getLength(); j++) { // We recorrer each index
			if (!(indicesNodes.item(j) instanceof Element)) continue;
			Element indexElement = (Element) indicesNodes.item(j); // Get current index
			String indexName = indexElement.getAttribute("indexName"); // Set indexName attribute
			String typeStr = indexElement.getAttribute("type");
			int type = inIndex.resolveType(typeStr); // Set type attribute
			boolean nullable = Boolean.parseBoolean(indexElement.getAttribute("nullable")); // Set nullable attribute
			boolean unique = Boolean.parseBoolean(indexElement.getAttribute("unique")); // Set unique attribute
			String defaulatValue = indexElement.getAttribute("defaulatValue"); // Set defaulatValue attribute
			String constraints = indexElement.getAttribute("constraints"); // Set constaraints attribute
			int order = Integer.parseInt(indexElement.getAttribute("order")); // Set order attribute
			inIndex index = new inIndex(defaulatValue, 0, type, indexName, unique, nullable, constraints, order);
			docType.indices.addElement(index); // Add index
		}

		
	}

	private static Element childElement(NodeList nodes, int n) {
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && n-- == 0) return (Element) nodes.item(i);
		}
		return null;
	}

	private inIndex getIndex(Element empEl) {
		String name = getTextValue(empEl,"indexName");
		String typeStr = getTextValue(empEl,"type");
		
		int type = inIndex.resolveType(typeStr);
		
		boolean nullable = Boolean.parseBoolean(getTextValue(empEl,"nullable"));
		boolean unique = Boolean.parseBoolean(getTextValue(empEl,"unique"));
		String defaulatValue = getTextValue(empEl,"defaulatValue");
		String constraints = getTextValue(empEl,"constraints");
		int order = getIntValue(empEl,"order");
		
		inIndex index = new inIndex(defaulatValue, 0, type, name, unique, nullable, constraints, order);
		return index;
		
	}
	private String getTextValue (Element ele, String tagName) {
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		if (nl != null && nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			textVal = el.getFirstChild().getNodeValue();
		}
		return textVal;

	}

	private int getIntValue (Element ele, String tagName) {
		return Integer.parseInt( getTextValue(ele, tagName));
	}

	private static void printData(){
	}

	public static void main (String[] args) {
		try {
			DocTypeParser2.parseDocType("c:/a.xml");
			
			String s ="";
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
}
