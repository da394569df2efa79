/*
 * Logs a throwable's full detail at info level under a correlation id from ExceptionUtil and
 * returns only that id with the sanitized message, so the returned text can be matched to the log
 * entry.
 */
package com.rensafen.r2w.infrastructure.logging;

import com.rensafen.r2w.infrastructure.exception.ExceptionSanitizer;
import com.rensafen.r2w.infrastructure.exception.ExceptionUtil;

/**
 * Implementation of ExceptionSanitizer that logs the full exception and returns a sanitized message.
 */
public class DefaultExceptionLogger implements ExceptionSanitizer {

    /**
     * The logger :)
     */
    private static final com.rensafen.r2w.infrastructure.logging.api.Logger log = LoggerFactory
            .getRegisteredLogger(
                    DefaultExceptionLogger.class,
                    "(C) Copyright 2009-2015 Example Software Ltd.",
                    "$Id: DefaultExceptionLogger.java 80318 2015-01-01 15:44:34Z user2 $");

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionSanitizer#getMessageTrace(java.lang.Throwable)
     */
    @Override
    public String getMessageTrace(final Throwable t) {
        // The id is fetched once so the logged line and the returned string carry the same value.
        String corrid = ExceptionUtil.getCorrelationId();
        if (t != null) {
            log.info(corrid + ": " + t.getMessage() + '\n' + ExceptionUtil.getMessageTrace(t));
        } else {
            log.info(corrid + ": !!Throwable was null!!");
        }
        return corrid + ": " + ExceptionUtil.getSanitizedMessage(t);
    }

    /**
     * @see com.rensafen.r2w.infrastructure.exception.ExceptionSanitizer#getStackTrace(java.lang.Throwable)
     */
    @Override
    public String getStackTrace(final Throwable t) {
        String corrid = ExceptionUtil.getCorrelationId();
        if (t != null) {
            // Here the throwable itself is passed to the logger, leaving the stack trace output to
            // the logger, whereas getMessageTrace embeds ExceptionUtil's message trace in the
            // message text.
            log.info(corrid + ": " + t.getMessage(), t);
        } else {
            log.info(corrid + ": !!Throwable was null!!");
        }
        return corrid + ": " + ExceptionUtil.getSanitizedMessage(t);
    }
}
