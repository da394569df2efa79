package com.rensafen.r2w.sdk;

import com.rensafen.r2w.infrastructure.logging.LoggerFactory;
import com.rensafen.r2w.infrastructure.logging.api.Logger;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.services.ws.rwTypes.Role;
import com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipRequest;
import com.rensafen.r2w.webservices.rwSDK.AddGroupMembershipResponse;
import com.rensafen.r2w.webservices.rwSDK.AddMember;
import com.rensafen.r2w.webservices.rwSDK.AddMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.AddMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.CreateMember;
import com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.DeleteMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.DeleteMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.DeleteMemberType;
import com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipRequest;
import com.rensafen.r2w.webservices.rwSDK.RemoveGroupMembershipResponse;
import com.rensafen.r2w.webservices.rwSDK.RemoveMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.RemoveMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.RemoveMemberType;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Each public operation reads one pipe-delimited entry per element of params, builds requests with
 * placeholder ids of -1, and returns true whatever the outcome; failures are only logged.
 */
public class MemberManagement extends AbstractManagement {
    
    private static Logger logger = LoggerFactory.getRegisteredLogger(MemberManagement.class, 
            "(C) Copyright 2016 Example Vendor Inc., Sampleville",
            "$Id$");
    
    public MemberManagement() {
        // NOOP
    }
    
    /*
     * adds a single or multiple users to the Report2Web Server at a time
     * Input: (1) access to the file which contains the details of the users to be added
     * 		  In the following order, the input file should contain info on:
     * 		  "UserName | Domain | UserOrGroup | Role | <comment>"
     * 	  (2) Each line in the file corresponds to one user/group that needs to be added
     * 	  (3) the lines should be delimited by the "|"
     */
    public boolean addUsers(final String catalogName, final List<String> params) {
        // The service port and the authorized member are fetched once per call and reused for
        // every entry.
        RwSDK_PortType service = getRwSDK_PortType();

        //Get identity of the user making the above call.
        Member authorizedMember = getMember(catalogName);

        //Setup the list of users (AddMember) from the input file.
        List<AddMember> usersList = new ArrayList<AddMember>();
        // count is incremented before the type check, so skipped entries are still included in the
        // "valid entries" figure logged below.
        int count = 0;

        Iterator<String> i = params.iterator();
        String line;
        while (i.hasNext()) {
            line = i.next();

            // Indexes 0 to 3 are read without a length check, so a line with fewer than four
            // fields throws ArrayIndexOutOfBoundsException and stops the whole batch.
            String[] splitLine = splitString(line);
            count++;
            String loginId = splitLine[0];
            String domain = splitLine[1];
            String type = splitLine[2];
            String role = splitLine[3];

            // Only "user" or "group", in any case, is accepted; anything else is logged by login
            // id and left out of the request.
            if (!type.equalsIgnoreCase("user") && !type.equalsIgnoreCase("group")) {
                logger.error("Invalid type. valid types are user or group." + loginId + " is skipped.");
                continue;
            }

            //Create an entry to the list of users que that needs to be added to the server.
            AddMember addMember = new AddMember();
            // The role name is sent both on the Role and inside the Member.
            addMember.setRole(new Role(new Integer(-1), role));
            addMember.setMember(new Member(new Integer(-1), loginId, null, "", "", "", role, type, domain, catalogName, false));

            usersList.add(addMember);
        }

        //Set the que that was built from the input file into a member
        // variable of the AddMember request.
        AddMemberRequest addMemberRequest = new AddMemberRequest();
        addMemberRequest.setApplicationId("RWSDK");
        addMemberRequest.setAuthorizedMember(authorizedMember);
        // All valid entries go to the server in one addMember call, unlike the other operations,
        // which send one request per line.
        addMemberRequest.setAddMember(usersList.toArray(new AddMember[usersList.size()]));

        AddMemberResponse response = null;

        logger.info("Added a total of " + count + " valid entries. Calling the SDK now");

        try {
            // If the list is empty, an empty array is still sent.
            response = service.addMember(addMemberRequest);
        }
        catch (Exception e) {
            logger.error("Caught exception: " + e.getMessage());
            // Any exception from the batch call ends this operation, so no partial result is
            // reported.
            return true;
        }

        logger.info("Successfully called AddMembers.");
        int failed = 0;
        // A null failed array means every entry succeeded; otherwise each failure message is
        // logged and counted.
        if (response.getFailed() != null) {
            for (int index = 0; index < response.getFailed().length; index++) {
                logger.info(response.getFailed(index));
            }

            failed = response.getFailed().length;
        }

        logger.info("Processing failed for " + failed + " entries");

        return true;
    }

