/*
 * Stand-in for the TnT backend (SmartphoneRS / SmartphoneTechRS, the alive check and the info page): an HTTPS
 * server on the JDK's com.sun.net.httpserver with a self-signed certificate for localhost (server.p12 beside this
 * file; the app trusts it through res/raw/tntkeystore). The rules are in Backend, the data in data.json, the error
 * codes in the app's res/values/error_codes.xml. Paths are read relative to the project root, or from the system
 * properties stub.server.data, stub.server.keystore and stub.server.errorCodes.
 *
 * Tests start it in-process (start/stop) and look at or change its state through the methods below; main runs it
 * standalone:  java -cp target/classes:<dependencies> stub.server.StubServer [port]
 */
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public final class StubServer {

    /** The port that res/raw/env names. */
    public static final int DEFAULT_PORT = 8443;

    private static final String KEYSTORE_PASSWORD = "tntserver";
    private static final String ALIVE = "TNT_ALIVECHECK_RESULT:OK";
    /** The path that serverURL and the other env URLs name; everything else answers 404. */
    private static final String BASE = "/tnt/";
    private static final String INFO_PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<title>TnT Infoseite</title></head><body><h1>TnT Infoseite</h1>"
            + "<p>Einchecken, reisen, auschecken: der Fahrpreis wird nach der Fahrt berechnet.</p></body></html>";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Backend backend;
    private final ErrorCodes codes;
    private final ObjectMapper mapper = new ObjectMapper();
    private volatile boolean verbose;
    private volatile boolean sessionLost;
    private volatile boolean alive = true;
    private volatile boolean failing;

    private StubServer(int port) throws Exception {
        codes = new ErrorCodes(file("stub.server.errorCodes", "src/main/res/values/error_codes.xml"));
        backend = new Backend(StubData.read(file("stub.server.data", "stubs/stub/server/data.json")), codes);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(file("stub.server.keystore", "stubs/stub/server/server.p12"));
        try {
            keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, new Backend.Reply(500, null, null));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Starts a server with fresh state on the given port (0 picks a free one). */
    public static StubServer start(int port) throws Exception {
        StubServer stubServer = new StubServer(port);
        stubServer.server.start();
        return stubServer;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The customer's latest journey (active or finished), or null. The login is an e-mail address or customer number. */
    public Journey currentJourney(String login) {
        return backend.lastJourney(login);
    }

    /** The decrypted locations of the customer's latest journey. */
    public List<String> locations(String login) {
        Journey journey = backend.lastJourney(login);
        return journey != null ? journey.getLocations() : Collections.<String>emptyList();
    }

    /**
     * The location setup that every status carries from now on (data.json holds the first one): the method, its
     * parameter, the submit interval and the least time between stored positions, in seconds.
     */
    public void setLocationSetup(de.db.tnt.app.transferobjects.enums.SPLocationMethod method, int methodParam,
            int submitInterval, int locationInterval) {
        backend.setLocationSetup(method, methodParam, submitInterval, locationInterval);
    }

    /** A locked customer gets 403 with api_ERR_60501 on every request. */
    public void setLocked(String login, boolean locked) {
        backend.setLocked(login, locked);
    }

    /** Checks the customer in at the station in the preferred class, as if from another handset; false if already checked in. */
    public boolean checkIn(String login, String evaNumber) throws IOException {
        return backend.checkIn(login, evaNumber);
    }

    /** Checks the customer's active journey out at the station, as if from elsewhere; false if none is active. */
    public boolean checkOut(String login, String evaNumber) {
        return backend.checkOut(login, evaNumber);
    }

    /** Ends the customer's active journey with an automatic check-out that waits for an update; false if none. */
    public boolean automaticCheckOut(String login) {
        return backend.automaticCheckOut(login);
    }

    /** The next check-out stays without a price and can be updated (UpdateCheckOutActivity). */
    public void setNextCheckOutUnpriced(boolean unpriced) {
        backend.setNextCheckOutUnpriced(unpriced);
    }

    /** How long after a check-out its price stays pending (3 s unless set). */
    public void setPriceDelayMillis(long millis) {
        backend.setPriceDelayMillis(millis);
    }

    /** While lost, the server holds no session for the app's calls: they answer errorUniqueIdNoSession. */
    public void setSessionLost(boolean lost) {
        sessionLost = lost;
    }

    /** The alive check answers TNT_ALIVECHECK_RESULT:OK, or 503 without it while the server is not alive. */
    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /** While failing, the app's calls answer 500, an internal error of the backend. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Sets station and time of the customer's automatic check-out, as if from elsewhere; false if none waits. */
    public boolean updateCheckOut(String login, String evaNumber, Date date) {
        return backend.updateCheckOut(login, evaNumber, date);
    }

    /** The customer's current PIN, e.g. the one a PIN request sent. */
    public String pin(String login) {
        return backend.pin(login);
    }

    private void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        if (!path.startsWith(BASE)) {
            send(exchange, new Backend.Reply(404, null, null));
            return;
        }
        String[] segments = path.split("/");
        int svc = -1;
        for (int i = 0; i < segments.length && svc < 0; i++) {
            if (segments[i].equals("SmartphoneRS") || segments[i].equals("SmartphoneTechRS")) {
                svc = i;
            }
        }
        if (svc < 0) {
            if (path.endsWith("/alive")) {
                send(exchange, alive ? new Backend.Reply(200, null, ALIVE) : new Backend.Reply(503, null, null));
            } else if (path.endsWith("/info") && exchange.getRequestMethod().equals("GET")) {
                byte[] page = INFO_PAGE.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                log(exchange, 200);
            } else {
                send(exchange, new Backend.Reply(404, null, null));
            }
            return;
        }
        if (segments.length < svc + 4 || !segments[svc + 2].equals("handset")) {
            send(exchange, new Backend.Reply(404, null, null));
            return;
        }
        if (sessionLost) {
            send(exchange, new Backend.Reply(codes.status("errorUniqueIdNoSession"), null, null));
            return;
        }
        if (failing) {
            send(exchange, new Backend.Reply(500, null, null));
            return;
        }
        Backend.Request request = new Backend.Request();
        request.method = exchange.getRequestMethod();
        request.service = segments[svc];
        request.interfaceVersion = segments[svc + 1];
        // .../handset/{id}/{resource}; the id is left out when the device has none
        String rest = join(segments, svc + 3);
        if (isResource(rest)) {
            request.resource = rest;
        } else {
            request.handsetId = segments[svc + 3];
            request.resource = join(segments, svc + 4);
        }
        request.query = query(exchange.getRequestURI().getRawQuery());
        request.body = body(exchange.getRequestBody());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization != null && authorization.startsWith("Basic ")) {
            String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()),
                    StandardCharsets.ISO_8859_1);
            int colon = credentials.indexOf(':');
            request.user = colon >= 0 ? credentials.substring(0, colon) : credentials;
            request.password = colon >= 0 ? credentials.substring(colon + 1) : "";
        }
        send(exchange, backend.handle(request));
    }

    private static boolean isResource(String name) {
        return name.equals("status") || name.equals("station") || name.equals("stations/search")
                || name.equals("stations") || name.equals("locations") || name.equals("checkin")
                || name.equals("checkout") || name.equals("updateCheckOut") || name.equals("vehicles")
                || name.equals("bikes") || name.equals("configuration") || name.equals("pin");
    }

    private static String join(String[] segments, int from) {
        StringBuilder joined = new StringBuilder();
        for (int i = from; i < segments.length; i++) {
            joined.append(i > from ? "/" : "").append(segments[i]);
        }
        return joined.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq >= 0 ? pair.substring(0, eq) : pair;
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The body as UTF-8; bytes that are not UTF-8 become U+FFFD. */
    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, Backend.Reply reply) throws IOException {
        byte[] content = null;
        if (reply.json != null) {
            content = mapper.writeValueAsBytes(reply.json);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        } else if (reply.text != null) {
            content = reply.text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        }
        exchange.sendResponseHeaders(reply.status, content != null ? content.length : -1);
        if (content != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(content);
        }
        log(exchange, reply.status);
    }

    private void log(HttpExchange exchange, int status) {
        if (verbose) {
            System.out.println("stub-server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                    + status);
        }
    }

    private static File file(String property, String defaultPath) {
        return new File(System.getProperty(property, defaultPath));
    }

    public static void main(String[] args) throws Exception {
        StubServer stubServer = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        stubServer.verbose = true;
        System.out.println("stub-server: https://localhost:" + stubServer.getPort() + "/tnt");
    }
}
