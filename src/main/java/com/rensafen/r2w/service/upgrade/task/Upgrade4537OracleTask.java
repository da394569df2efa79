package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4537OracleTask extends AbstractUpgradeTask implements
        RWUpgradeTask 
{

    /**
     * Column lists are passed through verbatim, so the desc keywords set the sort direction of
     * each key column.
     */
    private static final String NOTE_INDEX_1_CREATE = createIndex( "noteVersionCrtDt", "NOTE", "VERSIONID, CREATEDATE desc" );
    private static final String ATT_INDEX_1_CREATE = createIndex( "attachmentsNoteCrtDt", "ATTACHMENTS", "NOTEID, CREATEDATE desc" );
    private static final String CMMT_INDEX_1_CREATE = createIndex( "comment1Version", "COMMENT1", "VERSIONID" );
    private static final String VER_INDEX_1_CREATE = createIndex( "versionPubidCrtDt", "VERSION", "PUBLICATIONID, CREATEDATE desc, SEQUENCENUMBER desc" );
    private static final String VER_INDEX_2_CREATE = createIndex( "versionPubidExpDt", "VERSION", "EXPIRATIONDATE desc, SEQUENCENUMBER desc" );
    /**
     * Maps pagenum to pagenumber and effdate to createdate. versionid is the largest versionid of
     * the document rows whose id matches the annotation's documentid.
     */
    private static final String CONVERT_NOTES = "INSERT into note (pagenumber, rownumber, documentid, versionid, note," +
                                        "createdate, memberid) select pagenum as pagenumber, rownumber, documentid," +
                                            "(SELECT max(versionid) from document WHERE id = documentid) as versionid," +
                                        "note, effdate as createdate, memberid from annotation";

    public String getToVersion() {
        return "V4.5.3.7";
    }

    public String getDialect() {
        return DatabaseDialect.Oracle.getName();
    }

    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add( new SQLCommand(NOTE_INDEX_1_CREATE, true ));
        catalogCommands.add( new SQLCommand(ATT_INDEX_1_CREATE, true ));
        catalogCommands.add( new SQLCommand(CMMT_INDEX_1_CREATE, true ));
        catalogCommands.add( new SQLCommand(VER_INDEX_1_CREATE, true ));
        catalogCommands.add( new SQLCommand(VER_INDEX_2_CREATE, true ));
        catalogCommands.add( new SQLCommand(CONVERT_NOTES, true ));

    }

    public void addToControlCommands(List<Command> controlCommands) {

    }

    // PL/SQL block that creates the index only if no index of that name exists yet
    private static String createIndex(String indexName, String tableName, String columnName) {
        // user_indexes stores unquoted names in upper case, so the name is upper-cased for both
        // the lookup and the CREATE. The SELECT INTO raises no_data_found when there is no match,
        // which runs the CREATE; a match does nothing. For example, ("comment1Version",
        // "COMMENT1", "VERSIONID") yields CREATE INDEX COMMENT1VERSION ON COMMENT1(VERSIONID).
        return "DECLARE v_dummy NUMBER; " +
                        "BEGIN SELECT 1 INTO v_dummy FROM user_indexes WHERE index_name = '" + indexName.toUpperCase() + "'; EXCEPTION " +
                        "WHEN no_data_found THEN EXECUTE IMMEDIATE 'CREATE INDEX " + indexName.toUpperCase() +
                        " ON " + tableName + "(" + columnName + ") '; END; ";
    }

}
