/*
 * Declares the remote operations of one web service port, covering content access, folders,
 * members, group membership and subscriptions. Every operation takes a single request object and
 * returns its own matching response type. Each may fail with a RemoteException for call or
 * transport problems, or with an R2WFault carrying an error reported by the service.
 */
package com.rensafen.r2w.webservices.rwSDK;

/**
 * Extending java.rmi.Remote, with RemoteException declared on every method, is what JAX-RPC
 * requires of a service endpoint interface.
 */
public interface RwSDK_PortType extends java.rmi.Remote {
    /**
     * Grant and revoke content access come as a separate pair of calls.
     */
    public SetContentAccessResponse setContentAccess(SetContentAccessRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public RemoveContentAccessResponse removeContentAccess(RemoveContentAccessRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    /**
     * Folder operations.
     */
    public CreateFolderResponse createFolder(CreateFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public DeleteFolderResponse deleteFolder(DeleteFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public MoveFolderResponse moveFolder(MoveFolderRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    /**
     * Member and group membership operations; addMember, createMember, removeMember and
     * deleteMember are four distinct calls.
     */
    public AddMemberResponse addMember(AddMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public AddGroupMembershipResponse addGroupMembership(AddGroupMembershipRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public RemoveGroupMembershipResponse removeGroupMembership(RemoveGroupMembershipRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    /**
     * Subscription operations.
     */
    public AddSubscriptionResponse addSubscription(AddSubscriptionRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public DeleteSubscriptionResponse deleteSubscription(DeleteSubscriptionRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public CreateMemberResponse createMember(CreateMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public RemoveMemberResponse removeMember(RemoveMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
    public DeleteMemberResponse deleteMember(DeleteMemberRequest params) throws java.rmi.RemoteException, com.rensafen.r2w.services.ws.rwFaults.R2WFault;
}
