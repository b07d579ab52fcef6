/*
 * Empty fragment whose view is the shared fragment_module layout alone.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class FindFragment extends Fragment {
    public FindFragment() {
        super(R.layout.fragment_module);
    }
}
