/*
 * Reads and writes rows of the template table through prepared statements on a connection the
 * caller supplies, mapping each row to an EmailTemplateBO and back. Name lookups search the given
 * catalog first and fall back to system templates, which are stored with catalog id -1. Inserts
 * take a new id from the TEMPLATE sequence when the template's id is -1 or it is temporary.
 * getUniqueTemporaryName picks a free "temporaryN" name from the names getTemplates returns. Every
 * method logs a SQLException and rethrows it wrapped in RWDBSQLException.
 */
package com.rensafen.r2w.persistence.dao;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.core.sql.PreparedStatementLoggable;
import com.rensafen.r2w.domain.bo.EmailFormat;
import com.rensafen.r2w.domain.bo.EmailTemplateBO;
import com.rensafen.r2w.emailtemplate.EmailTemplateType;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.data.RWDBSQLException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.infrastructure.persistence.PersistenceHandlerFactory;
import com.rensafen.r2w.infrastructure.persistence.R2WSequenceGenerator;
import com.rensafen.r2w.infrastructure.persistence.api.PersistenceException;
import com.rensafen.r2w.infrastructure.persistence.api.SequenceAllocation;
import com.rensafen.wachabe.common.SystemConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EmailTemplateDAO
{
    private static final Logger logger = LoggerFactory.getRegisteredLogger(EmailTemplateDAO.class, "(C) Copyright 2016 Sample Software Company", "$Id$");
    /**
     * Passed to each PreparedStatementLoggable so its logging is tagged with this class.
     */
    private static final Class<EmailTemplateDAO> thisClass = EmailTemplateDAO.class;

    /**
     * Constants are listed in the table's column order, which the column-less insert and
     * prepareAddStatement rely on.
     */
    private interface TemplateTable
    {
        String NAME = "template";
        String COL_ID = "id";
        String COL_DEFAULT = "def";
        String COL_NAME = "name";
        String COL_TYPE = "type";
        String COL_LANGUAGE = "language";

        String COL_FORMAT = "format";
        String COL_SUBJECT = "subject";
        String COL_BODY = "body";
        String COL_CATALOG_ID = "catalogid";
        String COL_IS_TEMPORARY = "isTemporary";
    }

    /**
     * Filters out templates whose names begin with "Sync"; getTemplates uses this query.
     */
    private static final String GET_TEMPLATES_ORG = //
            "SELECT * FROM " + TemplateTable.NAME + " where "+TemplateTable.COL_NAME+" not like 'Sync%'";
    private static final String GET_TEMPLATES = //
            "SELECT * FROM " + TemplateTable.NAME;

    private static final String SELECT_TEMPLATE_BY_ID = //
            "SELECT * FROM " + TemplateTable.NAME + " where " + TemplateTable.COL_ID + " = ?";

    private static final String SELECT_TEMPLATE_BY_NAME = //
            "SELECT * FROM " + TemplateTable.NAME + " where " + TemplateTable.COL_NAME + " = ? and " + TemplateTable.COL_CATALOG_ID + " = ?";

    /**
     * Catalog id -1 marks system templates shared by all catalogs.
     */
    private static final String SELECT_SYSTEM_TEMPLATE_BY_NAME = //
            "SELECT * FROM " + TemplateTable.NAME + " where " + TemplateTable.COL_NAME + " = ? and " + TemplateTable.COL_CATALOG_ID + " = -1";

    /**
     * No column list is given, so the ten values bind by position in the table's column order: id,
     * def, name, type, language, format, subject, body, catalogid, isTemporary.
     */
    private static final String INSERT_INTO_TEMPLATE_DETAILS = //
            "insert into " + TemplateTable.NAME + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * Excludes the template's own id, so a template saved again under its unchanged name does not
     * count as a duplicate of itself.
     */
    private static final String IS_DUPLICATE = //
            "SELECT * FROM " + TemplateTable.NAME + " where " //
                    + TemplateTable.COL_ID + " != ? and " //
                    + TemplateTable.COL_NAME + " = ? and " //
                    + TemplateTable.COL_CATALOG_ID + " = ?";

    private static final String IS_LAST_OF_TYPE = //
            "SELECT * FROM " + TemplateTable.NAME + " where " //
                    + TemplateTable.COL_TYPE + " = ? and " //
                    + TemplateTable.COL_CATALOG_ID + " = ?";

    /**
     * The id is the tenth and last bind parameter, after the nine set columns.
     */
    private static final String UPDATE_TEMPLATE_DETAILS = //
            "update " + TemplateTable.NAME + " set " //
                    + TemplateTable.COL_DEFAULT + " = ?, " //
                    + TemplateTable.COL_NAME + " = ?, " //
                    + TemplateTable.COL_TYPE + " = ?, " //
                    + TemplateTable.COL_LANGUAGE + " = ?, " //
                    + TemplateTable.COL_FORMAT + " = ?, " //
                    + TemplateTable.COL_SUBJECT + " = ?, " //
                    + TemplateTable.COL_BODY + " = ?, " //
                    + TemplateTable.COL_CATALOG_ID + " = ?, " //
                    + TemplateTable.COL_IS_TEMPORARY + " = ? " //
                    + "where " + TemplateTable.COL_ID + " = ?";

    private static final String DELETE_TEMPLATES_FOR_CATALOG = //
            "delete from " + TemplateTable.NAME + " where " + TemplateTable.COL_CATALOG_ID + " = ?";

    /**
     * Both the catalog and the id must match, so a template from another catalog is left
     * untouched.
     */
    private static final String DELETE_TEMPLATE = //
            "delete from " + TemplateTable.NAME + " where " + TemplateTable.COL_CATALOG_ID + " = ? and " + TemplateTable.COL_ID + "= ?";


    /**
     * def is stored as text, and only "Yes" maps to true. The body is stored as bytes and decoded
     * as UTF-8.
     */
    private static void getEmailTemplateBOFromResultSet(ResultSet rs, EmailTemplateBO template) throws SQLException
    {
        template.setId(rs.getInt(TemplateTable.COL_ID));
        template.setName(rs.getString(TemplateTable.COL_NAME));
        template.setBody(stringFromBytes(rs.getBytes(TemplateTable.COL_BODY)));
        template.setCatalogId(rs.getInt(TemplateTable.COL_CATALOG_ID));
        template.setDefault(rs.getString(TemplateTable.COL_DEFAULT).equals("Yes"));
        template.setLanguage(rs.getString(TemplateTable.COL_LANGUAGE));
        template.setType(EmailTemplateType.get(rs.getString(TemplateTable.COL_TYPE)));
        template.setSubject(rs.getString(TemplateTable.COL_SUBJECT));
        template.setFormat(EmailFormat.fromString(rs.getString(TemplateTable.COL_FORMAT)));
        template.setIsTemporary(rs.getBoolean(TemplateTable.COL_IS_TEMPORARY));
    }

    /**
     * A null body column becomes an empty string, not null.
     */
    private static String stringFromBytes(byte[] bytes)
    {
        return bytes == null ? "" : new String(bytes, SystemConstants.UTF8_CHARSET);
    }

    /**
     * Returns null when no row has the id; only the first row is read.
     */
    public static EmailTemplateBO getTemplate(R2WConnection controlConn, int templateId) throws RWDBSQLException
    {
        EmailTemplateBO bo = new EmailTemplateBO();
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, SELECT_TEMPLATE_BY_ID))
            {
                ps.setInt(1, templateId);
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                {
                    getEmailTemplateBOFromResultSet(rs, bo);
                }
                else
                {
                    bo = null;
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getTemplate: ", e);
            throw new RWDBSQLException(e);
        }
        return bo;

    }

    /**
     * Tries the catalog first, then the system catalog. For example, name "Welcome" in catalog 5
     * with no matching row falls through to catalog -1. If that also misses, the result is null.
     */
    public static EmailTemplateBO getTemplate(R2WConnection controlConn, String templateName, int catalogId) throws RWDBSQLException
    {
        EmailTemplateBO bo = new EmailTemplateBO();
        try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, SELECT_TEMPLATE_BY_NAME))
        {
            ps.setString(1, templateName);
            ps.setInt(2, catalogId);
            ResultSet rs = ps.executeQuery();
            if (rs.next())
            {
                getEmailTemplateBOFromResultSet(rs, bo);
            }
            else
            {
                bo = null;
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getTemplate: ", e);
            throw new RWDBSQLException(e);
        }
        if ( bo != null )
        {
            return bo;
        }
        else
        {
            // Reached only after the catalog query returned no row; it runs as a separate
            // statement after the first one is closed.
            return getSystemTemplateByName(controlConn,templateName);
        }
    }

    /**
     * Same row handling as the id lookup, but fixed to catalog -1; null when no system template
     * has the name.
     */
    private static EmailTemplateBO getSystemTemplateByName(R2WConnection controlConn,String templateName) throws RWDBSQLException
    {
        EmailTemplateBO bo = new EmailTemplateBO();
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, SELECT_SYSTEM_TEMPLATE_BY_NAME))
            {
                ps.setString(1, templateName);
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                {
                    getEmailTemplateBOFromResultSet(rs, bo);
                }
                else
                {
                    bo = null;
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getTemplate: ", e);
            throw new RWDBSQLException(e);
        }
        return bo;
    }    

    /**
     * Looks up by the given template's id and returns a freshly read object; the argument itself
     * is not updated.
     */
    public static EmailTemplateBO getTemplate(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        EmailTemplateBO bo = new EmailTemplateBO();
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, SELECT_TEMPLATE_BY_ID))
            {
                ps.setInt(1, template.getId());
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                {
                    getEmailTemplateBOFromResultSet(rs, bo);
                }
                else
                {
                    bo = null;
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getTemplate: ", e);
            throw new RWDBSQLException(e);
        }
        return bo;

    }

    /**
     * Builds one BO per row; the result is an empty list, never null, when nothing matches.
     */
    public static List<EmailTemplateBO> getTemplates(R2WConnection controlConn) throws RWDBSQLException
    {
        List<EmailTemplateBO> templates = new ArrayList<EmailTemplateBO>();
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, GET_TEMPLATES_ORG))
            {
                ResultSet rs = ps.executeQuery();
                while (rs.next())
                {
                    EmailTemplateBO bo = new EmailTemplateBO();
                    getEmailTemplateBOFromResultSet(rs, bo);
                    templates.add(bo);
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in getTemplates: ", e);
            throw new RWDBSQLException(e);
        }
        return templates;
    }

    /**
     * Positions follow the table's column order. "Yes"/"No" mirror the parsing in
     * getEmailTemplateBOFromResultSet, and the body is encoded as UTF-8 bytes.
     */
    private static void prepareAddStatement(PreparedStatementLoggable ps, EmailTemplateBO emailTemplate) throws SQLException
    {
        ps.setInt(1, emailTemplate.getId());
        ps.setString(2, emailTemplate.isDefault() ? "Yes" : "No");
        ps.setString(3, emailTemplate.getName());
        ps.setString(4, emailTemplate.getType().getText());
        ps.setString(5, emailTemplate.getLanguage());
        ps.setString(6, emailTemplate.getFormat().toString());
        ps.setString(7, emailTemplate.getSubject());
        ps.setBytes(8, emailTemplate.getBody().getBytes(SystemConstants.UTF8_CHARSET));
        ps.setInt(9, emailTemplate.getCatalogId());
        ps.setBoolean(10, emailTemplate.isTemporary());
    }

    /**
     * Positions follow UPDATE_TEMPLATE_DETAILS, so the id goes last, at 10.
     */
    private static void prepareUpdateStatement(PreparedStatementLoggable ps, EmailTemplateBO emailTemplate) throws SQLException
    {
        ps.setString(1, emailTemplate.isDefault() ? "Yes" : "No");
        ps.setString(2, emailTemplate.getName());
        ps.setString(3, emailTemplate.getType().getText());
        ps.setString(4, emailTemplate.getLanguage());
        ps.setString(5, emailTemplate.getFormat().toString());
        ps.setString(6, emailTemplate.getSubject());
        ps.setBytes(7, emailTemplate.getBody().getBytes(SystemConstants.UTF8_CHARSET));
        ps.setInt(8, emailTemplate.getCatalogId());
        ps.setBoolean(9, emailTemplate.isTemporary());
        ps.setInt(10, emailTemplate.getId());
    }

    /**
     * 
     * @param controlConn
     * @param template
     * @return The new template with id set.
     * @throws RWDBSQLException
     */
    public static EmailTemplateBO addTemplate(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        try
        {
            try (final PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, INSERT_INTO_TEMPLATE_DETAILS))
            {
                int id = template.getId();
                // A template with id -1 gets a new id, and so does a temporary one even if it
                // already has an id. A non-temporary template with id 42 is inserted as 42. A
                // temporary one with id 42 receives the next sequence value.
                if ( template.getId() == -1 || template.isTemporary() )
                {
                    R2WSequenceGenerator sequenceGenerator = PersistenceHandlerFactory.getInstance().getDBHandler().getSequenceGenerator(controlConn);
                    // Allocates a block of one value, and only its first value is used.
                    SequenceAllocation sequence = sequenceGenerator.getSequenceValue(controlConn, R2WSequenceGenerator.Sequence.TEMPLATE, 1);
                    id = sequence.getFirstValue().intValue();
                }

                // The id is written into the caller's object before the insert, so it keeps the
                // new id even if executeUpdate then fails.
                template.setId(id);
                prepareAddStatement(ps, template);
                ps.executeUpdate();
                return template;
            }
        }
        catch (SQLException | R2WException | PersistenceException e)
        {
            logger.error("Error in addTemplate: ", e);
            throw new RWDBSQLException(e);
        }
    }
    
    /**
     * Names come from getTemplates, so they cover only templates whose names do not start with
     * "Sync". For example, with temporary0 and temporary1 taken, the loop tests those two and
     * returns temporary2.
     */
    public static String getUniqueTemporaryName(R2WConnection controlConn) throws RWDBSQLException
    {
	    HashSet<EmailTemplateBO> templates = new HashSet<>(getTemplates(controlConn));
	    HashSet<String> templateNames = new HashSet<>(templates.size());
	    for ( EmailTemplateBO template : templates)
	    {
	    	templateNames.add(template.getName());
	    }
	    int tempNum = 0;
	    // The postfix increment builds the name with 0 and leaves tempNum at 1 for the next
	    // attempt.
	    String newName = "temporary"+tempNum++;
	    while ( templateNames.contains(newName) ){
	    	newName = "temporary"+tempNum++;
	    }
	    return newName;
    }

    public static void updateTemplate(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, UPDATE_TEMPLATE_DETAILS))
            {
               prepareUpdateStatement(ps, template);
                ps.executeUpdate();
                getTemplate(controlConn, template);
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in updateTemplate: ", e);
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Returns true when at least one other template in the same catalog has the same name.
     */
    public static boolean isDuplicate(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        boolean isDuplicateTemplate = false;
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, IS_DUPLICATE))
            {
                ps.setInt(1, template.getId());
                ps.setString(2, template.getName());
                ps.setInt(3, template.getCatalogId());
                ResultSet rs = ps.executeQuery();
                if (rs.next())
                {
                    isDuplicateTemplate = true;
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in isDuplicate: ", e);
            throw new RWDBSQLException(e);
        }
        return isDuplicateTemplate;
    }

    /**
     * Deletes nothing, without error, when the id is not in the template's catalog.
     */
    public static void deleteTemplate(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, DELETE_TEMPLATE))
            {
                ps.setInt(1, template.getCatalogId());
                ps.setInt(2, template.getId());
                ps.executeUpdate();
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in deleteTemplate: ", e);
            throw new RWDBSQLException(e);
        }
    }

    /**
     * Removes every template of the catalog; passing -1 would target the system templates.
     */
    public static void deleteTemplatesForCatalog(R2WConnection controlConn, int catalogId) throws RWDBSQLException
    {
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, DELETE_TEMPLATES_FOR_CATALOG))
            {
                ps.setInt(1, catalogId);
                ps.executeUpdate();
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in deleteTemplate: ", e);
            throw new RWDBSQLException(e);
        }
    }

    /**
     * The template's own catalog is ignored; only system templates (catalog -1) of its type are
     * counted.
     */
    public static boolean isLastOfSystemType(R2WConnection controlConn, EmailTemplateBO template) throws RWDBSQLException
    {
        try
        {
            try (PreparedStatementLoggable ps = new PreparedStatementLoggable(thisClass, controlConn, IS_LAST_OF_TYPE))
            {
                ps.setString(1, template.getType().getText());
                ps.setInt(2, -1);
                ResultSet rs = ps.executeQuery();
                
                // True when at most one system template of this type exists
                rs.next();
                // Zero or one matching row leaves the second next() false, so the result is true.
                // Two or more rows make it true, so the result is false.
                return !rs.next();
            }
        }
        catch (SQLException e)
        {
            logger.error("Error in isLastOfType: ", e);
            throw new RWDBSQLException(e);
        }
    }
}
