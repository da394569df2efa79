/*
 * Signals an invalid match rule pattern under code 05083, given the profile, the pattern and an
 * optional cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil;

public class InvalidMatchRulePatternException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    public InvalidMatchRulePatternException(String profile, String pattern,Throwable t) {
        // The array lists pattern before profile to follow the order of the first two %s slots; a
        // null profile on its own selects the generic text.
        super("05083"
             , ((profile==null)?"Pattern for match rule invalid":"Pattern %s for match rule %s is invalid: %s")
             , R2WExceptionUtil.convertObjectsToObjectArray(new Object[]{pattern, profile, t})
             , t);
    }

    public InvalidMatchRulePatternException(String profile, String pattern) {
        this(profile, pattern, null);
    }
}
