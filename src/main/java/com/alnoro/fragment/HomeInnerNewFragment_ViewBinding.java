/*
 * Binds the home fragment's views to its fields and wires its click handlers by resource id, then
 * undoes both on teardown. The constructor looks up each view in the inflated source layout.
 * Display views go straight onto the fragment: the spinner, donut rings, reading rows, note rows,
 * text values, promo list and scroll view. Each clickable view gets a debounced listener that
 * forwards to a matching fragment method. Clickable views are also kept in this binder's own
 * fields so that unbind can detach their listeners. The fragment must declare every named field
 * and handler, and unbind may be called only once.
 */
package com.alnoro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alnoro.R;
import com.alnoro.utils.Floating.FloatingTextButton;
import com.alnoro.view.CustomTextView;
import com.alnoro.view.DonutProgress;

public class HomeInnerNewFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; set in the constructor and cleared by unbind, whose null check on
     * it detects a second call.
     */
    private HomeInnerNewFragment target;
    /**
     * Each view field below holds a clickable view only so unbind can remove its click listener;
     * the fragment gets its own reference to just some of these views.
     */
    private View viewAddUser;
    private View viewTrendSPO2;
    private View viewTrendTemp;
    private View viewTrendECG;
    private View viewWhatsappSupport;
    private View viewMyWellness;
    private View viewTeleConsultation;
    private View viewWellnessMarketPlace;
    private View viewTrendBP;
    private View viewTrendBG;
    private View viewTrendWeight;

    /**
     * Every lookup runs against source, so source must be the root of the inflated layout
     * containing all ids below; the first id that is missing or of the wrong class stops
     * construction with an IllegalStateException whose message uses the description string.
     */
    public HomeInnerNewFragment_ViewBinding(final HomeInnerNewFragment target, View source) {
        this.target = target;

        // Scratch slot reused for each clickable view, which needs a stored copy and a listener in
        // addition to any fragment field.
        View view;
        target.spnUser = Utils.findRequiredViewAsType(source, R.id.spnUser, "field 'spnUser'", Spinner.class);
        // A clickable view that also has a fragment field takes two steps: findRequiredView
        // fetches the plain View so it can be stored and given a listener, then castView checks
        // its class before it is assigned to the typed field.
        view = Utils.findRequiredView(source, R.id.ivAddUser, "field 'ivAddUser' and method 'onAddUserClick'");
        target.ivAddUser = Utils.castView(view, R.id.ivAddUser, "field 'ivAddUser'", ImageView.class);
        viewAddUser = view;
        // DebouncingOnClickListener ignores a click on any debounced view until the re-enable
        // posted by the previous click has run on the main thread, so a fast double tap reaches
        // onAddUserClick once; the listener captures the final target parameter, not this.target,
        // so it keeps calling the fragment until the listener is removed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddUserClick();
            }
        });
        // Donut rings, reading rows and note rows for the BP, BG and Weight sections get no
        // listener, so findRequiredViewAsType finds and casts each in a single call.
        target.donutProgressBarBP = Utils.findRequiredViewAsType(source, R.id.donutProgressBarBP, "field 'donutProgressBarBP'", DonutProgress.class);
        target.donutProgressBarBG = Utils.findRequiredViewAsType(source, R.id.donutProgressBarBG, "field 'donutProgressBarBG'", DonutProgress.class);
        target.donutProgressBarWeight = Utils.findRequiredViewAsType(source, R.id.donutProgressBarWeight, "field 'donutProgressBarWeight'", DonutProgress.class);
        target.llBPReading = Utils.findRequiredViewAsType(source, R.id.llBPReading, "field 'llBPReading'", LinearLayout.class);
        target.llNoBPReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoBPReadingNote, "field 'llNoBPReadingNote'", LinearLayout.class);
        target.llDonutBG = Utils.findRequiredViewAsType(source, R.id.llDonutBG, "field 'llDonutBG'", LinearLayout.class);
        target.llDonutWeight = Utils.findRequiredViewAsType(source, R.id.llDonutWeight, "field 'llDonutWeight'", LinearLayout.class);
        target.llBGReading = Utils.findRequiredViewAsType(source, R.id.llBGReading, "field 'llBGReading'", LinearLayout.class);
        target.llNoBGReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoBGReadingNote, "field 'llNoBGReadingNote'", LinearLayout.class);
        target.llWeightReading = Utils.findRequiredViewAsType(source, R.id.llWeightReading, "field 'llWeightReading'", LinearLayout.class);
        target.llNoWeightReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoWeightReadingNote, "field 'llNoWeightReadingNote'", LinearLayout.class);
        target.tvSysReading = Utils.findRequiredViewAsType(source, R.id.tvSysReading, "field 'tvSysReading'", TextView.class);
        target.tvDiaReading = Utils.findRequiredViewAsType(source, R.id.tvDiaReading, "field 'tvDiaReading'", TextView.class);
        target.tvPulseReading = Utils.findRequiredViewAsType(source, R.id.tvPulseReading, "field 'tvPulseReading'", TextView.class);
        target.tvBGMGReading = Utils.findRequiredViewAsType(source, R.id.tvBGMGReading, "field 'tvBGMGReading'", TextView.class);
        target.tvBGMMReading = Utils.findRequiredViewAsType(source, R.id.tvBGMMReading, "field 'tvBGMMReading'", TextView.class);
        target.tvWeightReading = Utils.findRequiredViewAsType(source, R.id.tvWeightReading, "field 'tvWeightReading'", TextView.class);
        target.tvBMIReading = Utils.findRequiredViewAsType(source, R.id.tvBMIReading, "field 'tvBMIReading'", TextView.class);
        target.tvTrendBP = Utils.findRequiredViewAsType(source, R.id.tvTrendBP, "field 'tvTrendBP'", TextView.class);
        target.tvTrendBG = Utils.findRequiredViewAsType(source, R.id.tvTrendBG, "field 'tvTrendBG'", TextView.class);
        target.tvTrendWeight = Utils.findRequiredViewAsType(source, R.id.tvTrendWeight, "field 'tvTrendWeight'", TextView.class);
        // rvPromo is bound as a plain RecyclerView; its layout manager and adapter are set
        // elsewhere.
        target.rvPromo = Utils.findRequiredViewAsType(source, R.id.rvPromo, "field 'rvPromo'", RecyclerView.class);
        target.llNoSPO2ReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoSPO2ReadingNote, "field 'llNoSPO2ReadingNote'", LinearLayout.class);
        target.llSPO2Reading = Utils.findRequiredViewAsType(source, R.id.llSPO2Reading, "field 'llSPO2Reading'", LinearLayout.class);
        // From the SPO2 section on, several text values are bound as CustomTextView, so the
        // matching layout views must be CustomTextView instances or the class check fails, and the
        // fragment fields must accept that type.
        target.tvSPO2Reading = Utils.findRequiredViewAsType(source, R.id.tvSPO2Reading, "field 'tvSPO2Reading'", CustomTextView.class);
        target.tvPRReading = Utils.findRequiredViewAsType(source, R.id.tvPRReading, "field 'tvPRReading'", CustomTextView.class);
        target.llDonutSPO2 = Utils.findRequiredViewAsType(source, R.id.llDonutSPO2, "field 'llDonutSPO2'", LinearLayout.class);
        target.donutProgressBarSPO2 = Utils.findRequiredViewAsType(source, R.id.donutProgressBarSPO2, "field 'donutProgressBarSPO2'", DonutProgress.class);
        target.tvTrendSPO2 = Utils.findRequiredViewAsType(source, R.id.tvTrendSPO2, "field 'tvTrendSPO2'", CustomTextView.class);
        // The SPO2, Temp and ECG trend rows follow the ivAddUser pattern: stored for unbind, cast
        // for a fragment field, and routed to their own click handler.
        view = Utils.findRequiredView(source, R.id.llTrendSPO2, "field 'llTrendSPO2' and method 'onllTrendSPO2Click'");
        target.llTrendSPO2 = Utils.castView(view, R.id.llTrendSPO2, "field 'llTrendSPO2'", LinearLayout.class);
        viewTrendSPO2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendSPO2Click();
            }
        });
        target.llDonutTemp = Utils.findRequiredViewAsType(source, R.id.llDonutTemp, "field 'llDonutTemp'", LinearLayout.class);
        target.llTempReading = Utils.findRequiredViewAsType(source, R.id.llTempReading, "field 'llTempReading'", LinearLayout.class);
        target.llNoTempReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoTempReadingNote, "field 'llNoTempReadingNote'", LinearLayout.class);
        target.donutProgressBarTemp = Utils.findRequiredViewAsType(source, R.id.donutProgressBarTemp, "field 'donutProgressBarTemp'", DonutProgress.class);
        target.tvTrendTemp = Utils.findRequiredViewAsType(source, R.id.tvTrendTemp, "field 'tvTrendTemp'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.llTrendTemp, "field 'llTrendTemp' and method 'onllTrendTempClick'");
        target.llTrendTemp = Utils.castView(view, R.id.llTrendTemp, "field 'llTrendTemp'", LinearLayout.class);
        viewTrendTemp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendTempClick();
            }
        });
        target.llECGReading = Utils.findRequiredViewAsType(source, R.id.llECGReading, "field 'llECGReading'", LinearLayout.class);
        target.llNoECGReadingNote = Utils.findRequiredViewAsType(source, R.id.llNoECGReadingNote, "field 'llNoECGReadingNote'", LinearLayout.class);
        target.tvHRReading = Utils.findRequiredViewAsType(source, R.id.tvHRReading, "field 'tvHRReading'", CustomTextView.class);
        target.tvQRSReading = Utils.findRequiredViewAsType(source, R.id.tvQRSReading, "field 'tvQRSReading'", CustomTextView.class);
        view = Utils.findRequiredView(source, R.id.llTrendECG, "field 'llTrendECG' and method 'onllTrendECGClick'");
        target.llTrendECG = Utils.castView(view, R.id.llTrendECG, "field 'llTrendECG'", LinearLayout.class);
        viewTrendECG = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendECGClick();
            }
        });
        target.donutProgressBarECG = Utils.findRequiredViewAsType(source, R.id.donutProgressBarECG, "field 'donutProgressBarECG'", DonutProgress.class);
        target.tvQTReading = Utils.findRequiredViewAsType(source, R.id.tvQTReading, "field 'tvQTReading'", CustomTextView.class);
        target.tvQRCReading = Utils.findRequiredViewAsType(source, R.id.tvQRCReading, "field 'tvQRCReading'", CustomTextView.class);
        target.tvTrendECG = Utils.findRequiredViewAsType(source, R.id.tvTrendECG, "field 'tvTrendECG'", CustomTextView.class);
        target.tvTempReading = Utils.findRequiredViewAsType(source, R.id.tvTempReading, "field 'tvTempReading'", CustomTextView.class);
        target.scrollViewHomeInner = Utils.findRequiredViewAsType(source, R.id.scrollViewHomeInner, "field 'scrollViewHomeInner'", ScrollView.class);
        // The floating support button is cast to FloatingTextButton for the fragment field, and
        // its clicks go to onWhatsappSupportClick.
        view = Utils.findRequiredView(source, R.id.floatingWhatsappSupprt, "field 'floatingWhatsappSupprt' and method 'onWhatsappSupportClick'");
        target.floatingWhatsappSupprt = Utils.castView(view, R.id.floatingWhatsappSupprt, "field 'floatingWhatsappSupprt'", FloatingTextButton.class);
        viewWhatsappSupport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWhatsappSupportClick();
            }
        });
        // From here on, clickable views get no fragment field: the description names only a
        // method, and the View is kept in this binder solely so unbind can clear its listener.
        view = Utils.findRequiredView(source, R.id.llMyWellness, "method 'onMyWellnessClick'");
        viewMyWellness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyWellnessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTeleConsultation, "method 'onTeleConsultancyClick'");
        viewTeleConsultation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTeleConsultancyClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llWellnessMarketPlace, "method 'onWellnessMarletPlaceClick'");
        viewWellnessMarketPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWellnessMarletPlaceClick();
            }
        });
        // Unlike the SPO2, Temp and ECG trend rows above, the BP, BG and Weight trend rows are
        // bound only for clicks, so the fragment receives no reference to them from this binder.
        view = Utils.findRequiredView(source, R.id.llTrendBP, "method 'onllTrendBPClick'");
        viewTrendBP = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendBPClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTrendBG, "method 'onllTrendBGClick'");
        viewTrendBG = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendBGClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.llTrendWeight, "method 'onllTrendWeightClick'");
        viewTrendWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllTrendWeightClick();
            }
        });
    }

    /**
     * Clears the binding in a fixed order: first the target reference, so later calls fail fast,
     * then every fragment field, then every stored listener.
     */
    @Override
    public void unbind() {
        HomeInnerNewFragment target = this.target;
        // Without this guard a second call would reach setOnClickListener on stored views that the
        // first call already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling this.target before the field loop means the binder counts as cleared even if
            // a later step throws.
            this.target = null;

            // The fields nulled here match every field assigned in the constructor, so the
            // fragment no longer holds the old views; a field added to the constructor must be
            // added here too.
            target.spnUser = null;
            target.ivAddUser = null;
            target.donutProgressBarBP = null;
            target.donutProgressBarBG = null;
            target.donutProgressBarWeight = null;
            target.llBPReading = null;
            target.llNoBPReadingNote = null;
            target.llDonutBG = null;
            target.llDonutWeight = null;
            target.llBGReading = null;
            target.llNoBGReadingNote = null;
            target.llWeightReading = null;
            target.llNoWeightReadingNote = null;
            target.tvSysReading = null;
            target.tvDiaReading = null;
            target.tvPulseReading = null;
            target.tvBGMGReading = null;
            target.tvBGMMReading = null;
            target.tvWeightReading = null;
            target.tvBMIReading = null;
            target.tvTrendBP = null;
            target.tvTrendBG = null;
            target.tvTrendWeight = null;
            target.rvPromo = null;
            target.llNoSPO2ReadingNote = null;
            target.llSPO2Reading = null;
            target.tvSPO2Reading = null;
            target.tvPRReading = null;
            target.llDonutSPO2 = null;
            target.donutProgressBarSPO2 = null;
            target.tvTrendSPO2 = null;
            target.llTrendSPO2 = null;
            target.llDonutTemp = null;
            target.llTempReading = null;
            target.llNoTempReadingNote = null;
            target.donutProgressBarTemp = null;
            target.tvTrendTemp = null;
            target.llTrendTemp = null;
            target.llECGReading = null;
            target.llNoECGReadingNote = null;
            target.tvHRReading = null;
            target.tvQRSReading = null;
            target.llTrendECG = null;
            target.donutProgressBarECG = null;
            target.tvQTReading = null;
            target.tvQRCReading = null;
            target.tvTrendECG = null;
            target.tvTempReading = null;
            target.scrollViewHomeInner = null;
            target.floatingWhatsappSupprt = null;

            // Each anonymous listener keeps the target captured at construction, so removing it
            // from its view is what stops late clicks from reaching a fragment whose view fields
            // are now null.
            viewAddUser.setOnClickListener(null);
            viewAddUser = null;
            viewTrendSPO2.setOnClickListener(null);
            viewTrendSPO2 = null;
            viewTrendTemp.setOnClickListener(null);
            viewTrendTemp = null;
            viewTrendECG.setOnClickListener(null);
            viewTrendECG = null;
            viewWhatsappSupport.setOnClickListener(null);
            viewWhatsappSupport = null;
            viewMyWellness.setOnClickListener(null);
            viewMyWellness = null;
            viewTeleConsultation.setOnClickListener(null);
            viewTeleConsultation = null;
            viewWellnessMarketPlace.setOnClickListener(null);
            viewWellnessMarketPlace = null;
            viewTrendBP.setOnClickListener(null);
            viewTrendBP = null;
            viewTrendBG.setOnClickListener(null);
            viewTrendBG = null;
            viewTrendWeight.setOnClickListener(null);
            viewTrendWeight = null;
        }
    }
}
