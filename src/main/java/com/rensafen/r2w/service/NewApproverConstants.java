/*
 * Holds the approval-workflow status strings, notification messages and several enums that each
 * pair a constant with a fixed numeric id. Each enum maps an id back to its constant by a linear
 * scan over values(), throwing NewInvalidApproverConstantException when nothing matches;
 * PublicationAction alone falls back to NONE. Most enums use their own hundred range (1–6,
 * 101–107, 201–207, 301–305, 401–405), but ActionTypeForNotification reuses 1–7. The static
 * getAction, getStatus and getActionTypeForNotification methods turn ids into display strings.
 */
package com.rensafen.r2w.service;

import com.rensafen.r2w.infrastructure.exception.service.NewInvalidApproverConstantException;

public class NewApproverConstants {

	// Status
	public static final String PENDING = "Pending";
	public static final String REJECTED = "Rejected";
	public static final String APPROVED = "Approved";
	public static final String HOLD = "Hold";
	public static final String REPLY = "Reply";
	public static final String DELEGATED = "Delegated";
	public static final String FORWARD = "Forward";

	/**
	 * Neither static getAction nor getStatus returns this string, so ids 207 and 6 have no string
	 * mapping there and throw.
	 */
	public static final String AUTO_APPROVE ="AUTO APPROVED BY SYSTEM";

	public static final String NEW_PUBLICATION = "New Publication";

	// NOTIFICATION ACTION MESSSAGE FORMAT
	private static final String ACTION_ITEM_QUEUED = "Action Item queued to ";
	private static final String ACTION_ITEM_HOLD = "Action Item placed on hold";
	private static final String ACTION_ITEM_ACCEPTED = "Action Item accepted";
	private static final String ACTION_ITEM_REJECTED = "Action Item rejected";
	private static final String ACTION_ITEM_DELEGATED = "Action Item delegated to ";
	private static final String ACTION_ITEM_FORWARDED = "Action Item forwarded to ";
	private static final String ACTION_ITEM_REPLIED = "Action Item replied to ";


	public enum Status {
		/**
		 * FORWARDED maps to the FORWARD string "Forward" in static getStatus, not to a "Forwarded"
		 * text.
		 */
		APPROVED(1), REJECTED(2), PENDING(3), HOLD(4), FORWARDED(5), AUTOAPPROVED(6);

		private final int id;

		Status(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * Example: id 4 returns HOLD; id 7 matches no constant and throws.
		 */
		public static Status getStatus(int id) throws NewInvalidApproverConstantException {
			for (Status status : values()) {
				if (status.getId() == id)
					return status;
			}
			throw new NewInvalidApproverConstantException();
		}
	}

	public enum PublicationAction {
		NONE(101), COPY_TO_FOLDER(102), COPY_TO_WATCH_DIR(103), MOVE_TO_FOLDER(104), DEFAULT(105), 
		COPY_TO_TEMPLATE_WATCH_DIR(106), PUBLICATION_ACTION_FAILED(107);
		
		

		private final int id;

		PublicationAction(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		/**
		 * An unknown id such as 999 returns NONE, which a caller cannot tell apart from a real id
		 * 101.
		 */
		public static PublicationAction getPublicationAction(int id) {
			for (PublicationAction pubAction : values()) {
				if (pubAction.getId() == id)
					return pubAction;
			}
			return NONE;
		}

	}

	public enum Action {
		ACCEPT(201), REJECT(202), HOLD(203), REPLY(204), DELEGATE(205), FORWARD(206), AUTOAPPROVE(207);

		private final int id;

		Action(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static Action getAction(int id) throws NewInvalidApproverConstantException {
			for (Action action : values()) {
				if (action.getId() == id)
					return action;
			}
			throw new NewInvalidApproverConstantException();
		}
	}

	public enum SearchStatus {
		/**
		 * There is no 304, so getSearchStatus(304) throws.
		 */
		APPROVED(301), REJECTED(302), HOLD(303), PENDING(305);

		private final int id;

