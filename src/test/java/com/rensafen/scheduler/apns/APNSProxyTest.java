package com.rensafen.scheduler.apns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensafen.scheduler.apns.example.APNSExample;
import com.rensafen.scheduler.apns.exception.APNSNotificationsDisabledException;
import com.rensafen.scheduler.apns.exception.APNSProxyException;
import com.rensafen.scheduler.apnsproxy.PushProxyServer;
import com.rensafen.scheduler.infrastructure.authentication.SecureStorage;

import java.net.URL;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * APNSProxy talks HTTPS to the push proxy stand-in: 200 is success, 555 means the device has
 * notifications disabled.
 */
class APNSProxyTest {

	private final PushProxyServer server;

	private final APNSProxy proxy;

	APNSProxyTest() throws Exception {
		// Set in the constructor, so the property exists before the server and proxy are built and
		// before any test calls SecureStorage.
		System.setProperty("securestorage.key", Base64.getEncoder().encodeToString(new byte[16]));
		server = new PushProxyServer(0, Paths.get(PushProxyServer.KEYSTORE));
		proxy = new APNSProxy(new APNSExample.ExampleRegistry(new URL("https://localhost:" + server.getPort() + "/scheduler/")));
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void answer200IsSuccess() throws Exception {
		proxy.activate("subscription-1", "0a1b2c3d", "2031-01-01", "payment-1", Locale.ENGLISH);
		proxy.sendNotification("subscription-1", 1, System.currentTimeMillis(), "A new version was published", "r2w", "open");

		List<String> received = server.received;
		String device = SecureStorage.storeDeviceId("subscription-1");
		// activate and sendNotification give exactly two requests, in order. First comes
		// server-registration, carrying deviceId and the token inside angle brackets; then comes
		// inbound, carrying device and the message text.
		assertEquals(2, received.size(), received.toString());
		assertTrue(received.get(0).startsWith("/scheduler/api-apns/server-registration ") && received.get(0).contains("deviceId=" + device)
				&& received.get(0).contains("token=<0a1b2c3d>"), received.get(0));
		assertTrue(received.get(1).startsWith("/scheduler/api-apns/inbound ") && received.get(1).contains("device=" + device)
				&& received.get(1).contains("message=A new version was published"), received.get(1));
	}

	@Test
	void answer555MeansNotificationsAreDisabled() throws Exception {
		// Refuses only the device of subscription-2, under the application name r2w-example.
		// Sending to it then raises the disabled exception, whose message names the subscription.
		// Activating it raises the general APNSProxyException, with the status 555 as its first
		// exception datum.
		server.disable("r2w-example", SecureStorage.storeDeviceId("subscription-2"));

		APNSNotificationsDisabledException disabled = assertThrows(APNSNotificationsDisabledException.class,
				() -> proxy.sendNotification("subscription-2", 1, System.currentTimeMillis(), "hello", null, null));
		assertTrue(disabled.getMessage().contains("subscription-2"), disabled.getMessage());
		APNSProxyException refused = assertThrows(APNSProxyException.class,
				() -> proxy.activate("subscription-2", "0a1b2c3d", "2031-01-01", "payment-1", null));
		assertEquals(555L, refused.getExceptionData()[0]);

		// subscription-1 was not refused, so this send must still succeed: the refusal holds per
		// device.
		proxy.sendNotification("subscription-1", 1, System.currentTimeMillis(), "hello", null, null);
	}
}
