/*
 * Runs one SDK call end to end inside this JVM: a SimpleAxisServer on a free port is deployed from
 * an inline WSDD string, and RwSDK_ServiceLocator's stub calls it over HTTP. For the service, Axis
 * builds an EchoSkeleton, whose proxy implementation copies the fields it received into the
 * response's failed array. The test can then check, as plain strings, that each field survived
 * serialization both ways. A null application id makes the proxy throw R2WSystemFault instead.
 * Both tests call stub(), which sets the server field that stopServer later stops.
 */
package com.rensafen.r2w.webservices.rwSDK;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.rensafen.r2w.services.ws.rwTypes.Folder;
import com.rensafen.r2w.services.ws.rwTypes.Member;
import com.rensafen.wachabe.webservices.faults.R2WSystemFault;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.URL;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * An SDK request goes the way the SDK sends it: through the client stub and the Axis serializer
 * over HTTP to an Axis server in this JVM, where the generated skeleton hands it to the
 * implementation, and the response (or fault) comes back the same way.
 */
public class RwSDKSoapRoundTripTest {

	/**
	 * These namespaces form the qualified names of the typeMapping entries. SDK covers the
	 * request, the response and ContentAccess, and TYPES covers Member and Folder. The server can
	 * only turn the stub's XML back into beans under names that match.
	 */
	private static final String SDK = "http://r2w.rensafen.com/webservices/rwSDK";
	private static final String TYPES = "http://r2w.rensafen.com/services/ws/rwTypes";

	/** The skeleton in front of an implementation that answers with what it received. */
	public static class EchoSkeleton extends RwSDKSoapBindingSkeleton {
		/**
		 * Axis creates this class from the className parameter, so it needs a public no-argument
		 * constructor. The proxy handler does not look at which method was called: it casts
		 * args[0] to SetContentAccessRequest every time.
		 */
		public EchoSkeleton() {
			super((RwSDK_PortType) Proxy.newProxyInstance(RwSDK_PortType.class.getClassLoader(),
					new Class[] { RwSDK_PortType.class }, (proxy, method, args) -> {
						SetContentAccessRequest request = (SetContentAccessRequest) args[0];
						if (request.getApplicationId() == null) {
							throw new R2WSystemFault("Unable to authorize user");
						}
						Member signedIn = request.getAuthorizedMember();
						ContentAccess access = request.getContentAccess()[0];
						SetContentAccessResponse response = new SetContentAccessResponse();
						response.setResult("success");
						// The first entry joins the authorized member's name, its password bytes
						// turned back into a String, and its enforce-password-change flag. The
						// second entry joins the first ContentAccess's member name, folder path,
						// permissions and subfolder flag, then the length of the array. One array
						// comparison therefore checks nested beans, a byte array, booleans and the
						// array size.
						response.setFailed(new String[] {
								signedIn.getName() + " " + new String(signedIn.getPassword()) + " " + signedIn.getEnforcePasswordChange(),
								access.getMember().getName() + " " + access.getFolder().getPath() + " " + access.getAccessPermissions()
										+ " " + access.isIncludeSubFolder() + " " + request.getContentAccess().length });
						return response;
					}));
		}
	}

	/**
	 * Builds one WSDD typeMapping element. It binds the prefix ns to the namespace, names the type
	 * ns:xmlType, points at the class's binary name with the java: prefix, and uses the bean
	 * serializer and deserializer factories. The empty encodingStyle goes with the service's
	 * literal use.
	 */
	private static String mapping(String ns, String xmlType, Class<?> type) {
		return "<typeMapping xmlns:ns='" + ns + "' qname='ns:" + xmlType + "' type='java:" + type.getName() + "'"
				+ " serializer='org.apache.axis.encoding.ser.BeanSerializerFactory'"
				+ " deserializer='org.apache.axis.encoding.ser.BeanDeserializerFactory' encodingStyle=''/>";
	}

	private SimpleAxisServer server;

	@AfterEach
	public void stopServer() {
		server.stop();
	}

	/**
	 * The service is declared java:RPC with style document and use literal, and allowedMethods *
	 * exposes the skeleton's public methods. ServerSocket(0) lets the OS pick a free port, which
	 * is read back to build the URL. The path /axis/services/rwSDK reaches the service named
	 * rwSDK.
	 */
	private RwSDKSoapBindingStub stub() throws Exception {
		String wsdd = "<deployment xmlns='http://xml.apache.org/axis/wsdd/' xmlns:java='http://xml.apache.org/axis/wsdd/providers/java'>"
				+ "<service name='rwSDK' provider='java:RPC' style='document' use='literal'>"
				+ "<parameter name='className' value='" + EchoSkeleton.class.getName() + "'/>"
				+ "<parameter name='allowedMethods' value='*'/>"
				+ mapping(SDK, "SetContentAccessRequest", SetContentAccessRequest.class)
				+ mapping(SDK, "SetContentAccessResponse", SetContentAccessResponse.class)
				+ mapping(SDK, "ContentAccess", ContentAccess.class)
				+ mapping(TYPES, "Member", Member.class)
				+ mapping(TYPES, "Folder", Folder.class)
				+ "</service></deployment>";
		server = new SimpleAxisServer();
		server.setMyConfig(new XMLStringProvider(wsdd));
		server.setServerSocket(new ServerSocket(0));
		server.start(true);
		return (RwSDKSoapBindingStub) new RwSDK_ServiceLocator()
				.getrwSDK(new URL("http://localhost:" + server.getServerSocket().getLocalPort() + "/axis/services/rwSDK"));
	}

	private static SetContentAccessRequest request() {
		Member member = new Member();
		member.setName("bob");
		Folder folder = new Folder();
		folder.setPath("/Finance/Sales");
		ContentAccess access = new ContentAccess();
		access.setMember(member);
		access.setFolder(folder);
		access.setAccessPermissions("read");
		access.setIncludeSubFolder(true);
		SetContentAccessRequest request = new SetContentAccessRequest();
		request.setApplicationId("RWSDK");
		request.setAuthorizedMember(new Member(-1, "admin", "secret".getBytes(), "admin", "", "", "", "user", "local", "Finance", false));
		// The same ContentAccess object goes in twice. The echo reads only index 0, so the
		// trailing 2 in the expected string comes from the array length alone.
		request.setContentAccess(new ContentAccess[] { access, access });
		return request;
	}

	@Test
	public void setContentAccessRequestTravelsToTheSkeletonAndBack() throws Exception {
		SetContentAccessResponse response = stub().setContentAccess(request());

		assertEquals("success", response.getResult());
		assertArrayEquals(new String[] { "admin secret false", "bob /Finance/Sales read true 2" }, response.getFailed());
	}

	@Test
	public void faultMessageReachesTheClient() throws Exception {
		SetContentAccessRequest request = request();
		// Leaving out the application id sends the echo down its fault branch.
		request.setApplicationId(null);

		RwSDKSoapBindingStub stub = stub();
		R2WSystemFault fault = assertThrows(R2WSystemFault.class, () -> stub.setContentAccess(request));
		// The fault text must arrive both as the SOAP faultString and as the exception message.
		assertEquals("Unable to authorize user", fault.getFaultString());
		assertEquals("Unable to authorize user", fault.getMessage());
	}
}
