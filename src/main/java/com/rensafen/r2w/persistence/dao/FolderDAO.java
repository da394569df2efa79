/*
 * Reads and writes the folder and folderaccess tables of a catalog database. It looks folders up
 * by id, path or parent, works out a member's permission on them, walks folder trees up or down,
 * grants and revokes access, renames and reparents folders, and deletes a folder's subtree
 * together with its dependent rows. The SQL lives in constants, and some are finished at call time
 * in one of three ways: by appending an IN list of member ids, by textual replacement of :MARKER
 * or @TOKEN@ placeholders, or by choosing an Oracle, SQL Server or H2 variant. Permission queries
 * first expand a member into its associated member ids through getAllAssociatedMembersIDs and
 * splice that list into the statement. Subtree deletes find folders by path prefix plus the
 * folder's own id, so the steps that reach other tables through the folder table must run before
 * removeFolders deletes those folder rows.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.component.logging.ActivityLogger;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.DelegationPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.SyncPermission;
import com.rensafen.r2w.domain.bo.SyncPointBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dos.ActivityTypeDO.ActivityTypeEnum;
import com.rensafen.r2w.domain.dto.LoggingInfoDTO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.MissingDatabaseTypeException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.DeleteFolderServiceException;
import com.rensafen.r2w.infrastructure.exception.service.FolderServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions;
import com.rensafen.r2w.infrastructure.persistence.SQLFunctions.FunctionName;
import com.rensafen.r2w.persistence.manager.FolderManager;
import com.rensafen.r2w.persistence.manager.IndexerManager;
import com.rensafen.utility.DAOUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import redwood.wachabe.utility.PerformanceTimer;

public class FolderDAO {

  /**
   * Passed as the owning class to the logger registration and to most statements built here.
   */
  private static final Class<FolderDAO> thisClass = FolderDAO.class;
  private static Logger logger = LoggerFactory
      .getRegisteredLogger(
          thisClass,
          "(C) Copyright 2014 Example Corp., Exampleville",
          "$Id$");

  private static FolderManager folderManager = new FolderManager();
  /**
   * Shared by all instances; applyFolderAccessToFolder uses it to record a grant event after it
   * inserts an access row whose sync permission is above NONE.
   */
  private static SyncEventDAO syncEventDAO = DAOFactory.getSyncEventDAO();

  /**
   * Package-visible SQL punctuation constants; nothing in this class reads them.
   */
  static final String SQL_COMMA = ",";
  static final String SQL_BLANK = " ";

  /**
   * Textual markers that SQLBuilder.replace fills before the statement is prepared, so they are
   * never bound as parameters: the first takes a permission list from FolderAccessUtil, the second
   * the comma-separated ids from getAllAssociatedMembersIDs.
   */
  private static final String VARIABLE_FOLDER_PERMISSIONS = ":FOLDER_PERMISSIONS";
  private static final String VARIABLE_EXPANDED_MEMBERCACHE_IDS = ":EXPANDED_MEMBERCACHE_IDS";

  /**
   * Column order id, name, parentid, path, aprvrtmpltid, description is shared by the plain folder
   * queries, and callers read several of these columns by position.
   */
  private static final String SELECT_FOLDER = 
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder";
  private static final String SELECT_FOLDER_BY_ID = 
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder WHERE id = ?";
  /**
   * Counts every direct child of the bound folder, whatever the caller's access; used as the child
   * count for the unfiltered lookups.
   */
  private static final String SELECT_SUBFOLDER_COUNT =
    "SELECT COUNT(*) FROM folder WHERE parentid = ? ";
  /**
   * PART1 stops right after memberid. Callers append an " IN ( ... )" list of member ids and then
   * PART2, whose single ? takes the parent folder id, so the count is of access rows on children
   * and not of distinct children.
   */
  private static final String SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART1 = 
    "SELECT COUNT(*) FROM folderaccess where memberid ";
  private static final String SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART2 = 
    " AND folderid IN (SELECT id FROM folder WHERE parentid = ?) ";
  private static final String SELECT_FOLDER_BY_PATH =
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder WHERE path = ?";
  /**
   * Used by getFolder(String) for a null, blank or "/" path. The id is written into the statement,
   * so no parameter is bound.
   */
  private static final String SELECT_ROOT_FOLDER = 
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder WHERE id = 3";
  /**
   * Stops after fa.memberid, and getFolderWithMemberFolderAccessCheck appends the IN list.
   * DISTINCT spans every selected column, so one folder can still come back as several rows, one
   * per distinct permission combination, and the caller merges them.
   */
  private static final String SELECT_FOLDER_BY_ID_MEMBER_ID_PART1 =
    "SELECT DISTINCT(f.id) as folderid, f.name as foldername, f.parentid as parentid, "
    + "f.path as path, fa.folderpermission as folderpermission, f.aprvrtmpltid as aprvrtmpltid, " 
    + "fa.propagative as propagative, fa.delegationpermission as delegationpermission, "
    + "fa.syncpermission as syncpermission, f.description as description "
    + "FROM folder f "
    + "JOIN folderaccess fa ON fa.folderid = f.id WHERE f.id = ? AND fa.memberid ";
  /**
   * Both path variants stop at memberid for an appended IN list and are followed by PART2. The SQL
   * Server form binds the path as its only ?. The Oracle form is used for an empty path and binds
   * nothing, because Oracle stores an empty string as NULL.
   */
  private static final String SELECT_FOLDER_BY_PATH_MEMBER_ID_SQLSERVER_PART1 =
    "SELECT DISTINCT (f.id), f.name, f.parentid, "
    + "f.path, fa.folderpermission as folderpermission, f.aprvrtmpltid AS aprvrtmpltid, "       
    + "fa.propagative, fa.delegationpermission as delegationpermission, " 
    + "fa.syncpermission as syncpermission, f.description as description "
    + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
    + "WHERE f.path = ? "
    + "AND memberid ";
  private static final String SELECT_FOLDER_BY_PATH_MEMBER_ID_ORACLE_PART1 =
    "SELECT DISTINCT (f.id), f.name, f.parentid, "
    + "f.path, fa.folderpermission as folderpermission, f.aprvrtmpltid AS aprvrtmpltid, "       
    + "fa.propagative, fa.delegationpermission as delegationpermission, " 
    + "fa.syncpermission as syncpermission, f.description as description "
    + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
    + "WHERE trim(f.path) is NULL "
    + "AND memberid ";
  /**
   * GROUP BY over every selected column, so a folder still yields one row per distinct permission
   * combination of the matched members.
   */
  private static final String SELECT_FOLDER_BY_PATH_MEMBER_ID_PART2 = 
    " GROUP BY f.id, f.name, f.parentid, f.path, f.aprvrtmpltid, "
    + "fa.propagative, fa.folderpermission,"
    + " fa.delegationpermission, fa.syncpermission, f.description ";
  /**
   * The subquery's opening parenthesis is left open after memberid. getFolderExplicit appends the
   * IN list and then a closing ")". Both ? take the folder id.
   */
  private static final String SELECT_FOLDER_BY_ID_MEMBER_ID_EXPLICIT_INHERIT_GROUP_PART1 =
    "SELECT f.id, f.name, f.parentid, f.path, f.aprvrtmpltid, fa.folderpermission, fa.delegationpermission, "
    + "fa.syncpermission, fa.propagative, f.description "
    + "FROM folder f "
    + "JOIN folderaccess fa ON fa.folderid = f.id WHERE f.id = ? AND fa.id IN "
    + "(SELECT id FROM folderaccess WHERE folderid = ? AND memberid ";
  /**
   * One member only: the binds are folder id, folder id and member id, so rows inherited through
   * group membership are not considered.
   */
  private static final String SELECT_FOLDER_BY_ID_MEMBER_ID_EXPLICIT_NO_INHERIT_GROUP =
    "SELECT f.id, f.name, f.parentid, f.path, f.aprvrtmpltid, fa.folderpermission, fa.delegationpermission, "
    + "fa.syncpermission, fa.propagative, f.description "
    + "FROM folder f "
    + "JOIN folderaccess fa ON fa.folderid = f.id WHERE f.id = ? AND fa.id IN "
    + "(SELECT id FROM folderaccess WHERE folderid = ? AND memberid = ?) ";
  /**
   * Resolves a version to the folder of its publication; no row means the version is unknown.
   */
  private static final String SELECT_FOLDER_ID_BY_VERSION_ID =
    "SELECT p.folderid FROM publication p, version v WHERE v.publicationid = p.id and v.id = ?";
  private static final String SELECT_FOLDER_ID_BY_PUBLICATION_ID = 
    "SELECT folderid FROM publication WHERE id = ?";
  private static final String SELECT_ALL_SUBFOLDERS = 
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder WHERE parentid = ?";
  /**
   * One row per access row of an enabled member on a direct child of the bound parent; the
   * appended IN list restricts memberid. getSubfolders reads it by position: 5 is folderpermission
   * and 8 is propagative.
   */
  private static final String SELECT_SUBFOLDERS = 
      "SELECT DISTINCT(f.id), f.name, f.parentid, f.path, fa.folderpermission, m.domain, f.aprvrtmpltid, "
      + "fa.propagative, delegationpermission, syncpermission, description "
      + "FROM folder f "
      + "JOIN folderaccess fa ON fa.folderid = f.id "
      + "JOIN member m ON "
      + " m.id = fa.memberid "
      + "WHERE m.enabled = 1 AND fa.folderid IN (SELECT id FROM folder WHERE parentid = ?) "
      + "AND fa.memberid ";
  /**
   * UPPER on both sides makes the name check case-insensitive, so "Docs" and "DOCS" under one
   * parent count as the same folder.
   */
  private static final String SELECT_FOLDER_BY_NAME_AND_ID = 
    "SELECT id FROM folder WHERE parentid = ? AND UPPER(name) = UPPER(?)";
  /**
   * aprvrtmpltid is not set here and the generated id is not read back; callers must look the
   * folder up again to get it.
   */
  private static final String INSERT_FOLDER = 
    "INSERT INTO folder (name, parentid, path, description) VALUES(?,?,?,?)";
  /**
   * New path = trimmed new-parent path, concatenated with the tail of the folder's trimmed path
   * after the old parent's part. Example: folder "/a/b/c", old parent "/a/b", new parent "/x". The
   * old length is 4, so the substring starts at 5 with length 6 - 4 + 1 = 3, which gives "/c" and
   * the path "/x/c". A NULL old-parent path counts as length 0 through the ISNULL token, so the
   * whole folder path becomes the tail.
   */
  private static final String UPDATE_REPARENT_PATH_SQLSERVER =
    "UPDATE folder "
    + "SET path = "
    + "(SELECT "
    + "(SELECT @trimpath FROM folder WHERE id = ?) "
    + "@concat "
    + "@substring"
    + "((SELECT @trimpath FROM folder WHERE id = ?), "
    + " @isnull(@length((SELECT @trimpath FROM folder WHERE id = ?)), 0) + 1, "
    + " @length((SELECT @trimpath FROM folder WHERE id = ?)) -  "
    + "@isnull(@length((SELECT @trimpath FROM folder WHERE id = ?)), 0) + 1) "
    + "@fromdummytable) "
    + "WHERE id = ?";
  private static final String UPDATE_PARENT_ID =
    "UPDATE folder SET parentid = ? WHERE id = ?";
  private static final String UPDATE_PARENT_PATH =
    "UPDATE folder SET path = ? WHERE id = ?";
  /**
   * Rewrites path, name and description together, so the caller must supply the full new path and
   * not only the new name.
   */
  private static final String UPDATE_FOLDER_NAME =
    "UPDATE folder SET path = ?, name = ?, description = ? WHERE id = ?";
  private static final String UPDATE_FOLDER_DESCRIPTION =
    "UPDATE folder SET description = ? WHERE id = ?";
  /**
   * Direct children of the bound parent for which the member has no row other than 'N' through an
   * enabled member. The binds are member id, parent id and parent id.
   */
  private static final String GET_SUBFOLDERS_WITH_NO_CONTENT_ACCESS =
    "SELECT id, name, parentid, path, aprvrtmpltid, description FROM folder "
    + "WHERE id NOT IN "
      + "(SELECT f.id FROM folder f "
      + "JOIN folderaccess fa ON fa.folderid = f.id "
      + "JOIN member m "
      + "ON fa.memberid = m.id "
      + "WHERE m.enabled = 1 AND fa.folderpermission <> 'N' "
      + "AND fa.memberid = ? "
      + "AND f.parentid = ?) "
      + "AND parentid = ?";
  /**
   * Counts children of the bound folder that have no non-'N' row for the member. Unlike the query
   * above, it does not check whether the member is enabled.
   */
  private static final String GET_SUBFOLDER_COUNT_WITH_NO_CONTENT_ACCESS = 
    "SELECT COUNT(DISTINCT(id)) FROM folder WHERE id NOT IN "
    + "(SELECT folderid FROM folderaccess WHERE memberid = ? AND folderpermission <> 'N') "
    + "AND id in (SELECT id FROM folder WHERE parentid = ?)";
  /**
   * Stops at fa.memberid. getFolderAccessForFolder appends " = ? " for one member, or an IN list
   * for the expanded members. Rows are also filtered on the member's enabled flag and type as
   * written.
   */
  private static final String GET_CONTENT_ACCESS_BY_FOLDER_AND_USER_ID = 
      "SELECT f.id as folderid, f.name as foldername, f.parentid as parentid, f.aprvrtmpltid as aprvrtmpltid, "
      + "m.domain as domain, f.path as path, "
      + "fa.folderpermission as folderpermission, fa.propagative as propagative, "
      + "fa.delegationpermission as delegationpermission, fa.syncpermission as syncpermission, "
      + "f.description as description "
      + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
      + "JOIN member m ON fa.memberid = m.id "
      + "WHERE m.enabled = 1 AND m.type != 3 AND f.id = ? AND fa.memberid ";
  /**
   * Recursive CTE that follows membercache links from userid to memberid. cte_path records the
   * visited ids as ".5.7."; when a new memberid already appears in it, the row is marked cycle 'Y'
   * and is not expanded further. Example: from 5, reaching 7 and then 5 again marks the second 5
   * and stops there. The member id is bound three times into the anchor.
   */
  private static final String GET_ALL_ASSOCIATED_MEMBERS_RECURSIVE_SQLSERVER =
    "WITH tree AS ("
    + "SELECT memberid, userid, 0 as level, 'N' AS cycle, "
    + "CAST('.' + CAST(memberid AS VARCHAR(8)) + '.' AS VARCHAR(MAX)) AS cte_path "
    + "FROM membercache "
    + "WHERE userid = ? AND (userid != memberid and userid != ?) OR (userid = memberid and userid = ?) "
    + "UNION ALL "
    + "SELECT m.memberid, m.userid, level + 1, "
    + "CASE "
    + "WHEN t.cte_path like '%.' + CAST(m.memberid AS varchar(8)) + '.%' THEN 'Y' "
    + "ELSE 'N' "
    + "END, "
    + "CAST(t.cte_path + cast(m.memberid as varchar(8))+ '.' AS varchar(max)) "
    + "FROM membercache AS m "
    + "JOIN tree AS t ON m.userid = t.memberid "
    + "AND m.userid != m.memberid AND t.cycle = 'N'"
    + ") "
    + "SELECT DISTINCT memberid "
    + "FROM tree "
    + "OPTION (MAXRECURSION 32767) ";
  /**
   * Oracle form: starts from every membercache row with the bound userid and follows memberid into
   * userid, skipping self-links in the recursive step. NOCYCLE stops on a repeated row; DISTINCT
   * removes ids reached along several routes.
   */
  private static final String GET_ALL_ASSOCIATED_MEMBERS_RECURSIVE_ORACLE =
    "SELECT distinct memberid "
    + "FROM membercache "
    + "START WITH userid = ? "
    + "CONNECT BY nocycle userid = prior memberid "
    + "AND userid != memberid";
  /**
   * Descendant walk: the anchor is the start folder and each step adds children, never adding id
   * 1. Columns are path, id, parentid, so callers take the id from column 2 and drop the start
   * folder themselves.
   */
  private static final String SELECT_SUBFOLDER_TREE_IDS_SQLSERVER =
    "WITH tree (folderpath, folderid, parentfolderid) "
    + "AS (SELECT path, id, parentid "
    + "FROM folder "
    + "WHERE id = ? "
    + "UNION ALL "
    + "SELECT path, id, parentid "
    + "FROM folder f JOIN tree t on f.parentid = t.folderid AND f.id != 1"       
    + ") "
    + "SELECT * FROM tree OPTION (MAXRECURSION 32767)";
  /**
   * Oracle form of the descendant walk; START WITH also returns the start folder.
   */
  private static final String SELECT_SUBFOLDER_TREE_IDS_ORACLE = 
    "SELECT path, id, parentid "
    + "FROM folder "
    + "START WITH id = ? "
    + "CONNECT BY parentid = PRIOR id AND parentid != 1";
  /**
   * Ancestor walk from the bound folder upward, stopping before id 1. The start folder is part of
   * the result, and getParentFolderTreeIDs removes it.
   */
  private static final String SELECT_PARENT_FOLDER_TREE_IDS_SQLSERVER =
    "WITH tree (folderpath, folderid, parentfolderid) AS ("
    + "SELECT path, id, parentid "
    + "FROM folder WHERE id = ? "   
    + "UNION ALL "
    + "SELECT path, id, parentid "
    + "FROM folder f JOIN tree t ON t.parentfolderid = f.id AND f.id != 1"      
    + ") "
    + "SELECT * FROM tree ";
  private static final String SELECT_PARENT_FOLDER_TREE_IDS_ORACLE = 
    "SELECT path, id, parentid "
    + "FROM folder "
    + "START WITH id = ? "
    + "CONNECT BY id = PRIOR parentid and id != 1";
  
  /**
   * Descendants of the bound folder, the folder itself included, where one of the expanded members
   * holds a permission from the substituted list. Both markers are filled by SQLBuilder before
   * preparing.
   */
  private static final String SELECT_SUBFOLDERIDS_WITH_CONTENT_ACCESS_ORACLE =
    "SELECT f.path, f.id, f.parentid FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
    +"WHERE f.id "
    +"IN " 
    +"("
    +"   SELECT id "
    +"   FROM folder " 
    +"   START WITH id = ? "
    +"   CONNECT BY parentid = PRIOR id "
    +"   AND parentid != 1)"
    +" AND f.id IN (SELECT folderid FROM folderaccess WHERE memberid IN (:EXPANDED_MEMBERCACHE_IDS) "
    + "AND fa.folderpermission in (:FOLDER_PERMISSIONS))";
  
  /**
   * Descendant folders with a row for any member. The permission list is concatenated when the
   * class initialises, so this NRCF form and the RCF form below differ only in the fixed list
   * FolderAccessUtil supplies.
   */
  private static final String SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_NRFC_ORACLE =
      "SELECT distinct f.path, f.id, f.parentid FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
      + "WHERE f.id "
      + "IN (SELECT id FROM folder START WITH id = ? CONNECT BY parentid = PRIOR id AND parentid != 1) "
      + "AND fa.folderpermission in (" + FolderAccessUtil.getNRCFPermList() + ")";
  
  private static final String SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_RFC_ORACLE =
      "SELECT distinct f.path, f.id, f.parentid FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
      + "WHERE f.id "
      + "IN (SELECT id FROM folder START WITH id = ? CONNECT BY parentid = PRIOR id AND parentid != 1) "
      + "AND fa.folderpermission in (" + FolderAccessUtil.getRCFPermList() + ")";
  
  /**
   * Builds the full descendant tree first, then keeps the nodes where an expanded member has a
   * permission code other than the bound value. Binding "" keeps any non-empty code, and binding
   * the NONE code drops 'N' rows.
   */
  private static final String SELECT_SUBFOLDERIDS_WITH_CONTENT_ACCESS_SQLSERVER =
    "WITH tree (folderpath, folderid, parentfolderid) "
    + "AS "
    + "("
    + "SELECT path, id, parentid "
    + "FROM folder WHERE id = ? "
    + "UNION ALL "
    + "SELECT path, id, parentid "
    + "FROM folder f JOIN tree t on f.parentid = t.folderid AND f.id != 1"       
    + ") "

    + "SELECT DISTINCT tree.* FROM tree "
    + "JOIN folderaccess fa "
    + "ON tree.folderid = fa.folderid " 
    + "AND fa.memberid IN (:EXPANDED_MEMBERCACHE_IDS) AND fa.folderpermission <> ? "
    + "OPTION (MAXRECURSION 32767)";
   
  /**
   * Unlike the member form, the recursion enters a child only when some row on it passes the
   * permission filter, so a folder with no such row cuts off its whole subtree. Both ? take the
   * same filter value, and the second column is the id.
   */
  private static final String SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_SQLSERVER = 
    "WITH tree (folderpath, folderid, parentfolderid) AS ("
   + "SELECT path, id, parentid FROM folder WHERE id = ? "
   + "UNION ALL "
   + "SELECT f.path, f.id, f.parentid FROM folder f "
   + "JOIN tree t ON (f.parentid = t.folderid AND f.id != 1) "
   + "WHERE EXISTS "
   + "(SELECT 'x' FROM folderaccess fa WHERE fa.folderid = f.id "
   + "AND fa.folderpermission <> ?)"
   + ") SELECT DISTINCT t.folderpath, t.folderid FROM tree t "
   + "JOIN folderaccess fa ON (fa.folderid = t.folderid) "
   + "WHERE fa.folderpermission <> ? OPTION (MAXRECURSION 32767)";
  
  /**
   * PART1 stops at memberid for the IN list. With showNoAccess 0 the caller closes the subquery
   * with ")" alone; otherwise PART2 closes it and adds the permission filter on the bound NONE
   * code.
   */
  private static final String SELECT_ALL_FOLDER_IDS_WITH_CONTENT_ACCESS_PART1 =
    "SELECT DISTINCT f.path, f.id, f.parentid "
    + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
    + "WHERE f.id IN (SELECT folderid FROM folderaccess WHERE memberid ";
  private static final String SELECT_ALL_FOLDER_IDS_WITH_CONTENT_ACCESS_PART2 = 
    " AND fa.folderpermission <> ?)";
  /**
   * No DISTINCT and no WHERE: a folder comes back once per access row, and the trailing space lets
   * the caller append a WHERE clause.
   */
  private static final String SELECT_ALL_FOLDER_IDS = 
      "SELECT f.path, f.id, f.parentid "
      + "FROM folder f "
      + "JOIN folderaccess fa ON fa.folderid = f.id ";
  /**
   * The same comma-separated id list is inserted after PREFIX and again after MEDIAL. For ids 7
   * and 9 the statement reads "... folderid IN (7,9 )))) AND (id IN (7,9 )AND (...))", and the
   * postfix adds a fixed id filter before the final ")".
   */
  private static final String SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_PREFIX =
    "SELECT id FROM folder WHERE (NOT EXISTS (SELECT id FROM folderaccess "
    + "WHERE folder.id = folderid AND memberid = ? AND (folderid IN (";
  private static final String SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_MEDIAL =
    ")))) AND (id IN (";
  private static final String SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_POSTFIX =
    ")" + "AND (id > 6 OR id = 4 OR id = 5))";
 
  /**
   * Children of the folder whose path equals the PERSONAL system path, restricted to those where
   * any membercache member of the bound user has a row; the path is concatenated into the SQL when
   * the class initialises.
   */
  private static final String SELECT_PERSONAL_FOLDER = 
      "SELECT f.id, f.name, f.parentid, f.path, fa.folderpermission, f.aprvrtmpltid, fa.propagative, "
      + "delegationpermission, syncpermission, description "
      + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
      + "WHERE f.id "
      + "IN "
      + "(SELECT folderid FROM folderaccess WHERE memberid IN "
      + "(SELECT memberid FROM membercache WHERE userid = ?) "
      + "AND folderid IN "
      + "(SELECT id FROM folder WHERE parentid = "
      + "(SELECT id FROM folder WHERE path = "
      + "'" + FolderBO.SystemFolder.PERSONAL.getPath() + "')))";
  
  /**
   * Removes only the 'N' rows of one folder, whatever the member.
   */
  private static final String DELETE_FOLDERACCESS_NO_ACCESS =
    "DELETE FROM folderaccess WHERE folderid = ? AND folderpermission = 'N'";
  private static final String DELETE_FOLDERACCESS = 
    "DELETE FROM folderaccess WHERE memberid = ? AND folderid = ?";
  /**
   * Bind order is folderid, memberid, folderpermission, propagative, delegationpermission,
   * syncpermission; both insert sites follow it.
   */
  private static final String INSERT_FOLDERACCESS = 
    "INSERT INTO folderaccess (folderid, memberid, folderpermission, propagative, "
    + "delegationpermission, syncpermission)" 
    + " VALUES(?,?,?,?,?,?)";
  
  private static final String GET_PARENT_ID_BY_FOLDER_ID =
    "SELECT parentid FROM folder WHERE id = ?";
  /**
   * Used when the parent id is 3: every non-'N' row of that folder is copied, propagative or not.
   */
  private static final String SELECT_CONTENT_ACCESS_BY_FOLDER_ID_ROOT = 
    "SELECT memberid, folderpermission,"
    + "delegationpermission,syncpermission FROM folderaccess WHERE folderid = ? AND folderpermission <> 'N'";
  /**
   * Used for any other parent: only rows marked propagative, 'N' included; the caller drops the
   * 'N' rows in Java.
   */
  private static final String SELECT_CONTENT_ACCESS_BY_FOLDER_ID = 
    "SELECT memberid, folderpermission,"
    + "delegationpermission,syncpermission FROM folderaccess WHERE folderid = ? AND propagative = 1";
  /**
   * One member's propagative flag on one folder; canApplyFolderAccessToSubfolder reads only the
   * first row.
   */
  private static final String IS_PARENT_PROPAGATIVE = 
    "SELECT propagative FROM folderaccess WHERE memberid = ? AND folderid = ?";
  /**
   * Deletes every version that no document references, apart from the two ids listed in the
   * statement; it is not limited to one folder.
   */
  private static final String REMOVE_VERSIONS =
    "DELETE FROM version "
    + "WHERE version.id NOT IN (SELECT version.id "
    + "FROM version, document "
    + "WHERE version.id = document.versionid)"
    + " AND version.id NOT IN (1,2)";
  private static final String REMOVE_CATEGORIES =
    "DELETE FROM documentcategory "
    + "WHERE documentid IN (SELECT document.id "
    + "FROM document "
    + "JOIN version ON version.id = document.versionid "
    + "JOIN folder ON @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ? OR folder.id = ? "
    + "JOIN publication ON publication.id = version.publicationid "
    + "AND publication.folderid = folder.id)";
  /**
   * Same prefix-plus-id rule as the other subtree deletes. It removes the folder rows those
   * deletes navigate through, so it has to come after them.
   */
  private static final String REMOVE_FOLDERS =
    "DELETE FROM folder WHERE @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?  OR folder.id = ?";
  private static final String REMOVE_FOLDERACCESS =
    "DELETE FROM folderaccess WHERE folderid IN (SELECT id FROM folder "
    + "WHERE @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?  OR folder.id = ?)";
  private static final String REMOVE_PUBLISH_EVENT =
    "DELETE FROM publishevent WHERE folderid IN (SELECT id FROM folder "
    + "WHERE @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?  OR folder.id = ?)";
  /**
   * Document ids in the subtree, found through version and publication; the binds are prefix,
   * prefix and folder id.
   */
  private static final String SELECT_DOCUMENT_IDS_FOR_FOLDER =
    "SELECT document.id "
    + "FROM document "
    + "JOIN version ON version.id = document.versionid "
    + "JOIN folder ON @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ? OR folder.id = ? "
    + "JOIN publication ON publication.id = version.publicationid "
    + "AND publication.folderid = folder.id";
  /**
   * Returns a single row holding 1 or 0, so the caller has to read the value and cannot just test
   * for a row.
   */
  private static final String SELECT_COUNT_EXPLICIT_CONTENT_ACCESS_SQLSERVER =
    "IF EXISTS (SELECT fa.id "
    + "FROM folderaccess fa, member m "
    + "WHERE fa.memberid = m.id AND m.type <> 3 "
    + "AND m.enabled <> 2 "
    + "AND fa.folderpermission <> 'N' AND fa.folderid = ?) "
    + "SELECT 1 "
    + "ELSE "
    + "SELECT 0";
  /**
   * Returns one row per matching access row, so the caller treats any row as true.
   */
  private static final String SELECT_COUNT_EXPLICIT_CONTENT_ACCESS_ORACLE =
    "SELECT fa.id "
    + "FROM folderaccess fa, member m "
    + "WHERE fa.memberid = m.id AND m.type <> 3 "
    + "AND m.enabled <> 2 "
    + "AND fa.folderpermission <> 'N' AND fa.folderid = ?";
  /**
   * Nested scalar subqueries from document to version to publication; an unknown document gives no
   * row.
   */
  private static final String GET_FOLDER_ID_BY_DOCUMENT_ID_SQL = 
    "SELECT folderid FROM publication WHERE id = "
    + "(SELECT publicationid FROM version WHERE id = "
    + "(SELECT versionid FROM document WHERE id = ?))";
  //the folderaccess table for each parentid (in the tree) should be checked for "N" permission
  //we should get the distinct list of parentfolderids with folderaccess<> 'N"
  private static final String SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_SQLSERVER =
    "WITH tree (folderpath, folderid, parentfolderid) "
    + "AS "
    + "("
    + "SELECT path, id, parentid "
    + "FROM folder WHERE id = ? "
    + "UNION ALL "
    + "SELECT path, id, parentid "
    + "FROM folder f JOIN tree t ON t.parentfolderid = f.id AND f.id not in(1,3)"       
    + ") "
    + "SELECT DISTINCT f.path, f.id, f.parentid "
    + "FROM folder f JOIN tree on tree.folderid = f.id "
    + "WHERE f.id IN "
    + "(SELECT folderid FROM folderaccess fa WHERE fa.memberid IN (:EXPANDED_MEMBERCACHE_IDS) "
    + "AND fa.folderpermission <> ?)"
    + " OPTION (maxrecursion 32767) " ;
  
  /**
   * Ancestor walk for any member: keeps ancestors, the start folder included, with any row whose
   * code differs from the bound value; ids 1 and 3 stop the walk.
   */
  private static final String SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ANY_MEMBER_SQLSERVER =
    "WITH tree (folderpath, folderid, parentfolderid) "
    + "AS "
    + "("
    + "SELECT path, id, parentid "
    + "FROM folder WHERE id = ? "
    + "UNION ALL "
    + "SELECT path, id, parentid "
    + "FROM folder f JOIN tree t ON t.parentfolderid = f.id AND f.id not in(1,3)"       
    + ") "
    + "SELECT DISTINCT f.path, f.id, f.parentid "
    + "FROM folder f JOIN folderaccess fa ON fa.folderid = f.id JOIN tree on tree.folderid = f.id "
    + "WHERE fa.folderpermission <> ?"
    + " OPTION (maxrecursion 32767) " ;
  
   /**
    * Oracle ancestor walk, start folder included. Member ids and permission list are substituted
    * as text, and only the folder id is bound.
    */
   private static final String SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ORACLE = 
     "SELECT DISTINCT f.path, f.id, f.parentid FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
     +"WHERE f.id "
     +"IN " 
     +"("
     +"   SELECT id "
     +"   FROM folder " 
     +"   START WITH id = ? "
     +"   CONNECT BY id = PRIOR parentid "
     +"   AND id != 1) "
     +"AND f.id IN (SELECT folderid FROM folderaccess fa WHERE memberid IN ("
     +":EXPANDED_MEMBERCACHE_IDS) AND fa.folderpermission in (:FOLDER_PERMISSIONS) )";

   /**
    * Any-member Oracle form; it has no member marker, so only the permission list is substituted.
    */
   private static final String SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ANY_MEMBER = 
       "SELECT DISTINCT f.path, f.id, f.parentid FROM folder f JOIN folderaccess fa ON fa.folderid = f.id "
       +"WHERE f.id IN " 
       +"("
       +"   SELECT id "
       +"   FROM folder " 
       +"   START WITH id = ? "
       +"   CONNECT BY id = PRIOR parentid "
       +"   AND id not in (1,3)  )" 
       +" AND  fa.folderpermission in (:FOLDER_PERMISSIONS)";
   
  /**
   * Fixed SQL Server functions, where the deletes use tokens; picked by removeDocumentsFromIndexer
   * when the dialect name is "sqlserver".
   */
  private static final String SELECT_DOCUMENT_ID_SQL_SERVER =
      "SELECT document.id FROM document JOIN version ON version.id = document.versionid "
      + "JOIN folder ON SUBSTRING(folder.path, 1, LEN(?)) = ? OR folder.id = ? "
      + "JOIN publication ON publication.id = version.publicationid AND publication.folderid = folder.id";
  /**
   * Used for every dialect other than "sqlserver", H2 included.
   */
  private static final String SELECT_DOCUMENT_ID_ORACLE_SERVER =
      "SELECT document.id FROM document JOIN version ON version.id = document.versionid "
      + "JOIN folder ON SUBSTR(folder.path, 1, LENGTH(?)) = ? OR folder.id = ? "
      + "JOIN publication ON publication.id = version.publicationid AND publication.folderid = folder.id";
  
  /**
   * Member has R, C or F on a folder whose path matches the LIKE pattern, the excluded id aside.
   */
  private static final String isHasAccessToSubfoldersSQL = " select * from folderaccess where memberid = ? and folderpermission in ('R', 'C', 'F') "
      + " and folderid in (select id from folder where path like ? and id != ? )";
  
  /**
   * The parent is read when the statement runs, so it compares against whatever parentid the
   * folder has at that moment.
   */
  private static final String removeInheritedAccessFromOldParent = "delete from folderaccess where folderid = ? and folderpermission != 'N' and  memberid " 
        +" in (select memberid from folderaccess where folderid = (select parentid from folder where id = ?) and folderpermission != 'N')";
  
  /**
   * This method doesn't set any access information. It's basically just the
   * folder-name pairs. Be really careful with using these as you would need to
   * get the access information seperately.
   */
  public List<FolderBO> getFolderBOs(R2WConnection conn, String[] folderPaths) throws RWDBSQLException {
    // Result keeps the order the rows come back in; paths with no folder row are simply missing
    // from it.
    List<FolderBO> folderBOs = new ArrayList<FolderBO>();
    PreparedStatementLoggable ps = null;
    try {
      // The paths go to PreparedStatementLoggable together with the "IN(" prefix and ")" suffix
      // that surround them in the final statement.
      ps = new PreparedStatementLoggable(thisClass, conn,
          "SELECT * FROM folder WHERE path IN(", ")", folderPaths);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        int id = rs.getInt("id");
        String name = rs.getString("name");
        // The path is trimmed before it is stored, so the path column is expected to be non-null
        // for every matched row.
        String path = rs.getString("path").trim();
        int parentID = rs.getInt("parentid");
        int approverTemplateID = rs.getInt("aprvrtmpltid");
        folderBOs.add(new FolderBO(id, name, parentID, path, approverTemplateID));
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderBOs: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return folderBOs;
  }
  
  public Map<Integer, String> getFolderPaths(R2WConnection conn, List<Integer> folderIDs) throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    // Folder ids that match no row are simply absent from the map; an empty id list runs no query
    // and returns an empty map.
    Map<Integer, String> folderPaths = new HashMap<Integer, String>();
    try {
      
      // If there are a bunch of folderIDs, then the in clause could be really large, making it inefficient.
      // So we split it up into multiple prepared statements.
      int numPer = 100;
      int numIterations = folderIDs.size() / numPer;
      if (folderIDs.size() % numPer > 0) {
        numIterations++;
      }
      for (int j = 0; j < numIterations; j++) {
        int start = j * numPer;
        // Every chunk but the last ends at start + 100; the last ends at the list size, which
        // covers a short remainder.
        int end = (j < (numIterations - 1)) ? (j * numPer) + numPer : folderIDs.size();
        StringBuffer sql = new StringBuffer("SELECT id, path FROM folder WHERE id IN (");
        for (int i = start; i < end; i++) {
          if (i != start) {
            sql.append(",");
          }
          // The ids are Integers written straight into the SQL text, so nothing is bound on this
          // statement.
          sql.append(folderIDs.get(i));
        }
        sql.append(")");
        ps = new PreparedStatementLoggable(thisClass, conn, sql.toString());
        rs = ps.executeQuery();
        while (rs.next()) {
          Integer id = new Integer(rs.getInt("id"));
          // A NULL path becomes "", and other paths are trimmed.
          String path = rs.getString("path") == null ? "" : rs.getString("path").trim();
          folderPaths.put(id, path);
        }
      }
      
    } catch (SQLException e) {
      logger.error("Error in getFolderPaths: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return folderPaths;
  }

  public static FolderContentAccessDBO getFolder(R2WConnection conn, int folderID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    FolderContentAccessDBO folderDBO = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, 
          SELECT_FOLDER_BY_ID);
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      // No matching row leaves the result null; the child count runs only when the folder was
      // found.
      if (rs.next()) {
        folderDBO = new FolderContentAccessDBO();
        folderDBO.setId(rs.getInt(1));
        folderDBO.setName(rs.getString(2));
        folderDBO.setParentId(rs.getInt(3));
        // Here a NULL path becomes "", unlike getFolderContentAccessDBO, which stores it as read.
        folderDBO.setPath(rs.getString(4) == null ? "" : rs.getString(4));
        folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folderDBO.setDescription(rs.getString(6));
        // Counts all direct children through SELECT_SUBFOLDER_COUNT, with no access filtering.
        ps1 = new PreparedStatementLoggable(thisClass, conn, 
                SELECT_SUBFOLDER_COUNT);
        ps1.setInt(1, folderDBO.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folderDBO.setChildCount(rs1.getInt(1));            
        }
      }
    } catch (SQLException e) {
      logger.error("Error in getFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderDBO;
  }
 
  public static FolderContentAccessDBO getFolder(R2WConnection conn, String folderPath) 
  throws RWDBSQLException {
    FolderContentAccessDBO folderDBO = null;
    // Null, blank and "/" all resolve to the folder with id 3 through SELECT_ROOT_FOLDER; any
    // other path is looked up exactly as given, untrimmed.
    if(folderPath == null || folderPath.trim().length() <=0 || folderPath.trim().equals("/")){
      folderDBO = getRootFolder(conn);
    }else{
      folderDBO = getFolderByPath(conn, folderPath);
    }
    return folderDBO;
  }
  
  private static FolderContentAccessDBO getFolderByPath(R2WConnection conn, String folderPath) throws RWDBSQLException {
    try {
      try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn, SELECT_FOLDER_BY_PATH)) {
        ps.setString(1, folderPath);
        ResultSet rs = ps.executeQuery();
        // Hands over an unread result set; getFolderContentAccessDBO advances it once and adds the
        // child count.
        return getFolderContentAccessDBO(conn, rs);
      }
    } catch (SQLException e) {
      throw new RWDBSQLException(e);
    }
  }
    
  private static FolderContentAccessDBO getRootFolder(R2WConnection conn) throws RWDBSQLException {
    try {
      try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, conn, SELECT_ROOT_FOLDER)) {
        ResultSet rs = ps.executeQuery();
        return getFolderContentAccessDBO(conn, rs);
      }
    } catch (SQLException e) {
      throw new RWDBSQLException(e);
    }
  }
      
  
  /**
   * Maps the first row only and returns null when the set is empty; the count statement is closed
   * by try-with-resources before returning.
   */
  private static FolderContentAccessDBO getFolderContentAccessDBO(R2WConnection conn, ResultSet rsFolderPath) throws SQLException {
    FolderContentAccessDBO folderDBO = null;
    if (rsFolderPath.next()) {
      folderDBO = new FolderContentAccessDBO();
      folderDBO.setId(rsFolderPath.getInt(1));
      folderDBO.setName(rsFolderPath.getString(2));
      folderDBO.setParentId(rsFolderPath.getInt(3));
      folderDBO.setPath(rsFolderPath.getString(4));
      folderDBO.setApproverTemplateId(rsFolderPath.getInt("aprvrtmpltid"));
      folderDBO.setDescription(rsFolderPath.getString(6));
      try (PreparedStatementLoggable ps  = new PreparedStatementLoggable(thisClass, conn, SELECT_SUBFOLDER_COUNT)) {
        ps.setInt(1, folderDBO.getId());
        ResultSet rs = ps.executeQuery();
        if (rs.next()) {
          folderDBO.setChildCount(rs.getInt(1));            
        }
      }
    }
    return folderDBO;
  }
  
  public static FolderContentAccessDBO getFolderWithMemberFolderAccessCheck(
      R2WConnection conn, String dialect, int folderID, int memberID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    FolderContentAccessDBO folderDBO = null;
    try {
      // Expands the member into associated ids, the member included, for the IN list.
      List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, false);
      // Example: ids [5, 8] build " IN (  5,8  )  ", and the same text is reused for the
      // child-count query.
      StringBuffer sb = new StringBuffer(" IN (  ");
      for(int i=0;i<memberIDs.size();i++){
        sb.append(memberIDs.get(i)+((i<memberIDs.size()-1)?",":" "));
      }
      sb.append(" )  ");
      ps = new PreparedStatementLoggable(thisClass, conn, 
          SELECT_FOLDER_BY_ID_MEMBER_ID_PART1 +sb.toString());
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      int counter = 0;
      // Several rows can arrive for one folder when the member and its groups hold different
      // permissions; the first row builds the object and later rows only raise the permission.
      while (rs.next()) {
        counter++;
        if(counter==1){
          folderDBO = new FolderContentAccessDBO();
          folderDBO.setId(rs.getInt(1));
          folderDBO.setName(rs.getString(2));
          folderDBO.setParentId(rs.getInt(3));
          folderDBO.setPath(rs.getString(4));
          folderDBO.setFolderPermission(rs.getString(5));
          folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
          folderDBO.setSyncPermission(rs.getString("syncpermission"));
          folderDBO.setPropagative(rs.getInt(7) == 1 ? true : false);
          folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
          folderDBO.setMemberId(memberID);
          folderDBO.setDescription(rs.getString("description"));
          // Counts folderaccess rows of the expanded members on direct children, so a child with
          // two matching rows adds two to the count.
          ps1 = new PreparedStatementLoggable(thisClass, conn, "SELECT COUNT(*) FROM folderaccess where memberid "
             +sb.toString()+" AND folderid IN (SELECT id FROM folder WHERE parentid = ?) ");
          ps1.setInt(1, folderDBO.getId());
          ResultSet rs1 = ps1.executeQuery();
          if (rs1.next()) {
            folderDBO.setChildCount(rs1.getInt(1));            
          }
        }
           
       
        // Keeps the highest permission seen in the order N < R < C < F. Example: rows N, C, R
        // leave C, because R is not above C and so no branch changes it.
        String assignedPersmission = folderDBO.getFolderPermission();
        String permission = rs.getString(5);
        if(assignedPersmission.equalsIgnoreCase("N")
            &&(permission.equalsIgnoreCase("R") || permission.equalsIgnoreCase("C") ||
            permission.equalsIgnoreCase("F"))){
            folderDBO.setFolderPermission(permission);
        }else if (
           (assignedPersmission.equalsIgnoreCase("R") &&permission.equalsIgnoreCase("C") ||
           permission.equalsIgnoreCase("F"))){
           folderDBO.setFolderPermission(permission);
        }else if (
            (assignedPersmission.equalsIgnoreCase("C") && permission.equalsIgnoreCase("F"))){
            folderDBO.setFolderPermission(permission);
        }
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderWithMemberFolderAccessCheck: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderDBO;
  }
  

  public FolderContentAccessDBO getFolderWithMemberFolderAccessCheck(
      R2WConnection conn, String dialect, String folderPath, int memberID) 
    throws RWDBSQLException, RWDataSourceException {

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    FolderContentAccessDBO folderDBO = null;
    try {
      // Same member expansion as the id variant, but only the first row is read, so no permission
      // merge takes place.
      List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, false);
      StringBuilder sb = new StringBuilder(" IN (  ");
      for(int i=0;i<memberIDs.size();i++){
        sb.append(memberIDs.get(i)+((i<memberIDs.size()-1)?",":" "));
      }
      sb.append(" ) ");
      // With Oracle an empty path has to be found with IS NULL, so that branch binds nothing;
      // every other case binds the path as parameter 1.
      if (folderPath.trim().equals("") && dialect.equalsIgnoreCase("oracle")) {
        ps = new PreparedStatementLoggable(thisClass, conn, 
            SELECT_FOLDER_BY_PATH_MEMBER_ID_ORACLE_PART1 +sb.toString()+SELECT_FOLDER_BY_PATH_MEMBER_ID_PART2);
      } else {
        ps = new PreparedStatementLoggable(thisClass, conn, 
            SELECT_FOLDER_BY_PATH_MEMBER_ID_SQLSERVER_PART1 +sb.toString()+SELECT_FOLDER_BY_PATH_MEMBER_ID_PART2);
        ps.setString(1, folderPath);
      }
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        folderDBO = new FolderContentAccessDBO();
        folderDBO.setId(rs.getInt(1));
        folderDBO.setName(rs.getString(2));
        folderDBO.setParentId(rs.getInt(3));
        folderDBO.setPath(rs.getString(4));
        folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folderDBO.setFolderPermission(rs.getString("folderpermission"));
        folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
        folderDBO.setSyncPermission(rs.getString("syncpermission"));
        folderDBO.setDescription(rs.getString("description"));          
        folderDBO.setPropagative(rs.getInt(7) == 1 ? true : false);
        folderDBO.setMemberId(memberID);
        ps1 = new PreparedStatementLoggable(thisClass, conn, "SELECT COUNT(*) FROM folderaccess where memberid "
            +sb.toString()+" AND folderid IN (SELECT id FROM folder WHERE parentid = ?) ");
        ps1.setInt(1, folderDBO.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folderDBO.setChildCount(rs1.getInt(1));            
        }
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderWithMemberFolderAccessCheck: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderDBO;
  }
  
  public static FolderContentAccessDBO getFolderExplicit( R2WConnection conn, int folderID, int memberID
      , boolean inheritGroupContentAccess) throws RWDBSQLException, RWDataSourceException   {
    // Resolves the dialect name from the connection and delegates.
    return getFolderExplicit( conn, conn.getDatabaseDialect().getName(), folderID, memberID, inheritGroupContentAccess);
  }

  /**
   * Prefer getFolderExplicit(R2WConnection, int, int, boolean); the dialect is taken from the connection.
   */
  @Deprecated
  public static FolderContentAccessDBO getFolderExplicit( R2WConnection conn, String dialect, int folderID, int memberID
      , boolean inheritGroupContentAccess) throws RWDBSQLException, RWDataSourceException {
  
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    FolderContentAccessDBO folderDBO = null;
    StringBuffer sb = new StringBuffer(" IN (  ");
    String sql = "";
    String sql1 = "";
    // Member expansion runs before the try and does not throw on SQL errors; an error yields a
    // shorter list.
    List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, false);
    for(int i=0;i<memberIDs.size();i++){
      sb.append(memberIDs.get(i)+((i<memberIDs.size()-1)?",":" "));
    }
    sb.append(" )  ");
    try {
      // With inheritance, every access row of the expanded members counts, and the IN list is
      // closed by the extra ")". Without it, only the member's own row is read.
      if ( inheritGroupContentAccess)  {
        sql = SELECT_FOLDER_BY_ID_MEMBER_ID_EXPLICIT_INHERIT_GROUP_PART1 +sb.toString()+")";
        ps = new PreparedStatementLoggable(thisClass, conn,  sql);
        ps.setInt(1, folderID);
        ps.setInt(2, folderID);
      } else {
        sql = SELECT_FOLDER_BY_ID_MEMBER_ID_EXPLICIT_NO_INHERIT_GROUP;
        ps = new PreparedStatementLoggable(thisClass, conn, sql);
        ps.setInt(1, folderID);
        ps.setInt(2, folderID);
        ps.setInt(3, memberID);
      }
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        folderDBO = new FolderContentAccessDBO();
        folderDBO.setId(rs.getInt("id"));
        folderDBO.setName(rs.getString("name"));
        folderDBO.setParentId(rs.getInt("parentid"));
        folderDBO.setPath(rs.getString("path"));
        folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folderDBO.setDescription(rs.getString("description"));
        if (inheritGroupContentAccess) {
          // FolderAccessUtil derives the implicit maximum from the row set, and the effective
          // values from those, on the same object.
          FolderAccessUtil.setMaxImplicitPermissions(rs, folderDBO);
          FolderAccessUtil.setEffectivePermissions(folderDBO);
        } else {
          folderDBO.setFolderPermission(rs.getString("folderpermission"));
          folderDBO.setSyncPermission(rs.getString("syncpermission"));
          folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
          folderDBO.setPropagative(FolderAccessUtil.convertPropagative(rs.getInt("propagative")));
          // Without inheritance the explicit fields copy the values just read, so effective and
          // explicit permissions match.
          folderDBO.setExplicitFolderPermission(folderDBO.getFolderPermission());
          folderDBO.setExplicitSyncPermission(folderDBO.getSyncPermission());
          folderDBO.setExplicitDelegationPermission(folderDBO.getDelegationPermission());
          folderDBO.setExplicitPropagative(folderDBO.isPropagative());
        }
        folderDBO.setMemberId(memberID);
        // The child count covers access rows of the expanded members on children, even when
        // inheritance is off.
        sql1 = SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART1 + sb.toString()+SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART2;
        ps1 = new PreparedStatementLoggable(thisClass, conn, sql1);
        ps1.setInt(1, folderDBO.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folderDBO.setChildCount(rs1.getInt(1));            
        }
      }
    } catch (SQLException e) {
      
      // Logs the arguments and both SQL strings before rethrowing; sql1 is still "" when the
      // failure came before the count query.
      StringBuffer msg = new StringBuffer(100);
      msg.append("dialect="+dialect);
      msg.append(", folderID="+folderID);
      msg.append(", memberID="+memberID);
      msg.append(", inheritGroupContentAccess="+inheritGroupContentAccess);
      logger.error(msg.toString());
      
      msg = new StringBuffer(100);
      msg.append("SQL="+sql);
      logger.error(msg.toString());

      msg = new StringBuffer(100);
      msg.append("SQL1="+sql1);
      logger.error(msg.toString());

      logger.error("Error in getFolderExplicit.  See parameter details in previous log messages", e);

      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderDBO;
  }

  public int getFolderIDByVersionID(R2WConnection conn, int versionID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    // Returns -1 when no publication or version matches.
    int folderID = -1;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,  
              SELECT_FOLDER_ID_BY_VERSION_ID);
      ps.setInt(1, versionID);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        folderID = rs.getInt("folderid");
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderIDByVersionID: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return folderID;
  }
  
  public int getFolderIDByPublicationID(R2WConnection conn, int publicationID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    // -1 when the publication id has no row.
    int folderID = -1;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,  
              SELECT_FOLDER_ID_BY_PUBLICATION_ID);
      ps.setInt(1, publicationID);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        folderID = rs.getInt("folderid");
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderIDByPublicationID: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return folderID;
  }
  
  public List<FolderContentAccessDBO> getSubfolders(R2WConnection conn, int folderID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    ArrayList<FolderContentAccessDBO> subfolderDBOs = new ArrayList<FolderContentAccessDBO>();
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,  
              SELECT_ALL_SUBFOLDERS);
      // Every direct child is returned, whatever the access; each child gets a count of its own
      // direct children.
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        FolderContentAccessDBO folder = new FolderContentAccessDBO();
        folder.setId(rs.getInt(1));
        folder.setName(rs.getString(2));
        folder.setParentId(rs.getInt(3));
        folder.setPath(rs.getString(4));
        folder.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folder.setDescription(rs.getString("description"));
        // A separate count statement is opened and closed for each child row.
        PreparedStatementLoggable ps1 = new PreparedStatementLoggable(thisClass, conn, 
                SELECT_SUBFOLDER_COUNT);
        ps1.setInt(1, folder.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folder.setChildCount(rs1.getInt(1));            
        }
        BaseDB.quietClose(ps1, null);
        // Leaves the parent out of its own children if it is stored as its own parent.
        if (folder.getId() != folderID)  {  
          subfolderDBOs.add(folder);
        }
      }   
    } catch (SQLException e) {
      logger.error("Error in getSubfolders: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return subfolderDBOs;
  }

  public static List<FolderContentAccessDBO> getSubfolders(R2WConnection conn, String dialect,
      int folderID, int memberID) 
    throws RWDBSQLException, RWDataSourceException {

    long startTime = System.currentTimeMillis();
    // Both the timer and the millisecond stamps only feed debug output.
    PerformanceTimer t = new PerformanceTimer() ;
    t.start();
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    ArrayList<FolderContentAccessDBO> subfolderDBOs = new ArrayList<FolderContentAccessDBO>();

    // Includes the member itself and its groups.
    List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, false);//returns ids
    StringBuffer sb = new StringBuffer("IN (  ");
    for(int i=0;i<memberIDs.size();i++){
      sb.append(memberIDs.get(i)+((i<memberIDs.size()-1)?",":" "));
    }
    sb.append(" )  ");

    String query = SELECT_SUBFOLDERS+sb.toString();


    // Folder id to the best row seen so far; folderaccess can hold several rows per folder.
    Map<Integer, FolderContentAccessDBO> folderMap = new HashMap<Integer, FolderContentAccessDBO>();
    try {
      ps = new PreparedStatementLoggable(thisClass, conn,  query);
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        int folderId  = rs.getInt(1);
        String folderPermissionStr = rs.getString(5);
        // Compares with FolderPermission.isEqualOrGreater: an equal or lower permission skips the
        // row, and a higher one replaces the stored entry. Example: R then C for folder 12 stores
        // R and then rebuilds it with C.
        FolderPermission folderPermission = FolderPermission.getEnum(folderPermissionStr);
        if (folderMap.containsKey(folderId)) {
          String storedPersmissionStr = folderMap.get(folderId).getFolderPermission();
          FolderPermission storedPermission = FolderPermission.getEnum(storedPersmissionStr);
          if (storedPermission.isEqualOrGreater(folderPermission)) {
            continue;
          } else {
            folderMap.remove(folderId);
          }
        }
        
        FolderContentAccessDBO folderDBO = new FolderContentAccessDBO();
        folderDBO.setId(rs.getInt(1));
        folderDBO.setName(rs.getString(2));
        folderDBO.setParentId(rs.getInt(3));
        folderDBO.setPath(rs.getString(4));
        folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folderDBO.setFolderPermission(rs.getString(5));
        folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
        folderDBO.setSyncPermission(rs.getString("syncpermission"));
        folderDBO.setDescription(rs.getString("description"));
        folderDBO.setPropagative(rs.getInt(8) == 1 ? true : false);
        folderDBO.setMemberId(memberID);  

        // The child count runs again for each row that replaces an entry, and each such statement
        // is closed at once.
        ps1 = new PreparedStatementLoggable(thisClass, conn, 
            SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART1
            +sb.toString()
            +SELECT_SUBFOLDER_COUNT_BY_MEMBER_ID_PART2);
        ps1.setInt(1, folderDBO.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folderDBO.setChildCount(rs1.getInt(1));            
        }
        BaseDB.quietClose(ps1, null);
        // Table folderaccess may have multiple folderaccess records for each folderid.
        // Keep one entry per folder, with the highest permission.
        folderMap.put(folderId, folderDBO);
      }
      // Results come out in HashMap iteration order, not in the query's order.
      for (Map.Entry<Integer, FolderContentAccessDBO> entry : folderMap.entrySet()) {
        subfolderDBOs.add(entry.getValue());
      }
    } catch (SQLException e) {
      logger.error("Error in getSubfolders: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    logger.debug("END: getSubfolders()");
    long stopTime = System.currentTimeMillis();
    long elapsedTime = stopTime - startTime;
    logger.debug("time elapsed in getSubFolders() : " + elapsedTime);
    return subfolderDBOs;
  }

  
  
  public static List<FolderContentAccessDBO> getSubfoldersALT(R2WConnection conn, String dialect,
      int folderID, int memberID) 
    throws RWDBSQLException, RWDataSourceException {

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    ArrayList<FolderContentAccessDBO> subfolderDBOs = new ArrayList<FolderContentAccessDBO>();
    ArrayList<Integer> subFolderIds = new ArrayList<Integer>();

    // Uses membercache with the bound user id in place of an IN list, and does not filter on
    // enabled members. Binds are member id, then parent folder id.
    String queryDoesMemberHasAccess = 
      "select DISTINCT(f.id), f.name, f.parentid, f.path, fa.folderpermission, m.domain, " +
      "f.aprvrtmpltid, fa.propagative, delegationpermission, syncpermission, description " +
      " from folderaccess  fa " +
      ", member m, folder " +
      " f  where exists (select memberid from membercache where membercache.memberid = fa.memberid and userid = ?)" +
      " and folderid in (select id from folder where parentid = ?) " +
      " and fa.folderid = f.id and fa.memberid = m.id";

      try
      {
        ps = new PreparedStatementLoggable(thisClass, conn,  queryDoesMemberHasAccess);
        ps.setInt(1, memberID);
        ps.setInt(2, folderID);
        ResultSet rs = ps.executeQuery();
       

        Map<Integer, FolderContentAccessDBO> folderMap = new HashMap<Integer, FolderContentAccessDBO>();
        while (rs.next()) {
       
        	  int folderId  = rs.getInt(1);
        	  String folderPermissionStr = rs.getString(5);
        	  FolderPermission folderPermission = FolderPermission.getEnum(folderPermissionStr);
        	  if (folderMap.containsKey(folderId)) {
        		  String storedPersmissionStr = folderMap.get(folderId).getFolderPermission();
        		  FolderPermission storedPermission = FolderPermission.getEnum(storedPersmissionStr);
        		  if (storedPermission.isEqualOrGreater(folderPermission)) {
        			  continue;
        		  } else {
        			  folderMap.remove(folderId);
        		  }
        	  }
          FolderContentAccessDBO folderDBO = new FolderContentAccessDBO();
          folderDBO.setId(rs.getInt(1));
          folderDBO.setName(rs.getString(2));
          folderDBO.setParentId(rs.getInt(3));
          folderDBO.setPath(rs.getString(4));
          folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
          folderDBO.setFolderPermission(rs.getString(5));
          folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
          folderDBO.setSyncPermission(rs.getString("syncpermission"));
          folderDBO.setDescription(rs.getString("description"));
          folderDBO.setPropagative(rs.getInt(8) == 1 ? true : false);
          folderDBO.setMemberId(memberID);  
          
          // Counts rows of the user's memberships on children of each returned folder; binds are
          // member id, then that folder's id.
          ps1 = new PreparedStatementLoggable(thisClass, conn, 
              "select COUNT(*) from folderaccess  where exists (select memberid from membercache where " +
              "membercache.memberid = folderaccess.memberid and userid = ?) and folderid in " +
              "(select id from folder where parentid = ?)");
          ps1.setInt(1, memberID);
          ps1.setInt(2, folderId);
          ResultSet rs1 = ps1.executeQuery();
          if (rs1.next()) {
            // A count of 0 is not stored, so the object keeps its default child count.
            if (rs1.getInt(1) > 0)  {  // have child
              folderDBO.setChildCount(rs1.getInt(1));            
            }
          }
          BaseDB.quietClose(ps1, null);
          // Table folderaccess may have multiple folderaccess records for each folderid.
          // Keep one entry per folder, with the highest permission.
          folderMap.put(folderId, folderDBO);
         
          
          
        }
        for (Map.Entry<Integer, FolderContentAccessDBO> entry : folderMap.entrySet()) {
            subfolderDBOs.add(entry.getValue());
          }
      } catch (SQLException e) {
        logger.error("Error in getSubfolders: ", e);
        throw new RWDBSQLException(e);
      } finally {
        BaseDB.quietClose(ps1, null);
        BaseDB.quietClose(ps, null);
      }

    logger.debug("END: getSubfolders()");
    return subfolderDBOs;
  }
  
  
  public boolean isFolderExist(R2WConnection conn, int parentID, String folderName) 
  throws RWDBSQLException, RWDataSourceException {

    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    boolean isExists = false;

    try {
      ps = new PreparedStatementLoggable(thisClass, conn, SELECT_FOLDER_BY_NAME_AND_ID);
      ps.setInt(1, parentID);
      ps.setString(2, folderName);
      rs = ps.executeQuery();
      // Any row means a same-named folder exists under that parent.
      if (rs.next()) {
      	isExists = true;
      }

    } catch (SQLException e) {
      logger.error("Error in isFolderExist: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(rs);
      BaseDB.quietClose(ps);
    }

    return isExists;
  }
  
  public static void insertFolder(R2WConnection conn, FolderDBO folderDBO) 
    throws RWDBSQLException, RWDataSourceException {
    
    PreparedStatementLoggable ps = null;
    
    try {
      // Inserts name, parent, path and description only; the caller must supply the full path.
      ps = new PreparedStatementLoggable(thisClass, conn, INSERT_FOLDER);
      ps.setString(1, folderDBO.getName());
      ps.setInt(2, folderDBO.getParentId());
      ps.setString(3, folderDBO.getPath());
      ps.setString(4,folderDBO.getDescription());
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in insertFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void reparentFolderPath(R2WConnection conn, int folderID, int newParentFolderID, 
    int oldParentFolderID, CatalogBO catalogBO) throws RWDBSQLException, RWDataSourceException {
    
    PreparedStatementLoggable ps = null;
    // Each @token is swapped for the dialect's function text through replaceAll, and @trimpath for
    // a trim of the path column. The token names do not overlap, so the order of the replacements
    // does not change the result.
    String sql = UPDATE_REPARENT_PATH_SQLSERVER
        .replaceAll("@concat", getSQLFunction(conn, SQLFunctions.FunctionName.CONCAT))
        .replaceAll("@substring", getSQLFunction(conn, SQLFunctions.FunctionName.SUBSTRING))
        .replaceAll("@length", getSQLFunction(conn, SQLFunctions.FunctionName.STRING_LENGTH))
        .replaceAll("@isnull", getSQLFunction(conn, SQLFunctions.FunctionName.IS_NULL))
        .replaceAll("@fromdummytable", getSQLFunction(conn, SQLFunctions.FunctionName.DUMMY_TABLE_FROM))
        .replaceAll("@trimpath", getSQLTrim(conn, "path"));
    
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      // Bind order follows the statement: new parent for the prefix, folder and old parent for the
      // substring start, folder and old parent again for its length, and the folder as the row to
      // update. Only this folder's path changes; parentid is updated separately.
      ps.setInt(1, newParentFolderID);
      ps.setInt(2, folderID);
      ps.setInt(3, oldParentFolderID);
      ps.setInt(4, folderID);
      ps.setInt(5, oldParentFolderID);
      ps.setInt(6, folderID);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in reparentFolderPath: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  private String getSQLFunction(R2WConnection conn, FunctionName functionName) {
    SQLFunctions functions = conn.getDatabaseDialect().getSQLFunctions();
    // Returns the dialect's text for the named SQL function, spliced into the SQL as is.
    return functions.getFunction(functionName);
  }
  
  private String getSQLTrim(R2WConnection conn, String value) {
    SQLFunctions functions = conn.getDatabaseDialect().getSQLFunctions();
    return functions.trim(value);
  }
  
  public static void updateFolderParentId(R2WConnection conn, int newParentFolderID, int folderID) 
    throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_PARENT_ID);
      ps.setInt(1, newParentFolderID);
      ps.setInt(2, folderID);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in updateFolderParentId: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public static List<FolderContentAccessDBO> getSubfoldersWithoutContentAccess(R2WConnection conn, int userID, 
      int folderID) throws FolderServiceException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    ArrayList<FolderContentAccessDBO> subfolderDBOs = new ArrayList<FolderContentAccessDBO>();
    String query = GET_SUBFOLDERS_WITH_NO_CONTENT_ACCESS;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, query);
      // Binds member, parent and parent: the subquery and the outer filter both need the parent
      // id.
      ps.setInt(1, userID);
      ps.setInt(2, folderID);
      ps.setInt(3, folderID);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        FolderContentAccessDBO folder = new FolderContentAccessDBO();
        folder.setId(rs.getInt(1));
        folder.setName(rs.getString(2));
        folder.setParentId(rs.getInt(3));
        folder.setPath(rs.getString(4));
        folder.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folder.setDescription(rs.getString("description"));
        // For each child, counts its own children that the member also cannot reach, with one
        // statement per child.
        ps1 = new PreparedStatementLoggable(thisClass, conn, 
            GET_SUBFOLDER_COUNT_WITH_NO_CONTENT_ACCESS);
        ps1.setInt(1, userID);
        ps1.setInt(2, folder.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folder.setChildCount(rs1.getInt(1));            
        }
        BaseDB.quietClose(ps1, null);
        subfolderDBOs.add(folder);
      }
    } catch (SQLException e) {
      logger.error("Error in getSubfoldersWithoutContentAccess: ", e);
      throw new FolderServiceException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return subfolderDBOs;
  }
  

  public static FolderContentAccessDBO getFolderAccessForFolder(R2WConnection conn,  
      String dialect, int memberID, int folderID) 
      throws FolderServiceException {
    // A result object is always returned with its id set; if neither query finds a row, its other
    // fields stay at their defaults.
    FolderContentAccessDBO folderDBO = new FolderContentAccessDBO();
    PreparedStatementLoggable explicitPS = null;
    PreparedStatementLoggable inheritedPS = null;   
    ResultSet explicitRS = null;
    ResultSet inheritedRS = null;
    folderDBO.setId(folderID);
    try {
      // Explicit access is the member's own row only, bound as folder id then member id.
      String sql = GET_CONTENT_ACCESS_BY_FOLDER_AND_USER_ID+ " = ? ";
      explicitPS = new PreparedStatementLoggable(thisClass, conn, sql);
      explicitPS.setInt(1, folderID);
      explicitPS.setInt(2, memberID);
      explicitRS = explicitPS.executeQuery();

      // excludeSelf is true, so the inherited query sees only groups and associated members and
      // not the member's own row.
      List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, true);
      if (memberIDs != null && !memberIDs.isEmpty()) {
        StringBuffer sb = new StringBuffer(" IN (");
        for (int i = 0; i < memberIDs.size(); i++) {
          sb.append(memberIDs.get(i)+((i < memberIDs.size()-1)?",":" "));
        }
        sb.append(") ");
        inheritedPS = new PreparedStatementLoggable(thisClass, conn, 
            GET_CONTENT_ACCESS_BY_FOLDER_AND_USER_ID + sb.toString());
        inheritedPS.setInt(1, folderID);
        inheritedRS = inheritedPS.executeQuery();        
      }


      // The member's own row fills both effective and explicit fields.
      if (explicitRS.next()) {
    	  folderDBO.setName(explicitRS.getString("foldername"));
          folderDBO.setParentId(explicitRS.getInt("parentid"));
    	  folderDBO.setPath(explicitRS.getString("path"));
          folderDBO.setFolderPermission(explicitRS.getString("folderpermission"));
          folderDBO.setExplicitFolderPermission(explicitRS.getString("folderpermission"));
          folderDBO.setDelegationPermission(explicitRS.getString("delegationpermission"));
          folderDBO.setExplicitDelegationPermission(explicitRS.getString("delegationpermission"));
          folderDBO.setSyncPermission(explicitRS.getString("syncpermission"));
          folderDBO.setExplicitSyncPermission(explicitRS.getString("syncpermission"));
          folderDBO.setApproverTemplateId(explicitRS.getInt("aprvrtmpltid"));
          folderDBO.setPropagative(explicitRS.getInt("propagative") == 1 ? true : false);
          folderDBO.setExplicitPropagative(explicitRS.getInt("propagative") == 1 ? true : false);
          folderDBO.setMemberId(memberID);
          folderDBO.setDescription(explicitRS.getString("description"));
      }
      // When inherited rows exist, FolderAccessUtil recomputes the effective permissions from the
      // inherited maximum and the explicit values already stored; the cursor is on the first
      // inherited row when it is handed over.
      if (inheritedRS != null && inheritedRS.next()) {
    	  folderDBO.setName(inheritedRS.getString("foldername"));
          folderDBO.setParentId(inheritedRS.getInt("parentid"));
    	  folderDBO.setPath(inheritedRS.getString("path"));
          folderDBO.setMemberId(memberID);
          folderDBO.setDescription(inheritedRS.getString("description"));
          FolderAccessUtil.setMaxImplicitPermissions(inheritedRS, folderDBO);
          FolderAccessUtil.setEffectivePermissions(folderDBO);
      }
    } catch (SQLException e) {
    	logger.error("Error in getFolderAccessForFolder: ", e);
    	throw new FolderServiceException(e);
    } finally {
      BaseDB.quietClose(explicitPS, null);
      BaseDB.quietClose(inheritedPS, null);
    }
    return folderDBO;
  }

  
  public static List<Integer> getAllAssociatedMembersIDs(R2WConnection conn, int memberID, boolean excludeSelf) {
	  PreparedStatementLoggable ps = null;
	  List<Integer> memberIDs = new ArrayList<Integer>();
	  try {

		  // Oracle and SQL Server run one recursive query; H2 is walked in Java; any other dialect
		  // throws inside the try and is logged.
		  switch (conn.getDatabaseDialect()) {
		  case Oracle:
			  ps = new PreparedStatementLoggable(thisClass, conn, GET_ALL_ASSOCIATED_MEMBERS_RECURSIVE_ORACLE);
			  ps.setInt(1, memberID );
			  break;
		  case SQLServer:
			  ps = new PreparedStatementLoggable(thisClass, conn, GET_ALL_ASSOCIATED_MEMBERS_RECURSIVE_SQLSERVER);
			  ps.setInt(1, memberID );
			  ps.setInt(2, memberID);
			  ps.setInt(3, memberID );
			  break;
		  case H2:
			  // H2 puts the member itself first and then adds the ids reached from it.
			  memberIDs.add(memberID);
			  memberIDs = getAllAssociatedMembersIDsH2( conn,  memberID, excludeSelf,  memberIDs);
			  return memberIDs;
		  default:
			  throw new UnsupportedOperationException("Unknown dialect: " + conn.getDatabaseDialect());		      
		  }
		  ResultSet rs = ps.executeQuery();
		  while (rs.next()) {
			  // excludeSelf only filters the id returned by the Oracle and SQL Server queries.
			  if (excludeSelf && rs.getInt(1) == memberID)  {
				  continue;
			  }
			  memberIDs.add(rs.getInt(1));

		  }
	  } catch (Throwable e) {        	
		  logger.error("Error in getAllAssociatedMembersIDs: ", e);

	  } finally {
		  BaseDB.quietClose(ps, null);
	  }
	  return memberIDs;
  }
  
  private static List<Integer> getAllAssociatedMembersIDsH2( R2WConnection conn, int memberID, boolean excludeSelf, List<Integer> memberIDs)  {
      PreparedStatementLoggable ps = null;
      try {
    	  
          // Direct memberships only; the recursion below goes deeper.
          String query = "select memberid from membercache where userid = ? and userid != memberid";
          ps = new PreparedStatementLoggable(thisClass, conn, query );
          ps.setInt(1, memberID);
          ResultSet rs = ps.executeQuery();
          while (rs.next()) {
        	  Integer mid = new Integer(rs.getInt(1));
        	  if (excludeSelf && rs.getInt(1) == memberID)  {
				  continue;
			  }
        	  // The contains check skips ids already in the list, which ends the walk on cycles
        	  // and repeats. Example: 5 links to 7 and 7 back to 5; 5 is already present, so
        	  // recursion stops at 7.
        	  if (!memberIDs.contains(mid)) {
        		  memberIDs.add(mid);
        		  memberIDs = getAllAssociatedMembersIDsH2( conn,  mid, excludeSelf,  memberIDs);
        	  }
          }
      } catch (Throwable e) {       	
          logger.error("Error in getAllAssociatedMembersIDsH2: ", e);
      } finally {
        BaseDB.quietClose(ps, null);
      }
    return memberIDs;
  }
  
  public List<Integer> getSubfolderTreeIDs(R2WConnection conn, int folderID, int dbType) 
  	throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
	  PreparedStatementLoggable ps = null;
	  PreparedStatementLoggable ps1 = null;
	  ArrayList<Integer> subfolderTreeIDs = new ArrayList<Integer>();
	  try {
		  // The int codes follow the case labels; any other value throws
		  // MissingDatabaseTypeException.
		  switch (dbType) {
		  case 1: // sqlserver
			  ps = new PreparedStatementLoggable(thisClass, conn, 
					  SELECT_SUBFOLDER_TREE_IDS_SQLSERVER);
			  break;
		  case 2: // oracle
			  ps = new PreparedStatementLoggable(thisClass, conn, 
					  SELECT_SUBFOLDER_TREE_IDS_ORACLE);           
			  break;
		  case 3: // h2
			  subfolderTreeIDs = getSubfolderTreeIDsForH2DB(conn, folderID, subfolderTreeIDs);
			  return subfolderTreeIDs;
		  default:
			  throw new MissingDatabaseTypeException(dbType);
		  }
        ps.setInt(1, folderID);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
        	Integer fid = new Integer(rs.getInt(2));
        	// Drops the start folder, which both recursive queries return.
        	if (fid.intValue() != folderID) {
            	subfolderTreeIDs.add(fid);
        	}
        }

      } catch (SQLException e) {
        logger.error("Error in getSubfolderTreeIDs: ", e);
        throw new RWDBSQLException(e);
      } finally {
        BaseDB.quietClose(ps1, null);
        BaseDB.quietClose(ps, null);
      }
	  return subfolderTreeIDs;
  }
  
  public List<Integer> getParentFolderTreeIDs(R2WConnection conn, int folderID)
      throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
    // Takes the numeric code from the connection's dialect for the switch below.
    return getParentFolderTreeIDs(conn, folderID, conn.getDatabaseDialect().getCode());
  }

  @Deprecated
  public List<Integer> getParentFolderTreeIDs(R2WConnection conn, int folderID, int dbType) 
    throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    ArrayList<Integer> parentFolderTreeIDs = new ArrayList<Integer>();
    try {
      switch (dbType) {
      case 1: // sqlserver
        ps = new PreparedStatementLoggable(thisClass, conn, 
            SELECT_PARENT_FOLDER_TREE_IDS_SQLSERVER);
        break;
      case 2: // oracle
        ps = new PreparedStatementLoggable(thisClass, conn, 
            SELECT_PARENT_FOLDER_TREE_IDS_ORACLE);           
        break;
      case 3: // h2
        // H2 climbs the parents in Java instead of running a recursive query.
        parentFolderTreeIDs = getParentFolderTreeIDsForH2DB(conn, folderID, parentFolderTreeIDs);
        return parentFolderTreeIDs;
      default:
        throw new MissingDatabaseTypeException(dbType);
      }
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
      	Integer fid = new Integer(rs.getInt(2));
      	// Drops the start folder, which both queries include.
      	if (fid.intValue() != folderID) {
          parentFolderTreeIDs.add(fid);
      	}
      }
    } catch (SQLException e) {
      logger.error("Error in getParentFolderTreeIDs: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return parentFolderTreeIDs;
  }
 
  @Deprecated
  public static List<Integer> getParentFolderIDsWithFolderAccess(R2WConnection conn, int dbDialect, 
	      int folderID, int memberID, int showNoAccess) 
	    throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
	  
	  // Converts the integer code through MinimumFolderPermission.valueOf(int); an unknown code
	  // throws IllegalArgumentException before any query runs.
	  MinimumFolderPermission mininumFolderPermission = MinimumFolderPermission.valueOf(showNoAccess);
	  return getParentFolderIDsWithFolderAccess(conn, folderID, memberID, mininumFolderPermission);
  }
  
