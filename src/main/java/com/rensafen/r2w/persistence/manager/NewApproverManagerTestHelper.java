package com.rensafen.r2w.persistence.manager;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dto.ApproverNotificationItemDTO;
import com.rensafen.r2w.domain.dto.NewApproverParticipantDTO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;

import java.util.List;

/**
 * Helper class for the NewApproverManager unit tests.
 * Lets the caller choose the 'notifyProcessOwnerOfCompletion' value passed to
 * NewApproverManager.getNotificationItems.
 */
public class NewApproverManagerTestHelper {

	/**
	 * Calls NewApproverManager.getNotificationItems with the "New Publication" status.
	 * @param conn
	 * @param catalog
	 * @param notifyees
	 * @param versionId
	 * @param approverTemplate
	 * @param notifyProcessOwnerOfCompletion
	 * @return
	 * @throws NewApproverServiceException
	 * @throws RWDBException 
	 * @throws NewInvalidApproverConstantException 
	 */
	public List<ApproverNotificationItemDTO> getNotificationItems(R2WConnection conn, CatalogBO catalog, List<NewApproverParticipantDTO> notifyees,
			int versionId, NewApproverTemplateBO approverTemplate, boolean notifyProcessOwnerOfCompletion)
			throws NewApproverServiceException, RWDBException, NewInvalidApproverConstantException {
		// Call the original method from NewApproverManager
			NewApproverManager manager = new NewApproverManager();
		// The status is fixed here, so the tests can only vary the notifyProcessOwnerOfCompletion
		// flag; the last argument is always null.
		String status = "New Publication";
		return manager.getNotificationItems(notifyees, conn, catalog, versionId, approverTemplate, status, notifyProcessOwnerOfCompletion, null);

	}
	
}
