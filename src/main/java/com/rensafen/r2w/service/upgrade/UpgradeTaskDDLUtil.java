package com.rensafen.r2w.service.upgrade;

import com.rensafen.wachabe.common.SystemConstants;

import java.util.ArrayList;
import java.util.List;

public class UpgradeTaskDDLUtil {

    public static class Oracle {
        /**
         * Creates a table only when it doesn't already exist.
         * Example:
         * <pre>
         * exec UpgradeTaskDDLUtil.Oracle.createTableIfNotExists("abc", 
         * "create table abc (id number not null, created timestamp not null, description varchar2(256))");"
         * </pre>
         * from within an upgrade task.
         * @param tableName the table to create.
         * @param createTableDDL ddl that creates the table.
         * @return the block of code to create a table, when not already created.
         */
        public static String createTableIfNotExists(String tableName, String createTableDDL) {
            // The table name is upper-cased because Oracle stores unquoted identifiers in upper
            // case in user_tables.
            String selectInto = "SELECT 1 INTO v_dummy FROM user_tables WHERE table_name = '" + tableName.toUpperCase() + "' ";
            // The DDL is wrapped in single quotes, with any quote inside it doubled so the
            // generated block stays valid.
            String quotedCreateTableDDL = "'" + createTableDDL.replace("'", "''") + "'";     
            // A SELECT INTO that finds no row raises no_data_found, and only that case runs the
            // CREATE; an existing table leaves the block doing nothing.
            return " DECLARE v_dummy NUMBER; BEGIN " + selectInto + "; EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE " + quotedCreateTableDDL + "; END; ";
        }
        /**
         * Creates a sequence only when it doesn't already exist.
         * Example:
         * <pre>
         * exec UpgradeTaskDDLUtil.Oracle.createSequenceIfNotExists("abc_id_seq");"
         * </pre>
         * from within an upgrade task.
         * @param sequenceName the sequence to create.
         * @return the block of code to create a sequence, when not already created.
         */
        public static String createSequenceIfNotExists(String sequenceName) {
            // Checks only sequences in the current schema, since all_sequences also lists
            // sequences the user can see in other schemas.
            return " DECLARE v_dummy NUMBER; BEGIN SELECT 1 INTO v_dummy FROM all_sequences WHERE sequence_name = '" + sequenceName.toUpperCase() + "' AND sequence_owner = SYS_CONTEXT('USERENV', 'CURRENT_SCHEMA'); EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE 'create sequence " + sequenceName.toUpperCase() + " start with 1 increment by 1 nomaxvalue'; END; "; 
        }
        /**
         * Returns the statement to create an id trigger.
         * @param tableName - the table for which the trigger is created.
         * @param triggerName - the name of the trigger
         * @param sequenceName - the index sequence
         * @return DDL to create an id trigger.  
         */
        public static String createIDTrigger(String tableName, String triggerName, String sequenceName) {
            // Fills NEW.ID from the sequence on every insert, so inserts need not supply an id.
            return ("CREATE OR REPLACE TRIGGER " + triggerName + " BEFORE INSERT ON " + tableName + " FOR EACH ROW BEGIN SELECT " + sequenceName + ".NEXTVAL INTO :NEW.ID FROM DUAL; END;");
        }
        /**
         * Creates an index only when it doesn't already exist.
         * Example:
         * <pre>
         * exec UpgradeTaskDDLUtil.Oracle.createIndexIfNotExists("somecontent_user_id_idx", 
         * "create index somecontent_user_id_idx on somecontent (userId)");
         * </pre>
         * @param indexName the index to create.
         * @param createIndexDDL ddl that creates the index.
         * @return the block of code to create an index, when not already created.  
         */
        public static String createIndexIfNotExists(String indexName, String createIndexDDL) {
            String selectInto = "SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = '" + indexName.toUpperCase() + "' ";
            String quotedDDL = "'" + createIndexDDL + "'";     
            return " DECLARE v_dummy NUMBER; BEGIN " + selectInto + "; EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE " + quotedDDL + "; END; ";
        }
        /**
         * Creates a constraint only when it doesn't already exist.
         * Example:
         * <pre>
         * exec UpgradeTaskDDLUtil.Oracle.createConstraintIfNotExists("abc_unq_login",
         * "alter table abc add constraint unique (abc_unq_login");"
         * </pre>
         * @param constraintName the constraint to create.
         * @param createConstraintDDL ddl that creates the constraint.
         * @return the block of code to create an constraint, when not already created.  
         */
        public static String createConstraintIfNotExists(String constraintName, String createConstraintDDL) {
            String selectInto = "SELECT 1 INTO v_dummy FROM USER_CONSTRAINTS WHERE CONSTRAINT_NAME = '" + constraintName.toUpperCase() + "' ";
            String quotedDDL = "'" + createConstraintDDL + "'";     
            return " DECLARE v_dummy NUMBER; BEGIN " + selectInto + "; EXCEPTION WHEN no_data_found THEN EXECUTE IMMEDIATE " + quotedDDL + "; END; ";
        }
        /**
         * Returns ddl to drop a constraint only when it exists.
         * @param constraintName the constraint to drop
         * @param tableName the table on which the constarint is defined.
         * @return ddl to drop a constraint only when it exists.
         */
        public static String dropConstraintIfExistsDDL(String tableName, String constraintName) {

            // The constraint name is matched exactly as given and is not upper-cased, unlike the
            // create helpers.
            return "DECLARE " 
                + "check_count INTEGER; " 
                + "BEGIN " 
                + "check_count :=0; " 
                + "SELECT COUNT(*) " 
                + "INTO check_count " 
                + "FROM user_constraints WHERE constraint_name='" + constraintName + "'; " 
                + "IF check_count > 0 THEN " 
                + "EXECUTE IMMEDIATE ' " 
                + "ALTER TABLE " + tableName +" " 
                + "DROP CONSTRAINT " + constraintName +"'; " 
                + "END IF; " 
                + "END;";            
        }        
        /**
         * @param tableName the table to drop.
         * @return block of code to drop the table.
         */
        public static String dropTableDDL(String tableName) {
            tableName = tableName.toUpperCase();
            // ORA-00942 (table does not exist) is ignored so the drop succeeds either way; every
            // other error is raised again.
            return "BEGIN EXECUTE IMMEDIATE 'DROP TABLE " + tableName + " CASCADE CONSTRAINTS'; EXCEPTION WHEN OTHERS THEN IF SQLCODE != -942 THEN RAISE; END IF; END;";        
        }        
    }
    /**
     * Helper functions for MS SQL Server
     */
    public static class SQLServer {
        
