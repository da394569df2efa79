/*
 * Turns a search request and its response into a JAXB-bound RTX Table. The table holds a metadata
 * block, a column list derived from the response headers, and one row per result. The metadata
 * block records the request XML, server, catalog, user and timestamp. buildOutput first fixes the
 * column layout, setting flags for URL columns and noting whether keyword data was requested. It
 * then walks each result row, relying on every row ending with title, name and extension fields
 * followed by document, version and publication ids. Those ids become the row key and feed the
 * keyword, profile-name and URL values appended after the ordinary values. The two static
 * jaxbObjectToXML methods marshal a request or a table to indented XML and return an empty string
 * on failure.
 */
package com.rensafen.r2w.dql.search;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.utility.SystemSettingsException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.rtx.Table;
import com.rensafen.r2w.rtx.Table.Data;
import com.rensafen.r2w.rtx.Table.Data.R;
import com.rensafen.r2w.rtx.Table.Metadata;
import com.rensafen.r2w.rtx.Table.Metadata.Columns;
import com.rensafen.r2w.rtx.Table.Metadata.Columns.Column;
import com.rensafen.r2w.rtx.Table.Metadata.Columns.Column.Number;
import com.rensafen.r2w.rtx.Table.Metadata.Source;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation.DocumentPairs;
import com.rensafen.r2w.rtx.Table.Metadata.Source.DocumentInformation.DocumentPairs.DocumentPair;
import com.rensafen.r2w.settings.services.SettingsService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.r2w.ws.wso.search.Relation;
import com.rensafen.r2w.ws.wso.search.ReturnField;
import com.rensafen.r2w.ws.wso.search.SearchRequest;
import com.rensafen.r2w.ws.wso.search.SearchResponse;

