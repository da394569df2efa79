/*
 * Stores and reads LDAP source settings in the ldapsource table through a catalog connection that
 * each caller passes in. Every method prepares one statement, binds its parameters, and closes the
 * statement quietly in finally; any SQLException is wrapped in RWDBSQLException. Writes bind
 * values in the order set by setStatementValues, and reads map rows back with valueOf. The bind
 * password is encrypted on write and decrypted on read through the injected adapter. save picks
 * insert or update by id and then syncs member rows for the source's domain. Duplicate-key
 * failures are turned into named exceptions by matching constraint names in the error message.
 */
package com.rensafen.r2w.ldap.impl;

import com.rensafen.database.BaseDB;
import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateDomainException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicateNameException;
import com.rensafen.r2w.infrastructure.exception.service.LdapDuplicatePriorityException;
import com.rensafen.r2w.infrastructure.exception.service.LdapUniqueConstraintException;
import com.rensafen.r2w.infrastructure.exception.service.NotFoundException;
import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.ldap.api.LdapService;
import com.rensafen.r2w.ldap.api.LdapSourceBO;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.utility.DAOUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class LdapSourceDAO {

    /**
     * Handles the bind-password encryption in setStatementValues and the decryption in valueOf.
     */
    @Autowired
    private StaticMethodAdapter legacyAdapter;

    /**
     * Passed when the insert is prepared so the driver returns the new row's id, which insert
     * reads back into the business object.
     */
    private static final String[] GENERATED_KEY_COLUMNS = { "ID" };

    /**
     * Shared by INSERT and the selects: the order of these 18 columns must match the 18
     * placeholders in INSERT, the SET order in UPDATE and the bind order in setStatementValues, or
     * values land in the wrong columns.
     */
    private static final String NON_KEY_COLUMNS =
            " priority, enabled, name, domain, url, basedn, binddn, bindpassword, userobjectclass, groupobjectclass, " +
            "usersignonattr, userfullnameattr, useremailattr, groupnameattr, groupmemberattr, kerberosenabled, " +
            "kerberoskdc, kerberosrealm ";

    private static final String INSERT =
            String.format("insert into ldapsource (%s) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",NON_KEY_COLUMNS);

    /**
     * Binds the same 18 values as INSERT at parameters 1 to 18, so the row id takes parameter 19,
     * the index that setStatementValues returns.
     */
    private static final String UPDATE =
            "update ldapsource set priority=?, enabled=?, name=?, domain=?, url=?, basedn=?, binddn=?, bindpassword=?," +
            " userobjectclass=?, groupobjectclass=?, usersignonattr=?, userfullnameattr=?, useremailattr=?," +
            " groupnameattr=?, groupmemberattr=?, kerberosenabled=?, kerberoskdc=?, kerberosrealm=? where id = ?";

    private static final String UPDATE_ENABLED =
            "update ldapsource set enabled=? where id = ?";

    private static final String SELECT_BY_ID =
            String.format("select id, %s from ldapsource where id=?", NON_KEY_COLUMNS);

    private static final String SELECT_BY_DOMAIN =
            String.format("select id, %s from ldapsource where domain=?", NON_KEY_COLUMNS);

    private static final String DELETE_BY_ID =
            "delete from ldapsource where id=?";

    private static final String SELECT_ALL =
            String.format("select id, %s from ldapsource", NON_KEY_COLUMNS);

    /**
     * Read by isLdapEnabled; a single row with enabled=1 is enough for LDAP to count as on.
     */
    private static final String COUNT_ENABLED =
            "select count(*) as count from ldapsource where enabled=1";

    private static final String COUNT_NAME =
            "select count(name) as count from ldapsource where name=?";

    /**
     * Column alias used by both count queries; results are read by this label rather than by
     * position.
     */
    private static final String COUNT = "count";

    private static final String SELECT_MAX_PRIORITY =
            "select max(priority) as maxpriority from ldapsource";

    private static final String MAX_PRIORITY = "maxpriority";

    /**
     * The three constraint names are upper-cased and searched for in duplicate-key error messages
     * by checkUniqueConstraintViolation.
     */
    private static final String UQC_LDAPSOURCE_NAME = "uqc_ldapsource_name";

    private static final String UQC_LDAPSOURCE_DOMAIN = "uqc_ldapsource_domain";

    private static final String UQC_LDAPSOURCE_PRIORITY = "uqc_ldapsource_priority";

    /**
     * Returns true only when the count row comes back with 0; for example, if "Corp" is already
     * stored, the count is 1 and the result is false. If no row is returned, the result stays
     * false.
     */
    public boolean isUniqueName(R2WConnection catalogConnection, String ldapSourceName) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;

        boolean isUniqueName = false;

            try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, COUNT_NAME);
            ps.setString(1, ldapSourceName);

            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                int count = rs.getInt(COUNT);
                isUniqueName = count == 0;
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

        return isUniqueName;
    }

    /**
     * Deleting an id that has no row is not an error; executeUpdate simply affects zero rows.
     */
    public void delete(R2WConnection catalogConnection, int id) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;

        try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, DELETE_BY_ID);
            ps.setInt(1, id);
            ps.executeUpdate();

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }

    /**
     * Returns true when at least one source has its enabled column equal to 1.
     */
    public boolean isLdapEnabled(R2WConnection catalogConnection) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;

        boolean isLdapEnabled = false;

        try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, COUNT_ENABLED);
            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                int count = rs.getInt(COUNT);
                isLdapEnabled = (count > 0);
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

        return isLdapEnabled;
    }

    /**
     * Maps only the first matching row, and throws NotFoundException instead of returning null
     * when no row matches.
     */
    public LdapSourceBO find(R2WConnection catalogConnection, int id) throws RWDBSQLException, NotFoundException {

        PreparedStatementLoggable ps = null;

        LdapSourceBO result = null;

        try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, SELECT_BY_ID);
            ps.setInt(1, id);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                LdapSourceBO source = valueOf(rs);
                result = source;
            } else {
                throw new NotFoundException();
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

        return result;
    }

    /**
     * Looks up a source by exact domain match, maps the first row returned, and throws
     * NotFoundException when no row matches.
     */
    public LdapSourceBO find(R2WConnection catalogConnection, String domain) throws RWDBSQLException, NotFoundException {
        PreparedStatementLoggable ps = null;

        LdapSourceBO result = null;

        try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, SELECT_BY_DOMAIN);
            ps.setString(1, domain);

            ResultSet rs = ps.executeQuery();

            if (rs.next()) {
                LdapSourceBO source = valueOf(rs);
                result = source;
            } else {
                throw new NotFoundException();
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

        return result;
    }

    /**
     * Returns an empty list, never null, when the table is empty. The order is whatever the
     * database returns, because the query has no ORDER BY.
     */
    public List<LdapSourceBO> find(R2WConnection catalogConnection) throws RWDBSQLException  {

        PreparedStatement ps = null;

        List<LdapSourceBO> all = new ArrayList<>();

        try {
            ps = catalogConnection.prepareStatement(SELECT_ALL);

            ResultSet rs = ps.executeQuery();

            while (rs.next()) {
                LdapSourceBO source = valueOf(rs);
                all.add(source);
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }

        return all;
    }

    /**
     * An id of -1 marks a source that is not yet stored; insert writes the generated id back into
     * the object. Member rows for the domain are enabled or disabled to match only after the
     * insert or update succeeds, since any exception skips that call.
     */
    public void save(R2WConnection catalogConnection,  LdapSourceBO source) throws RWDBSQLException, LdapUniqueConstraintException {

        if (source.getId() == -1) {
            insert(catalogConnection, source);
        } else {
            update(catalogConnection, source);
        }

        MemberDAO.enableDisableMembersCorpMembers(catalogConnection, source.getEnabled(), source.getDomain());

    }

    /**
     * Saves the sources in list order and stops at the first exception; sources saved before it
     * have already been written on the connection.
     */
    public void save(R2WConnection catalogConnection,  List<LdapSourceBO> sourceList) throws RWDBSQLException, LdapUniqueConstraintException {

        for (LdapSourceBO source : sourceList) {
            save(catalogConnection, source);
        }
    }

    /**
     * Inserts a new row and sets the generated id on the source. If the driver returns no key row,
     * the source keeps its old id.
     */
    void insert(R2WConnection catalogConnection, LdapSourceBO source) throws RWDBSQLException, LdapUniqueConstraintException {

        PreparedStatementLoggable ps = null;
        ResultSet rs = null;

        try {

            ps = new PreparedStatementLoggable(getClass(), catalogConnection, INSERT, GENERATED_KEY_COLUMNS);

            setStatementValues(ps, source);

            ps.executeUpdate();

            rs = ps.getGeneratedKeys();
            if (rs.next()) {
                int id = rs.getInt(1);
                source.setId(id);
            }

        } catch (SQLException e) {
            // Throws a named duplicate exception when the constraint is recognised; otherwise
            // control falls through to the generic wrapper.
            checkUniqueConstraintViolation(catalogConnection.getDatabaseDialect(), e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }

    private void update(R2WConnection catalogConnection, LdapSourceBO source) throws RWDBSQLException, LdapUniqueConstraintException {

        PreparedStatementLoggable ps = null;

        try {

            ps = new PreparedStatementLoggable(getClass(), catalogConnection, UPDATE);

            // setStatementValues returns 19 after binding 18 values, so the id fills the WHERE
            // placeholder.
            int index = setStatementValues(ps, source);
            ps.setInt(index++, source.getId());
            ps.executeUpdate();

        } catch (SQLException e) {
            checkUniqueConstraintViolation(catalogConnection.getDatabaseDialect(), e);
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }

    /**
     * Acts only when the dialect classifies the error as a duplicate key. The message is
     * upper-cased and checked for name, then domain, then priority, so a message that names
     * several constraints reports the first. For example, a message containing
     * UQC_LDAPSOURCE_DOMAIN raises LdapDuplicateDomainException. If nothing matches, the method
     * returns normally.
     */
    private void checkUniqueConstraintViolation(DatabaseDialect dialect, SQLException e) throws LdapUniqueConstraintException {

        if (dialect.isDuplicateKeyException(e)) {
            String message = nullToBlank(e.getMessage()).toUpperCase();
            if (containsToken(message, UQC_LDAPSOURCE_NAME.toUpperCase())) {
                throw new LdapDuplicateNameException(e);
            }
            if (containsToken(message, UQC_LDAPSOURCE_DOMAIN.toUpperCase())) {
                throw new LdapDuplicateDomainException(e);
            }
            if (containsToken(message, UQC_LDAPSOURCE_PRIORITY.toUpperCase())) {
                throw new LdapDuplicatePriorityException(e);
            }
        }
    }

    /**
     * Keeps the later toUpperCase call from failing when the SQLException has no message.
     */
    private String nullToBlank(String s) {
        if (s == null) {
            return "";
        } else {
            return s;
        }
    }

    private boolean containsToken(String message, String token) {
        if (message == null) {
            return false;
        } else {
            return message.contains(token);
        }
    }

    /**
     * Changes only the enabled column and stores the enum's code. Unlike save, it does not update
     * the member rows.
     */
    void update(R2WConnection catalogConnection, int ldapSourceId, LdapService.EnabledFlag value) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;

        try {

            ps = new PreparedStatementLoggable(getClass(), catalogConnection, UPDATE_ENABLED);
            int index = 1;
            ps.setInt(index++, value.getCode());
            ps.setInt(index++, ldapSourceId);

            ps.executeUpdate();

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(ps);
        }
    }

    /**
     * Returns one more than the highest stored priority; for stored priorities 1, 2 and 5 it
     * returns 6. On an empty table max() yields SQL NULL, which getInt reads as 0, so the first
     * source gets priority 1.
     */
    int nextAvailablePriority(R2WConnection catalogConnection) throws RWDBSQLException {

        PreparedStatementLoggable ps = null;

        ResultSet rs = null;

        int maxpriority = 0;

        try {
            ps = new PreparedStatementLoggable(getClass(), catalogConnection, SELECT_MAX_PRIORITY);
            rs = ps.executeQuery();

            if (rs.next()) {
                maxpriority = rs.getInt(MAX_PRIORITY);
            }

        } catch (SQLException e) {
            throw new RWDBSQLException(e);
        } finally {
            BaseDB.quietClose(rs);
            BaseDB.quietClose(ps);
        }

        return maxpriority + 1;
    }

    /**
     * Binds the 18 NON_KEY_COLUMNS values starting at parameter 1 and returns the next free index,
     * 19. Boolean flags are stored as integers through DAOUtil.
     */
    private int setStatementValues(PreparedStatementLoggable ps, LdapSourceBO source) throws SQLException {

        int index = 1;
        ps.setInt(index++, source.getPriority());
        ps.setInt(index++, DAOUtil.convertToInt(source.isEnabled()));
        ps.setString(index++, source.getName());
        ps.setString(index++, source.getDomain());
        ps.setString(index++, source.getUrl());
        ps.setString(index++, source.getBaseDn());
        ps.setString(index++, source.getBindDn());
        // Only the encrypted form reaches the database; valueOf reverses this step when reading.
        String encryptedValue = legacyAdapter.encrypt(source.getBindPassword());
        ps.setString(index++, encryptedValue);
        ps.setString(index++, source.getUserObjectClass());
        ps.setString(index++, source.getGroupObjectClass());
        ps.setString(index++, source.getUserSignonAttribute());
        ps.setString(index++, source.getUserFullnameAttribute());
        ps.setString(index++, source.getUserEmailAttribute());
        ps.setString(index++, source.getGroupNameAttribute());
        ps.setString(index++, source.getGroupMemberAttribute());
        ps.setInt(index++, DAOUtil.convertToInt(source.isKerberosEnabled()));
        ps.setString(index++, source.getKerberosKdc());
        ps.setString(index++, source.getKerberosRealm());

        return index;
    }

    /**
     * Builds a source from the current row by column label. JDBC labels are case-insensitive, so
     * mixed-case names such as "baseDn" match the lower-case columns.
     */
    private LdapSourceBO valueOf(ResultSet rs) throws SQLException {
        LdapSourceBO source = new LdapSourceBO();
        source.setId(rs.getInt("id"));
        source.setPriority(rs.getInt("priority"));
        source.setEnabled(DAOUtil.convertToBoolean(rs.getInt("enabled")));
        source.setName(rs.getString("name"));
        source.setDomain(rs.getString("domain"));
        source.setUrl(rs.getString("url"));
        source.setBaseDn(rs.getString("baseDn"));
        source.setBindDn(rs.getString("bindDn"));
        String decryptedValue = legacyAdapter.decrypt(rs.getString("bindPassword"));
        source.setBindPassword(decryptedValue);
        source.setUserObjectClass(rs.getString("userObjectClass"));
        source.setGroupObjectClass(rs.getString("groupObjectClass"));
        source.setUserSignonAttribute(rs.getString("userSignonAttr"));
        source.setUserFullnameAttribute(rs.getString("userFullnameAttr"));
        source.setUserEmailAttribute(rs.getString("userEmailAttr"));
        source.setGroupNameAttribute(rs.getString("groupNameAttr"));
        source.setGroupMemberAttribute(rs.getString("groupMemberAttr"));
        source.setKerberosEnabled(DAOUtil.convertToBoolean(rs.getInt("kerberosEnabled")));
        source.setKerberosKdc(rs.getString("kerberosKdc"));
        source.setKerberosRealm(rs.getString("kerberosRealm"));

        return source;
    }
}
