/*
 * Builds the subject and body of an email from a template, for one or several documents seen by
 * the authenticated member. Three translators (general, URL and approver) hold mutable state: the
 * current document, the URL id type, the action item and the notification. Each pass sets that
 * state first and then calls translateAll, so the order of setter calls matters. Body methods
 * translate each repeat section into repeatElements, then getTranslatedBody merges them into the
 * body and translates the rest. repeatElements is only ever added to, so elements collect across
 * body calls on one instance.
 */
package com.rensafen.r2w.emailtemplate.variable;

import com.rensafen.r2w.domain.bo.ApproverEmailNotificationBO;
import com.rensafen.r2w.domain.bo.AttachmentType;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.NewApproverActionItemBO;
import com.rensafen.r2w.emailtemplate.TemplateFormatterHelper;
import com.rensafen.r2w.emailtemplate.variable.ReportUrlTranslator.UrlIdType;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.ApproverItemInvalidException;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverServiceException;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.persistence.manager.MemberManagerFactory;
import com.rensafen.r2w.persistence.manager.NewApproverManager;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.settings.component.SettingsManagerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class TemplateTranslateManager {
	private ReportGeneralTranslator generalTranslator;
	private ReportUrlTranslator urlTranslator;
	private ApproverVariableTranslator approvalTranslator;
	
	private ApproverEmailNotificationBO notification;
	private EmailTemplateBO template;
	private MemberBO member;
	
	private List<String> repeatElements;
	
	public static final String MULTIPLE_DOC_SUBJECT="Multiple Reports";

	/**
	 * The catalog comes from the member; settings and member manager come from their factories.
	 * The approver translator is bound to the catalog id for the life of this instance.
	 */
	public TemplateTranslateManager(MemberBO authUser,EmailTemplateBO template,Locale locale){
		this.member = authUser;
		this.template = template;
		CatalogBO catalog = authUser.getCatalog();
		SettingsManager settingsManager = SettingsManagerFactory.getInstance();
		MemberManager memberManager = MemberManagerFactory.getInstance();
		generalTranslator = new ReportGeneralTranslator(catalog,settingsManager,locale);
		urlTranslator = new ReportUrlTranslator(catalog,settingsManager);
		approvalTranslator = new ApproverVariableTranslator(memberManager,catalog.getId());
		
		repeatElements = new ArrayList<String>();
	}
	
	/**
	 * A non-null notification makes translateBody look up an approver action item per document and
	 * pass it to the approver translator.
	 */
	public void setApproverNotification(ApproverEmailNotificationBO notification){
		this.notification = notification;
	}
	
	/**
	 * Needs at least one id; an empty array throws ArrayIndexOutOfBoundsException. The title
	 * change on the fetched document is used when the subject is translated.
	 */
	public String translateSubject(int[] docIds) throws R2WException{
		DocumentBO doc = getDoc(docIds[0]);
		// With several ids only the first document is fetched, and its title is replaced so the
		// subject reads as covering many reports.
		if (docIds.length > 1 ){
			doc.getVersion().setTitle(MULTIPLE_DOC_SUBJECT);
			generalTranslator.setDocument(doc);
		}
		return translateSubjectForDoc(doc);
	}
	
	public String translateSubject(int docId) throws R2WException{
		return translateSubjectForDoc(getDoc(docId));
	}

	private String translateSubjectForDoc(DocumentBO doc) throws R2WException{
		UrlIdType idType;
		// The default id -1 is passed, so the URL id type depends on the document alone, not on
		// any action item.
		idType = ReportUrlTranslator.UrlIdType.getUrlIdType(-1, doc);
		urlTranslator.setUrlIdType(idType);
		generalTranslator.setDocument(doc);
		String subject = template.getSubject();
		// General variables are replaced before URL variables.
		subject = TemplateFormatterHelper.translateAll(subject, generalTranslator);
		subject = TemplateFormatterHelper.translateAll(subject, urlTranslator);
		return subject;
	}
	public String translateSubjectEmptyDoc(){
		// With no document, the URL translator keeps whatever id type an earlier call left on it.
		DocumentBO doc =null;
		generalTranslator.setDocument(doc);
		String subject = template.getSubject();
		subject = TemplateFormatterHelper.translateAll(subject, generalTranslator);
		subject = TemplateFormatterHelper.translateAll(subject, urlTranslator);
		return subject;
	}
	/**
	 * Body translation.
	 * Repeat sections are filled once per distinct version; the rest of the body is translated with the last document.
	 */
	public String translateBody(int[] docIds,AttachmentType attachmentType)throws R2WException{
		String body = template.getBody();
		DocumentBO doc = null;
		// Stays -1 unless a notification is set and an action item is found.
		int actionItemId = getDefaultActionItemId();
		Set<Integer> versionIdSet = new HashSet<Integer>();

		for (int docId: docIds){
			doc = getDoc(docId);
			int versionId = doc.getVersion().getId();
			// HashSet.add returns false for a version already seen. For example, ids {5, 7} that
			// share version 3 give repeat sections for 5 only, though both documents are fetched.
			if (versionIdSet.add(versionId)){
				if (notification!=null){
					// This value is updated only for new versions, and the last one is reused for
					// the main body below.
					actionItemId = getActionItemId(doc);
					appendNewRepeatBodies(body,doc,template.getFormat(), actionItemId,attachmentType);
				} else {
					UrlIdType idType = new ReportUrlTranslator.UrlIdType(doc);
					appendRepeatBodies(body, doc, idType,attachmentType);
				}
			}
		}
		// The main body uses the last fetched document; with an empty id array doc stays null, and
		// the body is translated as if there were no document.
		body = getTranslatedBody(body, doc, actionItemId,attachmentType);
		return body;
	}

	/**
	 * Body translation for single Document.
	 */
	public String translateBodySingleDoc(int docId,AttachmentType attachmentType)throws R2WException{
		String body = template.getBody();
		int actionItemId = getDefaultActionItemId();
		DocumentBO doc = getDoc(docId);
		// No action item is looked up here, so approver variables use the default id.
		UrlIdType idType = new ReportUrlTranslator.UrlIdType(doc);
		appendRepeatBodies(body, doc, idType,attachmentType);
		body = getTranslatedBody(body, doc, actionItemId,attachmentType);
		return body;
	}
	public String translateBodyEmptyDoc(AttachmentType attachmentType){
		String body = template.getBody();
		int actionItemId = getDefaultActionItemId();
		DocumentBO doc = null;

		// A null document and null id type are pushed into the translators before the repeat
		// sections are processed.
		appendRepeatBodies(body, doc, null,attachmentType);
		body = getTranslatedBody(body, doc, actionItemId,attachmentType);
		return body;
	}


	/**
	 * Fetches the document through the document service, scoped to the member's catalog.
	 */
	DocumentBO getDoc(int docId)throws R2WException{
		return ServiceFactory.getInstance().getDocumentService().getDisplayableDocument(member, member.getCatalog(), docId);
	}

	/**
	 * Returns -1 when there is no notification, or when the manager finds no action item for this
	 * version and member.
	 */
	private int getActionItemId(DocumentBO document)throws NewApproverServiceException,ApproverItemInvalidException{
		int actionItemId = getDefaultActionItemId();
		if (notification!=null){
			int versionId = document.getVersionId();
			NewApproverActionItemBO actionItem = getApproverManager().getActionItemByVersionAndMember(member.getCatalog(), versionId, member);
			if (actionItem!=null){
				actionItemId = actionItem.getId();
			}
		}

		return actionItemId;
	}

	int getDefaultActionItemId(){
		return -1;
	}

    /**
     * Sets the URL id type and approver state for this document's action item first, so its repeat
     * sections refer to that item.
     */
    private void appendNewRepeatBodies(String body,DocumentBO doc,EmailFormat format,int actionItemId,AttachmentType attachmentType){
        ReportUrlTranslator.UrlIdType idType = UrlIdType.getUrlIdType(actionItemId,doc);
        urlTranslator.setUrlIdType(idType);
        approvalTranslator.setActionItemId(actionItemId);
        approvalTranslator.setNotification(notification);
        appendRepeatBodies(body, doc, idType,attachmentType);
    }

    /**
     * Each repeat section is translated with the general translator, then the link tag is
     * processed (only for ATTACHMENT), then the URL translator runs. Blank sections skip those
     * steps but still pass through the approver translator before being added to repeatElements.
     */
    protected void appendRepeatBodies(String body,DocumentBO document,UrlIdType idType,AttachmentType attachmentType){
    	setGeneralTranslatorDoc(document);
    	urlTranslator.setUrlIdType(idType);
    	for (String repeatBody :TemplateFormatterHelper.getRepeatBodies(body)){
            if (StringUtils.isNotBlank(repeatBody)){
                repeatBody = TemplateFormatterHelper.translateAll(repeatBody, generalTranslator);
                if (attachmentType==AttachmentType.ATTACHMENT){
                	repeatBody = TemplateFormatterHelper.processLinkTag(repeatBody,attachmentType);
                }
                repeatBody = TemplateFormatterHelper.translateAll(repeatBody, urlTranslator);
            }
            if (approvalTranslator!=null){
            	repeatBody = TemplateFormatterHelper.translateAll(repeatBody, approvalTranslator);
            }
            repeatElements.add(repeatBody);
        }
    }

    private void setGeneralTranslatorDoc(DocumentBO doc){
    	generalTranslator.setDocument(doc);
    }
    /**
     * Resets all three translators to the final document and action item, because repeat
     * processing may have left them on another document. It then inserts the collected repeat
     * elements before translating the whole body. Unlike in repeat sections, link tags are
     * processed here for every attachment type.
     */
    String getTranslatedBody(String body,DocumentBO doc,int actionItemId,AttachmentType attachmentType){
    	setGeneralTranslatorDoc(doc);
    	approvalTranslator.setActionItemId(actionItemId);
    	approvalTranslator.setNotification(notification);
    	UrlIdType idType = UrlIdType.getUrlIdType(actionItemId, doc);
    	urlTranslator.setUrlIdType(idType);

		body = TemplateFormatterHelper.addRepeatElements(body,repeatElements);
		body = TemplateFormatterHelper.translateAll(body, generalTranslator);
		body = TemplateFormatterHelper.translateAll(body, urlTranslator);
		body = TemplateFormatterHelper.translateAll(body, approvalTranslator);

		body = TemplateFormatterHelper.processLinkTag(body,attachmentType);
		return body;

	}

	/**
	 * Creates a new manager on each call, and is package-private so it can be replaced in the same
	 * package.
	 */
	NewApproverManager getApproverManager(){
        return new NewApproverManager();
    }
}
