/*
 * Version subtype that adds prologue and epilogue text, a document status id, notes, an exception
 * count and groups of LinkBO lists by report role. The RPS constant is the string rps.
 */
package com.rensafen.r2w.domain.bo;

import com.rensafen.r2w.audit.Serialize;

import java.util.List;

@Serialize(methods = {
		"getPrologue",
		"getPrologue",
		"getDocumentStatusId",
		"getNotes",
		"getExceptionReports",
		"getReconciliationAuditTrails",
		"getInstructionManuals",
		"getUndefinedReports",
		"getExceptionCount",
		"getId"
})
public class RPSBO extends VersionBO {
	private static final long serialVersionUID = 520108332373867910L;

	public static final String RPS = "rps";

	private String prologue;
	private String epilogue;
	private int documentStatusId;
	private String notes;
	// Stored through its own setter and not counted from exceptionReports, so the caller must keep
	// the two consistent.
	private int exceptionCount;

	/**
	 * All source reports.
	 */
	private List<LinkBO> sourceReports;
	private List<LinkBO> exceptionReports;
	private List<LinkBO> reconciliationAuditTrails;
	private List<LinkBO> instructionManuals;
	private List<LinkBO> undefinedReports;

	// Only an id constructor exists, which passes the id to VersionBO; every other field stays
	// null or zero until set.
	public RPSBO(int id) {
		super(id);
	}

	public String getPrologue() {
		return prologue;
	}

	public void setPrologue(String prologue) {
		this.prologue = prologue;
	}

	public String getEpilogue() {
		return epilogue;
	}

	public void setEpilogue(String epilogue) {
		this.epilogue = epilogue;
	}

	public int getDocumentStatusId() {
		return documentStatusId;
	}

	public void setDocumentStatusId(int documentStatusId) {
		this.documentStatusId = documentStatusId;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	// Returns the list as stored, null until setSourceReports is called; the other list getters
	// behave the same way.
	public List<LinkBO> getSourceReports() {
		return sourceReports;
	}

	public void setSourceReports(List<LinkBO> sourceReports) {
		this.sourceReports = sourceReports;
	}

	public List<LinkBO> getExceptionReports() {
		return exceptionReports;
	}

	public void setExceptionReports(List<LinkBO> exceptionReports) {
		this.exceptionReports = exceptionReports;
	}

	public List<LinkBO> getReconciliationAuditTrails() {
		return reconciliationAuditTrails;
	}

	public void setReconciliationAuditTrails(List<LinkBO> reconciliationAuditTrails) {
		this.reconciliationAuditTrails = reconciliationAuditTrails;
	}

	public List<LinkBO> getInstructionManuals() {
		return instructionManuals;
	}

	public void setInstructionManuals(List<LinkBO> instructionManuals) {
		this.instructionManuals = instructionManuals;
	}

	public List<LinkBO> getUndefinedReports() {
		return undefinedReports;
	}

	public void setUndefinedReports(List<LinkBO> undefinedReports) {
		this.undefinedReports = undefinedReports;
	}

	public int getExceptionCount() {
		return exceptionCount;
	}

	public void setExceptionCount(int exceptionCount) {
		this.exceptionCount = exceptionCount;
	}

}
