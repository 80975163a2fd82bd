/*
 * Binds TakeManualReadingActivity's manual-entry form through Butter Knife. The constructor looks
 * up every required view under source and assigns it to the activity's fields. It also attaches
 * click listeners for the date field, two reading fields, the submit button and the current-time
 * text. Each listener calls its own no-argument handler, so the handler already knows which view
 * was tapped. The five clicked views are kept here so unbind can clear all the activity's view
 * fields and then detach the listeners; unbind may run only once.
 */
package com.alnoro.activity;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class TakeManualReadingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks it to reject a second call.
   */
  private TakeManualReadingActivity target;

  /**
   * This field and the four below exist only for unbind, which removes each view's listener. Two
   * of them, the submit button and the current-time view, have no field in the activity.
   */
  private View edtDateView;

  private View edtIndicatorReadingView;

  private View edtIHBReadingView;

  private View btnSubmitToServerView;

  private View tvGetCurrentTimeView;

  /**
   * A missing id, or a view of the wrong type, makes Utils throw an IllegalStateException that
   * names the field or method from the description string. Fields bound before the failing lookup
   * stay set.
   */
  public TakeManualReadingActivity_ViewBinding(final TakeManualReadingActivity target,
      View source) {
    this.target = target;

    View view;
    // Every layout and input is looked up whatever device is selected, so every one of these ids
    // must exist in the layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The device radio group and its six options. Field names and ids do not always match: for
    // example, rbBloodPressure is bound from R.id.rbBP.
    target.rgDevice = Utils.findRequiredViewAsType(source, R.id.rgDevice, "field 'rgDevice'", RadioGroup.class);
    target.rbBMI = Utils.findRequiredViewAsType(source, R.id.rbBMI, "field 'rbBMI'", RadioButton.class);
    target.rbBloodPressure = Utils.findRequiredViewAsType(source, R.id.rbBP, "field 'rbBloodPressure'", RadioButton.class);
    target.rbBloodGlucose = Utils.findRequiredViewAsType(source, R.id.rbBG, "field 'rbBloodGlucose'", RadioButton.class);
    target.rbBloodOxygen = Utils.findRequiredViewAsType(source, R.id.rbBO, "field 'rbBloodOxygen'", RadioButton.class);
    target.rbECG = Utils.findRequiredViewAsType(source, R.id.rbECG, "field 'rbECG'", RadioButton.class);
    target.rbBloodTempreture = Utils.findRequiredViewAsType(source, R.id.rbBT, "field 'rbBloodTempreture'", RadioButton.class);
    // edtDate is both stored and clickable. findRequiredView fetches it once, castView checks that
    // it is an EditText, and taps go to onEditDateClick.
    view = Utils.findRequiredView(source, R.id.edtDate, "field 'edtDate' and method 'onEditDateClick'");
    target.edtDate = Utils.castView(view, R.id.edtDate, "field 'edtDate'", EditText.class);
    edtDateView = view;
    // Debouncing ignores a second tap that arrives before the first has been handled on the main
    // thread, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditDateClick();
      }
    });
    target.llBPReading = Utils.findRequiredViewAsType(source, R.id.llBPReading, "field 'llBPReading'", LinearLayout.class);
    target.edtSystolic = Utils.findRequiredViewAsType(source, R.id.edtSystolic, "field 'edtSystolic'", EditText.class);
    target.edtDiastolic = Utils.findRequiredViewAsType(source, R.id.edtDiastolic, "field 'edtDiastolic'", EditText.class);
    target.edtPulse = Utils.findRequiredViewAsType(source, R.id.edtPulse, "field 'edtPulse'", EditText.class);
    // The local view variable is reused, but each listener captures target rather than view, so
    // reassigning view does not change the earlier listeners.
    view = Utils.findRequiredView(source, R.id.edtIHBReading, "field 'edtIHBReading' and method 'onIHBReadingClick'");
    target.edtIHBReading = Utils.castView(view, R.id.edtIHBReading, "field 'edtIHBReading'", EditText.class);
    edtIHBReadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIHBReadingClick();
      }
    });
    target.llBGReading = Utils.findRequiredViewAsType(source, R.id.llBGReading, "field 'llBGReading'", LinearLayout.class);
    target.llHeartECGReading = Utils.findRequiredViewAsType(source, R.id.llHeartECGReading, "field 'llHeartECGReading'", LinearLayout.class);
    target.llBloodSPO2Reading = Utils.findRequiredViewAsType(source, R.id.llBloodSPO2Reading, "field 'llBloodSPO2Reading'", LinearLayout.class);
    target.llBTReading = Utils.findRequiredViewAsType(source, R.id.llBTReading, "field 'llBTReading'", LinearLayout.class);
    target.edtHighBloodReading = Utils.findRequiredViewAsType(source, R.id.edtHighBloodReading, "field 'edtHighBloodReading'", EditText.class);
    // The third clickable field; taps call onIndicatorReadingClick.
    view = Utils.findRequiredView(source, R.id.edtIndicatorReading, "field 'edtIndicatorReading' and method 'onIndicatorReadingClick'");
    target.edtIndicatorReading = Utils.castView(view, R.id.edtIndicatorReading, "field 'edtIndicatorReading'", EditText.class);
    edtIndicatorReadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIndicatorReadingClick();
      }
    });
    target.llBMIReading = Utils.findRequiredViewAsType(source, R.id.llBMIReading, "field 'llBMIReading'", LinearLayout.class);
    // Field names and ids differ here: edtWeight comes from R.id.edtWeightReading, and
    // inputLayoutWeight, below, comes from R.id.inputLayoutWeightReading.
    target.edtWeight = Utils.findRequiredViewAsType(source, R.id.edtWeightReading, "field 'edtWeight'", EditText.class);
    target.edtBMI = Utils.findRequiredViewAsType(source, R.id.edtBMI, "field 'edtBMI'", EditText.class);
    target.edtHighBloodReadingMolUnit = Utils.findRequiredViewAsType(source, R.id.edtHighBloodReadingMolUnit, "field 'edtHighBloodReadingMolUnit'", EditText.class);
    target.inputLayoutDateReading = Utils.findRequiredViewAsType(source, R.id.inputLayoutDateReading, "field 'inputLayoutDateReading'", TextInputLayout.class);
    target.inputLayoutHighBloodReading = Utils.findRequiredViewAsType(source, R.id.inputLayoutHighBloodReading, "field 'inputLayoutHighBloodReading'", TextInputLayout.class);
    target.inputLayoutIndicatorReading = Utils.findRequiredViewAsType(source, R.id.inputLayoutIndicatorReading, "field 'inputLayoutIndicatorReading'", TextInputLayout.class);
    target.inputLayoutHighBloodReadingMolUnit = Utils.findRequiredViewAsType(source, R.id.inputLayoutHighBloodReadingMolUnit, "field 'inputLayoutHighBloodReadingMolUnit'", TextInputLayout.class);
    target.inputLayoutWeight = Utils.findRequiredViewAsType(source, R.id.inputLayoutWeightReading, "field 'inputLayoutWeight'", TextInputLayout.class);
    target.inputLayoutBMI = Utils.findRequiredViewAsType(source, R.id.inputLayoutBMI, "field 'inputLayoutBMI'", TextInputLayout.class);
    target.edtHR = Utils.findRequiredViewAsType(source, R.id.edtHR, "field 'edtHR'", EditText.class);
    target.edtQRS = Utils.findRequiredViewAsType(source, R.id.edtQRS, "field 'edtQRS'", EditText.class);
    target.edtQTCReading = Utils.findRequiredViewAsType(source, R.id.edtQTCReading, "field 'edtQTCReading'", EditText.class);
    target.edtQT = Utils.findRequiredViewAsType(source, R.id.edtQT, "field 'edtQT'", EditText.class);
    target.edtSPO2ValueReading = Utils.findRequiredViewAsType(source, R.id.edtSPO2ValueReading, "field 'edtSPO2ValueReading'", EditText.class);
    target.edtPRReading = Utils.findRequiredViewAsType(source, R.id.edtPRReading, "field 'edtPRReading'", EditText.class);
    target.edtPIReading = Utils.findRequiredViewAsType(source, R.id.edtPIReading, "field 'edtPIReading'", EditText.class);
    target.edtPTTCValueReading = Utils.findRequiredViewAsType(source, R.id.edtPTTCValueReading, "field 'edtPTTCValueReading'", EditText.class);
    target.hsvDeviceType = Utils.findRequiredViewAsType(source, R.id.hsvDeviceType, "field 'hsvDeviceType'", HorizontalScrollView.class);
    // The submit button is only listened to and never stored in the activity, so the description
    // names just onSubmitClick.
    view = Utils.findRequiredView(source, R.id.btnSubmitToServer, "method 'onSubmitClick'");
    btnSubmitToServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    // tvGetCurrentTime is likewise bound only for its click, which calls onCurrentTimeClick.
    view = Utils.findRequiredView(source, R.id.tvGetCurrentTime, "method 'onCurrentTimeClick'");
    tvGetCurrentTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCurrentTimeClick();
      }
    });
  }

  /**
   * Clears target first, then every activity view field in the order they were bound, then
   * detaches and drops the five listener views so none of them keeps the activity reachable.
   */
  @Override
  public void unbind() {
    TakeManualReadingActivity target = this.target;
    // A second call finds target null and throws instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rgDevice = null;
    target.rbBMI = null;
    target.rbBloodPressure = null;
    target.rbBloodGlucose = null;
    target.rbBloodOxygen = null;
    target.rbECG = null;
    target.rbBloodTempreture = null;
    target.edtDate = null;
    target.llBPReading = null;
    target.edtSystolic = null;
    target.edtDiastolic = null;
    target.edtPulse = null;
    target.edtIHBReading = null;
    target.llBGReading = null;
    target.llHeartECGReading = null;
    target.llBloodSPO2Reading = null;
    target.llBTReading = null;
    target.edtHighBloodReading = null;
    target.edtIndicatorReading = null;
    target.llBMIReading = null;
    target.edtWeight = null;
    target.edtBMI = null;
    target.edtHighBloodReadingMolUnit = null;
    target.inputLayoutDateReading = null;
    target.inputLayoutHighBloodReading = null;
    target.inputLayoutIndicatorReading = null;
    target.inputLayoutHighBloodReadingMolUnit = null;
    target.inputLayoutWeight = null;
    target.inputLayoutBMI = null;
    target.edtHR = null;
    target.edtQRS = null;
    target.edtQTCReading = null;
    target.edtQT = null;
    target.edtSPO2ValueReading = null;
    target.edtPRReading = null;
    target.edtPIReading = null;
    target.edtPTTCValueReading = null;
    target.hsvDeviceType = null;

    // These views are non-null here, because the constructor would have thrown before finishing if
    // any of them were missing.
    edtDateView.setOnClickListener(null);
    edtDateView = null;
    edtIHBReadingView.setOnClickListener(null);
    edtIHBReadingView = null;
    edtIndicatorReadingView.setOnClickListener(null);
    edtIndicatorReadingView = null;
    btnSubmitToServerView.setOnClickListener(null);
    btnSubmitToServerView = null;
    tvGetCurrentTimeView.setOnClickListener(null);
    tvGetCurrentTimeView = null;
  }
}
