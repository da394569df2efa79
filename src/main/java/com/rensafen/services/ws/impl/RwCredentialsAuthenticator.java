/*
 * Turns the RWCredentials SOAP header of an incoming JAX-WS request into a signed-in member.
 * authenticate reads and unmarshals the header, checks the token type and the "user:password"
 * form, and resolves the catalog. It then passes user, password and the caller's IP address to the
 * authentication service, and each failure on that path is raised as an R2WException. The JAXB
 * context for the header is built once and shared by all instances. getFault maps any exception to
 * fault detail.
 */
package com.rensafen.services.ws.impl;

import com.rensafen.r2w.CronacleConstants;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.service.CatalogNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidParameterValueException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthenticationServiceFactory;
import com.rensafen.r2w.service.CatalogService;
import com.rensafen.r2w.util.StringUtil;
import com.rensafen.services.ws.RwCredentials;
import com.rensafen.services.ws.RwFault;
import com.rensafen.services.ws.dto.Catalog;
import com.sun.xml.ws.api.message.Header;
import com.sun.xml.ws.api.message.MessageHeaders;
import com.sun.xml.ws.developer.JAXWSProperties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

/**
 * Signs in the caller of a JAX-WS service (approval, publication) with the RWCredentials SOAP
 * header of its request: token type UserPass, token data "user:password", and the catalog by name
 * or id, unless the request body names the catalog.
 */
public class RwCredentialsAuthenticator {
    private static Logger logger = LoggerFactory.getRegisteredLogger(RwCredentialsAuthenticator.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    /**
     * Shared by all instances and built on first use by getCredentialsContext; one JAXBContext may
     * serve many threads, unlike the unmarshallers made from it.
     */
    private static JAXBContext credentialsContext;

    private final QName headerName;
    private final CatalogService catalogService = new CatalogService();

    /**
     * @param namespace The namespace of the service, in which its RWCredentials header element is declared.
     */
    public RwCredentialsAuthenticator(String namespace) {
        // Only a header with this namespace and the local name RWCredentials is read; one in
        // another namespace counts as absent.
        headerName = new QName(namespace, "RWCredentials");
    }

    /**
     * The member the credentials of the request sign in, in the catalog the request names (or
     * else the one of the credentials).
     */
    public MemberBO authenticate(WebServiceContext context, Catalog requestCatalog) throws R2WException {
        MessageContext messageContext = context.getMessageContext();
        RwCredentials credentials = getCredentials(messageContext);
        if (credentials == null) {
            throw new AuthenticationException("No " + headerName.getLocalPart() + " header", null);
        }
        String tokenData = credentials.getTokenData();
        // A colon at index 0 (empty user name) or no colon at all (index -1) is refused; an empty
        // password after the colon still passes.
        if (!CronacleConstants.Constant.VALUE_TOKENTYPE_USERPASS.getValue().equals(credentials.getTokenType())
                || tokenData == null || tokenData.indexOf(':') < 1) {
            throw new AuthenticationException("Credentials of token type " + credentials.getTokenType() + " not accepted", null);
        }
        CatalogBO catalog = getCatalog(requestCatalog, credentials);
        String ip = ((HttpServletRequest) messageContext.get(MessageContext.SERVLET_REQUEST)).getRemoteAddr();
        // Splits at the first colon only, so the password may contain colons: "ann:p:w" gives user
        // "ann" and password "p:w".
        int colon = tokenData.indexOf(':');
        MemberBO member = AuthenticationServiceFactory.getInstance().getAuthenticatedMember(tokenData.substring(0, colon),
                tokenData.substring(colon + 1), ip, catalog, "", true);
        if (member == null) {
            throw new AuthenticationException("Web service user not authenticated", null);
        }
        member.setCatalog(catalog);
        member.setIPaddress(ip);
        return member;
    }

    private CatalogBO getCatalog(Catalog requestCatalog, RwCredentials credentials) throws R2WException {
        // Order of choice: the request's catalog name, then the request's catalog id, then the
        // catalog name in the credentials header, which is used only when the request gives
        // neither.
        String name = getCatalogName(requestCatalog);
        if (StringUtil.isBlank(name) && credentials.getCatalog() != null) {
            name = credentials.getCatalog().getName();
        }
        if (StringUtil.isBlank(name)) {
            throw new InvalidParameterValueException("catalog", name);
        }
        CatalogBO catalog = catalogService.getCatalog(name);
        if (catalog == null) {
            throw new CatalogNotFoundException(name);
        }
        return catalog;
    }

    private static String getCatalogName(Catalog catalog) {
        if (catalog == null) {
            return null;
        }
        // An id of zero or less counts as absent; an id of 42 becomes the string "42", which is
        // then passed to catalogService.getCatalog like a name.
        return !StringUtil.isBlank(catalog.getName()) ? catalog.getName()
                : catalog.getId() > 0 ? String.valueOf(catalog.getId()) : null;
    }

    private RwCredentials getCredentials(MessageContext messageContext) throws R2WException {
        MessageHeaders headers = (MessageHeaders) messageContext.get(JAXWSProperties.INBOUND_HEADER_LIST_PROPERTY);
        // The true flag marks the header as understood.
        Header header = headers == null ? null : headers.get(headerName, true);
        if (header == null) {
            return null;
        }
        try {
            // A new unmarshaller is made on each call because unmarshallers must not be shared
            // between threads; the header is read straight from its XML stream.
            return getCredentialsContext().createUnmarshaller().unmarshal(header.readHeader(), RwCredentials.class).getValue();
        } catch (JAXBException | XMLStreamException e) {
            logger.error("Unreadable " + headerName + " header", e);
            throw new AuthenticationException(e);
        }
    }

    private static synchronized JAXBContext getCredentialsContext() throws JAXBException {
        if (credentialsContext == null) {
            credentialsContext = JAXBContext.newInstance(RwCredentials.class);
        }
        return credentialsContext;
    }

    /**
     * The fault detail of an error: its R2W error code (0 for other errors) and its kind.
     */
    public static RwFault getFault(Exception e) {
        RwFault fault = new RwFault();
        // Any exception that is not an R2WException gets error code 0; the type is the simple
        // class name, such as AuthenticationException.
        fault.setErrorCode(e instanceof R2WException ? ((R2WException) e).getErrorCodeInt() : 0);
        fault.setType(e.getClass().getSimpleName());
        return fault;
    }
}
