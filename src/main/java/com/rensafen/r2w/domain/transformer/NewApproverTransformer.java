/*
 * Converts approver templates between their business form and their stored form, and maps approval
 * activity records from storage to business objects. A stored template keeps its id and name as
 * columns, but the whole business object is also kept as one JAXB XML string in its details field.
 * getApproverTemplateDBO marshals that string. getApproverTemplateBO unmarshals it and then lays
 * the id, name and create time from the stored columns over the parsed object. The list methods
 * apply the single-item converters in input order.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.ApprovalActivityBO;
import com.rensafen.r2w.domain.bo.NewApproverTemplateBO;
import com.rensafen.r2w.domain.dbo.ApprovalActivityDBO;
import com.rensafen.r2w.domain.dbo.NewApproverTemplateDBO;
import com.rensafen.r2w.infrastructure.exception.service.NewApproverTransformException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class NewApproverTransformer {

	/**
	 * Returns null for a null input. The details string is produced by marshalling the whole
	 * business object, so the XML carries the id and name as well as the separate columns.
	 */
	public static NewApproverTemplateDBO getApproverTemplateDBO(NewApproverTemplateBO approverTemplateBO) throws NewApproverTransformException {
		if (approverTemplateBO == null) {
			return null;
		}
		
		NewApproverTemplateDBO approverTemplateDBO = new NewApproverTemplateDBO();
		
		approverTemplateDBO.setId(approverTemplateBO.getId());
		
		approverTemplateDBO.setName(approverTemplateBO.getName());
		
		approverTemplateDBO.setApproverTemplateDetails(marshallApproverTemplateDetails(approverTemplateBO));
		
		return approverTemplateDBO;
	}
	
	/**
	 * The parsed object comes from the XML first. Then setId, setName and setCreateTime overwrite
	 * it, so the stored columns win over whatever the XML held for those three values.
	 */
	public static NewApproverTemplateBO getApproverTemplateBO(NewApproverTemplateDBO approverTemplateDBO) throws NewApproverTransformException {
		if (approverTemplateDBO == null) {
			return null;
		}
		
		NewApproverTemplateBO approverTemplateBO = null;
		
		approverTemplateBO = unmarshallApproverTemplateDetails(approverTemplateDBO.getApproverTemplateDetails());
		
		approverTemplateBO.setId(approverTemplateDBO.getId());
		
		approverTemplateBO.setName(approverTemplateDBO.getName());
		
		approverTemplateBO.setCreateTime(approverTemplateDBO.getCreateTime());
		
		return approverTemplateBO;
	}
	
	/**
	 * Any JAXBException from context creation or marshalling is wrapped in
	 * NewApproverTransformException, so callers see a single checked exception type.
	 */
	private static String marshallApproverTemplateDetails(NewApproverTemplateBO approverTemplateBO) throws NewApproverTransformException {
		if (approverTemplateBO == null) {
			return null;
		}
		
		String approverTemplateDetails = "";
		try {
		    StringWriter writer = new StringWriter();
			
		    // A new JAXBContext bound only to NewApproverTemplateBO is built on every call, and
		    // the same happens in unmarshallApproverTemplateDetails.
		    JAXBContext context = JAXBContext.newInstance(NewApproverTemplateBO.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.marshal(approverTemplateBO, writer);
			
			approverTemplateDetails = writer.toString();
			
			return approverTemplateDetails;
		} catch (JAXBException e) {
			throw new NewApproverTransformException(e);
		} 
	}
	
	/**
	 * Returns null when the stored details are null. An empty or malformed string reaches the
	 * parser and surfaces as a wrapped XMLStreamException or JAXBException.
	 */
	private static NewApproverTemplateBO unmarshallApproverTemplateDetails(String approverTemplateDetails) throws NewApproverTransformException {
		if (approverTemplateDetails == null) {
			return null;
		}
		
		NewApproverTemplateBO approverTemplateBO = null;
	
		try {
			JAXBContext context = JAXBContext.newInstance(NewApproverTemplateBO.class);
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// The bytes are encoded as UTF-8, matching the reader below that decodes them as UTF-8.
			ByteArrayInputStream inputStream = new ByteArrayInputStream(approverTemplateDetails.getBytes(Charset.forName("UTF-8")));
			Reader reader;
			// UTF-8 is a standard charset that every Java platform must support, so this catch is
			// not expected to run.
			try {
				reader = new InputStreamReader(inputStream, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new NewApproverTransformException(e);
			}
			// Parse without DTDs or external entities
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			// The unmarshaller reads from this stream reader and not straight from the Reader, so
			// the factory properties set just above take effect.
			XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(reader);
			// The cast assumes the root element maps to NewApproverTemplateBO, the only class the
			// context was given.
			approverTemplateBO = (NewApproverTemplateBO) unmarshaller.unmarshal(xmlReader);
			
			return approverTemplateBO;
		} catch (JAXBException e) {
			throw new NewApproverTransformException(e);
		} catch (XMLStreamException e) {
			throw new NewApproverTransformException(e);
		}
	}
	
	/**
	 * A null or empty input gives a new empty list, not null, unlike the other list converters in
	 * these transformers. Each element goes through getApproverTemplateBO, so a null entry stays
	 * as a null element in the result.
	 */
	public static List<NewApproverTemplateBO> getApproverTemplateBO(List<NewApproverTemplateDBO> dboList) throws NewApproverTransformException {
		if (dboList == null || dboList.size() == 0) {
			return new ArrayList<NewApproverTemplateBO>();
		}
		
		List<NewApproverTemplateBO> boList = new ArrayList<NewApproverTemplateBO>(dboList.size());
		
		for (NewApproverTemplateDBO dbo :dboList) {
			NewApproverTemplateBO bo = getApproverTemplateBO(dbo);
			boList.add(bo);
		}
		
		return boList;
	}

	/**
	 * The id goes through the constructor and the remaining fields are copied one to one. Returns
	 * null for a null input.
	 */
	public static ApprovalActivityBO getApprovalActivtyBO(ApprovalActivityDBO dbo) {
		if (dbo == null) {
			return null;
		}
		ApprovalActivityBO bo = new ApprovalActivityBO(dbo.getId());
		bo.setApproverRuleId(dbo.getApproverRuleId());
		bo.setCc(dbo.getCc());
		bo.setComments(dbo.getComments());
		bo.setDelegateTo(dbo.getDelegateTo());
		bo.setModificationDate(dbo.getModificationDate());
		bo.setPermissionControlId(dbo.getPermissionControlId());
		bo.setPublicationId(dbo.getPublicationId());
		bo.setMemberId(dbo.getMemberId());
		bo.setVersionId(dbo.getVersionId());
		bo.setStatus(dbo.getStatus());
		bo.setMemberName(dbo.getMemberName());
		bo.setFolderId(dbo.getFolderId());
		bo.setFolderPath(dbo.getFolderPath());
		bo.setJobid(dbo.getJobid());
		return bo;
	}

	/**
	 * A null list gives null. A null element is kept as a null entry, because getApprovalActivtyBO
	 * returns null for it and the result is not filtered.
	 */
	public static List<ApprovalActivityBO> getApprovalActivityBOList(List<ApprovalActivityDBO> dboList) {
		if (dboList == null) {
			return null;
		}
		List<ApprovalActivityBO> boList = new ArrayList<ApprovalActivityBO>();
		for(ApprovalActivityDBO dbo : dboList){
			boList.add(getApprovalActivtyBO(dbo));
		}
		
		return boList;
	}
}
