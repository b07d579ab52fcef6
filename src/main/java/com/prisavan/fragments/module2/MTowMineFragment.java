/*
 * Fragment that inflates the shared fragment_module layout and holds no logic.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class MTowMineFragment extends Fragment {
    public MTowMineFragment() {
        super(R.layout.fragment_module);
    }
}
