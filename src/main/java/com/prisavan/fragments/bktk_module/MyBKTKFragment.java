/*
 * Empty fragment inflating the shared fragment_module layout through its constructor.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class MyBKTKFragment extends Fragment {
    public MyBKTKFragment() {
        super(R.layout.fragment_module);
    }
}
