/*
 * Starts the web application for integration tests, once per JVM. The first call to start creates
 * a temporary home folder and writes copies of the database and install properties into it,
 * pointed at that folder and at two free ports. It then publishes the scheduler interface endpoint
 * on one port and runs src/main/webapp in Jetty on the other. Later calls return the same
 * instance, so every test class shares one server, one database home and one catalog.
 */
package com.rensafen.r2w;

import com.rensafen.database.RWDBHandler;
import com.rensafen.scheduler.ipi_r2w.CronacleR2WInterfaceV1Endpoint;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.xml.ws.Endpoint;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app as the README's start command runs it, once per JVM: a new H2 home in a temporary
 * folder (r2wdb.properties and install.properties copied from WEB-INF/conf, pointed at that folder
 * and at this server), the job scheduler's web-service stand-in, and src/main/webapp in
 * embedded Jetty on a free port, its classes taken from the test class path.
 */
public final class R2WTestServer {

    /**
     * Resolved against the basedir system property when it is set, otherwise against the working
     * directory, so the webapp is found whichever folder the tests run from.
     */
    private static final Path WEBAPP = Paths.get(System.getProperty("basedir", "."), "src/main/webapp").toAbsolutePath();

    /**
     * Set once by start and never cleared; every later call hands back this same server.
     */
    private static R2WTestServer instance;

    private final Path home;
    private final String baseUrl;
    private final String catalogName;
    private final int catalogId;

    /**
     * Synchronized on the class, so two test classes starting at the same moment still build only
     * one server.
     */
    public static synchronized R2WTestServer start() throws Exception {
        if (instance == null) {
            instance = new R2WTestServer();
        }
        return instance;
    }

    private R2WTestServer() throws Exception {
        home = Files.createTempDirectory("r2w-home");
        int port = freePort();
        baseUrl = "http://localhost:" + port + "/r2w";
        String scheduler = "http://localhost:" + freePort() + "/scheduler";
        // Published before Jetty starts, so the endpoint is already listening when the web app
        // contacts the scheduler address that the rewritten install properties give it.
        Endpoint.publish(scheduler + "/ipi-r2w", new CronacleR2WInterfaceV1Endpoint());

        Path conf = WEBAPP.resolve("WEB-INF/conf");
        Properties db = load(conf.resolve("r2wdb.properties"));
        db.setProperty("r2whome", home.toString());
        // A file database named control inside the new home, so each JVM starts from an empty
        // database and never touches a real installation.
        db.setProperty("url", "jdbc:h2:" + home.resolve("control"));
        store(db, home.resolve("r2wdb.properties"));
        Properties install = load(conf.resolve("install.properties"));
        // Rewrites every value that holds the default scheduler address or the default web address
        // to this instance's ports; values without either stay as they are.
        for (String name : install.stringPropertyNames()) {
            install.setProperty(name, install.getProperty(name).replace("http://localhost:8091/scheduler", scheduler)
                    .replace("http://localhost:8080", "http://localhost:" + port));
        }
        store(install, home.resolve("install.properties"));
        catalogName = install.getProperty("catalogName");

        // Set before server.start because the web app reads these at its startup; set later, they
        // would have no effect on that start.
        System.setProperty("r2wdb.properties", home.resolve("r2wdb.properties").toString());
        System.setProperty("java.security.auth.login.config", conf.resolve("jaas.config").toString());
        System.setProperty("log4j.config.file", conf.resolve("log4j.properties").toString());
        System.setProperty("catalina.base", home.toString());

        Server server = new Server(new InetSocketAddress("localhost", port));
        WebAppContext webApp = new WebAppContext(WEBAPP.toString(), "/r2w");
        // The web app loads classes from the test class path first, so it uses the classes the
        // tests were compiled against.
        webApp.setParentLoaderPriority(true);
        // A failure while the web app starts is thrown from server.start instead of leaving a
        // running server with an unavailable app.
        webApp.setThrowUnavailableOnStartupException(true);
        server.setHandler(webApp);
        server.setStopAtShutdown(true);
        server.start();
        // Looked up after the server has started, from the database in the new home.
        catalogId = new RWDBHandler().getCatalogId(catalogName);
    }

    private static int freePort() throws Exception {
        // Port 0 lets the system choose an unused port; the socket is closed again, and its number
        // is returned for Jetty or the endpoint to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static Properties load(Path file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static void store(Properties properties, Path file) throws Exception {
        try (OutputStream out = Files.newOutputStream(file)) {
            // A null comment writes only the timestamp header line above the properties.
            properties.store(out, null);
        }
    }

    /** http://localhost:&lt;port&gt;/r2w */
    public String baseUrl() {
        return baseUrl;
    }

    public Path home() {
        return home;
    }

    /** The first catalog the start installed. */
    public String catalogName() {
        return catalogName;
    }

    public int catalogId() {
        return catalogId;
    }
}
