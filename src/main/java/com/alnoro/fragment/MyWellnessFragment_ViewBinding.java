/*
 * Connects the four MyWellnessFragment buttons to its onClick by id, each through a
 * DebouncingOnClickListener, so a quick second tap is dropped instead of running onClick twice.
 * The views are kept in fields so that unbind can detach their listeners later.
 */
package com.alnoro.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;

public class MyWellnessFragment_ViewBinding implements Unbinder {
    private MyWellnessFragment target;

    private View viewMyWellnessPage;
    private View viewQuestionnaire;
    private View viewWellnessActivityMarket;
    private View viewWellnessActivityOrderHistory;

    /**
     * findRequiredView throws when a button id is missing from the layout, so all four buttons
     * must exist in it.
     */
    public MyWellnessFragment_ViewBinding(final MyWellnessFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btnMyWellnessPage, "method 'onClick'");
        viewMyWellnessPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnQuestionnaire, "method 'onClick'");
        viewQuestionnaire = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnMyWellnessActivityMarket, "method 'onClick'");
        viewWellnessActivityMarket = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnWellnessActivityOrderHistory, "method 'onClick'");
        viewWellnessActivityOrderHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Throws if the bindings were already cleared. Otherwise it removes each click listener and
     * drops the view references, so neither the fragment nor its views stay reachable from here.
     */
    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        viewMyWellnessPage.setOnClickListener(null);
        viewMyWellnessPage = null;
        viewQuestionnaire.setOnClickListener(null);
        viewQuestionnaire = null;
        viewWellnessActivityMarket.setOnClickListener(null);
        viewWellnessActivityMarket = null;
        viewWellnessActivityOrderHistory.setOnClickListener(null);
        viewWellnessActivityOrderHistory = null;

    }
}
