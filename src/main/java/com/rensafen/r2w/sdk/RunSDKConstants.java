/*
 * Subcommand names that RunSDK compares, ignoring case, against the first command-line argument. A
 * new value only works once it is added to both the accepted list in RunSDK.validate and the
 * dispatch chain in RunSDK.main.
 */
package com.rensafen.r2w.sdk;

public class RunSDKConstants {

    /* List of SDK subcommands supported*/
    public static final String ADD_MEMBER = "addMember";
    public static final String APPLY_CONTENT_ACCESS = "applyContentAccess";
    public static final String REMOVE_CONTENT_ACCESS = "removeContentAccess";
    public static final String CREATE_FOLDER = "createFolder";
    public static final String MOVE_FOLDER = "moveFolder";
    public static final String ADD_GROUP_MEMBERSHIP = "addGroupMembership";
    public static final String REMOVE_GROUP_MEMBERSHIP = "removeGroupMembership";
    public static final String CREATE_MEMBER = "createMember";
    public static final String ADD_SUBSCRIPTION = "addSubscription";
    public static final String DELETE_SUBSCRIPTION = "deleteSubscription";
	public static final String REMOVE_MEMBER = "removeMember";
	public static final String DELETE_MEMBER = "deleteMember";
	public static final String DELETE_FOLDER = "deleteFolder";
    
}
