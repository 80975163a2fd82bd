/*
 * Loads the plans the current user can buy and lists them; tapping one opens PaymentActivity for
 * that plan and closes this screen. onCreate sets up the toolbar, then the list, and setting up
 * the list starts the server request. A response with status "1" fills the adapter and shows the
 * list. Any other status shows the empty text, and a request error shows a generic toast.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.PlanPurchaseAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.ProductListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PlanPurchaseActivity extends BaseActivity implements ItemClickListener<ProductListResponse.Product> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;

    @BindView(R.id.rvPurchasePlans)
    RecyclerView rvPurchasePlans;

    private PlanPurchaseAdapter adapter;

    /**
     * Carries no extras; everything the screen shows comes from the server request.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PlanPurchaseActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every menu item, so no item reaches super.
        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_purchase_plan));
    }

    private void setupRecyclerView() {
        rvPurchasePlans.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlanPurchaseAdapter(this);
        rvPurchasePlans.setAdapter(adapter);
        // The click listener is set before the load starts, so rows respond as soon as they
        // appear.
        adapter.setItemClickListener(this);
        loadPurchasePlans();
    }

    private void loadPurchasePlans() {
        // Both callbacks hide the progress indicator, whichever way the request ends.
        showProgress();
        // The request carries only the stored user id.
        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));

        ObservableHelper.subscribe(RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .getConsultantPlansCurrency(builder.build()), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ProductListResponse response = new Gson().fromJson(jsonObject, ProductListResponse.class);
                // Any status other than "1" (case is ignored) hides the list and shows the empty
                // view; the server's message is not displayed.
                if (response.getStatus().equalsIgnoreCase("1")) {
                    tvEmpty.setVisibility(View.GONE);
                    rvPurchasePlans.setVisibility(View.VISIBLE);
                    adapter.setItems(response.getData());
                } else {
                    rvPurchasePlans.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // On error the toast is the only feedback; list and empty-view visibility stay as
                // they were.
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    @Override
    public void onItemClick(View view, ProductListResponse.Product item, int position) {
        // The plan's price and product id are passed to PaymentActivity, along with this screen's
        // title.
        startActivity(PaymentActivity.createPlanIntent(this
                , item.getPrice()
                , getString(R.string.title_purchase_plan)
                , String.valueOf(item.getProductId())));
        // Finishing here means leaving the payment screen does not return to this plan list.
        finish();
    }
}
