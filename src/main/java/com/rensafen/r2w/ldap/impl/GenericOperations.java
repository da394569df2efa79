/*
 * Looks up people, groups and group members in one LDAP directory described by an LdapSourceBO,
 * and checks passwords by binding as the user. Lookup methods build filters from the source's
 * object classes and attribute names and pass them to the search overloads. Those open a read-only
 * context from the shared LdapTemplate, wrap it in a GenericSearchExecutor and pick a person,
 * group or group-member mapper from the isUser flag and how many attributes were requested. DN
 * resolution goes through searchUsers, which binds with the source's bind DN on a context of its
 * own. The attribute arrays built in the constructor are reused by every search, and the search
 * helpers close the contexts they open in finally blocks.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.r2w.infrastructure.exception.service.LdapException;
import com.rensafen.r2w.infrastructure.exception.service.LdapGroupEmptyException;
import com.rensafen.r2w.infrastructure.exception.service.LdapServiceException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapConnectivityException;
import com.rensafen.r2w.infrastructure.exception.service.RWLdapException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.ldap.GroupDBO;
import com.rensafen.r2w.ldap.LDAPConstants;
import com.rensafen.r2w.ldap.LdapDirContextFactory;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.ldap.api.R2WLdapOperations;
import com.rensafen.r2w.util.StringUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

import org.springframework.ldap.CommunicationException;
import org.springframework.ldap.SizeLimitExceededException;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.AttributesMapperCallbackHandler;
import org.springframework.ldap.core.CollectingNameClassPairCallbackHandler;
import org.springframework.ldap.core.ContextSource;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.SearchExecutor;
import org.springframework.ldap.core.support.AbstractContextSource;
import org.springframework.ldap.filter.AndFilter;
import org.springframework.ldap.filter.EqualsFilter;
import org.springframework.ldap.filter.OrFilter;
import org.springframework.ldap.filter.WhitespaceWildcardsFilter;
import org.springframework.util.StringUtils;

/**
 * Provides generic LDAP Operations using LDAP queries.
 */
class GenericOperations implements LDAPConstants, R2WLdapOperations {

	/**
	 * Name of a JVM system property read by authenticate; when it is set to "true", a doubled
	 * backslash in front of a quote in the bind DN is collapsed to one.
	 */
	private static final String COM_REDWOOD_R2W_LDAP_IMPL_BROKEN_QUOTES = "com.rensafen.r2w.ldap.impl.brokenQuotes";
	
	/**
	 * At run time this is two characters, a backslash and a quote; authenticate uses it as the
	 * replacement for SLASH_SLASH_DOUBLEQUOTE.
	 */
	private final static String SLASH_DOUBLEQUOTE = "\\\"";	
	/**
	 * At run time this is three characters: two backslashes and a quote.
	 */
	private final static String SLASH_SLASH_DOUBLEQUOTE = "\\\\\"";
	
    private static Logger logger = LoggerFactory.getRegisteredLogger( GenericOperations.class, "(C) Copyright 2014-2017 Example Vendor, Sampletown", "$Id$" );

    protected LdapTemplate template = null; // The connection to the LDAP server
    protected LdapSourceBO source = null; // The LDAP BO
    /**
     * User attributes asked for in person searches, in the order full name, email, signon, read
     * from the source once at construction.
     */
    protected String[] searchAttributesUser = null;
    /**
     * Two group attributes; the private search treats any attribute array longer than one as a
     * group search and maps entries with GroupAttributeMapper.
     */
    private String[] searchAttributesGroup = null;

    /**
     * A one-element array holding only the member attribute; its length of one is what sends the
     * private search down the group-member branch instead of the group branch.
     */
    protected String[] searchAttributeGroupMember = null;

    /**
     * Shared filter template: {0} is the object class, {1} the attribute and {2} a value that must
     * already be filter-encoded, because MessageFormat inserts it as is; person, uid, jdoe gives
     * (&(objectClass=person)(uid=jdoe)).
     */
    private static MessageFormat ldapSearch = new MessageFormat("(&(objectClass={0})({1}={2}))");

    /**
     * Keeps the source and the shared template, and builds the three attribute arrays from the
     * source's getters once, so they hold the names those getters returned at construction time.
     */
    GenericOperations( LdapSourceBO source, LdapTemplate template )
    {
        this.source = source;
        this.template = template;
        
        this.searchAttributesUser = new String[] {source.getUserFullNameAtt(), source.getUserEmailAtt(), source.getSignonAtt()};
        this.searchAttributesGroup = new String[] {source.getGroupNameAtt(), source.getGroupMemberAtt()};
        this.searchAttributeGroupMember = new String[] { source.getGroupMemberAtt() };
    }
    
    @Override
    public LdapTemplate getLdapTemplate()
    {
        return template;
    }

    @Override
    public List findPersonBySignon(String signon) {
        logger.debug("call findPersonBySignon with signon=" + signon);
        
        AndFilter filter = new AndFilter();
        filter.and(new EqualsFilter("objectclass", this.source.getUserObjectClass()));
        filter.and(new EqualsFilter(this.source.getSignonAtt(), signon));

        return this.search(filter.encode(), this.searchAttributesUser, true );
    }
    
