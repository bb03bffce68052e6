package backend;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the app's server, which is not in the tree and can't be had: a small HTTP and HTTPS
 * server (JDK {@code com.sun.net.httpserver}) that answers the endpoints the app calls, in the
 * {@code RespDTO} envelope, with per-user state kept in memory ({@link Api} does the answering).
 *
 * <p>The app's hosts are placeholders ({@code api.backend.example}, {@code *.example}); run the
 * app's JVM with {@code -Djdk.net.hosts.file=/work/main/stubs/hosts} so they resolve to 127.0.0.1.
 * The HTTPS key is a self-signed RSA key made at start by the JDK's {@code keytool}; its
 * certificate names every host of that hosts file, and {@link #trustStore()} /
 * {@link #clientSslContext()} give clients something to trust it with.
 *
 * <p>Settings (system properties): {@code backend.httpPort}, {@code backend.httpsPort} (for
 * {@link #main}, default 80 and 443), {@code backend.navigation} (path of a tab-list file replacing
 * the built-in {@code backend/navigation.json}), {@code backend.latestVersion},
 * {@code backend.latestVersionName}, {@code backend.updateType}, {@code backend.ipLimit},
 * {@code backend.successCode}, {@code backend.checkSign}, {@code backend.log}.
 */
public final class BackendServer {

    /** Password of the generated key and trust stores (they live in a temp dir of this run). */
    public static final String STORE_PASSWORD = "backend";

    private final Api api = new Api();
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;
    private Path workDir;
    private Path trustStore;
    private SSLContext clientContext;

    private BackendServer() {
    }

    /**
     * Starts both servers on 127.0.0.1. A port of 0 picks a free one (see {@link #httpPort()}),
     * a negative port leaves that server off.
     */
    public static BackendServer start(int httpPort, int httpsPort) throws IOException {
        BackendServer s = new BackendServer();
        try {
            s.doStart(httpPort, httpsPort);
        } catch (IOException | RuntimeException e) {
            s.stop();
            throw e;
        }
        return s;
    }

    private void doStart(int httpPort, int httpsPort) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        if (httpPort >= 0) {
            http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
            http.createContext("/", api);
            http.setExecutor(executor);
            http.start();
        }
        if (httpsPort >= 0) {
            SSLContext serverContext = makeKey();
            https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            https.createContext("/", api);
            https.setExecutor(executor);
            https.start();
        }
    }

    /** Stops both servers and removes the generated key files. */
    public void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (executor != null) executor.shutdownNow();
        http = null;
        https = null;
        if (workDir != null) {
            File[] files = workDir.toFile().listFiles();
            if (files != null) for (File f : files) f.delete();
            workDir.toFile().delete();
            workDir = null;
        }
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    /** PKCS12 trust store (password {@link #STORE_PASSWORD}) holding this run's certificate. */
    public Path trustStore() {
        return trustStore;
    }

    /** A client SSLContext that trusts this run's certificate (and nothing else). */
    public SSLContext clientSslContext() {
        return clientContext;
    }

    /** What the server counted so far (report calls, ad requests and completions, logins). */
    public Map<String, Integer> counts() {
        return api.counts();
    }

    /** The endpoint paths called so far, in order (for a run's log). */
    public List<String> calls() {
        return api.calls();
    }

    // --- the key --------------------------------------------------------------------------

    /**
     * Makes a self-signed RSA key with the JDK's keytool into a temp PKCS12 store (keytool's
     * classes are not exported to class-path code on JDK 17, so it runs as a process), loads it
     * for the server and writes a trust store with the certificate for clients.
     */
    private SSLContext makeKey() throws IOException {
        workDir = Files.createTempDirectory("backend-tls");
        Path keyStore = workDir.resolve("server.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1,dns:localhost");
        for (String host : placeholderHosts()) san.append(",dns:").append(host);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        List<String> cmd = new ArrayList<>();
        String[] args = {keytool, "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=api.backend.example, O=backend stand-in",
                "-ext", san.toString(), "-keystore", keyStore.toString(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD};
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = readAll(p.getInputStream());
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while making the key", e);
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore.toFile())) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            Certificate cert = ks.getCertificate("backend");
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("backend", cert);
            trustStore = workDir.resolve("trust.p12");
            try (OutputStream o = new FileOutputStream(trustStore.toFile())) {
                ts.store(o, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, new SecureRandom());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return server;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("could not load the generated key", e);
        }
    }

    /**
     * Hosts named in the hosts file that {@code jdk.net.hosts.file} (or {@code backend.hosts})
     * points at, plus {@code api.backend.example}.
     */
    static Set<String> placeholderHosts() throws IOException {
        Set<String> hosts = new LinkedHashSet<>();
        hosts.add("api.backend.example");
        String file = System.getProperty("backend.hosts", System.getProperty("jdk.net.hosts.file"));
        if (file != null && new File(file).isFile()) {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                int hash = line.indexOf('#');
                if (hash >= 0) line = line.substring(0, hash);
                String[] parts = line.trim().split("\\s+");
                for (int i = 1; i < parts.length; i++) hosts.add(parts[i]);
            }
        }
        return hosts;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Starts on {@code backend.httpPort}/{@code backend.httpsPort} (80/443) and blocks. */
    public static void main(String[] args) throws Exception {
        int httpPort = Integer.getInteger("backend.httpPort", 80);
        int httpsPort = Integer.getInteger("backend.httpsPort", 443);
        final BackendServer server = start(httpPort, httpsPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("backend stand-in: http 127.0.0.1:" + server.httpPort()
                + ", https 127.0.0.1:" + server.httpsPort()
                + ", trust store " + server.trustStore() + " (password " + STORE_PASSWORD + ")");
        Thread.currentThread().join();
    }
}
