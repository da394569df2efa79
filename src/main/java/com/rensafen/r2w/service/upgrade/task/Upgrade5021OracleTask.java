package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade5021OracleTask extends AbstractUpgradeTask implements RWUpgradeTask {

	
	/**
	 * Counts how many of the six column names already exist on VERSION, comparing upper-cased
	 * names so that case does not matter. Only when the count is 0 are all six added, as nullable
	 * columns, with primaryformat_id defaulting to 1. If even one of them exists (for example
	 * pubprofileid alone, giving y = 1), nothing is added.
	 */
	private static final String alterTableVersion = 	"declare y number; " + 
														" BEGIN " +
														" SELECT count(*) into y " + 
														" FROM USER_TAB_COLS WHERE upper(TABLE_NAME) ="
														+"upper('VERSION')      "+
														" AND (upper(COLUMN_NAME) = upper('pubprofileid')       "+
														" OR upper(COLUMN_NAME) = upper('retention_qty')          "+
														" OR upper(COLUMN_NAME) = upper('generationlimit')        "+
														" OR upper(COLUMN_NAME) = upper('expirationaction')      "+
														" OR upper(COLUMN_NAME) = upper('primaryformat_id')      "+
														" OR upper(COLUMN_NAME) = upper('retention_uom')      "+
														");                "+
                                                    
														" if  y=0 then "+
														" execute immediate  'alter table VERSION add ("+
														"                pubprofileid int  null, "+ 
														"                retention_qty int  null, "+ 
														"                generationlimit int  null, "+ 
														"                retention_uom char(3)  null, "+ 
														"                primaryformat_id int default 1  null , "+ 
														"                expirationaction int  null ) ';  "+
												"end if;  end; "+SystemConstants.LINE_SEPARATOR;

	/**
	 * Has no WHERE clause, so every row of version gets these fixed values. This must run before
	 * the NOT NULL blocks, because Oracle refuses to make a column NOT NULL while any row holds
	 * null in it.
	 */
	private static final String updateTableVersion = 	"Update version set " + 
														"pubprofileid = 1 , " + 
														"retention_qty = 1 , " + 
														"generationlimit = 1 , " + 
														"retention_uom = 'YYY' , " + 
														"primaryformat_id = 1 ," + 
														"expirationaction = 1 "+SystemConstants.LINE_SEPARATOR;

	/**
	 * Reads the column's NULLABLE flag and alters the column only when the flag is 'Y', so a
	 * second run leaves an already mandatory column alone. SELECT INTO needs exactly one matching
	 * row, so the column must exist by this point. The five blocks below follow the same pattern
	 * for their own column.
	 */
	private static final String altertableversionPubProfile = "declare x varchar(1) ; " + 
																																"begin "+ 
																																"select NULLABLE into x from  USER_TAB_COLS  "+ 
																																"WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																"AND upper(COLUMN_NAME) = upper('pubprofileid'); if x='Y' then "+ 
																																"execute immediate 'alter table version modify pubprofileid int not null' ;  "+ 
																																"end if ; "+ 
																																"end;"+SystemConstants.LINE_SEPARATOR;	
	

	/**
	 * Same check-then-modify pattern as the pubprofileid block, applied to retention_qty.
	 */
	private static final String altertableversionretention_qty = "declare x varchar(1) ; " + 
																																"begin "+ 
																																"select NULLABLE into x from  USER_TAB_COLS  "+ 
																																"WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																"AND upper(COLUMN_NAME) = upper('retention_qty'); if x='Y' then "+ 
																																"execute immediate 'alter table version modify retention_qty int not null' ; "+
																																"end if ; "+ 
																																"end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * Same pattern, applied to generationlimit.
	 */
	private static final String altertableversiongenerationlimit = "declare x varchar(1) ; " + 
																																 "begin "+ 
																																 "select NULLABLE into x from  USER_TAB_COLS  "+ 
																																 "WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																 "AND upper(COLUMN_NAME) = upper('generationlimit'); if x='Y' then "+ 
																																 "execute immediate 'alter table version modify generationlimit int not null' ; "+
																																 "end if ; "+ 
																																 "end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * The modify restates char(3), so the column keeps the type it was added with while only its
	 * nullability changes.
	 */
	private static final String altertableversionretention_uom = "declare x varchar(1) ; " + 
																																"begin "+ 
																																"select NULLABLE into x from  USER_TAB_COLS  "+ 
																																"WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																"AND upper(COLUMN_NAME) = upper('retention_uom'); if x='Y' then "+ 
																																"execute immediate 'alter table version modify retention_uom char(3) not null' ; "+
																																"end if ; "+
																																"end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * Same pattern, applied to primaryformat_id.
	 */
	private static final String altertableversionprimaryformat_id = "declare x varchar(1) ; " + 
																																	"begin "+ 
																																	"select NULLABLE into x from  USER_TAB_COLS  "+ 
																																	"WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																	"AND upper(COLUMN_NAME) = upper('primaryformat_id'); if x='Y' then "+ 
																																	"execute immediate 'alter table version modify primaryformat_id int not null' ; "+
																																	"end if ; "+ 
																																	"end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * Same pattern, applied to expirationaction, the last of the six columns.
	 */
	private static final String altertableversionexpirationaction = "declare x varchar(1) ; " + 
																																	"begin "+ 
																																	"select NULLABLE into x from  USER_TAB_COLS  "+ 
																																	"WHERE upper(TABLE_NAME) = 'VERSION' "+ 
																																	"AND upper(COLUMN_NAME) = upper('expirationaction'); if x='Y' then "+ 
																																	"execute immediate 'alter table version modify expirationaction int not null' ;  "+
																																	"end if ; "+ 
																																	"end;"+SystemConstants.LINE_SEPARATOR;

	/**
	 * Runs after the NOT NULL steps, so where a version row has no matching publication, or the
	 * publication holds nulls, NVL keeps the column's current value. Each subquery
	 * expects at most one publication per id.
	 */
	private static final String updateTableVersionData = "Update version set version.pubprofileid =NVL((Select publication.pubprofileid from publication "				+
																											 "where  version.publicationid = publication.id), version.pubprofileid), version.retention_qty = "										+
																											 "NVL((Select publication.retention_qty from publication where  version.publicationid = publication.id), version.retention_qty) , version.generationlimit = "						+
																											 "NVL((Select publication.generationlimit from publication where  version.publicationid = publication.id), version.generationlimit) , version.retention_uom = "						+
																											 "NVL((Select publication.retention_uom from publication where  version.publicationid = publication.id), version.retention_uom), version.primaryformat_id = "						+
																											 "NVL((Select publication.primaryformat_id from publication where  version.publicationid = publication.id), version.primaryformat_id) ,version.expirationaction = "						+
																											 "NVL((Select publication.expirationaction from publication where  version.publicationid = publication.id), version.expirationaction) "+SystemConstants.LINE_SEPARATOR;	 													

	/**
	 * Order matters here because each entry depends on the one before it: the columns must exist
	 * before they are filled, and must be filled before they become NOT NULL.
	 */
	@Override
	public void addToCatalogCommands(List<Command> catalogCommands) {

		catalogCommands.add(new SQLCommand(alterTableVersion,false));
		catalogCommands.add(new SQLCommand(updateTableVersion,false));
		catalogCommands.add(new SQLCommand(altertableversionPubProfile,false));
		catalogCommands.add(new SQLCommand(altertableversionretention_qty,false));
		catalogCommands.add(new SQLCommand(altertableversiongenerationlimit,false));
		catalogCommands.add(new SQLCommand(altertableversionretention_uom,false));
		catalogCommands.add(new SQLCommand(altertableversionprimaryformat_id,false));
		catalogCommands.add(new SQLCommand(altertableversionexpirationaction,false));
		catalogCommands.add(new SQLCommand(updateTableVersionData,false));
	}

	/**
	 * This version needs no control commands, so the list is left unchanged.
	 */
	@Override
	public void addToControlCommands(List<Command> controlCommands) {

	}

	@Override
	public String getDialect() {
		// Matches this task to Oracle databases; the SQL Server task for the same version reports
		// its own dialect.
		return DatabaseDialect.Oracle.getName();
	}

	@Override
	public String getToVersion() {
		// Names the version this step upgrades to; the SQL Server task for this step returns the
		// same string.
		return "V5.0.2.1";
	}
}
