package com.rensafen.scheduler.apns.example;

import com.rensafen.scheduler.apns.APNSProxy;
import com.rensafen.scheduler.apns.AbstractAPNSRegistry;

import java.net.URL;
import java.util.Locale;

/**
 * How a caller uses the library: it hands APNSProxy a registry of its own, naming its push proxy
 * and the keystore (on the class path, beside this class) that holds the proxy's certificate, and
 * supplying that keystore's password. Then it activates a device and sends it a notification.
 * Usage: APNSExample [proxy server URL], default https://localhost:10143/scheduler/ (the stand-in).
 * The device id is sent as SecureStorage.storeDeviceId makes it, so the system property
 * securestorage.key must hold the installation's key.
 */
public class APNSExample {

	public static class ExampleRegistry extends AbstractAPNSRegistry {
		private final URL proxyServerUrl;

		public ExampleRegistry(URL proxyServerUrl) {
			this.proxyServerUrl = proxyServerUrl;
		}

		@Override
		protected URL getProxyServerUrl() {
			return proxyServerUrl;
		}

		@Override
		protected String getKeystoreResourceName() {
			// A relative name resolved beside APNSProxy, i.e.
			// com/rensafen/scheduler/apns/example/APNS.keystore on the class path.
			return "example/APNS.keystore";
		}

		@Override
		protected String getKeystorePassword() {
			// Returning the password directly bypasses the SecureStorage lookup in the base class.
			return "changeit";
		}

		public String getApplicationId() {
			return "r2w-example";
		}

		public String getSystemId() {
			return "example-system";
		}
	}

	public static void main(String[] args) throws Exception {
		// The default URL ends in '/', so requests go to .../scheduler/api-apns/.
		URL server = new URL(args.length > 0 ? args[0] : "https://localhost:10143/scheduler/");
		APNSProxy proxy = new APNSProxy(new ExampleRegistry(server));

		// Activation must succeed before the notification is sent; any failure propagates out of
		// main.
		proxy.activate("subscription-1", "0a1b2c3d", "2031-01-01", "payment-1", Locale.ENGLISH);
		System.out.println("Activated subscription-1 at " + server);

		// The current time in milliseconds is sent in base 36 as timeOfCount.
		proxy.sendNotification("subscription-1", 1, System.currentTimeMillis(), "A new version was published", "r2w", "open");
		System.out.println("Sent a notification to subscription-1");
	}
}
