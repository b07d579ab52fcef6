/*
 * Opens an ad's link URL in whichever app handles it, through a shared singleton.
 */
package com.prisavan.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.prisavan.bean.JumpParam;

// 打开广告链接，可在任意线程、任意 context 调用
public class JumpManager {
    private static final JumpManager INSTANCE = new JumpManager();

    public static JumpManager getInstance() {
        return INSTANCE;
    }

    public void jump(Context context, JumpParam param) {
        if (param == null || TextUtils.isEmpty(param.getLinkUrl())) return;
        // NEW_TASK is needed because the context may be an application or service context rather
        // than an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.getLinkUrl())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Posting to the main looper starts the activity on the main thread whatever thread called
        // jump, and always after the current main-thread task finishes.
        new Handler(Looper.getMainLooper()).post(() -> context.startActivity(intent));
    }
}
