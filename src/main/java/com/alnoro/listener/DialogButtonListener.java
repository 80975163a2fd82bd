package com.alnoro.listener;

import android.content.DialogInterface;

/**
 * which is 1 for the positive button and -1 for the negative one.
 */
public interface DialogButtonListener {
    void onButtonClick(DialogInterface dialog, int which);
}