    @Override
    public List findEnabledPersonBySignon(String signon) throws RWLdapException
    {
    	logger.debug("call findEnabledPersonBySignon with signon=" + signon);
    	// No enabled-state check happens here; the result is exactly what findPersonBySignon
    	// returns.
    	return findPersonBySignon( signon );
    }
    
    /**
     * Checks a password by binding to the server as dn on a new context source and opening a
     * read-only context. It returns false without contacting the server when the server URL or the
     * password is missing, returns true once the bind succeeds, and logs and rethrows any other
     * failure, a rejected password included, wrapped in a plain Exception.
     */
    @Override
    public boolean authenticate(String dn, String password) throws Exception 
    {
    	boolean authenticated = false;

        try {
                    	
        	// Without a server URL no bind can be tried, so the answer is false rather than an
        	// error.
        	if ( this.source.getServerUrl() == null || this.source.getServerUrl().length()  <= 0)
        	{
        		return false;
        	}
        	// An empty password would result in an anonymous bind, which always succeeds
        	if ( password == null || password.length() == 0 )
        	{
        		return false;
        	}
        	// A fresh context source for each call keeps the user's credentials out of the shared
        	// template, whose context uses the configured bind identity.
        	AbstractContextSource ldap = LdapDirContextFactory.CreateContextSource(this.source.isKrb5Ldap(), this.source.getKrb5Kdc(), this.source.getKrb5Realm());
        	ldap.setReferral("follow");
        	ldap.setUrl(this.source.getServerUrl());
        	
        	if(logger.isDebugEnabled()){
        		logger.debug("Ldap server URL: " + this.source.getServerUrl() );
        		logger.debug("DN: " + dn);
        	}
        	
        	if(dn.startsWith("ldap://") || dn.startsWith("ldaps://"))
        	{
        		logger.debug("Parsing dn: " + dn);

        		if(dn.indexOf("," + this.source.getBaseDN()) != -1)
        		{
        		    
        		    if(logger.isDebugEnabled()){
        		        logger.debug("Found baseDN: " + this.source.getBaseDN());
        		    }
        		    
        			// The base DN suffix is dropped here because setBase below supplies it to the
        			// context source.
        			dn = dn.substring(dn.indexOf("cn="), dn.indexOf("," + this.source.getBaseDN()));
        		}
        		else {
        			
                    if(logger.isDebugEnabled()){
                        logger.debug("BaseDN not found.  Parsing ldap dn: " + dn);
                    }
                    
        		    // Without the base DN in the URL, everything from "cn=" to the end is kept as
        		    // the bind name.
        		    dn = dn.substring(dn.indexOf("cn="));
        		}
        	}

        	if(logger.isDebugEnabled()){
        		logger.debug( "Authenticating dn: " + dn );
        		logger.debug("Ldap BaseDN: " + this.source.getBaseDN() );
        	}
        	
        	// Boolean.getBoolean is true only when the system property exists and equals "true",
        	// ignoring case.
        	if (Boolean.getBoolean(COM_REDWOOD_R2W_LDAP_IMPL_BROKEN_QUOTES))
        	{
        		logger.debug("Before fixing double quotes: " + dn);
        		
        		if (dn.indexOf(SLASH_SLASH_DOUBLEQUOTE)>-1)
        		{
        			// For example, the DN text cn=a\\"b becomes cn=a\"b.
        			dn = dn.replace(SLASH_SLASH_DOUBLEQUOTE, SLASH_DOUBLEQUOTE);
        		}
        		
        		logger.debug("After fixing double quotes: " + dn);
        	}
        	       	
        	ldap.setUserDn(dn);
        	ldap.setPassword(password);
        	ldap.setBase(this.source.getBaseDN());
        	
            try {
			    
			    // Builds the context source's environment from the URL, user DN, password and base
			    // set above. The LdapException thrown on failure is caught by the outer catch and
			    // wrapped again.
			    ldap.afterPropertiesSet();
            } catch (Exception e) {
				logger.error(e.getMessage(), e);
				LdapException ae = new LdapException( e );
				throw ae;
			}
            // This local template shadows the field, so the shared template and its credentials
            // stay untouched.
            LdapTemplate template = new LdapTemplate( ldap );
            template.setIgnorePartialResultException( true );
            DirContext readOnlyDirContext = null;
            try 
            {
                // Getting the read-only context performs the bind with dn and password; reaching
                // the next line means the server accepted them. The context is only needed for
                // that proof and is closed straight away.
                readOnlyDirContext = template.getContextSource().getReadOnlyContext();
                authenticated = true;
            }
            finally 
            {
                quietClose( readOnlyDirContext );
            }
        	
        	ldap = null;

        } 
        catch (Throwable t) {
            // Every failure after the early checks ends here, so callers tell a rejected password
            // from a success by the exception, not by a false result.
            logger.error(t.getMessage(), t);
			throw new Exception( t );
        }

        return authenticated;
    }