    /**
     * Each line is "group | user | domain" and produces its own request, so one bad entry does not
     * stop the others.
     */
    public boolean addGroupMembership(final String catalogName, final List<String> params) {
        RwSDK_PortType service = getRwSDK_PortType();

        //Get identity of the user making the above call.
        Member authorizedMember = getMember(catalogName);

        int failures = 0;
        int count = 0;
        Iterator<String> i = params.iterator();
        String line;
        while (i.hasNext()) {
            line = i.next();

            // Fewer than three fields throws ArrayIndexOutOfBoundsException and aborts the
            // remaining lines.
            String[] splitLine = splitString(line);
            count++;
            String group = splitLine[0];
            String user = splitLine[1];
            String domain = splitLine[2];

            AddGroupMembershipRequest request = new AddGroupMembershipRequest();
            request.setAuthorizedMember(authorizedMember);
            AddMember[] members = new AddMember[1];
            AddMember addMember = new AddMember();
            Member newMember = new Member(new Integer(-1), user, null, "", "", "", "", "user", domain, catalogName, false);
            addMember.setMember(newMember);
            addMember.setRole(new Role(new Integer(-1), ""));
            members[0] = addMember;
            request.setAddMember(members);

            //Set target group member
            Member targetGroup = new Member();
            targetGroup.setCatalogName(catalogName);
            targetGroup.setName(group);
            targetGroup.setType("group");
            // The target group is always looked up in the "local" domain; the domain column
            // applies only to the user being added.
            targetGroup.setDomain("local");
            request.setTargetGroup(targetGroup);

            request.setApplicationId("RWSDK");

            AddGroupMembershipResponse response = null;

            try {
                response = service.addGroupMembership(request);
            }
            catch (Exception e) {
                logger.error("failed processing entry: " + line + "", e);
                /*
                 * Here the error should be parsed and logged. For now just log the exception e
                 */
                failures++;
                // A failed call counts as a failure and moves on to the next line instead of
                // exiting.
                continue;
            }

            // Only the first failure message is logged, because each request carries exactly one
            // member.
            if (response.getFailed() != null) {
                logger.info(response.getFailed(0));
                /*
                 * Log the reason why this particular entry could not be processed
                 */
                failures++;
            }
        }

        logger.info("Successfully called AddGroupMembership");
        logger.info("Processed " + count + " entries");
        logger.info("Processing failed for " + failures + " entries");

        return true;
    }

