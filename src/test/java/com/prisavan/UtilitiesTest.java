package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.prisavan.activities.MainActivity;
import com.prisavan.utils.FileLogger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilitiesTest extends AppTestBase {
    @Test
    public void warnAndErrorAppendDatedLinesAndKeepNewestFifteenFiles() throws Exception {
        File dir = new File(x.app().getExternalFilesDir(""), "ytklog");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (int day = 1; day <= 15; day++) assertTrue(new File(dir, String.format("200001%02d.txt", day)).createNewFile());
        FileLogger.warn("Tag", "first");
        FileLogger.error("Tag", "second");
        File today = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        String text = new String(Files.readAllBytes(today.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d warn的日志 Tag first\n.* error的日志 Tag second\n"));
        assertEquals(15, dir.list().length);
        assertFalse(new File(dir, "20000101.txt").exists());
        assertTrue(new File(dir, "20000102.txt").exists());
    }

    private static void network(NetworkInfo.State mobile, NetworkInfo.State wifi, NetworkInfo active) {
        ConnectivityManager manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : info(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setActiveNetworkInfo(active);
    }

    private static NetworkInfo info(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
    }

    private String broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void homeScreenReportsNetworkChangesUntilDestroyed() {
        signIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("homeSelectCourse", EXAM)).setup();
        NetworkInfo.State on = NetworkInfo.State.CONNECTED, off = NetworkInfo.State.DISCONNECTED;
        network(off, on, info(ConnectivityManager.TYPE_WIFI, on));
        assertEquals("当前为WIFI网络", broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
        network(on, off, info(ConnectivityManager.TYPE_MOBILE, on));
        assertEquals("当前为移动网络", broadcast("com.cloudquestionbank_institute"));
        network(off, off, info(ConnectivityManager.TYPE_MOBILE, off));
        assertEquals("当前无网络连接", broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
        network(null, on, info(ConnectivityManager.TYPE_WIFI, on));
        assertEquals("当前为WIFI网络", broadcast(ConnectivityManager.CONNECTIVITY_ACTION));
        home.destroy();
        int shown = ShadowToast.shownToastCount();
        network(off, on, info(ConnectivityManager.TYPE_WIFI, on));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
