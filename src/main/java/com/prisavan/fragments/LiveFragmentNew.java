/*
 * Fragment whose view is inflated from the shared fragment_module layout alone.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class LiveFragmentNew extends Fragment {
    public LiveFragmentNew() {
        super(R.layout.fragment_module);
    }
}