    @Override
    public List<Object> searchPersons(String dn, boolean impliedWildcardSearchEnabled) 
    {
        logger.debug( "searchPersons dn: " + dn + " impliedWildcardSearchEnabled: " + impliedWildcardSearchEnabled);
        
        boolean searchStringHasWildCards = false;
        
        AndFilter andFilter = new AndFilter();
        OrFilter orFilter = new OrFilter();

        andFilter.and(new EqualsFilter("objectclass", this.source.getUserObjectClass()));
        
        if ( impliedWildcardSearchEnabled )
        {
            orFilter.or(new WhitespaceWildcardsFilter(this.source.getUserFullNameAtt(), dn));
            orFilter.or(new WhitespaceWildcardsFilter(this.source.getSignonAtt(), dn));
        }
        else 
        {
        	searchStringHasWildCards = dn.indexOf("*") != -1;
        	// The second test only looks for ? when no * was found; either one is enough to switch
        	// to wildcard matching.
        	searchStringHasWildCards = searchStringHasWildCards? searchStringHasWildCards : dn.indexOf("?") != -1;

        	if ( searchStringHasWildCards )
        	{
        		// The wildcard characters are removed because the filter encodes its value, so a
        		// literal * left in would be matched as a character; for example "Jo*" becomes
        		// "Jo" and matches *Jo*.
        		dn = dn.replace("*", "").replace("?", "");
        		orFilter.or(new WhitespaceWildcardsFilter(this.source.getUserFullNameAtt(), dn));
                orFilter.or(new WhitespaceWildcardsFilter(this.source.getSignonAtt(), dn));
        	}
        	else 
        	{
                orFilter.or(new EqualsFilter(this.source.getUserFullNameAtt(), dn));
                orFilter.or(new EqualsFilter(this.source.getSignonAtt(), dn));
        	}
        }
        
        // The encoded result has the shape (&(objectclass=<user class>)(|(<full name
        // att>=...)(<signon att>=...))).
        andFilter.and(orFilter);
        
        // Starts as an empty list so callers get an empty list, not null, when the search throws.
        List<Object> list = new ArrayList<Object>();
        
        try 
        {
            list = this.search( andFilter.encode(), searchAttributesUser, true );
        } 
        catch (Exception e) 
        {
            logger.error("Error searching person with id " + dn, e);
        }

        return list;
    }

    @Override
    public String getDistinguishedNameForUserOrGroup( String signon ) throws RWLdapException, RWLdapConnectivityException {
	
		logger.debug("getDistinguishedNameForUserOrGroup signon: " + signon);
	
		String dn = null;
		
		dn = getDistinguishedNameUserOrGroup( signon, this.source.getUserObjectClass(), this.source.getSignonAtt());
		// The empty branch keeps a non-empty user result as it is; only the else branch does more
		// work.
		if ( dn != null && dn.length() != 0 )
		{
			;
		}
		else
		{
			dn = getDistinguishedNameUserOrGroup( signon, this.source.getGroupObjectClass(), this.source.getGroupNameAtt());
		}
		
		// Search results are named relative to the base DN, so the base is appended to form a full
		// DN.
		if ( dn != null)
		{
			dn = dn + "," + this.source.getBaseDN();
		}
	
        return dn;
        
    }

	/**
	 * Runs the shared filter template through searchUsers with the login id encoded and takes only
	 * the first hit, so further matches are ignored. It reduces the hit to its RDN and, when the
	 * name came back as an LDAP URL, trims it the same way authenticate trims a bind DN. The
	 * enumeration is closed in finally on both the normal and the failing path.
	 */
	private String getDistinguishedNameUserOrGroup(String loginid, String objectClass, String nameAttribute) throws RWLdapException, RWLdapConnectivityException {
        
        logger.debug("getDistinguishedNameUserOrGroup loginid:  " + loginid + " objectClass: " + objectClass + " nameAttribute:  " +  nameAttribute);

        // filterEncode escapes filter metacharacters, for example a*b becomes a\2ab, which
        // MessageFormat would otherwise insert unchanged.
        String filter = ldapSearch.format(new Object[]{ objectClass, nameAttribute, LdapEncoder.filterEncode( loginid ) } );
        logger.debug("sFilter - " + filter);
        
        String name = null;
        NamingEnumeration<SearchResult> results = null;
        
        try 
        {

			results = searchUsers( filter );
			if (results != null && results.hasMoreElements()) 
			{

				SearchResult result = results.nextElement();
				
				name = getRDNFromSearchResult(result);
				
				// JNDI names a result by a full URL when it is not relative to the search base,
				// for example one reached through a referral; such names are cut back to the part
				// from "cn=".
				if( name.startsWith("ldap://") || name.startsWith("ldaps://"))
				{
					logger.debug("DN before parsing:" + name);
					if(name.indexOf("," + this.source.getBaseDN()) != -1)
					{
						logger.debug("found a baseDN:" + this.source.getBaseDN());
						name = name.substring(name.indexOf("cn="), name.indexOf("," +this.source.getBaseDN()));				
					}
					else 
					{
						logger.debug("No baseDN parsing off ldap:" + name);
						name = name.substring(name.indexOf("cn="));				
					}
				
				}

			}
			return name;
			
        } 
        finally 
        {
            quietClose( results );
        }
    }
	
