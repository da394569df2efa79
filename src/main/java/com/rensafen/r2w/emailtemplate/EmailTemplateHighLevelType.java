/*
 * Groups the concrete template types into higher-level categories, each with a text key. Building
 * the constants fills a shared reverse map, so getHighLevelType can find the category of any
 * listed EmailTemplateType.
 */
package com.rensafen.r2w.emailtemplate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum EmailTemplateHighLevelType
{
	EMAIL("email", EmailTemplateType.EMAIL_HTML, EmailTemplateType.EMAIL_TEXT),
	SUBSCRIPTION("subscription", EmailTemplateType.REPORT_PUBLISHED_HTML, EmailTemplateType.REPORT_PUBLISHED_TEXT),
    SUBSCRIPTION_DIGEST("subscription-digest", EmailTemplateType.DAILY_DIGEST_HTML, EmailTemplateType.DAILY_DIGEST_TEXT),
	WEB_BUNDLER("web-bundler", EmailTemplateType.WEB_BUNDLER_HTML, EmailTemplateType.WEB_BUNDLER_TEXT),
	/**
	 * Client bundler, process owner and observer each have only an HTML type.
	 */
	CLIENT_BUNDLER("client-bundler", EmailTemplateType.CLIENT_BUNDLER_HTML),
	PROCESS_OWNER("process-owner", EmailTemplateType.PROCESS_OWNER_NOTIFICATION_HTML),
	APPROVER("approver", EmailTemplateType.APPROVER_HTML, EmailTemplateType.APPROVER_TEXT),
	OBSERVER("observer", EmailTemplateType.OBSERVER_NOTIFICATION_HTML),;

    private final String text;
    private final Set<EmailTemplateType> subTypes = new HashSet<EmailTemplateType>();
    /**
     * Filled from the constructors. Enum constants are built before the remaining static fields
     * are initialized, so an initializer here would replace the filled map with an empty one.
     */
    private static Map<EmailTemplateType, EmailTemplateHighLevelType> lookUpTable;
    
    EmailTemplateHighLevelType(String text, EmailTemplateType... types) {
        this.text = text;
        for (EmailTemplateType type : types) {
            addToLookUp(type, this);
            subTypes.add(type);
        }        
    }
    
    /**
     * A type listed under two constants would map to the later one.
     */
    private void addToLookUp(EmailTemplateType subType, EmailTemplateHighLevelType highType) {
        getLookUp().put(subType, highType);
    }
    
    private Map<EmailTemplateType, EmailTemplateHighLevelType> getLookUp() {
        if(lookUpTable == null) {
            lookUpTable = new HashMap<EmailTemplateType, EmailTemplateHighLevelType>();
        }
        return lookUpTable;
    }

    /**
     * Returns null for a type that no constant lists.
     */
    public static EmailTemplateHighLevelType getHighLevelType(EmailTemplateType subType) {
        return lookUpTable.get(subType);
    }

    /**
     * Returns the live set held by the constant, not a copy.
     */
    public Set<EmailTemplateType> getSubTypes() {
        return subTypes;
    }
    
    public String getText() {
        return this.text;
    }



}
