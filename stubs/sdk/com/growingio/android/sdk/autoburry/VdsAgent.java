// Stand-in for GrowingIO's VdsAgent (not served by any registry here): its hooks only record the
// name of each analytics event and change nothing.
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class VdsAgent {
    public static final List<String> events = new ArrayList<>();

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
        events.add("onBroadcastReceiver");
    }

    public static void onSetViewVisibility(View view, int visibility) {
        events.add("onSetViewVisibility");
    }

    public static void onNewIntent(Object activity, Intent intent) {
        events.add("onNewIntent");
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment, Object result) {
        events.add("onFragmentTransactionReplace");
    }

    public static void showToast(Toast toast) {
        events.add("showToast");
    }

    public static void showDialog(Dialog dialog) {
        events.add("showDialog");
    }

    public static void lambdaOnClick(View view) {
        events.add("lambdaOnClick");
    }

    public static void onClick(Object listener, View view) {
        events.add("onClick");
    }
}
