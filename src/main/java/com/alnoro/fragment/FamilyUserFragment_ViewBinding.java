/*
 * Looks up the fragment's five bound views by id in the inflated layout and assigns them to its
 * fields, then nulls the same fields on unbind. findRequiredViewAsType expects each id to be
 * present with the given view type, and the quoted field name is used in its error message when it
 * is not. The target reference is kept only so that unbind can reach those fields.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class FamilyUserFragment_ViewBinding implements Unbinder {
    private FamilyUserFragment target;

    public FamilyUserFragment_ViewBinding(FamilyUserFragment target, View source) {
        this.target = target;

        target.rvFamilyUser = Utils.findRequiredViewAsType(source, R.id.rvFamilyUser, "field 'rvFamilyUser'", RecyclerView.class);
        target.llMessage = Utils.findRequiredViewAsType(source, R.id.llMessage, "field 'llMessage'", LinearLayout.class);
        target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.btnMessageAction = Utils.findRequiredViewAsType(source, R.id.btnMessageAction, "field 'btnMessageAction'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FamilyUserFragment target = this.target;
        // Unbind works once: target is cleared, so a repeat call throws instead of touching the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so any code that reaches them later must
        // check for null.
        target.rvFamilyUser = null;
        target.llMessage = null;
        target.tvMessage = null;
        target.btnMessageAction = null;
        target.progressBar = null;
    }
}
