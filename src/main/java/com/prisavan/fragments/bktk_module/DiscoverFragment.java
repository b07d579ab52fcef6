/*
 * Shows the shared fragment_module layout through the Fragment layout constructor and nothing
 * else.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class DiscoverFragment extends Fragment {
    public DiscoverFragment() {
        super(R.layout.fragment_module);
    }
}
