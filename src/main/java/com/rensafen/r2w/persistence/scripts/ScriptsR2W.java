/*
 * Defines the contract for any source of SQL statements returned as an ordered list.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.List;

public interface ScriptsR2W {

	public List<String> getCommands();
}
