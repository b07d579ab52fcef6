/*
 * Shared base for the Robolectric tests. Before each test it resets the static state that App and
 * MainActivity keep, starts a local HTTP server and points App.baseUrl at it; after the test it
 * shuts the server down. Every request the app sends is recorded in order and answered from routes
 * by exact path, so a subclass puts its handlers into routes before it triggers the app. The
 * helpers launch activities through their lifecycle, run the main looper until a condition holds,
 * read form bodies back, and write a signed-in session into preferences.
 */
package com.prisavan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.prisavan.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starts the app's code as Android would under Robolectric, against a local test server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Ad list body with three entries, pageIds 1, 16 and 3, all with empty image URLs;
     * LauncherTest expects it passed on unchanged.
     */
    protected static final String ADS = "{\"errcode\":0,\"list\":[{\"id\":\"101\",\"imgUrl\":\"\",\"linkUrl\":\"https://ad.test/a1\",\"pageId\":\"1\"},"
            + "{\"id\":\"102\",\"imgUrl\":\"\",\"linkUrl\":\"https://ad.test/a2\",\"pageId\":\"16\"},"
            + "{\"id\":\"103\",\"imgUrl\":\"\",\"linkUrl\":\"https://ad.test/a3\",\"pageId\":\"3\"}]}";
    /**
     * Category 1151 with courses 11511 and 11512 and four tab bar entries of types 1, 2, 4 and 6;
     * MainActivityTest swaps the templateId 0 to get the other templates.
     */
    protected static final String EXAM = "{\"errcode\":0,\"categoryId\":\"1151\",\"templateId\":0,\"isShowUnit\":1,"
            + "\"courseList\":[{\"id\":\"11511\",\"name\":\"实务\"},{\"id\":\"11512\",\"name\":\"法规\"}],"
            + "\"appTabbarList\":[{\"type\":\"1\",\"title\":\"首页\"},{\"type\":\"2\",\"title\":\"班级\"},{\"type\":\"4\",\"title\":\"精选\"},{\"type\":\"6\",\"title\":\"我的\"}]}";
    protected static final String OK = "{\"errcode\":0}";

    protected App app;
    protected MockWebServer server;
    /** Path to answer; a missing path answers 500. */
    protected final Map<String, Function<RecordedRequest, String>> routes = new HashMap<>();
    /**
     * The server answers on its own threads while the test thread reads this list, hence a
     * copy-on-write list.
     */
    protected final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        app = (App) RuntimeEnvironment.getApplication();
        // These statics outlive a single Application instance, so each is set back here to keep
        // values from an earlier test out of the next.
        App.pendingTab = App.pendingCourseId = -1;
        App.currentTab = 0;
        App.classCourse = null;
        App.classCategory = null;
        App.isOffline = App.isVisitor = App.resetTabFlags = App.courseChanged = App.shouldSync = App.bootAdShown = false;
        App.showBootAd = true;
        App.activities.clear();
        MainActivity.homeSelectCourse = null;
        MainActivity.tabAdapter = null;
        MainActivity.homeFragment = null;
        // Sets every existing map_tab value back to true and keeps its key set as is;
        // shouldShowTab depends on these values.
        MainActivity.map_tab.replaceAll((k, v) -> true);
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                // getPath includes any query string, so a route key must match it exactly.
                Function<RecordedRequest, String> route = routes.get(request.getPath());
                return route == null ? new MockResponse().setResponseCode(500) : new MockResponse()
                        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(route.apply(request));
            }
        });
        server.start();
        // Set after start() so the port is bound; from here the app's requests reach this server.
        App.baseUrl = "http://127.0.0.1:" + server.getPort();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /**
     * Parses a form-encoded body into fields. The body is cloned so that reading it here does not
     * consume the buffer, which lets both a route and lastPost read the same request. A pair
     * without '=' is dropped, the split limit of 2 keeps later '=' in the value, and a repeated
     * key keeps its last value. Example: "a=1&b=x%3Dy" gives a=1 and b=x=y. An empty body yields
     * no fields.
     */
    protected static Map<String, String> form(RecordedRequest request) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) fields.put(decode(kv[0]), decode(kv[1]));
        }
        return fields;
    }

    private static String decode(String s) {
        try {
            // UTF-8 is always supported, so the catch exists only because the checked exception
            // must be handled.
            return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The form fields of the last request made to a path, waiting for it. */
    protected Map<String, String> lastPost(String path) {
        // Waits until a request to the path has arrived, then keeps the last match in arrival
        // order.
        waitFor(() -> requests.stream().anyMatch(r -> path.equals(r.getPath())));
        RecordedRequest last = null;
        for (RecordedRequest r : requests) if (path.equals(r.getPath())) last = r;
        return form(last);
    }

    /** Runs the main looper until the condition holds, within about 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 1000 rounds of idle plus a 10 ms sleep, about 10 s, which lets background
        // network replies post to the main looper.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One last idle and check, so a condition met in the final round still passes; otherwise
        // the test fails with "condition not reached".
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Starts an activity as Android does: one that finishes in onCreate goes no further. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // create() runs first; an activity that called finish() in onCreate is returned without
        // start, resume or becoming visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Starts the activity an intent that the app started names. */
    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent started) throws ClassNotFoundException {
        // Loads the class named by the intent's component; an intent without a component throws
        // here.
        return launch((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started);
    }

    /**
     * Writes uid 10001, session s1, a nickname, username 13800000000 and login_state true to the
     * default preferences file; commit() is synchronous, so the app sees the session at once.
     */
    protected void signIn() {
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("uid", "10001").putString("sessionid", "s1").putString("nickname", "小明")
                .putString("username", "13800000000").putBoolean("login_state", true).commit();
    }

    protected Intent nextStarted() {
        // Each call removes the intent it returns, and returns null once no started activity is
        // left.
        return shadowOf(app).getNextStartedActivity();
    }
}
