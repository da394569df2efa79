/*
 * Tests the SDK's folder, member, subscription and content-access classes by giving each an
 * anonymous subclass whose getRwSDK_PortType returns the shared Recorder. Every request those
 * classes build then lands in one list instead of going out. Each test feeds pipe-separated lines
 * and reads the recorded folder arrays or request objects by index. Some tests clear the list
 * between steps so the next step's requests start at index zero, and one test checks FileParser on
 * a temporary file.
 */
package com.rensafen.r2w.sdk;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.r2w.services.ws.rwTypes.Subscription;
import com.rensafen.r2w.webservices.rwSDK.AddMember;
import com.rensafen.r2w.webservices.rwSDK.AddMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.AddMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.AddSubscriptionRequest;
import com.rensafen.r2w.webservices.rwSDK.AddSubscriptionResponse;
import com.rensafen.r2w.webservices.rwSDK.ContentAccess;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.CreateFolderResponse;
import com.rensafen.r2w.webservices.rwSDK.CreateMemberRequest;
import com.rensafen.r2w.webservices.rwSDK.CreateMemberResponse;
import com.rensafen.r2w.webservices.rwSDK.DeleteFolderRequest;
import com.rensafen.r2w.webservices.rwSDK.DeleteFolderResponse;
import com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessRequest;
import com.rensafen.r2w.webservices.rwSDK.RemoveContentAccessResponse;
import com.rensafen.r2w.webservices.rwSDK.RwSDKSoapBindingStub;
import com.rensafen.r2w.webservices.rwSDK.RwSDK_PortType;
import com.rensafen.r2w.webservices.rwSDK.SetContentAccessRequest;
import com.rensafen.r2w.webservices.rwSDK.SetContentAccessResponse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SDK's own work up to the call: input lines are parsed, checked and batched into requests by
 * the *Management classes (reading the shipped conf/rwsdk.properties), and the requests reach the
 * client stub, which here records them instead of sending them.
 */
class SDKManagementTest {

	/** The generated client stub, recording each request it is handed. */
	static class Recorder extends RwSDKSoapBindingStub {
		/**
		 * Requests in call order. Folder calls store only the String[] of paths, and every other
		 * call stores the whole request, so the assertions cast by operation. JUnit makes a new
		 * test instance per method, so each test starts with an empty list.
		 */
		final List<Object> requests = new ArrayList<>();

		Recorder() throws AxisFault {
			// No service is passed, and the overridden operations below return a new empty
			// response without calling the superclass.
			super(null);
		}

		@Override
		public CreateFolderResponse createFolder(CreateFolderRequest request) {
			// Keeps just the folder paths, which is what the batching assertions compare with
			// assertArrayEquals.
			requests.add(request.getFolders());
			return new CreateFolderResponse();
		}

		@Override
		public DeleteFolderResponse deleteFolder(DeleteFolderRequest request) {
			requests.add(request.getFolders());
			return new DeleteFolderResponse();
		}

		@Override
		public AddMemberResponse addMember(AddMemberRequest request) {
			requests.add(request);
			return new AddMemberResponse();
		}

		@Override
		public CreateMemberResponse createMember(CreateMemberRequest request) {
			requests.add(request);
			return new CreateMemberResponse();
		}

		@Override
		public AddSubscriptionResponse addSubscription(AddSubscriptionRequest request) {
			requests.add(request);
			return new AddSubscriptionResponse();
		}

		@Override
		public SetContentAccessResponse setContentAccess(SetContentAccessRequest request) {
			requests.add(request);
			return new SetContentAccessResponse();
		}

		@Override
		public RemoveContentAccessResponse removeContentAccess(RemoveContentAccessRequest request) {
			requests.add(request);
			return new RemoveContentAccessResponse();
		}
	}

	/**
	 * Recorder's constructor declares AxisFault, so initialising this field forces the test
	 * constructor below to declare it too.
	 */
	private final Recorder sdk = new Recorder();

	SDKManagementTest() throws AxisFault {
	}

