/*
 * Command-line entry point that checks the arguments, reads the input file into a list of entries
 * and hands that list, with the catalog name, to one management operation chosen by the
 * subcommand. validate runs first and calls System.exit(-1) on too few arguments, an unknown
 * subcommand or a missing input file, so main reads args[0] to args[2] only once at least three
 * arguments are known to exist. Each run creates a new management object through the small factory
 * methods, and nothing is kept between commands; the boolean results of the operations are not
 * used.
 */
package com.rensafen.r2w.sdk;

import static com.rensafen.r2w.sdk.RunSDKConstants.ADD_GROUP_MEMBERSHIP;
import static com.rensafen.r2w.sdk.RunSDKConstants.ADD_MEMBER;
import static com.rensafen.r2w.sdk.RunSDKConstants.ADD_SUBSCRIPTION;
import static com.rensafen.r2w.sdk.RunSDKConstants.APPLY_CONTENT_ACCESS;
import static com.rensafen.r2w.sdk.RunSDKConstants.CREATE_FOLDER;
import static com.rensafen.r2w.sdk.RunSDKConstants.CREATE_MEMBER;
import static com.rensafen.r2w.sdk.RunSDKConstants.DELETE_FOLDER;
import static com.rensafen.r2w.sdk.RunSDKConstants.DELETE_MEMBER;
import static com.rensafen.r2w.sdk.RunSDKConstants.DELETE_SUBSCRIPTION;
import static com.rensafen.r2w.sdk.RunSDKConstants.MOVE_FOLDER;
import static com.rensafen.r2w.sdk.RunSDKConstants.REMOVE_CONTENT_ACCESS;
import static com.rensafen.r2w.sdk.RunSDKConstants.REMOVE_GROUP_MEMBERSHIP;
import static com.rensafen.r2w.sdk.RunSDKConstants.REMOVE_MEMBER;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;

import java.io.File;
import java.util.List;

public class RunSDK {

    public static void main(String[] args) {
    	Logger logger = LoggerFactory.getRegisteredLogger(RunSDK.class, 
                "(C) Copyright 2016 Example Vendor Inc., Sampleville",
                "$Id$");

        logger.info("Launching Report2Web SDK...");
        // This has to come before the args reads below; on any failure validate ends the JVM, so
        // control never reaches them with fewer than three arguments.
        validate(args);

        String command = args[0];
        String pathToFile = args[1];
        String catalogName = args[2];

        // The whole file is read before any server call; each element is later split into fields
        // by the chosen management method.
        List<String> params = FileParser.parseInputFile(pathToFile);
        
        // Matching ignores case, so "ADDMEMBER" and "addmember" pick the same branch. Each of the
        // thirteen names accepted by validate has exactly one branch here.
        if (command.equalsIgnoreCase(ADD_MEMBER)) {
            getMemberManagement().addUsers(catalogName, params);
        } else if (command.equalsIgnoreCase(CREATE_FOLDER)) {
            getFolderManagement().createFolders(catalogName, params);
        } else if (command.equalsIgnoreCase(APPLY_CONTENT_ACCESS)) {
            // Built directly instead of through a factory method, with the same effect: a new
            // instance for this single call.
            ContentAccessManagement contentAccessManagement = new ContentAccessManagement();
            contentAccessManagement.setContentAccess(catalogName, params);
        } else if (command.equalsIgnoreCase(REMOVE_CONTENT_ACCESS)) {
            ContentAccessManagement contentAccessManagement = new ContentAccessManagement();
            contentAccessManagement.removeContentAccess(catalogName, params);
        } else if (command.equalsIgnoreCase(ADD_GROUP_MEMBERSHIP)) {
            getMemberManagement().addGroupMembership(catalogName, params);
        } else if (command.equalsIgnoreCase(REMOVE_GROUP_MEMBERSHIP)) {
        	getMemberManagement().removeGroupMembership(catalogName,params);
        } else if (command.equalsIgnoreCase(CREATE_MEMBER)) {
			getMemberManagement().createMember(catalogName,params);
		} else if (command.equalsIgnoreCase(ADD_SUBSCRIPTION)) {
			getSubscriptionManagement().addSubscription(catalogName,params);
		} else if (command.equalsIgnoreCase(DELETE_SUBSCRIPTION)) {
			getSubscriptionManagement().deleteSubscription(catalogName,params);
		} else if (command.equalsIgnoreCase(MOVE_FOLDER)) {
			getFolderManagement().moveFolders(catalogName,params);
		} else if (command.equalsIgnoreCase(REMOVE_MEMBER)) {
			getMemberManagement().removeMember(catalogName,params);
		} else if (command.equalsIgnoreCase(DELETE_MEMBER)) {
			// The deleteMember subcommand is routed to deleteMembership, not to a method of the
			// same name.
			getMemberManagement().deleteMembership(catalogName,params);
		} else if (command.equalsIgnoreCase(DELETE_FOLDER)) {
			getFolderManagement().deleteFolders(catalogName,params);
		}
    }

