/*
 * Robolectric tests for the boot ad screen AdvertisementOneActivity, built on AppTestBase helpers.
 * Each test launches the screen with an act and a banner JSON, then advances the main looper clock
 * or sends touches and checks the next started activity and the ad records posted to
 * /userInfo/addAdRecord. Tests that expect records call signIn first.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cloudquestionbank_institute.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.loginandregister.ChooseLoginModeActivity;
import com.prisavan.view.RootAdsViewPager;

import org.junit.Test;

import java.time.Duration;
import java.util.Calendar;

public class AdScreenTest extends AppTestBase {
    private AdvertisementOneActivity start(String act, String banner) {
        // act picks the screen opened after the ads, and banner is the ad list JSON.
        return launch(AdvertisementOneActivity.class, new Intent().putExtra("act", act).putExtra("banner", banner));
    }

    private static void idleFor(int seconds) {
        // Advances the paused main looper clock by whole seconds, running each task due in that
        // span; this drives the two-second rotation and the one-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tap(View view) {
        // DOWN then UP at the same point, so the movement is zero and RootAdsViewPager treats it
        // as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Turns the pager to the page of ad index i. */
    private static RootAdsViewPager showAd(AdvertisementOneActivity screen, int i) {
        RootAdsViewPager pager = screen.findViewById(R.id.root_ad_pager);
        // Rounds the current page down to a multiple of three and adds i, so page 301 with i = 2
        // becomes 302, as three ads repeat along the pages.
        pager.setCurrentItem(pager.getCurrentItem() / 3 * 3 + i);
        return pager;
    }

    private String next() {
        return nextStarted().getComponent().getClassName();
    }

    private static int dotRes(LinearLayout dots, int i) {
        // Resource id the i-th indicator dot's background was inflated from, which tells the
        // selected dot from normal ones.
        return shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
    }

    @Test
    public void adsRotateEveryTwoSecondsWithOneDotEachUntilTouched() {
        AdvertisementOneActivity screen = start("login", ADS);
        RootAdsViewPager pager = screen.findViewById(R.id.root_ad_pager);
        LinearLayout dots = screen.findViewById(R.id.root_ad_pager_indicator);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dots.getChildCount());
        int first = pager.getCurrentItem();
        // The selected dot is the current page modulo three, since the pager index runs past the
        // ad count.
        assertEquals(R.drawable.shape_rootads_point_selected, dotRes(dots, first % 3));
        idleFor(2);
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals(R.drawable.shape_rootads_point_selected, dotRes(dots, (first + 1) % 3));
        assertEquals(R.drawable.shape_rootads_point_normal, dotRes(dots, first % 3));
        // DOWN without UP leaves the pager in touching state, which should halt rotation.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idleFor(2);
        int touched = pager.getCurrentItem();
        // Three further seconds, more than one rotation period, must leave the page unchanged.
        idleFor(3);
        assertEquals(touched, pager.getCurrentItem());
    }

    @Test
    public void skipLabelCountsDownThenOpensTarget() {
        AdvertisementOneActivity screen = start("login", ADS);
        TextView skip = screen.findViewById(R.id.id_jump);
        // Each second the label drops by one while the screen stays open; after the fifth, the
        // login act's target opens.
        for (int s = 5; s >= 1; s--) {
            assertEquals("跳过" + s + "s", skip.getText().toString());
            assertFalse(screen.isFinishing());
            idleFor(1);
        }
        assertTrue(screen.isFinishing());
        assertEquals(ChooseLoginModeActivity.class.getName(), next());
    }

    @Test
    public void eachActOpensItsTargetAtOnceWithoutAds() {
        String[][] targets = {{"login", ChooseLoginModeActivity.class.getName()},
                {"selectSubject", SelectSubjectActivity.class.getName()},
                {"selectExamin", SelectExaminActivity.class.getName()}, {"main", MainActivity.class.getName()}};
        for (String[] target : targets) {
            // With no banner, each act finishes at once and opens its mapped activity.
            assertTrue(start(target[0], null).isFinishing());
            assertEquals(target[1], next());
        }
        String course = "{\"categoryId\":\"1151\",\"templateId\":3}";
        // Even with an empty ad list, the homeSelectCourse extra is forwarded to the next
        // activity.
        assertTrue(launch(AdvertisementOneActivity.class, new Intent().putExtra("act", "main")
                .putExtra("homeSelectCourse", course).putExtra("banner", "{\"list\":[]}")).isFinishing());
        assertTrue(nextStarted().getStringExtra("homeSelectCourse").contains("\"templateId\":3"));
        // With boot ads switched off, even a valid ad list is skipped and bootAdShown stays false.
        App.showBootAd = false;
        assertTrue(start("login", ADS).isFinishing());
        assertFalse(App.bootAdShown);
    }

    @Test
    public void skipRecordsEventThreeForFirstAdAndMovesOn() {
        signIn();
        AdvertisementOneActivity screen = start("main", ADS);
        // Skip records event "3" against the first ad, id 101, before opening MainActivity.
        screen.findViewById(R.id.id_jump).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("3", lastPost("/userInfo/addAdRecord").get("event"));
        assertEquals("101", lastPost("/userInfo/addAdRecord").get("id"));
    }

    @Test
    public void tapOnAdSignedInRecordsAndOpensLinkThenMovesOnWhenBack() {
        signIn();
        routes.put("/userInfo/addAdRecord", r -> OK);
        AdvertisementOneActivity screen = start("main", ADS);
        tap(showAd(screen, 0));
        // JumpManager posts the link intent to the main looper, so the test waits for it to
        // appear.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://ad.test/a1", link.getDataString());
        assertEquals("2", lastPost("/userInfo/addAdRecord").get("event"));
        assertEquals("101", lastPost("/userInfo/addAdRecord").get("id"));
        // Opening the link keeps the ad screen alive; only when it resumes on return does it move
        // on to MainActivity.
        assertFalse(screen.isFinishing());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void tapOnPageSixteenMovesOnAndSignedOutTapOnlyMovesOn() {
        signIn();
        AdvertisementOneActivity screen = start("main", ADS);
        // Unlike ad index 0, a tap on ad index 1 moves on at once, and its link opens afterwards
        // from the posted task.
        tap(showAd(screen, 1));
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("https://ad.test/a2", nextStarted().getDataString());

        // Clearing the default preferences file leaves the next launch signed out.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        requests.clear();
        AdvertisementOneActivity signedOut = start("login", ADS);
        tap(signedOut.findViewById(R.id.root_ad_pager));
        assertTrue(signedOut.isFinishing());
        assertEquals(ChooseLoginModeActivity.class.getName(), next());
        // After draining posted tasks, a signed-out tap must have opened no link and sent no
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void backIsSwallowed() {
        AdvertisementOneActivity screen = start("login", ADS);
        // The back key is consumed: onKeyDown returns true and the screen keeps showing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void singleAdModeShowsNextAdEachStartAndWraps() {
        // Single-ad mode starting at stored position 2: each start shows one ad with no dots, and
        // the id in skip's record reveals which ad it was.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("singleBootAd", true).putInt("CurBootAdPosition", 2).commit();
        // Trace: 2 shows index 2 (103) and stores 3; 3 wraps to index 0 (101) and stores 1; 1
        // shows 102 and stores 2.
        String[] expected = {"103", "101", "102"};
        int[] stored = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            signIn();
            AdvertisementOneActivity screen = start("main", ADS);
            assertEquals(View.GONE, screen.findViewById(R.id.root_ad_pager_indicator).getVisibility());
            screen.findViewById(R.id.id_jump).performClick();
            assertEquals(expected[i], lastPost("/userInfo/addAdRecord").get("id"));
            // Cleared so the next pass reads only the record of its own start.
            requests.clear();
            assertEquals(stored[i], app.getSharedPreferences(app.getPackageName() + "_preferences",
                    Context.MODE_PRIVATE).getInt("CurBootAdPosition", 0));
        }
    }

    @Test
    public void brandedViewShowsYearBeforeContent() {
        AdvertisementOneActivity screen = start("login", ADS);
        // The branded view replaces the default one, and its content text starts with the current
        // year.
        assertEquals(View.GONE, screen.findViewById(R.id.default_ad).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bkw_firecontrol_ad).getVisibility());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + screen.getString(R.string.advertisement_content),
                ((TextView) screen.findViewById(R.id.id_tv_content)).getText().toString());
    }
}
