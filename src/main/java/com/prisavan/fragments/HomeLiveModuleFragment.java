/*
 * Shows the shared fragment_module layout, supplied to the Fragment constructor, with no other
 * logic.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class HomeLiveModuleFragment extends Fragment {
    public HomeLiveModuleFragment() {
        super(R.layout.fragment_module);
    }
}