import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class RTXOutputGenerator implements OutputGenerator {

	private static Logger logger = LoggerFactory.getRegisteredLogger(RTXOutputGenerator.class,
			"(C) Copyright 2014 Example Vendor B.V., Sampletown", "$Id$");

	/**
	 * Returns the Table object itself, not XML; text can be produced by passing it to
	 * jaxbObjectToXML(Table). The requestor, the request's query and the response are dereferenced
	 * without checks, so none of them may be null.
	 */
	@Override
	public Object buildOutput(MemberBO requestor, SearchRequest request, SearchResponse response) {

		logger.debug("build RTX response");
		long startTime = System.currentTimeMillis();

		/* get all columns required for building RTX model */
		Table table = new Table();
		Metadata metadata = new Metadata();

		/* Build Metadata(Source) for schema information */
		Source source = new Source();
		DocumentInformation documentInformation = new DocumentInformation();
		// Only one DocumentInformation entry is added to the source, and it carries id 1.
		documentInformation.setId(1);

		DocumentInformation.Key key = new DocumentInformation.Key();
		key.setFormat("docVerPub");
		documentInformation.setKey(key);

		DocumentPairs documentPairs = new DocumentPairs();
		DocumentPair documentPair_search = new DocumentPair();
		documentPair_search.setDocumentPairKey("search");
		// The whole request is embedded as formatted XML; if marshalling fails, the pair value is
		// the empty string.
		String searchString = jaxbObjectToXML(request);
		documentPair_search.setDocumentPairValue(searchString);

		// Capture the internal and external server urls
		SettingsService settingsService = new SettingsService();
		String server = "";
		String internalServerUrl = "";
		String externalServerUrl = "";
		// If a lookup throws, values read before the failure are kept and the rest stay empty, so
		// URLs built later may begin with no server part.
		try {
			server = settingsService.getSystemSetting("r2w.server");
			internalServerUrl = server;
			// the external is read from a second setting
			externalServerUrl = settingsService.getSystemSetting("r2w.server.external");
		} catch (SystemSettingsException e) {
			logger.warn("error getting systemsettings: ", e);
		}

		DocumentPair documentPair_server = new DocumentPair();
		documentPair_server.setDocumentPairKey("server");
		documentPair_server.setDocumentPairValue(server);

		DocumentPair documentPair_catalog = new DocumentPair();
		documentPair_catalog.setDocumentPairKey("catalog");
		documentPair_catalog.setDocumentPairValue(request.getQuery().getCatalogName());

		DocumentPair documentPair_user = new DocumentPair();
		documentPair_user.setDocumentPairKey("user");
		documentPair_user.setDocumentPairValue(requestor.getName());

		DocumentPair documentPair_datetime = new DocumentPair();
		documentPair_datetime.setDocumentPairKey("DateTime");
		Date date= new Date();
		// A single S prints milliseconds without zero padding, so 5 ms appears as ,5; the zone id
		// is appended after a space.
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,S"); 
		df.setTimeZone(TimeZone.getDefault()); 
		documentPair_datetime.setDocumentPairValue(df.format(date) + " " + df.getTimeZone().getID());

		documentPairs.getDocumentPair().add(documentPair_search);
		documentPairs.getDocumentPair().add(documentPair_server);
		documentPairs.getDocumentPair().add(documentPair_catalog);
		documentPairs.getDocumentPair().add(documentPair_user);
		documentPairs.getDocumentPair().add(documentPair_datetime);

		documentInformation.setDocumentPairs(documentPairs);
		source.getDocumentInformation().add(documentInformation);

		/* Build Metadata(columns) */
		Columns columns = new Columns();
		List<String> columnNames = response.getColumnHeaders();

		// remove the appended id columns, as we are returning the ids separately in every record
		int columnHeaderCount = columnNames.size();
		columnNames.remove(columnHeaderCount - 1);
		columnNames.remove(columnHeaderCount - 2);
		columnNames.remove(columnHeaderCount - 3);

		List<String> keywordHeaders = null;
		boolean evaluateInternalUrl = false;
		boolean evaluateExternalUrl = false;
		boolean evaluateContentInternalUrl = false;
		boolean evaluateContentExternalUrl = false;

		// work the column headers
		for (String columnName : columnNames) {
			// The title, name and extension aliases are carried only as trailing row fields and
			// get no column of their own.
			if (columnName.equalsIgnoreCase(SearchBuilderConstants.TITLE_ALIAS)
					|| columnName.equalsIgnoreCase(SearchBuilderConstants.NAME_ALIAS)
					|| columnName.equalsIgnoreCase(SearchBuilderConstants.EXTENSION_ALIAS)) {
				continue;
			}
			
			// keywords
			if (columnName.equalsIgnoreCase(SearchBuilderConstants.HEADER_KEYWORD)) {
				
				// build the column header for each keywordname
				Map<Integer, Map<String, List<String>>> keyword = response.getKeyword();
				// Each keyword name becomes its own string column, placed where the keyword header
				// stood. keywordHeaders being non-null afterwards is what marks keywords as
				// present.
				keywordHeaders = response.getAllKeywordNamesAsColumnHeaders(keyword);
				for (String keywordHeader : keywordHeaders) {
					Column column = new Column();
					column.setName(keywordHeader);
					column.setString("");
					columns.getColumn().add(column);
				}
				continue;
			}
			
			// skip subquery necessary to return the pubprofilename
			if (columnName.equalsIgnoreCase(Relation.RelationName.pubprofilename.name())) {
				continue;
			}
			
			// get the ReturnFieldName enum value
			ReturnField.ReturnFieldName returnFieldName;
			String datatype;
			// valueOf throws IllegalArgumentException for any remaining header whose lowercase
			// form is not a ReturnFieldName constant.
			returnFieldName = ReturnField.ReturnFieldName.valueOf(columnName.toLowerCase());
			// URL fields get no column here; they are only flagged, and their columns are appended
			// after all others in the same fixed order used when each row's URLs are added.
			if (returnFieldName == ReturnField.ReturnFieldName.url_land_internal) {
				evaluateInternalUrl = true;
				continue;
			} else if (returnFieldName == ReturnField.ReturnFieldName.url_land_external) {
				evaluateExternalUrl = true;
				continue;
			} else if (returnFieldName == ReturnField.ReturnFieldName.url_content_internal) {
				evaluateContentInternalUrl = true;
				continue;
			} else if (returnFieldName == ReturnField.ReturnFieldName.url_content_external) {
				evaluateContentExternalUrl = true;
				continue;
			} else {

				// get the datatype for regular columns
				datatype = returnFieldName.getDatatype();
				Column column = new Column();
				column.setName(columnName);
				// Any datatype other than string, ignoring case, yields a column with an empty
				// Number.
				if (datatype.equalsIgnoreCase("string")) {
					column.setString("");
				} else {
					Number number = new Number();
					column.setNumber(number);
				}
				columns.getColumn().add(column);
			}
		}

		// add url columns
		if (evaluateInternalUrl) {
			Column column = new Column();
			column.setName(ReturnField.ReturnFieldName.url_land_internal.name());
			column.setString("");
			columns.getColumn().add(column);
		}
		if (evaluateExternalUrl) {
			Column column = new Column();
			column.setName(ReturnField.ReturnFieldName.url_land_external.name());
			column.setString("");
			columns.getColumn().add(column);
		}
		if (evaluateContentInternalUrl) {
			Column column = new Column();
			column.setName(ReturnField.ReturnFieldName.url_content_internal.name());
			column.setString("");
			columns.getColumn().add(column);
		}
		if (evaluateContentExternalUrl) {
			Column column = new Column();
			column.setName(ReturnField.ReturnFieldName.url_content_external.name());
			column.setString("");
			columns.getColumn().add(column);
		}
		
		// capture the presence of keywords and pubprofilenames
		boolean hasKeywords = (keywordHeaders != null);
		// contains uses equals, so only a header exactly equal to the enum name counts.
		boolean hasPubprofileNames = columnNames.contains(Relation.RelationName.pubprofilename.name());
		
		// finish up the metadata structure
		metadata.setSource(source);
		metadata.setColumns(columns);
		table.setMetadata(metadata);

		/* building Data/r elements of RTX model */
		Data data = new Data();
		List<List<String>> dataRows = response.getResults();
		for (List<String> aRecord : dataRows) {
			// get each row representing a result
			R r = new R();

			// capture the needed ids to potential build up a URL in the result structure
			int i = 0;
			// Each record is expected to end with six appended fields: title, name, extension,
			// then the document, version and publication ids.
			int countOfDataPerRecord = aRecord.size();
			String keyString = "";
			// The ids stay -1 if a record has fewer than three fields, and -1 is then used in the
			// lookups and URLs.
			int docId = -1;
			int verId = -1;
			int pubId = -1;
            // With 10 fields, indices 0 to 3 are returned as values, 4 to 6 are skipped, and 7 to
            // 9 are parsed as ids. An id that is not an integer makes parseInt throw
            // NumberFormatException.
            for (String aData : aRecord) {
            	// cycle through returned columns
                if (i < countOfDataPerRecord - 6) {
                	// return the data itself
                	r.getV().add(aData);
                } else if (i < countOfDataPerRecord - 3) {
                	// skip the appended title, name and extension fields
                } else {
                	// capture the last 3 ids for internal processing
         			if (i == countOfDataPerRecord - 3)
         				docId = Integer.parseInt(aData);
         			if (i == countOfDataPerRecord - 2)
         				verId = Integer.parseInt(aData);
         			if (i == countOfDataPerRecord - 1) 
         				pubId = Integer.parseInt(aData);
         			
         			// build the key string and put it at the end
                	keyString = keyString + ":" + aData;
                	// Each id is prefixed with a colon, and the leading colon is cut at the last
                	// field, so ids 12, 3 and 7 give the key 12:3:7.
                	if (i == countOfDataPerRecord - 1)
                		r.setK(keyString.substring(1));
                }
                i++;
            }
            
            // evaluate keywords and pubprofilenames
			if (hasKeywords && !hasPubprofileNames) {
				// When only one of keyword and profile-name data is present, it is appended
				// directly after the row values.
				evaluateKeywordElement(response, keywordHeaders, r, docId);
			}
			if (hasPubprofileNames && !hasKeywords) {
				evaluatePubprofileNameElement(response, r, pubId);
			}
			if (hasPubprofileNames && hasKeywords) {
				// they need to be in the right order
				int keywordIndex = columnNames.indexOf(Relation.RelationName.keyword.name());
				int pubprofileNameIndex = columnNames.indexOf(Relation.RelationName.pubprofilename.name());
				if (keywordIndex < pubprofileNameIndex) {
					evaluateKeywordElement(response, keywordHeaders, r, docId);
					evaluatePubprofileNameElement(response, r, pubId);
				} else {
					evaluatePubprofileNameElement(response, r, pubId);
					evaluateKeywordElement(response, keywordHeaders, r, docId);
				}
				
			}

			// evaluate the generated url fields
			if (evaluateInternalUrl) {
				// page 3 is hardcoded
				String url = internalServerUrl + "/land?C=" + StringUtil.encodeUrlParameter(request.getQuery().getCatalogName()) + "&page=3&R=" + docId;
				r.getV().add(url);
			}
			if (evaluateExternalUrl) {
				// page 3 is hardcoded
				String url = externalServerUrl + "/land?C=" + StringUtil.encodeUrlParameter(request.getQuery().getCatalogName()) + "&page=3&R=" + docId;
				r.getV().add(url);
			}
			if (evaluateContentInternalUrl) {
				// the content search itself is hardcoded
				String url = internalServerUrl + "/services/content/search?documentId=" + docId + "&catalog=" + StringUtil.encodeUrlParameter(request.getQuery().getCatalogName());
				r.getV().add(url);
			}
			if (evaluateContentExternalUrl) {
				// the content search itself is hardcoded
				String url = externalServerUrl + "/services/content/search?documentId=" + docId + "&catalog=" + StringUtil.encodeUrlParameter(request.getQuery().getCatalogName());
				r.getV().add(url);
			}
			data.getR().add(r);
		}
		table.setData(data);

		long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
		logger.debug("time taken(ms) to render RTX response: " + totalTime);
        logger.debug("generate RTX response complete!!!");

		return table;
	}

	/**
	 * Scans the entries linearly and appends the first value whose key equals pubId; nothing is
	 * appended when no key matches. A null name is appended as the text null because of the string
	 * concatenation.
	 */
	private void evaluatePubprofileNameElement(SearchResponse response, R r, int pubId) {
		//get the map of profile ids and names
		Map<Integer, String> pubprofileNames = response.getPubprofileNames();
		
		Iterator it = pubprofileNames.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pair = (Map.Entry)it.next();
	        if (pair.getKey().equals(new Integer(pubId))) {
	        	r.getV().add("" + pair.getValue());
	        	break;
	        }
	    }
		
	}

	private void evaluateKeywordElement(SearchResponse response, List<String> keywordHeaders, R r, int docId) {
		// get a distinct list of keyword names
		List<String> keywords = response.getAllKeywordNames(keywordHeaders);
		for (String aKeywordName : keywords) {
			// the entry for this document and this keywordname would be the concatenation of all values, separated by paragraph symbols
			String rowValue = "";
			List<String> values = response.getKeywordValuesByKeywordNameAndDoc(response.getKeyword(), aKeywordName, docId);
			for (String aValue : values) {
				rowValue = rowValue + "\u2029" + aValue;
			}
			// strip the leading separator
			if (rowValue.startsWith("\u2029"))
				rowValue = rowValue.substring("\u2029".length());
			r.getV().add(rowValue);
		}		
	}

	/**
	 * A new JAXBContext is created on every call. On JAXBException the error is logged and an
	 * empty string is returned instead of throwing.
	 */
	public static String jaxbObjectToXML(SearchRequest request) {
		String theXML = "";
		try {
			JAXBContext context = JAXBContext.newInstance(SearchRequest.class);
			Marshaller m = context.createMarshaller();
			// for getting nice formatted output
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			// Write to StringWriter
			StringWriter writer = new StringWriter();
			m.marshal(request, writer);
			theXML = writer.toString();
		} catch (JAXBException e) {
			logger.error("jaxbObjectToXML Fail", e);
		}
		return theXML;
	}

	/**
	 * Works like the request variant but marshals a Table, again returning an empty string on
	 * failure.
	 */
	public static String jaxbObjectToXML(Table table) {
		String theXML = "";
		try {
			JAXBContext context = JAXBContext.newInstance(Table.class);
			Marshaller m = context.createMarshaller();
			// for getting nice formatted output
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

			// Write to StringWriter
			StringWriter writer = new StringWriter();
			m.marshal(table, writer);
			theXML = writer.toString();
		} catch (JAXBException e) {
			logger.error("jaxbObjectToXML Fail", e);
		}
		return theXML;
	}

}
