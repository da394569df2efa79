/*
 * Converts folders among database objects, business objects and the web-service Folder type.
 * Content-access folders carry permission codes, which are turned into FolderPermission,
 * DelegationPermission and SyncPermission enums through their getEnum methods on the way in. On
 * the way out they go back to code strings through getCodeString. An admin flag passed in by the
 * caller replaces the effective folder permission with FULL. The list methods call the single-item
 * methods for each element and keep the input order.
 */
package com.rensafen.r2w.domain.transformer;

import com.rensafen.r2w.domain.bo.FolderBO;
import com.rensafen.r2w.domain.bo.FolderContentAccessBO;
import com.rensafen.r2w.domain.dbo.FolderContentAccessDBO;
import com.rensafen.r2w.domain.dbo.FolderDBO;
import com.rensafen.r2w.ws.wso.Folder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FolderTransformer {

  /**
   * Never returns null: a null or empty input gives a new empty list. Each element is converted
   * with the same isAdmin flag, and a null element yields a null entry.
   */
  public static List<FolderContentAccessBO> getFolderContentAccessBOs(List<FolderContentAccessDBO> folderDBOs,
      boolean isAdmin) {
    // never return null
    if (folderDBOs == null || folderDBOs.isEmpty()) {
      return new ArrayList<FolderContentAccessBO>(1);
    }
    List<FolderContentAccessBO> result;
    Iterator<FolderContentAccessDBO> it = folderDBOs.iterator();
    result = new ArrayList<FolderContentAccessBO>(folderDBOs.size());
    while (it.hasNext()) {
      result.add(getFolderContentAccessBO(it.next(), isAdmin));
    }
    return result;
  }

  /**
   * Copies the plain folder fields, including the child count and the propagative flag, and
   * returns null for null input.
   */
  public static FolderBO getFolderBO(FolderDBO folderDBO) {
    if (folderDBO != null) {
      FolderBO folder = new FolderBO();
      folder.setId(folderDBO.getId());
      folder.setName(folderDBO.getName());
      folder.setPath(folderDBO.getPath());
      folder.setParentId(folderDBO.getParentId());
      folder.setApproverTemplateId(folderDBO.getApproverTemplateId());
      folder.setChildCount(folderDBO.getChildCount());
      folder.setPropagative(folderDBO.isPropagative());
      folder.setDescription(folderDBO.getDescription());
      return folder;
    }
    return null;
  }

  public static FolderContentAccessBO getFolderContentAccessBO(FolderContentAccessDBO folderContentAccessDBO,
      boolean isadmin) {
    if (folderContentAccessDBO != null) {
      FolderContentAccessBO folderContentAccessBO = new FolderContentAccessBO();
      folderContentAccessBO.setId(folderContentAccessDBO.getId());
      folderContentAccessBO.setName(folderContentAccessDBO.getName());
      folderContentAccessBO.setParentId(folderContentAccessDBO.getParentId());
      folderContentAccessBO.setPath(folderContentAccessDBO.getPath());
      // For an admin the effective folder permission is FULL whatever the database row says. The
      // explicit and implicit folder permissions below are still taken from the row, so they can
      // differ from the effective value.
      if (isadmin) {
        folderContentAccessBO.setFolderPermission(FolderContentAccessBO.FolderPermission.FULL);
      } else {
        // For anyone else the stored permission code is mapped through getEnum.
        folderContentAccessBO.setFolderPermission(FolderContentAccessBO.FolderPermission
            .getEnum(folderContentAccessDBO.getFolderPermission()));
      }
      folderContentAccessBO.setMemberId(folderContentAccessDBO.getMemberId());
      folderContentAccessBO.setChildCount(folderContentAccessDBO.getChildCount());
      folderContentAccessBO.setApproverTemplateId(folderContentAccessDBO.getApproverTemplateId());
      folderContentAccessBO.setPropagative(folderContentAccessDBO.isPropagative());
      folderContentAccessBO.setExplicitFolderPermission(FolderContentAccessBO.FolderPermission
          .getEnum(folderContentAccessDBO.getExplicitFolderPermission()));
      folderContentAccessBO.setImplicitFolderPermission(FolderContentAccessBO.FolderPermission
          .getEnum(folderContentAccessDBO.getImplicitFolderPermission()));

      // Delegation and sync permissions are copied in their effective, explicit and implicit
      // forms, each mapped from its stored code by the matching enum's getEnum. The admin flag
      // does not affect them.
      folderContentAccessBO.setDelegationPermission(FolderContentAccessBO.DelegationPermission
          .getEnum(folderContentAccessDBO.getDelegationPermission()));
      folderContentAccessBO.setExplicitDelegationPermission(FolderContentAccessBO.DelegationPermission
          .getEnum(folderContentAccessDBO.getExplicitDelegationPermission()));
      folderContentAccessBO.setImplicitDelegationPermission(FolderContentAccessBO.DelegationPermission
          .getEnum(folderContentAccessDBO.getImplicitDelegationPermission()));

      folderContentAccessBO.setSyncPermission(FolderContentAccessBO.SyncPermission.getEnum(folderContentAccessDBO
          .getSyncPermission()));
      folderContentAccessBO.setExplicitSyncPermission(FolderContentAccessBO.SyncPermission.getEnum(folderContentAccessDBO
          .getExplicitSyncPermission()));
      folderContentAccessBO.setImplicitSyncPermission(FolderContentAccessBO.SyncPermission.getEnum(folderContentAccessDBO
          .getImplicitSyncPermission()));
      folderContentAccessBO.setExplicitPropagative(folderContentAccessDBO.isExplicitPropagative());
      folderContentAccessBO.setImplicitPropagative(folderContentAccessDBO.isImplicitPropagative());
      folderContentAccessBO.setDescription(folderContentAccessDBO.getDescription());
      return folderContentAccessBO;
    }
    return null;
  }

  /**
   * The argument must be non-null, and so must each permission value read here, because
   * getCodeString is called on every one of them. Permissions are written back as code strings:
   * the effective folder permission, plus the explicit and implicit forms of the folder,
   * delegation and sync permissions.
   */
  public static FolderContentAccessDBO getFolderContentAccessDBO(FolderContentAccessBO folderBO) {
    FolderContentAccessDBO folderDBO = new FolderContentAccessDBO();
    folderDBO.setId(folderBO.getId());
    folderDBO.setName(folderBO.getName());
    folderDBO.setParentId(folderBO.getParentId());
    folderDBO.setPath(folderBO.getPath());
    folderDBO.setChildCount(folderBO.getChildCount());
    folderDBO.setApproverTemplateId(folderBO.getApproverTemplateId());
    folderDBO.setFolderPermission(folderBO.getFolderPermission().getCodeString());
    folderDBO.setExplicitFolderPermission(folderBO.getExplicitFolderPermission().getCodeString());
    folderDBO.setImplicitFolderPermission(folderBO.getImplicitFolderPermission().getCodeString());

    folderDBO.setExplicitDelegationPermission(folderBO.getExplicitDelegationPermission().getCodeString());
    folderDBO.setImplicitDelegationPermission(folderBO.getImplicitDelegationPermission().getCodeString());

    folderDBO.setExplicitSyncPermission(folderBO.getExplicitSyncPermission().getCodeString());
    folderDBO.setImplicitSyncPermission(folderBO.getImplicitSyncPermission().getCodeString());
    folderDBO.setPropagative(folderBO.isPropagative());
    folderDBO.setDescription(folderBO.getDescription());
    return folderDBO;
  }

  /**
   * Copies the same plain fields that getFolderBO reads. The argument must be non-null, because it
   * is dereferenced without a check.
   */
  public static FolderDBO getFolderDBO(FolderBO folderBO) {
    FolderDBO folderDBO = new FolderDBO();
    folderDBO.setId(folderBO.getId());
    folderDBO.setName(folderBO.getName());
    folderDBO.setParentId(folderBO.getParentId());
    folderDBO.setPath(folderBO.getPath());
    folderDBO.setChildCount(folderBO.getChildCount());
    folderDBO.setApproverTemplateId(folderBO.getApproverTemplateId());
    folderDBO.setPropagative(folderBO.isPropagative());
    folderDBO.setDescription(folderBO.getDescription());
    return folderDBO;
  }

  /**
   * Builds the web-service folder, with the id passed through the Folder constructor, and returns
   * null for null input.
   */
  public static Folder getFolder(FolderBO folderBO) {
    if (folderBO == null) {
      return null;
    }
    Folder folder = new Folder(folderBO.getId());
    folder.setName(folderBO.getName());
    folder.setParentid(folderBO.getParentId());
    folder.setPath(folderBO.getPath());
    folder.setPersonalFolder(folderBO.isPersonal());
    // Only a flag is exposed, derived from the count: a child count of 3 gives true and a count of
    // 0 gives false.
    folder.setHasChildren(folderBO.getChildCount() > 0);
    folder.setDescription(folderBO.getDescription());

    return folder;
  }

  /**
   * Accepts content-access business objects because each one is used as a FolderBO. Their
   * permissions are dropped, since getFolder reads only FolderBO fields. A null list gives null,
   * and a null element gives a null entry.
   */
  public static List<Folder> getFolders(List<FolderContentAccessBO> folderBOs) {
    if (folderBOs == null) {
      return null;
    }
    List<Folder> folders = new ArrayList<Folder>(folderBOs.size());
    for (FolderBO bo : folderBOs) {
      Folder folder = getFolder(bo);
      folders.add(folder);
    }
    return folders;
  }

}
