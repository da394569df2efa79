/*
 * Carries an observer's member id and notification type through the ApproverProcessNotifiable
 * interface and can be bound by JAXB as an XML root element. isPendingOn always returns false, so
 * an observer never reports a pending state. ALL, NONE and SOME are the int codes offered for
 * notificationType, but the setter accepts any int.
 */
package com.rensafen.r2w.domain.dto;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NewApproverObserverDTO implements ApproverProcessNotifiable {

    public static final int ALL = 0;
    public static final int NONE = 1;
    public static final int SOME = 2;

    protected int memberId;

    private int notificationType;

    /**
     * JAXB needs this no-argument constructor to create instances when unmarshalling.
     */
    public NewApproverObserverDTO() {
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.domain.dto.ApproverProcessNotifiable#getMemberId()
     */
    @Override
    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.domain.dto.ApproverProcessNotifiable#getNotificationType()
     */
    @Override
    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    /* (non-Javadoc)
     * @see com.rensafen.r2w.domain.dto.ApproverProcessNotifiable#isPendingOn()
     */
    @Override
    public boolean isPendingOn() {
        return false;
    }
}
