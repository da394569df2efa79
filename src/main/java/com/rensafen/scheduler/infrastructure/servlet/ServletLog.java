/*
 * Logs the init parameters of a servlet or a filter at a level the caller chooses, one name=value
 * line each, between start and end lines that name the servlet or filter. The two methods differ
 * only in the config type and the marker prefix.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.logging.enumeration.Level;

import java.util.Enumeration;

import javax.servlet.FilterConfig;
import javax.servlet.ServletConfig;

public final class ServletLog {

    /**
     * Example for a servlet named sched with one parameter mode=fast: "ServletConfig:sched:start",
     * "mode=fast", "ServletConfig:sched:end"; parameter order follows the container's enumeration.
     */
    public static void logServletConfig(final Logger log, final Level level, final ServletConfig servletConfig) {
        log.log(level, new StringBuffer("ServletConfig:")
                .append(servletConfig.getServletName())
                .append(":start")
                .toString());
        Enumeration e = servletConfig.getInitParameterNames();
        while(e.hasMoreElements()) {
            // Names come back as Strings from the servlet API; a missing value is printed as
            // "null" by StringBuffer.append.
            final String name = (String) e.nextElement();
            log.log(level, new StringBuffer(String.valueOf(name))
                    .append("=")
                    .append(servletConfig.getInitParameter(name))
                    .toString());
        }
        log.log(level, new StringBuffer("ServletConfig:")
                .append(servletConfig.getServletName())
                .append(":end")
                .toString());
    }

    public static void logFilterConfig(final Logger log, final Level level, final FilterConfig filterConfig) {
        log.log(level, new StringBuffer("FilterConfig:")
                .append(filterConfig.getFilterName())
                .append(":start")
                .toString());
        Enumeration e = filterConfig.getInitParameterNames();
        while(e.hasMoreElements()) {
            final String name = (String) e.nextElement();
            log.log(level, new StringBuffer(String.valueOf(name))
                    .append("=")
                    .append(filterConfig.getInitParameter(name))
                    .toString());
        }
        log.log(level, new StringBuffer("FilterConfig:")
                .append(filterConfig.getFilterName())
                .append(":end")
                .toString());
    }
}
