/*
 * Maps roles between the persistence DBO, the domain BO and the web-service Role, with the BO in
 * the middle of every conversion. The same four fields are copied each way: id, name, description
 * and permission flags. A null input gives a null output in every method.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.RoleBO;
import com.rensafen.r2w.domain.dbo.RoleDBO;
import com.rensafen.r2w.ws.wso.Role;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RoleTransformer {

	/**
	 * A null list gives null, not an empty list. Each element goes through getRoleBO(RoleDBO), so
	 * the order and size are kept and a null element becomes a null entry.
	 */
	public static List<RoleBO> getRoleBOList(List<RoleDBO> roleDBOList){
		if(roleDBOList == null){
			return null;
		}
		
		Iterator<RoleDBO> itr = roleDBOList.iterator();
		List<RoleBO> roleBOList = new ArrayList<RoleBO>(roleDBOList.size());
		
		while(itr.hasNext()){
			roleBOList.add(getRoleBO(itr.next()));
		}
		
		return roleBOList;
	}
	
	public static RoleBO getRoleBO(RoleDBO roleInfo) {
		if(roleInfo == null){
			return null;
		}
		
		RoleBO roleBO = new RoleBO();
		roleBO.setId(roleInfo.getId());
		roleBO.setName(roleInfo.getName());
		roleBO.setDescription(roleInfo.getDescription());
		roleBO.setPermissionflags(roleInfo.getPermissionflags());
		
		return roleBO;
	}
	
	public static RoleDBO getRoleDBO(RoleBO roleBO) {
		if(roleBO == null){
			return null;
		}
		
		RoleDBO roleInfo = new RoleDBO();
		roleInfo.setId(roleBO.getId());
		roleInfo.setName(roleBO.getName());
		roleInfo.setDescription(roleBO.getDescription());
		roleInfo.setPermissionflags(roleBO.getPermissionflags());
		
		return roleInfo;
	}
	
	/**
	 * This overload is picked by the argument's static type. Passing a bare null literal to
	 * getRoleBO would not compile, because it matches both this overload and the RoleDBO one.
	 */
	public static RoleBO getRoleBO(Role roleWS) {
		
		if(roleWS == null){
			return null;
		}
		
		RoleBO roleBO = new RoleBO();
		roleBO.setId(roleWS.getId());
		roleBO.setName(roleWS.getName());
		roleBO.setDescription(roleWS.getDescription());
		roleBO.setPermissionflags(roleWS.getPermissionflags());
		
		return roleBO;
	}

	public static Role getRole(RoleBO roleBO) {

		if(roleBO == null){
			return null;
		}
		
		// The web-service Role takes its id through the constructor; the other fields are then set
		// one by one.
		Role roleWS = new Role(roleBO.getId());
		roleWS.setName(roleBO.getName());
		roleWS.setDescription(roleBO.getDescription());
		roleWS.setPermissionflags(roleBO.getPermissionflags());
		
		return roleWS;
	}
	
	
}
