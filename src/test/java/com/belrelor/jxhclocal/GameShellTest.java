/*
 * Robolectric tests for the game shell. Each test starts at SplashActivity through launch(), which
 * follows the intent the splash starts into MainActivity, and then checks the WebView that
 * DownlocalSdk holds, through its Robolectric shadow. The resource test runs a local HTTP server
 * and a WebClient over a temporary cache folder. It checks which requests are answered from
 * assets, from the network with a saved copy, or from the cache, and which are left to the
 * WebView. Static DownlocalSdk switches are changed during that test and set back to true in a
 * finally block, so later tests start from that state.
 */
package com.belrelor.jxhclocal;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.belrelor.downlocal.DownloadTask;
import com.belrelor.downlocal.DownlocalSdk;
import com.belrelor.downlocal.WebClient;
import com.sun.net.httpserver.HttpServer;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    /**
     * Gives each test an empty cache root. The resource test points DownloadTask at it and reads
     * back the saved files by their path under it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Idles the main looper for two simulated seconds so the splash's delayed hand-off runs. It
     * then checks that MainActivity was requested and that the splash is finishing. MainActivity
     * is built from that same intent, so any extras the splash put in it reach the activity.
     */
    static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * The DownlocalSdk view wraps a platform WebView returned by getView(). The shadow of that
     * inner view records loaded URLs, JavaScript interfaces and lifecycle calls.
     */
    static ShadowWebView page() {
        return shadowOf((WebView) DownlocalSdk.getWebView().getView());
    }

    @Test
    public void launchLoadsStartUrlWithBridgeAndAsksPermissions() {
        MainActivity main = launch().get();
        // The page loaded must be the start_url string resource, and the bridge must be registered
        // under JsInterface.NAME.
        assertEquals(main.getString(R.string.start_url), page().getLastLoadedUrl());
        assertTrue(page().getJavascriptInterface(JsInterface.NAME) instanceof JsInterface);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
    }

    /**
     * Reads the intercepted response stream to its end in 256-byte chunks and decodes it as UTF-8,
     * so that a body longer than one buffer is still compared whole.
     */
    private static String body(WebResourceResponse response) throws Exception {
        InputStream in = response.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[256];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Polls every 100 ms, at most 50 times (about 5 seconds), until the file under the cache root
     * is non-empty, because saving runs off the test thread. It returns the file even if it is
     * still empty and leaves the check to the caller.
     */
    private File awaitSaved(String path) throws InterruptedException {
        File file = new File(tmp.getRoot(), path);
        for (int i = 0; i < 50 && file.length() == 0; i++) {
            Thread.sleep(100);
        }
        return file;
    }

    /**
     * The counter counts only hits on the "/" context. The more specific "/res/cut.js" context
     * takes that path without counting, so served stays 1 after the first proxied file. It reaches
     * 2 after plain.js and does not rise when b.js is later read from the cache.
     */
    @Test
    public void resourcesComeFromAssetsCacheOrDownloadEncrypted() throws Exception {
        MainActivity main = launch().get();
        final AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            served.incrementAndGet();
            byte[] data = ("served " + exchange.getRequestURI().getPath()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, data.length);
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        });
        // Announces 100 bytes but sends 3 and closes, giving a truncated download. The client must
        // return null and must not keep a partial cut.js.
        server.createContext("/res/cut.js", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("cut".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        try {
            String host = "http://localhost:" + server.getAddress().getPort() + "/";
            DownloadTask task = new DownloadTask();
            task.init(tmp.getRoot().getPath());
            WebClient client = new WebClient();
            client.init(main, task, host, host + "res/");
            com.tencent.smtt.sdk.WebView view = DownlocalSdk.getWebView();

            // An asset path is answered without touching the server, so served is still 0.
            assertEquals("asset body", body(client.shouldInterceptRequest(view, host + "game/packed.txt")));
            assertEquals(0, served.get());

            // The cached copy is stored under the root without the "res/" prefix (res/a/b.js
            // becomes a/b.js). With encoding on, its bytes must not contain the plain body text.
            assertEquals("served /res/a/b.js", body(client.shouldInterceptRequest(view, host + "res/a/b.js")));
            File saved = awaitSaved("a/b.js");
            assertTrue(saved.length() > 0);
            assertFalse(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("served"));

            assertNull(client.shouldInterceptRequest(view, host + "res/cut.js"));
            Thread.sleep(300);
            assertFalse(new File(tmp.getRoot(), "cut.js").exists());
            // Requests outside the res/ base, paths that climb out of it with "..", and extensions
            // set by setNegectFormat are left to the WebView (null) and are not fetched.
            assertNull(client.shouldInterceptRequest(view, host + "api?id=1"));
            assertNull(client.shouldInterceptRequest(view, host + "res/../secret.js"));
            client.setNegectFormat("mp3");
            assertNull(client.shouldInterceptRequest(view, host + "res/music.mp3"));
            assertEquals(1, served.get());

            // With encoding off, the saved file holds the server's bytes as sent.
            DownlocalSdk.setCode(false);
            client.shouldInterceptRequest(view, host + "res/plain.js");
            File plain = awaitSaved("plain.js");
            assertEquals("served /res/plain.js", new String(Files.readAllBytes(plain.toPath()), "UTF-8"));
            DownlocalSdk.setCode(true);
            // After the server stops, b.js can only come from the encrypted cache, and it must
            // decode back to the original body.
            server.stop(0);
            assertEquals("served /res/a/b.js", body(client.shouldInterceptRequest(view, host + "res/a/b.js")));
            assertEquals(2, served.get());

            // With downloading off, even a cached file is left to the WebView.
            DownlocalSdk.setDownload(false);
            assertNull(client.shouldInterceptRequest(view, host + "res/a/b.js"));
        } finally {
            // These switches are static, so they are set back even when an assertion fails.
            DownlocalSdk.setDownload(true);
            DownlocalSdk.setCode(true);
            server.stop(0);
        }
    }

    /**
     * Halving the display height and dispatching a global layout stands in for a soft keyboard.
     * The WebView's layout height must follow the visible height down and back up to the full root
     * height.
     */
    @Test
    public void keyboardShortensWebViewAndRestoresIt() {
        launch();
        com.tencent.smtt.sdk.WebView view = DownlocalSdk.getWebView();
        int full = view.getRootView().getHeight();
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        display.setHeight(full / 2);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full / 2, view.getLayoutParams().height);

        display.setHeight(full);
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(full, view.getLayoutParams().height);
    }

    /**
     * Pause and resume on the activity must reach the WebView.
     */
    @Test
    public void lifecycleReachesWebView() {
        ActivityController<MainActivity> controller = launch();
        controller.pause();
        assertTrue(page().wasOnPauseCalled());
        controller.resume();
        assertTrue(page().wasOnResumeCalled());
        // The shadow is taken before teardown, so the destroy check reads the view that was
        // actually torn down.
        ShadowWebView shadow = page();
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}