	/**
	 * Numbered paths from prefix+0 to prefix+(count-1); for example, paths("/Old/F", 1001) ends
	 * with "/Old/F1000".
	 */
	private static List<String> paths(String prefix, int count) {
		List<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			paths.add(prefix + i);
		}
		return paths;
	}

	@Test
	void inputFileKeepsEveryLineButCommentsAndEmptyLines(@TempDir Path dir) throws Exception {
		Path input = Files.write(dir.resolve("input.txt"),
				Arrays.asList("# members", "jsmith|local|user|user|", "", " ", "#jdoe|local|user|user|", "Sales|group|manager"));

		// Lines starting with # and empty lines are dropped, but a line holding one space is kept,
		// so the expected list includes " ".
		assertEquals(Arrays.asList("jsmith|local|user|user|", " ", "Sales|group|manager"),
				FileParser.parseInputFile(input.toString()));
	}

	@Test
	void foldersGoOutInBatchesOf1000AndPathsWithSpecialCharactersNever() {
		FolderManagement folders = new FolderManagement() {
			@Override
			public RwSDK_PortType getRwSDK_PortType() {
				return sdk;
			}
		};
		List<String> lines = paths("/Finance/F", 2500);
		// Six paths, with a trailing slash, backslash, quote, question mark, pipe or colon, go in
		// at index 1200. The assertions expect all six dropped, leaving F0 to F2499 sent as 1000,
		// 1000 and 500, with the second batch running F1000 to F1999 without a gap.
		lines.addAll(1200, Arrays.asList("/Finance/", "/Finance\\F", "/Fin\"ance", "/Finance/Q1?", "/Finance|Sales", "/C:"));

		folders.createFolders("Demo", lines);

		assertEquals(3, sdk.requests.size());
		assertArrayEquals(paths("/Finance/F", 1000).toArray(), (String[]) sdk.requests.get(0));
		assertArrayEquals(paths("/Finance/F", 2000).subList(1000, 2000).toArray(), (String[]) sdk.requests.get(1));
		assertArrayEquals(paths("/Finance/F", 2500).subList(2000, 2500).toArray(), (String[]) sdk.requests.get(2));

		sdk.requests.clear();
		// 1001 paths split as 1000 then 1, the single one being /Old/F1000.
		folders.deleteFolders("Demo", paths("/Old/F", 1001));
		assertEquals(1000, ((String[]) sdk.requests.get(0)).length);
		assertArrayEquals(new String[] { "/Old/F1000" }, (String[]) sdk.requests.get(1));

		// The folders before a rejected last path still go out.
		sdk.requests.clear();
		folders.createFolders("Demo", Arrays.asList("/Finance", "/Sales", "/HR?"));
		assertEquals(1, sdk.requests.size());
		assertArrayEquals(new String[] { "/Finance", "/Sales" }, (String[]) sdk.requests.get(0));
	}

	@Test
	void membersAreUsersOrGroupsAndNewUsersNeedSixCharacterPasswords() {
		MemberManagement members = new MemberManagement() {
			@Override
			public RwSDK_PortType getRwSDK_PortType() {
				return sdk;
			}
		};

		// The device line is neither user nor group, so only jsmith and the Sales group go into
		// the one request; the capitalised type User is accepted.
		members.addUsers("Demo", Arrays.asList("jsmith|corp|User|viewer|new", "printer|corp|device|viewer|", "Sales|corp|group|manager"));
		AddMemberRequest added = (AddMemberRequest) sdk.requests.get(0);
		assertEquals(1, sdk.requests.size(), "one request for the whole file");
		// None of these values appear in the input lines; only the catalog name comes from the
		// first argument.
		assertEquals("RWSDK", added.getApplicationId());
		assertEquals("systemsuperadmin", added.getAuthorizedMember().getName());
		assertEquals("changeit", new String(added.getAuthorizedMember().getPassword()));
		assertEquals("Demo", added.getAuthorizedMember().getCatalogName());
		AddMember[] entries = added.getAddMember();
		assertEquals(2, entries.length, "the device line is left out");
		assertEquals("jsmith", entries[0].getMember().getName());
		assertEquals("corp", entries[0].getMember().getDomain());
		assertEquals("viewer", entries[0].getRole().getName());
		// The role field fills both the AddMember role and the member's own role.
		assertEquals("viewer", entries[0].getMember().getRole());
		assertEquals("group", entries[1].getMember().getType());

		sdk.requests.clear();
		// Each line gives name, type, role, e-mail, full name, password and the enforce flag, with
		// no domain, so ann gets local. Bob's five-character password is refused, while the group
		// with password x is still sent, so the length rule applies to users only.
		members.createMember("Demo", Arrays.asList("ann|user|viewer|ann@example.com|Ann Lee|secret|TRUE",
				"bob|user|viewer|bob@example.com|Bob Ray|short|false", "Sales|group|viewer|||x|Y"));
		assertEquals(2, sdk.requests.size(), "one request per line; bob's password is too short");
		Member ann = ((CreateMemberRequest) sdk.requests.get(0)).getCreateMember()[0].getMember();
		assertEquals("local", ann.getDomain());
		assertEquals("secret", new String(ann.getPassword()));
		// TRUE in capitals still counts as true.
		assertTrue(ann.getEnforcePasswordChange());
		Member sales = ((CreateMemberRequest) sdk.requests.get(1)).getCreateMember()[0].getMember();
		assertEquals("Sales", sales.getName());
		assertFalse(sales.getEnforcePasswordChange(), "only \"true\" enforces a password change");
	}

	@Test
	void aSubscriptionWithoutOwnerIsMailedOutInTheSuperAdministratorsName() {
		SubscriptionManagement subscriptions = new SubscriptionManagement() {
			@Override
			public RwSDK_PortType getRwSDK_PortType() {
				return sdk;
			}
		};

		// The assertions read owner name and domain from the third and fourth fields, then e-mail,
		// folder, include-subfolders, publication id in the eighth and attachment type in the
		// eleventh. Line one's NA owner is replaced by the super administrator. Line three has
		// owner na and an empty e-mail and is dropped, so NA matches in either case.
		subscriptions.addSubscription("Demo", Arrays.asList(
				"admin|local|NA|local|ops@example.com|/Finance|true|12|1|2|3|Default",
				"admin|local|jsmith|corp|NA|/Sales|false|0|1|1|0|Default",
				"admin|local|na|local||/HR|false|0|1|1|0|Default"));

		Subscription[] sent = ((AddSubscriptionRequest) sdk.requests.get(0)).getSubscription();
		assertEquals(2, sent.length, "the line with neither owner nor e-mail is left out");
		assertEquals("systemsuperadmin", sent[0].getOwner().getName());
		assertEquals("local", sent[0].getOwner().getDomain());
		assertFalse(sent[0].isOwnerSubscriber());
		assertEquals("ops@example.com", sent[0].getEmailAddress());
		assertEquals("/Finance", sent[0].getFolder().getPath());
		assertTrue(sent[0].isIncludeSubfolders());
		assertEquals(12, sent[0].getPublicationId());
		assertEquals(3, sent[0].getAttachmentTypeId());
		assertEquals("jsmith", sent[1].getOwner().getName());
		assertTrue(sent[1].isOwnerSubscriber());
		// An e-mail field of NA is sent as an empty string.
		assertEquals("", sent[1].getEmailAddress());
	}

	@Test
	void contentAccessIncludesSubfoldersOnlyForY() {
		ContentAccessManagement access = new ContentAccessManagement() {
			@Override
			public RwSDK_PortType getRwSDK_PortType() {
				return sdk;
			}
		};

		// Fields are name, type, domain, folder, include-subfolders, access and delegate
		// permissions, then the propagative flag. Lowercase y includes subfolders and TRUE is
		// propagative, while yes and no give false for both.
		access.setContentAccess("Demo", Arrays.asList("jsmith|user|corp|/Finance|y|R|N|TRUE", "Sales|group|local|/Sales|yes|F|R|no"));
		ContentAccess[] set = ((SetContentAccessRequest) sdk.requests.get(0)).getContentAccess();
		assertTrue(set[0].isIncludeSubFolder());
		assertTrue(set[0].isIsPropagative());
		assertEquals("R", set[0].getAccessPermissions());
		assertEquals("N", set[0].getDelegatePermissions());
		assertFalse(set[1].isIncludeSubFolder());
		assertFalse(set[1].isIsPropagative());
		assertEquals("group", set[1].getMember().getType());

		// The list is not cleared first, so the removal request is at index 1. Both of its
		// permission fields go out as NA.
		access.removeContentAccess("Demo", Arrays.asList("jsmith|user|corp|/Finance|N"));
		ContentAccess removed = ((RemoveContentAccessRequest) sdk.requests.get(1)).getContentAccess()[0];
		assertEquals("NA", removed.getAccessPermissions());
		assertEquals("NA", removed.getDelegatePermissions());
		assertEquals("/Finance", removed.getFolder().getPath());
	}
}
