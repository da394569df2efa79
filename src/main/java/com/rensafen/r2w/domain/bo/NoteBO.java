/*
 * Represents a note on a document version, optionally tied to a page and row, with attachments, an
 * author member id, a privacy flag and an action type. Three static helpers sort a caller's note
 * list by position: line-level notes have page and row above 0, and version-level notes have both
 * below 1, so a note with only one of them set falls in neither group. The inner
 * AuthorizationControl pairs a member with one note and decides deletion from the member's role
 * and the note's author.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;
import com.rensafen.r2w.domain.BaseDomain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Serialize(methods = {"getDate", "getAttachments", "getMemberId", "getNote", "getRowNumber", "getPageNumber", "getVersionId",
        "getDocumentId", "getId", "isPrivate", "getActionType"})
public class NoteBO extends BaseDomain {
    private static final long serialVersionUID = 3109102662702648912L;
    private List<AttachmentBO> attachments = null;
    private Date date = null;
    private int documentId;
    // -1 marks a note with no author set; canDelete's author check then matches only a member
    // whose id is also -1.
    private int memberId = -1;
    private String note;
    private int pageNumber;
    private int rowNumber;
    private int versionId;
    private boolean isPrivate;
    private int actionType;

    // Values for actionType. An actionType that was never set reads 0, which equals
    // actionTypeDefault.
    public static final int actionTypeDefault = 0;
    public static final int actionTypeAccept = 1;
    public static final int actionTypeReject = 2;

    public NoteBO(int id) {
        this.id = id;
    }

    public NoteBO() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AttachmentBO> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<AttachmentBO> attachments) {
        this.attachments = attachments;
    }

    // False for both a null and an empty attachment list.
    public boolean isHasAttachments() {
        return (this.attachments != null && this.attachments.size() > 0);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getDocumentId() {
        return documentId;
    }

    public void setDocumentId(int documentId) {
        this.documentId = documentId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    // Non-static, so each instance is created through a NoteBO and reads that note's author via
    // NoteBO.this.
    public class AuthorizationControl {
        MemberBO _member = null;

        public AuthorizationControl(MemberBO memberIn) {
            _member = memberIn;
        }

        /**
         * The right to manage notes wins regardless of author. Otherwise the member id must equal
         * this note's memberId and the role must allow deleting notes. A null member or null role
         * gives false.
         */
        public boolean canDelete() {
            // A note can be deleted if either
            // 1) member can manage notes for a document,
            // or
            // 2) member created the note, AND
            //    member can delete notes
            if (_member != null && _member.getRole() != null) {
                RoleBO role = _member.getRole();
                if (role.isAuthorizedToManageNotes()) {
                    return true;
                } else if ((_member.getId() == NoteBO.this.getMemberId()) && (role.isAuthorizedToDeleteNotes())) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Bit-mask test that every bit set in access is also set in role; the note itself plays no
         * part. Example: role 6 (binary 110) with access 2 (010) gives 2, which equals access, so
         * the result is true; access 3 (011) gives 2, which does not, so the result is false. An
         * access of 0 is always true.
         */
        public boolean canDeleteAll(long role, long access) {
            return ((role & access) == access);
        }

    }

    /**
     * Returns list of Line Level notes in a document. Fetches the notes from the passed notes collection.
     * 
     * @param notes
     * @param documentId
     */
    public static List<NoteBO> findLineLevelNotesForDocument(List<NoteBO> notes, int documentId) {
        // Returns null when notes is null or documentId is below 1. Otherwise it keeps each
        // non-null note whose page and row are both above 0, in list order.
        if (notes == null || documentId < 1)
            return null;
        List<NoteBO> lineLevelNotes = new ArrayList<NoteBO>();
        for (NoteBO noteBO : notes) {
            if (noteBO != null) {
                if (noteBO.getPageNumber() > 0 && noteBO.getRowNumber() > 0) {
                    lineLevelNotes.add(noteBO);
                }
            }
        }
        return lineLevelNotes;
    }

    /**
     * Returns list of Version Level notes. Fetches the notes from the passed notes collection.
     * 
     * @param notes
     * @param versionId
     */
    public static List<NoteBO> findVersionLevelNotes(List<NoteBO> notes, int versionId) {
        // Returns null for a null list or a versionId below 1. It keeps non-null notes of that
        // version whose page and row are both below 1; a note on page 3 with row 0 is left out
        // here and also by the line-level helpers.
        if (notes == null || versionId < 1)
            return null;
        List<NoteBO> versionLevelNotes = new ArrayList<NoteBO>();
        for (NoteBO noteBO : notes) {
            if (noteBO != null) {
                if (noteBO.getVersionId() == versionId) {
                    if (noteBO.getPageNumber() < 1 && noteBO.getRowNumber() < 1) {
                        versionLevelNotes.add(noteBO);
                    }
                }
            }
        }
        return versionLevelNotes;
    }

    /**
     * Returns the number of line level notes of the version, or null if there are none.
     * 
     * @param notes
     * @param versionId
     */
    public static Integer findLineLevelNotesCount(List<NoteBO> notes, int versionId) {
        // Counts only notes of the given version whose page and row are both above 0. The count
        // starts as null and becomes 1 on the first match, so no match returns null rather than 0;
        // two matching notes return 2.
        if (notes == null || versionId < 1)
            return null;
        Integer lineLevelNotesCount = null;
        for (NoteBO noteBO : notes) {
            if (noteBO != null) {
                if (noteBO.getVersionId() == versionId) {
                    if (noteBO.getPageNumber() > 0 && noteBO.getRowNumber() > 0) {
                        if (lineLevelNotesCount == null) {
                            lineLevelNotesCount = 1;
                        } else {
                            lineLevelNotesCount++;
                        }
                    }
                }
            }
        }
        return lineLevelNotesCount;
    }

    public int getActionType() {
        return this.actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

}
