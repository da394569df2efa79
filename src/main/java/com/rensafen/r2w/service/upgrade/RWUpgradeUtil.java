package com.rensafen.r2w.service.upgrade;

import com.rensafen.r2w.infrastructure.exception.service.RWUpgradeException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.upgrade.task.AbstractUpgradeTask;

import java.math.BigInteger;
import java.util.List;

public class RWUpgradeUtil {

    private static Logger logger = LoggerFactory.getRegisteredLogger(RWUpgradeUtil.class,
            "(C) Copyright 2014 Example Software Ltd., Sampletown, Exampleland",
            "$Id$");
    
    private static final int VERSION_SEGMENT_DIGITS     = 3;
    /**
     * Each segment takes three decimal digits, so the multiplier is 1000 and four segments fit
     * within 999999999999.
     */
    private static final long VERSION_SEGMENT_MULTIPLIER = BigInteger.TEN.pow(VERSION_SEGMENT_DIGITS).longValue();
    private static final int VERSION_SEGMENTS           = 4;

    /**
     * Returns the trimmed word after the first "-c" (any letter case), or null when there is no
     * "-c" or it is the last argument.
     */
    protected static String getCurrentVersionFromArguments(String args[]) {
        String currentVersion = null;

        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if (arg.equalsIgnoreCase("-c")) {
                if (i+1 < args.length) {
                    currentVersion = args[i+1];
                    currentVersion = currentVersion.trim();
                    break;
                }
            }
        }

        return currentVersion;
    }

    protected static String formatVersionString(String currentVersion) {
        String retVal = currentVersion;

        if (currentVersion == null) {
            return null;
        }

        //Check V
        retVal = currentVersion.toUpperCase();
        if (!retVal.startsWith("V")) {
            retVal = "V" + retVal;
        }

        // Strips every trailing '0' and '.', so "4.5.0" becomes "V4.5"; together with the
        // upper-casing above, this gives one form for labels written in different ways.
        while ((retVal.endsWith("0")) || (retVal.endsWith("."))) {
            retVal = retVal.substring(0, retVal.length()-1);
        }
        
    
        return retVal;
    }

    public static long getVersionAsLong(String version) throws RWUpgradeException {
       //Promote this to a long: strip off the V and combine the segments
        long           result  = 0;

        if (null == version || 0 == version.length())
            return 0;

        // Drops exactly the first character, whatever it is, so the input must carry a
        // one-character prefix such as "V".
        String   num    = version.substring("V".length());
        String[] digits = num.split("\\.");
        if (digits.length > VERSION_SEGMENTS)
        {
            String message = "Version number cannot have more than " + VERSION_SEGMENTS + " segments.";
            printErrorMessage(message);
            throw new RWUpgradeException(message); 
        }
        for (String digit : digits)
        {
            long   segVal;
            if (digit.length() > VERSION_SEGMENT_DIGITS)
            {
                String message = "Version number segments cannot be larger than " + VERSION_SEGMENT_DIGITS + " digits.";
                printErrorMessage(message);
                throw new RWUpgradeException(message); 
            }
            
            // Long.parseLong throws NumberFormatException for a segment that is empty or not
            // numeric.
            segVal = Long.parseLong(digit);
            
            result = result * VERSION_SEGMENT_MULTIPLIER;
            result += segVal;
        }
        //fill to VERSION_SEGMENTS
        for(int index = digits.length;index < VERSION_SEGMENTS;index++)
            result = result * VERSION_SEGMENT_MULTIPLIER;

        return result;
    }
    
    public static String getVersionAsString(long version) {
        String retVal = "";
        
        while (version > 0)
        {
            if (retVal.length() > 0)
            {
                retVal = "." + retVal;
            }
            retVal = Long.toString(version % VERSION_SEGMENT_MULTIPLIER) + retVal;
            version = version / VERSION_SEGMENT_MULTIPLIER;
        }
        
        if (retVal.length() == 0)
        {
            retVal = "0";
        }

        return "V" + retVal;
    }

    public static void printInfoMessage(String message)
    {
        logger.info(message);
    }
    
    public static void printErrorMessage(String message, Throwable t) {
        logger.error(message, t);
    }

    public static void printErrorMessage(String message) {
        logger.error(message);
    }

    public static void printToCommandsFile(String message) {
        logger.debug(message);
    }
    
    /**
     * Logs one debug line per command, in list order.
     */
    public static void printToCommandsFile(List<AbstractUpgradeTask.Command> commands)
    {
    	for (AbstractUpgradeTask.Command command : commands)
    	{    	
    		logger.debug(command.debugString());
    	}
    }

}
