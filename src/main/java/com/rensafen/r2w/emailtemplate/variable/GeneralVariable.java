package com.rensafen.r2w.emailtemplate.variable;

/**
 * The general variables: catalog and server links.
 *
 */
public enum GeneralVariable implements TemplateVariable {
    /**
     * Key is the message-properties entry for the label; value is the placeholder token used in
     * templates and returned when untranslated.
     */
    CATALOG_NAME("email.templates.variable.general.catalog.name", "%CATALOG_NAME%"),
    /**
     * Both server tokens are filled from the "r2w.server" and "r2w.server.external" settings by
     * the translators.
     */
    SERVER_INTERNAL("email.templates.variable.general.server.internal", "%URL_SERVER_INTERNAL%"),
    SERVER_EXTERNAL("email.templates.variable.general.server.external", "%URL_SERVER_EXTERNAL%");

    final String key;
    final String value;

    private GeneralVariable(String key, String value) {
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
        // This returns the placeholder token that callers also use as a regular expression in
        // replaceAll.
        return value;
    }

}
