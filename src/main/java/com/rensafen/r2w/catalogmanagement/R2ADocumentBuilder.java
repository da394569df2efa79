package com.rensafen.r2w.catalogmanagement;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.binary.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class that creates the XML document describing an archive target
 */
class R2ADocumentBuilder {
	private DocumentBuilder documentBuilder;
	R2ADocumentBuilder( DocumentBuilder documentBuilder ) {
		this.documentBuilder = documentBuilder;
	}
	
	/**
	 * Create a DOM Document, setting the full pathname of the archive file.
	 * 
	 * @param archiveLocation The path to an archive file to be created
	 */
	Document create( String archiveLocation ) {
		Document doc = documentBuilder.newDocument();

		Element rootElement = doc.createElement("archive");
		// The namespace is set as a plain attribute, so the elements themselves are not
		// namespace-qualified in the DOM.
		rootElement.setAttribute("xmlns", "www.rensafen.com/migration/r2dtype");
		doc.appendChild(rootElement);

		Element target = doc.createElement("target");
		target.setAttribute("type", "local");
		rootElement.appendChild(target);

		Element path = doc.createElement("path");
		path.setTextContent( archiveLocation );
		target.appendChild(path);

		return doc;
	}

	/**
	 * Create a DOM Document, setting the full pathname of the archive file and the FTP parameters.
	 * 
	 * @param archiveLocation The path to an archive file to be created
	 * @param ftpInfo The FTP server information
	 */
	Document create( String archiveLocation, FTPArchiveInfo ftpInfo ) {
		Document doc = documentBuilder.newDocument();

		Element rootElement = doc.createElement("archive");
		rootElement.setAttribute("xmlns", "www.rensafen.com/migration/r2dtype");
		doc.appendChild(rootElement);

		Element target = doc.createElement("target");
		// The target type "ftp" selects the extra username, password and hostname children that
		// the local variant omits.
		target.setAttribute("type", "ftp");
		rootElement.appendChild(target);

		Element path = doc.createElement("path");
		path.setTextContent(archiveLocation);
		target.appendChild(path);

		Element username = doc.createElement("username");
		username.setTextContent(ftpInfo.username);
		target.appendChild(username);

		Element password = doc.createElement("password");
		// The password is Base64-encoded using the platform default charset, so non-ASCII
		// passwords encode differently across platforms.
		password.setTextContent( Base64.encodeBase64String( ftpInfo.password.getBytes() ) );
		target.appendChild(password);

		Element hostname = doc.createElement("hostname");
		hostname.setTextContent(ftpInfo.hostname);
		target.appendChild(hostname);

		return doc;
	}

	/**
	 * Convert a DOM {@link Document} to a string representation
	 */
	String asString( Document doc ) throws TransformerException {
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();

		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		DOMSource source = new DOMSource(doc);

		StringWriter out = new StringWriter(); 
		StreamResult result = new StreamResult(out); 
		transformer.transform(source, result);

		return out.getBuffer().toString();
	}
}
