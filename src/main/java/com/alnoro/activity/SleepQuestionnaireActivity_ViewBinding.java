/*
 * Wires SleepQuestionnaireActivity to its layout through Butter Knife. The constructor looks up
 * each required view under source and stores it in the activity's fields. Clicks on the previous,
 * next and OK views all go to the activity's single onClick(View). Those three clicked views are
 * also kept here so unbind can detach their listeners. unbind then nulls the activity's view
 * fields, and it may be called only once.
 */
package com.alnoro.activity;

import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class SleepQuestionnaireActivity_ViewBinding implements Unbinder {
  private SleepQuestionnaireActivity target;

  /**
   * Views that hold this binding's click listeners, kept only so unbind can remove them; btnOk has
   * no matching field in the activity.
   */
  private View ivPreviousView;

  private View ivNextView;

  private View btnOkView;

  /**
   * If an id is missing from source, or belongs to a view of another type, Utils throws an
   * IllegalStateException before the remaining lookups run, and the fields assigned before it stay
   * set.
   */
  public SleepQuestionnaireActivity_ViewBinding(final SleepQuestionnaireActivity target,
      View source) {
    this.target = target;

    View view;
    target.vfQuestions = Utils.findRequiredViewAsType(source, R.id.vfQuestions, "field 'vfQuestions'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    // All three listeners call the same onClick(View), so the activity must tell previous, next
    // and OK apart by the view passed in. The debouncing listener ignores a second click that
    // arrives before the first has been handled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cvResult = Utils.findRequiredViewAsType(source, R.id.cvResult, "field 'cvResult'", CardView.class);
    target.rl_questionnaire_section = Utils.findRequiredViewAsType(source, R.id.rl_questionnaire_section, "field 'rl_questionnaire_section'", RelativeLayout.class);
    target.tvHealthMessage = Utils.findRequiredViewAsType(source, R.id.tvHealthMessage, "field 'tvHealthMessage'", TextView.class);
    target.rl_result_section = Utils.findRequiredViewAsType(source, R.id.rl_result_section, "field 'rl_result_section'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pbQuestionNumber = Utils.findRequiredViewAsType(source, R.id.pbQuestionNumber, "field 'pbQuestionNumber'", ProgressBar.class);
    target.tvQuestionCount = Utils.findRequiredViewAsType(source, R.id.tvQuestionCount, "field 'tvQuestionCount'", TextView.class);
    // btnOk is only listened to, never stored in the activity, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'onClick'");
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SleepQuestionnaireActivity target = this.target;
    // target is cleared before the fields, so a second call always hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vfQuestions = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.cvResult = null;
    target.rl_questionnaire_section = null;
    target.tvHealthMessage = null;
    target.rl_result_section = null;
    target.toolbar = null;
    target.pbQuestionNumber = null;
    target.tvQuestionCount = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which in turn
    // hold the activity.
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
