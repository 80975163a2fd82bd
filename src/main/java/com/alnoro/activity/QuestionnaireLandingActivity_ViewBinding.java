/*
 * Binds QuestionnaireLandingActivity's toolbar and its Get Started and Edit buttons into the
 * activity's fields. Both buttons get debounced click listeners that call the activity's shared
 * onClick. The constructor performs all lookups and listener setup; unbind undoes them once, and a
 * second call throws.
 */
package com.alnoro.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class QuestionnaireLandingActivity_ViewBinding implements Unbinder {
    private QuestionnaireLandingActivity target;
    /**
     * These fields keep the two button views that carry click listeners, so unbind can detach the
     * listeners after the activity's button fields are nulled.
     */
    private View btnEditListener;
    private View btnGetStartedListener;

    /**
     * Lookups run in order: toolbar, then Get Started, then Edit. A missing or mistyped id throws
     * at that point, with the earlier fields and listeners already set.
     */
    public QuestionnaireLandingActivity_ViewBinding(QuestionnaireLandingActivity questionnaireLandingActivity, View view) {
        this.target = questionnaireLandingActivity;
        questionnaireLandingActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Each button view is fetched once, then cast into its Button field and given a listener.
        // The description string names both the field and onClick for lookup errors.
        View btnGetStartedView = Utils.findRequiredView(view, R.id.btnGetStartedQuestionnaire, "field 'btnGetStartedQuestionnaire' and method 'onClick'");
        questionnaireLandingActivity.btnGetStartedQuestionnaire = Utils.castView(btnGetStartedView, R.id.btnGetStartedQuestionnaire, "field 'btnGetStartedQuestionnaire'", Button.class);
        this.btnGetStartedListener = btnGetStartedView;
        // Clicks reach onClick(View) with the clicked button, and onClick picks the edit or
        // get-started path by its id. Debouncing drops a rapid second tap, so only one
        // QuestionnaireActivity start follows.
        btnGetStartedView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.QuestionnaireLandingActivity_ViewBinding.1
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                questionnaireLandingActivity.onClick(v);
            }
        });
        View btnEditView = Utils.findRequiredView(view, R.id.btnEditQuestionnaire, "field 'btnEditQuestionnaire' and method 'onClick'");
        questionnaireLandingActivity.btnEditQuestionnaire = Utils.castView(btnEditView, R.id.btnEditQuestionnaire, "field 'btnEditQuestionnaire'", Button.class);
        this.btnEditListener = btnEditView;
        // Same shared handler as Get Started: the Edit button reaches the same onClick, which
        // handles it in its btnEditQuestionnaire branch.
        btnEditView.setOnClickListener(new DebouncingOnClickListener() { // from class: com.alnoro.activity.QuestionnaireLandingActivity_ViewBinding.2
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                questionnaireLandingActivity.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // The target is nulled first, so a later unbind sees null and throws IllegalStateException
        // instead of clearing twice.
        QuestionnaireLandingActivity questionnaireLandingActivity = this.target;
        if (questionnaireLandingActivity != null) {
            this.target = null;
            questionnaireLandingActivity.toolbar = null;
            questionnaireLandingActivity.btnGetStartedQuestionnaire = null;
            questionnaireLandingActivity.btnEditQuestionnaire = null;
            // Detaching both listeners releases the anonymous objects that reference the activity,
            // so the buttons no longer keep it reachable.
            this.btnGetStartedListener.setOnClickListener(null);
            this.btnGetStartedListener = null;
            this.btnEditListener.setOnClickListener(null);
            this.btnEditListener = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
