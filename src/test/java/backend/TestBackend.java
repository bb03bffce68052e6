package backend;

import io.reactivex.observers.TestObserver;
import java.net.BindException;
import org.robolectric.shadows.ShadowLooper;

/** Starts the backend stand-in once per test JVM and waits for answers on the main looper. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized void start() throws Exception {
        // Started once per JVM; later calls return at once.
        if (server != null) return;
        try {
            server = BackendServer.start(80, 443);
            // the run's https clients (the updater's download, images) trust this run's certificate
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSslContext().getSocketFactory());
            // and so do the API clients (OkHttp), which check certificates against the default trust store
            System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString());
            // JSSE reads these properties when the default SSL context is first built, so they
            // must be set before any https call.
            System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.STORE_PASSWORD);
        } catch (BindException alreadyServing) {
            // started by an earlier Robolectric sandbox of this JVM
        }
    }

    /** Runs the main looper until the observer got a value or an error (answers are observed there). */
    public static <T> TestObserver<T> await(TestObserver<T> observer) throws InterruptedException {
        // Waits up to 500 × 20 ms, about 10 s. It returns the observer even if nothing arrived.
        for (int i = 0; i < 500 && observer.values().isEmpty() && observer.errors().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return observer;
    }
}
