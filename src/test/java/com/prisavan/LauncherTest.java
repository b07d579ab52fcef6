/*
 * Checks where the launcher goes after it asks the server for boot ads. When the ad route answers,
 * the ad screen is started with act "login" and the raw ad JSON as its "banner" extra, and the
 * request posts pageType 0. When the request fails and a session exists, the ad screen gets act
 * "main" and no banner.
 */
package com.prisavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.prisavan.activities.LauncherActivity;
import com.prisavan.loginandregister.AdvertisementOneActivity;

import org.junit.Test;

public class LauncherTest extends AppTestBase {
    @Test
    public void launcherFetchesBootAdsAndOpensAdScreen() {
        routes.put("/userInfo/getAdList", r -> ADS);
        LauncherActivity launcher = launch(LauncherActivity.class, new Intent());
        waitFor(launcher::isFinishing);
        Intent next = nextStarted();
        assertEquals(AdvertisementOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("act"));
        assertEquals(ADS, next.getStringExtra("banner"));
        assertEquals("0", lastPost("/userInfo/getAdList").get("pageType"));
    }

    @Test
    public void failedRequestOpensAdScreenWithoutBannerAndSignedInGoesMain() {
        // No route is registered here, so getAdList answers 500.
        signIn();
        LauncherActivity launcher = launch(LauncherActivity.class, new Intent());
        waitFor(launcher::isFinishing);
        Intent next = nextStarted();
        assertEquals("main", next.getStringExtra("act"));
        assertFalse(next.hasExtra("banner"));
    }
}
