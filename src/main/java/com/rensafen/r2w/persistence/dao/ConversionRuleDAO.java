/*
 * Static JDBC helpers that read and update conversion rules and their helpers, filling the
 * web-service types Cnvrsnrule, CnvrsnruleJoin, Cnvrsnrulehelper and CnvrsnrulehelperJoin. Rule
 * reads join each rule to its source and destination format rows to get their extensions. Helper
 * reads join helper, rule and publication profile, and turn the stored helper type code into a
 * description and sub folder through a private enum. Updating a helper also rewrites its parent
 * rule's active and applied flags and its modification date. None of these methods commits, each
 * statement is closed in a finally block, and each SQLException is logged and rethrown as
 * RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.data.RWDataSourceException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.wachabe.webservices.types.Cnvrsnrule;
import com.rensafen.wachabe.webservices.types.CnvrsnruleJoin;
import com.rensafen.wachabe.webservices.types.Cnvrsnrulehelper;
import com.rensafen.wachabe.webservices.types.CnvrsnrulehelperJoin;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ConversionRuleDAO {

	 private static Logger logger = LoggerFactory.getRegisteredLogger(ConversionRuleDAO.class,
	            "(C) Copyright 2014 Example Vendor Ltd., Sample City", "$Id$");
	 private static final Class<ConversionRuleDAO> thisClass = ConversionRuleDAO.class;
	 
	 /**
	  * Fixed table of helper type codes 1 to 6, each with a description and the sub folder name
	  * copied onto helper joins.
	  */
	 private enum CnvrsnHelperType {
		 ARSIMPLE(1, "arsimple", "pdf"),
		 ARRPX(2, "arrpx", "pdf"),
		 ADOBEF2W(3, "adobef2w", "pdf"),
		 F1XLS(4, "f1xls", "xls"),
		 PAGEMARTCONVERT(5, "pagemartconvert", "pagemart"),
		 EXCLUSIONS(6, "exclusions", "unsupported");
		 
		 private int code;
		 private String description;
		 private String subFolderPath;
		 
		 /**
		  * Scans the constants in order; a code outside 1 to 6 throws IllegalArgumentException,
		  * which getConversionRuleHelpers does not catch, so a single unknown code ends that whole
		  * listing.
		  */
		 public static CnvrsnHelperType fromCode(int code) {
	            for (CnvrsnHelperType each : CnvrsnHelperType.values()) {
	                if (each.getCode() == code) {
	                    return each;
	                }
	            }
	            throw new IllegalArgumentException("Illegal conversion helper type code: " + code);
	     }
		 
		 private CnvrsnHelperType(int code, String description, String subFolderPath) {
	        	this.code = code;
	        	this.description = description;
	        	this.subFolderPath = subFolderPath;
	        }
		 
	     public int getCode() {
	            return this.code;
	     }
	        
	     public String getDescription() {
	            return this.description;
	     }
	        
	     public String getSubFolderPath() {
	            return this.subFolderPath;
         }
	 }
	 
	 
	 /**
	  * The format table is joined twice, as src and dest, so one row carries both extensions; a
	  * rule is returned only when both of its format ids match a format row.
	  */
	 private static String selectConversionRulesByProfileId = "select c.id, c.pubprofile_id, c.src_format_id, c.dest_format_id, " +
	 		"c.description, c.delete_src_format, c.uses_helper, c.lastmodified_dt, c.lastmodified_userid, c.active, c.applied, " +
	 		"c.helpertypeid, src.extension as src_format_extension, dest.extension as dest_format_extension " +
	 		"from cnvrsnrule c, format src, format dest where c.src_format_id = src.id and c.dest_format_id = dest.id and c.pubprofile_id = ?";
	 /**
	  * List all conversion rules for a profile
	  * 
	  * @param conn
	  * @param pubprofile_id
	  * @throws RWDBSQLException
	  * @throws RWDataSourceException
	  */
	 public static List<CnvrsnruleJoin> getConversionRulesByProfileId(R2WConnection conn, int pubprofile_id) throws RWDBSQLException, RWDataSourceException {
		 // Returns an empty list when the profile has no rules.
		 PreparedStatementLoggable ps = null;
		 List<CnvrsnruleJoin> cnvrsnruleJoinList = new ArrayList<CnvrsnruleJoin>();
		 try {
			 ps = new PreparedStatementLoggable(thisClass, conn, selectConversionRulesByProfileId);
			 ps.setInt(1, pubprofile_id);
			 // Columns are read by position, 1 to 14, in select-list order, so any change to the
			 // select list must move the indexes with it.
			 ResultSet rs = ps.executeQuery();
			 while(rs.next()) {
				 CnvrsnruleJoin cnvrsnrulejoin = new CnvrsnruleJoin();
				 Cnvrsnrule cnvrsnrule = new Cnvrsnrule();
				 cnvrsnrulejoin.setCnvrsnrule(cnvrsnrule);
				 cnvrsnrule.setId(rs.getInt(1));
				 cnvrsnrule.setPubprofileid(rs.getInt(2));
				 cnvrsnrule.setSrcformatid(rs.getInt(3));
				 cnvrsnrule.setDestformatid(rs.getInt(4));
				 cnvrsnrule.setDescription(rs.getString(5));
				 cnvrsnrule.setDeletesrcformat(rs.getBoolean(6));
				 cnvrsnrule.setUseshelper(rs.getBoolean(7));
				 cnvrsnrule.setLastmodifieddt(rs.getTimestamp(8));
				 cnvrsnrule.setLastmodifieduserid(rs.getInt(9));
				 cnvrsnrule.setActive(rs.getInt(10));
				 cnvrsnrule.setApplied(rs.getInt(11));
				 cnvrsnrule.setHelpertypeid(rs.getInt(12));
				 cnvrsnrulejoin.setFsrcextension(rs.getString(13));
				 cnvrsnrulejoin.setFdestextension(rs.getString(14));
				 cnvrsnruleJoinList.add(cnvrsnrulejoin);
			 }
		 } catch (SQLException e) {
			 logger.error("Error in selectFromCnvrsnruleJoin: ", e);
			 throw new RWDBSQLException(e);
		 } finally {
				BaseDB.quietClose(ps, null);
		 }	 
		 return cnvrsnruleJoinList;
		 
	 }
	 
	 /**
	  * The join to pubprofile makes p.id available as a filter; a helper is listed only if its
	  * rule's profile row exists.
	  */
	 private static String selectFromCnvrsnrulehelperJoin = "select h.id, h.cnvrsnrule_id, h.cnvrsnhelpertype_id, h.vendorrules_filename, " +
	 		" h.r2wcustomrules_filename, h.vendortemplate_filename, h.conversion_priority, h.export_priority, cr.pubprofile_id from " +
	 		"cnvrsnrule_helper h, cnvrsnrule cr, pubprofile p where cr.id = h.cnvrsnrule_id and cr.pubprofile_id = p.id";
	 
	 
	 /**
	  * List all conversion rule helpers. This can either be a list of all helpers, a list of helpers for a user profile, or a list of helpers for a rule.
	  * @param conn
	  * @param crid -- pass in a conversion rule id
	  * @param crhid  -- pass in a conversion rule helper id
	  * @param profileid -- pass in a profile id
	  * @throws RWDBSQLException
	  * @throws RWDataSourceException
	  */
	 public static List<CnvrsnrulehelperJoin> getConversionRuleHelpers(R2WConnection conn, int crid, int crhid, int profileid) throws RWDBSQLException, RWDataSourceException {
		 List<CnvrsnrulehelperJoin> cnvrsnrulehelperJoinList = new ArrayList<CnvrsnrulehelperJoin>();
		 PreparedStatementLoggable ps = null;
		 // A filter is appended only for an argument greater than 0, so 0 or a negative value
		 // means "any". For example, crid 0, crhid 0 and profileid 7 add only " and p.id = 7", and
		 // all zeros list every helper.
		 String appendWhereClause = "";
		 try {
			 if(crid > 0) appendWhereClause += " and cr.id = " + crid;
			 if(crhid > 0) appendWhereClause += " and h.id = " + crhid;
			 if(profileid > 0) appendWhereClause += " and p.id = " + profileid;
			 
			 ps = new PreparedStatementLoggable(thisClass, conn, selectFromCnvrsnrulehelperJoin + appendWhereClause);
			 ResultSet rs = ps.executeQuery();
			 while(rs.next()) {
				 CnvrsnrulehelperJoin cnvrsnrulehelperjoin = new CnvrsnrulehelperJoin();
				 Cnvrsnrulehelper cnvrsnrulehelper = new Cnvrsnrulehelper();
				 cnvrsnrulehelperjoin.setCnvrsnrulehelper(cnvrsnrulehelper);
				 cnvrsnrulehelper.setId(rs.getInt(1));
				 cnvrsnrulehelper.setCnvrsnruleid(rs.getInt(2));
				 
				 // The numeric type id is set on the helper, and the type's description and sub
				 // folder path on the join.
				 CnvrsnHelperType cnvrsnhelpertype = CnvrsnHelperType.fromCode(rs.getInt(3)); 
				 // The type id stored on the helper is the code read back from the enum, which
				 // equals the database value whenever fromCode succeeds.
				 cnvrsnrulehelper.setCnvrsnhelpertypeid(cnvrsnhelpertype.getCode());
				 cnvrsnrulehelperjoin.setHelperdescription(cnvrsnhelpertype.getDescription());
				 cnvrsnrulehelperjoin.setHelpersubfolderpath(cnvrsnhelpertype.getSubFolderPath());
				 cnvrsnrulehelper.setVendorrulesfilename(rs.getString(4));
				 cnvrsnrulehelper.setR2Wcustomrulesfilename(rs.getString(5));
				 cnvrsnrulehelper.setVendortemplatefilename(rs.getString(6));
				 cnvrsnrulehelper.setConversionpriority(rs.getInt(7));
				 cnvrsnrulehelper.setExportpriority(rs.getInt(8));
				 cnvrsnrulehelperjoin.setPubprofileid(rs.getInt(9));
				 
				 cnvrsnrulehelperJoinList.add(cnvrsnrulehelperjoin);
			 }
		 } catch (SQLException e) {
			 logger.error("Error in getConversionRuleHelpers: ", e);
			 throw new RWDBSQLException(e);
		 } finally {
				BaseDB.quietClose(ps, null);
		 }	 

		 return cnvrsnrulehelperJoinList;
	 }
	 
	 private static final String updateConversionRuleHelper = "update cnvrsnrule_helper set " +
	 		"cnvrsnrule_id = ?, cnvrsnhelpertype_id = ?, vendorrules_filename = ?, r2wcustomrules_filename = ?, vendortemplate_filename = ?, " +
	 		"conversion_priority = ?, export_priority = ? where id = ?";
	 
	 /**
	  * Save conversion rule helper
	  * @param conn
	  * @param helper
	  * @throws RWDBSQLException
	  * @throws RWDataSourceException
	  */
	 public static void updateConversionRuleHelper(R2WConnection conn, Cnvrsnrulehelper helper, int active) throws RWDBSQLException, RWDataSourceException {
		 // Updates every helper field by helper id, then the parent rule on the same connection.
		 // The second update runs even when the first matched no row, and a failure in either
		 // surfaces as RWDBSQLException.
		 PreparedStatementLoggable ps = null;
		 try {
			 ps = new PreparedStatementLoggable(thisClass, conn, updateConversionRuleHelper);
			 ps.setInt(1, helper.getCnvrsnruleid());
			 ps.setInt(2, helper.getCnvrsnhelpertypeid());
			 ps.setString(3, helper.getVendorrulesfilename());
			 ps.setString(4, helper.getR2Wcustomrulesfilename());
			 ps.setString(5, helper.getVendortemplatefilename());
			 ps.setInt(6, helper.getConversionpriority());
			 ps.setInt(7, helper.getExportpriority());
			 ps.setInt(8, helper.getId());
			 
			 ps.executeUpdate();
			 
			 // The rule is looked up by the helper's rule id as just written, so changing that id
			 // updates the new parent rule, not the old one.
			 updateConversionRuleById(conn, helper.getCnvrsnruleid(), active);
			 
		 } catch (SQLException e) {
			 logger.error("Error in updateConversionRuleHelper: ", e);
			 throw new RWDBSQLException(e);
		 } finally {
				BaseDB.quietClose(ps, null);
		 }	 
		 
	 }
	 
	 private static void updateConversionRuleById(R2WConnection conn, int cnvrsnrule_id, int active) throws RWDBSQLException, RWDataSourceException {
		 // active and applied are both set to the same passed-in value.
		 String query = "update cnvrsnrule set active = ?, applied = ?, lastmodified_dt = ? where id = ?";
		 PreparedStatementLoggable ps = null;
		 try {
			 ps = new PreparedStatementLoggable(thisClass, conn, query);
			 ps.setInt(1, active);
			 ps.setInt(2, active);
			 // The modification date is the current time, bound as a java.sql.Date.
			 ps.setDate(3, new Date(Calendar.getInstance().getTimeInMillis()));
			 ps.setInt(4, cnvrsnrule_id);
			 ps.executeUpdate();			 
		 } catch (SQLException e) {
			 logger.error("Error in updateConversionRuleById: ", e);
			 throw new RWDBSQLException(e);
		 } finally {
				BaseDB.quietClose(ps, null);
		 }
	 }
}
