/*
 * Fragment with no logic beyond inflating the shared fragment_module layout.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class PublicClassFragment extends Fragment {
    public PublicClassFragment() {
        super(R.layout.fragment_module);
    }
}
