/*
 * Holds one annotation: a note placed on a page and row of a document, with its effective
 * timestamp, its member and its own id. All of it is exposed through plain getters and setters
 * with no validation.
 */
package com.rensafen.r2w.domain.dbo;

import java.sql.Timestamp;

public class AnnotationDBO {
    /**
     * The int fields default to 0 and the references to null until a setter runs.
     */
    private int pageNum;
    private int rownNum;
    private int documentId;
    private String note;
    private Timestamp effectiveDate;
    private MemberDBO member;
    private int id;



    public int getPageNum() {
        return pageNum;
    }

    public int getRownNum() {
        return rownNum;
    }

    public int getDocumentId() {
        return documentId;
    }

    public String getNote() {
        return note;
    }

    public Timestamp getEffectiveDate() {
        return effectiveDate;
    }

    /**
     * Returns the stored MemberDBO reference itself, so changes made through it are seen by this
     * annotation.
     */
    public MemberDBO getMember() {
        return member;
    }

    public int getId() {
        return id;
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

    public void setEffectiveDate(Timestamp effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setMember(MemberDBO member) {
        this.member = member;
    }

    public void setId(int id) {
        this.id = id;
    }

}
