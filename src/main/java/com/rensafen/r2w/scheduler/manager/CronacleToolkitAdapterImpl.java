/*
 * Runs scripts and queries against the Cronacle scheduler through short-lived tool connections and
 * turns scheduler failures into CronacleJobSchedulerException or CronacleScriptExecutionException.
 * Each public operation wraps its work in a CronacleAction and hands it to callCronacle.
 * callCronacle reads the URL and credentials, opens a connection, runs the action and retries only
 * on socket-caused failures. Script runs capture stdout and stderr into buffers. Any stderr text
 * counts as failure. runCronacleScriptWithReturnValue then parses stdout as XML to pull out a
 * single value.
 */
package com.rensafen.r2w.scheduler.manager;

import com.rensafen.r2w.infrastructure.exception.service.CronacleJobSchedulerException;
import com.rensafen.r2w.infrastructure.exception.service.CronacleScriptExecutionException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.api.tool.QueryException;
import com.rensafen.scheduler.api.tool.StringBufferOutputHandler;
import com.rensafen.scheduler.api.tool.ToolConnection;
import com.rensafen.scheduler.api.tool.ToolConnectionFactory;
import com.rensafen.scheduler.api.tool.ToolException;
import com.rensafen.scheduler.api.tool.ToolResultSet;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CronacleToolkitAdapterImpl implements CronacleToolkitAdapter {

    /**
     * Used as both username and password when no credentials setting is configured.
     */
    private static final String ADMIN = "admin";
    private static Logger logger = LoggerFactory.getRegisteredLogger(
            CronacleToolkitAdapterImpl.class,
            "(C) Copyright 2014, 2016 Example Software Ltd., Sampletown", "$Id$");

    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.scheduler.manager.CronacleToolkitAdapter#runCronacleScript(java.lang.StringBuffer)
     */
    @Override
    public void runCronacleScript( StringBuffer redwoodScript )
            throws CronacleJobSchedulerException, CronacleScriptExecutionException {

        runCronacleScript_( redwoodScript );
    }


    /**
     * Runs the script returning the return-value specified in the <code>&lt;return-value&;gt</code> tags of script output.
     * In a Groovy script, the return value can be set using a <code>return[]</code> statement.
     * @param redwoodScript
     * @return Script's return value.
     * @throws CronacleJobSchedulerException
     * @throws CronacleScriptExecutionException
     */
    @Override
    public String runCronacleScriptWithReturnValue( StringBuffer redwoodScript )
            throws CronacleJobSchedulerException, CronacleScriptExecutionException {

        // Stdout is known to have passed the stderr check, because runCronacleScript_ throws first
        // if the script wrote anything to stderr.
        String stdOut = runCronacleScript_( redwoodScript );

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder;
        try {
            // no DTDs or external entities in script output
            factory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
            factory.setXIncludeAware( false );
            factory.setExpandEntityReferences( false );
            builder = factory.newDocumentBuilder();
        } catch( ParserConfigurationException pce ) {
            throw new CronacleJobSchedulerException( "Could not create DocumentBuilder to parse script's standard out.", pce );
        }

        Document document;
        try {
            // The whole of stdout must be one well-formed XML document with a single root element.
            // Plain text around the tags makes parsing fail.
            document = builder.parse( new InputSource( new StringReader( stdOut ) ) );
        } catch( IOException ioe ) {
            throw new CronacleJobSchedulerException( "Could not parse script's standard out.", ioe );
        } catch( SAXException ioe ) {
            throw new CronacleJobSchedulerException( "Could not parse script's standard out.", ioe );
        }
        NodeList elements = document.getElementsByTagName( "return-value" );
        if( elements.getLength() == 0 ) {
            throw new CronacleJobSchedulerException( "Script did not provide a return value." );
        }
        // Only the first return-value element is used, and its text content includes the text of
        // any nested elements. For example, stdout of <out><return-value>42</return-value></out>
        // yields "42".
        return ((Element) elements.item( 0 )).getTextContent();
    }


    /**
     * Shared by both public script methods: it runs the script once through callCronacle and
     * returns the captured stdout.
     */
    private String runCronacleScript_( StringBuffer redwoodScript )
            throws CronacleJobSchedulerException, CronacleScriptExecutionException {

        final StringBufferOutputHandler stdOutOutputHandler = new StringBufferOutputHandler();
        final StringBufferOutputHandler stdErrOutputHandler = new StringBufferOutputHandler();
        // The script text is copied once, so every retry runs the same string.
        final String scriptToRun = redwoodScript.toString();
        callCronacle( new CronacleAction<Void>() {

            @Override
            public Void execute(ToolConnection tc) throws ToolException {

                // Both buffers are emptied at the start of each attempt, so output from a
                // socket-failed attempt is not mixed into the output of the retry.
                stdOutOutputHandler.getStringBuffer().setLength( 0 );
                stdErrOutputHandler.getStringBuffer().setLength( 0 );
                tc.executeScript( scriptToRun, stdOutOutputHandler, stdErrOutputHandler );
                // On success this action closes its own connection. callCronacle closes it only
                // when the action throws.
                tc.close();
                return null;
            }
        } );

        String stdOut = stdOutOutputHandler.getStringBuffer().toString();
        String stdErr = stdErrOutputHandler.getStringBuffer().toString();

        if( logger.isDebugEnabled() ) {
            logger.debug( "Script to run: " + scriptToRun );
            logger.debug( "Script returned STDOUT: " + stdOut );
            logger.debug( "Script returned STDERR: " + stdErr );
        }

        // Any non-empty stderr is a failure, even when stdout holds a result. The stderr text
        // becomes the exception message.
        if( !( stdErr == null || stdErr.length() <= 0 ) ) {
            throw new CronacleScriptExecutionException( stdErr );
        }
        return stdOut;
    }


    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.scheduler.manager.CronacleToolkitAdapter#quietClose(com.rensafen.scheduler.api.tool.ToolResultSet)
     */
    @Override
    public void quietClose( ToolResultSet rs ) {

        if( rs != null ) {
            rs.close();
        }
    }


    /*
     * (non-Javadoc)
     * @see com.rensafen.r2w.scheduler.manager.CronacleToolkitAdapter#executeCronacleQuery(java.lang.String)
     */
    @Override
    public ToolResultSet executeCronacleQuery( final String query ) throws CronacleJobSchedulerException {

        // The connection is not closed on success because the returned result set is handed to the
        // caller. The caller releases the result set with quietClose.
        return callCronacle( new CronacleAction<ToolResultSet>() {

            @Override
            public ToolResultSet execute(ToolConnection tc) throws ToolException, QueryException {

                return tc.executeQuery( query, null, null );
            }
        } );
    }


    /**
     * A unit of work run against a freshly opened ToolConnection. callCronacle owns opening the
     * connection and handling retries.
     */
    private interface CronacleAction<T> {

        T execute(ToolConnection tc) throws ToolException, QueryException;
    }


    /**
     * Makes up to 15 attempts. Only a failure whose direct cause is a SocketException is retried,
     * after a one-second pause. Any other failure is wrapped and thrown at once. If all 15
     * attempts fail on sockets, the last exception is kept as the cause of a "Max retries reached"
     * error.
     */
    private static <T> T callCronacle( CronacleAction<T> action ) throws CronacleJobSchedulerException {

        Throwable lastException = null;

        int max = 15;
        for( int i = 1; i <= max; i++ ) {

            try {
                // Fetched inside the loop, so each attempt rereads the URL and credentials from
                // settings.
                SchedulerIntegrationManager schedulerIntegrationManager = getSchedulerIntegrationManager();
                Map<String, String> credentials = schedulerIntegrationManager.getCronacleCredentials();
                String username = ADMIN;
                String password = ADMIN;
                int timeout = 60_000; // 60 seconds
                if( credentials != null ) { // credentials are null when no credentials setting is configured
                    username = credentials.get( "auto_user" );
                    password = credentials.get( "auto_password" );
                }

                // The connection timeout is 60000 ms per attempt.
                ToolConnection tc = ToolConnectionFactory.createConnection( schedulerIntegrationManager.getCronacleUrl(), username, "GLOBAL", password, timeout );
                // The flag tells the finally block whether the action completed. The connection is
                // closed here only on failure, because on success the action or the returned
                // result owns it.
                boolean done = false;
                try {
                    T result = action.execute( tc );
                    done = true;
                    return result;
                } finally {
                    // a failed attempt releases its connection before any retry
                    if( !done ) {
                        tc.close();
                    }
                }
            } catch( Exception e ) {
                lastException = e;

                // Only the immediate cause is checked. A SocketException thrown directly, or one
                // nested deeper, leads to the non-retry path.
                Throwable cause = e.getCause();
                // only retry if we have a socket exception
                if( cause instanceof SocketException ) {
                    if( i < max ) {
                        logger.warn( "Error connecting to scheduler, will retry in 1s..." );
                    }
                    try {
                        // The pause also happens after the 15th attempt, before the loop ends. An
                        // interrupt is only logged, and the retries continue.
                        Thread.sleep( 1000 );
                    } catch( InterruptedException ie ) {
                        logger.warn( "Sleep interrupted", ie );
                    }
                    continue;
                }
                throw new CronacleJobSchedulerException( e );
            }
        }

        throw new CronacleJobSchedulerException( new RuntimeException( "Max retries reached", lastException ).fillInStackTrace() );
    }


    /**
     * Returns a new SchedulerIntegrationManagerImpl on every call, as its getInstance shows.
     */
    protected static SchedulerIntegrationManager getSchedulerIntegrationManager() {

        return SchedulerIntegrationManagerImpl.getInstance();
    }

}
