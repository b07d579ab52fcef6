/*
 * Inflates the shared fragment_module layout via the Fragment constructor and defines nothing
 * more.
 */
package com.prisavan.fragments.module;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class FeaturedCourseOneFragment extends Fragment {
    public FeaturedCourseOneFragment() {
        super(R.layout.fragment_module);
    }
}
