/*
 * Converts subscriptions between persistence rows and the domain BO. Reading turns each row into a
 * SubscriptionBO with newly built creator, owner, folder and optional publication, all sharing the
 * catalog passed in. It also looks up the publication format in that catalog's static data.
 * Writing first validates a BO, then spreads it across one row per recipient: an owner row when
 * the owner subscribes, plus one row for each email address. extractInfoIntoBO fills the fields
 * that every row shares.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NotificationFrequency;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.domain.bo.PublicationFormatTypeBO;
import com.rensafen.r2w.domain.bo.SubscriptionBO;
import com.rensafen.r2w.domain.dbo.SubscriptionDBO;
import com.rensafen.r2w.persistence.manager.StaticDataManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SubscriptionTransformer {

	public static ArrayList<SubscriptionBO> getSubscriptionReadObject(CatalogBO catalogInfo,
			List<SubscriptionDBO> subdboList) {

		ArrayList<SubscriptionBO> subscriptionReadList = new ArrayList<SubscriptionBO>();

		MemberBO creator, owner;
		FolderBO folder;
		PublicationBO publication;

		for (SubscriptionDBO subdbo : subdboList) {

			SubscriptionBO subscription = new SubscriptionBO();
			creator = new MemberBO();
			owner = new MemberBO();
			folder = new FolderBO();

			creator.setEmail(subdbo.getCreatorEmailAddress());
			creator.setFullName(subdbo.getCreatorFullName());
			creator.setName(subdbo.getCreatorName());
			creator.setId(subdbo.getCreatorId());
			creator.setCatalog(catalogInfo);

			owner.setEmail(subdbo.getOwnerEmailAddress());
			owner.setFullName(subdbo.getOwnerFullName());
			owner.setName(subdbo.getOwnerName());
			owner.setId(subdbo.getOwnerId());
			owner.setCatalog(catalogInfo);
			owner.setType(subdbo.getOwnerType());
			owner.setEnabled(subdbo.isOwnerEnabled());

			folder.setId(subdbo.getFolderId());
			folder.setName(subdbo.getFolderName());
			folder.setPath(subdbo.getFolderPath());

			// The publication is reset on every pass, so a row with publication id 0 gets a null
			// publication instead of the one built for the previous row.
			publication = null;
			if (subdbo.getPublicationId() != 0)
			{
				publication = new PublicationBO(subdbo.getPublicationId());
				publication.setName(subdbo.getPublicationName());
			}

			subscription.setCreator(creator);
			subscription.setOwner(owner);
			subscription.setFolder(folder);
			subscription.setCatalog(catalogInfo);
			subscription.setEmailAddress(subdbo.getEmailAddress());
			subscription.setAttachmentType(AttachmentType.fromCode(subdbo.getAttachmentTypeCode()));
			subscription.setTemplateName(subdbo.getTemplateName());
			subscription.setNotificationFrequency(NotificationFrequency.fromCode(subdbo.getNotificationFrequencyCode()));
			// The format type is found in the catalog's "pubFormatTypes" static data, keyed by the
			// format id as a string, and cast to PublicationFormatTypeBO.
			subscription.setFormatType((PublicationFormatTypeBO) StaticDataManager.getStaticDataObjectForCatalog(catalogInfo.getId(), "pubFormatTypes", String.valueOf(subdbo.getPubFormatId())));
			subscription.setIncludeSubFolders(subdbo.isIncludeSubFolders());
			subscription.setPublication(publication);
			subscription.setId(subdbo.getId());
			subscription.setOwnerSubscriber(subdbo.isOwnerSubscriber());
			subscription.setLastExecuted(subdbo.getLastExecuted());

			subscriptionReadList.add(subscription);
		}

		return subscriptionReadList;
	}

	/**
	 * A null BO gives null, but a BO that fails validate gives an empty list. Rows share
	 * everything except the email address and the owner-subscriber flag.
	 */
	public static List<SubscriptionDBO> getSubscriptionDBO(SubscriptionBO subscriptionRead) {
		if (subscriptionRead == null) {
			return null;
		}

		List<SubscriptionDBO> subdboList = new ArrayList<SubscriptionDBO>();

		if (validate(subscriptionRead)) {

			SubscriptionDBO subdbo;

			if (subscriptionRead.isOwnerSubscriber()) {
				subdbo = extractInfoIntoBO(subscriptionRead);
				// The owner's row has an empty email address and is marked as owner-subscriber,
				// which keeps it apart from the rows built per address.
				subdbo.setEmailAddress("");
				subdbo.setOwnerSubscriber(true);
				subdboList.add(subdbo);
			}

			String emailAddresses = subscriptionRead.getEmailAddress();
			if (StringUtils.isNotBlank(emailAddresses)) {
				// Semicolons count the same as commas, and each piece is trimmed. For example,
				// "a@x; b@y" gives two rows, a@x and b@y. String.split drops trailing empty
				// pieces, so "a@x," gives a single row.
				String[] emails = emailAddresses.replace(";", ",").split(",");
				for (int i = 0; i < emails.length; i++) {
					subdbo = extractInfoIntoBO(subscriptionRead);
					subdbo.setEmailAddress(emails[i].trim());
					subdbo.setOwnerSubscriber(false);
					subdboList.add(subdbo);
				}
			}
		}
		return subdboList;
	}

	/**
	 * Builds a new row on each call, so no two list entries share a DBO. It dereferences
	 * attachment type, catalog, creator, folder, format type, owner and notification frequency,
	 * which validate has already checked for null. Only the catalog's name is stored.
	 */
	private static SubscriptionDBO extractInfoIntoBO(SubscriptionBO subscriptionRead)
	{
		SubscriptionDBO sub = new SubscriptionDBO();

		sub.setAttachmentTypeCode(subscriptionRead.getAttachmentType().getCode());
		sub.setCatalogName(subscriptionRead.getCatalog().getName());
		sub.setCreatorId(subscriptionRead.getCreator().getId());
		sub.setFolderId(subscriptionRead.getFolder().getId());
		sub.setPubFormatId(subscriptionRead.getFormatType().getId());
		sub.setId(subscriptionRead.getId());
		sub.setOwnerEnabled(subscriptionRead.getOwner().isEnabled());
		sub.setOwnerId(subscriptionRead.getOwner().getId());

		// The publication is optional. Without one, the publication id keeps the value a new
		// SubscriptionDBO holds.
		if(subscriptionRead.getPublication() != null)
		{
			sub.setPublicationId(subscriptionRead.getPublication().getId());
		}

		sub.setTemplateName(subscriptionRead.getTemplateName());
		sub.setNotificationFrequencyCode(subscriptionRead.getNotificationFrequency().getCode());

		sub.setIncludeSubFolders(subscriptionRead.isIncludeSubFolders());
		sub.setLastExecuted(subscriptionRead.getLastExecuted());

		return sub;
	}

	/**
	 * Rejects a BO with no attachment type, template name or notification frequency, with a null
	 * catalog or a catalog name equal to "", or with a creator, folder, format type or owner that
	 * is null or has id 0.
	 */
	private static boolean validate(SubscriptionBO subscriptionRead) {

		if (subscriptionRead.getAttachmentType() == null) {
			return false;
		}

		if (subscriptionRead.getCatalog() == null || "".equals(subscriptionRead.getCatalog().getName())) {
			return false;
		}

		if (subscriptionRead.getCreator() == null || subscriptionRead.getCreator().getId() == 0) {
			return false;
		}

		if (subscriptionRead.getFolder() == null || subscriptionRead.getFolder().getId() == 0) {
			return false;
		}

		if (subscriptionRead.getFormatType() == null || subscriptionRead.getFormatType().getId() == 0) {
			return false;
		}

		if (subscriptionRead.getOwner() == null || subscriptionRead.getOwner().getId() == 0) {
			return false;
		}

		if (subscriptionRead.getTemplateName() == null) {
			return false;
		}

		if (subscriptionRead.getNotificationFrequency() == null) {
			return false;
		}

		return true;
	}
}
