/*
 * Empty fragment that shows the shared fragment_module layout and nothing more.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class MyClassFragment extends Fragment {
    public MyClassFragment() {
        super(R.layout.fragment_module);
    }
}
