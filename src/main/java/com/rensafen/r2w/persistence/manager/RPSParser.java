/*
 * Reads an XML document whose root holds prologue, epilogue, status, notes and exceptioncount text
 * plus repeated content elements, each with contentlink children, and offers static lookups over
 * that tree. getRPSRootElement parses a file into the root Element that the other accessors take,
 * and every child lookup uses the namespace of the element it starts from. Absent text elements
 * give null, while absent numeric values fall back to -1, or to 0 for the exception count and 1
 * for idtype. buildRPSLinks parses a file, swaps each contentlink's effectivedate, path and
 * filename for a version id found in the database, and rewrites the file in place.
 */
package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.db.PubProfileDAO;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.dbo.PubprofileDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.PublisherServiceException;
import com.rensafen.r2w.infrastructure.exception.service.VersionServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.VersionDAO;
import com.rensafen.r2w.service.RPSConstants;
import com.rensafen.utility.FilePathValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class RPSParser extends RPSConstants
{
	
	private static Logger logger = LoggerFactory
			.getRegisteredLogger(
					RPSParser.class,
					"(C) Copyright 2014 Example Software Ltd., Sampletown",
					"$Id$");

	
	/**
	 * Returns null, after logging, when the file cannot be read or is not well-formed XML, so
	 * callers must check the result; only a path rejected by FilePathValidator raises
	 * VersionServiceException.
	 */
	public static Element getRPSRootElement(String filePath) throws VersionServiceException {
	       SAXBuilder builder = new SAXBuilder();
	       // Do not resolve external entities
	       builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	       builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	       
	       boolean validPath = FilePathValidator.isValidPath(filePath);
	  		
	       // The path is checked before any file is opened, so a rejected path never reaches
	       // FileInputStream.
	       if(!validPath){
	     	   // **DIRECTORY VALIDATION VIOLATION**//
	     	  throw new VersionServiceException("Possibility of Directory Traversal vulnerability identified at: " + filePath);
	       }
			
		try {
			FileInputStream fis = new FileInputStream(filePath);
			Document doc = builder.build(fis);
			fis.close();
			return doc.getRootElement();
		} catch (JDOMException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		return null;
		
	}
	
	public static String getRPSPrologue (Element rpsRootElement) 
	{
		return getText(rpsRootElement, "prologue");
	}
	
	public static String getRPSEpilogue (Element rpsRootElement) 
	{
		return getText(rpsRootElement, "epilogue");
	}
	
	/**
	 * Finds the first direct child with this name in the parent's namespace and returns its text;
	 * null means the child is absent, while a present but empty child gives an empty string.
	 */
	private static String getText (Element rpsRootElement, String elementName) 
	{
		Element element = rpsRootElement.getChild(elementName, rpsRootElement.getNamespace());
		if (element != null) 
		{
			return element.getText();
		}
		return null;
	}

	public static int getStatus (Element rpsRootElement) 
	{
		String statusStr = getText(rpsRootElement, "status");
		int status = -1;
		// Any parse failure is caught, logged as a warning and leaves -1, so a missing status and
		// a non-numeric one both give -1; for example the text 7 gives 7 and the text x gives -1.
		if (statusStr != null) { try {status =  Integer.parseInt(statusStr);} catch (Throwable t) {logger.warn("status: " + statusStr + ": is not numeric");} }
		
		return status;
	}

	public static boolean isAutoApprove (Element rpsRootElement)
	{
		Element statusElement = rpsRootElement.getChild("status", rpsRootElement.getNamespace());
		if (statusElement != null)
		{
			// Prefixing the empty string turns a missing attribute into the text null, so the
			// comparison never sees a null reference and a missing attribute counts as false.
			String autoApprove = "" + statusElement.getAttributeValue("autoapprove");
			if (autoApprove.equalsIgnoreCase("true"))
			{
				// Auto-approval needs both autoapprove true and an exception count of zero; an
				// absent exceptioncount counts as zero, so autoapprove true with no count
				// approves.
				int exceptionCount = getExceptionCount(rpsRootElement);
				if (exceptionCount == 0) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
	
	public static String getNotes (Element rpsRootElement) 
	{
		return getText(rpsRootElement, "notes");
	}

	/**
	 * An absent exceptioncount gives 0; text that is not an integer makes Integer.parseInt throw
	 * NumberFormatException out of this method and out of isAutoApprove.
	 */
	public static int getExceptionCount (Element rpsRootElement) 
	{
		String exceptionCountStr = getText(rpsRootElement, "exceptioncount");
		if (exceptionCountStr != null) 
		{
			return Integer.parseInt(exceptionCountStr);
		} 
		return 0;		
	}
	
	public static List<Element> getContents (Element rpsRootElement) 
	{
		return rpsRootElement.getChildren("content", rpsRootElement.getNamespace());
	}
	
	public static String getExtract (Element contentElement) 
	{
		return getText(contentElement, "extract");
	}
		
	public static List<Element> getContentLinks (Element contentElement) 
	{
		return contentElement.getChildren("contentlink", contentElement.getNamespace());
	}
	

	/**
	 * Flattens the contentlink children of every content element into one new list in document
	 * order: content by content, then link by link.
	 */
	public static List<Element> getContentLinksFromRootElement (Element rpsRootElement) 
	{
		List<Element> returnContentLinks = new ArrayList<Element>();
		
		List<Element> contents = rpsRootElement.getChildren("content", rpsRootElement.getNamespace());
		for (Element contentElement : contents) 
		{
			List<Element> contentLinks = contentElement.getChildren("contentlink", contentElement.getNamespace());
			for (Element contentLink : contentLinks) 
			{
				returnContentLinks.add(contentLink);
			}
		}
		return returnContentLinks;
	}
	
	/**
	 * Links without a type attribute get -1 from getContentLinkType, so they are returned only
	 * when type is -1; a non-numeric type attribute throws NumberFormatException.
	 */
	public static List<Element> getContentLinksByTypeFromRootElement (Element rpsRootElement, int type) 
	{
		List<Element> returnContentLinks = new ArrayList<Element>();
		
		List<Element> contents = rpsRootElement.getChildren("content", rpsRootElement.getNamespace());
		for (Element contentElement : contents) 
		{
			List<Element> contentLinks = contentElement.getChildren("contentlink", contentElement.getNamespace());
			for (Element contentLink : contentLinks) 
			{
				int linkType = getContentLinkType (contentLink);
				if (linkType == type) {returnContentLinks.add(contentLink);}
			}
		}
		return returnContentLinks;
	}
	
	public static Element getParent (Element element)
	{
		 return element.getParentElement();
	}
	
	/**
	 * A null element and a missing type attribute both give -1.
	 */
	public static int getContentLinkType (Element contentLinkElement) 
	{
		if (contentLinkElement == null) {return -1;}
		
		String type = contentLinkElement.getAttributeValue("type");
		if (type != null) 
		{
			return Integer.parseInt(type);
		} 
		return -1;
	}

	/**
	 * Defaults to 1 when idtype is absent; buildRPSLinks sets idtype to 2 on the links it rewrites
	 * to carry an id.
	 */
	public static int getContentLinkIdType (Element contentLinkElement) 
	{
		String idType = contentLinkElement.getAttributeValue("idtype");
		if (idType!= null) 
		{
			return Integer.parseInt(idType);
		} 
		return 1;
	}
	
	public static String getFileName (Element contentLinkElement) 
	{
		return getText(contentLinkElement, "filename");
	}

	public static String getPath (Element contentLinkElement) 
	{
		return getText(contentLinkElement, "path");
	}

	public static String getEffectiveDate (Element contentLinkElement) 
	{
		return getText(contentLinkElement, "effectivedate");
	}

	/**
	 * Reads the id child that buildRPSLinks adds to rewritten links, giving -1 when it is absent.
	 */
	public static int getRPSId (Element contentLinkElement) 
	{
		String id = getText(contentLinkElement, "id");
		if (id != null) 
		{
			return Integer.parseInt(id);
		} 
		return -1;
	}
	
	/**
	 * A content element is added once for each of its links that match, so content with two links
	 * of the requested type appears twice in the result.
	 */
	public static List<Element> getContentsByType (Element rootElement, int type) 
	{
		List<Element> contentsByType = new ArrayList<Element>();
		
		List<Element> contents = getContents(rootElement);
		for (Element content : contents)
		{
			List<Element> contentLinks = getContentLinks(content);
			for (Element contentLink : contentLinks)
			{
				int linkType = getContentLinkType(contentLink);
				if (linkType == type) { contentsByType.add(content);}
			}
		}
		return contentsByType;
	}
	
	
	
	/**
	 * Parses the file, rewrites every eligible contentlink and returns a File at the same absolute
	 * path, or null after logging if parsing or writing fails. Database errors for one link are
	 * logged and leave that link unchanged while the loop moves on. An invalid path throws
	 * PublisherServiceException before any parsing.
	 */
	public static File buildRPSLinks(R2WConnection conn, CatalogBO catalog, File xmlFile) throws PublisherServiceException {
		
		try {
			/**
			 * Required data point for parsing the XML already generated.
			 */
			String xmlFilePath = xmlFile.getAbsolutePath();
	       
			/**
			 * Validating file path
			 */
			boolean validPath = FilePathValidator.isValidPath(xmlFilePath);
	
			if (!validPath) {
				// **DIRECTORY VALIDATION VIOLATION**//
				throw new PublisherServiceException(
						"Possibility of Directory Traversal vulnerability identified at: "
								+ xmlFilePath);
			}
	
			SAXBuilder builder = new SAXBuilder();
			// Do not resolve external entities
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(xmlFile);
			Element rootNode = doc.getRootElement();
	
			/**
			 * Getting all the "content" elements
			 */
			List<Element> contents = getContents(rootNode);
			for (Element content : contents) {
	
				/**
				 * Getting all the "contentlink" elements
				 */
				List<Element> contentLinks = getContentLinks(content);
				for (Element contentLink : contentLinks) {

					if (contentLink == null) {
						continue;
					}
					Element effectiveDateElement = contentLink.getChild("effectivedate", contentLink.getNamespace());
					Element folderPathElement = contentLink.getChild("path", contentLink.getNamespace());
					Element fileNameElement = contentLink.getChild("filename", contentLink.getNamespace());
	
					// A link is rewritten only when it has all three of effectivedate, path and
					// filename; links lacking any of them are left as they are.
					if ((effectiveDateElement != null)
							&& (folderPathElement != null)
							&& (fileNameElement != null)) {
						String effectiveDate = getEffectiveDate(contentLink);
						String folderPath = getPath(contentLink);
						String fileName = getFileName(contentLink);
	
						if ((effectiveDate != null) && (folderPath != null)
								&& (fileName != null)) {
							
							/**
							 * Checking if the profile of the file is date based without being time based.
							 * In that case, the time of the effective date is changed to midnight (00:00).
							 */
							boolean isApplliedProfileDateBased = false;
							
							// Without a positive profile id the flag stays false and the effective
							// date reaches the version lookup unchanged; a failing profile lookup
							// jumps to the catches below and skips this link.
							try {
								/**
								 * For a published file, getting 'PubProfileId' based on file name.
								 */
								int pubProfileId = PubProfileDAO.getPubProfileIdByFileName(conn, fileName);
								
								/**
								 * Getting the profile based on ProfileId
								 */
								if(pubProfileId > 0) {
									PubprofileDBO pubProfile = PubProfileDAO.getPubProfileById(conn, pubProfileId);
									isApplliedProfileDateBased = pubProfile.isDateBased() && !pubProfile.isTimeBased();
									
									if(isApplliedProfileDateBased) {
										/**
										 * Since the profile is date based, changing the TIME of the effective date to midnight.
										 */
										effectiveDate = effectiveDate.substring(0,effectiveDate.indexOf("T"));
										effectiveDate += "T00:00:00";
									}
								}

								/**
								 * Fetching VersionId based on file name,folder path and effective date.
								 */
								int versionId = VersionDAO.getVersionIdByFileNameFolderPathAndEffectiveDate(conn, fileName, folderPath, effectiveDate);
								
								
	
								// A version id of 0 or less means no match, and the link keeps its
								// effectivedate, path and filename.
								if (versionId > 0) {
									// Each removeChild drops the first child of that name, and the
									// new id element is appended after any remaining children.
									contentLink.removeChild(effectiveDateElement.getName(), contentLink.getNamespace());
									contentLink.removeChild(folderPathElement.getName(), contentLink.getNamespace());
									contentLink.removeChild(fileNameElement.getName(), contentLink.getNamespace());
	
									Element versionIdNewElement = new Element("id", contentLink.getNamespace()).setText("" + versionId);
									contentLink.addContent(versionIdNewElement);
	
									// idtype 2 goes with the new id child; getContentLinkIdType
									// reads it back instead of its default 1.
									contentLink.setAttribute("idtype", "2");
	
									/**
									 * Delete file from before appending the link
									 */
									xmlFile.delete();
	
									/**
									 * Outputting the JDOM as XML
									 */
									XMLOutputter xmlOutput = new XMLOutputter();
	
									/**
									 * Formatting the XML file
									 */
									xmlOutput.setFormat(Format.getPrettyFormat());
									// The whole document, with every change made so far, is
									// written back to the same path after each rewritten link, so
									// a file with several matching links is rewritten several
									// times.
									FileWriter fw = new FileWriter(xmlFilePath);
									xmlOutput.output(doc, fw);
									fw.close();
	
									// A fresh File for the same path is what the method returns.
									xmlFile = new File(xmlFilePath);
								}
	
							} catch (VersionServiceException e) {
								// Lookup failures for this link are logged and the loop continues
								// with the next link.
								logger.error(e.getMessage(), e);
							} catch (RWDBSQLException e) {
								logger.error(e.getMessage(), e);
							} catch (RWDataSourceException e) {
								logger.error(e.getMessage(), e);
							}
						}
					}
	
				}
			}
			return xmlFile;
		} catch (JDOMException e) {
			logger.error(e.getMessage(), e);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
		// Reached only after a JDOMException or IOException was logged.
		return null;
	}

	public static void main(String[] args) 
	{
	}

}
