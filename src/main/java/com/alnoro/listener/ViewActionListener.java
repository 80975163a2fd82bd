/*
 * A callback pair: one method receives a view, the other no arguments.
 */
package com.alnoro.listener;

import android.view.View;

public interface ViewActionListener {
    void onViewAction(View view);

    void onAction();
}
