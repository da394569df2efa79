/*
 * Builds an LdapSynchJobImpl for one catalog. A single RWDBHandler is shared by the MemberReader,
 * which streams member ids, and the StaticMethodAdapter, which writes group rows. The services
 * come from the ServiceFactory singleton and the LDAP factory from LdapFactory.getInstance. Each
 * call builds a fresh reader and fresh statistics, so each run can use a new instance.
 */
package com.rensafen.r2w.scheduler.jobs.ldapsynchjob;

import com.rensafen.database.RWDBHandler;
import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.ldap.impl.LdapFactory;
import com.rensafen.r2w.persistence.manager.MemberManager;
import com.rensafen.r2w.service.MemberService;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.settings.services.SettingsService;

/**
 * The following class is a factory which returns an instance of the
 * LdapSynchJobImpl class.
 */
public class LdapSynchJobImplFactory {

    public static LdapSynchJobImpl getInstance(CatalogBO catalog) {
        RWDBHandler rwdbHandler = new RWDBHandler();
        MemberManager memberManager = new MemberManager();

        MemberService memberService = ServiceFactory.getInstance().getMemberService();
        SettingsService settingsService = ServiceFactory.getInstance().getSettingsService();

        LdapFactory ldapFactory = LdapFactory.getInstance();

        MemberReader memberReader = new MemberReader(rwdbHandler, catalog, memberManager);
        StaticMethodAdapter staticMethodAdapter = new StaticMethodAdapter(rwdbHandler, memberService, settingsService);

        return new LdapSynchJobImpl(catalog, ldapFactory, memberReader, staticMethodAdapter);
    }

}