	/**
	 * Group 1 is one of the characters " ' or |, group 2 is the greedy text between it and the
	 * same character again, which must contain a slash. For example, cn="Sales/EMEA" yields
	 * Sales/EMEA.
	 */
	private final static Pattern quotedWithForwardSlash = Pattern.compile("([\"|'])(.*[/].*)(?:\\1)");
	
	/**
	 * Gets the RDN from a search result.
	 * If the RDN contains a quoted part with a '/' character, only that part is returned (without quotes).
	 * @param searchResult
	 * @return the RDN
	 */
	private String getRDNFromSearchResult(SearchResult searchResult)
	{
		String rdn = searchResult.getName();
		Matcher matcher = quotedWithForwardSlash.matcher(rdn);
		if(matcher.find())
		{
			rdn = matcher.group(2);
		}
		return rdn;
	}
	
    @Override
    public List<Object> searchPersonsByDistinguishedName(String dn) 
    {
        logger.debug( "searchPersonsByDistinguishedName dn: " + dn );
        
        AndFilter filter = new AndFilter();
        
        filter.and(new EqualsFilter("objectclass", this.source.getUserObjectClass() ));
        
        List<Object> list = null;
        try {
            
        	dn = encodeForNameSearch(dn);
            list = this.search( dn, filter.encode(), this.searchAttributesUser, true );
            
        } catch (Exception e) {
            // The logged id is the encoded form, with \2f in place of slashes.
            logger.error("Error searching by DN with id " + dn, e);
        }

		return list;
    }


    /**
     * Gets all attributes of a user.
     * 
     * @param personName
     *            - userName value
     * @return A Map of user's attributes. The map contains all
     *         attributes being read from LDAP server as is. Map keys are attribute names, map values are attribute values. User search is
     *         done based on attribute, defined by
     *         {@link LdapSourceBO#getUserSignonAttribute()}
     */
    @Override
    public Map<String, String> getPersonFullAttributes(String personName)
            throws LdapServiceException
    {
        logger
                .debug("call getPersonFullAttributes with signon = "
                        + personName);

        // This context is closed once the search below has finished.
        DirContext readOnlyDirContext = template.getContextSource().getReadOnlyContext();

        // This filter uses getUserSignonAttribute, not the getSignonAtt used by the other lookups.
        AndFilter filter = new AndFilter();
        filter.and(new EqualsFilter( "objectclass",
                this.source.getUserObjectClass() ));
        filter.and(new EqualsFilter(
                this.source.getUserSignonAttribute(), personName));

        // The two-argument executor sets no returning attributes, so the server sends every
        // attribute of the entry, searched from the source's base DN.
        GenericSearchExecutor executor = new GenericSearchExecutor( filter.encode(), readOnlyDirContext );
        CollectingNameClassPairCallbackHandler handler = new AttributesMapperCallbackHandler(
                new RawAttributeMapper() );

        try
        {
            template.search( executor, handler );
        }
        catch ( SizeLimitExceededException e )
        {
            logger.warn(
                    "Server size limit exceeded.  Returning accumulated results.",
                    e );
        }
        finally
        {
            quietClose( readOnlyDirContext );
        }

        List<Map<String, String>> list = handler.getList();

        // Zero matches and several matches both throw, so this method returns only when exactly
        // one entry was mapped; two entries sharing a signon, for example, raise the exception.
        if ( list.size() != 1 )
        {
            throw new LdapServiceException(
                    "The size returned from ldap when searching for a user was not one" );
        }

        return list.get( 0 );
    }

    @Override
    public List<Object> searchGroups( String dn, boolean isImpliedWildcardSearchEnabled ) 
    {
        logger.debug("searchGroups + dn: " + dn + ", isImpliedWildcardSearchEnabled: " + isImpliedWildcardSearchEnabled );
        
        boolean searchStringHasWildCards = false;

        AndFilter filter = new AndFilter();
        filter.and(new EqualsFilter("objectclass", this.source.getGroupObjectClass()));
        
        if ( isImpliedWildcardSearchEnabled ) 
        {
            filter.and(new WhitespaceWildcardsFilter(this.source.getGroupNameAtt(), dn));
        }
        else 
        {
            searchStringHasWildCards = dn.indexOf("*") != -1;
            searchStringHasWildCards = searchStringHasWildCards? searchStringHasWildCards : dn.indexOf("?") != -1;

            if ( searchStringHasWildCards )
            {
                dn = dn.replace("*", "").replace("?", "");
                filter.and(new WhitespaceWildcardsFilter(this.source.getGroupNameAtt(), dn));
            }
            else
            {
                filter.and(new EqualsFilter(this.source.getGroupNameAtt(), dn));
            }

        }
        filter.and(new WhitespaceWildcardsFilter(this.source.getGroupNameAtt(), dn));

        List<Object> list = null;
        
        try 
        {
            list = this.search(filter.encode(), this.searchAttributesGroup, false );
        } 
        catch (Exception e) 
        {
            logger.error("Error searching groups with id " + dn, e);
        }

        return list;
    }
    
