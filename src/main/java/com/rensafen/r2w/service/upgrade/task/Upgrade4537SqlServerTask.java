package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;

import java.util.List;

public class Upgrade4537SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {

    /**
     * Each index statement looks up its name in sysindexes and runs CREATE INDEX only when no
     * index of that name exists, so running it again on an upgraded catalog does nothing.
     */
    private static final String NOTE_INDEX_1_CREATE = "IF NOT EXISTS (SELECT name FROM sysindexes WHERE name = 'noteVersionCrtDt') " +
            "CREATE INDEX noteVersionCrtDt ON note(versionid, createdate desc);";
    private static final String ATT_INDEX_1_CREATE = "IF NOT EXISTS (SELECT name FROM sysindexes WHERE name = 'attachmentsNoteCrtDt') " +
            "CREATE INDEX attachmentsNoteCrtDt ON attachments(noteid, createdate desc);";
    private static final String CMMT_INDEX_1_CREATE = "IF NOT EXISTS (SELECT name FROM sysindexes WHERE name = 'comment1Version') " +
            "CREATE INDEX comment1Version ON comment1(versionid);";
    private static final String VER_INDEX_1_CREATE = "IF NOT EXISTS (SELECT name FROM sysindexes WHERE name = 'versionPubidCrtDt') " +
            "CREATE INDEX versionPubidCrtDt ON version(publicationid, createdate desc, sequencenumber desc);";
    private static final String VER_INDEX_2_CREATE = "IF NOT EXISTS (SELECT name FROM sysindexes WHERE name = 'versionPubidExpDt') " +
            "CREATE INDEX versionPubidExpDt ON version(publicationid, expirationdate desc, sequencenumber desc);";
    
    /**
     * Copies every annotation row into note, mapping pagenum to pagenumber and effdate to
     * createdate. The versionid is the largest versionid among document rows whose id equals the
     * annotation's documentid, and is null when no document row matches.
     */
    private static final String CONVERT_NOTES = "INSERT into note (pagenumber, rownumber, documentid, versionid, note,createdate, memberid) select pagenum as pagenumber, rownumber, documentid," +
    		"(SELECT max(versionid) from document WHERE id = documentid) as versionid," +
    		"note, effdate as createdate, memberid from annotation";

    @Override
    public String getToVersion() {
        return "V4.5.3.7";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
    	catalogCommands.add(new SQLCommand(NOTE_INDEX_1_CREATE, true));
        catalogCommands.add(new SQLCommand(ATT_INDEX_1_CREATE, true));
        catalogCommands.add(new SQLCommand(CMMT_INDEX_1_CREATE, true));
        catalogCommands.add(new SQLCommand(VER_INDEX_1_CREATE, true));
        catalogCommands.add(new SQLCommand(VER_INDEX_2_CREATE, true));
        // Queued after the indexes, so the note index already exists when the copied rows arrive.
        catalogCommands.add(new SQLCommand(CONVERT_NOTES, true));
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
    }
}
