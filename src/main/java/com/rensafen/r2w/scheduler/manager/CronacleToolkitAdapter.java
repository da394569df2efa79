package com.rensafen.r2w.scheduler.manager;

import com.rensafen.r2w.infrastructure.exception.service.CronacleJobSchedulerException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleScriptExecutionException;
import com.rensafen.scheduler.api.tool.ToolResultSet;

/**
 * Wraps script and query calls against the scheduler's tool connection behind checked exceptions.
 */
public interface CronacleToolkitAdapter {

    /**
     * Runs the script and discards its standard out; any text on standard error makes the run fail
     * with a CronacleScriptExecutionException.
     */
    public void runCronacleScript( StringBuffer redwoodScript ) throws CronacleJobSchedulerException, CronacleScriptExecutionException;

    /**
     * Runs the script returning the return-value specified in the <code>&lt;return-value&;gt</code> tags of script output.
     * In a Groovy script, the return value can be set using a <code>return[]</code> statement.
     * @param redwoodScript
     * @return Script's return value.
     * @throws CronacleJobSchedulerException
     * @throws CronacleScriptExecutionException
     */
    public String runCronacleScriptWithReturnValue( StringBuffer redwoodScript ) throws CronacleJobSchedulerException, CronacleScriptExecutionException;

    /**
     * Quietly closes the result set; NEVER COMMITS or ROLLS BACK, so you had better use SELECT queries
     * @param rs
     */
    public void quietClose( ToolResultSet rs );

    /**
     * The returned result set is left open; callers must release it through quietClose.
     */
    public ToolResultSet executeCronacleQuery( String query ) throws CronacleJobSchedulerException;

}
