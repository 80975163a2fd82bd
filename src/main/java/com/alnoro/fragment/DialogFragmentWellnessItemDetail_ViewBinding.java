/*
 * Connects DialogFragmentWellnessItemDetail's ten view fields to the views of its inflated layout
 * and wires the close icon to onCloseDialog. The constructor does every lookup. The close icon's
 * view is kept only here, because the fragment has no field for it, which lets unbind remove its
 * listener. unbind then clears the fragment's fields so it holds no views once its layout is gone,
 * and it may be called only once.
 */
package com.alnoro.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.view.CustomTextView;

public class DialogFragmentWellnessItemDetail_ViewBinding implements Unbinder {

    private DialogFragmentWellnessItemDetail target;

    private View ivCloseView;

    public DialogFragmentWellnessItemDetail_ViewBinding(final DialogFragmentWellnessItemDetail target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view has a
        // different type, so the layout and these fields have to change together.
        target.llAddress = Utils.findRequiredViewAsType(source, R.id.llAddress, "field 'llAddress'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", CustomTextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tvCategoryName, "field 'tvCategoryName'", TextView.class);
        target.tvSupplierCityName = Utils.findRequiredViewAsType(source, R.id.tvSupplierCityName, "field 'tvSupplierCityName'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.tvMaxParticipants = Utils.findRequiredViewAsType(source, R.id.tvMaxParticipants, "field 'tvMaxParticipants'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tvLocation, "field 'tvLocation'", TextView.class);
        target.imageArticle = Utils.findRequiredViewAsType(source, R.id.imageArticle, "field 'imageArticle'", ImageView.class);
        View view;
        // The description string names the method so that a missing close icon produces an error
        // message saying which binding failed.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onCloseDialog'");
        ivCloseView = view;
        // Debouncing drops a repeat tap that arrives before the main thread resets it, so a double
        // tap runs onCloseDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCloseDialog();
            }
        });
    }

    @Override
    public void unbind() {
        DialogFragmentWellnessItemDetail target = this.target;
        // target doubles as the bound flag: null means unbind already ran, and a second call
        // throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding a destroyed view tree.
        target.llAddress = null;
        target.tvAddress = null;
        target.tvName = null;
        target.tvPrice = null;
        target.tvCategoryName = null;
        target.tvSupplierCityName = null;
        target.tvDetail = null;
        target.tvMaxParticipants = null;
        target.tvLocation = null;
        target.imageArticle = null;

        // Removing the listener breaks the link from the close icon back to the fragment, which
        // the anonymous class holds.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
