/*
 * Reads and writes member rows (users as type 1, groups as type 2, soft-deleted members as type
 * 3), roles, group membership in membercache, folderaccess rows, preferences and login
 * bookkeeping. Every method is static apart from two, and almost all run SQL on an R2WConnection
 * supplied by the caller. Statements are closed in finally blocks with BaseDB.quietClose and a
 * null connection, so opening, committing and closing the connection stays with the caller;
 * getEmailFromGroupName(String, String) and getEmailFromUserId open their own catalog connection
 * by name instead. Most member readers map the fixed column order of SELECT_FROM_MEMBER into a
 * MemberDBO and run one extra getRoleById query for each row. Loading the class runs a static
 * block that looks up the archive credential member in every catalog, filling singleMemberLRUcache
 * and ARCHIVESERVERCREDENTIALID, and getMember refreshes that cache entry later.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.cache.RWLRUCache;
import com.rensafen.r2w.constants.SortOrderConstants;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.core.sql.SQLBuilder;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.MemberSearchCriteriaBO;
import com.rensafen.r2w.domain.dbo.AuthorizationDBO;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.domain.transformer.CatalogTransformer;
import com.rensafen.r2w.infrastructure.exception.data.DuplicateMemberException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.exception.service.CantDeleteReservedMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.utility.SearchStringTransformer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MemberDAO {
	/**
	 * Name half of the name/domain pair that marks the archive server credential member; getMember
	 * compares against it case-insensitively to decide whether to refresh singleMemberLRUcache.
	 */
	public static final String ARCHIVESERVERCREDENTIAL = "admin";
	public static final String ARCHIVESERVERDOMAIN = "local";

	/**
	 * A single space used as glue: it follows the last folder subquery in
	 * getMembersForFoldersWithContentAccess and is prepended to getGroupId in
	 * getEmailFromGroupName(String, String).
	 */
	private static final String SQL_BLANK = " ";
	
	/**
	 * The column order is a contract: every member reader takes id, name, fullname, email, type,
	 * roleid, domain, authsource, enabled and status by position 1 to 10, and the login fields and
	 * locked by name. Reordering or inserting columns here silently shifts every positional
	 * getter. The trailing space lets callers append a WHERE clause directly.
	 */
	private static final String SELECT_FROM_MEMBER =
		"SELECT id, name, fullname, email, type, roleid, domain, authsource, enabled, status, " +
		"currentlogintime, lastlogintime, failedlogins, locked FROM member ";

	/**
	 * permissionflags is read as text, trimmed and parsed with Long.valueOf by every role reader,
	 * and updateRole and insertRole write it back as String.valueOf of the long, so the column
	 * holds the decimal text of a flag mask.
	 */
	private static final String SELECT_FROM_ROLE =
		"SELECT id, name, description, permissionflags FROM role ";

	private static Logger logger = LoggerFactory.getRegisteredLogger(
				MemberDAO.class,
				"(C) Copyright 2014 Acme Software Ltd., Springfield",
				"$Id$");

	/**
	 * Matches members with any folderaccess row on the folder, whatever its permission, and has no
	 * type filter, so soft-deleted members are returned too.
	 */
	private static final String selectMembersByFolderId = SELECT_FROM_MEMBER +
    		"WHERE id IN (SELECT memberid FROM folderaccess WHERE folderid = ?)";
	/**
	 * Both placeholders receive the same pattern, which is bound as given, so the caller supplies
	 * any % or _ wildcards. Deleted members are excluded, and the comparison is case-insensitive
	 * because both sides are lowered.
	 */
	private static final String selectMembersLikeName = SELECT_FROM_MEMBER +
			"WHERE (lower(fullname) LIKE lower(?) OR lower(name) like lower(?)) and type !=3";
	private static final String selectMembersLikeNameByType = SELECT_FROM_MEMBER +
	   	"WHERE (lower(fullname) LIKE lower(?) OR lower(name) like lower(?)) AND type = ?";
		
	/**
	 * Id-only twins of the two queries above; getMemberNamesLikeName uses them and then loads each
	 * hit through getMemberById.
	 */
	private static final String selectMemberIdsLikeName =
		"SELECT id FROM member WHERE (lower(fullname) LIKE lower(?) OR lower(name) like lower(?)) AND type != 3";
	private static final String selectMemberIdsLikeNameByType =
    	"SELECT id FROM member WHERE (lower(fullname) LIKE lower(?) OR lower(name) like lower(?)) AND type = ?";
	private static final String selectMembersByType = SELECT_FROM_MEMBER +
			" WHERE type = ?";
	/**
	 * The role id is the only placeholder; deleted members are left out.
	 */
	private static final String selectMembersByRoleId = SELECT_FROM_MEMBER +
			"WHERE roleid = ? and type != 3";
	/**
	 * Deliberately ends in an open "in (": getMembersCountByRoleId appends a comma-separated list
	 * of role ids and the closing parenthesis before running it.
	 */
	private static final String countMembersByRoleId = "SELECT count(*) as CNT FROM member WHERE type != 3 and roleid in (";
	/**
	 * Appended after selectMembersByRoleId and bound as placeholders 2 and 3. Unlike the
	 * lower(...) searches it compares without lowering, so case handling is left to the database
	 * collation.
	 */
	private static final String selectMembersUseName =
		" and ( name like ? OR fullname like ?)";
	private static final String selectMemberById = SELECT_FROM_MEMBER +
			"WHERE id = ?";
	
	/**
	 * "order by id desc" makes the single rs.next() in getMemberByEmail pick the member with the
	 * highest id among those sharing the address.
	 */
	private static final String selectMemberByEmail = SELECT_FROM_MEMBER +
	"WHERE email = ? and type != 3 order by id desc";
	
	/**
	 * Used by getRoleIdForMember; it has no type filter, so a soft-deleted member still reports
	 * its role.
	 */
	private static final String selectRoleIdByMember =
		"SELECT roleid FROM member WHERE id = ? ";
	
	/**
	 * Ends with "id " so isTheOnlySuperAdmin(conn, List) can append "not" and an IN clause. It
	 * counts enabled users (type 1, enabled 1) in role 1 other than the listed ids.
	 */
	private static final String countSuperAdmin =
		"select count(id) from member where roleid = 1 and type = 1 and enabled = 1 and id ";
	/**
	 * Ends with "name " so the name-based isTheOnlySuperAdmin can append " not in (?)"; it returns
	 * id and type so groups can be expanded into their members.
	 */
	private static final String selectSuperAdminByName =
		"select id, type from member where roleid = 1 and type != 3 and name ";
	/**
	 * Distinct names of members with any folderaccess row on the folder, with no type filter.
	 */
	private static final String selectMemberNamesByFolderId =
		"SELECT DISTINCT name FROM member WHERE id in (select memberid from folderaccess where folderid = ?)";
	private static final String selectMemberIdsByFolderId =
	    "select memberid from folderaccess where folderid = ?";
	
	/**
	 * Counts enabled, non-deleted members whose folderaccess row on the folder has a
	 * folderpermission other than 'N'.
	 */
	private static final String countMembersByFolderId = "SELECT count(*) as cntMeber" +
    		" FROM member WHERE id IN (SELECT memberid FROM folderaccess WHERE folderpermission != " +
    		"'N' AND folderid =  ?)" +
    		"  AND type !=3 AND enabled = 1";
	
	/**
	 * Nine placeholders bound in this order by insertMember; status, failedlogins, the login times
	 * and id are not set by this statement.
	 */
	private static final String insertMember = "INSERT INTO member (name, roleid, domain, "+
						"email, type, fullname, authsource, enabled, locked) VALUES " +
						"(?,?,?,?,?,?,?,?,?)";
	
	/**
	 * The eight-placeholder variant with id last; updateMember chooses it when the license status
	 * is negative and so is not to be written.
	 */
	private static final String updateMember = "UPDATE member set name = ?, roleid = ?, " +
						"domain = ?, email = ?, fullname = ?, enabled = ?, locked = ? "+
						"WHERE id = ?";
	
	
	/**
	 * Touches only email, fullname and domain; used by updateUserRecord.
	 */
	private static final String UPDATE_MEMBER_RECORD = "UPDATE member set email = ?, fullname = ?, domain = ? "+
	    								"WHERE id = ?";
	/**
	 * The nine-placeholder variant that also writes status; the member id moves to placeholder 9.
	 */
	private static final String updateMemberWithLicenseStatus = "UPDATE member set name = ?, roleid = ?, " +
						"domain = ?, email = ?, fullname = ?, enabled = ?, locked = ?, status = ? "+
						"WHERE id = ?";

	/**
	 * Soft delete: the row stays, its name is replaced with the suffixed value bound by
	 * deleteMember, type becomes 3 and status 2. The many "type != 3" filters in this class are
	 * what hide such rows.
	 */
	private static final String deleteMember = "UPDATE member set name = ?, type = 3, status = 2 WHERE id = ?";
	
	private static final String selectRoleById = SELECT_FROM_ROLE +
			"WHERE id = ?";
	
	private static final String selectRoleByName = SELECT_FROM_ROLE +
			"WHERE name = ?";

	/**
	 * In membercache, userid is the contained member and memberid the containing one, so this
	 * returns the members that contain the given member. The second placeholder, bound to the same
	 * id, skips a row that links a member to itself.
	 */
	private static final String selectGroupsByMemberId = SELECT_FROM_MEMBER +
			"WHERE id IN (SELECT memberid FROM membercache WHERE userid = ? and memberid != ?)" +
			" and type != 3";

	/**
	 * The reverse of selectGroupsByMemberId: the direct contents of a group, skipping the group's
	 * own self-link and deleted members.
	 */
	private static final String selectMembersByGroupId = SELECT_FROM_MEMBER +
			"WHERE id IN (SELECT userid FROM membercache WHERE memberid = ? and userid != ?)" +
			" and type != 3";
	
	/**
	 * Removes every membership row where the member is the contained side;
	 * deleteFromMemberCachebyUserId runs it.
	 */
	private static final String deleteFromMemberCacheByUserId =
	                   "DELETE FROM membercache WHERE userid = ?";
	
	/**
	 * Removes every row where the member is the containing side, which empties a group's
	 * membership.
	 */
	private static final String deleteFromMemberCacheByMemberId =
		                    "DELETE FROM membercache WHERE memberid = ?";	                       
	/**
	 * Placeholder order is memberid then userid, and deleteMembercache binds them in that order.
	 */
	private static final String deleteFromMemberCacheUserIdMemberId =
		                        "DELETE FROM membercache WHERE memberid = ? AND userid = ?";
	
	
	/**
	 * Column order is userid then memberid, matching insertMembercache's arguments.
	 */
	private static final String insertIntoMemberCache =
		   "INSERT INTO membercache (userid, memberid) VALUES(?,?)";
	
	/**
	 * Case-insensitive on both name and domain and excludes deleted members; used by getMember,
	 * whose result may refresh the archive credential cache.
	 */
	private static final String selectMemberByName = SELECT_FROM_MEMBER +
		    "WHERE lower(name) =lower(?) and lower(domain) = lower(?) and type != 3";
	
	/**
	 * The unfiltered branch of getMembersByType, used when the type argument is 0 or -1.
	 */
	private static final String selectAllMembers = SELECT_FROM_MEMBER + " WHERE type !=3";
	
	
	/**
	 * Counts folderaccess rows of the given folder that have FOLDER_PERMISSION_NONE, restricted to
	 * the case where the given member has exactly one folderaccess row across the folder's direct
	 * children. The outer rows are not filtered by member. For example, with one NONE row on the
	 * folder and the member holding access on exactly one child folder, the count is 1, and
	 * shouldDeleteFromFolderAccess treats exactly 1 as the signal to delete.
	 */
	private static final String shouldDeleteFolderAccessSql ="select count(*) from ("+
		"  SELECT " +
		"      fa.id " +
		"  FROM " +
		"      folderaccess fa " +
		" WHERE " +
		"       fa.folderid = ?"+
		"       AND ("+
		"          SELECT "+
		"              COUNT(*) "+
		"          FROM "+
		"              folderaccess fa2, folder f "+
		"          WHERE "+
		"              f.parentid  = fa.folderid AND fa2.folderid = f.id AND fa2.memberid = ? "+
		"     ) = 1"+
		"       AND fa.folderpermission = '"+FolderAccessUtil.FOLDER_PERMISSION_NONE+"'"+
		" )dt";
	
	/**
	 * A count of 0 means the member has no row on the folder yet; shouldInsertIntoAuthPrivilege
	 * turns that into permission to insert.
	 */
	private static final String shouldInsertFolderAccessSQL =
		"select COUNT(*) from folderaccess where folderid = ? and memberid = ?";

	private static final Class<MemberDAO> thisClass = MemberDAO.class;
	
	/**
	 * Keyed by catalog id and holding the archive credential member of each catalog. It is public,
	 * static and mutable, filled by the static block and overwritten by getMember whenever the
	 * archive credential is looked up.
	 */
	public static RWLRUCache<Integer,MemberDBO> singleMemberLRUcache = null;
	/**
	 * Stays -1 while the archive credential has not been found. The static block overwrites it for
	 * every catalog in which the member exists, so with several catalogs it ends up holding the id
	 * from the last such catalog in iteration order.
	 */
	public static int ARCHIVESERVERCREDENTIALID = -1;
	static {
		// Any Throwable from fetching catalogs is caught, but within the loop only
		// RWDataSourceException and RWDBSQLException are caught; another runtime exception escapes
		// the static initializer and the class fails to initialise.
		List<CatalogBO> catalogs = null;
		try {
			try{
				catalogs = ManagerFactoryImpl.getInstance().getCatalogManager().getAllCatalogs();
			} catch (Throwable t){
				// catalogs unavailable: start with an empty cache
				catalogs = new ArrayList<CatalogBO>();
			}
			// Capacity equals the number of catalogs, so each catalog can keep its one entry
			// without eviction.
			singleMemberLRUcache= new RWLRUCache<Integer,MemberDBO>(catalogs.size());
			for (CatalogBO catalog :catalogs){
				// A failure in one catalog's lookup jumps to the outer catch, leaving that catalog
				// and all later ones without a cache entry and keeping whatever id was found so
				// far.
				MemberDBO member = MemberManager.getMember(ARCHIVESERVERCREDENTIAL,
										  ARCHIVESERVERDOMAIN,
										  CatalogTransformer.getCatalogDBO(catalog));
				// Catalogs without the archive member get no entry and leave the id unchanged.
				if (member!=null){
					ARCHIVESERVERCREDENTIALID = member.getId();
					singleMemberLRUcache.put(catalog.getId(),member);
				}
			}
		} catch (RWDataSourceException e) {
			// archive server credential stays unresolved
		} catch (RWDBSQLException e) {
			// archive server credential stays unresolved
		}
	}

	/**
	 * Resolves an enabled group (type 2) by exact name, ignoring rows whose status is 2.
	 */
	private static final String getGroupId =
		"select id from member where name = ? and type = 2 and enabled = 1 and status != 2 ";

	/**
	 * Both placeholders take the group id; the second skips the group's self-link. Member type and
	 * enabled state are not filtered, so deleted or disabled members' addresses are included.
	 */
	private static final String getEmailFromGroup =
		"SELECT email from member WHERE id IN (SELECT userid FROM membercache WHERE memberid = ?  and userid != ? )";

    /**
     * Fragments that getMembersViaSearch joins with " AND "; each starts with a space and carries
     * one placeholder.
     */
    private static final String FULLNAME_LIKE = " lower(fullname) LIKE (lower(?))";
    private static final String NAME_LIKE = " lower(name) LIKE (lower(?))";
    private static final String AUTHSOURCE_EQUAL = " authsource = ?";
    private static final String DOMAIN_EQUAL =  " domain = ?";
    private static final String TYPE_EQUAL = " type = ?";
    private static final String ROLE_EQUAL = " roleid = ?";
    private static final String STATUS_EQUAL =  " status = ?";
    private static final String ENABLED_EQUAL = " enabled = ?";
    /**
     * Always appended by getMembersViaSearch, so search results never include deleted members.
     */
    private static final String TYPE_NOT_DELETED = " type != 3";
    /**
     * Recursive CTE prefix used by getMembersViaSearch on SQL Server. It seeds the tree with
     * membercache userids whose role flags contain every bit of the mask, then repeatedly adds
     * members contained in any member already in the tree. Both placeholders take the same mask,
     * since (flags & mask) = mask requires all mask bits: with mask 6, flags 7 match (7 & 6 = 6)
     * but flags 4 do not (4 & 6 = 4).
     */
    private static final String selectMemberWithBitMaskBegin_SQLSERVER =
    	"with tree (userid) as (select userid from membercache where userid in (select m1.id from member m1, role r2 where (m1.roleid = r2.id AND ( CONVERT(bigint, r2.permissionflags) & ? ) = ? ) ) union all SELECT  m.userid FROM membercache m JOIN tree t  on m.memberid = t.userid and m.userid != m.memberid)";
    /**
     * Restricts the main query to the CTE's userids. MAXRECURSION 32767 lifts SQL Server's default
     * recursion limit of 100 to the highest explicit value it accepts, so deep group nesting does
     * not abort the query.
     */
    private static final String selectMemberWithBitMaskEnd_SQLSERVER =  " and id in (select userid from tree) OPTION (MAXRECURSION 32767)";
    /**
     * Oracle counterpart of the CTE: a hierarchical query that starts at members whose role flags
     * contain the mask and follows membercache from container to contained. NOCYCLE stops cyclic
     * group memberships from raising an error. Because it is appended after all other conditions,
     * its two mask placeholders are bound last.
     */
    private static final String selectMemberWithBitMask_ORACLE = " and id in (" +
    												" select distinct userid " +
    												" from membercache " +
    												" start with " +
    												"userid in (select distinct userid from membercache where userid in (select m1.id from member m1, role r2 where " +
    												"(m1.roleid = r2.id AND  bitand(cast(r2.permissionflags as number(19)), ?) = ?)) ) " +
    												"\tconnect by " +
    												"nocycle memberid = prior userid and userid != memberid)";
    /**
     * Nulls can still come back as a distinct value; getAllDomains drops them in Java.
     */
    private static final String SELECTALLDOMAINS = "SELECT DISTINCT(domain) FROM member where type != 3";
    
    /**
     * Compares lower(fullname) to the raw parameter, so the parameter must already be lowercase;
     * getMemberByFullName lowercases it.
     */
    private static final String findEmailByFullName = SELECT_FROM_MEMBER + " where lower(fullname) = ? and type != 3";
    /**
     * Same pattern on name: the caller lowercases the argument, as getMemberByName and
     * getMembersByName do.
     */
    private static final String findMemberByName = SELECT_FROM_MEMBER + " where lower(name) = ? and type != 3";
    /**
     * Compares name and domain without lower(), so case handling is the database's, and there is
     * no type filter.
     */
    private static final String findMemberByNameAndDomainAndType = SELECT_FROM_MEMBER + " where name = ? and domain = ? and type = ?";
    private static final String findMemberByNameAndType = SELECT_FROM_MEMBER + " where name = ? and type = ?";
    
    /**
     * Non-deleted members in role 1 or 2 whose authsource is 2.
     */
    private static final String SELECT_SUPERADMIN_OR_CATALOGADMIN_MEMBERS = SELECT_FROM_MEMBER + " where (roleid = 1 or roleid = 2) and (type != 3) and (authsource = 2)";
    
    private static final String SELECT_SUPERADMIN_MEMBERS = SELECT_FROM_MEMBER + " where roleid = 1 and type != 3";
    /**
     * getMembersForFoldersWithContentAccess assembles these pieces. Folder ids are concatenated
     * into the SQL as integers rather than bound.
     */
    private static final String selectMembersByFolderIdsPrefix = SELECT_FROM_MEMBER + " WHERE id IN ";
    private static final String selectMembersByFolderIdsFolder = "(SELECT memberid FROM folderaccess WHERE folderpermission != '"+FolderAccessUtil.FOLDER_PERMISSION_NONE+"' AND folderid =  ";
    /**
     * Joins one folder subquery to the next, so a member must appear in every folder's subquery:
     * the result is the intersection across folders.
     */
    private static final String andMemberIdIn = " AND id IN";
	private static final String selectMembersByFolderIdsFolderPostfix = ")";
	private static final String selectMembersByFolderIdsFolderByType =  " AND type !=3 AND enabled = 1";
	/**
	 * Optional name filter; it becomes the only bound parameter (index 1) of that query.
	 */
	private static final String selectMembersByName =  " AND name like ?";
	
	/**
	 * The code strings of the NONE folder and sync permissions, resolved once at class load and
	 * inlined into the two permission subqueries below.
	 */
	private static final String FP_CODE=	FolderContentAccessBO.FolderPermission.NONE.getCodeString();   
	private static final String SP_CODE=	FolderContentAccessBO.SyncPermission.NONE.getCodeString();   
	    
    /**
     * getMembersForFoldersWOExplicitPermissionQuery joins these pieces through SQLBuilder: the
     * first folder's subquery follows NOT IN, later ones follow "AND id IN", then the
     * enabled/non-deleted filter, and finally the optional type and name filters.
     */
    private static final String selectMembersByFolderIdsWOExplicitPerm1 = SELECT_FROM_MEMBER + " WHERE id NOT IN ";
    private static final String selectMembersByFolderIdsWOExplicitFolderPermission2 = "(SELECT memberid FROM folderaccess WHERE folderpermission != '"+FP_CODE+"' AND folderid = ?)";
    private static final String selectMembersByFolderIdsWOExplicitSyncPermission2 = "(SELECT memberid FROM folderaccess WHERE syncpermission != '"+SP_CODE+"' AND folderid = ?)";
	private static final String selectMembersByFolderIdsWOExplicitPerm2a = "AND id IN";
    private static final String selectMembersByFolderIdsWOExplicitPerm3 = "AND type !=3 AND enabled = 1";
    private static final String selectMembersByFolderIdsWOExplicitPerm4 = "AND type = ?";
    /**
     * Two placeholders, both bound to the same name-or-fullname pattern.
     */
    private static final String selectMembersByFolderIdsWOExplicitPerm5 = "AND (lower(fullname) like lower(?) OR lower(name) like lower(?))";
    
    private static final String deleteFromFolderAccessByMemberId =
        "DELETE from folderaccess where memberid = ?";
    /**
     * Returns the distinct /Personal paths the member has folderaccess on, excluding paths that
     * match the first parameter; canSeeOtherPersonalFolder passes the member's own personal folder
     * prefix there.
     */
    private static final String canseeothers = "SELECT DISTINCT folder.path " +
			"FROM folderaccess  " +
			"JOIN folder ON folderaccess.folderid = folder.id AND (folder.path LIKE '/Personal%') AND not (folder.path LIKE ?) " +
			"JOIN member ON folderaccess.memberid = member.id AND member.type<>3 AND member.id=?";
    /**
     * Keyed by member name only, so every member with that name, in any domain and including
     * deleted ones, gets the new role.
     */
    private static final String updateUserRole = "update member set roleid = ? where name = ?";
	private static final String rolledUpdateSql = "UPDATE role SET name=?, description=?, permissionflags=? WHERE id=?";
    /**
     * Ids of non-deleted members holding the role.
     */
    private static final String selectMemberIdsWithRoleSql = "SELECT id FROM member WHERE roleid=? AND type!=3";
    /**
     * Ids of soft-deleted members (type 3) that still reference the role.
     */
    private static final String selectDeletedMemberIdsWithRoleSql = "SELECT id FROM member WHERE roleid=? AND type=3";
    private static final String deleteRoleSql = "DELETE FROM role WHERE id=?";
    private static final String insertRoleSql = "INSERT INTO role (name, description, permissionflags) VALUES (?,?,?)";
    /**
     * INSERT ... SELECT from member by name: one folderaccess row is created per member row with
     * that name, so a name shared across domains yields several rows.
     */
    private static final String insertIntoFolderAccessByFolderIdAndMemberName = "insert into folderaccess (folderid,folderpermission,delegationpermission,syncpermission,propagative,memberid) select ?,?,?,?,?,id from member where member.name = ?";
    /**
     * The target folder id is not bound directly: it is looked up through the stored path of the
     * folder with the given id, used as a LIKE pattern.
     */
    private static final String insertIntoFolderAccess = "insert into folderaccess(folderid, folderpermission, delegationpermission, syncpermission, propagative,memberid) values ((select id from folder where path like (select path from folder where id = ?)), ?, ?, ?, ?, ?) ";
    /**
     * Removes the member's row on one folder, resolving the member id from its name through a
     * subquery.
     */
    private static final String deleteFromFolderAccessByFolderIdAndMemberName = "delete from folderaccess where folderid = ? and memberid = (select id from member where member.name = ?)";
    private static final String deleteFromFolderAccessByFolderIdAndMemberId = "delete from folderaccess where folderid = ? and memberid = ?";
    
    private static final String deleteTraversPrivByMemberId =
        "delete from folderaccess where memberid = ? and folderpermission = 'N' and folderid != 3";
	/**
	 * Placeholder order is folder, member, folder permission, delegation, sync, propagative; the
	 * id-based insertIntoFolderAccess(conn, memberId, folderid, privileges) binds in that order.
	 */
	private static final String insertIntoFolderAccessByFolderIdAndMemberId = "insert into folderaccess (folderid,memberid," +
	"folderpermission,delegationpermission,syncpermission,propagative) values (?,?,?,?,?,?)";
	/**
	 * The WHERE uses the original name (placeholder 8) while placeholder 4 may set a new one, so
	 * the row is matched before it is renamed.
	 */
	private static final String updateMemberByName = "update member set status = ?, type = ? , roleid=?, name =?, " +
			"fullname=?, email=?, locked=? where name = ?";
	private static final String getPreferences = "select name, value from preference where memberid = ?";
	private static final String deletePreferencesForMember = "delete from preference where memberid = ?";
	private static final String insertPreferencesForMember = "insert into preference(name, value, memberid) values (?, ? ,?)";
	/**
	 * No member filter: every preference row named r2w.theme, for all members, is set to 'Novum'.
	 */
	private static final String updatePreferencesForADA = "update preference set value = 'Novum' where name = 'r2w.theme'";

	/**
	 * Removes the member's memberships only in groups whose authsource is 1, keeping the self-link
	 * and memberships in groups from other sources.
	 */
	private static final String deleteAllAssociatedGroupsForMember = "delete from membercache where userid = ? and memberid != ? " +
				"and memberid in (select id from member where authsource = 1)";
	/**
	 * Placeholder 1 takes 1 for enabled or 2 for disabled; applies to every non-deleted member of
	 * the domain.
	 */
	private static final String enableDisableMembersCorpMembersSql = "update member set enabled=? where domain=? and type != 3";
	private static final String getMemberIdByEmailAddress = "select id from member where email = ? ";
	private static final String getAllGroups = SELECT_FROM_MEMBER +
	                                   	" where enabled = 1 and type = 2 and authsource = 1";
	
	/**
	 * These failed-login statements only touch users (type 1) matched by exact name.
	 */
	private static final String getFailedLoginCount = "select failedlogins from member where name = ? and type = 1";
	private static final String updateFailedLoginCount = "update member set failedlogins = ? where name = ? and type = 1";
	private static final String resetFailedLoginCount = "update member set failedlogins = 0 where name = ? and type = 1";
	/**
	 * A row exists when the user has an activity of type 38 logged after the most recent type 1
	 * activity for that user; isResetFailedLoginCountForMember reads that existence.
	 */
	private static final String isResetFailedLoginCount = "SELECT id FROM activity_log WHERE activitytime > "+ 
															"(SELECT max(activitytime ) FROM activity_log WHERE "+
															"username = ? AND type = 1 ) "+
															"AND username = ? AND type = 38";

	/**
	 * The "locked != ?" condition skips rows that already hold the requested value, so a repeated
	 * call updates nothing.
	 */
	private static final String UPDATE_USER_LOCK = "update member set locked = ? where name = ? and type = 1 and locked != ?";
	
	/**
	 * Only enabled users (type 1) whose status is 1 qualify; updateLoginTimeForMember reads both
	 * timestamps here before shifting them.
	 */
	private static final String isUserLoggingInForFirstTimeSQL = "select currentlogintime, lastlogintime from member where name = ? and type = 1 and enabled = 1 and status = 1";
	private static final String updateLoginTimeForMember = "update member set currentlogintime = ? , lastlogintime = ? where name = ? and type = 1 and enabled = 1 and status = 1";
	
	private static final String getDomainByMemberId = "select domain from member where id = ?";
	/**
	 * Only enabled members match, so isUser and isGroup return false for disabled members as well
	 * as for unknown ids.
	 */
	private static final String getMemberType = "select type from member where id = ? and enabled = 1";

	/**
	 * catalogHasSystemMembers runs this once for each of four name and role pairs.
	 */
	private static final String catalogHasSystemMembers = "select id from member where name = ? and roleid = ?";
	private static final String getCountOfValidMembers = "select count(id) from member where type != 3";
	
	/**
	 * Deliberately has no WHERE clause; getAllValidMemberIds appends the join, filter and ORDER
	 * BY. The aliases give empty sort keys: memberid is '' for groups and memberdomain is '' for
	 * the local domain, so sorting by them treats those rows as blank.
	 */
	private static final String selectAllValidMemberIds = "select member.id, case when(member.type = 2) then '' else member.name end as memberid, case when(member.domain = 'local') then '' else member.domain end as memberdomain from member";
	
	/**
	 * Users (type 1) are stored with a lowercased name while groups keep their case, which is why
	 * lowercase lookups such as getMemberByNameAndType can find users by exact match. enabled is
	 * written as 1 or 2 and locked as 1 or 0.
	 */
	public static void insertMember(R2WConnection conn, MemberDBO member) throws RWDBSQLException, DuplicateMemberException{
		logger.debug("insertMember()");

		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,insertMember);
			if (member.getType() == 1){
				ps.setString(1, member.getName().toLowerCase());
			}
			else{
				ps.setString(1, member.getName());
			}
			ps.setInt(2, member.getRole().getId());
			ps.setString(3, member.getDomain());
			ps.setString(4, member.getEmail());
			ps.setInt(5, member.getType());
			ps.setString(6, member.getFullName());
			ps.setInt(7, member.getAuthsource());
			ps.setInt(8, member.isEnabled()?1:2);
			ps.setInt(9, member.isLocked()?1:0);
			ps.executeUpdate();
		} catch(SQLException e){
			// On SQL Server and Oracle a vendor error code identifies a duplicate member and
			// becomes DuplicateMemberException; for any other dialect or code the error is logged
			// and wrapped in RWDBSQLException.
			if (conn.getDatabaseDialect()==DatabaseDialect.SQLServer)
			{
				if (e.getErrorCode()==2627){
					// unique key violation
					throw new DuplicateMemberException(member.getName(),e);
				}
			}
			else if (conn.getDatabaseDialect()==DatabaseDialect.Oracle)
			{
				if (e.getErrorCode()==1){
					// unique constraint violation
					throw new DuplicateMemberException(member.getName(),e);
				}
			}
			logger.error("Error in insertMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	
    /**
     * A license status of -1 or lower means "leave status alone". For example, getLicenseStatus()
     * of 2 selects the nine-placeholder statement with status 2 and the id at 9, while -1 selects
     * the eight-placeholder one with the id at 8.
     */
    public static void updateMember(R2WConnection conn, MemberDBO member) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
    	boolean setLicenseStatus = member.getLicenseStatus()>-1;
    	try{
            String updateMember2 = setLicenseStatus?updateMemberWithLicenseStatus:updateMember;
			ps = new PreparedStatementLoggable(thisClass,conn,updateMember2);

			ps.setString(1, member.getName());
			ps.setInt(2, member.getRole().getId());
			ps.setString(3, member.getDomain());
			ps.setString(4, member.getEmail());
			ps.setString(5, member.getFullName());
			ps.setInt(6, member.isEnabled()?1:2);
			ps.setInt(7, member.isLocked()?1:0);
			if (setLicenseStatus){
			    ps.setInt(8, member.getLicenseStatus());
			    ps.setInt(9, member.getId());
			}
			else{
				ps.setInt(8, member.getId());	
			}
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in updateMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
    
    /**
     * The member argument supplies only the id; the new values come from the other arguments.
     * Unlike the other writers it catches any Exception, runtime ones included, and wraps it in
     * RWDBSQLException.
     */
    public static void updateUserRecord(R2WConnection conn, MemberBO member, String fullname, String emailAddress, String domain) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;    	
    	int updateCount = 0;
    	try{
			ps = new PreparedStatementLoggable(thisClass,conn,UPDATE_MEMBER_RECORD);
			int index = 1;
			ps.setString(index++, emailAddress);
			ps.setString(index++, fullname);
			ps.setString(index++, domain);
			
			ps.setInt(index++, member.getId());
			
			updateCount = ps.executeUpdate();
			// A count other than one (no row, or several) is only logged as a warning; the method
			// still returns normally.
			if (updateCount != 1){
				logger.warn(String.format("Expected to update one record for member id %d not %d"
											,member.getId(),updateCount));
			}
				
		} catch(Exception e){
			logger.error("Error in updateUserRecord: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
    
	/**
	 * The reserved-id check runs before any query, so ids below 5 always throw
	 * CantDeleteReservedMemberException. Folderaccess and membercache rows of the member are left
	 * in place.
	 */
	public static void deleteMember(R2WConnection conn, int memberid, CatalogDBO catalog) throws RWDBSQLException, CantDeleteReservedMemberException{
		
		memberCanBeDeleted(memberid);
		PreparedStatementLoggable ps = null;
		try{
			// getMemberById has no type filter, so an already soft-deleted member is found and
			// renamed again with a new suffix.
			MemberDBO member = getMemberById(conn, memberid,catalog);
			// an unknown member id is treated as already deleted
			if (member == null){
				String catalogName = "<unknown>";
				if (catalog != null){
					catalogName = catalog.getName();
				}
				logger.warn("Request to delete member id="+memberid+" catalog="+catalogName+", but unable to find member in catalog. Treating as OK.");
				return;
			}
			
			ps = new PreparedStatementLoggable(thisClass,conn,deleteMember);
			    // The suffix is the current time in milliseconds: a member named "reports" becomes
			    // "reports_" followed by that number, so the soft-deleted row no longer carries
			    // the original name.
			    ps.setString(1,member.getName()+"_"+System.currentTimeMillis());
				ps.setInt(2, memberid);
				ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in deleteMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * type 0 or -1 returns every non-deleted member. Any other value filters on that type, so
	 * passing 3 returns the soft-deleted members.
	 */
	public static List<MemberDBO> getMembersByType(R2WConnection conn, int type, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		try{
			if (type != 0 && type != -1){
				ps = new PreparedStatementLoggable(thisClass,conn,selectMembersByType);
				ps.setInt(1, type);
			}
			else {
				ps = new PreparedStatementLoggable(thisClass,conn,selectAllMembers);
			}
			
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				// getRoleById runs a separate query for each row while this result set is still
				// open.
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMembersByType: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Returns null when no row matches. There is no type filter, so soft-deleted members are
	 * returned too, which deleteMember relies on to find a member before deleting it.
	 */
	public static MemberDBO getMemberById(R2WConnection conn, int id, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectMemberById);
			ps.setInt(1, id);
			
			ResultSet rs = ps.executeQuery();
						
			if (rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		}catch(SQLException e){
			logger.error("Error in getMemberById: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	/**
	 * The group is resolved first; if no enabled group has that name, groupId stays 0 and the
	 * second query runs with 0. Each statement is closed by try-with-resources, and closing a JDBC
	 * statement also closes its result set.
	 */
	public static List<String> getEmailFromGroupName (R2WConnection conn, int catalogId, String groupName)
	 																		throws RWDBSQLException {
		List<String> emailAddresses = new ArrayList<String>();		
		int groupId = 0;
		try(PreparedStatementLoggable ps1 = new PreparedStatementLoggable(thisClass,conn,getGroupId)) {
			ps1.setString(1, groupName);
			ResultSet rs1 =  ps1.executeQuery();
			if(rs1.next()){
				groupId = rs1.getInt("id");
			}
		}
		catch(SQLException e){
			throw new RWDBSQLException(e);
		}		
				
		try (PreparedStatementLoggable ps2 = new PreparedStatementLoggable(thisClass,conn,getEmailFromGroup)) {		
			ps2.setInt(1, groupId);
			ps2.setInt(2, groupId);
			ResultSet rs2 =  ps2.executeQuery();
			while(rs2.next()){
				emailAddresses.add(rs2.getString("email"));
			}			
		} 
		catch(SQLException e){
			throw new RWDBSQLException(e);
		}	
		return emailAddresses;
	}
	/**
	 * Opens its own catalog connection by name. Any SQL, data-source or wrapped database error is
	 * logged at debug level and the addresses gathered so far (possibly none) are returned instead
	 * of an exception.
	 */
	public static List<String> getEmailFromGroupName(String catalogName, String groupName){
		R2WConnection con = null;
		PreparedStatementLoggable ps1 = null;
		PreparedStatementLoggable ps2 = null;
		String sql = null;
		List<String> emailAddresses = new ArrayList<String>();
		int groupId = 0;
		sql = SQL_BLANK + getGroupId;
		try {
			con = new RWDBHandler().getCatalogConnection(catalogName);
			ps1 = new PreparedStatementLoggable(thisClass,con,sql);
			ps1.setString(1, groupName);
			ResultSet rs1 =  ps1.executeQuery();
			if(rs1.next()){
				groupId = rs1.getInt("id");
			}
			sql = getEmailFromGroup;
			ps2 = new PreparedStatementLoggable(thisClass,con,sql);
			ps2.setInt(1, groupId);
			ps2.setInt(2, groupId);
			ResultSet rs2 =  ps2.executeQuery();
			while(rs2.next()){
				emailAddresses.add(rs2.getString("email"));
			}
		} catch(SQLException e){
			logger.debug("Caugh exception retrieving email address for user:"+groupName,e);
		} catch (RWDBSQLException e) {
			logger.debug("Caugh exception retrieving email address for user:"+groupName,e);
		} catch (RWDataSourceException e) {
			logger.debug("Caugh exception retrieving email address for user:"+groupName,e);
		}
		finally {
			BaseDB.quietClose(ps1,con);
			BaseDB.quietClose(ps2,con);
		}
		return emailAddresses;
	}

	/**
	 * Falls back to returning memberName itself when no enabled user with that name exists or any
	 * lookup fails, so the caller always gets a usable string for a non-null name.
	 */
	public static String getEmailFromUserId(String catalogName, String memberName){
		R2WConnection con = null;
		PreparedStatementLoggable ps = null;
		String sql = null;
		sql = "select email from member where name = ? and type = 1 and enabled = 1 and type != 3";
				
		try {
			con = new RWDBHandler().getCatalogConnection(catalogName);
			ps = new PreparedStatementLoggable(thisClass,con,sql);
			ps.setString(1, memberName);
			ResultSet rs =  ps.executeQuery();
			if(rs.next()){	
				return rs.getString(1);
			}
			else {
				return memberName;
			}
		} catch(SQLException e){
			logger.error("Caugh exception retrieving email address for user:"+memberName,e);
			return memberName;
		} catch (RWDBSQLException e) {
			logger.error("Caugh exception retrieving email address for user:"+memberName,e);
			return memberName;
		} catch (RWDataSourceException e) {
			logger.error("Caugh exception retrieving email address for user:"+memberName,e);
			return memberName;
		}
		finally {
			BaseDB.quietClose(ps,con);
		}
	}

	public static List<MemberDBO> getMembersByRoleId(R2WConnection conn, int roleId, CatalogDBO catalog) throws RWDBSQLException{
		return getMembersByRoleId(conn, roleId, catalog, null);
	}
	
	/**
	 * Role ids are concatenated into the SQL rather than bound. For roles with ids 1 and 2 the
	 * statement ends "roleid in (1,2)"; an empty list returns 0 without touching the database.
	 */
	public static int getMembersCountByRoleId(R2WConnection conn , List<RoleDBO> roles) throws RWDBSQLException{
		int result = 0;
		String query = countMembersByRoleId;
		String inRoles = "";
		PreparedStatementLoggable ps = null;
		
		for(RoleDBO role : roles){
			if (!org.apache.commons.lang.StringUtils.isEmpty(inRoles)){
				inRoles+=",";
			}
			inRoles+=role.getId();
		}
		if (org.apache.commons.lang.StringUtils.isEmpty(inRoles)){
			return result;
		}
		inRoles+=")";
		query+=inRoles;		
		
		try{
		ps = new PreparedStatementLoggable(thisClass,conn, query);
			ResultSet rs = ps.executeQuery();
			// count(*) yields one row; the loop simply keeps its value.
			while(rs.next()){
				result =  rs.getInt(1);
			}
			
		}catch(SQLException e){
			logger.error("Error in getMembersByRoleId: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		
		return result;
	}
	
	/**
	 * A null or empty name runs the plain role query. This reader, like the other list readers,
	 * leaves the authorization details unset, unlike the single-member lookups.
	 */
	public static List<MemberDBO> getMembersByRoleId(R2WConnection conn, int roleId, CatalogDBO catalog, String name) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		String query = selectMembersByRoleId;
		
		try{

			if (!org.apache.commons.lang.StringUtils.isEmpty(name)){
				// Translates user wildcards into SQL LIKE ones: ? becomes _ and * becomes %, so
				// "ad*?" turns into "ad%_".
				name = name.replaceAll("\\?", "_").replaceAll("\\*", "%");
				query+=selectMembersUseName;
			}
			ps = new PreparedStatementLoggable(thisClass,conn, query);
			ps.setInt(1, roleId);
			if (!org.apache.commons.lang.StringUtils.isEmpty(name)){
				ps.setString(2, name);
				ps.setString(3, name);
			}
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMembersByRoleId: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}

	/**
	 * Returns null when nothing matches; with several members sharing the address, the one with
	 * the highest id wins because of the query's ordering.
	 */
	@Deprecated
	public static MemberDBO getMemberByEmail(R2WConnection conn, String email, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectMemberByEmail);
			ps.setString(1, email);
			
			ResultSet rs = ps.executeQuery();
			
			
			if ( rs.next() )	{
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByEmail: ",e);
			throw new RWDBSQLException(e);
		}
		 finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	/**
	 * Name and domain are matched case-insensitively and deleted members are excluded; null is
	 * returned when nothing matches.
	 */
	public static MemberDBO getMember(R2WConnection conn, String name, String domain, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
			try{
				ps = new PreparedStatementLoggable(thisClass,conn,selectMemberByName);
				ps.setString(1, name);
				ps.setString(2, domain);
				ResultSet rs = ps.executeQuery();
				if ( rs.next() ){
					member = new MemberDBO();
					member.setId(rs.getInt(1));
					member.setName(rs.getString(2));
					member.setFullName(rs.getString(3));
					member.setEmail(rs.getString(4));
					member.setType(rs.getInt(5));
					member.setRole(getRoleById(conn,rs.getInt(6)));
					member.setDomain(rs.getString(7));
					member.setAuthsource(rs.getInt(8));
					member.setEnabled(rs.getInt(9));
					member.setLicenseStatus(rs.getInt(10));
					member.setCatalog(catalog);
					AuthorizationDBO authorization = new AuthorizationDBO();
					authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
					authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
					authorization.setFailedLogins(rs.getInt("failedlogins"));
					member.setAuthorization(authorization);
					member.setLocked(rs.getInt("locked"));
				}
			} catch(SQLException e){
				logger.error("Error in getMember: ",e);
				throw new RWDBSQLException(e);
			} finally{
				BaseDB.quietClose(ps,null);
			}
			// Looking up the archive credential refreshes that catalog's entry in
			// singleMemberLRUcache with the result; catalog must then be non-null because its id
			// is the cache key.
			if ( ARCHIVESERVERCREDENTIAL.equalsIgnoreCase(name) && ARCHIVESERVERDOMAIN.equalsIgnoreCase(domain)) {
				singleMemberLRUcache.put(catalog.getId(),member);
			}
		return member;
	}
	
	/**
	 * Names come from any folderaccess row on the folder, whatever its permission, and deleted
	 * members are included.
	 */
	public static List<String> getMemberNamesByFolderId(R2WConnection conn, int folderid) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		List<String> list = new ArrayList<String>();
		
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectMemberNamesByFolderId);
			ps.setInt(1, folderid);
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				list.add(rs.getString(1));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberNamesByFolderId: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps1,null);
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Reads folderaccess directly, so ids of deleted members and rows with any permission are
	 * included.
	 */
	public static List<Integer> getMemberIdsByFolderId(R2WConnection conn, int folderid) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		PreparedStatementLoggable ps1 = null;
		List<Integer> list = new ArrayList<Integer>();
		
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectMemberIdsByFolderId);
			ps.setInt(1, folderid);
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				list.add(Integer.valueOf(rs.getInt(1)));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberIdsByFolderId: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps1,null);
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
		
	
	/**
	 * Builds the WHERE clause from the criteria and then binds values in exactly the same order,
	 * so each append in the first half needs its matching bind in the second. The bitmask filter,
	 * when active, wraps the query as a SQL Server CTE or appends an Oracle hierarchical subquery,
	 * and deleted members are always excluded.
	 */
	public static List<MemberDBO> getMembersViaSearch( R2WConnection conn, String dialect, 
			CatalogDBO catalog, MemberSearchCriteriaBO parameters) throws RWDBSQLException{
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		PreparedStatementLoggable ps = null;
		int parametercount = 0;
		try{
			StringBuffer sb = new StringBuffer();
    		boolean hasBitMask = false;
    		// H2 never gets the bitmask filter. A dialect other than h2, sqlserver and oracle sets
    		// hasBitMask but receives neither SQL fragments nor mask bindings, so the mask is
    		// ignored there.
    		if (!dialect.equalsIgnoreCase("h2")){
    			hasBitMask = parameters.getAuthenticationBitMask()!=null;
    		}
    		if (hasBitMask){
		    	if ( dialect.equalsIgnoreCase("sqlserver")){
		    		sb.append(selectMemberWithBitMaskBegin_SQLSERVER);	
		    	}
    		}
	    	sb.append(SELECT_FROM_MEMBER);
    		
	    	sb.append(" WHERE ");
	    	// Search type 1 matches on fullname, 3 on fullname or name with two placeholders, and
	    	// any other value on name alone.
	    	if (parameters.getSearchtype()==1){
	    		sb.append(FULLNAME_LIKE);
	    	}
	    	else if (parameters.getSearchtype()==3){
	    		sb.append("(");
	    		sb.append(FULLNAME_LIKE);
	    		sb.append(" or ");
	    		sb.append(NAME_LIKE);
	    		sb.append(")");
	    	}
	    	else{
	    		sb.append(NAME_LIKE);
	    	}
	    	// Sentinel values mean "no filter": source 0, a null domain, type -1 or 0, roleid -1,
	    	// status -1 or 0 and enabled 0.
	    	if (parameters.getSource()!=0){
	    		sb.append( " AND "+AUTHSOURCE_EQUAL);
	    	}
	    	if (parameters.getDomain()!=null){
	    		sb.append( " AND "+DOMAIN_EQUAL);
	    	}
	    	if (!((parameters.getType()==-1) || (parameters.getType()==0))){
	    		sb.append( " AND "+TYPE_EQUAL);
	    	}
	    	if (parameters.getRoleid()!=-1){
	    		sb.append( " AND "+ROLE_EQUAL);
	    	}
	    	if (!((parameters.getStatus()==-1) || (parameters.getStatus()==0))){
	    		sb.append( " AND "+STATUS_EQUAL);
	    	}
	    	if (!(parameters.getEnabled()==0)){
	    		sb.append( " AND "+ENABLED_EQUAL);
	    	}
	    	sb.append(" AND "+TYPE_NOT_DELETED);
	    	if (hasBitMask){
		    	if ( dialect.equalsIgnoreCase("sqlserver")){
		    		sb.append(selectMemberWithBitMaskEnd_SQLSERVER);
		    	}
	    		if ( dialect.equalsIgnoreCase("oracle")){
		    		sb.append(selectMemberWithBitMask_ORACLE);
		    	}
	    	}
		        
    		String queryString =
    			sb.toString();
    		ps = new PreparedStatementLoggable( thisClass, conn, queryString);
        	// The SQL Server mask placeholders sit inside the CTE at the start of the statement,
        	// so they are bound first. For example, with a mask, search type 3 and a domain, slots
        	// 1 and 2 get the mask, 3 and 4 the pattern and 5 the domain.
        	if (hasBitMask){
    			if ( dialect.equalsIgnoreCase("sqlserver")){
    				parametercount++;
    				ps.setLong(parametercount, parameters.getAuthenticationBitMask());
    				parametercount++;
    				ps.setLong(parametercount, parameters.getAuthenticationBitMask());
    			}
        	}
        	parametercount++;
        	// The search value and the domain pass through
        	// SearchStringTransformer.transformWildcardsForDB before binding, so user wildcards
        	// become database wildcards.
        	ps.setString(parametercount, SearchStringTransformer.transformWildcardsForDB(parameters.getSearchtypeValue()));
        	if (parameters.getSearchtype()==3){
        		parametercount++;
        		ps.setString(parametercount, SearchStringTransformer.transformWildcardsForDB(parameters.getSearchtypeValue()));
        	}
	    	if (parameters.getSource()!=0){
	    		parametercount++;
	    		ps.setInt(parametercount, parameters.getSource());
	    	}
	    	if (parameters.getDomain()!=null){
	    		parametercount++;
	    		ps.setString(parametercount, SearchStringTransformer.transformWildcardsForDB(parameters.getDomain()));
	    	}
	    	if (!((parameters.getType()==-1) || (parameters.getType()==0))){
	    		parametercount++;
	    		ps.setInt(parametercount, parameters.getType());
	    	}
	    	if (parameters.getRoleid()!=-1){
	    		parametercount++;
	    		ps.setInt(parametercount, parameters.getRoleid());
	    	}
	    	if (!((parameters.getStatus()==-1) || (parameters.getStatus()==0))){
	    		parametercount++;
	    		ps.setInt(parametercount, parameters.getStatus());
	    	}
	    	if (!(parameters.getEnabled()==0)){
	    		parametercount++;
	    		ps.setInt(parametercount, parameters.getEnabled());
	    	}
	    	// The Oracle subquery is the last fragment of the statement, so its two mask
	    	// placeholders are bound after every other filter.
	    	if (hasBitMask){
	    		if ( dialect.equalsIgnoreCase("oracle")){
	    			parametercount++;
	    			ps.setLong(parametercount, parameters.getAuthenticationBitMask());
	    			parametercount++;
	    			ps.setLong(parametercount, parameters.getAuthenticationBitMask());
	    		}
	    	}
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				MemberDBO member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMembersViaSearch: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Distinct domains of non-deleted members; a null domain is skipped rather than added to the
	 * list.
	 */
	public static List<String> getAllDomains(R2WConnection conn) throws RWDBSQLException{
		List<String> list = new ArrayList<String>();

		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable( thisClass, conn, SELECTALLDOMAINS);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				String domain = rs.getString(1);
				if (domain != null){
					list.add(domain);
				}
			}
		} catch(SQLException e){
			logger.error("Error in getAllDomains: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Types 1 and 2 restrict the result to that type; any other value returns every non-deleted
	 * member. Setting placeholder 3 before 1 and 2 is allowed, since JDBC parameters may be set in
	 * any order.
	 */
	public static List<MemberDBO> getMembersLikeName(R2WConnection conn, String name, int type, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		try{
			if(type == 1 || type == 2){
				ps = new PreparedStatementLoggable(thisClass,conn, selectMembersLikeNameByType);
				ps.setInt(3, type);

			} else {
				ps = new PreparedStatementLoggable(thisClass,conn, selectMembersLikeName);
				}
			ps.setString(1, name);
			ps.setString(2, name);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMembersLikeName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Lowercases the argument to match the query's lower(fullname); the first matching non-deleted
	 * member is returned, or null when none matches.
	 */
	public static MemberDBO getMemberByFullName(R2WConnection conn, String fullName, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn, findEmailByFullName);
			ps.setString(1, fullName.toLowerCase());
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByFullName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	/**
	 * Several non-deleted members can share a name across domains; only the first row is returned,
	 * and getMembersByName returns them all.
	 */
	public static MemberDBO getMemberByName(R2WConnection conn, String name, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn, findMemberByName);
			ps.setString(1, name.toLowerCase());
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	/**
	 * The list twin of getMemberByName: every non-deleted member whose lowercased name equals the
	 * lowercased argument, in whatever order the database returns them.
	 */
	public static List<MemberDBO> getMembersByName(R2WConnection conn, String name, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		ArrayList<MemberDBO> members = new ArrayList<MemberDBO>();
		try{
			ps = new PreparedStatementLoggable(thisClass,conn, findMemberByName);
			ps.setString(1, name.toLowerCase());
			ResultSet rs = ps.executeQuery();
			
			while (rs.next()){
				MemberDBO member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
				members.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return members;
	}
	
	/**
	 * Exact match on all three values without lowercasing, and type 3 finds soft-deleted members.
	 */
	public static MemberDBO getMemberByNameAndDomainAndType(R2WConnection conn, String name, String domain, int type, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn, findMemberByNameAndDomainAndType);

			ps.setString(1, name);
			ps.setString(2, domain);
			ps.setInt(3, type);
			ResultSet rs = ps.executeQuery();
			
			if (rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByNameAndDomainAndType: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	/**
	 * The argument is lowercased but compared to the stored name as is; because insertMember
	 * stores user names in lowercase, this finds users but not groups whose names contain
	 * capitals.
	 */
	public static MemberDBO getMemberByNameAndType(R2WConnection conn, String name, int type, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn, findMemberByNameAndType);
			ps.setString(1, name.toLowerCase());
			ps.setInt(2, type);
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				AuthorizationDBO authorization = new AuthorizationDBO();
				authorization.setCurrentLoginTime(rs.getTimestamp("currentlogintime"));
				authorization.setLastLoginTime(rs.getTimestamp("lastlogintime"));
				authorization.setFailedLogins(rs.getInt("failedlogins"));
				member.setAuthorization(authorization);
				member.setLocked(rs.getInt("locked"));
			}
		} catch(SQLException e){
			logger.error("Error in getMemberByNameAndType: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return member;
	}
	
	
	/**
	 * Despite returning full members, the query fetches ids only and each is loaded by its own
	 * getMemberById call, which adds a role query of its own.
	 */
	public static List<MemberDBO> getMemberNamesLikeName(R2WConnection conn, String name, int type, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		
		try{
			if (type==1 || type==2){
				ps = new PreparedStatementLoggable(thisClass,conn, selectMemberIdsLikeNameByType);
				ps.setInt(3, type);
			}
			else{
				ps = new PreparedStatementLoggable(thisClass,conn, selectMemberIdsLikeName);
			}
			ps.setString(1, name);
			ps.setString(2, name);
			
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				int memberId = rs.getInt(1);
				MemberDBO member = MemberDAO.getMemberById(conn, memberId, catalog);
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMemberNamesLikeName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	
		public static List<MemberDBO> getSuperAndCatlogAdminMembers(R2WConnection catalogConnection, CatalogBO catalog) throws RWDBSQLException {
		return multiMemberSelect(catalogConnection, CatalogTransformer.getCatalogDBO(catalog), SELECT_SUPERADMIN_OR_CATALOGADMIN_MEMBERS);
	}

	public static List<MemberDBO> getSuperAdminMembers(R2WConnection catalogConnection, CatalogBO catalog) throws RWDBSQLException {
		return multiMemberSelect(catalogConnection, CatalogTransformer.getCatalogDBO(catalog), SELECT_SUPERADMIN_MEMBERS);
	}

	
	
	/**
	 * Shared reader for parameterless member queries. Unlike the public readers it wraps errors
	 * without logging them.
	 */
	private static List<MemberDBO> multiMemberSelect(R2WConnection catalogConnection, CatalogDBO catalog,
			String selectStatement) throws RWDBSQLException { 
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		try{
			ps = new PreparedStatementLoggable(thisClass,catalogConnection,selectStatement);

			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(catalogConnection,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Returns members with any folderaccess row on the folder, deleted members included, because
	 * selectMembersByFolderId has no type filter.
	 */
	public static List<MemberDBO> getMembersForFolder(R2WConnection conn, int folderid, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectMembersByFolderId);
			ps.setInt(1, folderid);
			
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getMembersForFolder: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	
	}
	
	public static List<MemberDBO> getMembersForFoldersWithContentAccess(R2WConnection conn, int[] folderids, CatalogDBO catalog) throws RWDBSQLException{
		return getMembersForFoldersWithContentAccess(conn, folderids, catalog, null);
	}
		
	/**
	 * Returns enabled, non-deleted members whose permission differs from 'N' on every folder in
	 * folderids. With ids {10, 20} the WHERE reads "id IN (subquery for 10) AND id IN(subquery for
	 * 20)" followed by the type and enabled filter; a non-empty name adds a LIKE on name bound as
	 * parameter 1.
	 */
	public static List<MemberDBO> getMembersForFoldersWithContentAccess(R2WConnection conn, int[] folderids, CatalogDBO catalog, String name) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		
	    StringBuffer sb = new StringBuffer();
	    for ( int i=0 ; i<folderids.length ; i++ ) {
	    	sb.append(selectMembersByFolderIdsFolder+folderids[i]+selectMembersByFolderIdsFolderPostfix+
	    			(i<folderids.length-1?andMemberIdIn:SQL_BLANK));
	    }
	    String query = selectMembersByFolderIdsPrefix+sb.toString()+  selectMembersByFolderIdsFolderByType;
	    
	    if (!org.apache.commons.lang.StringUtils.isEmpty(name)){
	    	query+=selectMembersByName;
	    }
	    
	    try{
	    	// trim() removes the trailing blank that the last folder subquery leaves behind.
	    	ps = new PreparedStatementLoggable(thisClass, conn, query.trim());
	    	if (!org.apache.commons.lang.StringUtils.isEmpty(name)){
	    		ps.setString(1, name);
	    	}
	    	ResultSet rs = ps.executeQuery();
	    	
	    	while(rs.next()){
	    		member = new MemberDBO();
	    		member.setId(rs.getInt(1));
	    		member.setName(rs.getString(2));
	    		member.setFullName(rs.getString(3));
	    		member.setEmail(rs.getString(4));
	    		member.setType(rs.getInt(5));
	    		member.setRole(getRoleById(conn,rs.getInt(6)));
	    		member.setDomain(rs.getString(7));
	    		member.setAuthsource(rs.getInt(8));
	    		member.setEnabled(rs.getInt(9));
	    		member.setLicenseStatus(rs.getInt(10));
	    		member.setCatalog(catalog);
	    		member.setLocked(rs.getInt("locked"));
	    		list.add(member);
	    	}
	    } catch(SQLException e){
	    	logger.error("Error in getMembersForFoldersWithContentAccess: ",e);
	    	throw new RWDBSQLException(e);
	    } finally{
	    	BaseDB.quietClose(ps,null);
	    }
	    return list;
	}
	
	
	/**
	 * The SQL and its values come from getMembersForFoldersWOExplicitPermissionQuery, and
	 * SQLBuilder binds them in the order they were added. Any Exception, including the
	 * UnsupportedOperationException for an unknown permission type raised while the query is being
	 * built, surfaces as RWDBSQLException or as the raw exception.
	 */
	public static List<MemberDBO> getMembersForFoldersWOExplicitPermission(R2WConnection conn, MemberService.PermissionQueryType permissionType, int[] folderIds, CatalogDBO catalog, int memberType, String memberNameOrFullname) throws RWDBSQLException{
		logger.debug("Call getMembersForFoldersWOExplicitPermission with permissionType="+permissionType);
		SQLBuilder query = getMembersForFoldersWOExplicitPermissionQuery(permissionType, folderIds, memberType, memberNameOrFullname);
	    List<MemberDBO> list = new ArrayList<MemberDBO>();
		MemberDBO member = null;
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try{

			ps = new PreparedStatementLoggable(thisClass,conn,query.getStatement());
			query.setParameterValues(ps);
	    	rs = ps.executeQuery();

	    	while(rs.next()){
	    		member = new MemberDBO();
	    		member.setId(rs.getInt(1));
	    		member.setName(rs.getString(2));
	    		member.setFullName(rs.getString(3));
	    		member.setEmail(rs.getString(4));
	    		member.setType(rs.getInt(5));
	    		member.setRole(getRoleById(conn,rs.getInt(6)));
	    		member.setDomain(rs.getString(7));
	    		member.setAuthsource(rs.getInt(8));
	    		member.setEnabled(rs.getInt(9));
	    		member.setLicenseStatus(rs.getInt(10));
	    		member.setCatalog(catalog);
	    		member.setLocked(rs.getInt("locked"));
	    		list.add(member);
	    	}
	    	return list;
	    } catch(Exception e){
	    	logger.error("Error in getMembersForFoldersWOExplicitPermission: "+ e.getMessage(),e);
	    	throw new RWDBSQLException(e);
	    } 
		finally {
			// Result set and statement are closed separately here, where most other methods close
			// only the statement.
			BaseDB.quietClose(rs);
			BaseDB.quietClose(ps);
		}
	}

	/**
	 * For folderIds {5, 7} the query selects members not in the explicit-permission set of folder
	 * 5 but in that of folder 7, then applies the enabled and non-deleted filter. Values are added
	 * in order: each folder id, then memberType when it is 1 or 2, then the name pattern twice
	 * when it is not blank.
	 */
	static SQLBuilder getMembersForFoldersWOExplicitPermissionQuery(MemberService.PermissionQueryType permissionType,
			int[] folderIds, int memberType, String memberNameOrFullname) throws RWDBSQLException {
		String permissionQuery = getPermissionQuery(permissionType);
		
		SQLBuilder query = new SQLBuilder(selectMembersByFolderIdsWOExplicitPerm1);
			
		for ( int i=0 ; i<folderIds.length ; i++ ) {
			if (i==0) {
				query.append(permissionQuery);
			} else {
				query.append(selectMembersByFolderIdsWOExplicitPerm2a);
				query.append(permissionQuery);
			}
	    	query.addParameterValue(Integer.valueOf(folderIds[i]));
	    }
		query.append(selectMembersByFolderIdsWOExplicitPerm3);
		if (memberType == 1 || memberType == 2) {
			query.append(selectMembersByFolderIdsWOExplicitPerm4);
			query.addParameterValue(Integer.valueOf(memberType));
		}
		if (!StringUtil.isNullOrBlank(memberNameOrFullname)) {
			query.append(selectMembersByFolderIdsWOExplicitPerm5);
	    	query.addParameterValue(memberNameOrFullname);
	    	query.addParameterValue(memberNameOrFullname);
		}
		return query;
	}

	/**
	 * FOLDER selects the folderpermission subquery and SYNC the syncpermission one; any other enum
	 * value throws UnsupportedOperationException.
	 */
	private static String getPermissionQuery(MemberService.PermissionQueryType permissionType) {
		String permissionQuery=null;
		switch (permissionType) {
		case FOLDER:
			permissionQuery = selectMembersByFolderIdsWOExplicitFolderPermission2;
			break;
		case SYNC:
			permissionQuery = selectMembersByFolderIdsWOExplicitSyncPermission2;
			break;
		default:
			throw new UnsupportedOperationException("Unsupported query type "+permissionQuery);
		}
		return permissionQuery;
	}
	
	/**
	 * Returns only the direct containers of the member recorded in membercache, without following
	 * nested groups; deleted containers are excluded.
	 */
	public static List<MemberDBO> getGroupsForMember(R2WConnection conn, int memberid, CatalogDBO catalog) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		MemberDBO member = null;
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectGroupsByMemberId);
			ps.setInt(1, memberid);
			ps.setInt(2, memberid);
			ResultSet rs = ps.executeQuery();
			Map<Integer, RoleDBO> roleSet = new HashMap<Integer, RoleDBO>();
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				int roleId = rs.getInt(6);
				if(roleSet.containsKey(roleId)){
					member.setRole(roleSet.get(roleId));
				} else {
				    member.setRole(getRoleById(conn,roleId));
				}

				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				list.add(member);
			}
		} catch(SQLException e){
			logger.error("Error in getGroupsForMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	}
	
	/**
	 * Expands a group recursively. The group's own id is pre-seeded in memberIds so the group
	 * never appears in its own result.
	 */
	public static List<MemberDBO> getMembersForGroup(R2WConnection conn, int groupid, CatalogDBO catalog) throws RWDBSQLException{
		List<MemberDBO> list = new ArrayList<MemberDBO>();
		List<Integer> memberIds = new ArrayList<Integer>();

		memberIds.add(groupid);
		addMembersForGroupRecursive(conn, groupid, catalog, list, memberIds, null);
		
		return list;
	}
	
	/**
	 * memberIds keeps each member out of the result twice, and groupIdsTraversed keeps each nested
	 * group from being expanded twice, which stops cycles. Example: group 10 holds user 11 and
	 * group 12, and 12 holds 11 and 13; the result is [11, 12, 13], with 11 listed once. Every
	 * nested level opens a new statement while the outer result set is still open.
	 */
	private static void addMembersForGroupRecursive(R2WConnection conn, int groupid, CatalogDBO catalog, 
			List<MemberDBO> list, List<Integer> memberIds, List<Integer> groupIdsTraversed) throws RWDBSQLException{
		if (groupIdsTraversed == null){
			groupIdsTraversed = new ArrayList<Integer>();
		}
		PreparedStatementLoggable ps = null;
		try{
			MemberDBO member = null;
			ps = new PreparedStatementLoggable(thisClass,conn,selectMembersByGroupId);
			ps.setInt(1, groupid);
			ps.setInt(2, groupid);
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				member = new MemberDBO();
				member.setId(rs.getInt(1));
				member.setName(rs.getString(2));
				member.setFullName(rs.getString(3));
				member.setEmail(rs.getString(4));
				member.setType(rs.getInt(5));
				member.setRole(getRoleById(conn,rs.getInt(6)));
				member.setDomain(rs.getString(7));
				member.setAuthsource(rs.getInt(8));
				member.setEnabled(rs.getInt(9));
				member.setLicenseStatus(rs.getInt(10));
				member.setCatalog(catalog);
				member.setLocked(rs.getInt("locked"));
				if (!memberIds.contains(new Integer(member.getId()))){
					list.add(member);
					memberIds.add(new Integer(member.getId()));
				}
				// Nested groups (type 2) are recursed into immediately, so the list is in
				// depth-first order.
				if (member.getType()==2 && !groupIdsTraversed.contains(new Integer(member.getId()))){
					groupIdsTraversed.add(new Integer(member.getId()));
					addMembersForGroupRecursive(conn, member.getId(), catalog, list, memberIds, groupIdsTraversed);
				}
			}
		} catch(SQLException e){
			logger.error("Error in addMembersForGroupRecursive: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * Returns 0 when no member has that id.
	 */
	public static int getRoleIdForMember(R2WConnection conn, int userId) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,selectRoleIdByMember);
			ps.setInt(1, userId);
			ResultSet rs = ps.executeQuery();
			if (!rs.next()){
				return 0;
			}
			else return rs.getInt(1);
		} catch(SQLException e){
			logger.error("Error in getRoleIdForMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * Returns null when no role has that id. The stored flags are trimmed before Long.valueOf, so
	 * padded text such as "12 " parses to 12.
	 */
	public static RoleDBO getRoleById(R2WConnection conn, int id) throws RWDBSQLException{
		RoleDBO role = null;
		try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass,conn,selectRoleById)) {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();

			if (rs.next()) {
				role = new RoleDBO();
				role.setId(rs.getInt(1));
				role.setName(rs.getString(2));
				role.setDescription(rs.getString(3));
				role.setPermissionflags(Long.valueOf(rs.getString(4).trim()));
			}
		} catch (SQLException e) {
			logger.error("Error in getRoleById: ", e);
			throw new RWDBSQLException(e);
		}
		return role;
	}
	
	/**
	 * Exact match on name; returns null when none matches.
	 */
	public static RoleDBO getRoleByName(R2WConnection conn, String name) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		RoleDBO role = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,selectRoleByName);
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			
			if ( rs.next() ) {
				role = new RoleDBO();
				role.setId(rs.getInt(1));
				role.setName(rs.getString(2));
				role.setDescription(rs.getString(3));
				role.setPermissionflags(Long.valueOf(rs.getString(4).trim()));
			}
		} catch(SQLException e){
			logger.error("Error in getRoleByName: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return role;
	}
	
	
	/**
	 * Counts enabled, non-deleted members whose permission on the folder is not 'N'.
	 */
	public static int getCatalogMembersCount(R2WConnection conn, int folderId) throws RWDBSQLException{
		
		PreparedStatementLoggable ps = null;
		int count = 0;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,countMembersByFolderId);
			ps.setInt(1, folderId);
			
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				
				count = rs.getInt(1);
			}
		} catch(SQLException e){
			logger.error("Error in getRoles: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		
		return count;
	
	}

	
	/**
	 * SELECT_FROM_ROLE runs without a WHERE, so every role is returned.
	 */
	public static List<RoleDBO> getRoles(R2WConnection conn) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		List<RoleDBO> list = new ArrayList<RoleDBO>();
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,SELECT_FROM_ROLE);
			ResultSet rs = ps.executeQuery();
				
			while(rs.next()){
				RoleDBO role = new RoleDBO();
				role.setId(rs.getInt(1));
				role.setName(rs.getString(2));
				role.setDescription(rs.getString(3));
				role.setPermissionflags(Long.valueOf(rs.getString(4).trim()));
				list.add(role);
			}
		} catch(SQLException e){
			logger.error("Error in getRoles: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return list;
	
	}

    
    // Deletes all member cache entries of the given user.
	public static void deleteFromMemberCachebyUserId(R2WConnection conn, int catalogid, int userid) throws RWDBSQLException, CantDeleteReservedMemberException{
	
		// The reserved-member check runs first, so ids below 5 throw before any row is deleted.
		memberCanBeDeleted(userid);
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,deleteFromMemberCacheByUserId);
			ps.setInt(1, userid);
			int i = ps.executeUpdate();
			logger.debug(i+" records deleted from membercache for memberid:"+userid);
        } catch(SQLException e){
			logger.error("Error in deleteFromMemberCachebyUserId: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**
	 * An SQLException is logged and not rethrown, so the method returns normally whether or not
	 * the delete ran.
	 */
	public static void deleteFromFolderAccessByMemberId(R2WConnection conn, int memberid)
	throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,deleteFromFolderAccessByMemberId);
			ps.setInt(1, memberid);
			int i = ps.executeUpdate();
			if (logger.isDebugEnabled()){
				logger.debug(i+" records deleted from folderaccess for memberid:"+memberid);
			}
		}
		catch(SQLException e){
			logger.error("Error in deleteFromFolderAccessByMemberId: ",e);
		}
		finally{
			BaseDB.quietClose(ps,null);
		}
	}
	
	/**<p>Sets the license status of the given members to released (status 2).</p>
	 * 
	 * @param conn
	 * @param memberIds
	 * @throws RWDBSQLException
	 */
	public static void releaseLicenses(R2WConnection conn, int[] memberIds) throws RWDBSQLException {
		// Ids are concatenated into the SQL: {5, 9} yields "update member set status=2 where id in
		// (5,9)".
		PreparedStatementLoggable ps = null;

		StringBuffer sb = new StringBuffer("update member set status=2");
		sb.append(" where id in (");
		for (int i=0; i<memberIds.length; i++){
			if (i != 0){
				sb.append(",");
			}
			sb.append(memberIds[i]);
		}
		sb.append(")");

        try {
        	ps = new PreparedStatementLoggable(thisClass,conn, sb.toString());
			ps.executeUpdate();
		} catch (SQLException e) {
			logger.error("Error in releaseLicenses: ",e);
			throw new RWDBSQLException(e);
		} finally {
			try {
				ps.close();
			} catch (SQLException e) {}
		}
	}
	
	/**
	 * The check is on the containing member, so the reserved ids below 5 cannot have their
	 * membership cleared this way.
	 */
	public static void deleteFromMemberCachebyMemberId(R2WConnection conn, int catalogid, int memberid) throws RWDBSQLException, CantDeleteReservedMemberException{
	
		memberCanBeDeleted(memberid);
		PreparedStatementLoggable ps = null;
		try
		{
			ps = new PreparedStatementLoggable(thisClass,conn,
				deleteFromMemberCacheByMemberId);
        	ps.setInt(1, memberid);
        	ps.executeUpdate();
        } 
        catch (SQLException e)
        {
			logger.error("Error in deleteFromMemberCachebyMemberId: ",e);
			throw new RWDBSQLException(e);
		}
		finally
		{
			BaseDB.quietClose(ps,null);
		}
	}

	/**
	 * Inserts one membership row, userid as the contained member and memberid as the container,
	 * with no duplicate check here.
	 */
	public static void insertMembercache(R2WConnection conn, int catalogid, int userid, int memberid) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn, insertIntoMemberCache);
			ps.setInt(1, userid);
			ps.setInt(2, memberid);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in insertMembercache: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}

    
    /**
     * The reserved check applies to memberid, the containing side; binds memberid first and userid
     * second to match deleteFromMemberCacheUserIdMemberId.
     */
    public static void deleteMembercache(R2WConnection conn, int catalogid, int userid, int memberid) 
    throws RWDBSQLException, CantDeleteReservedMemberException{
    
        memberCanBeDeleted(memberid);
        PreparedStatementLoggable ps = null;
        try
        {
            ps = new PreparedStatementLoggable(thisClass,conn,
                deleteFromMemberCacheUserIdMemberId);
            ps.setInt(1, memberid);
            ps.setInt(2, userid);
			ps.executeUpdate();
        } 
        catch (SQLException e)
        {
			logger.error("Error in deleteMembercache: ",e);
        	throw new RWDBSQLException(e);
        }
        finally
		{
			BaseDB.quietClose(ps,null);
		}
	}
    
    /**
     * Returns true when no enabled role-1 user outside memberIds exists. For memberIds [7] the
     * statement ends "not" plus a one-placeholder IN clause bound to 7, and a count of 1 or more
     * means another super admin remains, giving false.
     */
    public static boolean isTheOnlySuperAdmin(R2WConnection conn, List<Integer> memberIds) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
   
    	boolean isTheOnlySuperAdmin = true;
    		SQLBuilder query = new SQLBuilder(countSuperAdmin);
    		query.append("not");
    		query.appendInClause(memberIds.size());
    		query.addParameterValues(memberIds);

    	
		try {
			
			ps = new PreparedStatementLoggable(MemberDAO.class,conn,query.getStatement());
			query.setParameterValues(ps);
			ResultSet rs = ps.executeQuery();
				
			if(rs.next()){
				if(rs.getInt(1) >= 1)
				    isTheOnlySuperAdmin = false;
			}
		} catch(Exception e){
			logger.error("Error in isTheOnlySuperAdmin: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
    	return isTheOnlySuperAdmin;	 
    }
    /**
     * Starts from every non-deleted role-1 member not named memberName and returns false as soon
     * as the private helper reports that one of them counts as another super admin; with no such
     * members it returns true.
     */
    public static boolean isTheOnlySuperAdmin(R2WConnection conn,
    					String memberName,
    					CatalogDBO catalog) throws RWDBSQLException {
    	PreparedStatementLoggable ps = null;
    	boolean isTheOnlySuperAdmin = true;
		try {	
			String query = selectSuperAdminByName + " not in (?)";
			ps = new PreparedStatementLoggable(thisClass,conn,query);
			ps.setString(1, memberName);

			ResultSet rs = ps.executeQuery(); 
			while (rs.next()) {
				int otherSuperAdminId = rs.getInt(1);
				int type = rs.getInt(2);
				isTheOnlySuperAdmin = isTheOnlySuperAdmin(conn,catalog,otherSuperAdminId,type);
				if (!isTheOnlySuperAdmin) {
					return isTheOnlySuperAdmin;
				}
			}
    	} catch(SQLException e){
			logger.error("Error in isTheOnlySuperAdmin: ",e);
    		throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return isTheOnlySuperAdmin;
    }
    
    /**
     * A user (type 1) with a positive id counts as another super admin and gives false. A group
     * (type 2) is expanded through getMembersForGroup and the answer is taken from its expanded
     * members; anything else gives true.
     */
    private static boolean isTheOnlySuperAdmin(R2WConnection conn,
			CatalogDBO catalog, int memberId, int type) throws RWDBSQLException {
    	if (type == 1 && memberId >= 1) {
			return false;
		}
		if (type == 2 && memberId >= 1) {
			List<MemberDBO> members = getMembersForGroup(conn, memberId, catalog);
			for (Iterator iterator = members.iterator(); iterator.hasNext();) {
				MemberDBO member = (MemberDBO) iterator.next();
				return isTheOnlySuperAdmin(conn, catalog, member.getId(), member.getType());
			}
		}
		return true;
	}

   
    // this method determines if a user can see other peoples personal folders
    public static boolean canSeeOtherPersonalFolder(R2WConnection conn, int memberId, String memberName) throws RWDBSQLException{
        PreparedStatementLoggable ps = null; 
        int size = 0;
        try{
			
            ps = new PreparedStatementLoggable(thisClass,conn,canseeothers);
            // Builds a LIKE pattern for the member's own personal folders: member 42 named "a$b"
            // gives "/Personal/42/a\$b%". Any other /Personal path the member can access makes the
            // result true.
            String memberPath = "/Personal/" + memberId + "/" + memberName.replace("$", "\\$") + "%";            
            ps.setString(1, memberPath);
            ps.setInt(2, memberId);
         
            ResultSet rs = ps.executeQuery();
            while(rs.next()){ size++; }       
           
        }catch(SQLException e){
        	logger.error("Error in canSeeOtherPersonalFolder: ",e);
            throw new RWDBSQLException(e);
        } finally{
        	BaseDB.quietClose(ps,null);
        }
        if (size>=1) return true;
        return false;
    }
    
    /**
     * Members for which isTheOnlySuperAdmin reports true are counted in countLess and left
     * unchanged; the check runs whatever the target role is.
     */
    public static boolean updateMemberRole(R2WConnection conn, List<String> memberNames, int roleId, CatalogDBO catalog) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
    	boolean success = false;
    	try {
			ps= new PreparedStatementLoggable(thisClass,conn,updateUserRole);
			
			Iterator<String> it = memberNames.iterator();
			int countLess = 0;
			int updated = 0;
			while(it.hasNext()){
				String memberName = it.next();
				boolean isTheOnlySuperAdmin = isTheOnlySuperAdmin(conn, memberName, catalog);
				if (!isTheOnlySuperAdmin) {
					ps.setInt(1, roleId);
					ps.setString(2, memberName);
					// Each name is sent as a one-entry batch, so executeBatch returns one result
					// per call, and updated counts executed batch entries rather than rows
					// changed.
					ps.addBatch();
					updated += ps.executeBatch().length;
				} else {
				    countLess++;
				}
			}

			if(updated == (memberNames.size() - countLess )) success = true;
		} catch(SQLException e){
			logger.error("Error in updateMemberRole: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
    	return success;
    }
    
	/**
	 * Writes name, description and the flags as decimal text, keyed by role id.
	 */
	public static void updateRole(R2WConnection conn, RoleDBO role) throws RWDBSQLException {
    	PreparedStatementLoggable ps = null;
		try{
			ps = new PreparedStatementLoggable(thisClass,conn,rolledUpdateSql);
			ps.setString(1, role.getName());
			ps.setString(2, role.getDescription());
			ps.setString(3, String.valueOf(role.getPermissionflags()));
			ps.setInt(4, role.getId());
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in updateRole: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
    }
	
	public static List<Integer> getMemberIdsByRoleId(R2WConnection conn, int roleId) throws RWDBSQLException{
	       PreparedStatementLoggable ps = null;
	       ResultSet rs = null;
	       List<Integer> list = new ArrayList<Integer>();
	        try {
				ps = new PreparedStatementLoggable(thisClass,conn,selectMemberIdsWithRoleSql);
				ps.setInt(1, roleId);
				rs = ps.executeQuery();

	            while(rs.next()){
	            	list.add(new Integer(rs.getInt("id")));

	            }
	            
	        } catch(SQLException e){
				logger.error("Error in getMemberIdsByRoleId: ",e);
		    	throw new RWDBSQLException(e);
	        } finally{
	        	BaseDB.quietClose(ps,null);
	        }
	        
	        return list;
	}
	
	/**
	 * The counterpart of getMemberIdsByRoleId for soft-deleted members (type 3) still referencing
	 * the role.
	 */
	public static List<Integer> getDeletedMemberIdsByRoleId(R2WConnection conn, int roleId) throws RWDBSQLException{
	       PreparedStatementLoggable ps = null;
	       ResultSet rs = null;
	       List<Integer> list = new ArrayList<Integer>();
	        try {
				ps = new PreparedStatementLoggable(thisClass,conn,selectDeletedMemberIdsWithRoleSql);
				ps.setInt(1, roleId);
				rs = ps.executeQuery();

	            while(rs.next()){
	            	list.add(new Integer(rs.getInt("id")));

	            }
	            
	        } catch(SQLException e){
				logger.error("Error in getDeletedMemberIdsByRoleId: ",e);
		    	throw new RWDBSQLException(e);
	        } finally{
	        	BaseDB.quietClose(ps,null);
	        }
	        
	        return list;
	}
	
	/**
	 * Deletes only the role row; members referencing the role are not changed here.
	 */
	public static void deleteRoleById(R2WConnection conn, int roleId) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		try{
		   ps = new PreparedStatementLoggable(thisClass,conn,deleteRoleSql);
		   ps.setInt(1, roleId);
		   ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in deleteRoleById: ",e);
			throw new RWDBSQLException(e);
		} finally{
			 BaseDB.quietClose(ps,null);
		}
	}
	
	public static void insertRole(R2WConnection conn, RoleDBO role) throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,insertRoleSql);
			ps.setString(1, role.getName());
			ps.setString(2, role.getDescription());
			ps.setString(3, String.valueOf(role.getPermissionflags()));
            ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in insertRole: ",e);
			throw new RWDBSQLException(e);
		} finally {
		   BaseDB.quietClose(ps,null);
		}
	}
	

	
	/**
	 * Users (type 1) only, so groups and soft-deleted members are excluded; disabled users are
	 * included.
	 */
	public static List<Integer> userListByRoleId(R2WConnection conn, int roleId) throws RWDBSQLException{
		PreparedStatementLoggable ps = null;
		List<Integer> userList = new ArrayList<Integer>();
		String query = "select id from member where roleid = ? and type = 1";
		try {
			
			ps = new PreparedStatementLoggable(thisClass,conn,query);
			ps.setInt(1, roleId);
			
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				userList.add(new Integer(rs.getInt(1)));
			}
		}  catch(SQLException e){
			logger.error("Error in userListByRoleId: ",e);
			throw new RWDBSQLException(e);
		}finally{
			BaseDB.quietClose(ps,null);
		}
		
		return userList;
	}
	
	
	/**
	 * The highest value in privileges decides the folder permission through FolderAccessUtil, and
	 * an empty list makes Collections.max throw NoSuchElementException. Returns true only when
	 * exactly one row is inserted, so a name shared by several members yields false even though
	 * rows were written.
	 */
	private static boolean insertIntoFolderAccess(R2WConnection conn, String membername, int folderid, List<Integer> privileges) 
	throws RWDBSQLException {
		
		PreparedStatementLoggable ps = null;
		boolean success = false;
		int rowcount = -1;
	
		try {
			Integer highestPermission = Collections.max(privileges);
			String folderPermission = FolderAccessUtil.convertPrivilegeToFolderAccess(highestPermission); 
			
			// do insert
	
			ps = new PreparedStatementLoggable(thisClass,conn, insertIntoFolderAccessByFolderIdAndMemberName);
			ps.setInt(1, folderid);
			ps.setString(2, folderPermission);
			ps.setString(3, FolderAccessUtil.FOLDER_ACCESS_DEFAULT_DELEGATION_PERMISSION);
			ps.setString(4, FolderAccessUtil.FOLDER_ACCESS_DEFAULT_SYNC_PERMISSION);
			ps.setInt(5, 1);
			ps.setString(6, membername);
			
			rowcount = ps.executeUpdate();
			if (rowcount == 1) {
				success = true;
			}
	
		} catch (SQLException e) {
			logger.error("Error in insertIntoFolderAccess: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		return success;
	}
	
	
	
	/**
	 * Copies one access row onto a folder with the given permission codes and propagative set to
	 * 1; the target folder id goes through the path subquery of insertIntoFolderAccess.
	 */
	private static boolean insertIntoFolderAccess(int moveFolderId, int memberId, String folderPermission, 
			String delegatePermission, String syncPermission,R2WConnection conn) throws RWDBSQLException {

		PreparedStatementLoggable ps = null;
		boolean success = false;
		int rowcount = -1;

		try {
			ps = new PreparedStatementLoggable(thisClass,conn, insertIntoFolderAccess);
			ps.setInt(1, moveFolderId);
			ps.setString(2, folderPermission);
			ps.setString(3, delegatePermission);
			ps.setString(4, syncPermission);
			ps.setInt(5, 1);
			ps.setInt(6, memberId);
			rowcount = ps.executeUpdate();
			if (rowcount == 1) {
				success = true;
			}

		} catch (SQLException e) {
			logger.error("Error in insertIntoFolderAccess: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		return success;
	}
	
	
	
	/**
	 * Returns true only when exactly one row was removed; no row, or several, gives false.
	 */
	public static boolean deleteFromFolderAccess(R2WConnection conn, String catalogName, String membername, int folderid) 
	throws RWDBSQLException {
		
		PreparedStatementLoggable ps = null;
		boolean success = false;
		int rowcount = -1;
		
		try {
			
			// do delete
	
			ps = new PreparedStatementLoggable(thisClass,conn, deleteFromFolderAccessByFolderIdAndMemberName);
			ps.setInt(1, folderid);
			ps.setString(2, membername);
			rowcount = ps.executeUpdate();
			if (rowcount == 1) {
				success = true;
			}
			
	
		} catch (SQLException e) {
			logger.error("Error in deleteFromFolderAccess: ",e);
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		
		return success;
	}
	
	
	/**
	 * Same contract as the name-based delete, keyed by member id.
	 */
	private static boolean deleteFromFolderAccess(R2WConnection conn, int memberId, int folderid) 
	throws RWDBSQLException {

		PreparedStatementLoggable ps = null;
		boolean success = false;
		int rowcount = -1;

		try {
			ps = new PreparedStatementLoggable(thisClass,conn, deleteFromFolderAccessByFolderIdAndMemberId);
			ps.setInt(1, folderid);
			ps.setInt(2, memberId);
			rowcount = ps.executeUpdate();
			if (rowcount == 1) {
				success = true;
			}

		} catch (SQLException e) {
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		return success;
	}
	
		
	/**
	 * Inserts a row only for members with no existing row on the folder. The return value reflects
	 * only the last insert actually attempted: ids [5, 6] where 5 already has a row and 6 is
	 * inserted give true, and no insert at all gives false.
	 */
	public static boolean batchInsertIntoAuthPrivilege(R2WConnection conn, String catalogName, List<Integer> memberids, int folderId, List<Integer> privileges) 
	throws RWDBSQLException {
		boolean success = false;
		Iterator<Integer> it = memberids.iterator();
		
		while(it.hasNext()){
			Integer memberid = it.next();
			boolean shouldInsert = shouldInsertIntoAuthPrivilege(conn,folderId,memberid);
			if(shouldInsert){
				
			success = insertIntoFolderAccess(conn, memberid.intValue(), folderId, privileges);
			}
		}
		
		return success;
	}
	
	/**
	 * A member's row is reinserted only when the delete removed exactly one row, so members
	 * without a prior row are skipped; the result reflects the last member processed.
	 */
	public static boolean batchDeleteInsertIntoFolderAccess(R2WConnection conn, String catalogName, List<String> membernames, int folderid, List<Integer> privileges) 
	throws RWDBSQLException {
		boolean success = false;
		
		Iterator<String> it = membernames.iterator();
		
		while(it.hasNext()){
			String membername = it.next();
			success = deleteFromFolderAccess(conn,catalogName,membername,folderid);
			if(success){
				
				success = insertIntoFolderAccess(conn, membername, folderid, privileges);
			}
		}
		return success;
	}
	
	
	/*
	 * delete the permission which has folderpermission = 'N' and folderid is not 3
	 */
	public static boolean batchDeleteTraversePrivilege(R2WConnection conn, String catalogName, List<Integer> memberids, int folderId) 
	throws RWDBSQLException {
		
		// Once any member's delete removes exactly one row, success stays true for the rest of the
		// loop.
		boolean success = false;
		Iterator<Integer> it = memberids.iterator();
		
		while(it.hasNext()){
			Integer memberId = it.next();
			PreparedStatementLoggable ps = null;
			int rowcount = -1;
			
			try {
				
				// do delete
		
				ps = new PreparedStatementLoggable(thisClass,conn, deleteTraversPrivByMemberId);
				ps.setInt(1, memberId);
				rowcount = ps.executeUpdate();
				if (rowcount == 1) {
					success = true;
				}
				
		
			} catch (SQLException e) {
				logger.error(e.getMessage());
				throw new RWDBSQLException(e);
			} finally {
				BaseDB.quietClose(ps,null);
			}
			
			
		}return success;

	}

	
	/**
	 * Deletes only when shouldDeleteFromFolderAccess reports a count of exactly 1; the result
	 * reflects the last delete actually attempted, or false when none ran.
	 */
	public static boolean batchDeleteFromAuthPrivilege(R2WConnection conn, String catalogName, List<Integer> memberids, int folderId) 
	throws RWDBSQLException {
		
		boolean success = false;
		Iterator<Integer> it = memberids.iterator();

		while(it.hasNext()){
			Integer memberid = it.next();
			boolean shouldDelete = shouldDeleteFromFolderAccess(folderId,memberid,conn);
			if(shouldDelete){
			success = deleteFromFolderAccess(conn,memberid.intValue(), folderId);
			}
		}
		return success;

	}
		
	/**
	 * True only when shouldDeleteFolderAccessSql returns exactly 1.
	 */
	static boolean shouldDeleteFromFolderAccess(int folderId, int memberId, R2WConnection conn) 
	throws RWDBSQLException {
	
		PreparedStatementLoggable ps = null;
		boolean shouldDelete = false;
	
		
		try{
			
			ps = new PreparedStatementLoggable(thisClass,conn, shouldDeleteFolderAccessSql);
			ps.setInt(1, folderId);
			ps.setInt(2,memberId);
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				int count = rs.getInt(1);
				shouldDelete = (count == 1);
			}
		}catch(SQLException e){
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
			
		}finally{
			BaseDB.quietClose(ps,null);
		}
		
		return shouldDelete;
		
	}

	/**
	 * Two passes: first every propagative row on the parent whose permission is not 'N' is copied
	 * to the moved folder for members with no row there yet; then each listed member with no row
	 * on the parent gets a NONE-permission row on it.
	 */
	public static boolean reparentFolderAccess(int parentFolderId, int moveFolderId, R2WConnection conn, List<Integer> memberIDs) 
	throws RWDBSQLException {
	
		PreparedStatementLoggable ps = null;
		boolean shouldDelete = false;
	
		
		try{
			
			ps = new PreparedStatementLoggable(thisClass,conn,"select * from folderaccess where folderid = ? and folderpermission != 'N' and propagative = 1");
			ps.setInt(1, parentFolderId);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next()){
				String folderPermission = rs.getString("folderpermission");
				int memberId = rs.getInt("memberid");
				String delegatePermission = rs.getString("delegationpermission");
				String syncPermission = rs.getString("syncpermission");
				//only one record for one member
				if (shouldInsertIntoAuthPrivilege(conn, moveFolderId, memberId)) {
					insertIntoFolderAccess(moveFolderId, memberId, folderPermission, delegatePermission,
							syncPermission, conn);
				}
			
			}
			
			// members without an entry on the parent folder get traverse-only access there
			for (Iterator<Integer> iterator = memberIDs.iterator(); iterator.hasNext();) {
				
				int memberID = iterator.next();
				if(shouldInsertIntoAuthPrivilege(conn, parentFolderId, memberID)){
				insertIntoFolderAccess(parentFolderId, memberID,FolderContentAccessBO.FolderPermission.NONE.getCodeString(),"" + FolderAccessUtil.FOLDER_ACCESS_DEFAULT_DELEGATION_PERMISSION, FolderAccessUtil.FOLDER_ACCESS_DEFAULT_SYNC_PERMISSION,conn);
				}
				
			}
			
			
			
			
		}catch(SQLException e){
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
			
		}finally{
			BaseDB.quietClose(ps,null);
		}
		
		return shouldDelete;
		
	}

	/**
	 * The id-based twin of the name insert: the highest privilege decides the permission, an empty
	 * list throws NoSuchElementException, and exactly one inserted row gives true.
	 */
	private static boolean insertIntoFolderAccess(R2WConnection conn, int memberId, int folderid, List<Integer> privileges) 
	throws RWDBSQLException {

		PreparedStatementLoggable ps = null;
		boolean success = false;
		int rowcount = -1;
	
		try {
			Integer maxPermission = Collections.max(privileges);
			String folderPermission = FolderAccessUtil.convertPrivilegeToFolderAccess(maxPermission); 
			
			// do insert
	
			ps = new PreparedStatementLoggable(thisClass,conn, insertIntoFolderAccessByFolderIdAndMemberId);
			ps.setInt(1, folderid);
			ps.setInt(2, memberId);
			ps.setString(3, folderPermission);
			ps.setString(4, FolderAccessUtil.FOLDER_ACCESS_DEFAULT_DELEGATION_PERMISSION);
			ps.setString(5, FolderAccessUtil.FOLDER_ACCESS_DEFAULT_SYNC_PERMISSION);
			ps.setInt(6, 1);
			
			rowcount = ps.executeUpdate();
			if (rowcount == 1) {
				success = true;
			}
	
	
		} catch (SQLException e) {
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}
		return success;
	}
	
	/**
	 * True only when the count is 0; a member that already has a row on the folder, in any
	 * permission, is not inserted again.
	 */
	static boolean shouldInsertIntoAuthPrivilege(R2WConnection conn, int folderId, Integer memberId) 
	throws RWDBSQLException {
		
		PreparedStatementLoggable ps = null;
		boolean shouldInsert = false;
		
		try{
			
			ps = new PreparedStatementLoggable(thisClass,conn,shouldInsertFolderAccessSQL);
			ps.setInt(1, folderId);
			ps.setInt(2, memberId.intValue());
			ResultSet rs = ps.executeQuery();
			
			if(rs.next()){
				int count = rs.getInt(1);
				shouldInsert = (count == 0);
			}
		}catch(SQLException e){
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
			
		}finally{
			BaseDB.quietClose(ps,null);
		}
		
		return shouldInsert;
		
	
	}
	
    /**
     * Updates by the member's current name; status, type, role, full name, email and lock state
     * are all overwritten in one statement.
     */
    public static void updateMember(R2WConnection conn,
    						 int status,
					      	 int type,
    						 int roleid,
 					         String username,
    						 String fullname,
					      	 String email, 
	                         boolean isLocked) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
    	try{
			ps = new PreparedStatementLoggable(thisClass,conn,updateMemberByName);
			ps.setInt(1, status);
			ps.setInt(2, type);
			ps.setInt(3, roleid);
			// deleted members get a timestamp suffix on their name
			
			if (type == 3){
				ps.setString(4, username + "_" + System.currentTimeMillis());
			}
			else{
				
			ps.setString(4, username);
			}
			
			
			ps.setString(5, fullname);
			ps.setString(6, email);
			ps.setInt(7, isLocked?1:0);
			ps.setString(8, username);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in updateMember: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
    
    /**
     * Maps preference name to value; if two rows share a name, the later row read overwrites the
     * earlier.
     */
    public static  Map<String,String> getPreferences (R2WConnection conn, int memberId) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
    	Map<String,String> preferences = new HashMap<String,String>();
    	
    	try {
			ps = new PreparedStatementLoggable(thisClass,conn,getPreferences);
			ps.setInt(1, memberId);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				String value = rs.getString(2);
				preferences.put(name, value);
			}
		} catch(SQLException e){
			logger.error("Error in getPreferences: ",e);
			throw new RWDBSQLException(e);
		}
		finally{
			BaseDB.quietClose(ps,null);
		}
		return preferences;
    }
    
    /**
     * An empty map returns at once and leaves stored preferences untouched. Otherwise all of the
     * member's preferences are deleted and the map's entries inserted in one batch, so entries
     * missing from the map are removed; the delete must run first or the inserts would sit beside
     * the old rows.
     */
    public static void updatePreferences (R2WConnection conn, int memberId, Map<String,String> preferences ) throws RWDBSQLException {
    	if (preferences.isEmpty()) {
    		return;
    	}
    	PreparedStatementLoggable ps1 = null;
    	PreparedStatementLoggable ps2 = null;
    	try {
    		ps1= new PreparedStatementLoggable(thisClass,conn,deletePreferencesForMember);
    		ps1.setInt(1, memberId);
    		ps1.execute();
    		Iterator<String> iter = preferences.keySet().iterator();
    		ps2= new PreparedStatementLoggable(thisClass,conn,insertPreferencesForMember);
    		while (iter.hasNext()) {
    			String name = iter.next();
    			String value = preferences.get(name);
    			ps2.setString(1, name);
    			ps2.setString(2, value);
    			ps2.setInt(3, memberId);
    			ps2.addBatch();    				
    		}
    		ps2.executeBatch();
    	} catch(SQLException e){
			logger.error("Error in updatePreferences: ",e);
    		throw new RWDBSQLException(e);
    	} finally{
			BaseDB.quietClose(ps1,null);
			BaseDB.quietClose(ps2,null);
		}
    	
    }
    
    /**
     * Runs updatePreferencesForADA, which has no member condition and so changes the theme for all
     * members.
     */
    public static void updatePreferencesForADA(R2WConnection conn) throws RWDBSQLException{
    	PreparedStatementLoggable ps1 = null;
    	try {
    		ps1= new PreparedStatementLoggable(thisClass,conn,updatePreferencesForADA);
    		ps1.execute();
    	} catch(SQLException e){
			logger.error("Error in updatePreferencesForADA: ",e);
    		throw new RWDBSQLException(e);
    	} finally{
			BaseDB.quietClose(ps1,null);
		}	
    }
    
    public static void removeAllPreviouslyAssociatedGroups(R2WConnection conn, int memberId) throws RWDBSQLException{
    	PreparedStatementLoggable ps1 = null;
    	try {
    		ps1 = new PreparedStatementLoggable(thisClass,conn,deleteAllAssociatedGroupsForMember);
    		ps1.setInt(1, memberId);
    		ps1.setInt(2, memberId);
    		ps1.execute();
    	} catch(SQLException e){
			logger.error("Error in removeAllPreviouslyAssociatedGroups: ",e);
    		throw new RWDBSQLException(e);
    	} finally{
			BaseDB.quietClose(ps1,null);
		}	
    }
    
    /**
     * enable maps to 1 and its absence to 2, matching the enabled encoding used by insertMember.
     */
    public static void enableDisableMembersCorpMembers(R2WConnection conn, boolean enable, String domain) throws RWDBSQLException{
    	PreparedStatementLoggable ps = null;
    	try{
			ps = new PreparedStatementLoggable(thisClass,conn,enableDisableMembersCorpMembersSql);
			ps.setInt(1, enable?1:2);
			ps.setString(2, domain);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in enableDisableMembersByAuthSource: ",e);
			throw new RWDBSQLException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
	}
    
    /** Returns 0 when no member has the given email address. **/
	@Deprecated
    public static int getMemberIdByEmailAddress(R2WConnection conn, String emailAddress) 
    													throws MemberServiceException{
    	// There is no type or enabled filter, so deleted and disabled members match too, and with
    	// several matches the first row returned decides.
    	PreparedStatementLoggable ps = null;
    	int memberId = 0;
    	try{
			ps = new PreparedStatementLoggable(thisClass,conn,getMemberIdByEmailAddress);
			ps.setString(1, emailAddress);
			ResultSet rs = ps.executeQuery();
			if (rs.next()){
			    memberId = rs.getInt("id");
			}			
		} catch(SQLException e){
			logger.error("Error in getMemberIdByEmailAddress: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return memberId;
    }
	
	
	/**<p> Lists all enabled groups with authentication source 1.</p>
	 **/
    public static List<MemberDBO> getAllGroupsInReport2Web(R2WConnection conn, CatalogDBO catalog) 
	throws MemberServiceException{
    PreparedStatementLoggable ps = null;
    List<MemberDBO> groups = new ArrayList<MemberDBO>();
	try{
		ps = new PreparedStatementLoggable(thisClass,conn,getAllGroups);
		ResultSet rs = ps.executeQuery();
		while(rs.next()){
			MemberDBO member = new MemberDBO();
			member.setId(rs.getInt("id"));
			member.setName(rs.getString("name"));
			member.setFullName(rs.getString("fullname"));
			member.setEmail(rs.getString("email"));
			member.setType(rs.getInt("type"));
			member.setRole(getRoleById(conn,rs.getInt("roleid")));
			member.setDomain(rs.getString("domain"));
			member.setAuthsource(rs.getInt("authsource"));
			member.setEnabled(rs.getInt("enabled"));
			member.setLicenseStatus(rs.getInt("status"));
			member.setCatalog(catalog);
			member.setLocked(rs.getInt("locked"));
			groups.add(member);		
		}
	} 
	catch(SQLException e){
		logger.error("Error in getAllGroupsInReport2Web: ",e);
		throw new MemberServiceException(e);
	} catch (RWDBSQLException e) {
		logger.error("Error in getAllGroupsInReport2Web: ",e);
		throw new MemberServiceException(e);
	}
	finally{
		BaseDB.quietClose(ps,null);
	}
	return groups;
    }
    
    /**
     * Reads the current count and writes back count plus one in a second statement. An unknown
     * user starts from 0 and the update then matches no row.
     */
    public static void addFailedLoginCountForMember(R2WConnection conn, String username) throws MemberServiceException {
    	PreparedStatementLoggable ps1 = null;
    	PreparedStatementLoggable ps2 = null; 
    	int failedLogins = 0;
    	try {
			ps1 = new PreparedStatementLoggable(thisClass,conn,getFailedLoginCount);
			ps1.setString(1, username);
			ResultSet rs = ps1.executeQuery();
			if (rs.next()) {
				failedLogins = rs.getInt(1);
			}
			failedLogins++;
			
			ps2 = new PreparedStatementLoggable(thisClass,conn,updateFailedLoginCount);
			ps2.setInt(1, failedLogins);
			ps2.setString(2, username);
			
			ps2.executeUpdate();
			
		} catch(SQLException e){
			logger.error("Error in addFailedLoginCountForMember: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps1,null);
			BaseDB.quietClose(ps2, null);
		}
    }
    
    /**
     * Sets failedlogins to 0 for the user (type 1) with that name; an unknown name changes
     * nothing.
     */
    public static void resetFailedLoginCountForMember(R2WConnection conn, String username) throws MemberServiceException {
    	PreparedStatementLoggable ps = null;
    	try {
			ps = new PreparedStatementLoggable(thisClass,conn,resetFailedLoginCount);
			ps.setString(1, username);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in resetFailedLoginCountForMember: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
    }
    
    /**
     * Defaults to true and returns false only when the activity log query finds a row.
     */
    public static boolean isResetFailedLoginCountForMember(R2WConnection conn, String username) throws MemberServiceException {
    	PreparedStatementLoggable ps = null; 
    	boolean doReset = true;
    	try {
			
			ps = new PreparedStatementLoggable(thisClass,conn,isResetFailedLoginCount);
			ps.setString(1, username);
			ps.setString(2, username);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				doReset = false;
			} 
		} catch(SQLException e){
				logger.error("Error in isResetFailedLoginCountForMember: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
		return doReset;
    }
    
    /**
     * Placeholders 1 and 3 both take the new value: the second one skips the update when the user
     * already holds it.
     */
    public static void updateLockForMember(R2WConnection conn, String username, int locked) throws MemberServiceException {
    	PreparedStatementLoggable ps = null;
    	try {
			
			ps = new PreparedStatementLoggable(thisClass,conn,UPDATE_USER_LOCK);
			ps.setInt(1, locked);
			ps.setString(2, username);
			ps.setInt(3, locked);
			ps.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in updateLockForMember: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps,null);
		}
    }
    
    /**
     * Shifts the login times: with current T1 and last T0, a login at T2 stores current T2 and
     * last T1. A first login, where both are null, sets both to the new time; an unknown or
     * ineligible user also takes that branch, and the update then matches no row.
     */
    public static void updateLoginTimeForMember(R2WConnection conn, String username, Date datetime) throws MemberServiceException {
    	PreparedStatementLoggable ps1 = null;
    	PreparedStatementLoggable ps2 = null;
    	try {
    		boolean isUserLoggingInForFirstTime = false;
    		Timestamp currentLoginTime = null;
    		Timestamp lastLoginTime = null;
    		ps1 = new PreparedStatementLoggable(thisClass,conn,isUserLoggingInForFirstTimeSQL);
    		ps1.setString(1, username);
    		ResultSet rs = ps1.executeQuery();
    		if (rs.next()) {
    			currentLoginTime = rs.getTimestamp("currentlogintime");
    			lastLoginTime = rs.getTimestamp("lastlogintime");
    		}
    		if (currentLoginTime == null && lastLoginTime == null) {
				isUserLoggingInForFirstTime = true;
			}
    		if (isUserLoggingInForFirstTime) {
				currentLoginTime = new Timestamp(datetime.getTime());
				lastLoginTime = new Timestamp(datetime.getTime());
			} else {
				lastLoginTime = new Timestamp(currentLoginTime.getTime());
				currentLoginTime = new Timestamp(datetime.getTime());
			}
    		ps2 = new PreparedStatementLoggable(thisClass,conn,updateLoginTimeForMember);
    		ps2.setTimestamp(1, currentLoginTime);
    		ps2.setTimestamp(2, lastLoginTime);
			ps2.setString(3, username);
			ps2.executeUpdate();
		} catch(SQLException e){
			logger.error("Error in updateLoginTimeForMember: ",e);
			throw new MemberServiceException(e);
		} finally{
			BaseDB.quietClose(ps1,null);
			BaseDB.quietClose(ps2,null);
		}
    }
    
	/**
	 * Returns null when no member has that id; package-private, unlike most readers here.
	 */
	static String getDomainForMemberId(R2WConnection conn, int memberId) throws MemberServiceException {
		String domain = null;
		PreparedStatementLoggable ps = null;
		try {
			ps= new PreparedStatementLoggable(thisClass, conn, getDomainByMemberId);
			ps.setInt(1, memberId);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				domain = rs.getString("domain");
			}
		} catch (SQLException e) {
			logger.error("Error in getDomainForMemberId - for memberid:"+memberId+":  ",e);
			throw new MemberServiceException(e);
		} finally {
			BaseDB.quietClose(ps, null);
		}
		return domain;
	}
	
	/**
	 * Returns true if the given member is an enabled user.
	 */
	public static boolean isUser(R2WConnection conn,int memberId) throws MemberServiceException{
		// Only the statement is closed here; quietCloseStatement takes no connection.
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,getMemberType);
			ps.setInt(1, memberId);
			
			rs = ps.executeQuery();
			if(!rs.next()){
				return false;
			}
			else {
				return rs.getInt("type") == 1;
			}
		} catch (SQLException e){
			logger.error(e.getLocalizedMessage(),e);
			throw new MemberServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
	}
	
	/**
	 * Returns true if the given member is an enabled group.
	 */
	static boolean isGroup(R2WConnection conn,int memberId) throws MemberServiceException{
		PreparedStatementLoggable ps = null;
		ResultSet rs = null;
		try {
			ps = new PreparedStatementLoggable(thisClass,conn,getMemberType);
			ps.setInt(1, memberId);
			
			rs = ps.executeQuery();
			if(!rs.next()){
				return false;
			}
			else {
				return rs.getInt("type") == 2;
			}
		} catch (SQLException e){
			logger.error(e.getLocalizedMessage(),e);
			throw new MemberServiceException(e);
		} finally {
			BaseDB.quietCloseStatement(ps);
		}
		
	}

    /**
     * Checks the four system members in sequence, each by name and role 1 to 4, and stops at the
     * first missing one. The query returns an id, so "> 0" means a row with a positive id was
     * found.
     */
    public static boolean catalogHasSystemMembers(R2WConnection conn) 
                 throws MemberServiceException{
        
        PreparedStatementLoggable ps1 = null;
        PreparedStatementLoggable ps2 = null;
        PreparedStatementLoggable ps3 = null;
        PreparedStatementLoggable ps4 = null;
        
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        ResultSet rs3 = null;
        ResultSet rs4 = null;
        
        boolean result = false;
        try{
            ps1 = new PreparedStatementLoggable(thisClass, conn,catalogHasSystemMembers);
            ps1.setString(1, "systemsuperadmin");
            ps1.setInt(2, 1);
            rs1 = ps1.executeQuery();
            if (rs1.next()) result = ( rs1.getInt(1) > 0 );
            if (result){
                ps2 = new PreparedStatementLoggable(thisClass, conn, catalogHasSystemMembers);
                ps2.setString(1, "systemcatalogadmin");
                ps2.setInt(2, 2);
                rs2 = ps2.executeQuery();
                if(rs2.next()) result = (rs2.getInt(1) > 0);
            }
            if (result){
                ps3 = new PreparedStatementLoggable(thisClass, conn, catalogHasSystemMembers);
                ps3.setString(1, "systemcatalogmanager");
                ps3.setInt(2, 3);
                rs3 = ps3.executeQuery();
                if(rs3.next()) result = (rs3.getInt(1) > 0);
            }
            if (result){
                ps4 = new PreparedStatementLoggable(thisClass, conn, catalogHasSystemMembers);
                ps4.setString(1, "systemuser");
                ps4.setInt(2, 4);
                rs4 = ps4.executeQuery();
                if(rs4.next()) result = (rs4.getInt(1) > 0);
            }
          } catch(SQLException e){
              logger.error(e.getLocalizedMessage(),e);
              throw new MemberServiceException(e);
          } finally {
              BaseDB.quietCloseStatement(ps1);
              BaseDB.quietCloseStatement(ps2);
              BaseDB.quietCloseStatement(ps3);
              BaseDB.quietCloseStatement(ps4);
          }
          return result;
    }
    
    /**
     * An instance method, unlike most of the class; counts every member whose type is not 3.
     */
    public int getCountOfMembers(R2WConnection conn) throws MemberServiceException{
		PreparedStatementLoggable ps = null;
        int count = 0;
        try{
            ps = new PreparedStatementLoggable(thisClass,conn, getCountOfValidMembers);
            
            ResultSet rs = ps.executeQuery();
            if (rs.next()){
                count = rs.getInt(1);
            }
        }
        catch(SQLException e){
            logger.error("Exception in getCountOfMembers: "+e.getMessage(), e);
            throw new MemberServiceException(e);
        }
        finally{
            BaseDB.quietClose(ps, null);
        }
        return count;
    }

	/*
	 * Returns the ids of all non-deleted members in the order given by sortCode.
	 * The optional localization map translates the stored values of the sort column
	 * into the text that is sorted on.
	 */

	public List<Integer> getAllValidMemberIds(R2WConnection conn, int sortCode) throws RWDBSQLException {
		return getAllValidMemberIds(conn, sortCode, null);
	}

	/**
	 * Builds the join, filter and ORDER BY as text appended to selectAllValidMemberIds, then runs
	 * it and returns only the ids in the resulting order.
	 */
	public List<Integer> getAllValidMemberIds(R2WConnection conn, int sortCode,
											  HashMap<String, String> localization)
											  throws RWDBSQLException {
		PreparedStatementLoggable ps = null;
        List<Integer> memberIds = new ArrayList<Integer>();
        StringBuffer sortString = new StringBuffer();
        List<String> keyList = new ArrayList<String>(0);
        List<String> keyValues = new ArrayList<String>(0);
        // fullname is the default CASE column; it is replaced only for the source, type and role
        // codes.
        String columnHeader = "fullname";
        // The localization map is used only for the source, type and role sort codes; for any
        // other code it is ignored even when supplied.
        if (localization != null && sortCode >= SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_ASC && sortCode <= SortOrderConstants.SORT_ORDER_MEMBER_ROLE_DESC) {
            keyList.addAll(localization.keySet());
            for (String key :keyList ){
            	keyValues.add(localization.get(key));
            }
            // Sort codes 37/38 order by authsource, 39/40 by type, and 41/42 by role name through
            // the localization map. Other codes do not use the map. For numeric columns the
            // map keys must parse as integers, or Integer.parseInt throws NumberFormatException.
            // Single quotes in the labels are doubled. For example, with the map {"1": "Local"},
            // codes 37/38 give "order by case when authsource = 1 then 'Local' end".
            if (sortCode != SortOrderConstants.SORT_ORDER_MEMBER_ROLE_ASC && sortCode != SortOrderConstants.SORT_ORDER_MEMBER_ROLE_DESC) {
                if (sortCode == SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_ASC || sortCode == SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_DESC) {
                    columnHeader = "authsource";
                } else if (sortCode == SortOrderConstants.SORT_ORDER_MEMBER_TYPE_ASC || sortCode == SortOrderConstants.SORT_ORDER_MEMBER_TYPE_DESC) {
                    columnHeader = "type";
                }

                // note that authsource and type are numeric data, so no single quotes around these.
            	sortString.append(" where member.type != 3" + " order by case");
				for (int i = 0;i < keyList.size() && i < keyValues.size(); i++) {
					sortString.append(" when " + columnHeader + " = ");
					sortString.append(Integer.parseInt(keyList.get(i)));
					sortString.append(" then '");
					sortString.append(String.valueOf(keyValues.get(i)).replace("'", "''") + "'");
				}
				sortString.append(" end");
            } else {
				// For role codes, the CASE compares role.name with each map key quoted as text,
				// and names missing from the map fall back to role.name through the ELSE.
				sortString.append(" inner join role on member.roleid=role.id");
				columnHeader = "role.name";
				sortString.append(" where member.type != 3" + " order by case");
				for (int i = 0;i < keyList.size() && i < keyValues.size(); i++) {
					sortString.append(" when " + columnHeader + " = '");
					sortString.append(String.valueOf(keyList.get(i)).replace("'", "''"));
					sortString.append("' then '");
					sortString.append(String.valueOf(keyValues.get(i)).replace("'", "''") + "'");
				}
            	sortString.append(" else " + columnHeader + " end");
            }
        } else if (sortCode == SortOrderConstants.SORT_ORDER_MEMBER_ROLE_ASC || sortCode == SortOrderConstants.SORT_ORDER_MEMBER_ROLE_DESC) {
            sortString.append(" inner join role on member.roleid=role.id where member.type != 3 order by role.name");
        } else if (sortCode >= SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_ASC && sortCode <= SortOrderConstants.SORT_ORDER_MEMBER_TYPE_DESC) {
            sortString.append(" where member.type != 3 order by " + (sortCode <= SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_DESC ? "authsource" : "type"));
        } else {
            // Every other code only filters out deleted members here; the switch below adds the
            // ORDER BY.
            sortString.append(" where member.type != 3");
        }
        try {
            // Codes 37 to 42 only append a direction to the ordering built above: the CASE
            // expression with a localization map, or the plain column without one.
            switch (sortCode) {
                case SortOrderConstants.SORT_ORDER_MEMBER_FULLNAME_ASC: { sortString.append(" order by fullname asc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_FULLNAME_DESC: { sortString.append(" order by fullname desc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_ID_ASC: { sortString.append(" order by memberid asc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_ID_DESC: { sortString.append(" order by memberid desc"); break; }
                case SortOrderConstants.SORT_ORDER_DOMAIN_ASC: { sortString.append(" order by memberdomain asc"); break; }
                case SortOrderConstants.SORT_ORDER_DOMAIN_DESC: { sortString.append(" order by memberdomain desc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_ASC: { sortString.append(" asc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_SOURCE_DESC: { sortString.append(" desc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_TYPE_ASC: { sortString.append(" asc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_TYPE_DESC: { sortString.append(" desc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_ROLE_ASC: { sortString.append(" asc"); break; }
                case SortOrderConstants.SORT_ORDER_MEMBER_ROLE_DESC: { sortString.append(" desc"); break; }
                default: {sortString.append(" order by fullname asc"); break; }
            }
            // For SORT_ORDER_MEMBER_FULLNAME_ASC the final statement is selectAllValidMemberIds
            // followed by " where member.type != 3 order by fullname asc".
            ps = new PreparedStatementLoggable(thisClass, conn, selectAllValidMemberIds + sortString.toString());
            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                memberIds.add(Integer.valueOf(rs.getInt("id")));
            }
		} catch (SQLException e) {
			logger.error(e.getMessage());
			throw new RWDBSQLException(e);
		} finally {
			BaseDB.quietClose(ps,null);
		}

		return memberIds;
	}

	/*
	 * the reserved system members (ids 1 to 4) cannot be deleted
	 */
    private static void memberCanBeDeleted(int memberId) throws CantDeleteReservedMemberException {
        // Zero and negative ids are also refused, and the exception then carries the name
        // "UNDEFINED".
        if (memberId < 5) {
            String memberName = "UNDEFINED";
            if (memberId == 1) memberName = "SYSTEMSUPERADMIN";
            else if (memberId == 2) memberName = "SYSTEMCATALOGADMIN";
            else if (memberId == 3) memberName = "SYSTEMCATALOGMANAGER";
            else if (memberId == 4) memberName = "SYSTEMUSER";
            throw new CantDeleteReservedMemberException(memberName);
        }
    }


}