    /**
     * Runtime wrapper for javax.naming.OperationNotSupportedException thrown during a search.
     */
    private static class RuntimeOperationNotSupportedException extends RuntimeException
    {
		private static final long serialVersionUID = 1L;
		
		public RuntimeOperationNotSupportedException( OperationNotSupportedException osne )
		{
			super( "Operation Not Supported: " + osne.getMessage(), osne );
		}
		
    }

    /**
     * Returns the one or more found result(s) according to the filter
     */
    protected List<Object> search( String baseDN, String filter, String[] searchAttributes, boolean isUser ) {
        
        logger.debug("search, baseDN: " + baseDN + ", filter: " + filter + ", attributes: " + Arrays.toString( searchAttributes ) );
        
        DirContext readOnlyDirContext = template.getContextSource().getReadOnlyContext();
        List<Object> searchResult = null;
        
        try 
        {
            GenericSearchExecutor executor = new GenericSearchExecutor(baseDN, filter, searchAttributes, readOnlyDirContext );
            searchResult = search(filter, searchAttributes, isUser, executor );
        } 
        finally 
        {
            quietClose( readOnlyDirContext );
        }
        
        return searchResult;
    }     

    /**
     * Returns the one or more found result(s) according to the filter
     */
    protected List<Object> search( String filter, String[] searchAttributes, boolean isUser ) {
        
        logger.debug("search, filter: " + filter + ", attributes: " + Arrays.toString( searchAttributes) );
        
        DirContext readOnlyDirContext = template.getContextSource().getReadOnlyContext();
        List<Object> searchResult = null;
        
        try 
        {
            GenericSearchExecutor executor = new GenericSearchExecutor(filter, searchAttributes, readOnlyDirContext );
            searchResult = search(filter, searchAttributes, isUser, executor );
        } 
        finally 
        {
            quietClose( readOnlyDirContext );
        }
        
        return searchResult;
    }         
    
    /**
     * subclass should override for LDAP specific DN encoding
     * @param encodedFilter (Distinguished Name)
     * @return encoded filter/search
     */
    protected String encodeForNameSearch( String encodedFilter )
    {
    	return encodedFilter.
    				replaceAll("/", "\\\\2f");
    }
            
    /**
     * Returns the one or more found result(s) according to the filter
     */
    private List<Object> search( String filter, String[] searchAttributes, boolean isUser, GenericSearchExecutor executor ) {
        
        CollectingNameClassPairCallbackHandler handler = null;
        if( isUser ) {
            handler = new AttributesMapperCallbackHandler(new PersonAttributeMapper(this.source, logger ));
            logger.debug("Begin ldap search");
            try {
                template.search(executor, handler );
            } catch (SizeLimitExceededException e) {
                logger.warn("Server size limit exceeded.  Returning accumulated results.", e);
            } 
            logger.debug("Ldap search complete");
            List<Object> list = handler.getList();
            if (logger.isDebugEnabled()) {
                logger.debug("Returned search results: " + list.size() );
            }
            return list;
        }
        else {
            // The group array has two entries and the member array one, which is how this test
            // tells the two kinds of group search apart.
            if( searchAttributes.length > 1 ) {
                handler = new AttributesMapperCallbackHandler(new GroupAttributeMapper(this.source, logger ));
                try {
                    template.search(executor, handler);
                } catch (SizeLimitExceededException e) {
                    // The same size-limit case is logged at info here and at warn for persons.
                    logger.info("Server size limit exceeded.  Returning accumulated results.", e);
                }
                List<Object> orig = handler.getList();
                List<Object> clean = new ArrayList<Object>();
                for(int i=0; i < orig.size(); i++){
                    GroupDBO group = (GroupDBO)orig.get(i);
                    if(group.getFullName() != null) {
                        clean.add(group);
                    } else {
                        // The exception object is only built to carry the filter into the log; it
                        // is never thrown, and the group is left out of the result.
                        logger.error("", new LdapGroupEmptyException( filter, null));
                    }
                    
                }
                return clean;
            }

            // Group member attribute mapper is registered to avoid usage of the default one (PersonAttributeMapper)
            GroupMembersAttributeMapper g = new GroupMembersAttributeMapper(this.source, logger);
            handler = new AttributesMapperCallbackHandler(g);
            // No size-limit catch here, so SizeLimitExceededException reaches the caller.
            template.search(executor, handler);
            List<Object> memberAttrs = handler.getList();
            /*
             * List is expected to be empty or have only one element.
             */
            if (memberAttrs.isEmpty()) {
                logger.error("Group was not found when searching for group members. Filter: " + filter + ". Attributes: " + Arrays.toString( searchAttributes) );
                return new ArrayList<>();
            }
            
            @SuppressWarnings("unchecked")
			List<Object> members = (List<Object>) memberAttrs.get(0);
            if (members.isEmpty()) {
                logger.debug("No group members were found in group. Filter: " + filter + ". Attributes: " + Arrays.toString( searchAttributes) );
            }
            return members;
        }
        
    }