		SearchStatus(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static SearchStatus getSearchStatus(int id) throws NewInvalidApproverConstantException {
			for (SearchStatus status : values()) {
				if (status.getId() == id)
					return status;
			}
			throw new NewInvalidApproverConstantException();
		}

	}

	/**
	 * Maps an Action id to a status string rather than to an Action: 201 (ACCEPT) gives
	 * "Approved", 206 gives "Forward", and 207 (AUTOAPPROVE) throws.
	 */
	public static String getAction(int id) throws NewInvalidApproverConstantException {
		if (id == Action.ACCEPT.getId())
			return APPROVED;
		else if (id == Action.REJECT.getId())
			return REJECTED;
		else if (id == Action.HOLD.getId())
			return HOLD;
		else if (id == Action.REPLY.getId())
			return REPLY;
		else if (id == Action.DELEGATE.getId())
			return DELEGATED;
		else if (id == Action.FORWARD.getId())
			return FORWARD;

		throw new NewInvalidApproverConstantException();
	}

	/**
	 * Example: id 5 (FORWARDED) gives "Forward"; id 6 (AUTOAPPROVED) matches no branch and throws.
	 */
	public static String getStatus(int id) throws NewInvalidApproverConstantException {
		if (id == Status.APPROVED.getId())
			return APPROVED;
		else if (id == Status.REJECTED.getId())
			return REJECTED;
		else if (id == Status.PENDING.getId())
			return PENDING;
		else if (id == Status.HOLD.getId())
			return HOLD;
		else if (id == Status.FORWARDED.getId())
			return FORWARD;

		throw new NewInvalidApproverConstantException();
	}

	public enum NotificationTypes {
		INITIATED(401), TERMINATED(402), INTIATED_OR_TERMINATED(403), ALL(
				404), PENDING(405);

		private final int id;

		NotificationTypes(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static NotificationTypes getNotificationType(int id) throws NewInvalidApproverConstantException {
			for (NotificationTypes type : values()) {
				if (type.getId() == id)
					return type;
			}
			throw new NewInvalidApproverConstantException();
		}
	}

	/**
	 * Notification action types, identified by id. getActionTypeForNotification(int) maps each id to its
	 * display message.
	 */
	public enum ActionTypeForNotification {

		/**
		 * These ids overlap Status ids 1–6, so a bare int does not show which enum it belongs to.
		 */
		QUEUED(1), HOLD(2), ACCEPTED(3), REJECTED(4), DELEGATED(5), FORWARDED(6), REPLIED(7);

		private final int id;

		ActionTypeForNotification(int id) {
			this.id = id;
		}

		public int getId() {
			return this.id;
		}

		public static ActionTypeForNotification getActionTypeForNotification(int id)
				throws NewInvalidApproverConstantException {
			for (ActionTypeForNotification type : values()) {
				if (type.getId() == id)
					return type;
			}
			throw new NewInvalidApproverConstantException();
		}

	}

	/**
	 * QUEUED, DELEGATED, FORWARDED and REPLIED messages end in "to " with a trailing space, so
	 * they read complete only with a name appended; an id outside 1–7 throws.
	 */
	public static String getActionTypeForNotification(int id) throws NewInvalidApproverConstantException {
		if (id == ActionTypeForNotification.QUEUED.getId())
			return ACTION_ITEM_QUEUED;
		else if (id == ActionTypeForNotification.HOLD.getId())
			return ACTION_ITEM_HOLD;
		else if (id == ActionTypeForNotification.ACCEPTED.getId())
			return ACTION_ITEM_ACCEPTED;
		else if (id == ActionTypeForNotification.REJECTED.getId())
			return ACTION_ITEM_REJECTED;
		else if (id == ActionTypeForNotification.DELEGATED.getId())
			return ACTION_ITEM_DELEGATED;
		else if (id == ActionTypeForNotification.FORWARDED.getId())
			return ACTION_ITEM_FORWARDED;
		else if (id == ActionTypeForNotification.REPLIED.getId())
			return ACTION_ITEM_REPLIED;
		else
			throw new NewInvalidApproverConstantException();
	}
}
