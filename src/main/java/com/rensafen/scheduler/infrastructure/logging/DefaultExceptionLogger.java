/*
 * Logs details of a throwable at info level, tagged with a correlation id from ExceptionUtil, and
 * returns only that id plus ExceptionUtil's sanitized message. The caller gets the short form,
 * while the full detail goes only to this class's logger. getMessageTrace logs ExceptionUtil's
 * message trace as text. getStackTrace passes the throwable itself to the logger. A null throwable
 * logs a fixed marker line instead.
 */
package com.rensafen.scheduler.infrastructure.logging;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.util.ExceptionSanitizer;
import com.rensafen.scheduler.infrastructure.util.ExceptionUtil;

public class DefaultExceptionLogger implements ExceptionSanitizer {

    private static final Logger log = LoggerFactory.getRegisteredLogger(DefaultExceptionLogger.class,
            "(C) Copyright Example Vendor, Example City",
            "$Id: DefaultExceptionLogger.java 0 example $");

    /**
     * The id is fetched once, so the logged line and the returned string carry the same value;
     * String.valueOf turns a null id into "null".
     */
    public String getMessageTrace(Throwable t) {
        String corrid = ExceptionUtil.getCorrelationId();
        if (t != null) {
            log.info(new StringBuffer(String.valueOf(corrid))
                    .append(": ")
                    .append(t.getMessage())
                    .append("\n")
                    .append(ExceptionUtil.getMessageTrace(t))
                    .toString());
        } else {
            log.info(new StringBuffer(String.valueOf(corrid)).append(": !!Throwable was null!!").toString());
        }
        // The return value is built the same way whether or not t was null.
        return new StringBuffer(String.valueOf(corrid)).append(": ").append(ExceptionUtil.getSanitizedMessage(t)).toString();
    }

    /**
     * Unlike getMessageTrace, the throwable is handed to log.info itself, so the logger prints its
     * stack trace.
     */
    public String getStackTrace(Throwable t) {
        String corrid = ExceptionUtil.getCorrelationId();
        if (t != null) {
            log.info( new StringBuffer(String.valueOf(corrid))
                    .append(": ").append(t.getMessage()).toString(), t);
        } else {
            log.info(new StringBuffer(String.valueOf(corrid)).append(": !!Throwable was null!!").toString());
        }
        return new StringBuffer(String.valueOf(corrid)).append(": ").append(ExceptionUtil.getSanitizedMessage(t)).toString();
    }

}
