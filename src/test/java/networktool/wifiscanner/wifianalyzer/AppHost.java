/*
 * Base class for the Robolectric tests. Before each test it calls Start.startHost with the
 * application and the list path, and empties the static vendor cache. On the first test only, it
 * also starts the loopback vendor server and points the proxy properties at it. Subclasses call
 * start() to build and resume MainActivity, page() and view() to reach a tab's fragment and its
 * views, and idle() or await() to move the main looper on. The controller field links start() to
 * the teardown in endActivity.
 */
package networktool.wifiscanner.wifianalyzer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import networktool.wifiscanner.wifianalyzer.bestwifi.MapVendor;

/**
 * The host of Start for each test, with a vendor server on loopback behind the JVM's HTTP proxy
 * setting; MainActivity is ended after each test so that its pages leave EventBus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppHost {
    /**
     * Static so the server and the proxy properties carry over from one test to the next; it is
     * never stopped.
     */
    private static HttpServer vendorServer;
    /**
     * Set by start(); it stays null in tests that never call start(), which endActivity checks.
     */
    protected ActivityController<MainActivity> controller;

    @Before
    public void setUpHost() throws Exception {
        Start.startHost(RuntimeEnvironment.getApplication(), "stubs/access-points.txt");
        // MapVendor's map is static, so entries from one test would otherwise answer lookups in
        // the next.
        MapVendor.hashMap.clear();
        if (vendorServer == null) {
            // knows 98:06:37 only; a blank reply for anything else
            vendorServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            vendorServer.createContext("/", exchange -> {
                // A proxied request still carries the path, for example /98:06:37; the single
                // space is the blank reply.
                byte[] body = (exchange.getRequestURI().getPath().equals("/98:06:37") ? "Intel Corporate" : " ").getBytes();
                // A fixed length is declared, so it must equal the number of body bytes.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            vendorServer.start();
            // Only plain http URLs use these properties; https requests read https.proxyHost
            // instead.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + vendorServer.getAddress().getPort());
        }
    }

    @After
    public void endActivity() {
        // Pausing also removes MainActivity's pending scan run, and stopping unregisters the pages
        // from EventBus.
        if (controller != null) controller.pause().stop().destroy();
    }

    protected MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the first scan has
        // already been posted when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T page(Class<T> type) {
        // Pages are found among the activity's fragments by class; with an offscreen limit of 3,
        // all four pages are present.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return (T) fragment;
        }
        throw new AssertionError("no page " + type);
    }

    protected static <V extends View> V view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /**
     * Runs the main-looper tasks that fall due within this span of the paused clock; for example,
     * idle(3000) brings one more scan run.
     */
    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background tasks run until done says so, for at most a minute. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 600 rounds of 100 ms give the one-minute cap. The real sleep lets background threads
        // move on, and the looper is drained between rounds. On timeout it returns quietly, and
        // the caller's assertion fails.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }
}
