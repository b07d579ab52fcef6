/*
 * Inflates the shared fragment_module layout through the Fragment layout constructor; nothing
 * else.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class FeaturedCourseFragment extends Fragment {
    public FeaturedCourseFragment() {
        super(R.layout.fragment_module);
    }
}
