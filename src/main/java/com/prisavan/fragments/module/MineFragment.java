/*
 * Fragment that just shows the shared fragment_module layout, with no added behavior.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class MineFragment extends Fragment {
    public MineFragment() {
        super(R.layout.fragment_module);
    }
}
