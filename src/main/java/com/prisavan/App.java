/*
 * Holds process-wide state for the app: static flags and selections shared between screens, the
 * list of live activities kept by BaseActivity, and per-device and per-user values read from
 * preferences. onCreate must run before anything reads baseUrl or uses xUtils, since it sets the
 * server address and initialises the library there.
 */
package com.prisavan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.UserInfo;
import com.prisavan.utils.NetworkChangeReceiver;
import com.prisavan.utils.PrefsHelper;
import com.prisavan.view.CustomToast;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class App extends Application {
    public static final String PACKAGE_NAME = "com.cloudquestionbank_institute";
    // 后台地址，取自设置 base_url
    public static String baseUrl;
    public static String market = "official";
    public static boolean showBootAd = true, bootAdShown;
    public static int pendingTab = -1, pendingCourseId = -1, currentTab;
    public static HomeSelectCourse.CourseListBean classCourse;
    public static HomeSelectCourse classCategory;
    public static boolean isOffline, isVisitor, isMember, resetTabFlags, courseChanged, shouldSync;
    public static String memberCourseId = "";
    // 打开的界面，exit() 时全部关闭
    public static final List<Activity> activities = new ArrayList<>();
    private static App instance;

    public boolean gioEnabled = true;
    public HomeSelectCourse homeSelectCourse;
    public HomeSelectCourse.CourseListBean currentCourse;
    private MainActivity mainActivity;
    private NetworkChangeReceiver networkReceiver;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseUrl = getString(R.string.base_url);
        // xUtils must be initialised before x.image() is used, as BannerPagerAdapter does.
        x.Ext.init(this);
    }

    // 当前登录用户，未登录时各项为空
    public static UserInfo getUser(Context context) {
        PrefsHelper prefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);
        // Each field defaults to an empty string, so an unknown uid is sent as "" by callers such
        // as LauncherActivity.
        return new UserInfo(prefs.getString("uid", ""), prefs.getString("sessionid", ""),
                prefs.getString("nickname", ""), prefs.getString("username", ""));
    }

    /**
     * Returns a random UUID generated on the first call and stored under phone_uuid, so later
     * calls on the same install return the same value.
     */
    public static String getPhoneUuid(Context context) {
        PrefsHelper prefs = new PrefsHelper(context, null, Context.MODE_PRIVATE);
        String uuid = prefs.getString("phone_uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("phone_uuid", uuid).apply();
        }
        return uuid;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    // 同步新用户的状态：各页面广告重新显示
    public void sync() {
        resetTabFlags = true;
        shouldSync = false;
    }

    // 监听网络变化并提示用户
    public void startServices() {
        // Only one receiver exists at a time; repeated calls do nothing until stopServices clears
        // it.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver(this, networkType -> {
                // Type 1 reads as WIFI, 0 as mobile, and any other value as no connection.
                String text = networkType == 1 ? "当前为WIFI网络" : networkType == 0 ? "当前为移动网络" : "当前无网络连接";
                CustomToast.makeText(this, text, Toast.LENGTH_SHORT).show();
            });
        }
    }

    public void stopServices() {
        if (networkReceiver != null) {
            networkReceiver.unregister();
            networkReceiver = null;
        }
    }

    public void releaseResources() {
        mainActivity = null;
    }

    // 关闭所有打开的界面
    public static void exit() {
        // Iterates over a copy because BaseActivity.onDestroy removes each finished activity from
        // the shared list.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
