/*
 * Fragment whose only content is the shared fragment_module layout, passed to its constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class ClassFragment extends Fragment {
    public ClassFragment() {
        super(R.layout.fragment_module);
    }
}