    /**
     * The command should be the first arg. To keep things simple, it should be followed by
     * a response file that specifies the actual users and folders that need to be created
     * and/or associated with other folders. The format of the file should be in line with the
     * command and will be parsed appropriately.
     */
    private static void validate(String[] args) {
        /*
         * This is a SDK program. It needs at least one arg. If none is present, there is an error
         */
        if (args.length < 1) {
            // With no arguments at all, args[0] cannot be read, so usage is printed and the
            // program stops here.
            printUsageText();
            System.exit(-1);
        }

        /*
         * Again since the parameters are known and fixed, there should be at least three arguments
         */
        if (args.length < 3) {
            /*
             * check if the user asked for help.
             */
            if (args[0].trim().equalsIgnoreCase("help")) {
                // "help" is recognised only when fewer than three arguments are given; "help a b"
                // falls through to the command check below and is reported as invalid parameters.
                printHelpText();
            } else {
                printUsageText();
            }
            // The exit status is -1 even after help text, so scripts see every short invocation as
            // a failure.
            System.exit(-1);
        }

        /*
         * Validate args
         */
        String command = args[0];

        // This list must stay in step with the dispatch in main; a name handled there but missing
        // here is rejected before main reaches it.
        if (!(command.equalsIgnoreCase(ADD_MEMBER) 
                || command.equalsIgnoreCase(CREATE_FOLDER)
                || command.equalsIgnoreCase(DELETE_FOLDER)
                || command.equalsIgnoreCase(APPLY_CONTENT_ACCESS)
                || command.equalsIgnoreCase(REMOVE_CONTENT_ACCESS)
                || command.equalsIgnoreCase(ADD_GROUP_MEMBERSHIP)
                || command.equalsIgnoreCase(REMOVE_GROUP_MEMBERSHIP)
                || command.equalsIgnoreCase(CREATE_MEMBER)
                || command.equalsIgnoreCase(ADD_SUBSCRIPTION)
                || command.equalsIgnoreCase(DELETE_SUBSCRIPTION)
                || command.equalsIgnoreCase(MOVE_FOLDER)
                || command.equalsIgnoreCase(REMOVE_MEMBER)
                || command.equalsIgnoreCase(DELETE_MEMBER)
                )) {
        	
            printErrorText(0);
            System.exit(-1);
        }

        // Only existence is checked, and File.exists is also true for a directory. The catalog
        // name in args[2] is not checked beyond being present.
        String pathToFile = args[1];
        File file = new File(pathToFile);

        if (!file.exists()) {
            printErrorText(1);
            System.exit(-1);
        }
    }

    private static void printUsageText() {
        System.out.println("\n\nUsage: RunSDK <subcommand> <input file path> <catalogName>");
        System.out.println("\nAvailable subcommands:");
        System.out.println("   addMember");
        System.out.println("   createFolder");
        System.out.println("   applyContentAccess");
        System.out.println("   removeContentAccess");
        System.out.println("   addGroupMembership");
        System.out.println("   removeGroupMembership");
        System.out.println("   moveFolder");
        System.out.println("   removeMember");
        System.out.println("   deleteMember");
        System.out.println("   addSubscription");
        System.out.println("   deleteSubscription");
        System.out.println("\nFor help type: RunSDK help");
    }

    private static void printHelpText() {
        System.out.println("\n\nUsage: RunSDK <subcommand> <input file path> <catalogName>");
        System.out.println("\nAvailable subcommands:");
        System.out.println("   addMember - adds all users specified in the input file");
        System.out.println("   createFolder - creates folders specified in the input file");
        System.out.println("   applyContentAccess - applies permissions as specified in the input file");
        System.out.println("   removeContentAccess - removes permissions as specified in the input file");
        System.out.println("   addGroupMembership - adds user to an existing group");
        System.out.println("   removeGroupMembership - removes user from an existing group");
        System.out.println("   moveFolder - moves a folder to a new location");
        System.out.println("\nInput file path should point to a file that follows a format corresponding to the command");
        System.out.println("\nFile Content Template:");
        System.out.println("   addMember  - loginid|domain|user or group|role|membercomment");
        System.out.println("   createFolder  - loginid|folderpath");
        System.out.println("   applyContentAccess  - loginid|user or group|domain|folderpath|include subfolders (Y/N)|permissions(N/R/C/F)");
        System.out.println("   addGroupMembership - group | user | domain");
        System.out.println("   moveFolder - srcFolder | targetFolder | autoUpdate");
        System.out.println("   removeMember - user | domain");
        System.out.println("   deleteMember - user | domain");
    }
    
    /**
     * Code 0 means an unknown subcommand and code 1 a missing input file; any other value prints
     * no message, only the usage text.
     */
    private static void printErrorText(int i) {
        switch(i) {
            case 0: System.out.println("\nInvalid parameter(s) provided!\n");
                break;
            case 1: System.out.println("\nInput file path incorrect. File not found!\n");
                break;
            default: break;
        }
        
        // Usage is printed after every error message, including for codes with no message.
        printUsageText();
    }

    /**
     * A new instance on each call; this factory and the two below keep no cached objects.
     */
    private static MemberManagement getMemberManagement() {
        return new MemberManagement();
    }

    private static FolderManagement getFolderManagement() {
        return new FolderManagement();
    }
    private static SubscriptionManagement getSubscriptionManagement(){
		return new SubscriptionManagement();
	}
    
}
