/*
 * Defines the approver placeholders that an email template can contain. Each constant pairs a
 * properties-file key with the literal token written in the template. ApproverVariableTranslator
 * matches on the constant itself and puts text in place of the token. When it cannot resolve a
 * value, it hands the token back unchanged.
 */
package com.rensafen.r2w.emailtemplate.variable;

/**
 * The approver variables.
 *
 */
public enum ApproverVariable  implements TemplateVariable {
    /**
     * These two are not turned into URLs by ApproverVariableTranslator. It replaces them with the
     * document URL tokens instead.
     */
    ACTION_EXTERNAL("email.templates.variable.action.external", "%URL_ACTION_EXTERNAL%"),
    ACTION_INTERNAL("email.templates.variable.action.internal", "%URL_ACTION_INTERNAL%"),
    ACTION_BY("email.templates.variable.action.by", "%ACTION_BY%"),
    ACTION_TO("email.templates.variable.action.to", "%ACTION_TO%"),
    ACTION_TAKEN("email.templates.variable.action.taken", "%ACTION_TAKEN%"),
    ACTION_COMMENTS("email.templates.variable.action.comments", "%ACTION_COMMENTS%"),
    ACTION_PARTICIPANT("email.templates.variable.action.participant", "%ACTION_PARTICIPANT%"),
    ACTION_STATUS("email.templates.variable.action.status", "%ACTION_STATUS%"),
    ACTION_PROCESS("email.templates.variable.action.process", "%ACTION_PROCESS%"),
    /**
     * The token reads ACTION_ITEM_ID, although the constant is ACTION_ID.
     */
    ACTION_ID("email.templates.variable.action.id", "%ACTION_ITEM_ID%"),
    /**
     * ApproverVariableTranslator returns this token as it is, without a warning.
     */
    REPEAT("email.templates.variable.action.repeat","%REPEAT_APPROVER%");

    final String key;
    final String value;

    private ApproverVariable(String key, String value) {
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
