/*
 * Defines the getters and setters for display metadata shared by displayable items: date, title,
 * author, participant, file name, description, size, subject and folder path. getFileSize returns
 * a boxed Long while its setter takes a primitive long, so the getter's type allows null.
 */
package com.rensafen.r2w.domain.bo;

import java.util.Date;

public interface DisplayableBO {

	void setDate(Date date);

	void setTitle(String title);

	void setAuthor(String author);

	void setParticipant(String participants);

	void setFileName(String fileName);

	void setDescription(String description);

	void setFileSize(long fileSize);

	void setSubject(String subject);
	
	void setFolderPath(String folderPath);
	
	String getTitle();

	String getAuthor();

	Date getDate();

	String getParticipant();

	String getFileName();

	String getDescription();

	Long getFileSize();

	String getSubject();
	
	String getFolderPath();

}
