/*
 * Shows a consultant's profile fetched by id from the doctor-detail endpoint, and reloads it
 * whenever an enabled-state event arrives on the event bus. onCreate registers with EventBus and
 * sets up the toolbar and views, and setupViews reads the id from the intent and calls
 * loadProfile. loadProfile parses the JSON reply first as ApiResponse to check the status, then as
 * DoctorProfileResponse to fill the header views and the review list. The raw reply is kept in
 * profileJson and passed to the edit screen, whose menu entry appears only for user type 2. The
 * bus registration is undone in onDestroy.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.adapters.ConsultantRatingReviewAdapter;
import com.alnoro.api.request.doctor.DoctorIdEnvelope;
import com.alnoro.api.response.doctor.DoctorProfileResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.base.BaseActivity;
import com.alnoro.event.EventEnabledState;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;

public class ConsultantProfileActivity extends BaseActivity {
    private static final String TAG = "ConsultantProfileActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.tvConsultantName)
    CustomTextView tvConsultantName;
    @BindView(R.id.rbAvgConsultant)
    MaterialRatingBar rbAvgConsultant;
    @BindView(R.id.tvSpecialization)
    CustomTextView tvSpecialization;
    @BindView(R.id.tvOverview)
    CustomTextView tvOverview;
    @BindView(R.id.tvSpeaks)
    CustomTextView tvSpeaks;
    @BindView(R.id.tvCurrentlyIn)
    CustomTextView tvCurrentlyIn;
    @BindView(R.id.rvConsultantReviews)
    RecyclerView rvConsultantReviews;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;

    private ConsultantRatingReviewAdapter reviewAdapter;
    /**
     * Stays empty when the launching intent has no extra, yet the event handler can still call
     * loadProfile with this empty id.
     */
    private String consultantId = "";
    /**
     * Raw JSON of the last reply whose status was "1"; it is still empty if the edit action is
     * chosen before such a reply arrives.
     */
    private String profileJson = "";


    /**
     * The extra key must match the one read in setupViews, or the profile is never loaded.
     */
    public static Intent newIntent(Context context, String consultantId) {
        Intent intent = new Intent(context, ConsultantProfileActivity.class);
        intent.putExtra("EXTRA_CONSULTANT_ID", consultantId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // EventBus rejects a second registration of the same subscriber, so the check keeps a
        // repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setupToolbar();
        setupViews();
    }

    /**
     * Delivered on the main thread because loadProfile shows progress and the reply changes views;
     * a null event or one whose state is disabled is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ConsultantProfileUpdate(EventEnabledState eventEnabledState) {
        if (eventEnabledState != null && eventEnabledState.isEnabled()) {
            loadProfile();
        }
    }

    private void setupViews() {
        // The rating bar only displays the average rating, so all touches are consumed
        rbAvgConsultant.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rvConsultantReviews.setNestedScrollingEnabled(false);
        reviewAdapter = new ConsultantRatingReviewAdapter(this);
        rvConsultantReviews.setAdapter(reviewAdapter);

        // Without the extra no request is made and the views keep their layout defaults.
        if (getIntent().hasExtra("EXTRA_CONSULTANT_ID")) {
            consultantId = getIntent().getStringExtra("EXTRA_CONSULTANT_ID");
            loadProfile();
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.profile));
    }


    private void loadProfile() {
        // When offline it returns before showing progress, so the current views and profileJson
        // are left as they were.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        DoctorIdEnvelope.DoctorIdEnvelopeBuilder builder = new DoctorIdEnvelope.DoctorIdEnvelopeBuilder()
                .setDoctorId(consultantId);

        Observable<JsonObject> doctorProfileRequest =
                RetrofitFactory.create(this).createTrackerEncService(DoctorApi.class)
                        .getDoctorDetail(builder.build());

        // Progress is shown just before subscribing, and each callback hides it again.
        showProgress();
        ObservableHelper.subscribe(doctorProfileRequest, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                // The same JSON is parsed twice: this pass only reads the status, and the full
                // profile type is parsed below once the status is known to be "1".
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                // A status of "1" means the profile was found
                if (basicResponse.getStatus().equals("1")) {
                    // Saved as a string so the edit screen can rebuild the profile without another
                    // request.
                    profileJson = jsonObject.toString();
                    tvEmpty.setVisibility(View.GONE);
                    rvConsultantReviews.setVisibility(View.VISIBLE);
                    DoctorProfileResponse doctorProfileResponse = new Gson().fromJson(jsonObject, DoctorProfileResponse.class);
                    showProfile(doctorProfileResponse);
                } else {
                    // Any other status is treated like a failure: the review list is hidden and
                    // the empty message shown.
                    rvConsultantReviews.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable e) {
                rvConsultantReviews.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit entry is inflated only when the stored user type is 2; for any other type the
        // menu adds nothing.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2)
            getMenuInflater().inflate(R.menu.menu_edit_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void showProfile(DoctorProfileResponse body) {
        tvConsultantName.setText(body.getData().getName());
        // A null or empty picture URL loads the default drawable through the same circle
        // transform, so both cases render alike.
        if (!TextUtils.isEmpty(body.getData().getProfilePicture()))
            Picasso.with(this)
                    .load(body.getData().getProfilePicture())
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        else
            Picasso.with(this)
                    .load(R.drawable.ic_user_logo)
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        rbAvgConsultant.setRating(body.getData().getAvgRating());
        tvSpecialization.setText(body.getData().getSpecializations());
        tvOverview.setText(body.getData().getOverview());
        tvSpeaks.setText(body.getData().getLanguagesSpoken());
        tvCurrentlyIn.setText(body.getData().getCurrentlyIn());

        // Reviews are replaced on each successful load, so a reload from the event bus refreshes
        // the list rather than appending to it.
        reviewAdapter.setReviews(body.getData().getReviews());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_edit:
                Intent intent = EditDoctorProfileActivity.createIntent(this, profileJson, true);
                startActivity(intent);
                break;
        }
        // Returning true for every item, including ids not matched above, marks them handled
        // without passing them to the superclass.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consultant_profile;
    }


    @Override
    protected void onDestroy() {
        // Mirrors the guarded registration in onCreate so the destroyed activity receives no
        // further events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


}