    @Override
    public GroupDBO findGroup(String dn) {
        logger.debug("findGroup dn: " + dn);
        return (GroupDBO)template.lookup(encodeForNameSearch(dn), new GroupAttributeMapper(this.source, logger));
    }

    @Override
    public List getGroupsForPerson(String dn) {
    	
        logger.debug( "getGroupsForPerson dn: " + dn );
        
        List list = null;
    	
        if ( dn != null ){
	        AndFilter filter = new AndFilter();
	
	        filter.and(new EqualsFilter("objectclass", this.source.getGroupObjectClass()));
	        filter.and(new EqualsFilter(this.source.getGroupMemberAtt(), dn ));
	        
	        list = this.search(filter.encode(), this.searchAttributesGroup, false );
        }
        
		return list;
    }
    
    @Override
    public List getMembersForGroup(String dn){
        logger.debug("getMembersForGroup dn: " + dn);
        dn = encodeForNameSearch(dn);
        return this.search(dn, "(objectclass=*)", this.searchAttributeGroupMember, false );
    }

    @Override
    public String getDistinguishedName(String signon) throws RWLdapException, RWLdapConnectivityException {
        logger.debug("getDistinguishedName signon: " + signon);
        
        String filter = ldapSearch.format(new Object[]{this.source.getUserObjectClass(), this.source.getSignonAtt(), LdapEncoder.filterEncode( signon ) });
        if (logger.isDebugEnabled()) {
            logger.debug("Filter " + filter );
        }

        String name = null;
        NamingEnumeration<SearchResult> results = searchUsers( filter );
        if (results != null && results.hasMoreElements()) {
            SearchResult result = results.nextElement();
            name = result.getName();
        }
        name = stripWrappingDoubleQuotes( name );
        
        
        // If no user matches, the result is null.
        return name == null ? null : name + "," + this.source.getBaseDN();
    }

    /**
     * Returns the text between a leading and a trailing double quote, and the input unchanged in
     * every other case.
     */
    private String stripWrappingDoubleQuotes( String input )
    {
        // only strip wrapping double quotes
        if ( input == null ){
            return input;
        }
        // The length check stops a lone quote, where first and last character are the same, from
        // reaching substring(1, 0).
        if (input.length() < 2)
        {
        	return input;
        }
        
        if ( input.charAt( 0 ) == '"' && input.charAt( input.length() - 1 ) == '"' )
        {
        	return input.substring( 1, input.length() - 1 );
        }

        return input;
    }
    
    /**
     * Opens a context bound with the source's bind DN, searches the whole subtree under the base
     * DN for the filter, and returns the result enumeration. The user attributes and memberOf are
     * requested. A NamingException from the search becomes an RWLdapException.
     */
    private NamingEnumeration<SearchResult> searchUsers( String filter ) throws RWLdapException, RWLdapConnectivityException {

		logger.debug("Begin user search");

		SearchControls constraints = newSearchControls();
		constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

		String[] attributes = {this.source.getUserFullNameAtt(), this.source.getUserEmailAtt(), this.source.getSignonAtt(), "memberOf"};
		constraints.setReturningAttributes(attributes);

		if (logger.isDebugEnabled()) {
		    logger.debug("User search filter " + filter);
		    logger.debug("For BaseDN " + this.source.getBaseDN());

		    String[] attrs = constraints.getReturningAttributes();
		    if (attrs != null) {
				logger.debug("Request attributes: " + StringUtils.arrayToCommaDelimitedString(attrs)  );
		    }
		}

		NamingEnumeration<SearchResult> namingEnum;
		DirContext ldapContext = openLDAPInitialContext();
		try {
			namingEnum = ldapContext.search(this.source.getBaseDN(), filter, constraints);
			ldapContext.close();
		} catch (NamingException e) {
			throw new RWLdapException( e );
		}

		logger.debug("User search complete");

		return namingEnum;
	}

    /**
     * Builds a context source of its own bound with the source's bind DN and password, apart from
     * the shared template. A failed setup becomes an RWLdapException, and a CommunicationException
     * while connecting becomes an RWLdapConnectivityException naming the server URL and bind DN.
     * The caller must close the returned context.
     */
    protected DirContext openLDAPInitialContext() throws RWLdapConnectivityException, RWLdapException {

        AbstractContextSource context = LdapDirContextFactory.CreateContextSource(this.source.isKrb5Ldap(), this.source.getKrb5Kdc(), this.source.getKrb5Realm());

        context.setReferral( "follow" );
        context.setUrl(this.source.getServerUrl());
        context.setUserDn(this.source.getBindDN());
        context.setPassword(this.source.getBindPassword());
        try {
            context.afterPropertiesSet();
        } catch (Exception e) {
        	throw new RWLdapException( e );
        }

        LdapTemplate template = new LdapTemplate(context);

        template.setIgnorePartialResultException( true );

        ContextSource contextSource = template.getContextSource();

        try {

            return contextSource.getReadOnlyContext();

        } catch (CommunicationException e) {
                throw new RWLdapConnectivityException( this.source.getServerUrl(), this.source.getBindDN(), e );
        }

    }

