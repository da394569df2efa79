/*
 * Maps file formats between database objects, business objects and the web-service Format type. It
 * copies the id, description, extension, image filename, message key, MIME type and priority
 * unchanged. Every method returns null for null input, which lets DocumentTransformer pass a
 * missing format straight through.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.FormatBO;
import com.rensafen.r2w.domain.dbo.FormatDBO;
import com.rensafen.r2w.ws.wso.Format;

public class FormatTransformer {

  public static FormatBO getFormatBO(FormatDBO formatDBO) {
    if (formatDBO == null) {
      return null;
    }
    // The id is set through the constructor here and in getFormat, and with setId for the database
    // object.
    FormatBO formatBO = new FormatBO(formatDBO.getId());

    formatBO.setDescription(formatDBO.getDescription());
    formatBO.setExtension(formatDBO.getExtension());
    formatBO.setImageFilename(formatDBO.getImageFilename());
    formatBO.setMessagekey(formatDBO.getMessagekey());
    formatBO.setMimeType(formatDBO.getMimeType());
    formatBO.setPriority(formatDBO.getPriority());

    return formatBO;
  }

  public static FormatDBO getFormatDBO(FormatBO formatBO) {
    if (formatBO == null) {
      return null;
    }
    FormatDBO formatDBO = new FormatDBO();
    formatDBO.setId(formatBO.getId());
    formatDBO.setDescription(formatBO.getDescription());
    formatDBO.setExtension(formatBO.getExtension());
    formatDBO.setImageFilename(formatBO.getImageFilename());
    formatDBO.setMessagekey(formatBO.getMessagekey());
    formatDBO.setMimeType(formatBO.getMimeType());
    formatDBO.setPriority(formatBO.getPriority());
    return formatDBO;
  }

  /**
   * Takes the business object, so a database row has to go through getFormatBO first.
   */
  public static Format getFormat(FormatBO formatBO) {
    if (formatBO == null) {
      return null;
    }
    Format format = new Format(formatBO.getId());
    format.setExtension(formatBO.getExtension());
    format.setDescription(formatBO.getDescription());
    format.setImageFilename(formatBO.getImageFilename());
    format.setMimeType(formatBO.getMimeType());
    format.setMessagekey(formatBO.getMessagekey());
    format.setPriority(formatBO.getPriority());
    return format;
  }

}
