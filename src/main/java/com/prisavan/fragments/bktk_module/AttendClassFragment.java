/*
 * Fragment that displays the shared fragment_module layout and adds no code of its own.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class AttendClassFragment extends Fragment {
    public AttendClassFragment() {
        super(R.layout.fragment_module);
    }
}
