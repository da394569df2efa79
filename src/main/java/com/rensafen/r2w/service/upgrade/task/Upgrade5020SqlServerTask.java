package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.r2w.infrastructure.persistence.DatabaseDialect;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.wachabe.common.SystemConstants;

import java.util.List;

public class Upgrade5020SqlServerTask extends AbstractUpgradeTask implements RWUpgradeTask {


    // Upgrade command follows:

    private static final String alterTableVersion = "IF not Exists    (      SELECT *       FROM INFORMATION_SCHEMA.COLUMNS       WHERE TABLE_NAME = 'version'       AND(COLUMN_NAME = 'pubprofileid'       Or COLUMN_NAME = 'retention_qty'       Or COLUMN_NAME = 'generationlimit'       or COLUMN_NAME = 'retention_uom'       or COLUMN_NAME = 'primaryformat_id'       or COLUMN_NAME = 'expirationaction')     ) Begin alter table version add  pubprofileid int  null,  retention_qty int  null,  generationlimit int  null,  retention_uom char(3)  null,  primaryformat_id int default 1  null ,  expirationaction int  null end "
           + SystemConstants.LINE_SEPARATOR;

    /**
     * Gives each row a non-null value so the following NOT NULL alters succeed; rows with no
     * matching publication keep these values after updateTableVersionData.
     */
    private static final String updateTableVersion =
            "Update version set pubprofileid = 1 , retention_qty = 1 , generationlimit = 1 , retention_uom = '' , primaryformat_id = 1 ," +
                    "expirationaction = 1 " + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionPubProfile =
            "alter table version alter column pubprofileid int not null" + SystemConstants.LINE_SEPARATOR;

    private static final String altertableversionretention_qty =
            "alter table version alter column retention_qty int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversiongenerationlimit =
            "alter table version alter column generationlimit int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionretention_uom =
            "alter table version alter column retention_uom char(3) not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionprimaryformat_id =
            "alter table version alter column primaryformat_id int not null" + SystemConstants.LINE_SEPARATOR;
    private static final String altertableversionexpirationaction =
            "alter table version alter column expirationaction int not null" + SystemConstants.LINE_SEPARATOR;

    /**
     * Joins version to publication on publicationid. For example, a version with publicationid 4
     * takes all six values from publication 4, and a version with no match is left unchanged.
     */
    private static final String updateTableVersionData = "Update version set version.pubprofileid = publication.pubprofileid ,"
            + " version.retention_qty =  publication.retention_qty ,"
            + " version.generationlimit = publication.generationlimit "
            + ", version.retention_uom = publication.retention_uom "
            + ", version.primaryformat_id = publication.primaryformat_id "
            + ",version.expirationaction = publication.expirationaction " +
            "from version , publication "
            + "where version.publicationid = publication.id " + SystemConstants.LINE_SEPARATOR;

    /**
     * Order matters here: the columns must exist before the fill, and the fill must clear every
     * NULL before the NOT NULL alters run.
     */
    @Override
    public void addToCatalogCommands(List<Command> catalogCommands) {
        catalogCommands.add(new SQLCommand(alterTableVersion, false));
        catalogCommands.add(new SQLCommand(updateTableVersion, false));
        catalogCommands.add(new SQLCommand(altertableversionPubProfile, false));
        catalogCommands.add(new SQLCommand(altertableversionretention_qty, false));
        catalogCommands.add(new SQLCommand(altertableversiongenerationlimit, false));
        catalogCommands.add(new SQLCommand(altertableversionretention_uom, false));
        catalogCommands.add(new SQLCommand(altertableversionprimaryformat_id, false));
        catalogCommands.add(new SQLCommand(altertableversionexpirationaction, false));
        catalogCommands.add(new SQLCommand(updateTableVersionData, false));

    }

    @Override
    public void addToControlCommands(List<Command> controlCommands) {
        // No DB changes.
    }


    @Override
    public String getToVersion() {
        return "V5.0.2.0";
    }

    @Override
    public String getDialect() {
        return DatabaseDialect.SQLServer.getName();
    }


}
