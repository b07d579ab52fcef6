/*
 * Fragment that only inflates the shared fragment_module layout via its constructor.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class MyFragment extends Fragment {
    public MyFragment() {
        super(R.layout.fragment_module);
    }
}
