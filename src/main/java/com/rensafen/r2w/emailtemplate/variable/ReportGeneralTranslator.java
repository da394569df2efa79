/*
 * Fills in a report's document fields, such as title, author, dates and sizes, along with the
 * catalog name and the two server URLs. The server URLs are read from system settings once, at
 * construction. The document can be passed to the constructor or set later. A private wrapper enum
 * lists exactly which variables are handled and matches them by identity; anything else is logged
 * and returned as its token. Each document field follows the same order of checks: with no
 * document the token stays, and a document without a version gives "". Otherwise the field's value
 * is formatted.
 */
package com.rensafen.r2w.emailtemplate.variable;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.util.PresentationUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Translates general variables for a report to strings.
 *
 */
class ReportGeneralTranslator implements VariableTranslator {
    private static final Logger logger = LoggerFactory.getRegisteredLogger( ReportGeneralTranslator.class,
            "(C) Copyright 2016 Example Vendor Ltd., Exampletown",
            "$Id$" );
    /**
     * Used only for the human-readable file size. The date format does not use it.
     */
    private Locale locale;

    /** Wraps the variables that can be translated by this class. */
    private enum ReportGeneralVariable {
        TITLE(DocumentVariable.TITLE),
        DESCRIPTION(DocumentVariable.DESCRIPTION),
        SUBJECT(DocumentVariable.SUBJECT),
        DATE_TIME(DocumentVariable.DATE_TIME),
        AUTHOR(DocumentVariable.AUTHOR),
        FOLDER(DocumentVariable.FOLDER),
        FILE_SIZE(DocumentVariable.FILE_SIZE),
        FILE_SIZE_HUMAN(DocumentVariable.FILE_SIZE_HUMAN),
        CATALOG_NAME(GeneralVariable.CATALOG_NAME),
        SERVER_INTERNAL(GeneralVariable.SERVER_INTERNAL),
        SERVER_EXTERNAL(GeneralVariable.SERVER_EXTERNAL),
        FILE_NAME(DocumentVariable.FILE_NAME);

        private TemplateVariable var;
        private ReportGeneralVariable(TemplateVariable var) {
            this.var = var;
        }
        TemplateVariable getVar() {
            return this.var;
        }
        /**
         * Scans the constants and compares by reference, returning null for any variable not
         * wrapped here, such as DocumentVariable.REPEAT.
         */
        static ReportGeneralVariable fromValue(TemplateVariable var) {
            for (ReportGeneralVariable rgv : values()) {
                if (rgv.getVar() == var) {
                    return rgv;
                }
            }
            return null;
        }
    }

    private CatalogBO catalogBO;
    /**
     * While null, document-based variables return their tokens, but the catalog name and server
     * URLs are still filled in.
     */
    DocumentBO document;
    private String externalServerUrl;
    private String internalServerUrl;

    public ReportGeneralTranslator(CatalogBO catalogBO, SettingsManager settingsManager, DocumentBO document, Locale locale) {
        this(catalogBO, settingsManager, locale);
        this.document = document;
    }

    public ReportGeneralTranslator(CatalogBO catalogBO, SettingsManager settingsManager, Locale locale) {
        this.locale = locale;
        this.catalogBO = catalogBO;
        // Both URLs are copied from settings here. Later changes to the settings are not seen by
        // this instance.
        this.internalServerUrl = settingsManager.getSystemSetting("r2w.server");
        this.externalServerUrl = settingsManager.getSystemSetting("r2w.server.external");
    }

    public void setDocument(DocumentBO document) {
        this.document = document;
    }

