/*
 * Holds the SQL text for reading, inserting, updating and deleting subscription rows. Read
 * statements are built by appending a WHERE fragment to the base query, and those fragments use
 * its aliases: m1 for the owner, m2 for the creator, f for the folder and p for the publication.
 * There are two insert forms because Oracle needs FROM DUAL in a bare SELECT. The recursive folder
 * delete's placeholders must be replaced before it is prepared.
 */
package com.rensafen.r2w.component.subscription;

/** Database tasks related to subscriptions are defined in this class */
public interface SubscriptionConstants
{
	/**
	 * The inner joins return a subscription only when its owner, creator and folder rows exist.
	 * The left join keeps subscriptions with no matching publication, which then get a null
	 * publicationname. isownersubscriber is 1 when externalemail is null or empty, else 0.
	 */
	String getAllSubscriptionsBaseQuery =
		"SELECT DISTINCT s.id as subid, s.publicationid as pubid, s.includeasid as includeasid, s.triggertypeid as trigtypeid, " +
        " s.incsubfolders as incsubfolders, s.creatorid as creatorid, s.lastexecuted as lastexecuted, " +
        " s.pubformatid as pubfmtid, s.templatename as templatename, s.folderid as fid, " +
        " s.ownerid as ownerid, m1.name as ownername, m1.fullname as ownerfullname, " +
        " m1.email as owneremail,  m1.type AS ownertype, m1.enabled AS ownerenabled, " +
        "m2.name as creatorname, m2.fullname as creatorfullname,  m2.email as creatoremail, " +
        "f.path as folderpath, f.name as foldername, p.name as publicationname, "+
        " s.externalemail as externalemail, CASE WHEN (s.externalemail is null OR " +
        " s.externalemail = '') then 1 ELSE 0 END AS isownersubscriber FROM subscriptions s " +
        " JOIN member m1 on s.ownerid = m1.id JOIN member m2 on s.creatorid = m2.id " +
        " JOIN folder f on s.folderid = f.id " +
        " LEFT JOIN publication p on s.publicationid = p.id";

	/**
	 * Appended to the base query; it drops rows whose owner has member type 3.
	 */
	String getAllSubscriptionsWhereOwner = " WHERE ownerid = ? and m1.type != 3";

	/**
	 * Takes 21 parameters: the 11 insert values, then the first 10 again for the NOT EXISTS check.
	 * Because lastexecuted is left out of that check, a row that differs only in lastexecuted is
	 * not inserted.
	 */
	String insertIntoSubscriptionsSqlServer = "INSERT INTO subscriptions "+
		" ( creatorid, ownerid, folderid, publicationid, externalemail, incsubfolders, "+
		" includeasid, triggertypeid, pubformatid, templatename, lastexecuted ) "+
		" select ?,?,?,?,?,?,?,?,?,?,? where not exists (select id from subscriptions where creatorid = ? and "+
		" ownerid = ? and folderid = ? and publicationid = ? and externalemail = ? and incsubfolders = ? and "+
		" includeasid = ? and triggertypeid = ? and pubformatid = ? and templatename = ?)";

	/**
	 * Binds parameters in the same order as the SQL Server form; only the from dual clause
	 * differs.
	 */
	String insertIntoSubscriptionsOracle = "INSERT INTO subscriptions "+
		" ( creatorid, ownerid, folderid, publicationid, externalemail, incsubfolders, "+
		" includeasid, triggertypeid, pubformatid, templatename, lastexecuted ) "+
		" select ?,?,?,?,?,?,?,?,?,?,? from dual where not exists (select id from subscriptions where creatorid = ? and "+
		" ownerid = ? and folderid = ? and publicationid = ? and externalemail = ? and incsubfolders = ? and "+
		" includeasid = ? and triggertypeid = ? and pubformatid = ? and templatename = ?)";

	 String getSubscriptionsWhereId = " WHERE s.id = ? and m1.type != 3 ";

	String deleteSubscriptionById = " delete from subscriptions where id = ? ";

	/**
	 * Binds 11 parameters with the id last; lastexecuted is not changed here and is set through
	 * updateLastExecuted.
	 */
	String updateSubscriptionById = "update subscriptions set includeasid = ?, "+
		" triggertypeid = ?, incsubfolders = ?, creatorid = ?, "+
		" pubformatid = ?, externalemail = ?, templatename = ?, folderid = ?, ownerid = ?, "+
		" publicationid = ? where id = ? ";

	/**
	 * Lowers both sides for a case-insensitive match; any wildcards must be in the bound pattern.
	 */
	String getExternalSubscribersLike = "select externalemail from subscriptions where lower(externalemail) like lower(?)";
	 
	String deleteSubscriptionByPublicationId = "delete from subscriptions where publicationid = ? ";
	
	String deleteSubscriptionsByOwnerId = "delete from subscriptions where ownerid = ? ";
	
	String deleteSubscriptionsByExternalEmail = "delete from subscriptions where externalemail = ? ";

	String deleteSubscriptionsByFolderId = "delete from subscriptions where folderid = ? ";
	
	/** Delete all subscriptions in a folder and any of its subfolders recursively. 
	 * 
	 * The @SUBSTRING@ and @STRING_LENGTH@ placeholders are replaced
	 * to match the syntax of the current database dialect. */
	String deleteSubscriptionsByFolderIdRecursive = 
			"delete from subscriptions where folderid IN " +
			"(SELECT id FROM folder WHERE @SUBSTRING@(folder.path, 1, @STRING_LENGTH@(?)) = ? " +
			" OR folder.id = ?)";
	
	/**
	 * The first parameter is the new folder id, the second the old one.
	 */
	String updateAllSubscriptionsForMovedFolder = 
		"update subscriptions set folderid = ? where folderid = ? ";
	
	/**
	 * Binds the new folder id and new publication id, then the old folder id and old publication
	 * id.
	 */
	String updateAllSubscriptionsForMovedPublication = 
		"update subscriptions set folderid = ?, publicationid = ? where folderid = ? and publicationid=?";
	
	/**
	 * Returns raw columns with no joins, so none of the base query's aliases exist here.
	 */
	String getAllSubscriptions = "select * from subscriptions ";
	
	String updateLastExecuted = "update subscriptions set lastexecuted=? where id=?";
}
