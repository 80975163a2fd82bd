/*
 * A callback handed a dialog fragment, its view and a bundle.
 */
package com.alnoro.listener;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public interface FragmentViewListener {
    void onFragmentView(DialogFragment dialog, View view, Bundle bundle);
}
