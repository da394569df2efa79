/*
 * Serves the SOAP operations of RwSDK_PortType by passing each request object unchanged to one
 * RwSDKListener and returning whatever the listener returns. The binding adds no checks, mapping
 * or fault handling of its own. Any RemoteException or R2WFault raised by the listener reaches the
 * caller unaltered. The listener is created with the binding instance and shared by all calls made
 * on that instance.
 */
package com.rensafen.r2w.webservices.rwSDK;

import com.rensafen.r2w.services.ws.rwFaults.R2WFault;

import java.rmi.RemoteException;

public class RwSDKSoapBindingImpl implements RwSDK_PortType{
	
    /**
     * The field is per instance, not static, so several binding instances mean several listeners,
     * and concurrent calls on one instance all go through this same listener object.
     */
    RwSDKListener listener = new RwSDKListener();

    public SetContentAccessResponse setContentAccess(SetContentAccessRequest setContentAccessRequest) throws RemoteException, R2WFault
    {
        return listener.setContentAccess(setContentAccessRequest);
    }
    
	public CreateFolderResponse createFolder(CreateFolderRequest createFolderRequest) throws RemoteException, R2WFault{
      return listener.createFolder(createFolderRequest);
	}
	
	public MoveFolderResponse moveFolder (MoveFolderRequest moveFolderRequest) throws RemoteException, R2WFault{
      return listener.moveFolder(moveFolderRequest);
	}

	public AddMemberResponse addMember(AddMemberRequest addMemberRequest) throws RemoteException, R2WFault{
      return listener.addMember(addMemberRequest);
	}

	/**
	 * Despite the parameter name, this only forwards to the listener's add operation;
	 * removeGroupMembership further down hands its own request type to the remove operation.
	 */
	public AddGroupMembershipResponse addGroupMembership(AddGroupMembershipRequest addRemoveGroupMembershipRequest) throws RemoteException, R2WFault{
         return listener.addGroupMembership(addRemoveGroupMembershipRequest);
    }

	public AddSubscriptionResponse addSubscription(AddSubscriptionRequest addSubscriptionRequest) throws RemoteException, R2WFault{
           return listener.addSubscription(addSubscriptionRequest);
	}
	
	public DeleteSubscriptionResponse deleteSubscription(DeleteSubscriptionRequest deleteSubscriptionRequest) throws RemoteException, R2WFault{
		return listener.deleteSubscription(deleteSubscriptionRequest);
	}


	public CreateMemberResponse createMember (CreateMemberRequest createMemberRequest) throws RemoteException, R2WFault{
      return listener.createMember(createMemberRequest);
	}
   
    public RemoveMemberResponse removeMember(RemoveMemberRequest removeMemberRequest) throws RemoteException, R2WFault{
  		return listener.removeMember(removeMemberRequest);
    }

    
	public DeleteMemberResponse deleteMember(DeleteMemberRequest deleteMemberRequest) throws RemoteException, R2WFault{
		return listener.deleteMember(deleteMemberRequest);
    }

	public DeleteFolderResponse deleteFolder(DeleteFolderRequest deleteFolderRequest) throws RemoteException, R2WFault{
		return listener.deleteFolder(deleteFolderRequest);
    }

	public RemoveGroupMembershipResponse removeGroupMembership(RemoveGroupMembershipRequest addRemoveGroupMembershipRequest) throws RemoteException, R2WFault{
         return listener.removeGroupMembership(addRemoveGroupMembershipRequest);
    }

    /**
     * This is the reverse of setContentAccess and is forwarded the same way, with no check here
     * that matching access was set before.
     */
    public RemoveContentAccessResponse removeContentAccess(RemoveContentAccessRequest removeContentAccessRequest) throws RemoteException, R2WFault
    {
        return listener.removeContentAccess(removeContentAccessRequest);
    }
}
