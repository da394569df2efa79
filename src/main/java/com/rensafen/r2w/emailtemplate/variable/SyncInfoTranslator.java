/*
 * Fills the sync folder, catalog name and internal and external server URL variables of an email
 * template. The server URLs are read from system settings once, in the constructor. The catalog
 * name is read from the catalog object on each translate call. The folder comes from the
 * constructor or setFolder and can change between calls. A variable this class does not map is
 * returned as its own value, with a warning logged.
 */
package com.rensafen.r2w.emailtemplate.variable;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.settings.component.SettingsManager;

import java.util.ArrayList;
import java.util.List;

public class SyncInfoTranslator implements VariableTranslator {

	private static final Logger logger = LoggerFactory.getRegisteredLogger(SyncInfoTranslator.class,"(C) Copyright 2016 Example Company, Sampletown","$Id$");
	/**
	 * Maps each variable this translator handles to its shared TemplateVariable constant, and
	 * getTemplateVariables lists them in declaration order.
	 */
	private enum SyncInfoVariable {
		SYNC_FOLDER(SyncVariable.SYNC_FOLDER),
		CATALOG_NAME(GeneralVariable.CATALOG_NAME),
		SERVER_INTERNAL(GeneralVariable.SERVER_INTERNAL),
		SERVER_EXTENAL(GeneralVariable.SERVER_EXTERNAL);
		private TemplateVariable var;
		SyncInfoVariable(TemplateVariable var){
			this.var = var;
		}
		TemplateVariable getVar(){
			return var;
		}
		/**
		 * Compares by identity (==), so only the exact constant instances match; any other
		 * variable yields null.
		 */
		static SyncInfoVariable fromValue(TemplateVariable var){
			for(SyncInfoVariable ruv:SyncInfoVariable.values()){
				if (ruv.getVar()==var){
					return ruv;
				}
			}
			return null;
		}
	}
	
	private CatalogBO catalogBO;
	/**
	 * These three fields are package-private, so code in the same package can read or overwrite
	 * them after construction.
	 */
	String internalServerUrl;
	String externalServerUrl;
	String folderName;
	
	/**
	 * The folder is set after the two-argument constructor has already read the server settings.
	 */
	public SyncInfoTranslator(CatalogBO catalogBO,SettingsManager settingsManager,String folderName){
		this(catalogBO,settingsManager);
		this.folderName = folderName;
		
	}
	public SyncInfoTranslator(CatalogBO catalogBO,SettingsManager settingsManager){
		this.catalogBO = catalogBO;
		internalServerUrl = settingsManager.getSystemSetting("r2w.server");
		externalServerUrl = settingsManager.getSystemSetting("r2w.server.external");
	}
	public void setFolder(String folderName){
		this.folderName = folderName;
	}

	@Override
	public String translate(TemplateVariable templateVariable) {
		// A null here means the variable belongs to another translator, so its own value is passed
		// through untranslated.
		SyncInfoVariable siv = SyncInfoVariable.fromValue(templateVariable);
		if (siv==null){
			String value = templateVariable.getValue();
			logger.warn("Variable "+ value + " not translated here");
			return value;
		}
		String translated;
		switch (siv) {
		case CATALOG_NAME:
			translated = catalogBO.getName();
			break;
		case SERVER_EXTENAL:
			translated = externalServerUrl;
			break;
		case SERVER_INTERNAL:
			translated = internalServerUrl;
			break;
		case SYNC_FOLDER:
			translated = translateFolder();
			break;
		default:
			translated = siv.getVar().getValue();
			logger.warn("Not translated: "+translated );
		}
		
		return translated;
	}
	@Override
	public List<TemplateVariable> getTemplateVariables() {
		List<TemplateVariable> vars = new ArrayList<TemplateVariable>();
		for(SyncInfoVariable ruv:SyncInfoVariable.values()){
			vars.add(ruv.getVar());
		}
		return vars;
	}
	/**
	 * A null or empty folder falls back to the SYNC_FOLDER variable's own value, so the text is
	 * left as it was rather than blanked.
	 */
	private String translateFolder(){
		if (folderName==null || folderName.isEmpty()){
			logger.warn("Sync folder not translated as it was empty or null");
			return SyncVariable.SYNC_FOLDER.getValue();
		} else {
			return folderName;
		}
	}
	

}
