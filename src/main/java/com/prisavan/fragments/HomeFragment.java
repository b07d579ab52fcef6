/*
 * Fragment showing the shared fragment_module layout that also records the notification permission
 * state in preferences.
 */
package com.prisavan.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;
import com.prisavan.App;
import com.prisavan.utils.PrefsHelper;

public class HomeFragment extends Fragment {
    public HomeFragment() {
        super(R.layout.fragment_module);
    }

    // 保存通知权限状态，MainActivity.showNoticeDialog 读取
    public void setNoticeAuthority(String isOpen) {
        // Uses the application instance, so it works whether or not the fragment is attached.
        new PrefsHelper(App.getInstance(), null, Context.MODE_PRIVATE).edit().putString("isOpenNoticeAuthority", isOpen).apply();
    }
}
