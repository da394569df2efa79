/*
 * Answers the publication SOAP operations: each one signs the caller in through the shared
 * authenticator using the injected request context, asks the ServiceFactory services for business
 * objects, copies them into response DTOs and sets each list's count to the number of entries
 * added. In retrieveFolders and retrieveFolderDetail the request parameters are checked before
 * authentication, so a malformed request is rejected without signing anyone in. An R2WException
 * caught in an operation goes through fault(), which logs it and wraps it in a
 * PublicationServiceFault. The version status code list does not depend on the member;
 * authentication there only gates access.
 */
package com.rensafen.services.ws.soap.publication.impl;

import com.rensafen.r2w.domain.bo.DocumentStatus;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO.FolderPermission;
import com.rensafen.r2w.domain.bo.MemberBO;
import com.rensafen.r2w.domain.bo.PubprofileBO;
import com.rensafen.r2w.infrastructure.exception.R2WException;
import com.rensafen.r2w.infrastructure.exception.service.FolderNotFoundException;
import com.rensafen.r2w.infrastructure.exception.service.InvalidParameterValueException;
import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.service.AuthOverrideType;
import com.rensafen.r2w.service.ServiceFactory;
import com.rensafen.services.ws.FolderFilter;
import com.rensafen.services.ws.IdAttribute;
import com.rensafen.services.ws.dto.publication.Folder;
import com.rensafen.services.ws.dto.publication.FolderDetail;
import com.rensafen.services.ws.dto.publication.Folders;
import com.rensafen.services.ws.dto.publication.PublicationProfile;
import com.rensafen.services.ws.dto.publication.PublicationProfiles;
import com.rensafen.services.ws.dto.publication.VersionStatusCode;
import com.rensafen.services.ws.dto.publication.VersionStatusCodes;
import com.rensafen.services.ws.impl.RwCredentialsAuthenticator;
import com.rensafen.services.ws.soap.publication.PublicationServiceFault;
import com.rensafen.services.ws.soap.publication.RWPublicationServicePortType;
import com.rensafen.services.ws.soap.publication.RetrieveFolderDetailRequest;
import com.rensafen.services.ws.soap.publication.RetrieveFolderDetailResponse;
import com.rensafen.services.ws.soap.publication.RetrieveFoldersRequest;
import com.rensafen.services.ws.soap.publication.RetrieveFoldersResponse;
import com.rensafen.services.ws.soap.publication.RetrievePublicationProfileRequest;
import com.rensafen.services.ws.soap.publication.RetrievePublicationProfileResponse;
import com.rensafen.services.ws.soap.publication.RetrieveVersionStatusCodesRequest;
import com.rensafen.services.ws.soap.publication.RetrieveVersionStatusCodesResponse;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

/**
 * Folder and publication profile browsing (path /ws/soap/publication) for the member the
 * RWCredentials header signs in: its publication profiles, the subfolders of a folder it may see
 * (content access implicit: with what its role gives, or explicit: only what is given to it and its
 * groups; filter all, or the least permission: R, C or F), a folder's detail, and the status codes
 * of versions.
 */
@WebService(endpointInterface = "com.rensafen.services.ws.soap.publication.RWPublicationServicePortType",
        serviceName = "RWPublicationService", portName = "RWPublicationServicePort",
        targetNamespace = "http://publication.soap.ws.services.rensafen.com")
public class RWPublicationServiceImpl implements RWPublicationServicePortType {
    /**
     * Shared by all instances; only fault() writes to it, once per failed request.
     */
    private static Logger logger = LoggerFactory.getRegisteredLogger(RWPublicationServiceImpl.class,
            "(C) Copyright 2016 Example Vendor Ltd., Sampletown, Exampleland", "$Id$");

    /**
     * Injected by the JAX-WS container; each operation hands it to authenticate so that the caller
     * of the current request is the one signed in.
     */
    @Resource
    private WebServiceContext context;

    private final RwCredentialsAuthenticator authenticator = new RwCredentialsAuthenticator(
            "http://publication.soap.ws.services.rensafen.com");

    /**
     * The request carries no content, so parameters is not read; profiles come back in the order
     * getPublicationProfiles yields them.
     */
    @Override
    public RetrievePublicationProfileResponse retrievePublicationProfiles(RetrievePublicationProfileRequest parameters)
            throws PublicationServiceFault {
        try {
            // Authentication comes first here because there is no parameter to check beforehand.
            MemberBO member = authenticator.authenticate(context, null);
            PublicationProfiles profiles = new PublicationProfiles();
            for (PubprofileBO pubprofile : ServiceFactory.getInstance().getPubprofileService().getPublicationProfiles(member)) {
                PublicationProfile profile = new PublicationProfile();
                profile.setId(pubprofile.getId());
                profile.setName(pubprofile.getName());
                profiles.getPublicationProfile().add(profile);
            }
            // Count equals the entries just added, 0 when the member has no profiles.
            profiles.setCount(profiles.getPublicationProfile().size());
            RetrievePublicationProfileResponse response = new RetrievePublicationProfileResponse();
            response.setPublicationProfiles(profiles);
            return response;
        } catch (R2WException e) {
            throw fault(e);
        }
    }

