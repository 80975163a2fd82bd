/*
 * Shows the signed-in user's wellness score on an animated meter and a swipeable carousel of
 * advice cards, each loaded from its own encrypted API call. onCreate creates the disposable
 * container before initViews starts both requests. Each request shows progress, parses the JSON
 * reply with Gson on success, and toggles the layout between its data views and its empty views.
 * Tapping the meter opens a dialog of health warnings taken from the stored report. onDestroy
 * disposes every pending subscription.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.AdviceListAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.DateRangeRequest2;
import com.alnoro.api.request.device.DeviceIdRequest;
import com.alnoro.api.response.device.WellnessReport;
import com.alnoro.api.response.user.AdviceResponse;
import com.alnoro.api.response.user.AdviceResponse.AdviceItem;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.github.anastr.speedviewlib.ImageSpeedometer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class MyWellnessPageActivity extends BaseActivity {

    /**
     * Log tag used only by the debug lines that dump raw responses.
     */
    private final String tag = MyWellnessPageActivity.class.getSimpleName();

    /**
     * The bound fields are assigned by MyWellnessPageActivity_ViewBinding and are null after
     * unbind.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.wellnessScoreMeter)
    ImageSpeedometer wellnessScoreMeter;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.llDataAvailable)
    LinearLayout llDataAvailable;
    @BindView(R.id.tvNoAdviceAvailable)
    TextView tvNoAdviceAvailable;
    @BindView(R.id.tvNoPromoAvailable)
    TextView tvNoPromoAvailable;
    @BindView(R.id.rvAdvice)
    RecyclerView rvAdvice;
    @BindView(R.id.tvTipCount)
    TextView tvTipCount;
    @BindView(R.id.rvPromo)
    RecyclerView rvPromo;
    @BindView(R.id.tvPromoCount)
    TextView tvPromoCount;
    @BindView(R.id.tvWellnessScore)
    TextView tvWellnessScore;
    @BindView(R.id.tvAdviceInfo)
    TextView tvAdviceInfo;
    @BindView(R.id.rlScoreMeter)
    RelativeLayout rlScoreMeter;
    @BindView(R.id.flPromo)
    FrameLayout flPromo;
    @BindView(R.id.flAdvice)
    FrameLayout flAdvice;

    /**
     * The field is replaced with the list from a successful advice response. The adapter setup and
     * the scroll counter both read it, so the counter's total follows the latest reply.
     */
    ArrayList<AdviceItem> adviceList = new ArrayList<>();
    ArrayList<Object> promoList = new ArrayList<>();

    /**
     * The last parsed report, kept so the meter's click listener can build the warning dialog
     * later.
     */
    private WellnessReport wellnessScore;
    /**
     * Both load methods add their subscriptions here, and onDestroy disposes the container.
     */
    private CompositeDisposable disposables;
    private AdviceListAdapter adviceAdapter;

    public static Intent newIntent(Context context) {
        final Intent intent = new Intent(context, MyWellnessPageActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wellness_page;
    }

    /**
     * disposables must be created before initViews, because both load methods call disposables.add
     * and would otherwise hit a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        setupToolbar();
        initViews();
    }

    /**
     * Returns true for every item, so all menu selections are consumed here. Only the home/up item
     * acts, by going back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * The action bar title is cleared and the visible title is set through ToolbarUtils instead,
     * which avoids showing two titles.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_my_wellness));
    }

    /**
     * Both requests start one after the other without waiting. Offline, each one calls
     * showNoInternetMessage, so that message is requested twice.
     */
    private void initViews() {
        loadWellnessScore();
        loadAdvice();

        setupAdviceClick();
        setupScoreClick();
    }

    /**
     * Tapping the advice info text highlights the whole advice frame with a tutorial prompt.
     */
    private void setupAdviceClick() {
        tvAdviceInfo.setOnClickListener(view -> {
            buildTutorial(flAdvice, getString(R.string.advice_tutorial1_title),
                    getString(R.string.advice_tutorial1_desc)
            ).show();
        });
    }

    /**
     * Tapping the score label highlights the score meter container in the same way.
     */
    private void setupScoreClick() {
        tvWellnessScore.setOnClickListener(view -> {
            buildTutorial(rlScoreMeter, getString(R.string.str_wellness_score),
                    getString(R.string.wellness_score_tutorial1_desc)
            ).show();
        });
    }


    /**
     * Returns an unshown builder, so callers must call show(). Both fonts are loaded from assets
     * again on every call. The back button can dismiss the prompt.
     */
    private uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder buildTutorial(View view, String title, String description) {
        return new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(MyWellnessPageActivity.this)
                .setTarget(view)
                .setPrimaryText(title)
                .setPromptFocal(new uk.co.samuelwall.materialtaptargetprompt.extras.focals.RectanglePromptFocal())
                .setSecondaryText(description)
                .setBackButtonDismissEnabled(true)
                .setPrimaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_bold.otf"))
                .setSecondaryTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/avenir_lts_td_book_medium.otf"))
                .setPromptBackground(new uk.co.samuelwall.materialtaptargetprompt.extras.backgrounds.RectanglePromptBackground());
    }

    /**
     * Sends the saved profile's user id with a fixed device id of "0" and fills the advice
     * carousel from the reply.
     */
    private void loadAdvice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        DeviceIdRequest.Builder builder = new DeviceIdRequest
                .Builder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()))
                .withDeviceId("0");

        Observable<JsonObject> apiCall = RetrofitFactory.create(this).createEncAltService(MainApi.class)
                .getAdvices(builder.build());

        showProgress();

        Disposable disposable = ObservableHelper.subscribe(apiCall,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideProgress();
                        Log.d(tag, "#onComplete() called with: jsonObject = [" + jsonObject + "]");
                        Gson gson = new Gson();
                        AdviceResponse adviceResponse = gson.fromJson(jsonObject, AdviceResponse.class);

                        // Status "1" (case-insensitive) counts as success. Any other status is
                        // treated the same as an empty list, hiding the carousel and showing the
                        // no-advice text.
                        if (adviceResponse.getStatus().equalsIgnoreCase("1")) {
                            adviceList = (ArrayList<AdviceItem>) adviceResponse.getItems();
                            if (adviceList.size() > 0) {
                                flAdvice.setVisibility(View.VISIBLE);
                                tvNoAdviceAvailable.setVisibility(View.GONE);
                                rvAdvice.setVisibility(View.VISIBLE);
                                // setupAdviceList runs only after adviceList holds the new items,
                                // because it passes that list to the adapter.
                                setupAdviceList();
                            } else {
                                tvNoAdviceAvailable.setVisibility(View.VISIBLE);
                                rvAdvice.setVisibility(View.GONE);
                                flAdvice.setVisibility(View.GONE);
                            }
                        } else {
                            tvNoAdviceAvailable.setVisibility(View.VISIBLE);
                            rvAdvice.setVisibility(View.GONE);
                            flAdvice.setVisibility(View.GONE);
                        }
                    }

                    // On error only the progress indicator is hidden. The advice views keep
                    // whatever visibility they had.
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Builds a horizontal, one-card-at-a-time carousel. The counter text shows which card is
     * centred.
     */
    private void setupAdviceList() {
        adviceAdapter = new AdviceListAdapter(this);
        rvAdvice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // attachToRecyclerView throws IllegalStateException if the RecyclerView already has a
        // fling listener, so any existing one is cleared first.
        rvAdvice.setOnFlingListener(null);
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvAdvice);
        rvAdvice.setAdapter(adviceAdapter);
        adviceAdapter.replaceItems(adviceList);

        if (adviceList != null && adviceList.size() > 0) {
            // The carousel starts on the first card. With 5 tips, for example, this shows "1/5".
            tvTipCount.setText("1/" + adviceList.size());

            rvAdvice.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // update the tip counter once scrolling has settled
                    if (newState == 0) {
                        // findSnapView returns the card the pager snapped to, and its adapter
                        // position is turned into a 1-based count. For example, position 2 of 5
                        // shows "3/5".
                        View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        int pos = recyclerView.getLayoutManager().getPosition(centerView);
                        tvTipCount.setText((pos + 1) + "/" + adviceList.size());
                    }
                }
            });
        }
    }

    /**
     * Asks for the wellness report over a very wide fixed date range, so the request is not
     * limited to any recent period.
     */
    private void loadWellnessScore() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // request the score over the whole date range
        DateRangeRequest2 rangeRequest = new DateRangeRequest2();
        DateRangeRequest2.DateRange rangeRequestData = rangeRequest.new DateRange();
        rangeRequestData.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserProfile().getId()));
        rangeRequestData.setFromDate("1900-1-1 00:00:00");
        rangeRequestData.setToDate("3000-1-1 00:00:00");
        rangeRequest.setData(rangeRequestData);

        Observable<JsonObject> apiCall = RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class)
                .getWellnessReport(rangeRequest);

        showProgress();

        Disposable disposable = ObservableHelper.subscribe(apiCall,
                new ResultCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        hideProgress();
                        Log.d(tag, "#onComplete() called with: jsonObject = [" + jsonObject + "]");
                        Gson gson = new Gson();
                        wellnessScore = gson.fromJson(jsonObject, WellnessReport.class);
                        // The score is shown only when the parsed report exists, its status is
                        // exactly "1" and it carries a score. Otherwise the empty view replaces
                        // the data section.
                        if (wellnessScore != null && wellnessScore.getStatus().equals("1") && wellnessScore.getWellnessScore() != null) {
                            emptyView.setVisibility(View.GONE);
                            llDataAvailable.setVisibility(View.VISIBLE);
                            showScoreMeter();
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            llDataAvailable.setVisibility(View.GONE);
                        }
                    }

                    // A failed request only hides progress, leaving both the empty view and the
                    // data section as they were.
                    @Override
                    public void onError(Throwable e) {
                        hideProgress();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Disposing cancels in-flight subscriptions, so success callbacks do not touch views after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) disposables.dispose();
    }

    /**
     * Float.parseFloat throws NumberFormatException if the score string is not numeric. A score of
     * "72.5", for example, moves the needle to 72.5 over 3000 ms without trembling.
     */
    private void showScoreMeter() {
        wellnessScoreMeter.setWithTremble(false);
        wellnessScoreMeter.setUnit("");
        wellnessScoreMeter.speedTo(Float.parseFloat(wellnessScore.getWellnessScore()), 3000);
        // The dialog listener is attached only here, so the meter becomes clickable only after a
        // valid score has arrived.
        wellnessScoreMeter.setOnClickListener(view -> showSuggestionDialog(wellnessScore));
    }

    /**
     * Opens the warning dialog only when at least one of the four warning strings is non-empty. If
     * all are empty, a tap does nothing.
     */
    private void showSuggestionDialog(WellnessReport dialogData) {

        if (!TextUtils.isEmpty(dialogData.getBloodPressure())
                || !TextUtils.isEmpty(dialogData.getPostHighBlood())
                || !TextUtils.isEmpty(dialogData.getPreHighBlood())
                || !TextUtils.isEmpty(dialogData.getBmi())) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_suggestion_on_wellness, null);
            TextView tvWarningText = (TextView) dialogView.findViewById(R.id.tvWarningText);
            final ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);

            // Warnings are appended in a fixed order: blood pressure, pre, post, then BMI. Each is
            // followed by a blank-line separator, and trim removes the separator after the last
            // one. For example, BMI alone gives just that text.
            StringBuilder warningTextBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(dialogData.getBloodPressure())) {
                warningTextBuilder.append(dialogData.getBloodPressure() + "\n \n");
            }
            if (!TextUtils.isEmpty(dialogData.getPreHighBlood())) {
                warningTextBuilder.append(dialogData.getPreHighBlood() + "\n \n");
            }
            if (!TextUtils.isEmpty(dialogData.getPostHighBlood())) {
                warningTextBuilder.append(dialogData.getPostHighBlood() + "\n \n");
            }
            if (!TextUtils.isEmpty(dialogData.getBmi())) {
                warningTextBuilder.append(dialogData.getBmi() + "\n \n");
            }
            tvWarningText.setText(warningTextBuilder.toString().trim());

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Not cancelable, so neither the back button nor an outside tap closes the dialog;
            // only the close icon does.
            builder.setCancelable(false);
            builder.setView(dialogView);
            // Checked just before show so the dialog is not attached to an activity that is
            // finishing or destroyed.
            if (isFinishing() || isDestroyed()) return;
            final AlertDialog alertDialog = builder.show();
            ivClose.setOnClickListener(v -> {
                if (alertDialog != null && alertDialog.isShowing())
                    alertDialog.dismiss();
            });
        }
    }
}
