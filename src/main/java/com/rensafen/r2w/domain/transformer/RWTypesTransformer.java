/*
 * Converts catalog and member records between the web-service types and the domain BO types, in
 * both directions. Each method copies fields one by one, and a null input gives a null output.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.CatalogBO;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.services.ws.rwTypes.Catalog;
import com.rensafen.r2w.services.ws.rwTypes.Member;

public class RWTypesTransformer {

	public static CatalogBO getCatalogBO(Catalog catalog)  {
		if (catalog == null) {
			return null;
		}

		CatalogBO catalogBO = new CatalogBO();

		catalogBO.setId(catalog.getId());
		catalogBO.setName(catalog.getName());

		return catalogBO;
	}

	public static Catalog getCatalog(CatalogBO catalogBO) {

		if (catalogBO == null) {
			return null;
		}

		Catalog catalog = new Catalog();

		catalog.setId(new Integer(catalogBO.getId()));
		catalog.setName(catalogBO.getName());

		return catalog;
	}
	
	public static MemberBO getMemberBO(Member member){
		if (member == null) {
			return null;
		}
		
		 // Only id, name, full name and domain are copied. Email, catalog, type and enabled flag
		 // on the MemberBO stay at whatever a new MemberBO holds.
		 MemberBO memberBO=new MemberBO();
		 memberBO.setId(member.getId());
		 memberBO.setName(member.getName());
		 memberBO.setFullName(member.getFullname());
		 memberBO.setDomain(member.getDomain());
		return memberBO;
	}
	
	public static Member getMember(MemberBO memberBO){
		if (memberBO == null) {
			return null;
		}
		
		 Member member=	new Member();
		 member.setId(new Integer(memberBO.getId()));
		 member.setName(memberBO.getName());
		 member.setFullname(memberBO.getFullName());
		 member.setDomain(memberBO.getDomain());
		return member;
	}
}
