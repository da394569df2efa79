/*
 * Runs one versioned database upgrade step against a control connection and a map of catalog
 * connections keyed by catalog id. doUpgrade builds the control and catalog command lists from
 * subclass hooks, filters them when a catalog is being added to an existing install, and logs both
 * lists. It then executes, in order, pre-SQL, the control commands, the catalog commands on every
 * catalog connection, and post-SQL, stopping at the first step that reports failure. Commands are
 * SQLCommand objects that run either as a plain Statement or, when they carry parameters, as a
 * PreparedStatement, and certain SQL errors are treated as success.
 */
package com.rensafen.r2w.service.upgrade.task;

import com.rensafen.database.R2WConnection;
import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.r2w.service.upgrade.RWUpgradeManager;
import com.rensafen.r2w.service.upgrade.RWUpgradeTask;
import com.rensafen.r2w.service.upgrade.RWUpgradeUtil;
import com.rensafen.r2w.util.StringUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Subclasses supply the target version string and fill the two command lists; every other step has
 * a default that a subclass may override.
 */
public abstract class AbstractUpgradeTask implements RWUpgradeTask
{
    @Override
    public boolean doUpgrade(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections, boolean addCatalogToExistingInstall)
    {
        // When a catalog is added to an existing install, runAllCommands is false, and only
        // commands whose isRunAlways() is true are kept.
        boolean runAllCommands = !addCatalogToExistingInstall;
        //Log that we are starting upgrades for this version
        RWUpgradeUtil.printToCommandsFile("Now upgrading to:"+this.getToVersion());
        
        boolean success = false;      
        List<Command> controlCommands = getControlCommands();
        
        //if this upgrade task needs to add any additional commands this is the best time to do it
		controlCommands = getAdditionalControlCommands(controlCommands, controlConnection, catalogConnections);
		//get the commands that should run based on upgrading an existing install or not
		controlCommands = getCommandsToRun(controlCommands, runAllCommands);
        // Guards against an override of getAdditionalControlCommands returning null, so the later
        // size() and isEmpty() calls have a list to work on.
        if(controlCommands == null)
		    controlCommands = new ArrayList<AbstractUpgradeTask.Command>();

		//just log the commands that we are going to execute
        RWUpgradeUtil.printToCommandsFile("Control commands size:"+controlCommands.size());
        RWUpgradeUtil.printInfoMessage("Total size of control commands:"+controlCommands.size());
        RWUpgradeUtil.printToCommandsFile(controlCommands);

        List<Command> catalogCommands = getCatalogCommands();
		//get the commands that should run based on upgrading an existing install or not
		catalogCommands = getCommandsToRun(catalogCommands, runAllCommands);
        //if this upgrade task needs to add any additional commands this is the best time to do it
		catalogCommands = getAdditionalCatalogCommands(catalogCommands, controlConnection, catalogConnections);

        if(catalogCommands == null)
            catalogCommands = new ArrayList<AbstractUpgradeTask.Command>();
        RWUpgradeUtil.printToCommandsFile("\n");
        RWUpgradeUtil.printToCommandsFile("Catalog commands size:"+catalogCommands.size());
        RWUpgradeUtil.printInfoMessage("Total size of catalog commands:"+catalogCommands.size());
        RWUpgradeUtil.printToCommandsFile(catalogCommands);
        RWUpgradeUtil.printInfoMessage("Executing pre sql upgrades...");
        // Both lists are logged before this call, so the commands file shows everything that was
        // planned even if pre-SQL then fails and nothing runs.
        success = executePreSQL(controlConnection, catalogConnections);
        if(success){
            RWUpgradeUtil.printInfoMessage("Executed pre sql upgrades successfully.");
            if(!controlCommands.isEmpty())
            {
                RWUpgradeUtil.printInfoMessage("Executing control commands...");
                // Control commands run before catalog commands; a failure here returns false, and
                // neither the catalog commands nor post-SQL run.
                success = executeControlCommands(controlConnection, catalogConnections, controlCommands, runAllCommands);
                if(!success){
                    RWUpgradeUtil.printInfoMessage("Executing control commands failed!!!");
                    return false;
                }else{
                    RWUpgradeUtil.printInfoMessage("Executed control commands successfully.");
                }
            }
            else
                RWUpgradeUtil.printInfoMessage("No control commands to execute");
            if(!catalogCommands.isEmpty())
            {
                RWUpgradeUtil.printInfoMessage("Executing catalog commands...");
                success = executeCatalogCommands(catalogConnections, catalogCommands, runAllCommands);
                if(!success){
                    RWUpgradeUtil.printInfoMessage("Executing catalog commands failed!!!");
                    return false;
                }else{
                    RWUpgradeUtil.printInfoMessage("Executed catalog commands successfully.");
                }
            }
            else
                RWUpgradeUtil.printInfoMessage("No catalog commands to execute");
            RWUpgradeUtil.printInfoMessage("Executing post sql upgrades...");
            // Post-SQL runs only after both command phases have succeeded or had nothing to run.
            success = executePostSQL(controlConnection, catalogConnections);
            if(success){
                RWUpgradeUtil.printInfoMessage("Executed post sql upgrades successfully.");
            }else{
                RWUpgradeUtil.printInfoMessage("Post sql upgrades failed!!!");
                return false;
            }
        }else{
            RWUpgradeUtil.printInfoMessage("Pre sql upgrades failed!!!");
            return false;
        }

        return true;
    }

