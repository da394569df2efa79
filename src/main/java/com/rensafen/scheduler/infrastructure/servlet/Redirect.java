/*
 * Static helpers that either send the client a redirect or forward the request inside the
 * application, logging the target at debug level.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.LoggerFactory;
import com.rensafen.scheduler.infrastructure.logging.api.Logger;
import com.rensafen.scheduler.infrastructure.net.HttpHelper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class Redirect {

    private static final Logger log  = LoggerFactory.getRegisteredLogger(Redirect.class, "(C) Copyright 2010-2015 Example Software Corp.", "$Id: Redirect.java 80333 2015-01-01 21:40:00Z devuser $");

    private Redirect() {}

    public static void send(HttpServletResponse response, String url) throws IOException {
        if(log.isDebugEnabled()) {
            log.debug("Redirecting to: " + url);
        }
        // Only a URL accepted by HttpHelper.validateResponseValue is sent; otherwise an error is
        // logged and the client gets 400 Bad Request.
        if(HttpHelper.validateResponseValue(url)) {
            response.sendRedirect(url);
        } else {
            log.error("No valid url");
            response.sendError(HttpServletResponse.SC_BAD_REQUEST);
        }
    }
    
    public static void forward(HttpServletRequest request, HttpServletResponse response, String path) throws ServletException, IOException {
        if(log.isDebugEnabled()) {
            log.debug("Forwarding internally to: " + path);
        }
        // The path is not checked here; forwarding after the response is committed makes the
        // servlet API throw IllegalStateException.
        request.getRequestDispatcher(path).forward(request, response);
    }
}
