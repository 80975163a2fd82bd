/*
 * Lets the user pick a price range and product categories, then hands the choice back to the
 * caller as an activity result. createIntent packs the current min and max price as strings, the
 * selected category ids and an optional wellness-type id. initViews parses these, sets up the seek
 * bar and list, then starts the category request. When the response arrives, the loaded categories
 * are flagged against the selected ids and shown; checkbox clicks replace entries in that list,
 * and Apply turns the flagged entries back into ids. Reset clears the price and category choices
 * without closing the screen.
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
import com.alnoro.adapters.CategoryAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.response.CategoryListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.view.RangeSeekBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements ItemClickListener<CategoryListResponse.Category> {

    private final String TAG = FilterActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sbPrice)
    RangeSeekBar sbPrice;
    @BindView(R.id.rvCategoryList)
    RecyclerView rvCategoryList;

    private CategoryAdapter categoryAdapter;
    private ArrayList<CategoryListResponse.Category> categories;
    /**
     * Defaults only; initViews replaces them with the intent's values, and the seek bar's change
     * listener keeps them in step afterwards.
     */
    private int minPrice = 0;
    private int maxPrice = 250;
    /**
     * Ids to pre-select, read from the intent; once categories have loaded, Apply rebuilds this
     * list from the selection flags.
     */
    private ArrayList<Integer> selectedCategoryIds;

    /**
     * Prices travel as strings and initViews parses them with Integer.parseInt, so callers must
     * pass whole-number text such as "0" and "250"; wallhealth may be null or empty.
     */
    public static Intent createIntent(Context context, String minPrice, String maxPrice, ArrayList<Integer> selectedCategory,String wallhealth) {
        Intent intent = new Intent(context, FilterActivity.class);
        intent.putExtra("EXTRA_MIN_PRICE", minPrice);
        intent.putExtra("EXTRA_MAX_PRICE", maxPrice);
        intent.putExtra("EXTRA_SELECTED_CATEGORY", selectedCategory);
        intent.putExtra("EXTRA_SELECTED_WELLNESSMARKET_TYPE",wallhealth);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound toolbar and seek bar are used right after super.onCreate, so the fields must
        // be bound by the time it returns.
        super.onCreate(savedInstanceState);
        setupToolbar();
        initViews();
        // This runs after initViews, so the extra id is appended to the list that initViews read
        // from the intent and passed to the adapter.
        if(getIntent().getExtras()!=null){
            if(!TextUtils.isEmpty(getIntent().getExtras().getString("EXTRA_SELECTED_WELLNESSMARKET_TYPE"))){
                try {
                    // A numeric type such as "7" adds id 7 to the selection; any other text is
                    // only logged and then ignored.
                    int category_id= Integer.valueOf(getIntent().getExtras().getString("EXTRA_SELECTED_WELLNESSMARKET_TYPE"));
                    selectedCategoryIds.add(category_id);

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
                // Reset uses the full 0–5000 range rather than the starting values from the
                // intent, and it keeps the screen open.
                minPrice=0;
                maxPrice=5000;
                sbPrice.setSelectedMinValue(minPrice);
                sbPrice.setSelectedMaxValue(maxPrice);
                sbPrice.setDisplayMin("$"+minPrice);
                sbPrice.setDisplayMax("$"+maxPrice);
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
        // Both price extras must be present and numeric here; the seek bar is set from them before
        // its listener is attached.
        if (getIntent() != null) {
            minPrice = Integer.parseInt(getIntent().getStringExtra("EXTRA_MIN_PRICE"));
            maxPrice = Integer.parseInt(getIntent().getStringExtra("EXTRA_MAX_PRICE"));
            selectedCategoryIds = getIntent().getIntegerArrayListExtra("EXTRA_SELECTED_CATEGORY");
        }
        categoryAdapter = new CategoryAdapter(this, selectedCategoryIds);
        rvCategoryList.setLayoutManager(new LinearLayoutManager(this));
        rvCategoryList.setAdapter(categoryAdapter);

        // The range is fixed at 0–5000 whatever prices came in; for example, min 0 and max 250
        // show as "$0" and "$250".
        sbPrice.setRangeValues(0, 5000);
        sbPrice.setSelectedMinValue(minPrice);
        sbPrice.setSelectedMaxValue(maxPrice);
        sbPrice.setDisplayMin("$" + minPrice);
        sbPrice.setDisplayMax("$" + maxPrice);
        // Listener values are cast to Integer because the range was set with ints; each change
        // updates both the fields that Apply reads and the labels.
        sbPrice.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            minPrice = (Integer) minValue;
            maxPrice = (Integer) maxValue;
            bar.setDisplayMin("$" + minPrice);
            bar.setDisplayMax("$" + maxPrice);
        });
        sbPrice.setmNotifyWhileDragging(true);
        fetchCategories();
    }

    private void fetchCategories() {
        // The request is asynchronous, and its result arrives in the ResultCallback. Only a
        // non-null response with status "1" updates the list: other statuses are ignored silently,
        // while a request error shows a toast.
        ObservableHelper.subscribe(RetrofitFactory.create(this).createTrackerEncService(MainApi.class).getProductCategories(), new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                CategoryListResponse categoryListResponse = new Gson().fromJson(json, CategoryListResponse.class);
                if (categoryListResponse != null && categoryListResponse.getStatus().equalsIgnoreCase("1")) {
                    categories = categoryListResponse.getData();
                    categoryAdapter.setItems(markSelectedCategories());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * Compares ids as text, ignoring case, and flags each loaded category whose id string equals a
     * selected id; for example, id "12" matches selected 12. Every pair is checked, so the cost
     * grows with categories times selections. Flags are only set, never cleared, and the same
     * updated list is returned.
     */
    private ArrayList<CategoryListResponse.Category> markSelectedCategories() {
        for (int i = 0; i < categories.size(); i++) {
            for (int k = 0; k < selectedCategoryIds.size(); k++) {
                if (categories.get(i).getId().equalsIgnoreCase(String.valueOf(selectedCategoryIds.get(k)))) {
                    categories.get(i).setSelected(true);
                }
            }
        }
        return categories;
    }

    @OnClick(R.id.btnApplyFilter)
    public void onApplyButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btnApplyFilter: {
                Intent intent = new Intent();
                intent.putExtra("EXTRA_MIN_PRICE", String.valueOf(minPrice));
                intent.putExtra("EXTRA_MAX_PRICE", String.valueOf(maxPrice));
                intent.putExtra("EXTRA_SELECTED_CATEGORY", collectSelectedCategories());
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
        }
    }

    private void resetSelection() {
        // Nothing loaded yet means there are no flags to clear.
        if (categories == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).setSelected(false);
        }
        categoryAdapter.setItems(categories);
    }

    @Override
    public void onItemClick(View view, CategoryListResponse.Category category, int pos) {
        if (view.getId() == R.id.cbCategory) {
            categories.set(pos, category);
        }
    }

    private ArrayList<Integer> collectSelectedCategories() {
        // If the request never succeeded, the incoming ids are returned unchanged, so an Apply
        // before loading keeps the caller's selection.
        if (categories == null) {
            return selectedCategoryIds;
        }
        selectedCategoryIds = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).isSelected()) {
                // Category ids are stored as text and parsed here, so a non-numeric id would
                // throw.
                selectedCategoryIds.add(Integer.parseInt(categories.get(i).getId()));
            }
        }

        return selectedCategoryIds;
    }
}
