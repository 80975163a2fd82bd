package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.alnoro.R;

/**
 * Assigns views by id to the activity's package-private fields. unbind nulls them all.
 */
public class PatientProfileActivity_ViewBinding implements Unbinder {
    private PatientProfileActivity target;

    public PatientProfileActivity_ViewBinding(PatientProfileActivity target, View source) {
        this.target = target;

        target.toolbar = b_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.edtUserName = b_2.a(source, R.id.edtUserName, "field 'edtUserName'", EditText.class);
        target.edtDob = b_2.a(source, R.id.edtDob, "field 'edtDob'", EditText.class);
        target.edtWeight = b_2.a(source, R.id.edtWeight, "field 'edtWeight'", EditText.class);
        target.edtHeight = b_2.a(source, R.id.edtHeight, "field 'edtHeight'", EditText.class);
        target.edtWaist = b_2.a(source, R.id.edtWaist, "field 'edtWaist'", EditText.class);
        target.spnGender = b_2.a(source, R.id.spnGender, "field 'spnGender'", Spinner.class);
        target.edtContactNumber = b_2.a(source, R.id.edtContactNumber, "field 'edtContactNumber'", EditText.class);
        target.ivProfilePic = b_2.a(source, R.id.ivProfilePic, "field 'ivProfilePic'", ImageView.class);
        target.rbYes = b_2.a(source, R.id.rbYes, "field 'rbYes'", RadioButton.class);
        target.rbNo = b_2.a(source, R.id.rbNo, "field 'rbNo'", RadioButton.class);
    }

    @Override
    public void unbind() {
        PatientProfileActivity target = this.target;
        // A second unbind throws rather than silently nulling again.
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
