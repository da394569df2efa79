/*
 * Finds upgrade task classes by a naming rule, not by scanning the package. For each public field
 * of RWUpgradeTask whose name starts with "V_", the digits in the name are joined into a version.
 * From that version it builds the name of one SQL Server class and one Oracle class, loads each
 * with Class.forName, and keeps those that directly implement RWUpgradeTask.
 * getMaxSupportedVersion goes through the same list and creates each task to find the highest
 * target version for one dialect.
 */
package com.rensafen.r2w.service.upgrade;

import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UpgradeTaskUtil {

    public static final String TASK_PACKAGE = "com.rensafen.r2w.service.upgrade.task";
    private static final String TASK_INTERFACE = "com.rensafen.r2w.service.upgrade.RWUpgradeTask";
    private static final String TASK_CLASS_PREFIX = "Upgrade";
    private static final String ORACLE_TASK_CLASS_SUFFIX = "OracleTask";
    private static final String SQL_SERVER_TASK_CLASS_SUFFIX = "SqlServerTask";
    /**
     * Utility method to get the task classes in the package "com.rensafen.r2w.service.upgrade.task" and return them as a List<Class<?extends RWUpgradeTask>>.
     * For every V_ field of RWUpgradeTask, the SQL Server and the Oracle task class of that version are loaded.
     */

     public static List<Class<? extends RWUpgradeTask>> getClasses()
    throws ClassNotFoundException
    {
        // Class.getFields returns fields in no set order, so this list is unordered;
        // UpgradeTaskManager sorts the tasks afterwards.
        List<Class<? extends RWUpgradeTask>> classes = new ArrayList<>();

        //use reflection to get all static interface fields from RWUpgradeTask.class.
        Field[] fields=RWUpgradeTask.class.getFields();

        String taskVersion=null;
        boolean isOracle=false;

        for(Field field:fields){
            String fieldName=field.getName();
            if(fieldName.startsWith("V_")){ // i.e. this is a upgrade task version
                // Every non-digit character is removed, so a field named V_4_5_1 gives "451".
                taskVersion=fieldName.replaceAll("[^\\d]","");

                //Find a class with that version number and SQL Server suffix
                isOracle=false;
                String ssClassName=buildClassName(taskVersion,isOracle);
                RWUpgradeUtil.printInfoMessage("Expecting to find:"+ssClassName);
                // Each V_ field needs both task classes. If either class is missing,
                // ClassNotFoundException ends the whole lookup and no partial list is returned.
                Class<?> theClass1 = Class.forName(ssClassName);
                RWUpgradeUtil.printInfoMessage("Found class:"+ssClassName);
                //check if that class implements the interface RWUpgradeTask
                if(isClassUpgradeTask(theClass1)){
                    RWUpgradeUtil.printInfoMessage("Class implements RWUpgradeTask:"+ssClassName);
                    // asSubclass only narrows the Class type and creates no instance. It succeeds
                    // because the interface check above has passed.
                    classes.add(theClass1.asSubclass(RWUpgradeTask.class));
                }
                else{
                    RWUpgradeUtil.printInfoMessage("Class does not implement RWUpgradeTask:"+ssClassName);
                }

                //Now lookup Oracle...
                isOracle=true;
                String oracleClassName=buildClassName(taskVersion,isOracle);
                RWUpgradeUtil.printInfoMessage("Expecting to find:"+oracleClassName);
                theClass1 = Class.forName(oracleClassName);
                RWUpgradeUtil.printInfoMessage("Found class:"+oracleClassName);
                //check if that class implements the interface RWUpgradeTask
                if(isClassUpgradeTask(theClass1)){
                    RWUpgradeUtil.printInfoMessage("Class implements RWUpgradeTask:"+oracleClassName);
                    classes.add(theClass1.asSubclass(RWUpgradeTask.class));
                }
                else{
                    RWUpgradeUtil.printInfoMessage("Class does not implement RWUpgradeTask:"+oracleClassName);
                }
            }
        }
        return classes;
    }

    private static String buildClassName(String version,boolean isOracle){
        // For version "451" and isOracle=true, this gives
        // com.rensafen.r2w.service.upgrade.task.Upgrade451OracleTask.
        return TASK_PACKAGE+"."+TASK_CLASS_PREFIX+version+(isOracle?ORACLE_TASK_CLASS_SUFFIX:SQL_SERVER_TASK_CLASS_SUFFIX);
    }

    private static boolean isClassUpgradeTask(Class<?> theClass){
        // checks the directly implemented interfaces only
        Class<?>[] intfs = theClass.getInterfaces();
        // getInterfaces gives an empty array for a class with no direct interfaces, so such a
        // class falls through to false.
        boolean isTask=false;
        if (theClass.getInterfaces()!=null){
            for (Class<?> intf : intfs) {
                if (intf.getName().equals(TASK_INTERFACE)) {
                    return  true;
                }
            }
        }
        return isTask;
    }

    /**
     * Each class must have an accessible no-argument constructor, because one instance of each is
     * created to read its dialect and target version.
     */
    public static long getMaxSupportedVersion(String dialect)
    throws RWUpgradeException {
        RWUpgradeTask task;
        // Starting at Long.MIN_VALUE means the first task of the matching dialect always replaces
        // the start value.
        long retVal=Long.MIN_VALUE;
        try {
            for(Class<? extends RWUpgradeTask> theClass :getClasses()){
                task=theClass.newInstance();
                if(task.getToVersionLong()>retVal && dialect.equalsIgnoreCase(task.getDialect())){
                    retVal=task.getToVersionLong();
                }
            }

        } catch (InstantiationException e) {
            RWUpgradeUtil.printErrorMessage(e.getLocalizedMessage());
            throw new RWUpgradeException(e);
        } catch (IllegalAccessException e) {
            RWUpgradeUtil.printErrorMessage(e.getLocalizedMessage());
            throw new RWUpgradeException(e);
        } catch (ClassNotFoundException e){
            RWUpgradeUtil.printErrorMessage(e.getLocalizedMessage());
            throw new RWUpgradeException(e);
        }
        // When no task matches the dialect, the result would stay at Long.MIN_VALUE, and 0 is
        // returned instead.
        if (retVal<0){
            retVal=0;
        }
        return retVal;
    }

}
