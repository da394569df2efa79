/*
 * Lists the SQL Server statements for a catalog upgrade: three role permission updates, a
 * redefinition of keywordname.name, new columns on staging, version, search and appruleactions,
 * and a rebuild of the member unique constraint around two column changes. getCommands only
 * gathers the constants into a new list in a fixed order.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade433CatalogSqlServer {
	/**
	 * Each update sets the flags to a fixed value in place of the old one, and affects no row if
	 * the role name does not match exactly.
	 */
	private static  final String updateSuperAdminRoleSql=" update role set permissionflags='8796093022207' where name='common.text.Super.Administrator'";

	  private static  final String updateCatalogAdminRoleSql=" update role set permissionflags='8796093005791' where name='common.text.Catalog.Administrator'";

	  private static  final String updateCatalogManagerRoleSql=" update role set permissionflags='2674422431711' where name='common.text.Catalog.Manager'";
	  private final  String alterkeywornamevalue="ALTER TABLE keywordname alter column  name nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

	  /**
	   * Added columns have no default, so existing rows get null in them; the text columns declare
	   * null explicitly.
	   */
	  private static  final String alterTableStagingSql = " alter table staging add sequencenumber int" ;

	  private static  final String alterTableVersionSql = " alter table version add sequencenumber int" ;
	  
	  private static  final String alterTableSearchSql1 = " alter table search add approverstatus nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null" ;
	  
	  private static  final String alterTableSearchSql2 = " alter table search add approverparticipant nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null" ;
	  
	  private static  final String alterTableAppRuleActionsSql = " alter table appruleactions add approverstatus nvarchar(255) COLLATE SQL_Latin1_General_CP1_CI_AS null" ;
		/**
		 * SQL Server refuses ALTER COLUMN on a column that a constraint depends on. So
		 * memberNameUQC is dropped first and re-created on (name, domain) after both changes. The
		 * not null redefinitions fail if any row has a null name or domain, and re-creating the
		 * constraint fails on duplicate pairs.
		 */
		private static final String dropConstraintMember="ALTER TABLE member DROP CONSTRAINT memberNameUQC";

		private static final String alterTableMember1="ALTER TABLE member alter column name nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

		private static final String alterTableMember2="ALTER TABLE member alter column domain nvarchar(225) COLLATE SQL_Latin1_General_CP1_CI_AS not null";

		private static final String createConstraintMember="ALTER TABLE member ADD CONSTRAINT memberNameUQC UNIQUE (name, domain)";


	  public List<String> getCommands(){
			
			List<String> catalogCommands=new ArrayList<>();
			catalogCommands.add(updateSuperAdminRoleSql);
			catalogCommands.add(updateCatalogAdminRoleSql);
			catalogCommands.add(updateCatalogManagerRoleSql);			
			catalogCommands.add(alterkeywornamevalue);
			catalogCommands.add(alterTableStagingSql);
			catalogCommands.add(alterTableVersionSql);
			catalogCommands.add(alterTableSearchSql1);
			catalogCommands.add(alterTableSearchSql2);
			catalogCommands.add(alterTableAppRuleActionsSql);
			catalogCommands.add(dropConstraintMember);
			catalogCommands.add(alterTableMember1);
			catalogCommands.add(alterTableMember2);
			catalogCommands.add(createConstraintMember);
			return catalogCommands;
	  }
}
