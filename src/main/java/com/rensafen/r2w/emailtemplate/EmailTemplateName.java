package com.rensafen.r2w.emailtemplate;

/**
 * Display names of the email templates; EmailTemplateType pairs each name with a format to build
 * its text, and getName returns the shown string.
 */
public enum EmailTemplateName {
	EMAILED_REPORT("Emailed Report"),
	REPORT_PUBLISHED("Report Published"),
	DAILY_DIGEST("Daily Digest"),
	APPROVER("Approver"),
	PROCESS_OWNER_NOTIFICATION("Process Owner Notification"),
	OBSERVER_NOTIFICATION("Observer Notification"),
	WEB_BUNDLER("Web Bundler"),
	CLIENT_BUNDLER("Bundler Client");
	
	private final String value;
	
	private EmailTemplateName(String value) {
		this.value = value;
	}
	
	public String getName() {
		return value;
	}

}
