/*
 * Supplies an authentication callback that passes the user name, encrypted password, caller IP and
 * catalog to the web service authentication service obtained from ServiceFactory. It returns the
 * MemberBO that service produces, and any exception the service throws propagates to the caller
 * unchanged.
 */
package com.rensafen.r2w.services.ws.publishing;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.infrastructure.exception.security.AuthenticationException;
import com.rensafen.r2w.infrastructure.exception.security.ManageCatalogMembersAuthorizationException;
import com.rensafen.r2w.infrastructure.exception.service.CreateMemberException;
import com.rensafen.r2w.infrastructure.exception.service.MemberServiceException;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.r2w.service.api.authentication.AuthenticationCallback;

public class RwPublisher_BindingImplAuthCallback implements AuthenticationCallback
{

	@Override
	public MemberBO authenticate(String username, String encryptedPassword, String ip, CatalogBO catalog) throws MemberServiceException, ManageCatalogMembersAuthorizationException,
			CreateMemberException, AuthenticationException
	{
		MemberBO webservicesUser = null;
		
		// The service is looked up through ServiceFactory.getInstance on every call rather than
		// cached, so each call uses whatever service the factory returns at that moment.
		webservicesUser = ServiceFactory.getInstance().getWebServiceAuthenticationService().authenticate(username, encryptedPassword, ip, catalog);
		
		return webservicesUser;
	}

}
