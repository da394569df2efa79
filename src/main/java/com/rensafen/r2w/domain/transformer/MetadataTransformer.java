/*
 * Reads report metadata XML into a MetadataBO and writes a MetadataBO back out as XML in the same
 * element layout: categories, keywords, document properties, publishing profile and profile
 * overrides. Reading parses with JDOM and fills the object section by section; on any error it
 * logs it and returns what was filled so far. Writing builds the text by hand, escaping values
 * through escapeXml and formatting dates through dateToString. The shared logger is the only
 * static state and instances hold nothing, so one transformer can serve both directions.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.MetadataBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.util.FileNameTO;
import com.rensafen.r2w.persistence.util.PublisherUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class MetadataTransformer {
	private static Logger logger = LoggerFactory.getRegisteredLogger(MetadataTransformer.class,
			"(C) Copyright 2014 Example Software Ltd., Sample City", "$Id$");

	public MetadataTransformer() {
	}

	/**
	 * fileNameDetails must be non-null: it is read after the try for the sequence number, and
	 * inside it for the names and the fallback timestamp.
	 */
	public MetadataBO getMetadataBOFromInputStream(InputStream inputStream, FileNameTO fileNameDetails) {

		MetadataBO metadata = new MetadataBO();
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		try {
			Document doc = builder.build(inputStream);
			Element root = doc.getRootElement();

			// Empty iterators are used for absent sections, so the loops below run zero times.
			Iterator categoryIterator = new ArrayList().iterator();
			Iterator keywordIterator = new ArrayList().iterator();

			// Defaults to true; only a case-insensitive "false" turns it off, so a value like "no"
			// keeps conversion on.
			boolean doConversion = true;
			Attribute doConversionAttr = root.getAttribute("doConversion");
			if (doConversionAttr != null) {
				String value = doConversionAttr.getValue();
				if (value.equalsIgnoreCase("false")) {
					doConversion = false;
				}
			}
			metadata.setDoConversion(doConversion);

			// The opposite default: only a case-insensitive "true" sets it.
			boolean isR2a = false;
			Attribute isR2aAttr = root.getAttribute("isR2a");
			if (isR2aAttr != null) {
				String value = isR2aAttr.getValue();
				if (value.equalsIgnoreCase("true")) {
					isR2a = true;
				}
			}
			metadata.setIsR2a(isR2a);

			Element ecat = root.getChild("categories");
			if (ecat != null) {
				categoryIterator = ecat.getChildren("name").iterator();
			}

			Element ekw = root.getChild("keywords");
			if (ekw != null) {
				keywordIterator = ekw.getChildren("name").iterator();
			}

			// CATEGORIES
			List<String> categories = new ArrayList<String>();
			while (categoryIterator.hasNext()) {
				Element e = (Element) categoryIterator.next();
				// The regex matches one backslash, so "Reports\Finance\" becomes
				// "Reports/Finance/" and then "Reports/Finance". Only one trailing slash is
				// removed, so "a//" leaves "a/".
				String cat = e.getTextTrim().replaceAll("\\\\", "/");
				// directories must not end with /
				if (cat.trim().endsWith("/")) {
					cat = cat.substring(0, cat.length() - 1);
				}
				categories.add(cat);
			}
			metadata.setCategories(categories);

			// KEYWORDS
			HashMap<String, HashMap<String, List<Integer>>> keywords = new HashMap<String, HashMap<String, List<Integer>>>();
			// Keywords map type to value to the pages it occurs on. For example, type "region"
			// with value "North" on page 3 and then again with no page gives {region={North=[3,
			// 1]}}, and a repeat on the same page is kept as a duplicate entry.
			String keywordName = null;
			String keywordValue = null;
			List<Integer> pageNumbers = null;
			int pageNumber = 1;
			while (keywordIterator.hasNext()) {
				Element e = (Element) keywordIterator.next();
				keywordName = e.getAttributeValue("type");
				keywordValue = e.getTextTrim();

				try {
					// A missing page attribute makes parseInt(null) throw NumberFormatException,
					// which lands in the default below; values under 1 are clamped, so "0" and
					// "-3" both give page 1.
					pageNumber = Integer.parseInt(e.getAttributeValue("page"));
					pageNumber = pageNumber < 1 ? 1 : pageNumber;
				} catch (java.lang.NumberFormatException e1) {
					// missing or invalid page number defaults to 1
					logger.debug("invalid page number in r2d file. defaulting to 1:" + e.getAttributeValue("page"));
					pageNumber = 1;
				}

				// does this keyword already exist for the keyword type
				HashMap<String, List<Integer>> keywordValueMap = keywords
						.get(keywordName);
				// A missing type attribute makes keywordName null, which HashMap accepts as its
				// own group.
				if (keywordValueMap == null) {
					keywordValueMap = new HashMap<String, List<Integer>>();
					pageNumbers = new ArrayList<Integer>();
					pageNumbers.add(new Integer(pageNumber));
					keywordValueMap.put(keywordValue, pageNumbers);
				} else {
					pageNumbers = keywordValueMap.get(keywordValue);
					if (pageNumbers != null) {
						pageNumbers.add(new Integer(pageNumber));
					} else {
						pageNumbers = new ArrayList<Integer>();
						pageNumbers.add(new Integer(pageNumber));
					}
					// The list is put back in both branches so that a newly created list gets
					// stored; for an existing list this only overwrites the entry with itself.
					keywordValueMap.put(keywordValue, pageNumbers);
				}
				keywords.put(keywordName, keywordValueMap);
			}
			metadata.setKeywords(keywords);
			// DOCUMENT PROPERTIES
			Element eDocProperties = root.getChild("docproperties");
			if (eDocProperties != null) {
				// Each missing property child becomes "" rather than null.
				metadata.setDescription(eDocProperties.getChild("description") == null ? ""
						: eDocProperties.getChild("description").getValue());
				metadata.setAuthor(eDocProperties.getChild("author") == null ? "" : eDocProperties.getChild("author")
						.getValue());
				metadata.setDefaultFormat(eDocProperties.getChild("defaultformat") == null ? "" : eDocProperties
						.getChild("defaultformat").getValue());
				metadata.setFileName(eDocProperties.getChild("fileName") == null ? "" : eDocProperties.getChild(
						"fileName").getValue());
				metadata.setSubject(eDocProperties.getChild("subject") == null ? "" : eDocProperties.getChild(
						"subject").getValue());
				metadata.setTitle(eDocProperties.getChild("title") == null ? "" : eDocProperties.getChild("title")
						.getValue());

				String createDate = eDocProperties.getChild("date") == null ? "" : eDocProperties.getChild("date")
						.getValue();
				String expirationDate = eDocProperties.getChild("expiration") == null ? "" : eDocProperties.getChild(
						"expiration").getValue();

				// These names and the timestamp are set only when docproperties exists; without it
				// they keep MetadataBO's defaults.
				metadata.setNameMinusExtension(fileNameDetails.getNameWithoutExtension());
				metadata.setNameMinusExtensionAndTimestamp(fileNameDetails.getStrippedFileName());

				// metadata may contain a creation date, if not, try to retrieve
				// it from the filename
				if (createDate == null || createDate.length() == 0) {
					// An empty date element, which getR2WFromMetadataBO writes for a null
					// timestamp, falls back to the timestamp taken from the file name.
					metadata.setTimestamp(fileNameDetails.getTimestamp());
				} else {
					metadata.setTimestamp(PublisherUtil.getTimestamp(createDate));
				}
				logger.debug("Retrieved metadata for:" + metadata.getNameMinusExtensionAndTimestamp());
				logger.debug("Createdate:" + metadata.getTimestamp());
				if (expirationDate != null && expirationDate.length() > 0) {
					metadata.setExpirationDate(PublisherUtil.getTimestamp(expirationDate));
				}

				// META-FIELDS
				List<Element> metaValues = eDocProperties.getChildren("meta");
				Iterator<Element> metaValueIterator = metaValues.iterator();
				String metaKey = null;
				String metaValue = null;
				HashMap<String, String> metaProperties = new HashMap<String, String>();
				while (metaValueIterator.hasNext()) {
					Element e = metaValueIterator.next();
					metaKey = e.getAttributeValue("key");
					metaValue = e.getAttributeValue("value");
					// A repeated key keeps the last value in document order.
					metaProperties.put(metaKey, metaValue);
				}
				metadata.setMetaProperties(metaProperties);
			}

			// PUBLISHING PROFILE
			try {
				// getValue is not trimmed, so " 5" fails parseInt; on failure the setter is
				// skipped and the field keeps its previous value.
				metadata.setPubprofileId(root.getChild("pubprofileid") == null ? 0 : Integer.parseInt(root.getChild(
						"pubprofileid").getValue()));
			} catch (NumberFormatException nfe) {
				// ignore
			}
			metadata.setPubProfileName(root.getChild("pubprofilename") == null ? "" : root.getChild("pubprofilename")
					.getValue());

			// PROFILE OVERRIDES
			Element profileoverrides = root.getChild("profileoverrides");
			if (profileoverrides != null) {
				try {
					metadata.setGenerationLimit(profileoverrides.getChild("generationlimit") == null ? 0
							: Integer.parseInt(profileoverrides.getChild("generationlimit").getValue()));
				} catch (NumberFormatException nfe) {
					// ignore
				}

				Element retentionPeriod = profileoverrides.getChild("retentionperiod");
				// This parseInt has no local catch: a non-numeric value goes to the outer catch,
				// so the unit is not set either, while everything read earlier is already filled.
				metadata.setRetentionPeriod(retentionPeriod == null ? 0 : Integer.parseInt(retentionPeriod.getValue()));
				metadata.setRetentionuom(retentionPeriod == null ? "" : retentionPeriod.getAttributeValue("uom"));
			}
		} catch (Throwable t) {
			// Every failure, including malformed XML, is logged and swallowed, so the caller gets
			// a MetadataBO back and cannot tell a partial one from a complete one.
			logger.error("Error in getMetaData: Critical non-fatal: ", t);
		}

		// Share sequence number
		metadata.setSequenceNumber(fileNameDetails.getSequenceNumber());

		return metadata;
	}

	/**
	 * The output matches what getMetadataBOFromInputStream reads, so a written document parses
	 * back. Categories and keywords are omitted when null, while document properties and profile
	 * overrides are always written.
	 */
	public String getR2WFromMetadataBO(MetadataBO metadataBO) {

		StringBuffer rtn = new StringBuffer();

		// The prolog declares ISO-8859-1, so the returned string must be encoded in that charset
		// when written out for the declaration to hold.
		rtn.append("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n");
		rtn.append("<reportmetadata>\n");

		// CATEGORIES
		if (metadataBO.getCategories() != null) {
			rtn.append("   <categories>\n");
			for (String category : metadataBO.getCategories()) {
				rtn.append("      <name>" + escapeXml(category) + "</name>\n");
			}
			rtn.append("   </categories>\n");
		}

		// KEYWORDS
		if (metadataBO.getKeywords() != null) {
			rtn.append("   <keywords>\n");
			// One name element is written per page entry, so {North=[3, 1]} writes two elements
			// and reads back as the same list; the order follows HashMap iteration, not the source
			// document.
			for (String key : metadataBO.getKeywords().keySet()) {
				for (String value : metadataBO.getKeywords().get(key).keySet()) {
					for (Integer page : metadataBO.getKeywords().get(key).get(value)) {
						rtn.append("      <name type=\"" + escapeXml(key) + "\" page=\"" + page + "\">"
								+ escapeXml(value) + "</name>\n");
					}
				}
			}
			rtn.append("   </keywords>\n");
		}

		// DOCUMENT PROPERTIES
		rtn.append("   <docproperties>\n");
		// Null strings pass through String.valueOf in escapeXml and are written as the text null,
		// which reading returns as "null".
		rtn.append("      <description>" + escapeXml(metadataBO.getDescription()) + "</description>\n");
		rtn.append("      <author>" + escapeXml(metadataBO.getAuthor()) + "</author>\n");
		rtn.append("      <defaultformat>" + escapeXml(metadataBO.getDefaultFormat()) + "</defaultformat>\n");
		rtn.append("      <fileName>" + escapeXml(metadataBO.getFileName()) + "</fileName>\n");
		rtn.append("      <subject>" + escapeXml(metadataBO.getSubject()) + "</subject>\n");
		rtn.append("      <title>" + escapeXml(metadataBO.getTitle()) + "</title>\n");

		// A null date writes an empty element, which the reader treats as absent.
		rtn.append("      <date>" + dateToString(metadataBO.getTimestamp()) + "</date>\n");
		rtn.append("      <expiration>" + dateToString(metadataBO.getExpirationDate()) + "</expiration>\n");
		rtn.append("   </docproperties>\n");

		// PUBLISHING PROFILE
		rtn.append("   <pubprofileid>" + metadataBO.getPubprofileId() + "</pubprofileid>\n");
		rtn.append("   <pubprofilename>" + escapeXml(metadataBO.getPubProfileName()) + "</pubprofilename>\n");

		// PROFILE OVERRIDES
		rtn.append("   <profileoverrides>\n");
		rtn.append("      <generationlimit>" + metadataBO.getGenerationLimit() + "</generationlimit>\n");
		// The unit goes into the uom attribute, which the reader takes back through
		// getAttributeValue("uom").
		rtn.append("      <retentionperiod uom=\"" + escapeXml(metadataBO.getRetentionuom()) + "\">"
				+ metadataBO.getRetentionPeriod() + "</retentionperiod>\n");
		rtn.append("   </profileoverrides>\n");

		rtn.append("</reportmetadata>");

		return rtn.toString();
	}

	// escapes markup characters in element text and attribute values
	private String escapeXml(Object value) {
		String text = String.valueOf(value);
		// & is replaced first, so the ampersands of the entities added next are not escaped again:
		// "<a&b>" gives "&lt;a&amp;b&gt;". Single quotes stay as they are, because attributes are
		// written in double quotes.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String dateToString(Date date) {
		if (date == null) {
			return "";
		} else {
			// The pattern has no separators in the time, so 14:05:09 is written as 140509 after
			// the date part. A new SimpleDateFormat per call means that class, which is not
			// thread-safe, is never shared.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");
			return dateFormat.format(date);
		}
	}
}
