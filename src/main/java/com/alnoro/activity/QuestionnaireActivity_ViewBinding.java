/*
 * Wires QuestionnaireActivity's question flipper, its previous and next arrows, toolbar, progress
 * bar and question-count text into the activity's fields. Both arrows get debounced click
 * listeners that call the activity's single onClick. unbind clears the fields and detaches both
 * listeners, and throws if called twice.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class QuestionnaireActivity_ViewBinding implements Unbinder {
    private QuestionnaireActivity target;
    /**
     * These two fields keep the arrow views that carry click listeners, so unbind can remove the
     * listeners after the activity's own ivPrevious and ivNext fields are nulled.
     */
    private View ivNextListener;
    private View ivPreviousListener;

    public QuestionnaireActivity_ViewBinding(QuestionnaireActivity questionnaireActivity, View view) {
        this.target = questionnaireActivity;
        // vfQuestions is a ViewFlipper, which shows one child at a time. The activity steps
        // through its questions with this view.
        questionnaireActivity.vfQuestions = Utils.findRequiredViewAsType(view, R.id.vfQuestions, "field 'vfQuestions'", ViewFlipper.class);
        // Previous and next both call the same onClick(View), so that method has to tell them
        // apart by the clicked view, for example by its id.
        View ivPreviousView = Utils.findRequiredView(view, R.id.ivPrevious, "field 'ivPrevious' and method 'onClick'");
        questionnaireActivity.ivPrevious = Utils.castView(ivPreviousView, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        this.ivPreviousListener = ivPreviousView;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled, so a quick double tap on an arrow calls onClick once.
        ivPreviousView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.QuestionnaireActivity_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                questionnaireActivity.onClick(v);
            }
        });
        View ivNextView = Utils.findRequiredView(view, R.id.ivNext, "field 'ivNext' and method 'onClick'");
        questionnaireActivity.ivNext = Utils.castView(ivNextView, R.id.ivNext, "field 'ivNext'", ImageView.class);
        this.ivNextListener = ivNextView;
        ivNextView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.QuestionnaireActivity_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                questionnaireActivity.onClick(v);
            }
        });
        // The toolbar, progress bar and count text are plain fields with no listeners. They are
        // looked up after the arrows, so a missing id here throws only after the arrow listeners
        // are already set.
        questionnaireActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        questionnaireActivity.pbQuestionNumber = Utils.findRequiredViewAsType(view, R.id.pbQuestionNumber, "field 'pbQuestionNumber'", ProgressBar.class);
        questionnaireActivity.tvQuestionCount = Utils.findRequiredViewAsType(view, R.id.tvQuestionCount, "field 'tvQuestionCount'", TextView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is cleared before anything else, so a repeated unbind call sees null and
        // throws.
        QuestionnaireActivity questionnaireActivity = this.target;
        if (questionnaireActivity != null) {
            this.target = null;
            questionnaireActivity.vfQuestions = null;
            questionnaireActivity.ivPrevious = null;
            questionnaireActivity.ivNext = null;
            questionnaireActivity.toolbar = null;
            questionnaireActivity.pbQuestionNumber = null;
            questionnaireActivity.tvQuestionCount = null;
            // Removing the listeners drops the anonymous objects that hold the activity, so the
            // arrow views no longer reference it.
            this.ivPreviousListener.setOnClickListener(null);
            this.ivPreviousListener = null;
            this.ivNextListener.setOnClickListener(null);
            this.ivNextListener = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
