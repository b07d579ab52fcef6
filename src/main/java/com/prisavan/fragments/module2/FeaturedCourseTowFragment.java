/*
 * Fragment with only the shared fragment_module layout supplied to its superclass constructor.
 */
package com.prisavan.fragments.module2;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class FeaturedCourseTowFragment extends Fragment {
    public FeaturedCourseTowFragment() {
        super(R.layout.fragment_module);
    }
}
