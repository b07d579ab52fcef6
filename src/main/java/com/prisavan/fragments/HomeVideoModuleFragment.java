/*
 * Displays the shared fragment_module layout and defines no further behavior of its own.
 */
package com.prisavan.fragments;

import androidx.fragment.app.Fragment;

import com.cloudquestionbank_institute.R;

public class HomeVideoModuleFragment extends Fragment {
    public HomeVideoModuleFragment() {
        super(R.layout.fragment_module);
    }
}
