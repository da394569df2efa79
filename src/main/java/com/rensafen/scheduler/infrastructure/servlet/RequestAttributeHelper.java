/*
 * Keeps named values in one map stored under a single session attribute, rather than as separate
 * session attributes. The request overloads get the session with getSession(), which creates one
 * if none exists, and then call the session overloads. Each access to the map locks on the map
 * itself, so requests that share a session take turns.
 */
package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequestAttributeHelper {

    static final Versions VERSION_RequestAttributeHelper = Versions.register(RequestAttributeHelper.class,
            "(C) Copyright 2010-2015 Example Software Corp.", "$Id: RequestAttributeHelper.java 80333 2015-01-01 21:40:00Z devuser $");

    /**
     * Session attribute that holds the map; any non-Map value stored under it makes the casts
     * below throw ClassCastException.
     */
    private final static String DATA = "Attr-Data-920-Internal";

    public static void setAttribute(final HttpServletRequest request, final String fullName, final Object value) {
        final HttpSession session = request.getSession();
        setAttribute(session, fullName, value);
    }

    public static void setAttribute(final HttpSession session, final String fullName, final Object value) {
        Map data = (Map) session.getAttribute(DATA);
        // The map is created on the first write and then stays in the session, even after it is
        // emptied.
        if(data == null) {
            data = new HashMap();
            session.setAttribute(DATA, data);
        }
        synchronized (data) {
            data.put(fullName, value);
        }
    }

    /**
     * Even a read made through the request can create a session, because getSession() does so.
     */
    public static Object getAttribute(final HttpServletRequest request, final String fullName) {
        final HttpSession session = request.getSession();
        return getAttribute(session, fullName);
    }

    /**
     * Returns null both for an unknown name and for a name stored with a null value.
     */
    public static Object getAttribute(final HttpSession session, final String fullName) {
        final Map data = (Map) session.getAttribute(DATA);
        if(data != null) {
            synchronized (data) {
                return data.get(fullName);
            }
        }
        return null;
    }
    
    public static Object removeAttribute(final HttpServletRequest request, final String fullName) {
        final HttpSession session = request.getSession();
        return removeAttribute(session, fullName);
    }

    public static Object removeAttribute(final HttpSession session, final String fullName) {
        final Map data = (Map) session.getAttribute(DATA);
        if(data != null) {
            synchronized (data) {
                return data.remove(fullName);
            }
        }
        return null;
    }

    public static Enumeration getAttributeNames(final HttpServletRequest request) {
        final HttpSession session = request.getSession();
        return getAttributeNames(session);
    }
    
    public static Enumeration getAttributeNames(final HttpSession session) {
        final Map data = (Map) session.getAttribute(DATA);
        if(data != null) {
            // The enumeration is backed by the key set rather than a copy; null, not an empty
            // enumeration, is returned when nothing has been stored.
            synchronized (data) {
                final Set s = data.keySet();
                return Collections.enumeration(s);
            }
        }
        return null;
    }

}
