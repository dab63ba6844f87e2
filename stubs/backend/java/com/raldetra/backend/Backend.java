/*
 * Stand-in for the app's backend (api.php on backend.example, register.example, server.example,
 * admin.sample-host.example) and for the store page: see README.md, "Stand-ins".
 */
package com.raldetra.backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The stand-in for the app's backend (backend.example, register.example, server.example,
 * admin.sample-host.example), for the store page on play.google.com and for YouTube thumbnails.
 * It listens where the name backend.example resolves to (the JVM's -Djdk.net.hosts.file points the
 * names at this machine), on port 80 (http) and 443 (https, with a certificate made at start that
 * this JVM then trusts), and answers from stubs/backend/data (or -Dbackend.data).
 *
 * Each Robolectric sandbox loads its own copy of this class, so the one server of the JVM keeps
 * its state, in JDK types only, in the JVM's properties, where every copy finds it.
 */
public final class Backend {
    static final String[] HOSTS = {"backend.example", "server.example", "register.example",
            "admin.sample-host.example", "play.google.com", "img.youtube.com"};
    private static final String STATE_KEY = Backend.class.getName();

    private final Map<String, Object> state;

    private Backend(Map<String, Object> state) {
        this.state = state;
    }

    /** Starts the server once per JVM (daemon threads) and returns a handle on its state. */
    @SuppressWarnings("unchecked")
    public static synchronized Backend start() {
        synchronized (System.getProperties()) {
            Map<String, Object> state = (Map<String, Object>) System.getProperties().get(STATE_KEY);
            if (state == null) {
                try {
                    state = launch();
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
                System.getProperties().put(STATE_KEY, state);
            }
            return new Backend(state);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Backend backend = start();
        System.out.println("backend stand-in listening on " + backend.state.get("address")
                + " ports 80 (http) and 443 (https) for " + String.join(", ", HOSTS));
        new CountDownLatch(1).await();
    }

    /** Back to the data files: last update, store version, no failures, nothing recorded. */
    public void reset() {
        load(state);
    }

    /** The version the store page shows. */
    public void publishVersion(String version) {
        state.put("version", version);
    }

    public String lastUpdate() {
        return (String) state.get("lastUpdate");
    }

    /** Marks the content as changed: the next update check with an older time answers true. */
    public String bumpLastUpdate() {
        String next = String.valueOf(Long.parseLong(lastUpdate()) + 1);
        state.put("lastUpdate", next);
        return next;
    }

    /**
     * Every api call answers with this HTTP status and {"status":"error","remark":remark};
     * 0 answers normally again.
     */
    public void failApi(int httpStatus, String remark) {
        state.put("failRemark", remark == null ? "" : remark);
        state.put("failStatus", httpStatus);
    }

    /** The last verification code sent to this phone (digits compared), or null. */
    @SuppressWarnings("unchecked")
    public String codeFor(String phone) {
        return ((Map<String, String>) state.get("codes")).get(Api.digits(phone));
    }

    /** The group ids this phone selected last. */
    @SuppressWarnings("unchecked")
    public List<String> selectedGroups(String phone) {
        return ((Map<String, List<String>>) state.get("groups")).getOrDefault(Api.digits(phone), List.of());
    }

    /** The stored messages (the data file's, then those sent), oldest first. */
    public List<Map<String, Object>> messages() {
        return copy("messages");
    }

    /** The fields of each add_family_contact accepted. */
    public List<Map<String, Object>> familyContacts() {
        return copy("contacts");
    }

    /** The fields of each submit_form accepted. */
    public List<Map<String, Object>> formSubmissions() {
        return copy("forms");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> copy(String key) {
        List<Map<String, Object>> list = (List<Map<String, Object>>) state.get(key);
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    @SuppressWarnings("unchecked")
    static void load(Map<String, Object> state) {
        try {
            Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
            String text = Files.readString(dir.resolve("content.json"));
            Map<String, Object> content = (Map<String, Object>) Json.parse(text);
            List<String> members = new ArrayList<>();
            for (String line : Files.readAllLines(dir.resolve("members.txt"))) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    members.add(Api.digits(line));
                }
            }
            state.put("content", content);
            state.put("contentText", text);
            state.put("members", members);
            state.put("lastUpdate", String.valueOf(content.get("last_update")));
            state.put("version", ((Map<String, Object>) content.get("store")).get("version"));
            state.put("codes", new ConcurrentHashMap<String, String>());
            state.put("groups", new ConcurrentHashMap<String, List<String>>());
            state.put("messages", Collections.synchronizedList(new ArrayList<>((List<Object>) content.get("messages"))));
            state.put("contacts", Collections.synchronizedList(new ArrayList<>()));
            state.put("forms", Collections.synchronizedList(new ArrayList<>()));
            state.put("failStatus", 0);
            state.put("failRemark", "");
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in data not readable", e);
        }
    }

    private static Map<String, Object> launch() throws Exception {
        Map<String, Object> state = new ConcurrentHashMap<>();
        load(state);
        InetAddress address = InetAddress.getByName(HOSTS[0]);
        SSLContext tls = tls();
        Api api = new Api(state);
        ExecutorService pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : List.of(http, https)) {
            server.createContext("/", api);
            server.setExecutor(pool);
        }
        // The servers' dispatcher threads take the daemon flag of the thread that starts them.
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        state.put("address", address.getHostAddress());
        return state;
    }

    /**
     * Makes a key pair and certificate for HOSTS with the JDK's keytool, and makes this JVM's
     * https clients (HttpsURLConnection, so Volley, Glide and jsoup, and the default SSLContext)
     * trust it beside the JDK's authorities.
     */
    private static SSLContext tls() throws Exception {
        Path dir = Files.createTempDirectory("backend-stand-in");
        Path file = dir.resolve("backend.p12");
        String password = "stand-in";
        StringBuilder names = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            names.append(names.length() > 4 ? "," : "").append("dns:").append(host);
        }
        Process keytool = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", names.toString(), "-storetype", "PKCS12",
                "-keystore", file.toString(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            keys.load(in, password.toCharArray());
        }
        Files.delete(file);
        Files.delete(dir);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password.toCharArray());

        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"))) {
            trusted.load(in, "changeit".toCharArray());
        }
        trusted.setCertificateEntry("backend-stand-in", keys.getCertificate("backend"));
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(trusted);

        // SunJSSE by name: a sandbox may have put another provider first.
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // During a test Robolectric puts its Conscrypt provider first, and SunJSSE, which builds its
        // table of elliptic curves once per JVM, cannot build it from Conscrypt's EC parameters:
        // have it built now, with Conscrypt set aside.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        Security.removeProvider("Conscrypt");
        try {
            tls.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, position);
            }
        }
        SSLContext.setDefault(tls);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }
}
