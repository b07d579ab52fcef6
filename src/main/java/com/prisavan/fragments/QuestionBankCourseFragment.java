/*
 * Inflates the shared fragment_module layout, passed to Fragment's constructor, and does nothing
 * else.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class QuestionBankCourseFragment extends Fragment {
    public QuestionBankCourseFragment() {
        super(R.layout.fragment_module);
    }
}