    /**
     * Returns true for an empty list. Otherwise it runs each command against the control
     * connection in list order, passing the set of catalog ids, and stops at the first command
     * that returns false.
     */
    protected boolean executeControlCommands(R2WConnection conn, Map<Integer, R2WConnection> catalogConnections, List<Command> commands, boolean runAllCommands)
    {
        boolean success = false;
        if(commands == null || commands.size() == 0)
            success = true;

        for(Command command : commands)
        {
            success = command.executeOverCatalogs(conn, catalogConnections.keySet());
            if(!success)
                return false;
        }
        return success;
    }

    /**
     * Runs every command on one catalog before moving to the next. The first failure returns false
     * at once, so any catalogs not yet visited get none of the commands, while those already done
     * keep their changes. An empty map returns true.
     */
    protected boolean executeCatalogCommands(Map<Integer, R2WConnection> catalogConnections, List<Command> commands, boolean runAllCommands)
    {
        for(Integer catalogId : catalogConnections.keySet()){
            R2WConnection catalogConnection = catalogConnections.get(catalogId);
            RWUpgradeUtil.printInfoMessage("Executing catalog commands for catalog id "+catalogId);
            for(Command command : commands)
            {
                if(!command.execute(catalogConnection))
                    return false;
            }
        }
        return true;
    }

    public interface Command
    {
        /**
         * Controls whether or not this command is always executed.
         *
         * If true, this command will always be executed. If false, this command is skipped when a catalog
         * is being added to an existing install.
         *
         * @return if this command is always executed
         */
        boolean isRunAlways();

        boolean execute(R2WConnection connection);
        boolean executeOverCatalogs(R2WConnection connection, Set<Integer> catalogIds);
        String debugString();
    }

    /**
     * Holds the runAlways flag and chooses how SQL runs: with a non-empty parameter array it uses
     * executeSqlWithParams, otherwise executeSql.
     */
    abstract static class AbstractCommand implements Command
    {
        private boolean runAlways = true;

        protected AbstractCommand(boolean runAlways){
            this.runAlways = runAlways;
        }

        /**
         * A null or zero-length parameter array takes the plain Statement path, so SQL with '?'
         * placeholders needs at least one parameter to be bound.
         */
        protected boolean execute(R2WConnection connection, String sqlString, Object...parameters)
        {
            if(parameters != null && parameters.length > 0)
                return executeSqlWithParams(connection, sqlString, parameters);
            else
                return executeSql(connection, sqlString);
        }

