/*
 * Routes text written or printed to it, such as the JavaMail debug trace, into a Logger at debug
 * level instead of into a real stream.
 */
package com.rensafen.r2w.sendemail;

import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.output.NullOutputStream;

/** Make the debug output of the mailSession go to the logger rather than System.out */
class PrintStreamLogger extends PrintStream {

    private Logger logger;

    PrintStreamLogger(Logger logger) {
        // The null stream absorbs any output that reaches PrintStream methods not overridden here.
        super(new NullOutputStream());
        this.logger = logger;
    }

    public void write(byte buf[]) throws IOException {
        logger.debug(new String(buf));
    }

    public void write(byte buf[], int off, int len) {
        String s = new String(buf, off, len);
        logger.debug(s);
    }

    public void print(String s) {
        logger.debug(s);
    }

    public void print(Object obj) {
        logger.debug(obj.toString());
    }

    public void println(String x) {
        logger.debug(x);
    }

}