    /**
     * Returns ACTIVE_DIRECTORY only when isActiveDirectory confirms it. Any failure, including a
     * failed connection, is logged and treated as GENERIC, so this method never throws.
     */
    ServerType queryServerType()
    {
        DirContext readOnlyDirContext = null;
        try 
        {
            readOnlyDirContext = openLDAPInitialContext();
            
            if ( isActiveDirectory( readOnlyDirContext ) )
            {
                logger.debug("LDAP server type is AD");
                return ServerType.ACTIVE_DIRECTORY;
            }
            else 
            {
                logger.debug("LDAP server type is Unknown");
                return ServerType.GENERIC;
            }
        } 
        catch (Throwable t) 
        {
            logger.error("Error determining LDAP server type.  Assuming unknown: " + t.getMessage(), t);
            return ServerType.GENERIC;
        }
        finally 
        {
            quietClose( readOnlyDirContext );
        }
    }

    /**
     * Reads the forestFunctionality attribute of the root entry (empty base, object scope) on the
     * given context, and answers true only when its first value is non-blank and parses as an int.
     */
    private boolean isActiveDirectory( final DirContext readOnlyDirContext ) throws Exception
    {
        final String ATTR_FORESTFUNCTIONALITY = "forestFunctionality";   
        EqualsFilter filter = new EqualsFilter("objectclass", "*" );
        final String[] searchAttributes = new String[] { ATTR_FORESTFUNCTIONALITY };
        String baseDN = "";
        
        SearchExecutor executor = new SearchExecutor()
        {
            @Override
            public NamingEnumeration<SearchResult> executeSearch(DirContext ctx) throws NamingException
            {
                SearchControls controls = newSearchControls();
                controls.setReturningAttributes( searchAttributes );
                
                controls.setReturningObjFlag(true);
                controls.setDerefLinkFlag(true);
                controls.setSearchScope( SearchControls.OBJECT_SCOPE );
                // Searches the context passed to isActiveDirectory, not the ctx supplied by
                // LdapTemplate.
                return readOnlyDirContext.search("", filter.encode(), controls);
            }
            
        };

        StringAttributeMapper stringMapper = new StringAttributeMapper(  ATTR_FORESTFUNCTIONALITY  );
        AttributesMapperCallbackHandler handler = new AttributesMapperCallbackHandler( stringMapper );
        template.search( executor, handler );

        List values = handler.getList();
        if ( values != null && values.size() != 0 ){
            
            String strValue = (String)values.get( 0 );
            if ( !StringUtil.isNullOrBlank( strValue ))
            {
                // For example, "7" gives true, while "abc" or an absent attribute gives false.
                return isInteger( strValue );
            }
            else return false;
        }
        else return false;
        
    }
    
    /**
     * Integer.parseInt accepts no surrounding spaces and no values outside the int range, so " 7"
     * and "99999999999" both give false.
     */
    private boolean isInteger( String value ){
        try 
        {
            Integer.parseInt( value );
        }
        catch ( NumberFormatException e ) 
        {
            return false;
        }
        return true;
    }
    
    /**
     * Maps each entry to the first value of one named attribute, cast to String, or to null when
     * the entry lacks that attribute.
     */
    private class StringAttributeMapper implements AttributesMapper{

        private String attributeName = null;
        
        StringAttributeMapper( String attributeName )
        {
            this.attributeName = attributeName;
        }
        
        @Override
		public Object mapFromAttributes(Attributes attributes) throws NamingException {
            String attributeValue = null;
            Attribute attr = attributes.get(this.attributeName);
            if (attr != null) {
                attributeValue = (String)attr.get();
            }
            return attributeValue;
        }
        
    }
    
    /**
     * Holds a filter, optional returning attributes, a context opened by the caller, and a search
     * base, which defaults to the source's base DN. It searches its stored context, ignoring the
     * one LdapTemplate passes to executeSearch, and never closes it.
     */
    private class GenericSearchExecutor implements SearchExecutor
    {
        private String filter = null;
        private String[] searchAttributes = null;
        private DirContext readOnlyDirContext = null;
        private String baseDN;
        
        private GenericSearchExecutor( final String filter, DirContext readOnlyDirContext )
        {
            this.filter = filter;
            this.readOnlyDirContext = readOnlyDirContext;
            this.baseDN = source.getBaseDN();
        }
        
