package com.alnoro.listener;

import android.support.design.widget.TabLayout;

/**
 * A tab listener whose implementers override only onTabSelected.
 */
public abstract class TabSelectionAdapter implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
