package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.domain.dbo.CatalogDBO;
import com.rensafen.r2w.domain.dbo.MemberDBO;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.persistence.dao.MemberDAO;
import com.rensafen.r2w.persistence.manager.ManagerFactoryImpl;
import com.rensafen.r2w.service.upgrade.RWUpgradeDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Standalone upgrade step run through updateApproverActionItems; it queues no commands and reports
 * no version or dialect.
 */
public class Upgrade4606 extends AbstractUpgradeTask
{
    private static Logger                  logger = LoggerFactory.getRegisteredLogger(Upgrade4606.class, "(C) Copyright 2014 Example Vendor, Sampletown", "$Id$");

    @Override
    public String getDialect()
    {
        return null;
    }

    @Override
    public void addToControlCommands(List<Command> controlCommands)
    {
    }

    @Override
    public void addToCatalogCommands(List<Command> catalogCommands)
    {
    }

    @Override
    public String getToVersion()
    {
        return null;
    }
    
    /**
     * Runs the upgrade for 4.6.0.6.
     * 
     * - removes the group from action item pending on it
     * - creates new action item for all the members of the group
     * 
     * @param catalogConnections - catalog connections by catalog id to run upgrade in.
     * @return - if function runs successfully.
     */
    
    public boolean updateApproverActionItems(HashMap<Integer, R2WConnection> catalogConnections)
    {
        // This holds the result of the last insert or delete, and stays true when there is nothing
        // to convert; anyFailed records every earlier failure.
        boolean success = true;
        boolean anyFailed = false;
        
        // run for each catalog
        for (Integer catalogId : catalogConnections.keySet())
        {
            logger.debug("Running approver fix for catalog id: " + catalogId);
            CatalogDBO catalog = null;
            
            try
            {
                // A null catalog makes getName throw, and the catch below turns that into success
                // = false for this catalog.
                catalog = ManagerFactoryImpl.getInstance().getCatalogManager().getCatalogById(catalogId);
                logger.debug("Running approver fix for catalog : " + catalog.getName());

                R2WConnection catalogConnection = catalogConnections.get(catalogId);
                // retrieve all actionItems pending on group
                Map<Integer, Integer> infoMap = RWUpgradeDAO.identifyMemberIdAndAprvrruleIdForGroupInActionItem(catalogConnection);
                // The null check here covers only logging; a null map fails in the loop and is
                // caught below.
                logger.debug("Retrieved #records to be converted from action item pending on group to action item pending on users: " + ((infoMap != null) ? infoMap.size() : 0));
                for (Integer aprvrruleId : infoMap.keySet())
                {
                    int groupId = infoMap.get(aprvrruleId);

                    logger.debug("Group to be exploded : " + groupId);
                    List<MemberDBO> usersInGroup = MemberDAO.getMembersForGroup(catalogConnection, groupId, catalog);
                    boolean allInserted = true;

                    // insert records
                    for (MemberDBO anUser : usersInGroup)
                    {
                        int userId = anUser.getId();

                        logger.debug("insert group replace with user - aprvrruleId: " + aprvrruleId + " userId: " + userId + " for records with group Id: " + groupId);
                        // Each insert overwrites success; allInserted keeps the group row unless every
                        // member's insert succeeded.
                        success = RWUpgradeDAO.insertActionItemForUser(catalogConnection, userId, groupId, aprvrruleId);
                        allInserted = allInserted && success;
                    }
                    success = success && allInserted;
                    // delete old records
                    if (success)
                    {
                        logger.debug("deleting the group record - aprvrruleId: " + aprvrruleId + " group Id: " + groupId);
                        success = RWUpgradeDAO.deleteActionItemForGroup(catalogConnection, groupId, aprvrruleId);
                    }
                    anyFailed = anyFailed || !success;
                }
            }
            catch (Throwable t)
            {
                success = false;
                anyFailed = true;
                logger.error(t.getMessage(), t);
            }
        }

        return success && !anyFailed;
    }
}
