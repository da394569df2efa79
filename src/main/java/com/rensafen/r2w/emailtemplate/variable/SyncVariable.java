package com.rensafen.r2w.emailtemplate.variable;

/**
 * The sync variables.
 *
 */
public enum SyncVariable implements TemplateVariable {
    /**
     * Key is the message-properties entry for the label; value is the placeholder token used in
     * templates and returned when untranslated.
     */
    SYNC_FOLDER("email.templates.variable.sync.folder", "%SYNC_FOLDER%");

    /**
     * Package-private and final, so classes in this package may read the fields directly, and each
     * constant's key and value are fixed by the constructor.
     */
    final String key;
    final String value;

    private SyncVariable(String key, String value) {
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
