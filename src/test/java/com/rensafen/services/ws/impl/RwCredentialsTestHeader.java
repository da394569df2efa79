/*
 * Helpers for the JAX-WS service tests. superAdmin writes a fresh hash of PASSWORD for the system
 * super administrator and loads it as a MemberBO together with the named catalog. set attaches an
 * RWCredentials SOAP header to a client port. The tests call superAdmin once before they build
 * ports, so that token data of the form SUPER_ADMIN:PASSWORD signs in.
 */
package com.rensafen.services.ws.impl;

import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.dbo.SystemMemberDBO;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.services.ws.RwCatalog;
import com.rensafen.services.ws.RwCredentials;
import com.sun.xml.ws.api.message.Headers;
import com.rensafen.utility.PasswordHasher;
import com.sun.xml.ws.developer.WSBindingProvider;

import java.util.Date;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * For the tests of the JAX-WS services: the installed super administrator with a known password,
 * and the RWCredentials header a client proxy sends.
 */
public final class RwCredentialsTestHeader {

    public static final String SUPER_ADMIN = "systemsuperadmin";
    public static final String PASSWORD = "Approve-2024";

    private RwCredentialsTestHeader() {
    }

    /** The catalog's super administrator, its password set to PASSWORD. */
    public static MemberBO superAdmin(String catalogName) throws Exception {
        SystemMemberDBO systemMember = MemberManager.getSystemMemberBySignInName(SUPER_ADMIN);
        // Hashes PASSWORD afresh, sets the current date as the date the password was set, and
        // saves the member through updateSystemMemberSilently. From then on, UserPass credentials
        // using PASSWORD authenticate.
        systemMember.setPasswordHash(PasswordHasher.generateStorngPasswordHash(PASSWORD));
        systemMember.setDateCurrentPasswordSet(new Date());
        MemberManager.updateSystemMemberSilently(systemMember);
        MemberBO admin = ServiceFactory.getInstance().getMemberService().getMember(SUPER_ADMIN, "local", catalogName);
        // The catalog is attached from the catalog service, so the member is complete when tests
        // pass it straight to service methods rather than over SOAP.
        admin.setCatalog(ServiceFactory.getInstance().getCatalogService().getCatalog(catalogName));
        return admin;
    }

    /**
     * tokenType and tokenData are copied as given, and the catalog element is added only when
     * catalogName is not null. The header is named RWCredentials in the given namespace, which
     * must be the service's own. port must be a proxy that implements WSBindingProvider, or the
     * cast throws ClassCastException.
     */
    public static void set(Object port, String namespace, String tokenType, String tokenData, String catalogName) throws Exception {
        RwCredentials credentials = new RwCredentials();
        credentials.setTokenType(tokenType);
        credentials.setTokenData(tokenData);
        if (catalogName != null) {
            credentials.setCatalog(new RwCatalog());
            credentials.getCatalog().setName(catalogName);
        }
        ((WSBindingProvider) port).setOutboundHeaders(Headers.create(JAXBContext.newInstance(RwCredentials.class),
                new JAXBElement<RwCredentials>(new QName(namespace, "RWCredentials"), RwCredentials.class, credentials)));
    }
}
