/*
 * Picks the upgrade tasks for one database dialect and puts them in run order. The constructor
 * turns the from and to version strings into longs once, using RWUpgradeUtil. The first call to
 * getUpgradeTasks loads the task classes from UpgradeTaskUtil.getClasses and creates one instance
 * of each. It keeps those whose dialect matches, ignoring case, and whose target version fits the
 * chosen mode. The result is cached in a TreeSet ordered by TaskComparator, and later calls return
 * that same set.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class UpgradeTaskManager {
    private static Logger logger = LoggerFactory.getRegisteredLogger(UpgradeTaskManager.class,"(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland","$Id$");
    private SortedSet<RWUpgradeTask> upgradeTasks = null;
    private String fromVersion;
    private String toVersion;
    private long fromVersionLong;
    private long toVersionLong;
    private String dialect;

    /**
     * Version parsing happens here, so a version string that cannot be read fails at construction
     * with RWUpgradeException. pDialect must not be null, because loadTaskObjects calls
     * equalsIgnoreCase on it.
     */
    public UpgradeTaskManager(String pDialect,String pFromVersion, String pToVersion) throws RWUpgradeException {
        fromVersion = pFromVersion;
        toVersion = pToVersion;
        fromVersionLong=RWUpgradeUtil.getVersionAsLong(fromVersion);
        toVersionLong=RWUpgradeUtil.getVersionAsLong(toVersion);
        dialect = pDialect;
    }

    /**
     * The flag is used only on the call that loads the set; later calls return the cached set
     * whatever flag they pass.
     */
    public SortedSet<RWUpgradeTask> getUpgradeTasks(boolean addCatalogToExistingInstall) {
        if (upgradeTasks == null) {
            try {
                loadTaskObjects(addCatalogToExistingInstall);
            }
            catch (Throwable e){
                // Any failure while loading is logged and rethrown, and no partial set is kept.
                logger.error(e.getMessage(), e);
                upgradeTasks = null;
                // Catching Throwable wraps checked reflection errors in an unchecked exception.
                // Because the field is reset to null, the next call tries the whole load again.
                throw new IllegalStateException(e.getMessage(), e);
            }

        }
        return upgradeTasks;
    }


    private void loadTaskObjects(boolean addCatalogToExistingInstall)
    throws ClassNotFoundException, IllegalAccessException, InstantiationException, RWUpgradeException
    {
        RWUpgradeUtil.printInfoMessage("Dynamically loading Tasks in package:"+UpgradeTaskUtil.TASK_PACKAGE);
        List<Class<? extends RWUpgradeTask>> allTasksList=UpgradeTaskUtil.getClasses();
        // Tasks are ordered by target version, so they run from oldest to newest. Tasks with the
        // same target version are ordered by class name, so all of them are kept.
        upgradeTasks=new TreeSet<RWUpgradeTask>(new TaskComparator());
        RWUpgradeUtil.printInfoMessage("Filtering loaded tasks to see which need to be executed...");
        if (addCatalogToExistingInstall == true) {
            // if user chooses to add metadata catalog to an existing install, all versions >= 4.5.1 should apply.
              for (Class<?extends RWUpgradeTask> theClass : allTasksList) {
                     RWUpgradeTask task=theClass.newInstance();
                  // In this mode the constructor's from and to versions play no part. Every
                  // matching task at or above the threshold is included, even one newer than
                  // toVersion.
                  if(task.getToVersionLong()>= RWUpgradeUtil.getVersionAsLong("V4.5.1") && dialect.equalsIgnoreCase(task.getDialect())) {
                      if(dialect.equalsIgnoreCase(task.getDialect())) {
                        RWUpgradeUtil.printInfoMessage("To be executed:" + task.getClass().getName());
                        upgradeTasks.add(task);
                      }
                  }
              }
        }else {
            //upgrade from the given from version to the given to version
            for(Class<? extends RWUpgradeTask>theClass:allTasksList){
                RWUpgradeTask task=theClass.newInstance();
                // The range is open at the bottom and closed at the top. With from=100 and to=200
                // as longs, tasks targeting 150 and 200 are kept, and a task targeting 100 is not.
                if(task.getToVersionLong()> fromVersionLong && task.getToVersionLong()<=toVersionLong){
                    if(dialect.equalsIgnoreCase(task.getDialect())) {
                        RWUpgradeUtil.printInfoMessage("To be executed:" + task.getClass().getName());
                        upgradeTasks.add(task);
                    }
                }
            }
        }

        RWUpgradeUtil.printInfoMessage("Total upgrade tasks to be executed:"+upgradeTasks.size());
    }

    /**
     * Orders tasks by getToVersionLong first and then by fully qualified class name.
     */
    private class TaskComparator implements Comparator<RWUpgradeTask>{

        @Override
        public int compare(RWUpgradeTask o1, RWUpgradeTask o2) {
            try {
                if(o1.getToVersionLong()<o2.getToVersionLong()){
                    return -1;
                }else if(o1.getToVersionLong()<=o2.getToVersionLong()){
                    return o1.getClass().getName().compareTo(o2.getClass().getName());
                }else {
                    return 1;
                }
            }
            catch (RWUpgradeException e) {
                return 0;
            }
        }
    }
}
