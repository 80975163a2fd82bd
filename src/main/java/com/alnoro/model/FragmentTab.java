/*
 * Pairs a tab label with the Fragment shown under it; both are set once in the constructor and are
 * only read afterwards.
 */
package com.alnoro.model;

import android.support.v4.app.Fragment;

/**
 * Pairs a tab label with its fragment
 */
public class FragmentTab {
    private String label;
    private Fragment fragment;

    public FragmentTab(String label, Fragment fragment) {
        this.label = label;
        this.fragment = fragment;
    }

    public String getLabel() {
        return label;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
