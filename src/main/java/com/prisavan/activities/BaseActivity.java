/*
 * Base for the app's screens: each instance registers itself in App.activities on create and
 * leaves it on destroy, and gets a main-thread Handler, toasts callable from any thread, one
 * reusable progress dialog and a common dialog helper. Subclasses override handleMessage to
 * receive handler messages and call onLoadFinished or onRequestError after loading.
 */
package com.prisavan.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cloudquestionbank_institute.R;
import com.prisavan.App;
import com.prisavan.view.CommonDialog;
import com.prisavan.view.CustomToast;

public class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate, so it is null before then.
     */
    protected Context context;
    /**
     * Per-class tag passed with network requests, for example "LauncherActivity".
     */
    protected String requestTag = getClass().getSimpleName();
    // 主线程 Handler，消息交给 handleMessage
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            BaseActivity.this.handleMessage(msg);
        }
    };
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        App.activities.add(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the window goes away keeps the dialog from outliving its activity.
        dismissProgressDialog();
        App.activities.remove(this);
        super.onDestroy();
    }

    protected void handleMessage(Message msg) {
    }

    // 任意线程都可调用
    public void showToast(String text) {
        runOnUiThread(() -> CustomToast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showProgressDialog(boolean cancelable) {
        // Created once and reused; only the cancelable flag changes per call, and nothing is shown
        // once the activity is finishing.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        if (!isFinishing()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void showAlertDialog(String title, String message, String text1, CommonDialog.OnButtonClickListener listener1,
                                String text2, CommonDialog.OnButtonClickListener listener2) {
        new CommonDialog(this, title, message, text1, listener1, text2, listener2).show();
    }

    public void onRequestError() {
        showToast(R.string.network_error);
    }

    // 页面数据加载完成
    public void onLoadFinished() {
        dismissProgressDialog();
    }
}
