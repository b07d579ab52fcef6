/*
 * Toast subclass whose factory methods mirror Toast.makeText for plain text or a string resource.
 */
package com.prisavan.view;

import android.content.Context;
import android.widget.Toast;

public class CustomToast extends Toast {
    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        // Built on the application context, so the toast holds no reference to the calling
        // activity.
        CustomToast toast = new CustomToast(context.getApplicationContext());
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static CustomToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }
}
