/*
 * Shows a two-button CommonDialog and forwards confirmation to the stored callback.
 */
package com.prisavan.utils;

import android.app.Activity;

import com.prisavan.view.CommonDialog;

// 申请权限前说明原因，确认后由回调申请权限
public class PermissionDialog {
    private final Activity activity;
    private final PermissionCallback callback;

    public interface PermissionCallback {
        void onConfirm();
    }

    public PermissionDialog(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(String type, String title, String message) {
        // Both buttons dismiss the dialog; only the first calls onConfirm, so the callback fires
        // at most once per show.
        new CommonDialog(activity, title, message, "去授权", (which, v) -> callback.onConfirm(), "取消", null).show();
    }
}
