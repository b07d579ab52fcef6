/*
 * Fragment built only from the shared fragment_module layout passed to its superclass constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class HomeMicroClassFragment extends Fragment {
    public HomeMicroClassFragment() {
        super(R.layout.fragment_module);
    }
}