    @Override
    public String translate(TemplateVariable templateVariable) {
        ReportGeneralVariable rgv = ReportGeneralVariable.fromValue(templateVariable);
        if (rgv == null) {
            // Not translated here
            String value = templateVariable.getValue();
            logger.warn("Variable "+value+" not translated here");
            return value;
        }
        String translated;
        switch (rgv) {
            case AUTHOR:
                translated = translateAuthor(rgv.getVar());
                break;
            case CATALOG_NAME:
                // Does not depend on the document, so it translates even before a document is set.
                translated = catalogBO.getName();
                break;
            case DATE_TIME:
                translated = translateDate(rgv.getVar());
                break;
            case DESCRIPTION:
                translated = translateDescription(rgv.getVar());
                break;
            case FILE_SIZE:
                translated = translateFileSize(rgv.getVar());
                break;
            case FILE_SIZE_HUMAN:
                translated = translateFileSizeHuman(rgv.getVar());
                break;
            case FOLDER:
                translated = translateFolder();
                break;
            case SERVER_EXTERNAL:
                translated = externalServerUrl;
                break;
            case SERVER_INTERNAL:
                translated = internalServerUrl;
                break;
            case SUBJECT:
                translated = translateSubject(rgv.getVar());
                break;
            case TITLE:
                translated = translateTitle(rgv.getVar());
                break;
            case FILE_NAME:
                translated = translateFileName(rgv.getVar());
                break;
            default:
                // Don't translate this string
                translated = rgv.getVar().getValue();
                logger.warn( "Not translated: "+translated);
                break;
        }
        return translated;
    }

    @Override
    public List<TemplateVariable> getTemplateVariables() {
        List<TemplateVariable> vars = new ArrayList<>();
        // The list follows the wrapper's declaration order, mixing document and general variables.
        for (ReportGeneralVariable rgv : ReportGeneralVariable.values()) {
            vars.add(rgv.getVar());
        }
        return vars;
    }

	DateFormat getDateFormat() {
		// A new LONG date and LONG time format is created on each call. It uses the JVM default
		// locale, not the locale field.
		return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG);
	}

    private String translateAuthor(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null ) {
            return "";
        } else {
            return VariableTranslatorHelper.ifNullOrEmptySetToNoValue(document.getVersion().getAuthor());
        }
    }

    private String translateDate(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null) {
            return "";
        } else {
            // The version is only checked for presence. The text comes from the document's create
            // date, not from a version field.
            return getDateFormat().format(document.getCreateDate());
        }
    }

    private String translateDescription(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if ( document.getVersion() == null) {
            return "";
        } else {
            return VariableTranslatorHelper.ifNullOrEmptySetToNoValue(document.getVersion().getDescription());
        }
    }

    private String translateFileSize(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null) {
            return "";
        } else {
            // Gives the raw byte count with a suffix, for example 2048 becomes "2048 Bytes".
            return document.getFileSize() + " Bytes";
        }
    }

    private String translateFileSizeHuman(TemplateVariable var) {
        if ( document == null ) {
            return var.getValue();
        } else if ( document.getVersion() == null) {
            return "";
        } else {
            // Formatting is delegated to PresentationUtil, with 0 and the translator's locale as
            // its extra arguments.
            return PresentationUtil.getBytesTruncated(document.getFileSize(), 0, locale);
        }
    }

    /**
     * Returns the FOLDER token both when there is no document and when the version has no folder
     * path. Only a missing version gives "".
     */
    private String translateFolder() {
        if (document == null) {
            return DocumentVariable.FOLDER.getValue();
        } else if (document.getVersion() == null) {
            return "";
        } else if (document.getVersion().getFolderPath() == null) {
            return DocumentVariable.FOLDER.getValue();
        } else {
            return document.getVersion().getFolderPath();
        }
    }

    private String translateSubject(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null) {
            return "";
        } else {
            String subject = VariableTranslatorHelper.ifNullOrEmptySetToNoValue(document.getVersion().getSubject());
            return subject;
        }
    }

    private String translateTitle(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null ) {
            return "";
        } else {
            // Unlike author, description and subject, the title does not pass through the no-value
            // helper, so a null title is returned as null.
            return document.getVersion().getTitle();
        }
    }

    private String translateFileName(TemplateVariable var) {
        if (document == null) {
            return var.getValue();
        } else if (document.getVersion() == null ) {
            return "";
        } else {
            // Joins the version's file name and the document's extension with a dot, for example
            // "sales" and "pdf" give "sales.pdf".
            return document.getVersion().getFileName() + "." + document.getExtension();
        }
    }
}
