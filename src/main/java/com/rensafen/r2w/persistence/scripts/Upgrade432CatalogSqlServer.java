/*
 * Supplies one SQL Server statement that redefines keywordname.name as a not null nvarchar(255)
 * with a case-insensitive collation, failing if any row holds null.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade432CatalogSqlServer {
	
	private final  String alterkeywornamevalue="ALTER TABLE keywordname alter column  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	public List<String> getCommands(){
		
		List<String> commands=new ArrayList<>();
		commands.add(alterkeywornamevalue);
		
		return commands;
	}

}
