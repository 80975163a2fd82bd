/*
 * Binds a PlanPurchaseActivity's toolbar, empty-state text and plan list from a root view into the
 * activity's fields, and unbind clears them again. The constructor does all the binding, so unbind
 * only makes sense after it. A second unbind throws.
 */
package com.alnoro.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class PlanPurchaseActivity_ViewBinding implements Unbinder {
    private PlanPurchaseActivity target;

    /**
     * Butter Knife's findRequiredViewAsType throws if the id is missing under the root view or the
     * view has another type, so a layout without any one of these three ids fails here.
     */
    public PlanPurchaseActivity_ViewBinding(PlanPurchaseActivity planPurchaseActivity, View view) {
        this.target = planPurchaseActivity;
        planPurchaseActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        planPurchaseActivity.tvEmpty = Utils.findRequiredViewAsType(view, R.id.tvEmpty, "field 'tvEmpty'", CustomTextView.class);
        planPurchaseActivity.rvPurchasePlans = Utils.findRequiredViewAsType(view, R.id.rvPurchasePlans, "field 'rvPurchasePlans'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is nulled before the fields are, so any later unbind call finds null and
        // reaches the IllegalStateException.
        PlanPurchaseActivity planPurchaseActivity = this.target;
        if (planPurchaseActivity != null) {
            this.target = null;
            planPurchaseActivity.toolbar = null;
            planPurchaseActivity.tvEmpty = null;
            planPurchaseActivity.rvPurchasePlans = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
