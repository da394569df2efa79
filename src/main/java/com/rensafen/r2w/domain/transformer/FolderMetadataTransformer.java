package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.FolderMetadataBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Reads folder metadata from XML; only the description element is taken.
 */
public class FolderMetadataTransformer {
	private static Logger logger = LoggerFactory.getRegisteredLogger(FolderMetadataTransformer.class,
			"(C) Copyright 2014 Sample Software Ltd., Exampletown", "$Id$");
	
	/**
	 * Parses an XML stream with metadata and returns 
	 * a bean containing metadata for a folder.
	 * When there are parse errors a log message is logged
	 * and empty metadata is returned (without any error).
	 * 
	 * @param inputStream contains XML with metadata
	 * @return an instance of FolderMetadataBO
	 */
    public FolderMetadataBO getFolderMetadataBOFromInputStream( InputStream inputStream ) {
        // Created before parsing so a parse failure still returns an empty, non-null bean.
        FolderMetadataBO metadata = new FolderMetadataBO();
        
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Both features off keeps the parser from fetching external entity content named in the
        // stream.
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try {
			Document doc = builder.build( inputStream );
			Element root = doc.getRootElement();    
			Element eDescription = root.getChild("description");
			if (eDescription != null) {
				metadata.setDescription(eDescription.getText());
			}
				
		} catch (JDOMException e) {
			// Errors are logged and swallowed; callers cannot tell bad XML from XML with no
			// description.
			logger.error("Error in getFolderMetadataBOFromInputStream: Critical non-fatal: " + e.getMessage(),e);
		} catch (IOException e) {
			logger.error("Error in getFolderMetadataBOFromInputStream: Critical non-fatal: " + e.getMessage(),e);
		}
        
        return metadata;
    
    }

}
