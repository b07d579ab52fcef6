/*
 * Shows a screen whose whole content is a single TextView reading "0元领课".
 */
package com.prisavan.activities;

import android.os.Bundle;
import android.widget.TextView;

// 0元领课界面
public class FreeCollarActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("0元领课");
        setContentView(title);
    }
}
