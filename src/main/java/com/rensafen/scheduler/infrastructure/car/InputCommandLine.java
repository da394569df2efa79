package com.rensafen.scheduler.infrastructure.car;

import com.rensafen.scheduler.infrastructure.commandline.ArgumentsParser;

import java.util.Iterator;

/** Wrapper class for selecting the options specified in the input
 * command line of the CAR-Tool.
 */
public class InputCommandLine extends ArgumentsParser
{
    /** Create a command line parser.
     *
     * @param newName        to use in error messages
     * @param newVersion     to use in usage message
     */
    public InputCommandLine(String newName, String newVersion)
    {
        super(newName, newVersion);
    }


    /** Lists the available commands with their descriptions. */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("Select:");
        // count starts at 1, so the first line break comes before the 2nd command and then before
        // every 3rd one: 2, 5, 8 and so on.
        int count = 1;

        Iterator<String> it = getCommandNames().iterator();
        while (it.hasNext())
        {
            if (count % 3 == 0)
            {
                buf.append("\n       ");
            }

            String cmdName = it.next();
            // This assumes getCommandByName returns a command for every name from getCommandNames.
            buf.append(" (").append(cmdName).append(") ").append(getCommandByName(cmdName).getDescription());
            count++;
        }
        return buf.toString();
    }

}
