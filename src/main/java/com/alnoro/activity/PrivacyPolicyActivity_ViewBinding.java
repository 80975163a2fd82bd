/*
 * Connects PrivacyPolicyActivity's WebView, title text and back image to its fields, and sends
 * clicks on the back image to the activity's onClick. unbind reverses both the field assignments
 * and the click listener, and may be called only once.
 */
package com.alnoro.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
    private PrivacyPolicyActivity target;
    /**
     * Holds the back view that received the click listener, so unbind can detach the listener
     * after the activity's own ivBack field has been nulled.
     */
    private View ivBackListener;

    public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity privacyPolicyActivity, View view) {
        this.target = privacyPolicyActivity;
        privacyPolicyActivity.webView = Utils.findRequiredViewAsType(view, R.id.webView, "field 'webView'", WebView.class);
        privacyPolicyActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The view is looked up once and used twice: cast into the ivBack field and given the
        // click listener. The description string names both uses in any lookup error.
        View ivBackView = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onClick'");
        privacyPolicyActivity.ivBack = Utils.castView(ivBackView, R.id.ivBack, "field 'ivBack'", ImageView.class);
        this.ivBackListener = ivBackView;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so a fast double tap
        // triggers onClick, and therefore onBackPressed, only once.
        ivBackView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.PrivacyPolicyActivity_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                privacyPolicyActivity.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        PrivacyPolicyActivity privacyPolicyActivity = this.target;
        if (privacyPolicyActivity != null) {
            this.target = null;
            privacyPolicyActivity.webView = null;
            privacyPolicyActivity.tvTitle = null;
            privacyPolicyActivity.ivBack = null;
            // Detaching the listener drops the anonymous listener, which holds a reference to the
            // activity, from the view.
            this.ivBackListener.setOnClickListener(null);
            this.ivBackListener = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
