/*
 * Holds the string fragments from which search queries are assembled. These are separators and
 * keywords padded with spaces for direct concatenation, table names with their one-letter aliases,
 * column names, and ready-made clauses. Being interface fields, all of them are implicitly public,
 * static and final.
 */
package com.rensafen.r2w.dql.search;

/**
 * 
 * constants used in the SearchBuilder classes
 * 
 */
public interface SearchBuilderConstants {

	/* String constants */

	public final static String COLON = ":";
	public final static String PERIOD = ".";
	/**
	 * Padding is part of each value: COMMA, EQUAL, AND and the clause keywords carry their own
	 * spaces, so concatenation needs no extra blanks.
	 */
	public final static String COMMA = ", ";
	public final static String EQUAL = " = ";
	public final static String SINGLE_QUOTE = "'";
	public final static String AND = " and ";
	
	public final static String SELECT = " select ";
	public final static String FROM = " from ";
	public final static String WHERE = " where ";
	public final static String BLANK = " ";
	public final static String OPEN_PARAN = " ( ";
	public final static String CLOSE_PARAN = " ) ";
	public final static String NOT = "!";
	
	public final static String PUBLICATION = "publication";
	public final static String VERSION = "version";
	public final static String DOCUMENT = "document";
	public final static String FOLDER = "folder";
	/**
	 * Aliases start with a space so they can follow a table name directly, so PUBLICATION +
	 * PUBLICATION_ALIAS gives publication p.
	 */
	public final static String PUBLICATION_ALIAS = " p";
	public final static String VERSION_ALIAS = " v";
	public final static String DOCUMENT_ALIAS = " d";
	public final static String FOLDER_ALIAS = " f";

	/**
	 * The period forms prefix a column, so VERSION_ALIAS_PERIOD + TITLE gives v.title.
	 */
	public final static String PUBLICATION_ALIAS_PERIOD = " p.";
	public final static String VERSION_ALIAS_PERIOD = " v.";
	public final static String DOCUMENT_ALIAS_PERIOD = " d.";
	public final static String FOLDER_ALIAS_PERIOD = " f.";

	public final static String AUTHOR = "author";
	public final static String DATE = "createdate";
	public final static String DESCRIPTION = "description";
	public final static String NAME = "name";
	public final static String SIZE = "filesize";
	public final static String FORMAT = "extension";
	public final static String SUBJECT = "subject";
	public final static String TITLE = "title";
	public final static String FOLDER_PATH = "path";
	public final static String ID = "id";
	public final static String PUBLICATIONID = "publicationid";
	public final static String VERSIONID = "versionid";
	public final static String DOCUMENTID = "documentid";
	public final static String FOLDERID = "folderid";	

	/**
	 * Both APPEND clauses start with and, so they can only follow an existing where condition.
	 */
	public final static String APPEND_FILTER_ACTIVE_DOCS = " and d.status != 5 ";
	public final static String APPEND_LATEST_VERSION= " and p.default_version = v.id ";
	public final static String DOCUMENT_ID_ALIAS= " as docid ";
	public final static String VERSION_ID_ALIAS= " as verid ";
	public final static String PUBLICATION_ID_ALIAS= " as pubid ";
	public final static String DOC_ID_ALIAS= "docid";
	public final static String VER_ID_ALIAS= "verid";
	public final static String PUB_ID_ALIAS= "pubid";
	/**
	 * These three aliases match those assigned in APPEND_URL_NAME_FIELDS, and RTXOutputGenerator
	 * skips them when building columns.
	 */
	public final static String TITLE_ALIAS= "version_title";
	public final static String NAME_ALIAS= "publication_name";
	public final static String EXTENSION_ALIAS= "document_extension";	
	public final static String PROFILE_ID= "pubprofileid"; 
	public final static String APPEND_URL_NAME_FIELDS = " v.title as version_title, p.name as publication_name, d.extension as document_extension "; 
	public final static String HEADER_KEYWORD = "keyword";
	public final static String HEADER_PUBPROFILENAME = "pubprofilename";
	public final static String KEYWORD_FROM_CLAUSE = ", keywordname k, keywordvalue kv, documentkeyword dk ";
	public final static String KEYWORD_WHERE_CLAUSE = " and k.id = kv.keywordnameid and dk.keywordvalueid = kv.id and dk.documentid = d.id ";
	public final static String KEYWORDNAME = "keywordname";
	public final static String KEYWORDNAME_ALIAS = "k";
	public final static String KEYWORDVALUE = "keywordvalue";
	public final static String KEYWORDVALUE_ALIAS = "kv";
	public final static String DOCUMENTKEYWORD = "documentkeyword";
	public final static String DOCUMENTKEYWORD_ALIAS = "dk";
	public final static String KEYWORDNAME_NAME = "name";
	public final static String KEYWORDVALUE_VALUE = "value";

	/**
	 * The clause opens a subquery with d.id in( and ends with and, so the caller must append a
	 * condition and close the parenthesis.
	 */
	public final static String KEYWORD_BIND_CLAUSE = 
			"d.id in(select dk.documentid from documentkeyword dk, keywordname k, keywordvalue kv "
			+ " where k.id = kv.keywordnameid and dk.keywordvalueid = kv.id and ";
	/**
	 * The value ends with an opening quote, so a value and a closing SINGLE_QUOTE must follow.
	 */
	public final static String DOCUMENT_EXTENSION = "d.extension = '";

	public final static String CONTENT_FORMAT_DEFAULT = "default";

	/**
	 * desc binds only to docid, so rows are ordered by publication and version ascending, then by
	 * document id descending.
	 */
	public final static String ORDER_BY_CLAUSE = " order by pubid, verid, docid desc ";
}
