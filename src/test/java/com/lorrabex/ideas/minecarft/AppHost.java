/*
 * Supplies under Robolectric what a device would give the app. createProviders builds the
 * manifest's content providers. servePanel serves the files in stubs/panel over local HTTP, with
 * per-test overrides. cachePanel writes the panel JSON into preferences as the loading screen
 * would. The server is static and started once per JVM, but overrides is cleared on every
 * servePanel call, so one test's served bodies never reach the next. idleUntil lets background
 * work post its results back to the main looper.
 */
package com.lorrabex.ideas.minecarft;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.lorrabex.ideas.minecarft.util.PreferenceStore;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part, which Robolectric leaves out: the manifest's providers, and the stand-in panel
 * (stubs/panel) served on this machine's port 8731, as `python3 -m http.server` would.
 */
final class AppHost {
    /** Bodies that a test serves in place of the stubs/panel files, by path ("/panel.json"). */
    static final Map<String, byte[]> overrides = new ConcurrentHashMap<>();
    private static HttpServer server;

    private AppHost() {
    }

    /** Creates each provider the manifest declares, as Android does before the first activity. */
    @SuppressWarnings("unchecked")
    static void createProviders() throws Exception {
        // Clears Picasso's private static singleton by reflection, so an instance left from an
        // earlier test in this JVM cannot carry over into this application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills providers from the manifest that Robolectric has loaded for the app.
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            // create attaches the ProviderInfo and runs onCreate, as the system would at process
            // start.
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    static void servePanel() throws IOException {
        // Cleared on every call, before the early return, so the previous test's overrides are
        // dropped even when the server is already running.
        overrides.clear();
        if (server != null) {
            return;
        }
        // A backlog of 0 lets the system choose its default queue length.
        server = HttpServer.create(new InetSocketAddress("localhost", 8731), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                // A request for /mod1.zip maps to stubs/panel/mod1.zip, relative to the working
                // directory the tests run in.
                Path file = Paths.get("stubs/panel", path);
                // An override for the exact path wins over the file; when there is neither, the
                // body is null.
                byte[] body = overrides.containsKey(path) ? overrides.get(path)
                        : Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
                // A length of -1 means no body, so a missing file answers 404 with nothing
                // written.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            }
        });
        server.start();
    }

    static String panelJson() throws IOException {
        // Read relative to the working directory, so the tests must run from the module folder.
        return new String(Files.readAllBytes(Paths.get("stubs/panel/panel.json")), StandardCharsets.UTF_8);
    }

    /** Caches stubs/panel/panel.json as LoadingActivity does after its fetch. */
    static void cachePanel() throws IOException {
        // The key is PREFERENCES, the same name as the preferences file itself.
        PreferenceStore.save(RuntimeEnvironment.getApplication(), "PREFERENCES", panelJson());
    }

    /** Runs the main looper while other threads work, until the condition holds (10 s at most). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks that worker threads have posted; the 20 ms sleep gives
            // those threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
