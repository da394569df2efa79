/*
 * Stand-in for the push-notification proxy server, an outside program that cannot be had, which
 * APNSProxy calls over HTTPS. It serves the two requests APNSProxy makes under
 * <base>/api-apns/: "inbound" (send a notification to a device) and "server-registration"
 * (activate a device). Each is answered 200, or 555 when notifications are disabled for the
 * request's application and device, as this stand-in keeps them (disable). It asks for no client
 * certificate.
 *
 * Its certificate (CN=localhost) is in stubs/src/main/resources/pushproxy.jks, made with
 *   keytool -genkeypair -alias pushproxy -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost
 *     -ext SAN=dns:localhost,ip:127.0.0.1 -storetype JKS -keystore pushproxy.jks -storepass changeit -keypass changeit
 * main [port [keystore]] serves https://localhost:<port>/scheduler/ (default port 10143) until stopped.
 */
package com.rensafen.scheduler.apnsproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushProxyServer {

	public static final String KEYSTORE = "stubs/src/main/resources/pushproxy.jks";

	private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

	private final HttpsServer server;

	/** application id + '/' + device id */
	private final Set<String> disabled = ConcurrentHashMap.newKeySet();

	/** The requests answered, in order: path and query parameters */
	public final List<String> received = new CopyOnWriteArrayList<>();

	public PushProxyServer(int port, Path keystore) throws Exception {
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = Files.newInputStream(keystore)) {
			ks.load(in, KEYSTORE_PASSWORD);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);

		server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ctx));
		server.createContext("/scheduler/api-apns/inbound", exchange -> answer(exchange, "device"));
		server.createContext("/scheduler/api-apns/server-registration", exchange -> answer(exchange, "deviceId"));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** From now on the application's requests for this device (as APNSProxy sends it) get 555. */
	public void disable(String appId, String device) {
		disabled.add(appId + '/' + device);
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange, String deviceParameter) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		int code = disabled.contains(query.get("appId") + '/' + query.get(deviceParameter)) ? 555 : 200;
		received.add(exchange.getRequestURI().getPath() + " " + query);
		System.out.println("push proxy: " + exchange.getRequestURI().getPath() + " " + query + " -> " + code);
		exchange.sendResponseHeaders(code, -1);
		exchange.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 10143;
		Path keystore = Paths.get(args.length > 1 ? args[1] : KEYSTORE);
		PushProxyServer server = new PushProxyServer(port, keystore);
		System.out.println("push proxy stand-in at https://localhost:" + server.getPort() + "/scheduler/");
	}
}
