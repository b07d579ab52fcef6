/*
 * Requests the boot-screen ad list and, whether the request succeeds or fails, moves on to
 * AdvertisementOneActivity and closes itself.
 */
package com.prisavan.activities;

import android.content.Intent;
import android.os.Bundle;

import com.prisavan.App;
import com.prisavan.loginandregister.AdvertisementOneActivity;
import com.prisavan.utils.HttpUtil;
import com.prisavan.utils.PrefsHelper;

import java.util.HashMap;

// 启动页：获取开屏广告后进入广告页
public class LauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HashMap<String, String> params = new HashMap<>();
        params.put("pageType", "0");
        params.put("market", App.market);
        params.put("uid", App.getUser(context).getUid());
        // On failure openAdvertisement gets null, so the next screen is opened without a banner
        // extra.
        HttpUtil.request(context, requestTag, App.baseUrl + "/userInfo/getAdList", "开屏广告", params,
                this::openAdvertisement, e -> openAdvertisement(null));
    }

    private void openAdvertisement(String banner) {
        boolean loggedIn = new PrefsHelper(context, null, MODE_PRIVATE).getBoolean("login_state", false);
        // The act extra is "main" when the login_state preference is true and "login" otherwise.
        Intent intent = new Intent(this, AdvertisementOneActivity.class).putExtra("act", loggedIn ? "main" : "login");
        if (banner != null) intent.putExtra("banner", banner);
        startActivity(intent);
        // finish keeps the launcher out of the back stack.
        finish();
    }
}
