/*
 * Fragment made only of the shared fragment_module layout given to its superclass.
 */
package com.prisavan.fragments.bktk_module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class HomeFragmentTwo extends Fragment {
    public HomeFragmentTwo() {
        super(R.layout.fragment_module);
    }
}
