/*
 * Fills the sender, To and Cc fields of an approver notification email. fillAddress first turns
 * the notification's To and Cc member ids into addresses, appending them to any addresses the
 * notification already holds. It then joins each array into a comma list and sets the catalog
 * reply address as sender. The notification is changed in place, so each call on the same instance
 * appends the member addresses again.
 */
package com.rensafen.r2w.sendemail.approver;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.sendemail.Email;
import com.rensafen.r2w.sendemail.TemplateData;
import com.rensafen.r2w.util.StringUtil;

import java.util.List;

class FillAddressTaskApprover extends Email.FillAddressTask {

	/**
	 * Only used to log a member whose address lookup returned null.
	 */
	private static final Logger logger = LoggerFactory.getRegisteredLogger(FillAddressTaskApprover.class,"(C) Copyright Example Vendor","$Id$");
	private ApproverEmailNotificationBO notification;

	FillAddressTaskApprover(ApproverEmailNotificationBO notification) {
		this.notification = notification;
	}

	@Override
	public void fillAddress(Email.EmailDefinitionData emailDefData) {
		TemplateData templateData = emailDefData.getTemplateData();
		// Both expansions must run before the joins below, because the joins read the arrays these
		// calls rewrite.
		setNotificationToEmailAddress(emailDefData);
		setNotificationCcEmailAddress(emailDefData);
        String toAddresses = getCommaListFromArray(this.notification.getToEmailAddress());
        String ccAddresses = getCommaListFromArray(this.notification.getCcEmailAddress());
        // The sender comes from the catalog's reply setting and is null if that setting is
        // missing.
        emailDefData.getDefinition().setFromAddress(templateData.getReplyAddress());
        emailDefData.getDefinition().setTo(toAddresses);
        emailDefData.getDefinition().setCc(ccAddresses);
	}

    private void setNotificationToEmailAddress(final Email.EmailDefinitionData emailDefData) {
        if (this.notification.getToMemberId() != null) {
            for (int memberId : this.notification.getToMemberId()) {
                // A null address list becomes an empty array so getAddresses can read its length
                // and copy from it.
                if (this.notification.getToEmailAddress() == null) {
                    String[] tempEmailAddress = new String[0];
                    this.notification.setToEmailAddress(tempEmailAddress);
                }

                // Each member's addresses are appended: an existing ["a@x"] plus a member with
                // ["b@x", "c@x"] gives three entries.
                String[] addresses = getAddresses(this.notification.getToEmailAddress(), emailDefData, memberId);
                this.notification.setToEmailAddress(addresses);
            }
        }
    }
    
    private void setNotificationCcEmailAddress(final Email.EmailDefinitionData emailDefData) {
        if (this.notification.getCcMemberId() != null) {
            for (int memberId : this.notification.getCcMemberId()) {
                if (this.notification.getCcEmailAddress() == null) {
                    String[] tempEmailAddress = new String[0];
                    this.notification.setCcEmailAddress(tempEmailAddress);
                }

                String[] addresses = getAddresses(this.notification.getCcEmailAddress(), emailDefData, memberId);
                this.notification.setCcEmailAddress(addresses);
            }
        }
    }
    
    /**
     * Returns a new array of the old length plus the looked-up count, old entries first; if the
     * inherited lookup returns null, the error is logged and the original array is returned
     * unchanged.
     */
    private String[] getAddresses(String[] notificationAddresses, final Email.EmailDefinitionData emailDefData, int memberId) {
        final List<String> emailAddresses = getEmailFromMemberId(emailDefData, memberId);
        String[] newEmailAddress;
        int oldLength = notificationAddresses.length;
        int i;
        if (emailAddresses != null) {
            int newLength = oldLength + emailAddresses.size();
            newEmailAddress = new String[newLength];
            System.arraycopy(notificationAddresses, 0, newEmailAddress, 0, oldLength);
            i = oldLength;

            for (String emailAddress: emailAddresses) {
                newEmailAddress[i] = emailAddress;
                i++;
            }

            return newEmailAddress;
        }

        logger.error("Could not set Email Address because getEmailFromMemberId returned null with member " + memberId);
        return notificationAddresses;
    }

    private String getCommaListFromArray(final String[] addressArray) {
        String addresses = "";

        if (addressArray != null) {
            // Blank entries are skipped and a comma is added only once something has been written,
            // so ["a", blank, "b"] yields "a,b"; a null array yields "".
            for (int ii = 0; ii < addressArray.length; ii++) {
                String emailAddress = addressArray[ii];
                String prepend = "";
                if (!addresses.isEmpty()) {
                    prepend = ",";
                }
                if(!StringUtil.isBlank(emailAddress)) {
                	addresses += prepend + emailAddress;
                }
            }
        }
        return addresses;
    }
}
