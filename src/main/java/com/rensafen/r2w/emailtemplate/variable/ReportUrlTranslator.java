/*
 * Builds landing-page links for a report document or an action item and puts them in place of the
 * path token and the internal and external URL tokens. Until init receives a non-null UrlIdType,
 * the link fields hold the tokens themselves and translate returns tokens. init encodes the
 * trimmed catalog name with the id into a relative path. It then prefixes that path with the
 * internal and external server settings. The UrlIdType factory decides whether an action item id
 * or a document id drives the link.
 */
package com.rensafen.r2w.emailtemplate.variable;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.DocumentBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManager;
import com.rensafen.r2w.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Translates the report URL variable to strings.
 *
 */
class ReportUrlTranslator implements VariableTranslator {
    private static final Logger logger = LoggerFactory.getRegisteredLogger( ReportUrlTranslator.class,
            "(C) Copyright 2016 Example Vendor Ltd., Exampletown",
            "$Id$" );
    private CatalogBO catalog;
    private SettingsManager settingsManager;

    /** Wraps the variables that can be translated by this class. */
    private enum ReportUrlVariable {
        REPORT_URL_PATH(DocumentVariable.REPORT_URL_PATH),
        DOCUMENT_EXTERNAL(DocumentVariable.DOCUMENT_EXTERNAL),
        DOCUMENT_INTERNAL(DocumentVariable.DOCUMENT_INTERNAL),
        ;

        private TemplateVariable var;
        private ReportUrlVariable(TemplateVariable var) {
            this.var = var;
        }
        TemplateVariable getVar() {
            return this.var;
        }
        static ReportUrlVariable fromValue(TemplateVariable var) {
            for (ReportUrlVariable ruv : values()) {
                if (ruv.getVar() == var) {
                    return ruv;
                }
            }
            return null;
        }
    }

    /** Type of ID used to create the URL. */
    public static class UrlIdType {
        int id;
        IdReference ref;
        /** Reference type. Document id or action item id. */
        public enum IdReference {
            ACTION_ITEM_ID,
            DOCUMENT_ID,
        }
        public UrlIdType(int id, IdReference ref) {
            this.id = id;
            this.ref = ref;
        }
        public UrlIdType(DocumentBO doc) {
            this.id = doc.getId();
            this.ref = IdReference.DOCUMENT_ID;
        }

        /**
         * An action item id other than -1 wins even when a document is also given. For example, id
         * 12 with document 42 gives ACTION_ITEM_ID 12. With -1 and no document it returns null,
         * and init ignores a null.
         */
        public static UrlIdType getUrlIdType(int actionItemId, DocumentBO document) {
            UrlIdType idType;
            if (actionItemId != -1) {
                idType = new UrlIdType(actionItemId, UrlIdType.IdReference.ACTION_ITEM_ID);
            } else if (document != null) {
                idType = new UrlIdType(document);
            } else {
                return null;
            }
            return idType;
        }
    }

    /**
     * While this is null, translate returns the tokens instead of the fields below.
     */
    private UrlIdType idType;
    private String fullInternalLinkPath;
    private String fullExternalLinkPath;
    private String linkPath;

    public ReportUrlTranslator(CatalogBO catalog, SettingsManager settingsManager, UrlIdType urlIdType) {
        this(catalog, settingsManager);
        init(urlIdType);
    }

    public ReportUrlTranslator(CatalogBO catalog, SettingsManager settingsManager) {
        this.catalog = catalog;
        this.settingsManager = settingsManager;
        // Until init runs, each link field holds its own token, so translate output stays
        // unchanged.
        this.linkPath = ReportUrlVariable.REPORT_URL_PATH.getVar().getValue();
        this.fullExternalLinkPath = ReportUrlVariable.DOCUMENT_EXTERNAL.getVar().getValue();
        this.fullInternalLinkPath = ReportUrlVariable.DOCUMENT_INTERNAL.getVar().getValue();
    }

    public void setUrlIdType(UrlIdType urlIdType) {
        init(urlIdType);
    }

    /**
     * A null argument returns early and keeps the previous link state. Otherwise the id type, the
     * relative path and both full URLs are rebuilt together.
     */
    void init(UrlIdType urlIdType) {
        if (urlIdType == null) {
            return;
        }
        this.idType = urlIdType;
        String pageType;
        // An action item id gives page=4 with the aid parameter. A document id gives page=3 with
        // the R parameter.
        if (urlIdType.ref == UrlIdType.IdReference.ACTION_ITEM_ID) {
            pageType = "&page=4&aid=";
        } else {
            pageType = "&page=3&R=";
        }
        // Spaces and reserved characters are encoded; e.g. catalog " My Cat " with document 42
        // gives "/land?C=My%20Cat&page=3&R=42".
        String catalogName = StringUtil.encodeUrlParameter(catalog.getName().trim());
        this.linkPath = "/land?C=" + catalogName + pageType + urlIdType.id;
        // Both server settings are read again on each init. They are concatenated directly in
        // front of the relative path starting with "/land".
        String r2wInternalUrl = settingsManager.getSystemSetting("r2w.server");
        String r2wExternalUrl = settingsManager.getSystemSetting("r2w.server.external");
        this.fullInternalLinkPath = r2wInternalUrl + this.linkPath;
        this.fullExternalLinkPath = r2wExternalUrl + this.linkPath;
    }

    @Override
    public String translate(TemplateVariable templateVariable) {
        ReportUrlVariable ruv = ReportUrlVariable.fromValue(templateVariable);
        if (ruv == null) {
            // Not translated here
            String value = templateVariable.getValue();
            logger.warn("Variable "+value+" not translated here");
            return value;
        }
        if (idType == null) {
            // The type could not be set properly: no document nor action id
            return ruv.getVar().getValue();
        }
        String translated;
        switch (ruv) {
            case REPORT_URL_PATH:
                translated = linkPath;
                break;
            case DOCUMENT_EXTERNAL:
                translated = fullExternalLinkPath;
                break;
            case DOCUMENT_INTERNAL:
                translated = fullInternalLinkPath;
                break;
            default:
                // Don't translate this string
                translated = ruv.getVar().getValue();
                logger.warn( "Not translated: "+translated);
                break;
        }
        return translated;
    }

    @Override
    public List<TemplateVariable> getTemplateVariables() {
        List<TemplateVariable> vars = new ArrayList<>();
        for (ReportUrlVariable ruv : ReportUrlVariable.values()) {
            vars.add(ruv.getVar());
        }
        return vars;
    }

}
