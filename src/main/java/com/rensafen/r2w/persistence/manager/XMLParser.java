/*
 * Reads a file, cuts out the text between the RPS start and end markers, parses it as
 * namespace-aware XML and answers XPath queries on it. Each public getter reloads the file through
 * loadRPS into the static doc and xPath fields and then evaluates its expression against them, so
 * every call parses the file again. Queries using the rwrps prefix resolve through
 * MyNamespaceContext.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.RPSConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XMLParser extends RPSConstants {
	private static Logger logger = LoggerFactory.getRegisteredLogger(XMLParser.class,
			"(C) Copyright 2014 Example Software Ltd., Sampletown", "$Id$");
	
	/**
	 * doc and xPath are shared static state that every public call overwrites. The public calls
	 * are synchronized so that one call cannot read another file's document.
	 */
	private static Document doc = null;
	private static XPath xPath = null;

	/**
	 * Maps the rwrps prefix to the RPS namespace and xml to the standard XML namespace; any other
	 * prefix maps to no namespace, and a null prefix throws, as the NamespaceContext contract
	 * requires.
	 */
	private static class MyNamespaceContext implements NamespaceContext {

		final String nonameNamespace = "http://www.rensafen.com/rps";

		public String getNamespaceURI(String prefix) {
			if (prefix == null) {
				throw new NullPointerException("Null prefix");
			} else if (("rwrps".equals(prefix))) {
				return "http://www.rensafen.com/rps";
			} else if ("xml".equals(prefix)) {
				return XMLConstants.XML_NS_URI;
			}

			return XMLConstants.NULL_NS_URI;
		}

		public String getPrefix(String namespaceURI) {
			throw new UnsupportedOperationException();
		}

		@SuppressWarnings("rawtypes")
		public Iterator getPrefixes(String namespaceURI) {
			// Not implemented
			throw new UnsupportedOperationException();
		}

	}
	
	private static void loadRPS (File rpsFile) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the rwrps-prefixed expressions to match elements in
        // the RPS namespace.
        factory.setNamespaceAware(true);
        Scanner scanner = null;
        try {
        	// do not resolve external entities
        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        	factory.setExpandEntityReferences(false);
        	scanner = new Scanner(rpsFile);
        	// The end-of-input delimiter makes next() return the whole file as one string; an
        	// empty file throws NoSuchElementException, which is not in the catch list.
        	String htmlContent = scanner.useDelimiter("\\Z").next();
        	String comments = extractRPS(htmlContent);        	
            // Parse errors are printed and rethrown, so the getters never answer from the
            // previous file's document.
            InputStream stream = new ByteArrayInputStream(comments.getBytes(StandardCharsets.UTF_8.name()));
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(stream);
            // A new XPath is built on every load and bound to the namespace context before any
            // getter uses it.
            xPath =  XPathFactory.newInstance().newXPath();
            xPath.setNamespaceContext(new MyNamespaceContext());
            stream.close();		    
		} catch (ParserConfigurationException | SAXException | IOException e) {
			e.printStackTrace();
			throw new IllegalStateException("Cannot load " + rpsFile, e);
		} finally {
			if(scanner != null) {
				scanner.close();
			}
		}        
	}
	
    /**
     * Returns the text after the first start marker, up to the first end marker after it. Example:
     * "a!--RPS-START<x/>RPS-END--b" gives "<x/>". A missing end marker makes indexOf return -1,
     * and substring then throws StringIndexOutOfBoundsException.
     */
    private static String extractRPS(String htmlContent) {
        String rpsContent = htmlContent.substring(htmlContent.indexOf("!--RPS-START") + "!--RPS-START".length());
        rpsContent = rpsContent.substring(0, rpsContent.indexOf("RPS-END--"));
        return rpsContent;
    }
    
	/**
	 * Evaluates nodeType as a node-set expression and maps each node's local name to its text, or
	 * to null when the node has a child element. Example: with "//@*", an attribute status="ok"
	 * maps status to "ok". Duplicate names keep the value of the last such node.
	 */
	public static synchronized Map<String, String> getAllNodes(File xmlFile, final String nodeType) {
	    loadRPS(xmlFile);
		final Map<String, String> nodesMap = new HashMap<String, String>();
		System.out.println("Processing: " + nodeType);
		NodeList allElements;
		try {
			// Without a successful load, loadRPS has already thrown, so this is not reached.
			allElements = (NodeList) xPath.evaluate(nodeType, doc, XPathConstants.NODESET);
			ArrayList<String> nodeNames = new ArrayList<String>();
			ArrayList<String> nodesValues = new ArrayList<String>();
			for (int i = 0; i < allElements.getLength(); i++) {
				Node currentElement = allElements.item(i);
				nodeNames.add(i, currentElement.getLocalName());
				// Attributes and leaf elements have no child element, so they yield null here and
				// keep their text content.
				Object value = xPath.evaluate("*", currentElement, XPathConstants.NODE);
				nodesValues.add(i, (value != null) ? null : currentElement.getTextContent());
			}			
			for (int i = 0; i < nodeNames.size(); i++) {
				System.out.println("Name: " + nodeNames.get(i) + "; value: " + nodesValues.get(i));
				nodesMap.put(nodeNames.get(i), nodesValues.get(i));
			}			
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return nodesMap;
	}
	
	/**
	 * Reads the autoapprove attribute of the last status element; converting to a string takes the
	 * first match in document order. A missing attribute gives an empty string and so false, and
	 * the comparison ignores case, so "TRUE" also counts.
	 */
	public static synchronized boolean getAutoApprove(File xmlFile) {
	    try {
	    	loadRPS(xmlFile);
	    	String autoApprove = "//rwrps:status[last()]/@autoapprove";
	    	String autoApproveValue = xPath.compile(autoApprove).evaluate(doc, XPathConstants.STRING).toString();
	    	return autoApproveValue.equalsIgnoreCase("true");
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	    // Reached only when the XPath expression fails.
	    return false;
	}
	
	public static synchronized String getDocumentStatus(File xmlFile) {
	    try {
	    	loadRPS(xmlFile);
	    	String documentStatus = "//rwrps:status[last()]/text()";
	    	// Returns the text of the last status element, or an empty string if there is none.
	    	return xPath.compile(documentStatus).evaluate(doc, XPathConstants.STRING).toString();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	    return "";
	}

	public static synchronized String getNotes(File xmlFile) {
	    try {
	    	loadRPS(xmlFile);
	    	String notes = "//rwrps:notes[last()]/text()";
	    	return xPath.compile(notes).evaluate(doc, XPathConstants.STRING).toString();
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	    return "";
	}

	public static synchronized int getExceptionCount(File xmlFile) {
		try {
			loadRPS(xmlFile);
			String exceptionCount = "//rwrps:exceptioncount[last()]/text()";
			String exceptionCountValue = xPath.compile(exceptionCount).evaluate(doc, XPathConstants.STRING).toString();
			// A missing count element gives an empty string and counts as 0. A non-numeric count
			// throws NumberFormatException, which is not caught here.
			return exceptionCountValue.isEmpty() ? 0 : Integer.parseInt(exceptionCountValue);		    
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
	    // Returns 0 when the XPath evaluation fails, the same result as a missing count.
	    return 0;
	}
	
	/**
	 * Runs every query except the exception count against one local file and prints the results.
	 */
	public static void main(String[] args) {
		File rpsFile = new File("c:/docs/test.xml");
		getAllNodes(rpsFile, "//*");
		getAllNodes(rpsFile, "//@*");
		boolean autoApprove = getAutoApprove(rpsFile);
		System.out.println("AUTOAPPROVE: " + autoApprove);
		String documentStatus = getDocumentStatus(rpsFile);
		System.out.println("Document Status:" + documentStatus);
		String notes = getNotes(rpsFile);
		System.out.println("Notes:" + notes);
	}

}
