/*
 * Tests the main screen. It covers how the screen picks its exam and course from the intent or
 * stored data, or else sends the user to subject selection. It also covers the tab bar and home
 * fragment each template gets, tab taps, the red dot, pending tabs applied on resume, offline
 * mode, page ad dialogs, the notice dialog, the stored pending jump, double-back exit and the GIO
 * report. Each test starts signed in with three routes answering. findClassTabbar answers with
 * redDot when the posted form has "type" and with isShow otherwise, reading the fields below when
 * each request arrives.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cloudquestionbank_institute.R;
import com.google.gson.Gson;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.MainBarList;
import com.prisavan.fragments.HomeFragment;
import com.prisavan.fragments.MyClassFragment;
import com.prisavan.fragments.MyFragment;
import com.prisavan.fragments.bktk_module.HomeFragmentTwo;
import com.prisavan.fragments.module.ModuleHomeFragment1;
import com.prisavan.fragments.module2.FindFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.udesk.UdeskSDKManager;
import dialog.AdDialog;

public class MainActivityTest extends AppTestBase {
    /**
     * Read at request time by the findClassTabbar route, so a test can change them between
     * launches or resumes.
     */
    private String redDot = "0", isShow = "0";

    @Before
    public void routes() {
        signIn();
        routes.put("/exam/findClassTabbar", r -> form(r).containsKey("type")
                ? "{\"errcode\":0,\"redDot\":\"" + redDot + "\"}" : "{\"errcode\":0,\"isShow\":\"" + isShow + "\"}");
        routes.put("/index/addGIOMsg", r -> OK);
        routes.put("/userInfo/addAdRecord", r -> OK);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Passes the exam JSON as the "homeSelectCourse" extra and waits until main_content_fl holds a
     * fragment.
     */
    private MainActivity home(String exam, Intent intent) {
        MainActivity main = launch(MainActivity.class, intent.putExtra("homeSelectCourse", exam));
        waitFor(() -> shown(main) != null);
        return main;
    }

    private static Fragment shown(MainActivity main) {
        // Idling first lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_fl);
    }

    private static String template(int id) {
        // Swaps only the templateId in EXAM, keeping its courses and tab list.
        return EXAM.replace("\"templateId\":0", "\"templateId\":" + id);
    }

    private static View tab(MainActivity main, int i) {
        // Returns the ith laid-out child of the bar RecyclerView, or null when it has fewer
        // children.
        return ((RecyclerView) main.findViewById(R.id.mainbar_rv)).getChildAt(i);
    }

    private void drainStarted() {
        // Empties the queue of started intents, so a later nextStarted sees only new starts.
        while (nextStarted() != null) {
        }
    }

    @Test
    public void firstStartPicksSubjectAndNextStartUsesStoredExam() throws Exception {
        routes.put("/exam/findCategoryCourse", r -> EXAM);
        // With no exam extra and nothing stored, the screen fetches the category and starts
        // subject selection for category 1151.
        MainActivity main = launch(MainActivity.class, new Intent());
        Intent select = nextStarted();
        assertEquals("1151", select.getStringExtra("categoryId"));
        SelectSubjectActivity subject = (SelectSubjectActivity) launch(select);
        ListView list = subject.findViewById(R.id.select_subject_lv);
        waitFor(() -> list.getAdapter() != null);
        // Row 1 is course 11512; choosing it closes the picker and the main screen shows
        // HomeFragment.
        list.performItemClick(null, 1, 1);
        assertTrue(subject.isFinishing());
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals("11512", MainActivity.currentCourse.getId());
        // The second launch finds the stored exam, shows home and starts nothing.
        MainActivity again = launch(MainActivity.class, new Intent());
        assertTrue(shown(again) instanceof HomeFragment);
        assertNull(nextStarted());
    }

    @Test
    public void intentCourseIdPicksTheCourseAndMissingIdsDoNotCrash() {
        // The courseId extra picks the matching course; without it the first course, 11511, is
        // chosen.
        home(EXAM, new Intent().putExtra("categoryId", "1151").putExtra("courseId", "11512"));
        assertEquals("11512", MainActivity.currentCourse.getId());
        home(EXAM, new Intent().putExtra("categoryId", "1151"));
        assertEquals("11511", MainActivity.currentCourse.getId());
        drainStarted();
        // With only categoryId and no exam extra, subject selection is started.
        launch(MainActivity.class, new Intent().putExtra("categoryId", "1151"));
        assertEquals(SelectSubjectActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void templatesOneThreeFourHaveFixedBarsOthersTheServerList() {
        // Concatenated bar titles and home fragments for templates 1, 3, 4 and 0. Template 0 takes
        // its titles from EXAM's appTabbarList, while the other three get fixed bars.
        String[] bars = {"练习0元课我的", "首页学习热卖我的", "首页上课题库发现我的", "首页班级精选我的"};
        Class<?>[] homes = {ModuleHomeFragment1.class, FindFragment.class, HomeFragmentTwo.class, HomeFragment.class};
        int[] templates = {1, 3, 4, 0};
        for (int i = 0; i < 4; i++) {
            MainActivity main = home(template(templates[i]), new Intent());
            StringBuilder titles = new StringBuilder();
            for (MainBarList bar : main.barList) titles.append(bar.getTitle());
            assertEquals(bars[i], titles.toString());
            assertEquals(homes[i], shown(main).getClass());
        }
        // showtag 6 opens MyFragment, and 20 matches no tab, so HomeFragment is shown.
        assertTrue(shown(home(EXAM, new Intent().putExtra("showtag", 6))) instanceof MyFragment);
        assertTrue(shown(home(EXAM, new Intent().putExtra("showtag", 20))) instanceof HomeFragment);
    }

    @Test
    public void tapShowsTabAndTapOnShownTabScrollsUp() {
        MainActivity main = home(EXAM, new Intent());
        // Child 3 is the fourth tab, type 6 in EXAM; currentTab holds the type 6, not the index 3.
        tab(main, 3).performClick();
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals(6, App.currentTab);
        ScrollView scroll = shown(main).getView().findViewById(R.id.home_scrollview);
        scroll.scrollTo(0, 300);
        assertEquals(300, scroll.getScrollY());
        // Tapping the tab already shown scrolls its page to the top; advancing the looper 1 s lets
        // that posted scroll run.
        tab(main, 3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, scroll.getScrollY());
        assertTrue(shown(main) instanceof MyFragment);
    }

    @Test
    public void redDotFollowsServer() {
        redDot = "1";
        MainActivity main = home(EXAM, new Intent());
        // With redDot "1" only the fourth tab shows the dot, and the request posts type 8.
        waitFor(() -> tab(main, 3).findViewById(R.id.main_bar_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(main, 0).findViewById(R.id.main_bar_dot).getVisibility());
        assertEquals("8", lastPost("/exam/findClassTabbar").get("type"));
        redDot = "0";
        main.selectTab(1);
        // After selectTab(1) the bar is rebound and the tab may briefly be missing, hence the null
        // check before the dot is read.
        waitFor(() -> tab(main, 3) != null && tab(main, 3).findViewById(R.id.main_bar_dot).getVisibility() == View.GONE);
    }

    @Test
    public void pendingClassTabOpensClassCourseOrNoClassDialogWithCustomerService() {
        MainActivity main = home(EXAM, new Intent());
        // Replacing every "1151" also changes course ids: "11511" becomes "11521", which the
        // courses extra is checked for.
        HomeSelectCourse classCategory = new Gson().fromJson(EXAM.replace("1151", "1152"), HomeSelectCourse.class);
        App.classCategory = classCategory;
        App.classCourse = classCategory.getCourseList().get(0);
        // pendingTab 9527 with a class course and isShow "1" makes the resume start subject
        // selection for category 1152 and clears App.classCourse.
        App.pendingTab = 9527;
        isShow = "1";
        drainStarted();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent select = nextStarted();
        assertEquals("1152", select.getStringExtra("categoryId"));
        assertTrue(select.getStringExtra("courses").contains("11521"));
        assertNull(App.classCourse);

        // With isShow "0" the resume request still posts categoryId 1152, pendingTab returns to
        // -1, and a dialog is shown instead.
        isShow = "0";
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> App.pendingTab == -1);
        assertEquals("1152", lastPost("/exam/findClassTabbar").get("categoryId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_btn1).performClick();
        // The dialog's first button opens customer service with the uid, nickname and username
        // that signIn stored.
        assertEquals("10001", UdeskSDKManager.getInstance().lastSdkToken);
        assertEquals("小明", UdeskSDKManager.getInstance().lastConfig.defaultUserInfo.get("nick_name"));
        assertEquals("13800000000", UdeskSDKManager.getInstance().lastConfig.defaultUserInfo.get("cellphone"));
    }

    @Test
    public void pendingTabIsShownOnResumeOnceAnd9528ShowsMyClass() {
        MainActivity main = home(EXAM, new Intent());
        // A pending tab is applied on resume and then reset to -1, so it takes effect once.
        App.pendingTab = 6;
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue(shown(main) instanceof MyFragment);
        assertEquals(-1, App.pendingTab);
        // 9528 makes showFragment show MyClassFragment, and is reset too.
        App.pendingTab = 9528;
        main.showFragment(1);
        assertTrue(shown(main) instanceof MyClassFragment);
        assertEquals(-1, App.pendingTab);
    }

    @Test
    public void offlineModeShowsMineAndItsTwoButtonsSwitch() {
        // offlineTag shows the offline bar with Mine shown and selected; its two buttons switch
        // between home and Mine.
        MainActivity main = launch(MainActivity.class, new Intent().putExtra("offlineTag", true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offline_ll).getVisibility());
        assertTrue(shown(main) instanceof MyFragment);
        assertTrue(main.findViewById(R.id.main_mybar_tv).isSelected());
        main.findViewById(R.id.main_homebar_ll).performClick();
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(main.findViewById(R.id.main_homebar_iv).isSelected());
        assertFalse(main.findViewById(R.id.main_mybar_tv).isSelected());
        main.findViewById(R.id.main_mybar_ll).performClick();
        assertTrue(shown(main) instanceof MyFragment);
    }

    @Test
    public void pageAdDialogOncePerPageUntilCourseChanges() {
        routes.put("/userInfo/getAdList", r -> "{\"errcode\":0,\"list\":[{\"id\":\"201\",\"imgUrl\":\"\",\"linkUrl\":\"https://ad.test/h1\",\"pageId\":\"2\"}]}");
        MainActivity main = home(EXAM, new Intent());
        drainStarted();
        // The first request for this page posts isChange "0" and shows an AdDialog for the pageId
        // 2 entry.
        MainActivity.loadAdList("home", "1151", "11511", "1.0", "1", main);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0", lastPost("/userInfo/getAdList").get("isChange"));
        ((ViewGroup) dialog.findViewById(R.id.ad_container)).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("201", lastPost("/userInfo/addAdRecord").get("id"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://ad.test/h1", nextStarted().getDataString());

        // Three loads but only two requests: the repeat at 724 sends none, while courseChanged
        // makes 726 request again with isChange "1" and show a new dialog.
        MainActivity.loadAdList("home", "1151", "11511", "1.0", "1", main);
        App.courseChanged = true;
        MainActivity.loadAdList("home", "1151", "11512", "1.0", "1", main);
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("1", lastPost("/userInfo/getAdList").get("isChange"));
        assertEquals(2, requests.stream().filter(r -> r.getPath().equals("/userInfo/getAdList")).count());
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shouldShowTabIsTruePerKeyOnceUntilReset() {
        // Each known key is true on its first call and false afterwards; an unknown key is false.
        // resetTabFlags makes keys true again and is cleared by the call.
        assertTrue(MainActivity.shouldShowTab("我的"));
        assertFalse(MainActivity.shouldShowTab("我的"));
        assertTrue(MainActivity.shouldShowTab("首页"));
        assertFalse(MainActivity.shouldShowTab("不存在"));
        App.resetTabFlags = true;
        assertTrue(MainActivity.shouldShowTab("我的"));
        assertFalse(App.resetTabFlags);
    }

    @Test
    public void noticeDialogOpensSettingsOrClosesAndSyncsState() {
        MainActivity main = home(EXAM, new Intent());
        // With "0" stored, showNoticeDialog stores "1". Its go button opens the app's notification
        // settings, and its close icon stores noticeClosedTime.
        prefs().edit().putString("isOpenNoticeAuthority", "0").commit();
        drainStarted();
        main.showNoticeDialog();
        assertEquals("1", prefs().getString("isOpenNoticeAuthority", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_go).performClick();
        assertFalse(dialog.isShowing());
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        main.showNoticeDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_iv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(prefs().getString("noticeClosedTime", null));
    }

    @Test
    public void pendingJumpRunsOnceOnlyForSignedInNonVisitor() {
        // A stored jump is skipped for a visitor, opened once for a signed-in non-visitor and then
        // cleared, so the third launch starts nothing.
        prefs().edit().putBoolean("hasPendingJump", true)
                .putString("pendingJump", "{\"linkUrl\":\"https://ad.test/p\",\"pageId\":\"5\"}").commit();
        App.isVisitor = true;
        home(EXAM, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        App.isVisitor = false;
        home(EXAM, new Intent());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://ad.test/p", nextStarted().getDataString());
        assertFalse(prefs().getBoolean("hasPendingJump", true));
        home(EXAM, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        MainActivity main = home(EXAM, new Intent());
        // The first back press only toasts; the second, with no time advanced in between, finishes
        // the screen.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void gioReportPostsUserBindingAndFailedRequestShowsToast() {
        home(EXAM, new Intent());
        // Launching posts the GIO report with the signed-in uid, the phone uuid and the package
        // name.
        java.util.Map<String, String> gio = lastPost("/index/addGIOMsg");
        assertEquals("10001", gio.get("userid"));
        assertEquals(App.getPhoneUuid(app), gio.get("phone_uuid"));
        assertEquals("com.cloudquestionbank_institute", gio.get("package_name"));
        // Without the findClassTabbar route the server answers 500, and the screen toasts
        // network_error.
        routes.remove("/exam/findClassTabbar");
        home(EXAM, new Intent());
        waitFor(() -> app.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
