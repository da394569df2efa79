/*
 * Fills email template placeholders with report, sync and link values through chained
 * String.replaceAll calls. Each placeholder's getValue() is used as a regular-expression pattern,
 * so a replacement value must not contain an unescaped '$' or '\'. Report fields are HTML-escaped
 * when the template is HTML, then guarded by tripleBackSlashesAtEnd or Matcher.quoteReplacement.
 * No method keeps state between calls.
 */
package com.rensafen.r2w.emailtemplate;

import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.PublicationBO;
import com.rensafen.r2w.emailtemplate.variable.DocumentVariable;
import com.rensafen.r2w.emailtemplate.variable.GeneralVariable;
import com.rensafen.r2w.emailtemplate.variable.SyncVariable;
import com.rensafen.r2w.util.IsApprover;
import com.rensafen.r2w.util.PresentationUtil;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Entities;

public class EmailTemplateFormatter {
    /**
     * Text put in place of a blank author, description or subject.
     */
    private final String noValueMessage = "Not Specified";

    /**
     * Returns the message for null, empty or whitespace-only input, and the input unchanged
     * otherwise.
     */
    private String ifNullOrEmptySetToNoValue(String toChange)
    {
		if (StringUtil.isBlank(toChange))
		{
			return noValueMessage;
		}

		return toChange;
	}

	/*
	 * Encode the value as HTML text when it is inserted into an HTML template.
	 */
	private String encodeForFormat(String toChange, EmailFormat templateFormat)
	{
		if (templateFormat == EmailFormat.HTML && toChange != null)
		{
			return Entities.escape(toChange);
		}
		return toChange;
	}

	/*
	 * Escape the dollar signs so that the value can be used as a
	 * "replaceAll" replacement without an exception.
	 */
	private String tripleBackSlashesAtEnd(String toChange)
	{
		if (!StringUtil.isBlank(toChange))
		{
			return toChange.replaceAll("\\$", "\\\\\\$");
		}
		return toChange;
	}