        @Override
        public boolean isRunAlways() {
            return runAlways;
        }
    }

    /**
     * Declared as an inner, non-static class, so it can only be created with an enclosing upgrade
     * task instance.
     */
    protected class SQLCommand extends AbstractCommand
    {
        private String sql = null;
        private Object[] parameters = null;

        /**
         * Parameters are bound by position in the order given here, starting at index 1 of the
         * prepared statement.
         */
        public SQLCommand(String sql, boolean runAlways, Object...parameters)
        {
            super(runAlways);
            this.sql = sql;
            this.parameters = parameters;
        }

        @Override
        public boolean execute(R2WConnection connection)
        {
            return execute(connection, sql, parameters);
        }

        @Override
        public boolean executeOverCatalogs(R2WConnection connection, Set<Integer> catalogIds) {
            // If the normalised SQL contains either the catalogsettings or the globalcolumn insert
            // prefix, the statement runs once per catalog id with that id as its only bound
            // parameter, and the stored parameters are not used. For example, catalog ids {3, 7}
            // give two executions, binding 3 and then 7. Any other SQL runs once with its stored
            // parameters.
            if((StringUtil.replaceSpaceAndSpecialChars(sql).indexOf("insertintocatalogsettings(name,value,catalogid)values") > -1) ||
                    (StringUtil.replaceSpaceAndSpecialChars(sql).indexOf("insertintoglobalcolumn(catalogid,name,displayname,format)values") > -1)
               )
            {
                // Stops at the first catalog id whose insert fails; inserts already made for
                // earlier ids are left in place.
                for(Integer catalogId : catalogIds)
                {
                    if(!execute(connection, catalogId))
                        return false;
                }
            }else{
                return execute(connection, sql, parameters);
            }
            return true;
        }

        /**
         * Passing a single Integer as the varargs argument gives a one-element parameter array, so
         * this always takes the PreparedStatement path with the catalog id bound to the first
         * placeholder.
         */
        private boolean execute(R2WConnection connection, Integer catalogId)
        {
            RWUpgradeUtil.printInfoMessage("Per Catalog Command:"+sql);
            return execute(connection, sql, catalogId);
        }

        @Override
        public String debugString()
        {
            // Appends a semicolon so the logged commands can be read as a SQL script.
            return sql+";";
        }
    }

