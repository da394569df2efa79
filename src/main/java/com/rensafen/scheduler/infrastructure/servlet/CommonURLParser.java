/*
 * Parses path info and a query string into key/value pairs that are checked against allowed URL
 * forms, each form an array of key names that must all appear. The first key seen picks the form,
 * and later keys must belong to it and must not repeat. Query pieces starting with an underscore
 * skip these checks and are kept raw as pass-through pieces. Subclasses supply the forms and
 * convert each value. processURL must run before values are read, and because the parsed state
 * lives in fields, one instance serves one request at a time.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.collections.CollectionUtil;
import com.rensafen.scheduler.infrastructure.logging.Versions;
import com.rensafen.scheduler.infrastructure.servlet.exception.BadRequestFormatException;
import com.rensafen.scheduler.infrastructure.servlet.exception.EmptyRequestException;
import com.rensafen.scheduler.infrastructure.servlet.exception.InvalidComponentValueException;
import com.rensafen.scheduler.infrastructure.servlet.exception.MalformedURLComponentException;
import com.rensafen.scheduler.infrastructure.servlet.exception.MissingEncodingException;
import com.rensafen.scheduler.infrastructure.servlet.exception.MissingInformationException;
import com.rensafen.scheduler.infrastructure.servlet.exception.UnexpectedURLComponentException;
import com.rensafen.scheduler.infrastructure.text.Escape;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public abstract class CommonURLParser implements RequestContext {

    static final String COPYRIGHT_MESSAGE =  Versions.registerCopyright(CommonURLParser.class, "(C) Copyright 2005-2015 Example Software Corp.");
    static final String ID = Versions.registerId(CommonURLParser.class, "$Id: CommonURLParser.java 80333 2015-01-01 21:40:00Z devuser $");

    public static final String PATHINFO_SEPARATOR = "/";
    public static final String QUERYINFO_SEPARATOR = "&";
	public static final String QUERYPATH_SEPARATOR = "?";
	private static final String QUERYINFO_ENCODING = "UTF-8";
    public static final String KEYVALUE_SEPARATOR = "=";
	
	private static final String PASSTHRU_PREFIX = "_";
    
    /**
     * Escaped so the separator matches literally; Pattern.split keeps a leading empty piece and
     * drops trailing ones, so "/a=1/" gives "" and "a=1".
     */
    private static final Pattern PATHINFO_SPLITTER = Pattern.compile(Escape.REGEX.escape(PATHINFO_SEPARATOR));
    private static final Pattern QUERYINFO_SPLITTER = Pattern.compile(Escape.REGEX.escape(QUERYINFO_SEPARATOR));
    
	private final List passThroughPieces = new ArrayList();
	
	private final Map values = new TreeMap();
	
	/**
	 * Chosen by the first ordinary key; it carries over from path parsing into query parsing and
	 * is reset only by processURL.
	 */
	private String[] selectedForm;
	
	/**
	 * The path is parsed first, so a path key picks the form. Example: with forms {{job,run}},
	 * path "/job=7" and query "run=3&_p=x" give job=7, run=3 and pass-through _p=x; without the
	 * query, a MissingInformationException lists run.
	 */
	public void processURL(final String pathInfo, final String queryInfo) throws BadRequestFormatException {
		values.clear();
		passThroughPieces.clear();
		selectedForm = null;
		
		if (pathInfo != null)
			parseInfoPieces(PATHINFO_SPLITTER.split(pathInfo), true, false, false);
		
		if (queryInfo != null)
			parseInfoPieces(QUERYINFO_SPLITTER.split(queryInfo), false, true, true);
		
		// Reached when no ordinary key was given, for example when there are only pass-through
		// pieces.
		if (selectedForm == null)
			throw new EmptyRequestException(null);
		
		if (values.size() < selectedForm.length) {
			List missing = new ArrayList(Arrays.asList(selectedForm));
			missing.removeAll(values.keySet());
			throw new MissingInformationException(null, missing);
		}
	}
	
	/**
	 * Each inner array lists the key names of one accepted URL; every one of them must be
	 * supplied.
	 */
	protected abstract String[][] getAllowedUrlForms();
	
    protected void parseInfoPieces(final String[] infoPieces, final boolean formOrderImportant, final boolean gatherPassThroughPieces, final boolean decodeUrl) throws MalformedURLComponentException, UnexpectedURLComponentException {
    	String[] keyValue;
		String key;
		Object value;
		String[] candidateForm;
		int formPartIndex = 0;
		
    	final String[][] allowedUrlForms = getAllowedUrlForms();
    	
        info: for (int pieceIndex=0; pieceIndex<infoPieces.length; pieceIndex++) {
        	String rawPiece = infoPieces[pieceIndex];
    		
    		// Empty pieces come from leading or doubled separators.
    		if (rawPiece.length() <= 0)
        		continue info;
        
    		if (gatherPassThroughPieces && rawPiece.startsWith(PASSTHRU_PREFIX))
        		passThroughPieces.add(rawPiece);
        	else {
                keyValue = getKeyValue(rawPiece);
    			key = decodeUrl? decodeUrl(keyValue[0]) : keyValue[0];
    			
    			// Runs only until a form is chosen; the first allowed form containing the key
    			// wins.
    			for (int formIndex=0; selectedForm == null && formIndex < allowedUrlForms.length; formIndex++) {
	    			candidateForm = allowedUrlForms[formIndex];
	    			if ((formOrderImportant && key.equals(candidateForm[0])) || search(candidateForm, key) >= 0)
	    				selectedForm = candidateForm;
	    		}
    			
	    		// && binds tighter than ||, so the key fails when no form was chosen, or when it
	    		// is not the form's next entry in path order and is either repeated or absent from
	    		// the form. formPartIndex advances only for path pieces, because for the query the
	    		// left operand is already true.
	    		if (selectedForm == null || (!formOrderImportant || !key.equals(selectedForm[formPartIndex++])) && (values.containsKey(key) || search(selectedForm, key) < 0))
	    			throw new UnexpectedURLComponentException(null, key);
	    		
	    		// The value is decoded for the query only, then converted by the subclass before
	    		// it is stored.
	    		value = validateValue(key, decodeUrl? decodeUrl(keyValue[1]) : keyValue[1]);
	    		values.put(key, value);
        	}
        }
    }
	
	/**
	 * Splits at the first "=" only: "a=b=c" gives key a and value b=c, while "a=" gives an empty
	 * value.
	 */
	private String[] getKeyValue(final String piece) throws MalformedURLComponentException {
		final String[] keyValue = piece.split(KEYVALUE_SEPARATOR, 2);
		if (2 != keyValue.length)
			throw new MalformedURLComponentException(null, piece);
		return keyValue;
	}
	
	protected abstract Object validateValue(final String keyName, final String keyValue) throws InvalidComponentValueException;
	
	/**
	 * "42" gives 42; "4x" or an out-of-range number raises InvalidComponentValueException with the
	 * cause attached.
	 */
	protected Long getLongValue(final String value) throws InvalidComponentValueException {
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException e) {
			throw new InvalidComponentValueException(e, value);
		}
	}
	
	protected String getStringValue(final String value) {
		return value;
	}
	
	private static int search(final String[] array, final String key) {
		for (int i=0; i<array.length; i++) {
    		if (key.equals(array[i]))
    			return i;
    	}
		return -1;
	}
	
	protected Object getValue(final String key) {
		return values.get(key);
	}
	
	public List getPassThroughPieces() {
		return CollectionUtil.unmodifiableList(passThroughPieces);
	}
	
	protected static String encodeUrl(final String value) {
		try {
			return URLEncoder.encode(value, QUERYINFO_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new MissingEncodingException(e, QUERYINFO_ENCODING);
		}
	}
	
	/**
	 * Turns "+" into a space and "%2F" into "/"; MissingEncodingException is unchecked, since no
	 * throws clause names it.
	 */
	protected static String decodeUrl(final String value) {
		try {
			return URLDecoder.decode(value, QUERYINFO_ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new MissingEncodingException(e, QUERYINFO_ENCODING);
		}
	}
	
	public String toString() {
		return new StringBuffer("[Values: ").append(values).append("; Pass-through: ").append(passThroughPieces).append(']').toString();
	}
	
	/**
	 * Joins key=value pairs with "/" and appends extras after "?" joined by "&", without encoding
	 * anything and ignoring surplus names or values. Example: names {job,run}, values {7,3} and
	 * extras [_p=x] give "job=7/run=3?_p=x".
	 */
	public static String buildURL(String[] keyNames, String[] values, List extraBits) {
		StringBuffer buf = new StringBuffer();
		if (keyNames != null && values != null) {
			String key;
			String value;
			for (int i=0, pieceCount=Math.min(keyNames.length, values.length)
						; i<pieceCount
						; i++) {
				
				key = keyNames[i];
				value = values[i];
				
				buf.append(key).append(KEYVALUE_SEPARATOR).append(value);
				if ((i+1) < pieceCount)
					buf.append(PATHINFO_SEPARATOR);
			}
		}
		if (extraBits != null && !extraBits.isEmpty()) {
			buf.append(QUERYPATH_SEPARATOR);
			for (Iterator i=extraBits.iterator(); i.hasNext();) {
				String extraBit = i.next().toString();
				buf.append(extraBit);
				if (i.hasNext())
					buf.append(QUERYINFO_SEPARATOR);
			}
		}
		return buf.toString();
	}
	
	private static final String[] EMPTY_ARRAY = new String[0];
	/**
	 * Null or empty input gives the shared empty array; "/a/b" gives "", "a" and "b".
	 */
	public static String[] splitPathInfo(final CharSequence pathInfo) {
		if (pathInfo == null || pathInfo.length() == 0)
			return EMPTY_ARRAY;
		return PATHINFO_SPLITTER.split(pathInfo);
	}
	
}