        private GenericSearchExecutor( final String filter, final String[] searchAttributes, DirContext readOnlyDirContext )
        {
            this.filter = filter;
            this.searchAttributes = searchAttributes;
            this.readOnlyDirContext = readOnlyDirContext;
            this.baseDN = source.getBaseDN();
        }

        private GenericSearchExecutor( String searchBaseDN, final String filter, final String[] searchAttributes, DirContext readOnlyDirContext )
        {
            this.filter = filter;
            this.searchAttributes = searchAttributes;
            this.readOnlyDirContext = readOnlyDirContext;
            this.baseDN = searchBaseDN;
        }
        
        @Override
        public NamingEnumeration<SearchResult> executeSearch(DirContext ctx) throws NamingException
        {
            
            // A new SearchControls object is made for each search because the scope and attributes
            // are set on it below.
            SearchControls controls = newSearchControls();
            
            controls.setReturningObjFlag(true);
            controls.setDerefLinkFlag(true);
            controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            
            // With null attributes no returning list is set, so the server returns every
            // attribute.
            if ( null != searchAttributes )
            {
                controls.setReturningAttributes( searchAttributes );

                // for debug
                StringBuffer sb = new StringBuffer();
                // The debug text is built as "a--b--" even when debug logging is off; it is only
                // written when debug is enabled.
                for ( String searchatt : searchAttributes )
                {
                    sb.append( searchatt + "--" );
                }
                if (logger.isDebugEnabled()) logger.debug("searchfilter: " + filter + " searchattributes: " + sb.toString() );
            }
            
            NamingEnumeration<SearchResult> nenum = null;
            try 
            {
				// The base is slash-encoded here, so a base that was already encoded goes through
				// encodeForNameSearch twice.
				nenum = readOnlyDirContext.search( encodeForNameSearch( baseDN ), filter, controls );
            }
			catch ( OperationNotSupportedException osne )
			{
				throw new RuntimeOperationNotSupportedException( osne );
			}
			// Don't error out in case we have connection errors etc, look in log to see these
            catch( Throwable t )
            {
            	logger.error( "Error executing ldap search: " + t.getMessage(), t  );
            }
            
            return nenum;
        }
        
    }
    
    /**
     * Single place where SearchControls objects are created for both executors and searchUsers;
     * callers set scope and attributes on the returned object.
     */
    SearchControls newSearchControls()
    {
        return new SearchControls();

    }

    /**
     * Accepts null, and logs close errors instead of throwing them, so a failed close in a finally
     * block cannot hide the method's result or its original exception.
     */
    void quietClose(DirContext dirContext)
    {
        if (dirContext != null)
        {
            try
            {
                dirContext.close();
            }
            catch (NamingException e)
            {
                logger.error("Error closing DirContext: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Same null and error handling as the DirContext overload, for result enumerations.
     */
    void quietClose(NamingEnumeration<?> enumeration)
    {
        if (enumeration != null)
        {
            try
            {
                enumeration.close();
            }
            catch (NamingException e)
            {
                logger.error("Error closing LDAP naming enumeration: " + e.getMessage(), e);
            }
        }
    }
    
    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + " [baseDN=" + this.source.getBaseDN() + ", priority=" + this.source.getPriority() + "]";
    }
    
    /**
     * Puts double quotes around the value of each DN component that contains an escaped comma ("\,"),
     * and unescapes the commas inside that value.
     */
    private String reQuoteDN( String dn )
    {
        String[] dnParts = splitDN( dn );
            
        StringBuilder sb = new StringBuilder();
        for ( int i = 0; i < dnParts.length; i++ )
        {
            if ( dnParts[i].indexOf( "\\," ) > -1 )
            {
                dnParts[i] = dnParts[i].replaceFirst( "=", "=\"" );
                dnParts[i] = dnParts[i].replaceAll( "\\\\,", "," );
                sb.append( dnParts[i] );
                sb.append( "\"" );
            }
            else
            {
                sb.append( dnParts[i] );                
            }
            sb.append( "," );
        }
        
        // Removes the trailing comma added after the last part; an empty input splits into one
        // empty part and comes back as an empty string.
        sb.setLength( sb.length() -1 );
                        
        return sb.toString();
    }
    
    /**
     * Splits a DN at commas that do not follow a backslash. Each match covers the character before
     * the comma, so the substring ends at m.start() + 1 to keep that character, and the next part
     * starts after the comma. For example, cn=a\,b,ou=x gives cn=a\,b and ou=x.
     */
    private String[] splitDN( String input )
    {
        Pattern p = Pattern.compile("[^\\\\],");
        int index = 0;
        ArrayList<String> matchList = new ArrayList<String>();
        Matcher m = p.matcher(input);
        while (m.find()) {
            String match = input.substring(index, m.start() + 1);
            matchList.add(match);
            index = m.end();
        }
        matchList.add(input.substring(index, input.length()));
        
        // index stays 0 only when no separator was found, and then the whole input is the single
        // part.
        if ( index == 0 )
        {
            return new String[]{ input };
        }
        
        return matchList.toArray(new String[matchList.size()]);
    }
    
}
