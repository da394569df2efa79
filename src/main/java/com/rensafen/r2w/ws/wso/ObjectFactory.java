/*
 * JAXB registry that builds empty ApprovalProgressResponse objects and their nested Activityitem
 * entries through their no-argument constructors.
 */
package com.rensafen.r2w.ws.wso;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ApprovalProgressResponse createApprovalProgressResponse() {
        return new ApprovalProgressResponse();
    }

    public ApprovalProgressResponse.Activityitem createApprovalProgressResponseActivityitem() {
        return new ApprovalProgressResponse.Activityitem();
    }


}
