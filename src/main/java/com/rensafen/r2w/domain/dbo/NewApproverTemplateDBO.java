package com.rensafen.r2w.domain.dbo;

import java.util.Date;

/**
 * NewApproverTemplateDBO is the DBO class for an approver template (aprvrtmplt) with its latest
 * detail row (aprvrtmpltdtl), whose XML is held as a string.
 */
public class NewApproverTemplateDBO {
	/**
	 * -1 until the id of the aprvrtmplt row is set.
	 */
	private int id = -1;
	private String name;
	/**
	 * Only the XML of the latest detail row is held. Earlier detail rows are not kept in this
	 * object.
	 */
	private String approverTemplateDetails;
	private Date createTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApproverTemplateDetails() {
		return approverTemplateDetails;
	}

	public void setApproverTemplateDetails(String approverTemplateDetails) {
		this.approverTemplateDetails = approverTemplateDetails;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
