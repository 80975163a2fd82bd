/*
 * Butter Knife binder for PatientProfileActivity. The constructor finds each bound view by id
 * inside the source view and assigns it to the activity's package-private field. unbind nulls all
 * of them again and can run only once, throwing on a second call.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnoro.R;

public class PatientProfileActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that is how a repeated unbind is detected.
     */
    private PatientProfileActivity target;

    public PatientProfileActivity_ViewBinding(PatientProfileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source or the view is not of the
        // requested type; the quoted field name is used in the error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.edtUserName = Utils.findRequiredViewAsType(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
        target.edtDob = Utils.findRequiredViewAsType(source, R.id.edtDob, "field 'edtDob'", EditText.class);
        target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeight, "field 'edtWeight'", EditText.class);
        target.edtHeight = Utils.findRequiredViewAsType(source, R.id.edtHeight, "field 'edtHeight'", EditText.class);
        target.edtWaist = Utils.findRequiredViewAsType(source, R.id.edtWaist, "field 'edtWaist'", EditText.class);
        target.spnGender = Utils.findRequiredViewAsType(source, R.id.spnGender, "field 'spnGender'", Spinner.class);
        target.edtContactNumber = Utils.findRequiredViewAsType(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
        target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.rbYes = Utils.findRequiredViewAsType(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
        target.rbNo = Utils.findRequiredViewAsType(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    }

    @Override
    public void unbind() {
        PatientProfileActivity target = this.target;
        // Clearing target before nulling the fields makes any later unbind throw instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.edtUserName = null;
        target.edtDob = null;
        target.edtWeight = null;
        target.edtHeight = null;
        target.edtWaist = null;
        target.spnGender = null;
        target.edtContactNumber = null;
        target.ivProfilePic = null;
        target.rbYes = null;
        target.rbNo = null;
    }
}
