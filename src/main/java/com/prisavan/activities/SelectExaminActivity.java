/*
 * Forwards at once to SelectSubjectActivity with no result handler, so choosing a subject opens
 * MainActivity.
 */
package com.prisavan.activities;

import android.os.Bundle;

// 选择考试：本应用只有考试分类1151，直接进入其科目选择
public class SelectExaminActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectSubjectActivity.startForCategory(context, null, "1151");
        finish();
    }
}