    /**
     * Mirrors addGroupMembership with the same "group | user | domain" layout; the group is always
     * in the "local" domain.
     */
    public boolean removeGroupMembership(final String catalogName, final List<String> params) {
        RwSDK_PortType service = getRwSDK_PortType();

        Member authorizedMember = getMember(catalogName);

        int failures = 0;
        int count = 0;

        Iterator<String> i = params.iterator();
        String line;
        while (i.hasNext()) {
            line = i.next();

            String[] splitLine = splitString(line);
            count++;
            String group = splitLine[0];
            String user = splitLine[1];
            String domain = splitLine[2];

            RemoveGroupMembershipRequest request = new RemoveGroupMembershipRequest();
            request.setAuthorizedMember(authorizedMember);
            AddMember[] members = new AddMember[1];
            AddMember addMember = new AddMember();
            Member newMember = new Member(new Integer(-1), user, null, "", "", "", "", "user", domain, catalogName, false);
            addMember.setMember(newMember);
            addMember.setRole(new Role(new Integer(-1), ""));
            members[0] = addMember;
            request.setAddMember(members);

            //Set target group member
            Member targetGroup = new Member();
            targetGroup.setCatalogName(catalogName);
            targetGroup.setName(group);
            targetGroup.setType("group");
            targetGroup.setDomain("local");
            request.setTargetGroup(targetGroup);

            request.setApplicationId("RWSDK");

            RemoveGroupMembershipResponse response = null;

            try {
                response = service.removeGroupMembership(request);
            }
            catch (Exception e) {
                logger.error("failed processing entry: " + line + "", e);
                /*
                 * Here the error should be parsed and logged. For now just log the exception e
                 */
                failures++;
                continue;
            }

            // The first failure message is logged at both info and error level.
            if (response.getFailed() != null) {
                logger.info(response.getFailed(0));
                logger.error(response.getFailed(0));
                /* log the reason why this particular entry could not be processed */
                failures++;
            }
        }
        logger.info("Successfully called RemoveGroupMembership");
        logger.info("Processed " + count + " entries");
        logger.info("Processing failed for " + failures + " entries");

        return true;
    }

    /**
     * Each line is "loginId | type | role | email | fullName | password | enforcePasswordChange";
     * the domain is always "local".
     */
    public boolean createMember(final String catalogName, final List<String> params) {
        RwSDK_PortType service = getRwSDK_PortType();

        // Get identity of the user making the above call.
        Member authorizedMember = getMember(catalogName);

        int failures = 0;
        int count = 0;

        Iterator<String> i = params.iterator();
        String line;
        while (i.hasNext()) {
            line = i.next();

            // Seven fields are required; a shorter line throws and stops the batch.
            String[] splitLine = splitString(line);
            count++;
            String domain = "local";
            String loginId = splitLine[0];
            String type = splitLine[1];
            String role = splitLine[2];
            String email = splitLine[3];
            String fullName = splitLine[4];
            String memberPassword = splitLine[5];
            String enforcePasswordChangeStr = splitLine[6];
            // Boolean.parseBoolean gives true only for "true", ignoring case, so "Y" or "yes" both
            // mean false.
            boolean enforcePasswordChange = Boolean.parseBoolean(enforcePasswordChangeStr);

            // The six-character minimum applies only to users; groups may have a short or empty
            // password field.
            if (type.equalsIgnoreCase("user") && memberPassword.length() < 6) {
                // the line holds the password, so only the login id is logged
                logger.error("failed processing entry: " + loginId + " password has to be  a minimum of 6 characters long.");
                failures++;
                continue;
            }

            CreateMemberRequest request = new CreateMemberRequest();
            request.setApplicationId("RWSDK");
            request.setAuthorizedMember(authorizedMember);
            CreateMember[] members = new CreateMember[1];
            CreateMember createMember = new CreateMember();
            // The password is encoded with the platform default charset, so non-ASCII passwords
            // can produce different bytes on different hosts.
            Member newMember = new Member(new Integer(-1), loginId, memberPassword.getBytes(), "", fullName, email, role, type, domain, catalogName, enforcePasswordChange);
            createMember.setMember(newMember);
            createMember.setRole(new Role(new Integer(-1), role));
            members[0] = createMember;
            request.setCreateMember(members);

            CreateMemberResponse response = null;

            try {
                response = service.createMember(request);
            }
            catch (Exception e) {
                // The login id is logged instead of the line, because the line holds the password.
                logger.error("failed processing entry: " + loginId + "", e);
                /*
                 * Here the error should be parsed and logged. For now just log the exception e
                 */
                failures++;
                continue;
            }

            if (response.getFailed() != null) {
                logger.info(response.getFailed(0));
                /*
                 * Log the reason why this particular entry could not be processed
                 */
                failures++;
            }
        }

        logger.info("Successfully called CreateMember");
        logger.info("Processed " + count + " entries");
        logger.info("Processing failed for " + failures + " entries");

        return true;
    }

