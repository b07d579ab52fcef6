/*
 * Empty fragment that inflates the shared fragment_module layout and adds no behavior.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class BkktMyFragment extends Fragment {
    public BkktMyFragment() {
        super(R.layout.fragment_module);
    }
}
