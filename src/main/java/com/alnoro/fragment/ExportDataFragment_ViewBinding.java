/*
 * Connects the fragment's list field to the RecyclerView with id rvUserList in the inflated view,
 * and clears that field again on unbind.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class ExportDataFragment_ViewBinding implements Unbinder {
    private ExportDataFragment target;

    public ExportDataFragment_ViewBinding(ExportDataFragment target, View source) {
        this.target = target;

        target.rvUserList = Utils.findRequiredViewAsType(source, R.id.rvUserList, "field 'rvUserList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ExportDataFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvUserList = null;
    }
}
