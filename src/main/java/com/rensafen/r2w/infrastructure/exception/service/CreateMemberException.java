/*
 * Reports a failure while creating a named member, under error code 05038. The single constructor
 * takes the member name and a cause.
 */
package com.rensafen.r2w.infrastructure.exception.service;

import static com.rensafen.r2w.infrastructure.exception.R2WExceptionUtil.convertObjectsToObjectArray;

public class CreateMemberException extends ServiceException {
    
    private static final long serialVersionUID = 8011805946823173965L;
    
    /**
     * A null memberName selects the message without placeholders even when a cause is given. The
     * data order is name, then cause.
     */
    public CreateMemberException(String memberName, Throwable cause) {
        super(
            "05038",
            (memberName == null ? "Exception while creating member" : "Exception while creating member %s: %s"),
            convertObjectsToObjectArray(memberName, cause),
            cause);
    }
}