/*
 * Minimum folder permission, used instead of the SHOW_NO_ACCESS integer codes
 */
  enum MinimumFolderPermission {
	  NONE (0),    // Show folders even if the user has no access to it (including access to the content, subfolders, members) 
	  READ (1);    // Do not show folders without read access to the folder, its content or subfolders.

	  /**
	   * Integer code that valueOf(int) matches against.
	   */
	  private int showNoAccessIntegerCode = 0;
	  MinimumFolderPermission(int showNoAccessIntegerCode) {
		  this.showNoAccessIntegerCode = showNoAccessIntegerCode;
	  }
	  
	  // Workaround to convert the SHOW_NO_ACCESS code as it was done before, using a white list of integer codes
	  // Some day in the future we can perhaps also use the enum names
	  static MinimumFolderPermission valueOf(int showNoAccessCodeValue) {
		  // Linear search over the constants. Example: 1 gives READ and 2 throws
		  // IllegalArgumentException. This overload stands next to the enum's built-in
		  // valueOf(String).
		  for (MinimumFolderPermission v : values()) {
			  if (v.showNoAccessIntegerCode == showNoAccessCodeValue) {
				  return v;
			  }
		  }
		  throw new IllegalArgumentException("Invalid code value " + showNoAccessCodeValue);
	  }
  }

  /**
   * The SQL Server form of a recursive query as H2 runs it: without the OPTION (MAXRECURSION) hint.
   */
  private static String withoutRecursionHint(String sql, DatabaseDialect dialect) {
    // Strips a trailing OPTION (MAXRECURSION 32767) case-insensitively, with its surrounding
    // whitespace and only at the end of the text, so the lower-case hint with its trailing space
    // is removed too. Other dialects get the text unchanged.
    return dialect == DatabaseDialect.H2 ? sql.replaceAll("(?i)\\s*OPTION \\(MAXRECURSION 32767\\)\\s*$", "") : sql;
  }

  /**
   * Returns the ids of ancestors of folderID where the member, or for memberID <= 1 any member,
   * has a permission row. The folder itself is excluded. Other dialects than Oracle, SQL Server and H2
   * raise MissingDatabaseTypeException.
   */
  static List<Integer> getParentFolderIDsWithFolderAccess(R2WConnection catalogConnection,  
      int folderID, int memberID, MinimumFolderPermission minimumFolderPermission) 
    throws RWDBSQLException, MissingDatabaseTypeException {
	  PreparedStatementLoggable ps = null;
	  ArrayList<Integer> parentFolderIDs = new ArrayList<Integer>();
	  try {
		  if (logger.isDebugEnabled()) {
			  logger.debug(String.format("Call getParentFolderIDsWithFolderAccess(catalogConnection, folderID=%d, memberID=%d, minimumFolderPermission=%s)", folderID, memberID, minimumFolderPermission));
		  }
		  List<Integer> associatedMemberIDs = null;
		  String associatedMemberIDList = null;
		  DatabaseDialect databaseFlavor = catalogConnection.getDatabaseDialect();
		  
		  switch (databaseFlavor) {
		  case Oracle:
			  // Above 1 the member is expanded into its associated ids; otherwise rows of any
			  // member count.
			  if (memberID > 1) {
				  associatedMemberIDs = getAllAssociatedMembersIDs(catalogConnection, memberID, false);
				  associatedMemberIDList = DAOUtil.asCommaSeparatedValues(associatedMemberIDs);
				  SQLBuilder sql = new SQLBuilder( SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ORACLE);
				  sql.replace(VARIABLE_EXPANDED_MEMBERCACHE_IDS, associatedMemberIDList);
				  // NONE admits the NRCF permission list and READ the RCF list.
				  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {
					  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getNRCFPermList() );
					  ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql.getStatement());
					  ps.setInt(1, folderID);
				  } else {
					  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getRCFPermList());
					  ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql.getStatement());
					  ps.setInt(1, folderID);
				  }
			  } else {
				  SQLBuilder sql = new SQLBuilder( SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ANY_MEMBER);
				  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {
					  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getNRCFPermList() );
				  } else {
					  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getRCFPermList());
				  }
				  ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql.getStatement());
				  ps.setInt(1, folderID);
			  }
			  break;
		  case SQLServer:
		  case H2: // H2 runs the SQL Server queries, without their recursion hint
			  // An empty filter makes "<> ?" keep every non-empty code; READ binds the NONE code
			  // so 'N' rows are dropped.
			  String folderPermissionAny  = ""; // Means: any permission that has a higher priority than "no permission"
			  String folderPermissionFilter  = folderPermissionAny;
			  // Expansion runs for every member id here, though only the member branch uses the
			  // list.
			  associatedMemberIDs = getAllAssociatedMembersIDs(catalogConnection, memberID, false);
			  associatedMemberIDList = DAOUtil.asCommaSeparatedValues(associatedMemberIDs);
			  if (minimumFolderPermission == MinimumFolderPermission.READ ) {
				  folderPermissionFilter = FolderPermission.NONE.getCodeString();
			  }

			  if (memberID > 1) {
				  SQLBuilder sql = new SQLBuilder( SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_SQLSERVER);
				  sql.replace(VARIABLE_EXPANDED_MEMBERCACHE_IDS, associatedMemberIDList);
				  // Binds folder id and permission filter; for H2 the recursion hint is removed
				  // first.
				  ps = new PreparedStatementLoggable(thisClass, catalogConnection, withoutRecursionHint(sql.getStatement(), databaseFlavor));
				  ps.setInt(1, folderID);
				  ps.setString(2, folderPermissionFilter);
			  } else {
				  String query = SELECT_PARENTFOLDERIDS_WITH_CONTENT_ACCESS_ANY_MEMBER_SQLSERVER;
				  ps = new PreparedStatementLoggable(thisClass, catalogConnection, withoutRecursionHint(query, databaseFlavor));
				  ps.setInt(1, folderID);
				  ps.setString(2, folderPermissionFilter);
			  }
			  break;
		  default:
			  throw new MissingDatabaseTypeException(databaseFlavor.getCode());
		  }
		  ResultSet rs = ps.executeQuery();
		  while (rs.next()) {
			  Integer fid = rs.getInt(2);
			  parentFolderIDs.add(fid);
		  } // END row processing loop

		  // The result of getParentFolderTreeIDs does not contain the current folder,
		  // therefore we also exclude the folderID here.
		  if (parentFolderIDs.size()>0) {
			  // Integer.valueOf makes this remove(Object), deleting the start folder's id; a plain
			  // int would be taken as an index.
			  parentFolderIDs.remove(Integer.valueOf(folderID));
		  }
	  } catch (SQLException e) {
		  logger.error(String.format("Error retrieving parent folder ids for folderID=%d, memberID=%d, minimumFolderPermission=%s: "+e.getMessage(), folderID, memberID, minimumFolderPermission));
		  throw new RWDBSQLException(e);
	  } finally {
		  if (logger.isDebugEnabled()) {
			  logger.debug(String.format("Return parent folderID(s): %s", parentFolderIDs));
		  }
		  BaseDB.quietClose(ps);
	  }
	  return parentFolderIDs;
  }

  
  @Deprecated
  public static List<Integer> getSubfolderIDsWithFolderAccess(R2WConnection conn, int dbDialect, 
      int folderID, int memberID, int showNoAccess) 
    throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
	  // Same conversion as the parent variant: the integer code goes through
	  // MinimumFolderPermission.valueOf(int).
	  return getSubfolderIDsWithFolderAccess(conn, folderID, memberID, MinimumFolderPermission.valueOf(showNoAccess));
  }

  static List<Integer> getSubfolderIDsWithFolderAccess(R2WConnection catalogConnection, 
      int folderID, int memberID, MinimumFolderPermission minimumFolderPermission) 
    throws RWDBSQLException, MissingDatabaseTypeException {
    PreparedStatementLoggable ps = null;
    ArrayList<Integer> subfolderIDsWithFolderAccess = new ArrayList<Integer>();
    try {
      if (logger.isDebugEnabled()) {
        logger.debug(String.format("Call getSubfolderIDsWithFolderAccess(catalogConnection, folderID=%d, memberID=%d, minimumFolderPermission=%s)", folderID, memberID, minimumFolderPermission));
      }
      List<Integer> associatedMemberIDs = null;
      String associatedMemberIDList = null;
      DatabaseDialect flavor = catalogConnection.getDatabaseDialect();
      switch (flavor) {
      case Oracle:
	      // Above 1 the member is expanded; otherwise any member's rows count and one of two fixed
	      // queries is chosen.
	      if (memberID > 1) { 
			  associatedMemberIDs = getAllAssociatedMembersIDs(catalogConnection, memberID, false);
			  associatedMemberIDList = DAOUtil.asCommaSeparatedValues(associatedMemberIDs);
			  SQLBuilder sql = new SQLBuilder(SELECT_SUBFOLDERIDS_WITH_CONTENT_ACCESS_ORACLE);
			  sql.replace(VARIABLE_EXPANDED_MEMBERCACHE_IDS, associatedMemberIDList);
			  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {
				  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getNRCFPermList()); 
			  } else {
				  sql.replace(VARIABLE_FOLDER_PERMISSIONS, FolderAccessUtil.getRCFPermList());
			  }
			  ps = new PreparedStatementLoggable(thisClass, catalogConnection, sql.getStatement());
	          ps.setInt(1, folderID);
		  } else {
		  	  // RCF is the default, and NONE switches to the NRCF form; only the folder id is
		  	  // bound.
		  	  String query = SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_RFC_ORACLE;
		  	  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {		  		
		  		query = SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_NRFC_ORACLE;
		  	  }
		  	  ps = new PreparedStatementLoggable(FolderDAO.class, catalogConnection, query);
			  ps.setInt(1, folderID);
		  }
		  break;
      case SQLServer:
      case H2: // H2 runs the SQL Server queries, without their recursion hint
		  if (memberID > 1) { 
			  associatedMemberIDs = getAllAssociatedMembersIDs(catalogConnection, memberID, false);
			  associatedMemberIDList = DAOUtil.asCommaSeparatedValues(associatedMemberIDs);
			  SQLBuilder sql = new SQLBuilder( SELECT_SUBFOLDERIDS_WITH_CONTENT_ACCESS_SQLSERVER);
			  sql.replace(VARIABLE_EXPANDED_MEMBERCACHE_IDS, associatedMemberIDList);
			  // For H2 the recursion hint is stripped before preparing.
			  ps = new PreparedStatementLoggable(thisClass, catalogConnection, withoutRecursionHint(sql.getStatement(), flavor));
			  ps.setInt(1, folderID);
			  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {
				  ps.setString(2, ""); // Means: any permission that has a higher value than "0" (none)
			  } else {
				  ps.setString(2, FolderPermission.NONE.getCodeString());
			  }
		  } else {
			  // Query to get any folderpaths with a permission assignment for any member
			  String query = SELECT_SUBFOLDERIDS_WITH_ANY_CONTENT_ACCESS_SQLSERVER;
			  ps = new PreparedStatementLoggable(FolderDAO.class, catalogConnection, withoutRecursionHint(query, flavor));
			  ps.setInt(1, folderID);	  
			  if (minimumFolderPermission == MinimumFolderPermission.NONE ) {
				  ps.setString(2, ""); // Means: any permission that has a higher value than "0" (none)
				  // Both ? get the same filter: one limits which children the recursion enters,
				  // the other filters the final rows.
				  ps.setString(3, "");
			  } else {
				  ps.setString(2, FolderPermission.NONE.getCodeString());
				  ps.setString(3, FolderPermission.NONE.getCodeString());
			  }
		  }
		  break;
      default:
      	throw new MissingDatabaseTypeException(catalogConnection.getDatabaseDialect().getCode());
      }
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // The start folder stays in this result when it qualifies; unlike the parent variant, it
        // is not removed.
        subfolderIDsWithFolderAccess.add(new Integer(rs.getInt(2)));
      }
    } catch (SQLException e) {
      logger.error(String.format("Error retrieving subfolder ids for folderID=%d, memberID=%d, minimumFolderPermission=%s: "+e.getMessage(), folderID, memberID, minimumFolderPermission));
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps);
    }
    return subfolderIDsWithFolderAccess;
  }

  
  private ArrayList<Integer> getParentFolderTreeIDsForH2DB(R2WConnection conn, int folderID, ArrayList<Integer> list) 
    throws RWDBSQLException, RWDataSourceException {
      PreparedStatementLoggable ps = null;
      // Reads one parent per call; the start folder itself is never added, only its ancestors.
      String query = "SELECT parentid FROM folder WHERE id = ? AND id != 1";
      try {
	      ps = new PreparedStatementLoggable(thisClass, conn, query);
	      ps.setInt(1, folderID);
	      ResultSet rs = ps.executeQuery();
	      while (rs.next())  {
	    	if (!list.contains(new Integer(rs.getInt(1)))) {
	    		list.add(new Integer(rs.getInt(1)));
	    	}
	        // Recurses from each parent until no row comes back. Example: folder 9 with parent 4,
	        // whose parent is 3, yields [4, 3, ...] in climbing order.
	        list = getParentFolderTreeIDsForH2DB(conn, rs.getInt(1), list) ;
	      }
      } catch (SQLException e) {
	    logger.error("Error in getParentFolderTreeIDsForH2DB: ", e);
	    throw new RWDBSQLException(e);
      } finally {
    	BaseDB.quietClose(ps, null);
      }
    return list;
  }
  private ArrayList<Integer> getSubfolderTreeIDsForH2DB(R2WConnection conn, int folderID, ArrayList<Integer> list) 
    throws RWDBSQLException, RWDataSourceException {
      // Depth-first: each child is added and then its own children before the next sibling.
      String query = "SELECT id FROM folder WHERE parentid = ? AND id != 1";
      PreparedStatementLoggable ps = null;
      try {
	      ps = new PreparedStatementLoggable(thisClass, conn, query);
	      ps.setInt(1, folderID);
	      ResultSet rs = ps.executeQuery();
	      while (rs.next())  {
	    	// The contains check keeps each id once, even if the tree is reached twice.
	    	if (!list.contains(new Integer(rs.getInt(1)))) {
	    		list.add(new Integer(rs.getInt(1)));
	    	}
	        list = getSubfolderTreeIDsForH2DB(conn, rs.getInt(1), list) ;
	      }
      } catch (SQLException e) {
	    logger.error("Error in getSubfolderTreeIDsForH2DB: ", e);
	    throw new RWDBSQLException(e);
      } finally {
    	BaseDB.quietClose(ps, null);
      }
    return list;
  }

  public static List<Integer> getFolderIDsWithFolderAccess(R2WConnection conn, String dialect, 
      int memberID, int showNoAccess) throws RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    ArrayList<Integer> folderIDsWithFolderAccess = new ArrayList<Integer>();
    try {
      // Above 1 the member's associated ids restrict the rows; otherwise every member's rows
      // count.
      if (memberID > 1) { 
        List<Integer> memberIDs = getAllAssociatedMembersIDs(conn, memberID, false);
        StringBuffer sb = new StringBuffer(" IN (  ");
        for(int i=0;i<memberIDs.size();i++){
        	sb.append(memberIDs.get(i)+((i<memberIDs.size()-1)?",":" "));
        }
        sb.append(" )  ");
        // 0 keeps any access row, N included; any other value adds the filter on the NONE code.
        if(showNoAccess==0){
          ps = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_ALL_FOLDER_IDS_WITH_CONTENT_ACCESS_PART1+sb.toString()+")");
        }else{
          ps = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_ALL_FOLDER_IDS_WITH_CONTENT_ACCESS_PART1+sb.toString()+SELECT_ALL_FOLDER_IDS_WITH_CONTENT_ACCESS_PART2);

          ps.setString(1, FolderPermission.NONE.getCodeString());
        }


      } else {
        if (showNoAccess == 0){ 
          ps = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_ALL_FOLDER_IDS);
        }else {
          ps = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_ALL_FOLDER_IDS+"WHERE fa.folderpermission <> ?");
          ps.setString(1, FolderPermission.NONE.getCodeString());
        }
      }
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        folderIDsWithFolderAccess.add(new Integer(rs.getInt(2)));
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderIDsWithFolderAccess: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderIDsWithFolderAccess;
  }

  public List<Integer> getFolderIDsWithoutFolderAccess(R2WConnection conn, List<Integer> folderIDs, int memberID) 
    throws RWDBSQLException, RWDataSourceException {
    // Null or empty input returns null and not an empty list, so callers must check for null.
    if(folderIDs != null && folderIDs.size() != 0) {
      PreparedStatementLoggable ps = null;
      PreparedStatementLoggable ps1 = null;
      ArrayList<Integer> folderIDsWithoutFolderAccess = new ArrayList<Integer>();
      StringBuffer sb = new StringBuffer();
      // The trailing space after the last id is harmless inside the IN list.
      for (int i = 0; i < folderIDs.size(); i++) {
        sb.append(folderIDs.get(i)+((i < folderIDs.size()-1)?",":" "));
      }
      String query = null;
      try {
        query = SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_PREFIX
          + sb + SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_MEDIAL
          + sb + SELECT_FOLDERS_WITHOUT_CONTENT_ACCESS_POSTFIX;
        ps = new PreparedStatementLoggable(thisClass, conn, query);
        // The member id is the only bound value; the ids are in the SQL text twice.
        ps.setInt(1, memberID);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
          folderIDsWithoutFolderAccess.add(new Integer(rs.getInt(1)));
        }
      } catch (SQLException e) {
        logger.error("Error in getFolderIDsWithoutFolderAccess: ", e);
        throw new RWDBSQLException(e);
      } finally {
        BaseDB.quietClose(ps1, null);
        BaseDB.quietClose(ps, null);
      }
      return folderIDsWithoutFolderAccess;
    }
    return null;
  }
  
  public FolderContentAccessDBO getPersonalFolder(R2WConnection conn, int memberID) 
    throws RWDBSQLException, RWDataSourceException {
    

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    FolderContentAccessDBO folderDBO = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_PERSONAL_FOLDER);
      ps.setInt(1, memberID);
      ResultSet rs = ps.executeQuery();
      // Only the first matching folder is used; the child count includes every direct child.
      if (rs.next()) {
        folderDBO = new FolderContentAccessDBO();
        folderDBO.setId(rs.getInt(1));
        folderDBO.setName(rs.getString(2));
        folderDBO.setParentId(rs.getInt(3));
        folderDBO.setPath(rs.getString(4));
        folderDBO.setFolderPermission(rs.getString(5));
        folderDBO.setDelegationPermission(rs.getString("delegationpermission"));
        folderDBO.setSyncPermission(rs.getString("syncpermission"));
        folderDBO.setPropagative(rs.getInt(7) == 1 ? true : false);
        folderDBO.setApproverTemplateId(rs.getInt("aprvrtmpltid"));
        folderDBO.setDescription(rs.getString("description"));
        ps1 = new PreparedStatementLoggable(thisClass, conn, 
              SELECT_SUBFOLDER_COUNT);
        ps1.setInt(1, folderDBO.getId());
        ResultSet rs1 = ps1.executeQuery();
        if (rs1.next()) {
          folderDBO.setChildCount(rs1.getInt(1));            
        }
      }
    } catch (SQLException e) {
      logger.error("Error in getPersonalFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
    return folderDBO;
  }

  public void removeFolderAccessNoneToFolder(R2WConnection conn, 
      int folderID) throws RWDBSQLException, RWDataSourceException{

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    PreparedStatementLoggable ps2 = null;
    
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, DELETE_FOLDERACCESS_NO_ACCESS);
      // Drops every 'N' row on the folder, whatever the member.
      ps.setInt(1, folderID);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in removeFolderAccessToFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps2, null);
    }

  }

  public void removeFolderAccessToFolder(R2WConnection conn, int memberID, int folderID) 
    throws RWDBSQLException, RWDataSourceException{

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    
    try {
      // Removes all rows of this member on this folder, whatever their permission.
      ps = new PreparedStatementLoggable(thisClass, conn, DELETE_FOLDERACCESS);
      ps.setInt(1, memberID);
      ps.setInt(2, folderID);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error in removeFolderAccessToFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
      BaseDB.quietClose(ps1, null);
    }

  }

  public void applyFolderAccessToFolder(R2WConnection conn, int memberID, int folderID, 
      FolderPermission folderPermission, DelegationPermission delegationPermission
      , SyncPermission syncPermission
      , int propagate, boolean includeSubfolders, boolean overrideExistingPropagation
      , int dialect, LoggingInfoDTO logging, boolean dontRemove) 
    throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    
    if (!dontRemove) {
      // to enable the deny access on inherited access
      removeFolderAccessToFolder(conn, memberID, folderID);
    }
    
    // unless an explicit "No Access" exists, remove the member's current entry before inserting
    if(folderPermission.getValue() != FolderPermission.NONE.getValue()){
        // getFolderAccessForFolder wraps SQL errors in FolderServiceException, and they are
        // rethrown here as RWDBSQLException.
        try {
          FolderContentAccessDBO folderDBO = getFolderAccessForFolder(conn, conn.getDatabaseDialect().getName(), memberID, folderID);
          // An explicit 'N' row is kept, so the insert below adds a second row next to it.
          if(!FolderPermission.NONE.getCodeString().equalsIgnoreCase(folderDBO.getExplicitFolderPermission())){
        	  removeFolderAccessToFolder(conn, memberID, folderID);
          }      
        } catch (FolderServiceException e) {
        	 logger.error( e.getMessage());
             throw new RWDBSQLException(e);
		  }
    }
    
    try {
      // Inserts one row with the given propagate flag; any earlier rows were removed above.
      ps = new PreparedStatementLoggable(thisClass, conn, INSERT_FOLDERACCESS);
      ps.setInt(1, folderID);
      ps.setInt(2, memberID);
      ps.setString(3, folderPermission.getCodeString());
      ps.setInt(4, propagate);
      ps.setString(5, delegationPermission.getCodeString());
      ps.setString(6, syncPermission.getCodeString());
      ps.executeUpdate();
      
      // Reads the folder back for its parent id and name, which the sync event needs.
      FolderDBO folder = getFolder(conn, folderID);
      if(syncPermission.isGreater(SyncPermission.NONE)){
    	  syncEventDAO.trackSyncPermissionGrantEvent(conn, folderID, folder.getParentId(), folder.getName(), memberID, new SyncPointBO());
      }
      
      // Cascades to every descendant; those calls pass includeSubfolders false, so the cascade
      // runs once from here.
      if (includeSubfolders) {
        applyFolderAccessToSubfolder(conn, memberID, folderID, folderPermission, delegationPermission, syncPermission, propagate, overrideExistingPropagation, dialect, logging);
      }
    } catch (SQLException e) {
      logger.error("Error in applyFolderAccessToFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
      BaseDB.quietClose(ps1, null);
    }
  }
  
  
  public void applyFolderAccessToSubfolderInheritedFromParent(R2WConnection conn, int folderID, LoggingInfoDTO logging) 
    throws RWDBSQLException, RWDataSourceException {

    PreparedStatementLoggable ps = null;
    PreparedStatementLoggable ps1 = null;
    PreparedStatementLoggable ps3 = null;
    ArrayList<AuthDBO> list = new ArrayList<AuthDBO>();

    try {
    	// find parentID
    	ps3 = new PreparedStatementLoggable(thisClass, conn, GET_PARENT_ID_BY_FOLDER_ID);
    	// A folder with no row keeps parentId 0, and the queries below then find no parent rows.
    	logger.debug("applyContentAccessToSubfolder prepareStatement:"+GET_PARENT_ID_BY_FOLDER_ID);
    	ps3.setInt(1, folderID);
    	ResultSet rs = ps3.executeQuery();
    	int parentId = 0;
    	if (rs.next()) {
    		parentId = rs.getInt("parentid");
    	}
    	rs = null;

    	// prepare AuthDBO list of parent folder access
    	if (parentId == 3 /* when parent is Catalog root, apply explicit folderpermissions */) {    		
    		// Parent 3 copies all non-'N' rows; any other parent copies only propagative rows.
    		ps = new PreparedStatementLoggable(thisClass, conn, SELECT_CONTENT_ACCESS_BY_FOLDER_ID_ROOT);
    		logger.debug("applyContentAccessToSubfolder prepareStatement(2):"+SELECT_CONTENT_ACCESS_BY_FOLDER_ID_ROOT);
    	} else {
    		ps = new PreparedStatementLoggable(thisClass, conn, SELECT_CONTENT_ACCESS_BY_FOLDER_ID);
    		logger.debug("applyContentAccessToSubfolder prepareStatement(3):"+SELECT_CONTENT_ACCESS_BY_FOLDER_ID);
    	}
    	ps.setInt(1, parentId);
    	rs = ps.executeQuery();
    	while (rs.next()) {
    		// copy
    		AuthDBO auth = new AuthDBO();
    		auth.setMemberid(rs.getInt("memberid"));
    		auth.setFolderPermission(rs.getString("folderpermission"));
    		auth.setDelegationPermission(rs.getString("delegationpermission"));
    		auth.setSyncPermission(rs.getString("syncpermission"));
    		auth.setFolderid(folderID);
    		// check and register
    		if (!auth.getFolderPermission().equalsIgnoreCase(FolderPermission.NONE.getCodeString())) {
    			// Only non-'N' permissions are copied; 'N' rows from the propagative query are
    			// dropped here.
    			list.add(auth);
    		}
    	}
    	logger.debug("applyContentAccessToSubfolder built list.  Size:"+list.size());
    	
    	// register folder access to folder
    	if (list.size() > 0) {
    		// insert folderaccess to folder
    		ps1 = new PreparedStatementLoggable(thisClass, conn, INSERT_FOLDERACCESS);
    		// Each copied row is inserted with propagative forced to 1, one statement run per row.
    		for (int i = 0; i < list.size(); i++) {
    			ps1.setInt(1, list.get(i).getFolderid());
    			ps1.setInt(2, list.get(i).getMemberid());
    			ps1.setString(3, list.get(i).getFolderPermission());
    			ps1.setInt(4, 1);
    			ps1.setString(5, list.get(i).getDelegationPermission());
    			ps1.setString(6, list.get(i).getSyncPermission());
    			
          
          try {
            ps1.executeUpdate();
          } catch (SQLException e) {
            // A duplicate key, as detected by the dialect, is logged at debug level and the loop
            // continues; any other SQL error ends the method.
            if (conn.getDatabaseDialect().isDuplicateKeyException(e)) {
              logger.debug("Duplicate key violation during folderaccess insert: " + e.getMessage(), e);
            } else {
              throw e;
            }
          }
    		}
    	    // Logged after the per-row inserts; no batch is used.
    	    logger.debug("applyContentAccessToSubfolder executeBatch:"+INSERT_FOLDERACCESS);
    	}
    } catch (SQLException e) {
      logger.error("Error in applyFolderAccessToSubfolderInheritedFromParent: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps3, null);
      BaseDB.quietClose(ps1, null);
      BaseDB.quietClose(ps, null);
    }
  }
  
  
  public static boolean canApplyFolderAccessToSubfolder(R2WConnection conn, int memberID, int folderID) 
    throws RWDBSQLException {

    PreparedStatementLoggable ps = null;
    boolean isInheritable = false;

    try {
      ps = new PreparedStatementLoggable(thisClass, conn, IS_PARENT_PROPAGATIVE);
      ps.setInt(1, memberID);
      ps.setInt(2, folderID);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
      	// No row gives false; when several rows exist, only the first one's flag is read.
      	isInheritable = rs.getBoolean(1);
      }

    } catch (SQLException e) {
      logger.error("Error in canApplyFolderAccessToSubfolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }

    return isInheritable;
  }

  public void applyFolderAccessToSubfolder(R2WConnection conn, int memberID, int folderID, 
      FolderPermission folderPermission, DelegationPermission delegationPermission
      , SyncPermission syncPermission, int propagate
      , boolean overrideExistingPropagation, int dialect, LoggingInfoDTO logging) 
    throws RWDBSQLException, RWDataSourceException, MissingDatabaseTypeException {
    
    // overrideExistingPropagation skips the propagative check; otherwise the member's propagative
    // flag on this folder decides.
    if (overrideExistingPropagation || canApplyFolderAccessToSubfolder(conn, memberID, folderID)) {

        // The whole descendant tree, the folder itself excluded, is resolved once before the loop.
        List<Integer> folderIDs = getSubfolderTreeIDs(conn, folderID, dialect);

        for (int i = 0; i < folderIDs.size(); i++) {
          // Each descendant gets the same permissions through the single-folder path, with its
          // removal steps and without cascading.
          applyFolderAccessToFolder(conn, memberID,
              folderIDs.get(i), folderPermission, delegationPermission
              , syncPermission
              , propagate, false, overrideExistingPropagation, dialect, logging, false);
          
          // The member is read again on every iteration for the activity text; logging must carry
          // a catalog and an authorized user.
          MemberDBO member = MemberDAO.getMemberById(conn, memberID, CatalogTransformer.getCatalogDBO(logging.getCatalog()));
          ActivityLogger.logActivity(
              logging.getCatalog().getId(), 
              ActivityTypeEnum.CONTENT_ACCESS_EDIT,
              logging.getAuthorizedUser().getName(), 
              logging.getAuthorizedUser().getIPaddress(), 
              member.getDomain() + "/" + member.getName() + " content access: " 
              + folderPermission.getCodeString() + " include subfolders: true",
              folderIDs.get(i));
        }
     
      
    }
  }
  
  public void removeDocumentsFromIndexer(R2WConnection conn, CatalogDBO catalogDBO, FolderDBO folderDBO) {
    // The trailing "/" keeps the prefix to real children. Example: "/a/b" gives "/a/b/", which
    // matches "/a/b/c" but not "/a/bc"; the folder itself is matched by id.
    String folderPath = folderDBO.getPath() + "/";
    List<String> ids = new ArrayList<String>();
    PreparedStatementLoggable ps = null;
    ResultSet rs = null;
    try {
      // Only the dialect named "sqlserver" uses LEN and SUBSTRING; every other dialect gets SUBSTR
      // and LENGTH.
      if (conn.getDatabaseDialect().getName().equalsIgnoreCase("sqlserver")) {
        ps = new PreparedStatementLoggable(thisClass, conn, SELECT_DOCUMENT_ID_SQL_SERVER);
        ps.setString(1, folderPath);
        ps.setString(2, folderPath);
        ps.setInt(3, folderDBO.getId());
        rs = ps.executeQuery();
      } else {
        ps = new PreparedStatementLoggable(thisClass, conn, SELECT_DOCUMENT_ID_ORACLE_SERVER);
        ps.setString(1, folderPath);
        ps.setString(2, folderPath);
        ps.setInt(3, folderDBO.getId());
        rs = ps.executeQuery();
      }
      while (rs.next()) {
        int id = rs.getInt("id");
        // IndexerManager.deleteIndex() takes the ids as strings.
        ids.add(""+id);
      } 
      // No documents means nothing is sent to IndexerManager.
      if (ids.size() <= 0) {
        return;
      }
      // Removes the index entries of the catalog named by catalogDBO for the collected document
      // ids; SQL errors are logged as warnings.
      IndexerManager.deleteIndex(catalogDBO.getName(), ids.toArray(new String[ids.size()]));
      
    } catch (SQLException e) {
      logger.warn("Exception deleting documents from indexer. This is not fatal", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }

  public void removeVersions(R2WConnection conn) {
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, REMOVE_VERSIONS);
      // Runs once for the whole database; failures are logged as warnings and not rethrown.
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.warn("Exception deleting versions. This is not fatal", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void removeCategories(R2WConnection conn, FolderDBO folderDBO) {
    PreparedStatementLoggable ps = null;
    try {
      String folderPath = folderDBO.getPath() + "/";
      // Must run before removeFolders, since the subquery reaches documents through the folder
      // rows.
      String sql = getSQLAfterFunctionTokenSubstitution(conn, REMOVE_CATEGORIES);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderDBO.getId());
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.warn("Exception deleting documents. This is not fatal", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void removeFolders(R2WConnection conn, FolderDBO folderDBO) throws DeleteFolderServiceException, RWDBSQLException, RWDataSourceException {
    PreparedStatementLoggable ps = null;
    int folderID = folderDBO.getId();
    // An id of 0 or less with a known path is resolved by path first, so the delete can bind the
    // real id.
    if ((folderID <= 0) && (folderDBO.getPath() != null)) {
      FolderContentAccessDBO folder = getFolder(conn, folderDBO.getPath()); 
      folderDBO = folder;
    }
    try {
      String folderPath = folderDBO.getPath() + "/";
      String sql = getSQLAfterFunctionTokenSubstitution(conn, REMOVE_FOLDERS);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderDBO.getId());
      // Deletes the folder and every folder whose path starts with its path plus "/"; this is the
      // only removal step that throws on failure.
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Exception deleting folders. This is fatal");
      throw new DeleteFolderServiceException(folderDBO.getName(), e);
    } finally {
      BaseDB.quietClose(ps);
    }
  }

  public void removeFolderAccess(R2WConnection conn, FolderDBO folderDBO) {

    PreparedStatementLoggable ps = null;
    try {
      String path = folderDBO.getPath() + "/";
      // Must run before removeFolders, as the subquery finds the affected folders through the
      // folder table.
      String sql = getSQLAfterFunctionTokenSubstitution(conn, REMOVE_FOLDERACCESS);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, path);
      ps.setString(2, path);
      ps.setInt(3, folderDBO.getId());
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.warn("Exception deleting folderaccess while deleting folder. This is not fatal", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void removePublishEvent(R2WConnection conn, FolderDBO folderDBO) {

	    PreparedStatementLoggable ps = null;
	    try {
	      String folderPath = folderDBO.getPath() + "/";
	      // Same prefix-plus-id selection as the other subtree deletes; errors are logged and not
	      // rethrown.
	      String sql = getSQLAfterFunctionTokenSubstitution(conn, REMOVE_PUBLISH_EVENT);
	      ps = new PreparedStatementLoggable(thisClass, conn, sql);
	      ps.setString(1, folderPath);
	      ps.setString(2, folderPath);
	      ps.setInt(3, folderDBO.getId());
	      ps.executeUpdate();
	    } catch (SQLException e) {
	      logger.error("Error in removePublishEvent: ", e);
	    } finally {
	      BaseDB.quietClose(ps, null);
	    }
	  }

  public void renameFolderForSubfolderPath(R2WConnection conn, List<Integer> subfolderIDs, String newFolderPath, String folderPath) {
    PreparedStatementLoggable ps = null;
    try {
      // One statement is reused for every subfolder, and all updates go in a single batch.
      ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_PARENT_PATH);
      int n = subfolderIDs.size();
      for (int i = 0; i < n; i++) {
        int subfolderID = subfolderIDs.get(i);
        FolderDBO subFolder = getFolder(conn, subfolderID);
        String subFolderPath = subFolder.getPath();
        // Rebuilds the path from the stored parent part plus the folder name. Example: subfolder
        // "/a/b/c", folderPath "/a/b", newFolderPath "/a/x". The parent part "/a/b" becomes
        // "/a/x", so the new path is "/a/x/c". Only a leading folderPath is swapped, never a
        // later occurrence.
        subFolderPath = subFolderPath.substring(0, subFolderPath.lastIndexOf('/'));
        // Only a leading folderPath is swapped; a parent part that does not start with it stays
        // unchanged.
        subFolderPath = subFolderPath.startsWith(folderPath) ? newFolderPath + subFolderPath.substring(folderPath.length()) : subFolderPath;
        subFolderPath = subFolderPath + "/" + subFolder.getName();
        ps.setString(1, subFolderPath);
        ps.setInt(2, subfolderID);
        ps.addBatch();
      }
      // Errors from reading a subfolder or running the batch are logged and not rethrown.
      ps.executeBatch();
    } catch (RWDBSQLException e) {
      logger.error("Error in renameFolderForSubfolderPath: ", e);
    } catch (RWDataSourceException e) {
      logger.error("Error in renameFolderForSubfolderPath: ", e);
    } catch (SQLException e) {
      logger.error("Error in renameFolderForSubfolderPath: ", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void renameFolder(R2WConnection conn,  int folderID, String newFolderName, String newFolderPath, String newFolderDescription) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    try {
      // Failures are logged and not rethrown, so callers cannot tell that the update failed.
      ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_FOLDER_NAME);
      ps.setString(1, newFolderPath);
      ps.setString(2, newFolderName);
      ps.setString(3, newFolderDescription);
      ps.setInt(4, folderID);
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error renaming folderID " + folderID + ".  NewFolderName " + newFolderName + ", newFolderPath " + newFolderPath, e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  public void changeFolderDescription(R2WConnection conn, FolderBO folder, String newFolderDescription) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    try {
      // Failures are logged only.
      ps = new PreparedStatementLoggable(thisClass, conn, UPDATE_FOLDER_DESCRIPTION);
      ps.setString(1, newFolderDescription);
      ps.setInt(2, folder.getId());
      ps.executeUpdate();
    } catch (SQLException e) {
      logger.error("Error changing description of folder '" + folder.getPath() + "'", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }

  }
  
  public List<String> getDocumentIDsForFolder(R2WConnection conn, FolderDBO folderDBO) {
    // Returns null when the query fails and an empty list when no documents match.
    List<String> documentIDs = null;
    PreparedStatementLoggable ps = null;
    try {
      String path = folderDBO.getPath() + "/";
      String sql = getSQLAfterFunctionTokenSubstitution(conn, SELECT_DOCUMENT_IDS_FOR_FOLDER);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, path);
      ps.setString(2, path);
      ps.setInt(3, folderDBO.getId());
      ResultSet rs = ps.executeQuery();
      documentIDs = new ArrayList<String>();
      while (rs.next()) {
        documentIDs.add(Integer.toString(rs.getInt(1)));
      } 
    } catch (SQLException e) {
      logger.warn("Error getDocumentIDsForFolder.  This is not fatal.", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return documentIDs;
  }
  
  public boolean isExplicitFolderAccessSpecifiedForFolder(R2WConnection conn, String dialect, 
    int folderID) throws RWDBSQLException {
    boolean isExplicitFolderAccessSpecifiedForFolder = false;    
    PreparedStatementLoggable ps = null;
    try {
      // The dialect comparison is case-sensitive: only "sqlserver" takes the IF EXISTS form.
      boolean isSqlServer = dialect.equals("sqlserver");
      String sql = isSqlServer ? SELECT_COUNT_EXPLICIT_CONTENT_ACCESS_SQLSERVER 
                : SELECT_COUNT_EXPLICIT_CONTENT_ACCESS_ORACLE;
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setInt(1, folderID);
      ResultSet rs = ps.executeQuery();
      if(rs.next()) {
        // SQL Server returns a 0 or 1 value; for Oracle any returned row means an explicit entry
        // exists.
        isExplicitFolderAccessSpecifiedForFolder = isSqlServer ? (rs.getInt(1) > 0) : true;
      }
    } catch (SQLException e) {
      logger.error("Error in isExplicitFolderAccessSpecifiedForFolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return isExplicitFolderAccessSpecifiedForFolder;
  }
  
  public int getFolderIDByDocumentID(R2WConnection conn, int documentID) throws RWDBSQLException {
    int folderID = -1;
    PreparedStatementLoggable ps = null;
    try {
      ps = new PreparedStatementLoggable(thisClass, conn, GET_FOLDER_ID_BY_DOCUMENT_ID_SQL);
      ps.setInt(1, documentID);
      ResultSet rs = ps.executeQuery();
      // -1 when the document, version or publication is missing.
      if (rs.next()) {
        folderID = rs.getInt(1);
      }
    } catch (SQLException e) {
      logger.error("Error in getFolderIDByDocumentID: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return folderID;
  }
  
  public void deleteApproverArtifacts(R2WConnection conn, FolderDBO folderdbo) {
    PreparedStatementLoggable ps = null;
    // The trailing "/" limits the match to real descendants, and the folder itself is matched by
    // id.
    String folderPath = folderdbo.getPath() + "/";
    String deleteQuery2 =  "delete from aprvrrulemmbr where aprvrruleid in "+
      "(select id FROM aprvrrule WHERE versionid IN "+
      "( select id from version where publicationid in "+
      "(SELECT id FROM publication WHERE folderid IN (SELECT id FROM folder WHERE "+
      "@SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?  OR folder.id = ?))))";
    String deleteQuery1 = "delete from aprvrruleactnitm where aprvrruleid in "+
      "(select id FROM aprvrrule WHERE versionid IN "+
      "( select id from version where publicationid in "+
      "(SELECT id FROM publication WHERE folderid IN (SELECT id FROM folder WHERE "+
      "@SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?"+
      "OR folder.id = ?))))";
    String deleteQuery3 = "delete from aprvrrulehstry where aprvrruleid in "+
      "(select id FROM aprvrrule WHERE versionid IN "+
      "( select id from version where publicationid in "+
      "(SELECT id FROM publication WHERE folderid IN (SELECT id FROM folder WHERE "+
      "@SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?  OR folder.id = ?))))";
    String deleteQuery4 = "update aprvrrule set active = 0 WHERE versionid IN "+
      "( select id from version where publicationid in "+
      "(SELECT id FROM publication WHERE folderid IN (SELECT id FROM folder WHERE "+
      "@SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ?"+
      " OR folder.id = ?)))";
    
    // Deletes rule members, action items and history, then marks the rules inactive instead of
    // deleting them. All four statements select the subtree through the folder table, so they need
    // the folder rows still present. Errors are logged.
    try {
      String sql = getSQLAfterFunctionTokenSubstitution(conn, deleteQuery2);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderdbo.getId());
      ps.executeUpdate();
      sql = getSQLAfterFunctionTokenSubstitution(conn, deleteQuery1);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderdbo.getId());
      ps.executeUpdate();
      sql = getSQLAfterFunctionTokenSubstitution(conn, deleteQuery3);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderdbo.getId());
      ps.executeUpdate();
      sql = getSQLAfterFunctionTokenSubstitution(conn, deleteQuery4);
      ps = new PreparedStatementLoggable(thisClass, conn, sql);
      ps.setString(1, folderPath);
      ps.setString(2, folderPath);
      ps.setInt(3, folderdbo.getId());
      ps.executeUpdate();
          
    } catch (SQLException e) {
      logger.error("Error in deleteApproverRule: ", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  /**
   * Checks if the member has at least R, C, or F on any folder below parentPath
   * other than the given folder.
   */
  public boolean isHasAccessToSubfolders(R2WConnection conn,  int memberID, int folderID, String parentPath)  throws RWDBSQLException {
    PreparedStatementLoggable ps = null;
    boolean isHasAccessToSubfolders = false;

    try {
      ps = new PreparedStatementLoggable(thisClass, conn, isHasAccessToSubfoldersSQL);
      ps.setInt(1, memberID);
      // Example: parentPath "/a/b" becomes "/a/b/%", matching "/a/b/c" and "/a/b/c/d" but not
      // "/a/bc"; folderID is excluded through the last parameter.
      ps.setString(2, parentPath+ "/%");
      ps.setInt(3, folderID);
      ResultSet rs = ps.executeQuery();
      // Any row is enough; no count is taken.
      if (rs.next()) {
        isHasAccessToSubfolders = true;
      }
    } catch (SQLException e) {
      logger.error("Error in canApplyFolderAccessToSubfolder: ", e);
      throw new RWDBSQLException(e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
    return isHasAccessToSubfolders;
  }
  
  /**
   * Removes the folder's access entries (other than "No Access") for members
   * that have access other than "No Access" on the folder's parent.
   */
  public void removeInheritedAccessFromOldParent(R2WConnection conn,  int sourceFolderID) throws RWDBSQLException {
    PreparedStatementLoggable ps = null;

    try {
      ps = new PreparedStatementLoggable(thisClass, conn, removeInheritedAccessFromOldParent);
      // Both binds are the source folder: one for the rows to delete, one to look up its parent.
      ps.setInt(1, sourceFolderID);
      ps.setInt(2, sourceFolderID);
      ps.executeUpdate();    
    } catch (SQLException e) {
      logger.error("Error in removeInheritedAccessFromOldParent: ", e);
      throw new RWDBSQLException(e);
    } catch (Exception e) {
      logger.error("Error in removeInheritedAccessFromOldParent: ", e);
    } finally {
      BaseDB.quietClose(ps, null);
    }
  }
  
  private String getSQLAfterFunctionTokenSubstitution(R2WConnection conn, String query) {
    SQLFunctions sqlFunctions = conn.getDatabaseDialect().getSQLFunctions();
    // String.replace is literal, so each token is swapped for the dialect function text wherever
    // it appears.
    return query.replace("@SUBSTRING@", sqlFunctions.getFunction(FunctionName.SUBSTRING)).
      replace("@STRING_LENGTH@", sqlFunctions.getFunction(FunctionName.STRING_LENGTH));
  }
  
  /**
   * Row holder for one parent access entry, used by
   * applyFolderAccessToSubfolderInheritedFromParent to copy rows onto a child; -1 and null mark
   * fields not yet set.
   */
  private class AuthDBO { 
	  int memberid = -1;
	  int folderid = -1;
	  String folderPermission = null;
	  String syncPermission = null;
	  String delegationPermission = null;
	  public int getMemberid() {
		  return memberid;
	  }
	  public void setMemberid(int memberid) {
		  this.memberid = memberid;
	  }
	  public int getFolderid() {
		  return folderid;
	  }
	  public void setFolderid(int folderid) {
		  this.folderid = folderid;
	  }
	  public String getFolderPermission() {
		  return folderPermission;
	  }
	  public void setFolderPermission(String folderPermission) {
		  this.folderPermission = folderPermission;
	  }
	  public String getSyncPermission() {
		  return syncPermission;
	  }
	  public void setSyncPermission(String syncPermission) {
		  this.syncPermission = syncPermission;
	  }
	  public String getDelegationPermission() {
		  return delegationPermission;
	  }
	  public void setDelegationPermission(String delegationPermission) {
		  this.delegationPermission = delegationPermission;
	  }
  }
}
