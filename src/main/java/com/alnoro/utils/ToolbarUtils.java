/*
 * Sets the title in a toolbar's own tvTitle view; the drawer variant also sets the menu icon and
 * tag and resets the drawer lock. Both do nothing until the activity has a support action bar, so
 * setSupportActionBar must come first.
 */
package com.alnoro.utils;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alnoro.R;

public class ToolbarUtils {

    public static void setToolbarTitle(AppCompatActivity activity, Toolbar toolbar, String title) {
        if (activity.getSupportActionBar() == null) {
            return;
        }

        TextView textView = (TextView) toolbar.findViewById(R.id.tvTitle);
        textView.setText(title);

    }

    public static void setupDrawerToolbar(AppCompatActivity activity, Toolbar toolbar, DrawerLayout drawerLayout, String title) {
        if (activity.getSupportActionBar() == null) {
            return;
        }

        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
        toolbar.setTag("Outer");
        TextView textView = (TextView) toolbar.findViewById(R.id.tvTitle);
        textView.setText(title);
        // UNDEFINED drops any earlier open or closed lock and returns the drawer to its default
        // behaviour.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
    }
}
