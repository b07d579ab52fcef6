/*
 * Builds its whole view in the constructor, so an instance is ready to show as soon as it exists;
 * the title row is hidden when the title is null or empty.
 */
package com.prisavan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudquestionbank_institute.R;

// 标题、内容和两个按钮的对话框，点击按钮后关闭并回调
public class CommonDialog extends Dialog {
    public interface OnButtonClickListener {
        /**
         * which is 0 for the first button and 1 for the second, letting one listener serve both.
         */
        void onButtonClick(int which, View v);
    }

    public CommonDialog(Context context, String title, String message, String text1, OnButtonClickListener listener1,
                        String text2, OnButtonClickListener listener2) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_common);
        TextView titleView = findViewById(R.id.dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        bindButton(R.id.dialog_btn1, 0, text1, listener1);
        bindButton(R.id.dialog_btn2, 1, text2, listener2);
    }

    private void bindButton(int id, int which, String text, OnButtonClickListener listener) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setOnClickListener(v -> {
            // Dismissing first means the dialog is already closed when the listener runs; a null
            // listener makes the button just close it.
            dismiss();
            if (listener != null) listener.onButtonClick(which, v);
        });
    }
}