    @Override
    public RetrieveFoldersResponse retrieveFolders(RetrieveFoldersRequest parameters) throws PublicationServiceFault {
        try {
            // A missing parentid element fails here, before authentication, with an error naming
            // "parentid".
            int parentId = getId("parentid", parameters.getParentid());
            // A request without a filter element is treated as a FolderFilter built with its
            // no-argument constructor, so both checks below see that object's values.
            FolderFilter filter = parameters.getFilter() == null ? new FolderFilter() : parameters.getFilter();
            // The filter is checked before contentaccess, so a request with both values invalid
            // reports the filter.
            FolderPermission permission = getPermission(filter.getFilter());
            AuthOverrideType access = getAccess(filter.getContentaccess());
            MemberBO member = authenticator.authenticate(context, null);
            Folders folders = new Folders();
            // The access mode decides which subfolders the service returns; the permission test
            // below then narrows that list in memory.
            for (FolderContentAccessBO subfolder : ServiceFactory.getInstance().getFolderService().getSubfolders(member, parentId, access)) {
                // A null permission comes only from filter "all" and keeps every subfolder;
                // otherwise a subfolder stays when its own permission isEqualOrGreater the
                // requested one.
                if (permission == null || subfolder.getFolderPermission().isEqualOrGreater(permission)) {
                    Folder folder = new Folder();
                    folder.setId(subfolder.getId());
                    folder.setName(subfolder.getName());
                    folders.getFolder().add(folder);
                }
            }
            // Counts only the subfolders that passed the filter, so with 5 subfolders of which 2
            // pass, count is 2.
            folders.setCount(folders.getFolder().size());
            RetrieveFoldersResponse response = new RetrieveFoldersResponse();
            response.setFolders(folders);
            return response;
        } catch (R2WException e) {
            throw fault(e);
        }
    }

    @Override
    public RetrieveVersionStatusCodesResponse retrieveVersionStatusCodes(RetrieveVersionStatusCodesRequest parameters)
            throws PublicationServiceFault {
        try {
            // The member is not needed; the call only refuses callers that cannot be signed in,
            // and its result is dropped.
            authenticator.authenticate(context, null);
        } catch (R2WException e) {
            throw fault(e);
        }
        // The list is built after the try, so only an authentication failure becomes a fault in
        // this operation.
        VersionStatusCodes codes = new VersionStatusCodes();
        // One code per DocumentStatus constant, in the declaration order values() returns, with id
        // from getCode and name from getDescription.
        for (DocumentStatus status : DocumentStatus.values()) {
            VersionStatusCode code = new VersionStatusCode();
            code.setId(status.getCode());
            code.setName(status.getDescription());
            codes.getVersionStatusCode().add(code);
        }
        codes.setCount(codes.getVersionStatusCode().size());
        RetrieveVersionStatusCodesResponse response = new RetrieveVersionStatusCodesResponse();
        response.setVersionStatusCodes(codes);
        return response;
    }

    @Override
    public RetrieveFolderDetailResponse retrieveFolderDetail(RetrieveFolderDetailRequest parameters) throws PublicationServiceFault {
        try {
            // A missing id element fails here, before authentication, with an error naming "id".
            int folderId = getId("id", parameters.getId());
            MemberBO member = authenticator.authenticate(context, null);
            FolderContentAccessBO folder = ServiceFactory.getInstance().getFolderService().getFolder(member, folderId, false, false);
            // A null folder from the service is reported as not found for the requested id rather
            // than answered with an empty detail.
            if (folder == null) {
                throw new FolderNotFoundException(folderId);
            }
            FolderDetail detail = new FolderDetail();
            detail.setId(folder.getId());
            detail.setName(folder.getName());
            detail.setPath(folder.getPath());
            detail.setParentid(folder.getParentId());
            detail.setChildcount(folder.getChildCount());
            detail.setPersonal(folder.isPersonal());
            RetrieveFolderDetailResponse response = new RetrieveFolderDetailResponse();
            response.setFolder(detail);
            return response;
        } catch (R2WException e) {
            throw fault(e);
        }
    }

    /**
     * Reports a missing id element as an invalid value, with a null value, for the given parameter
     * name; otherwise returns the element's int id.
     */
    private static int getId(String name, IdAttribute id) throws InvalidParameterValueException {
        if (id == null) {
            throw new InvalidParameterValueException(name, null);
        }
        return id.getId();
    }

    /** The permission a folder must at least have, or null for all folders. */
    private static FolderPermission getPermission(String filter) throws InvalidParameterValueException {
        // "all" is matched in any case before the enum lookup, so it never reaches getEnum and
        // means no permission filter.
        if ("all".equalsIgnoreCase(filter)) {
            return null;
        }
        try {
            // Any RuntimeException from the lookup becomes an invalid-value error naming "filter"
            // and carrying the value sent.
            return FolderPermission.getEnum(filter);
        } catch (RuntimeException e) {
            throw new InvalidParameterValueException("filter", filter);
        }
    }

    /** implicit: the access the member's role gives too; explicit: only the access given to the member and its groups. */
    private static AuthOverrideType getAccess(String contentaccess) throws InvalidParameterValueException {
        // Matching ignores case; equalsIgnoreCase is false for null, so a missing value falls
        // through to the error like any unknown one.
        if ("implicit".equalsIgnoreCase(contentaccess)) {
            return AuthOverrideType.ALL;
        }
        if ("explicit".equalsIgnoreCase(contentaccess)) {
            return AuthOverrideType.NONE;
        }
        throw new InvalidParameterValueException("contentaccess", contentaccess);
    }

    /**
     * Returned rather than thrown so callers write throw fault(e); the message, the detail from
     * RwCredentialsAuthenticator.getFault and the cause all come from the same exception, which is
     * logged with its stack trace first.
     */
    private static PublicationServiceFault fault(R2WException e) {
        logger.error("Publication web service request failed", e);
        return new PublicationServiceFault(e.getMessage(), RwCredentialsAuthenticator.getFault(e), e);
    }
}
