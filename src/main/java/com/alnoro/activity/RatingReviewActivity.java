/*
 * Collects a star rating and an optional review for one consultant and posts them. newIntent packs
 * the name, picture URL and consultant id into extras. onCreate shows the first two in the views
 * and hooks the submit button to submitRating, which reads the consultant id when it builds the
 * request. submitRating checks the rating and the network, fills a ReviewRequest and subscribes to
 * addRating with a callback that hides the progress and uses the reply to decide whether to close.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.ReviewRequest;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CircleTransform;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shown to the user after a video consultation ends: the consultant's name and picture, a star
 * rating and an optional review, posted to add-rating. Submitting or skipping closes the screen.
 * There is no binding class, so the views are looked up here.
 */
public class RatingReviewActivity extends BaseActivity {

    /**
     * Keys written by newIntent and read back through getIntent in onCreate and submitRating;
     * changing one side alone makes those reads return null.
     */
    private static final String EXTRA_NAME = "EXTRA_NAME";
    private static final String EXTRA_PROFILE_PIC = "EXTRA_PROFILE_PIC";
    private static final String EXTRA_CONSULTANT_ID = "EXTRA_CONSULTANT_ID";

    private RatingBar ratingBar;
    private EditText edtReview;

    public static Intent newIntent(Context context, String name, String profilePic, String consultantId) {
        Intent intent = new Intent(context, RatingReviewActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_PROFILE_PIC, profilePic);
        intent.putExtra(EXTRA_CONSULTANT_ID, consultantId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rating_review;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_rating_review));

        ratingBar = findViewById(R.id.ratingBar);
        edtReview = findViewById(R.id.edtReview);
        ((TextView) findViewById(R.id.tvConsultantName)).setText(getIntent().getStringExtra(EXTRA_NAME));
        String picture = getIntent().getStringExtra(EXTRA_PROFILE_PIC);
        // A null or empty URL skips the load and leaves the layout's own image; otherwise
        // ic_user_logo shows until the picture arrives.
        if (!TextUtils.isEmpty(picture)) {
            Picasso.with(this).load(picture).placeholder(R.drawable.ic_user_logo)
                    .transform(new CircleTransform()).into((ImageView) findViewById(R.id.ivProfilePic));
        }
        findViewById(R.id.btnSubmit).setOnClickListener(v -> submitRating());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitRating() {
        // An untouched RatingBar reports 0, so this stops an unrated submit; it runs before the
        // network check, so an offline user still sees the rating message first.
        if (ratingBar.getRating() <= 0) {
            showToast(getString(R.string.validation_msg_please_give_rating));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        ReviewRequest request = new ReviewRequest();
        // ReviewData is an inner class of ReviewRequest, so it is created through the request
        // instance it belongs to.
        ReviewRequest.ReviewData data = request.new ReviewData();
        data.setConsultantId(getIntent().getStringExtra(EXTRA_CONSULTANT_ID));
        data.setUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        // The float rating becomes text as Java prints it: four stars give "4.0", three and a half
        // give "3.5".
        data.setRating(String.valueOf(ratingBar.getRating()));
        // Trimmed, so a blank review goes out as an empty string; the review is optional and is
        // not checked.
        data.setReview(edtReview.getText().toString().trim());
        // The same layout the consultant profile's review list reads back.
        data.setReviewRateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        request.setData(data);

        // Each callback below calls hideProgress first, so the indicator clears on success and on
        // error alike.
        showProgress();
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(MainApi.class)
                .addRating(request), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(json, ApiResponse.class);
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }
                // "1".equals is null-safe; any other status leaves the screen open with the rating
                // and text kept, after the server's message, if any, was shown.
                if ("1".equals(response.getStatus())) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Any failure gives the same generic message and keeps the screen open for another
                // try.
                hideProgress();
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }
}
