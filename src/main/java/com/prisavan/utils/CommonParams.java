/*
 * Builds a fresh mutable map on each call, so a caller can add request-specific entries without
 * affecting other requests.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.prisavan.App;

import java.util.HashMap;

// 每个请求都带的参数：渠道、版本、uid、sessionid
public class CommonParams {
    public static HashMap<String, String> build(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("market", App.market);
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.put("version", "");
        }
        params.put("uid", App.getUser(context).getUid());
        params.put("sessionid", App.getUser(context).getSessionid());
        return params;
    }
}
