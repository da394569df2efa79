package com.rensafen.r2w.persistence.dao;

import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Util class for generic and hopefully shareable functionality for
 * (Implicit and Effective) Folder access.
 */
public class FolderAccessUtil {

    static final String FOLDER_PERMISSION_NONE =
        FolderContentAccessBO.FolderPermission.NONE.getCodeString();
    
    static final String FOLDER_ACCESS_DEFAULT_DELEGATION_PERMISSION =
        FolderContentAccessBO.DelegationPermission.NONE.getCodeString(); 

    static final String FOLDER_ACCESS_DEFAULT_SYNC_PERMISSION =
        FolderContentAccessBO.SyncPermission.NONE.getCodeString();

    static final int FOLDER_ACCESS_DEFAULT_PROPAGATION = 1;

    /* local cache of the folder permission codes */
    private static final String FP_NONE =
        FolderContentAccessBO.FolderPermission.NONE.getCodeString();
    private static final String FP_READ =
        FolderContentAccessBO.FolderPermission.READ.getCodeString();
    private static final String FP_CHANGE =
        FolderContentAccessBO.FolderPermission.CHANGE.getCodeString();
    private static final String FP_FULL =
        FolderContentAccessBO.FolderPermission.FULL.getCodeString();

    /**
     * Quoted lists ready to be placed inside an SQL IN (...) clause; RCF_LIST excludes NONE, while
     * NRCF_LIST includes it.
     */
    private static final String RCF_LIST = "'R','C','F'";
    private static final String NRCF_LIST = "'N','R','C','F'";


    /**
     * Converts a folder privilege (from the set of 
     * {FULL, CHANGE, READ, NONE}) to a folder access
     * permission code String as represented in the DB.
     *
     * @param privilege
     *    the privilege one user has on a folder
     *
     * @throws RWDBSQLException when conversion fails
     */
    static String convertPrivilegeToFolderAccess(int privilege)
        throws RWDBSQLException {
        try {
            // An unknown privilege surfaces as IllegalArgumentException and is rethrown as the
            // DB-layer exception, so callers only need to handle RWDBSQLException.
            return FolderContentAccessBO.getFolderPermission(privilege).getCodeString();
        } catch (IllegalArgumentException iae) {
            /* unknown privilege */
            throw new RWDBSQLException(iae);
        }
    }

    /** 
     * internal get r,c,f allowed permission list .... we EXCLUDE 'none' here
     */
    static String getRCFPermList() {
    	return RCF_LIST;
    }

    /**
     * internal get n,r,c,f permission list .... we INCLUDE 'none' here
     */
    static String getNRCFPermList() {
    	return NRCF_LIST;
    }

    /**
     * create list of 'x', 'y' - strings ...
     */
    private static String asSQLInClauseArguments(String ... perms) {
    	StringBuilder sb = new StringBuilder();
    	int count = 0;
    	// The separator is added only while count is below perms.length, so there is no trailing
    	// comma; for inputs "R" and "C" the result is 'R','C'. An empty input yields an empty
    	// string, which is not valid inside an SQL IN clause.
    	for(Object perm : perms) {
    		count += 1;
    		sb.append("'").append(perm).append("'");
    		if(count < perms.length) {
    			sb.append(",");
    		}
    	}
    	return sb.toString();
    }

	/**
	 * create in clause arguments of all sync permissions except
	 * NONE and UNDEFINED, like 'R','C'
	 */
	static String inClauseSyncPermissionRC() {
		List<FolderContentAccessBO.SyncPermission> all =
			Arrays.asList(FolderContentAccessBO.SyncPermission.values());
		// The capacity of all.size() - 1 is only an initial size; the list still grows if more
		// than one value passes the filter.
		List<FolderContentAccessBO.SyncPermission> hasAccess =
			new ArrayList<FolderContentAccessBO.SyncPermission>(all.size() - 1);
		for(FolderContentAccessBO.SyncPermission p : all) {
			// NONE and UNDEFINED are left out, so the generated IN clause matches only rows that
			// grant some sync permission.
			if(p.isEqual(FolderContentAccessBO.SyncPermission.NONE) ||
				p.isEqual(FolderContentAccessBO.SyncPermission.UNDEFINED)) {
				/* nothing to do - we skip */
			} else {
				hasAccess.add(p);
			}
		}
		List<String> codes = new ArrayList<String>(hasAccess.size());
		
		for(FolderContentAccessBO.SyncPermission p : hasAccess) {
			codes.add(p.getCodeString());
		}
		// Codes are concatenated into SQL text unescaped, so they must be plain codes without
		// quote characters.
		return asSQLInClauseArguments(codes.toArray(new String[] {}));
	}
	
    /**
     * Convert propagative type in persistent representation (Java Type) to 
     * persistent representation in a database (DB Type). In terms of the query
	 * model a boolean (Java Type) has to (DB Type) be represented by an int.
	 * 
     * @param propagativeJavaType
     *    the propagativeJavaType - we convert to the DB Type
     *    
	 * @return int that represents the boolean for the DB Type
	 */
	public static int convertPropagative(boolean propagativeJavaType) {
		// Writes 1 or 0, matching FOLDER_ACCESS_DEFAULT_PROPAGATION = 1 for the propagating case.
		return propagativeJavaType ? 1 : 0;
	}
	
    /**
     * Convert propagative type in persistent representation (DB Type) to 
     * boolean (Java Type)
     * 
     * @param propagativeDBType
     *    the propagativeDBType - we convert to the Java Type
     *    
	 * @return the boolean that represents the DB Type (int) in Java
	 */
	static boolean convertPropagative(int propagativeDBType) {
		// Only exactly 1 maps to true; 0 and any other stored value are read as false.
		return propagativeDBType == 1 ? true : false;
	}
	