    /**
     * Returns null for a null body; otherwise every report placeholder is replaced, and a null
     * publication gives empty strings for all report fields.
     */
    public String replaceReportGeneralInfo(String repeatBody, PublicationBO publication, Date createDate, String catalogName, String r2wServerPath, String r2wExternalUrl, EmailFormat templateFormat, Locale locale)
    {
    	if (repeatBody==null)
			return null;
    	
    	// Empty defaults let a null publication still clear every report placeholder.
    	String pubTitle = "";
		String docAuthor = "";
		String reportDescription = "";
		String reportSubject = "";
		String folder = "";
        String fileSize = "";
        String fileSizeHuman = "";
        String fileName = "";

    	if (publication != null) {
    		pubTitle = tripleBackSlashesAtEnd(encodeForFormat(publication.getTitle(), templateFormat));
    		// The author is $-escaped, like title, description and subject.
    		// The same is true of fileName.
    		docAuthor = tripleBackSlashesAtEnd(encodeForFormat(ifNullOrEmptySetToNoValue(publication.getVersion().getAuthor()), templateFormat));
			reportDescription = ifNullOrEmptySetToNoValue(publication.getVersion().getDescription());
			reportDescription = tripleBackSlashesAtEnd(encodeForFormat(reportDescription, templateFormat));
			reportSubject = ifNullOrEmptySetToNoValue(publication.getVersion().getSubject());
			reportSubject = tripleBackSlashesAtEnd(encodeForFormat(reportSubject, templateFormat));
			folder = tripleBackSlashesAtEnd(encodeForFormat(publication.getFolderPath(), templateFormat));
            // Raw byte count, e.g. 2048 gives "2048 Bytes"; the human-readable form comes from
            // PresentationUtil using the caller's locale.
            fileSize = publication.getFileSize() + " Bytes";
            fileSizeHuman = PresentationUtil.getBytesTruncated(publication.getFileSize(), 0, locale);
            fileName = tripleBackSlashesAtEnd(encodeForFormat(publication.getFileName(), templateFormat));
		}
    	
    	// Runs after HTML encoding. Done earlier, the "&" in "&nbsp;" would be escaped again.
    	if (templateFormat==EmailFormat.HTML)
    		folder=folder.replace(" ","&nbsp;");
    	
    	// Each replacement runs on the result of the one before it. The date uses LONG date and
    	// time styles in the JVM default locale. The catalog name, external URL and size strings
    	// are inserted as given, so the caller must keep '$' and '\' out of them.
    	return repeatBody.replaceAll(DocumentVariable.TITLE.getValue(), pubTitle)
    					.replaceAll(DocumentVariable.DESCRIPTION.getValue(), reportDescription)
    					.replaceAll(DocumentVariable.SUBJECT.getValue(), reportSubject)
    					.replaceAll(DocumentVariable.DATE_TIME.getValue(), 
                                DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG).format(createDate))
    					.replaceAll(DocumentVariable.AUTHOR.getValue(), docAuthor)
    					.replaceAll(DocumentVariable.FOLDER.getValue(), folder)
    					.replaceAll(DocumentVariable.FILE_SIZE.getValue(), fileSize)
    					.replaceAll(DocumentVariable.FILE_SIZE_HUMAN.getValue(), fileSizeHuman)
    					.replaceAll(GeneralVariable.CATALOG_NAME.getValue(), catalogName)
    					.replaceAll(GeneralVariable.SERVER_INTERNAL.getValue(), Matcher.quoteReplacement(r2wServerPath))
                        .replaceAll(GeneralVariable.SERVER_EXTERNAL.getValue(), r2wExternalUrl)
    					.replaceAll(DocumentVariable.FILE_NAME.getValue(), fileName);

    }

    /**
     * Replaces the sync folder, catalog name and internal server placeholders. text must not be
     * null, and the folder and server path are quoted so any '$' or '\' in them stays literal.
     */
    public String replaceSyncInfo(String text, String documentFolder, String catalogName, String r2wServerPath) {
        return text.replaceAll(SyncVariable.SYNC_FOLDER.getValue(), Matcher.quoteReplacement(documentFolder))
                .replaceAll(GeneralVariable.CATALOG_NAME.getValue(), catalogName)
                .replaceAll(GeneralVariable.SERVER_INTERNAL.getValue(), Matcher.quoteReplacement(r2wServerPath));
    }
    
    /**
     * Builds a relative landing link and its internal and external absolute forms. Returns null
     * for a null source; catalogName must be non-null because it is trimmed.
     */
    public String replaceReportUrlInfo(String source, IsApprover isApprover, String catalogName, int reportId, String r2wInternalUrl, String r2wExternalUrl) {

        if(source == null) {
            return null;
        }
        
        // Approver links use page 4 with aid, others page 3 with R, e.g. report 42 for a
        // non-approver gives "/land?C=<catalog>&page=3&R=42".
        String pageType = isApprover == IsApprover.TRUE ? "&page=4&aid=":"&page=3&R=";
        // Encode the spaces and reserved characters, since they are not allowed in a URL parameter:
        catalogName = com.rensafen.r2w.util.StringUtil.encodeUrlParameter(catalogName.trim());
        String linkPath = "/land?C=" + catalogName + pageType + reportId;
        String fullInternalLinkPath = r2wInternalUrl + linkPath;
        String fullExternalLinkPath = r2wExternalUrl + linkPath;

        // The relative path and the two full URLs go in unquoted as replacement strings.
        return source.replaceAll(DocumentVariable.REPORT_URL_PATH.getValue(), linkPath)
        			.replaceAll(DocumentVariable.DOCUMENT_EXTERNAL.getValue(), fullExternalLinkPath)
        			.replaceAll(DocumentVariable.DOCUMENT_INTERNAL.getValue(), fullInternalLinkPath);
    }
}
