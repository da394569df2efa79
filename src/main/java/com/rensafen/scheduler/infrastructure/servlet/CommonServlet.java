package com.rensafen.scheduler.infrastructure.servlet;

import com.rensafen.scheduler.infrastructure.logging.Versions;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CommonServlet extends HttpServlet {

	private static final long serialVersionUID = 1870266093110488408L;

	static final String COPYRIGHT_MESSAGE_CS = Versions.registerCopyright( CommonServlet.class, "(C) Copyright 2005-2015 Example Software Corp." );

	static final String ID_CS = Versions.registerId( CommonServlet.class, "$Id: CommonServlet.java 80333 2015-01-01 21:40:00Z devuser $" );

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /** Returns identifiers of the servlet.
     *  @return     identifying information for the servlet
     *  @see        Servlet#getServletInfo() */
    public String getServletInfo() {
        // The lookup uses this.getClass(), so a subclass reports the text registered for the
        // subclass; String.valueOf turns a null servlet name into "null".
        return new StringBuffer(String.valueOf(getServletConfig().getServletName())).append('-').append(Versions.getRegisteredCopyright(this.getClass())).toString();
    }
    
}