    /**
     * Calculate the highest implicit folder permission from the set of 
     * implicitly evaluated folder permissions for several organizational units.
     * Reads all remaining records of the result set, starting with the
     * current one.
     */
    static void setMaxImplicitPermissions(ResultSet rs,
            FolderContentAccessDBO folder)
    throws SQLException {
    	/* we distinguish by enum type */
        Set<String> fpset = new HashSet<String>(4);
        // The sets collapse duplicate codes from several organizational units, so only the
        // distinct codes reach max(); the initial capacities are sizing hints only.
        Set<String> dpset = new HashSet<String>(3);
        Set<String> spset = new HashSet<String>(4);

        // Uses do/while because the caller must already have positioned rs on a valid row; the
        // current row is read before rs.next() is called. Calling this with rs before its first
        // row or past its last would fail on the first getString.
        do {
            fpset.add(rs.getString("folderpermission"));
            dpset.add(rs.getString(
            		"delegationpermission"));
            spset.add(rs.getString(
            		"syncpermission"));
        } while (rs.next());

		// set folder permission
        FolderContentAccessBO.FolderPermission maxfp =
        	FolderContentAccessBO.FolderPermission.max(fpset);
        // The implicit values are written here so that setEffectivePermissions can compare them
        // against the explicit ones afterwards; running that first would compare against stale
        // implicit values.
        folder.setImplicitFolderPermission(maxfp.getCodeString());

        // set delegation permission
        FolderContentAccessBO.DelegationPermission maxdp =
        	FolderContentAccessBO.DelegationPermission.max(dpset);
        folder.setImplicitDelegationPermission(
        	maxdp.getCodeString());

        // set sync permission
        FolderContentAccessBO.SyncPermission maxsp =
        	FolderContentAccessBO.SyncPermission.max(spset);
        folder.setImplicitSyncPermission(
        	maxsp.getCodeString());
    }

    /**
     * Internal delegate function - explicit direction
     */
    static void setEffectivePermissions(FolderContentAccessDBO folder) {
    	/*
         * set effective permissions - decide which one of them (explicit
         * or implicit) is the effective (higher) one
         */
    	setEffectiveFolderPermission(folder);
    	setEffectiveDelegationPermission(folder);
    	setEffectiveSyncPermission(folder);
    }
    
    /**
     * Sets the effective FolderPermission as the higher one of the
     * explicit and the implicit permission.
     */
    static void setEffectiveFolderPermission(FolderContentAccessDBO folder) {
            // getEnum is applied to both stored codes, so both explicit and implicit fields must
            // hold recognized codes before this runs.
            FolderContentAccessBO.FolderPermission e =
            	FolderContentAccessBO.FolderPermission.getEnum(
            	folder.getExplicitFolderPermission());
            FolderContentAccessBO.FolderPermission i =
            	FolderContentAccessBO.FolderPermission.getEnum(
            	folder.getImplicitFolderPermission());
            // On a tie the explicit value is kept; since the codes are equal, the result is the
            // same either way.
            if(e.isEqualOrGreater(i)) {
                folder.setFolderPermission(e.getCodeString());
            } else {
                folder.setFolderPermission(i.getCodeString());
            }
    }
    
    /**
     * Sets the effective DelegationPermission as the higher one of the
     * explicit and the implicit permission.
     */
    static void setEffectiveDelegationPermission(FolderContentAccessDBO folder) {
        FolderContentAccessBO.DelegationPermission e =
        	FolderContentAccessBO.DelegationPermission.getEnum(
        	folder.getExplicitDelegationPermission());
        FolderContentAccessBO.DelegationPermission i =
        	FolderContentAccessBO.DelegationPermission.getEnum(
        	folder.getImplicitDelegationPermission());
        if(e.isEqualOrGreaterThan(i)) {
            folder.setDelegationPermission(e.getCodeString());
        } else {
            folder.setDelegationPermission(i.getCodeString());
        }
    }
    
    /**
     * Sets the effective SyncPermission as the higher one of the
     * explicit and the implicit permission.
     */
    static void setEffectiveSyncPermission(FolderContentAccessDBO folder) {
        FolderContentAccessBO.SyncPermission e =
        	FolderContentAccessBO.SyncPermission.getEnum(
        	folder.getExplicitSyncPermission());
        FolderContentAccessBO.SyncPermission i =
        	FolderContentAccessBO.SyncPermission.getEnum(
		    folder.getImplicitSyncPermission());
        if(e.isEqualOrGreaterThan(i)) {
            folder.setSyncPermission(e.getCodeString());
        } else {
            folder.setSyncPermission(i.getCodeString());
        }
    }

    /**
     * Builds the codes of all values in the enumeration parameter:
     * the upper case and the lower case first character of each value.
     */
    public static <E extends Enum<E>> String[] getEnumCodes(Class<E> clazz) {
        List<String> codeValues = new ArrayList<String>();
        // Each constant contributes two entries, upper case then lower case of its first
        // character, so an enum with three values yields six codes. Constants that share a first
        // letter produce duplicate codes.
        for(E e : EnumSet.allOf(clazz)) {
            codeValues.add(String.valueOf(
                    e.toString().toUpperCase().charAt(0)));
            codeValues.add(String.valueOf(
                    e.toString().toLowerCase().charAt(0)));
        }
        return codeValues.toArray(new String[codeValues.size()]);
    }
}
