/*
 * Connects the privacy fragment's WebView and progress bar fields to views in the layout, and sets
 * them back to null on unbind.
 */
package com.alnoro.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class PrivacyPolicyFragment_ViewBinding implements Unbinder {
    private PrivacyPolicyFragment target;

    /**
     * Each lookup fails, with the quoted field name in the error, when the view is missing or has
     * the wrong type.
     */
    public PrivacyPolicyFragment_ViewBinding(PrivacyPolicyFragment target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        PrivacyPolicyFragment target = this.target;
        // Unbind is allowed once; a later call throws because the target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.webView = null;
    }
}
