/*
 * Lists the Oracle statements for a catalog upgrade. It overwrites the permission flags of three
 * named roles, widens or adds columns on several tables, and rebuilds the unique constraint on
 * member around changes to its name and domain columns. getCommands copies the constants into a
 * new list in a fixed order and runs nothing itself.
 */
package com.rensafen.r2w.persistence.scripts;

import java.util.ArrayList;
import java.util.List;

public class Upgrade433CatalogOracle {
	/**
	 * Each update replaces the stored flags outright rather than combining them with the old
	 * value, and changes nothing when no role has exactly that name.
	 */
	private static  final String updateSuperAdminRoleSql=" update role set permissionflags='8796093022207' where name='common.text.Super.Administrator'";

	  private static  final String updateCatalogAdminRoleSql=" update role set permissionflags='8796093005791' where name='common.text.Catalog.Administrator'";

	  private static  final String updateCatalogManagerRoleSql=" update role set permissionflags='2674422431711' where name='common.text.Catalog.Manager'";
	  private final  String alterkeywornamevalue=" ALTER TABLE keywordname modify name varchar(255) ";

	  /**
	   * Oracle wraps each added column in parentheses. The new columns have no default, so
	   * existing rows get null in them.
	   */
	  private static  final String alterTableStagingSql = " alter table staging add (sequencenumber integer)" ;

	  private static  final String alterTableVersionSql = " alter table version add (sequencenumber integer)" ;
	  
	  private static  final String alterTableSearchSql1 = "alter table search add (approverstatus varchar(255))" ;
	  
	  private static  final String alterTableSearchSql2 = "alter table search add (approverparticipant varchar(255))" ;
	  
	  private static  final String alterTableAppRuleActionsSql = " ALTER TABLE appruleactions add ("+"approverstatis varchar(255)"+")";

	  /**
	   * memberNameUQC is dropped before the two member column changes and added back on (name,
	   * domain) after them. Adding it back fails if two rows share the same name and domain pair.
	   */
	  private static final String dropConstraintMember="ALTER TABLE member DROP CONSTRAINT memberNameUQC";

		private static final String alterTableMember1="ALTER TABLE member modify name varchar(225)";

		private static final String alterTableMember2="ALTER TABLE member modify domain varchar(225)";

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
