/*
 * Base for the Robolectric tests. Before each test, GifServer serves stubs/server/gifs and
 * stubs/server/apps on Data.server's port. After each test, the server stops and static state is
 * cleared so tests cannot leak into each other. idleUntil and startMain let tests wait for
 * asynchronous work by pumping the main looper.
 */
package com.telrano.gif_yns;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import gifserver.GifServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the server stand-in at Data.server, the app's static state reset, waiting on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from Data.server: 8080 unless the gif.server property says otherwise.
        server = GifServer.start(URI.create(Data.server).getPort(), new File("stubs/server/gifs"), new File("stubs/server/apps"));
    }

    @After
    public void reset() throws Exception {
        server.stop(0);
        // FileProvider keeps each test's data folders in a static cache; each test has new ones.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // These statics outlive an activity within one JVM, so a premium flag or viewer list left
        // by one test would change the next.
        BillingManager.isPremium = false;
        MainActivity.instance = null;
        GifViewer.gifs = null;
        GifViewer.currentGif = null;
    }

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 15 seconds, idling the main looper each time so posted
        // callbacks run; past the deadline the test fails with "timed out".
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Returns on either outcome of the list request: a grid adapter or the visible error view.
        idleUntil(() -> main.recyclerView.getAdapter() != null || main.error.getVisibility() == View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission requests
        return main;
    }
}