        public static String createTableIfNotExists(String tableName, String createTableDLL)
        {        
            // N'' makes the name literal Unicode; type 'U' limits the match to user tables.
            return " IF  NOT EXISTS (SELECT * FROM sys.tables WHERE name = N'" +
                    tableName + "' AND type = 'U') BEGIN " + createTableDLL + " END"; 
        }
        
        public static String createIndexIfNotExists(String tableName, String indexName, String createIndexDDL)
        {
            // Scoping by OBJECT_ID keeps an index with the same name on another table from
            // counting as a match.
            return "IF NOT EXISTS (SELECT * FROM sys.indexes WHERE name='" + 
                            indexName + "' AND object_id=OBJECT_ID('" + 
                            tableName + "')) BEGIN " + createIndexDDL + " END";                    
        }
        
        public static String createConstraintIfNotExists(String constraintName, String alterTableDDL)
        {
            // The match is on constraint name only, across all tables and schemas the view shows.
            return "IF NOT EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE CONSTRAINT_NAME='" +
                            constraintName + "') BEGIN " + alterTableDDL + " END";
            
        }

        /**
         * Returns ddl to drop a sql server table only when it exists.
         * 
         * @param tableName the table to drop.
         * @return ddl to drop the table only when it exists.
         */
        public static String dropTableIfExistsDDL(String tableName) {
            return "IF EXISTS (SELECT * FROM INFORMATION_SCHEMA.TABLES " +
                   "WHERE TABLE_NAME = '" + tableName + "') BEGIN DROP TABLE " +
                    tableName + " END ";
        }
        
        /**
         * SQL Server gives default constraints generated names, so the name is looked up by table
         * and column before the constraint is dropped.
         */
        public static String dropDefaultConstraints(String tableName, String columnName) {
            
            String CR = SystemConstants.LINE_SEPARATOR;
            StringBuilder sb = new StringBuilder();
            sb.append("declare @Command  nvarchar(1000)").append(CR);
            sb.append("select @Command = 'alter table " + tableName + " drop constraint ' + dc.name").append(CR);
            sb.append(" from sys.tables t").append(CR);
            sb.append("  join sys.default_constraints dc on dc.parent_object_id = t.object_id").append(CR);
            sb.append("  join sys.columns c on c.object_id = t.object_id and c.column_id = dc.parent_column_id").append(CR);
            sb.append(" where t.name = '" + tableName + "' and c.name = '" + columnName + "'").append(CR);
            // If no default constraint exists, @Command stays null and the execute does nothing.
            sb.append("execute (@Command)").append(CR);
            return sb.toString();
        }
    }
    
    /**
     * Returns a set of statements to create a table. 
     * @return a set of statements to create a table.
     */
    public static List<String> createTableDDL(String createTableDDL, String[] createIndexDDL, String[] createConstraintDDL) {
        List<String> commands = new ArrayList<String>();
        if (createTableDDL != null) {
            commands.add(createTableDDL);
        }
        for (String ddl : createIndexDDL) {
            commands.add(ddl);
        }
        if ((createConstraintDDL!=null) && (createConstraintDDL.length>0)) {
            for (String ddl : createConstraintDDL) {
                commands.add(ddl);
            }
        }
        return commands;
    }   
    
}