    /**
     * Default pre-upgrade hook; it returns true, so doUpgrade goes on to the command phases.
     */
    public boolean executePreSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections)
    {
        RWUpgradeUtil.printInfoMessage("No pre-sql code to execute.");
        return true;
    }

    /**
     * Builds a new list on each call and lets the subclass fill it through addToControlCommands.
     */
    final List<Command> getControlCommands()
    {
        List<Command> controlCommands = new ArrayList<AbstractUpgradeTask.Command>();
        addToControlCommands(controlCommands);
        return controlCommands;
    }

    /**
     * An override may return a different list or null; doUpgrade replaces null with an empty list.
     */
    public List<Command> getAdditionalControlCommands(List<Command> controlCommands, R2WConnection controlConnection,
            Map<Integer, R2WConnection> catalogConnections)
    {
        //override this to add a command to the list of control commands to be executed
        return controlCommands;
    }

    /**
     * Builds a new list on each call and lets the subclass fill it through addToCatalogCommands.
     */
    final List<Command> getCatalogCommands()
    {
        List<Command> catalogCommands = new ArrayList<>();
        addToCatalogCommands(catalogCommands);
        return catalogCommands;
    }

    /**
     * Receives the already filtered catalog list, so anything added here runs on every catalog
     * connection.
     */
    public List<Command> getAdditionalCatalogCommands(List<Command> catalogCommands, R2WConnection controlConnection,
                                                     Map<Integer, R2WConnection> catalogConnections)
    {
        //override this to add a command to the list of catalog commands to be executed
        return catalogCommands;
    }

	public abstract void addToControlCommands(List<Command> controlCommands);
	public abstract void addToCatalogCommands(List<Command> catalogCommands);

    /**
     * Runs the SQL with executeUpdate on a new Statement. If the statement cannot be created, it
     * logs an error and returns false without running the SQL.
     */
    protected static boolean executeSql(R2WConnection connection, String sqlString, Object...params)
    {
        Statement s;
        try{
            s = connection.createStatement();
        }catch(SQLException sqle){
            RWUpgradeUtil.printErrorMessage("Unable to create statement on connection:"+sqle.getMessage());
            return false;
        }

        RWUpgradeUtil.printInfoMessage("Command to be executed:"+sqlString);

        try{
            int count = s.executeUpdate(sqlString);
            RWUpgradeUtil.printInfoMessage("UpdateCount is: "+count);
            return true;
        }catch(SQLException sqle){
            // An SQLException that RWUpgradeManager.validateErrorMessage accepts counts as
            // success, so the upgrade goes on past that command.
            if(RWUpgradeManager.validateErrorMessage(sqle))
            {
                RWUpgradeUtil.printInfoMessage("Got SQLException but it is ok.");
                return true;
            }else{
                RWUpgradeUtil.printErrorMessage("Got unexpected SQLException:"+sqle.getMessage());
                return false;
            }
        }
    }

    /**
     * Binds each parameter by position (params[0] to index 1), adds it as a single batch entry and
     * runs the batch. Exceptions are handled as in executeSql.
     */
    public static boolean executeSqlWithParams(R2WConnection connection, String sqlString, Object...params)
    {
        int[] count = null;
        try(PreparedStatement statement = connection.prepareStatement(sqlString);)
        {
            RWUpgradeUtil.printInfoMessage("Command to be executed:"+sqlString);
            if(params != null && params.length > 0)
            {
                for(int i = 0; i < params.length; i++)
                {
                    statement.setObject(i + 1, params[i]);
                }
            }

            statement.addBatch();
            count = statement.executeBatch();
            // count holds one entry per batched parameter set; only one set is added, so this logs
            // the batch length, not the number of rows changed.
            RWUpgradeUtil.printInfoMessage("UpdateCount is: "+count.length);
            return true;
        }catch(SQLException sqle){
            if(RWUpgradeManager.validateErrorMessage(sqle))
            {
                RWUpgradeUtil.printInfoMessage("Got SQLException but it is ok.");
                return true;
            }else{
                RWUpgradeUtil.printErrorMessage("Got unexpected SQLException:"+sqle.getMessage());
                return false;
            }
        }
    }

    /**
     * Runs after the control and catalog commands; override to execute additional code.
     */
    public boolean executePostSQL(R2WConnection controlConnection, Map<Integer, R2WConnection> catalogConnections){
    	RWUpgradeUtil.printInfoMessage("No post-sql code to execute.");
        return true;
    }

	@Override
    public abstract String getToVersion();
	
	/**
	 * Converts the version string from getToVersion into a long through
	 * RWUpgradeUtil.getVersionAsLong, and passes on any RWUpgradeException it throws.
	 */
	@Override
	public long getToVersionLong() throws RWUpgradeException
	{
		return RWUpgradeUtil.getVersionAsLong(getToVersion());
	}

    /**
     * With runAlways true the same list is returned unchanged. Otherwise a new list keeps, in
     * their original order, only the commands whose isRunAlways() is true; for example, commands
     * A(true), B(false), C(true) become A, C.
     */
    private List<Command> getCommandsToRun(List<Command> commands, boolean runAlways)
    {
        if(runAlways)
            return commands;

        List<Command> returnCommands = new ArrayList<>();
        for(Command command : commands)
        {
            if(command.isRunAlways())
                returnCommands.add(command);
        }

        return returnCommands;
    }

    /**
     * Default role update; it does nothing and reports success.
     */
    @Override
    public boolean updateRoles(Map<Integer, R2WConnection> catalogConnections) {
        return true;
    }
}
