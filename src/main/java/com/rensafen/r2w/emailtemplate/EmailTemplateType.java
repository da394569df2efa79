/*
 * Lists each concrete template as a name plus an email format, shown to users as "<name> (<format
 * text>)". get turns such text back into a type, and TemplateComparator sorts types by it.
 */
package com.rensafen.r2w.emailtemplate;

import com.rensafen.r2w.domain.bo.EmailFormat;

import java.util.Comparator;

public enum EmailTemplateType
{
	EMAIL_HTML(EmailTemplateName.EMAILED_REPORT, EmailFormat.HTML),
	EMAIL_TEXT(EmailTemplateName.EMAILED_REPORT, EmailFormat.TEXT),
	REPORT_PUBLISHED_HTML(EmailTemplateName.REPORT_PUBLISHED, EmailFormat.HTML),
	REPORT_PUBLISHED_TEXT(EmailTemplateName.REPORT_PUBLISHED, EmailFormat.TEXT),
	DAILY_DIGEST_HTML(EmailTemplateName.DAILY_DIGEST, EmailFormat.HTML),
	DAILY_DIGEST_TEXT(EmailTemplateName.DAILY_DIGEST, EmailFormat.TEXT),
	APPROVER_HTML(EmailTemplateName.APPROVER, EmailFormat.HTML),
	APPROVER_TEXT(EmailTemplateName.APPROVER, EmailFormat.TEXT),
	PROCESS_OWNER_NOTIFICATION_HTML(EmailTemplateName.PROCESS_OWNER_NOTIFICATION, EmailFormat.HTML),
	OBSERVER_NOTIFICATION_HTML(EmailTemplateName.OBSERVER_NOTIFICATION, EmailFormat.HTML),
	WEB_BUNDLER_HTML(EmailTemplateName.WEB_BUNDLER, EmailFormat.HTML),
	WEB_BUNDLER_TEXT(EmailTemplateName.WEB_BUNDLER, EmailFormat.TEXT),
	CLIENT_BUNDLER_HTML(EmailTemplateName.CLIENT_BUNDLER, EmailFormat.HTML);

    private final EmailTemplateName name;
    private final EmailFormat format;

    /**
     * Searches all constants by display text, ignoring case; returns null when none matches,
     * including for null text.
     */
    public static EmailTemplateType get(String text) {
	 	for(EmailTemplateType type : values()){
	        if(type.getText().equalsIgnoreCase(text)){
	            return type;
	        }
	    }
	    return null;
	}
    
    private EmailTemplateType(EmailTemplateName name, EmailFormat format) {
        this.name = name;
        this.format = format;
    }

	public String getText() {
		// E.g. DAILY_DIGEST_HTML yields "Daily Digest (", then the HTML format's text, then ")".
		return String.format("%s (%s)", name.getName(), format.getText());
	}
	
	public static class TemplateComparator implements Comparator<EmailTemplateType> {
		@Override
		public int compare(EmailTemplateType o1, EmailTemplateType o2) {
			// Nulls sort after every type, and two nulls compare as 1; non-null types order by
			// display text.
			if(o1 == null) {
				return 1;
			} else if (o2 == null) {
				return -1;
			}
			
			return o1.getText().compareTo(o2.getText());
		}
	}
}
