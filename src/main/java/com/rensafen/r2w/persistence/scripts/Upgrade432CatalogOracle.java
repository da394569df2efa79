/*
 * Supplies one Oracle statement widening keywordname.name to varchar(255); MODIFY leaves the
 * column's nullability as it was.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade432CatalogOracle  {
	
	private final  String alterkeywornamevalue=" ALTER TABLE keywordname modify name varchar(255) ";

	public List<String> getCommands(){
		
		List<String> commands=new ArrayList<>();
		commands.add(alterkeywornamevalue);
		
		return commands;
	}

}
