/*
 * Filters consultants by a price range in mCash and by consultant type, and returns the choice to
 * the caller as an activity result. createIntent carries the prices as strings, the selected ids,
 * and a comma-separated list of extra type ids. initViews parses the prices, sets up the seek bar
 * and list, and requests the consultant types. The response is flagged against the selected ids
 * and shown; checkbox clicks replace entries in the loaded list, and Apply rebuilds the id list
 * from those flags. Reset returns the range to 0–1000 mCash and clears every flag.
 */
package com.alnoro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.adapters.ConsultantAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.response.ServiceListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.view.RangeSeekBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class FilterConsultantActivity extends BaseActivity implements ItemClickListener<ServiceListResponse.ServiceItem> {

    private final String TAG = FilterConsultantActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sbPrice)
    RangeSeekBar sbPrice;
    @BindView(R.id.rvCategoryList)
    RecyclerView rvCategoryList;

    private ArrayList<ServiceListResponse.ServiceItem> consultants;
    private ConsultantAdapter consultantAdapter;
    private LinkedHashMap<String, String> typeMap = new LinkedHashMap<String, String>();

    private int minPrice = 0;
    private int maxPrice = 250;
    /**
     * initViews replaces this empty list with the intent's list before onCreate appends to it.
     */
    private ArrayList<Integer> selectedConsultantIds = new ArrayList<>();
    private String consultantType="";


    /**
     * wallhealth holds comma-separated type ids such as "3,7"; the prices must be whole-number
     * text because initViews parses them.
     */
    public static Intent createIntent(Context context, String minPrice, String maxPrice, ArrayList<Integer> selectedCategory,String wallhealth) {
        Intent intent = new Intent(context, FilterConsultantActivity.class);
        intent.putExtra("EXTRA_MIN_PRICE", minPrice);
        intent.putExtra("EXTRA_MAX_PRICE", maxPrice);
        intent.putExtra("EXTRA_SELECTED_CONSULTANT", selectedCategory);
        intent.putExtra("EXTRA_SELECTED_CONSULTANT_TYPE", wallhealth);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_consultant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        initViews();
        // Runs after initViews, so the parsed ids are appended to the list that initViews read
        // from the intent and passed to the adapter.
        if(getIntent().getExtras()!=null){
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("EXTRA_SELECTED_CONSULTANT_TYPE"))){
                try {
                    // Each comma-separated piece is parsed in turn, so "3,7" adds 3 and 7. A piece
                    // that is not a number, as in "3,x", stops the loop with 3 already added, and
                    // the failure is only logged. Pieces are not trimmed, so "3, 7" fails at " 7".
                    for (String category_id : getIntent().getExtras().getString("EXTRA_SELECTED_CONSULTANT_TYPE").split(","))
                        selectedConsultantIds.add(Integer.valueOf(category_id));

                } catch(NumberFormatException nfe) {
                    Log.i("", " is not a number");
                }
            }
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reset, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, including ids not handled here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_reset: {
                // Resets to the full 0–1000 range rather than the starting values from the intent;
                // labels use the " mCash" suffix, e.g. "0 mCash".
                minPrice=0;
                maxPrice=1000;
                sbPrice.setSelectedMinValue(minPrice);
                sbPrice.setSelectedMaxValue(maxPrice);
                sbPrice.setDisplayMin(minPrice+" mCash");
                sbPrice.setDisplayMax(maxPrice+" mCash");
                resetSelection();
                break;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_filter_activity));
    }

    private void initViews() {
        if (getIntent() != null) {
            // Both price extras must be present and numeric, or parseInt throws.
            minPrice = Integer.parseInt(getIntent().getStringExtra("EXTRA_MIN_PRICE"));
            maxPrice = Integer.parseInt(getIntent().getStringExtra("EXTRA_MAX_PRICE"));
            selectedConsultantIds = getIntent().getIntegerArrayListExtra("EXTRA_SELECTED_CONSULTANT");
        }
        consultantAdapter = new ConsultantAdapter(this, selectedConsultantIds);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setAdapter(consultantAdapter);

        // The range is fixed at 0–1000, so a starting max of 250 shows as "250 mCash".
        sbPrice.setRangeValues(0, 1000);
        sbPrice.setSelectedMinValue(minPrice);
        sbPrice.setSelectedMaxValue(maxPrice);
        sbPrice.setDisplayMin(minPrice+" mCash");
        sbPrice.setDisplayMax(maxPrice+" mCash");
        // Values are cast to Integer since the range was set with ints; each move updates the
        // labels and the fields that Apply returns.
        sbPrice.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            minPrice = (Integer) minValue;
            maxPrice = (Integer) maxValue;
            bar.setDisplayMin(minPrice+" mCash");
            bar.setDisplayMax(maxPrice+" mCash");
        });
        sbPrice.setmNotifyWhileDragging(true);
        fetchConsultants();
    }

    private void fetchConsultants() {
        // The request is asynchronous. Only a non-null response with status "1" refreshes the
        // list, other statuses change nothing, and a request error shows a toast.
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(MainApi.class).getConsultantTypes(), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                ServiceListResponse serviceListResponse = new Gson().fromJson(json, ServiceListResponse.class);
                if (serviceListResponse != null && serviceListResponse.getStatus().equalsIgnoreCase("1")) {
                    consultants = serviceListResponse.getData();
                    consultantAdapter.setItems(markSelectedConsultants());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Flags each loaded consultant whose Integer id equals a selected id by value, so id 4 matches
     * selected 4. Flags are only set, never cleared, and the updated list itself is returned.
     */
    private ArrayList<ServiceListResponse.ServiceItem> markSelectedConsultants() {
        for (int i = 0; i < consultants.size(); i++) {
            for (int k = 0; k < selectedConsultantIds.size(); k++) {
                if (consultants.get(i).getId().equals(selectedConsultantIds.get(k))) {
                    consultants.get(i).setSelected(true);
                }
            }
        }

        return consultants;
    }

    @OnClick(R.id.btnApplyFilter)
    public void onApplyButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter: {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_MIN_PRICE", String.valueOf(minPrice));
                intent.putExtra("EXTRA_MAX_PRICE", String.valueOf(maxPrice));
                intent.putExtra("EXTRA_SELECTED_CONSULTANT", collectSelectedConsultants());
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    private void resetSelection() {
        // Before the list has loaded there are no flags to clear.
        if (consultants == null) {
            return;
        }
        for (int i = 0; i < consultants.size(); i++) {
            consultants.get(i).setSelected(false);
        }
        consultantAdapter.setItems(consultants);
    }

    @Override
    public void onItemClick(View view, ServiceListResponse.ServiceItem category, int pos) {
        if (view.getId() == R.id.cbCategory) {
            consultants.set(pos, category);
        }
    }

    private ArrayList<Integer> collectSelectedConsultants() {
        // With no loaded list, the ids from the intent and onCreate are returned as they are.
        if (consultants == null) {
            return selectedConsultantIds;
        }
        selectedConsultantIds = new ArrayList<>();
        for (int i = 0; i < consultants.size(); i++) {
            if (consultants.get(i).isSelected()) {
                // The ids go in as Integer values straight from the items, so no parsing is
                // needed, unlike the category filter.
                selectedConsultantIds.add(consultants.get(i).getId());
            }
        }

        return selectedConsultantIds;
    }
}