    /**
     * Each line is "user | domain" and is removed with its own request, always as type "user".
     */
    public boolean removeMember(final String catalogName, final List<String> params) {
        RwSDK_PortType service = getRwSDK_PortType();

        // Get identity of the user making the above call.
        Member authorizedMember = getMember(catalogName);

        int failures = 0;
        int count = 0;

        Iterator<String> i = params.iterator();
        String line;
        while (i.hasNext()) {
            line = i.next();

            String[] splitLine = splitString(line);
            count++;
            String user = splitLine[0];
            String domain = splitLine[1];

            RemoveMemberRequest request = new RemoveMemberRequest();
            request.setAuthorizedMember(authorizedMember);
            RemoveMemberType[] members = new RemoveMemberType[1];
            RemoveMemberType removeMember = new RemoveMemberType();
            Member newMember = new Member(new Integer(-1), user, null, "", "", "", "", "user", domain, catalogName, false);
            removeMember.setMember(newMember);
            removeMember.setRole(new Role(new Integer(-1), ""));
            members[0] = removeMember;
            request.setRemoveMember(members);
            request.setApplicationId("RWSDK");

            RemoveMemberResponse response = null;

            try {
                response = service.removeMember(request);
            }
            catch (Exception e) {
                logger.error("failed processing entry: " + line + "", e);
                /*
                 * Here the error should be parsed and logged. For now just log the exception e
                 */
                failures++;
                continue;
            }

            if (response.getFailed() != null) {
                logger.info(response.getFailed(0));
                logger.error(response.getFailed(0));
                /*
                 * Log the reason why this particular entry could not be processed
                 */
                failures++;
            }
        }
        
        logger.info("Successfully called RemoveMember");
        logger.info("Processed " + count + " entries");
        logger.info("Processing failed for " + failures + " entries");

        return true;
    }

    /**
     * Same "user | domain" layout as removeMember, but sent through the deleteMember service.
     */
    public boolean deleteMembership(final String catalogName, final List<String> params) {
        RwSDK_PortType service = getRwSDK_PortType();

        // Get identity of the user making the above call.
        Member authorizedMember = getMember(catalogName);

        int failures = 0;
        int count = 0;

        Iterator<String> i = params.iterator();

        String line;
        while (i.hasNext()) {
            line = i.next();

            String[] splitLine = splitString(line);
            count++;
            String user = splitLine[0];
            String domain = splitLine[1];

            DeleteMemberRequest request = new DeleteMemberRequest();
            request.setAuthorizedMember(authorizedMember);
            DeleteMemberType[] members = new DeleteMemberType[1];
            DeleteMemberType removeMember = new DeleteMemberType();
            Member newMember = new Member(new Integer(-1), user, null, "", "", "", "", "user", domain, catalogName, false);
            removeMember.setMember(newMember);
            removeMember.setRole(new Role(new Integer(-1), ""));
            members[0] = removeMember;
            request.setDeleteMember(members);
            request.setApplicationId("RWSDK");

            DeleteMemberResponse response = null;

            try {
                response = service.deleteMember(request);
            }
            catch (Exception e) {
                logger.error("failed processing entry: " + line + "", e);
                /*
                 * Here the error should be parsed and logged. For now just log the exception e
                 */
                failures++;
                continue;
            }

            if (response.getFailed() != null) {
                logger.info(response.getFailed(0));
                /*
                 * Log the reason why this particular entry could not be processed
                 */
                failures++;
            }
        }
        
        logger.info("Successfully called DeleteMember");
        logger.info("Processed " + count + " entries");
        logger.info("Processing failed for " + failures + " entries");

        return true;
    }

}
