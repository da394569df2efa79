/*
 * Holds one note placed at a page and row of a document, with its text, effective date and
 * authoring member. The inner AuthorizationControl checks whether a given member may delete this
 * note, comparing that member against the note's own author through AnnotationBO.this.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.Date;

@Serialize(methods = { "getPageNum", "getRowNum", "getDocumentId", "getNote",
		"getEffectiveDate", "getMember", "getId" })
public class AnnotationBO extends BaseDomain {

	private static final long serialVersionUID = 6978401591204661098L;

	private int pageNum;
	// Read by getRowNum but written by setRownNum, so the getter and setter names differ.
	private int rownNum;
	private int documentId;
	private String note;
	private Date effectiveDate;
	private MemberBO member;

	public AnnotationBO() {
	};

	public AnnotationBO(int id) {
		super.id = id;
	}

	public int getPageNum() {
		return pageNum;
	}

	public int getRowNum() {
		return rownNum;
	}

	public int getDocumentId() {
		return documentId;
	}

	public String getNote() {
		return note;
	}

	public Date getEffectiveDate() {
		return effectiveDate;
	}

	public MemberBO getMember() {
		return member;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setRownNum(int rownNum) {
		this.rownNum = rownNum;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setEffectiveDate(Date effectiveDate) {
		this.effectiveDate = effectiveDate;
	}

	public void setMember(MemberBO member) {
		this.member = member;
	}
	
	// Non-static inner class, so it must be created from an annotation, as in annotation.new
	// AuthorizationControl(member).
	public class AuthorizationControl {
		
		MemberBO member = null;
		
		public AuthorizationControl(MemberBO member) {
			this.member = member;	
		}
		
        /**
         * A role allowed to manage notes wins regardless of owner; otherwise the member ids must
         * match and the role must allow deleting notes, and anything else gives false. A null
         * member, role or note author throws NullPointerException.
         */
        public boolean canDelete() {           	
            boolean authorized = false;
            RoleBO role = member.getRole();
            if( role.isAuthorizedToManageNotes() ) {
                // member can manage all notes
                authorized = true;
            }
            else if( member.getId() == AnnotationBO.this.getMember().getId() ) {
                // member is note owner
            	if( role.isAuthorizedToDeleteNotes() ) {
            		authorized = true;
            	}
            }
            return authorized;
        }
        
        /**
         * True when every bit in access is also set in role: role 6 and access 2 give 2 == 2,
         * true; access 3 gives 2 != 3, false; access 0 is always true.
         */
        public boolean canDeleteAll(long role, long access){
        	return (role & access) == access;
        }
	}
}
