/*
 * Defines the document placeholders, each pairing a properties-file key with the literal token
 * written in a template. ReportGeneralTranslator fills in the content fields such as title, author
 * and size. ReportUrlTranslator fills in the path and the internal and external URL tokens.
 * ApproverVariableTranslator emits the two URL tokens in place of its own action URLs.
 */
package com.rensafen.r2w.emailtemplate.variable;

/**
 * The document variables.
 *
 */
public enum DocumentVariable implements TemplateVariable {
    DOCUMENT_EXTERNAL("email.templates.variable.document.external", "%URL_DOCUMENT_EXTERNAL%"),
    DOCUMENT_INTERNAL("email.templates.variable.document.internal", "%URL_DOCUMENT_INTERNAL%"),
    REPORT_URL_PATH("email.templates.variable.document.report.url.path", "%REPORT_URL_PATH%"),
    /**
     * AUTHOR and FOLDER reuse the common.text keys rather than email.templates.variable keys.
     */
    AUTHOR("common.text.Author", "%DOCUMENT_AUTHOR%"),
    FOLDER("common.text.Folder", "%DOCUMENT_FOLDER%"),
    DESCRIPTION("email.templates.variable.document.description", "%DOCUMENT_DESCRIPTION%"),
    DATE_TIME("email.templates.variable.document.date.time", "%DOCUMENT_PUB_DATE_TIME%"),
    SUBJECT("email.templates.variable.document.subject", "%DOCUMENT_SUBJECT%"),
    TITLE("email.templates.variable.document.title", "%DOCUMENT_TITLE%"),
    FILE_SIZE("email.templates.variable.document.size", "%DOCUMENT_SIZE%"),
    FILE_SIZE_HUMAN("email.templates.variable.document.size.human", "%DOCUMENT_SIZE_HUMAN%"),
    /**
     * REPEAT is in neither report translator's wrapper enum. Both return its token with a "not
     * translated here" warning.
     */
    REPEAT("email.templates.variable.document.repeat", "%REPEAT_DOCUMENT%"),
    FILE_NAME("email.templates.variable.document.filename", "%DOCUMENT_FILENAME%");

    final String key;
    final String value;

    private DocumentVariable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /** The key in the propertie file. */
    @Override
    public String getKey() {
        return key;
    }
    /** The actual value that will be shown to the user. */
    @Override
    public String getValue() {
        return value;
    }

}
