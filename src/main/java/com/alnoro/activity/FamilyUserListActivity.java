/*
 * Shows the signed-in user and their family members in a searchable list and returns the one the
 * caller picks. onCreate reads the picker options from the intent, which FamilyUserPickerBuilder
 * fills, then fetches the family list from the server. The result is shown with the signed-in user
 * first and is filtered by the search view as the user types. Tapping the assign control on a row
 * finishes with RESULT_OK, the chosen user and the caller's selection index. The add action opens
 * AddUserActivity, and a successful return triggers a fresh fetch that also posts the response on
 * the EventBus.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.FamilyUserAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.event.EventAuthResponse;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FamilyUserListActivity extends BaseActivity implements ItemClickListener<FamilyUser> {

    /**
     * The tag is the runtime class's simple name and is used for both debug and error logs.
     */
    private final String tag = getClass().getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvFamilyUserList)
    RecyclerView rvFamilyUserList;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.llMessage)
    LinearLayout llMessage;
    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;
    @BindView(R.id.llContent)
    LinearLayout llContent;
    private FamilyUserAdapter adapter;
    private boolean enableAdd;
    private String title = "";
    private String searchTitle = "";
    /**
     * Returned unchanged with the chosen user so the caller can tell which of its slots the pick
     * is for; it is -1 when the intent lacks it.
     */
    private int selectionIndex = -1;
    /**
     * Holds the fetch subscriptions so onDestroy can clear them and no callback touches the views
     * after the screen is gone.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new CompositeDisposable();
        title = getResources().getString(R.string.type_user);
        searchTitle = getResources().getString(R.string.search);
        if (getIntent() != null) {
            enableAdd = getIntent().getBooleanExtra("EXTRA_ENABLE_ADD", false);
            // When an extra is absent, getStringExtra returns null, which replaces the default
            // read above; setupToolbar then falls back to title_doctors for an empty title.
            title = getIntent().getStringExtra("EXTRA_TITLE");
            searchTitle = getIntent().getStringExtra("EXTRA_SEARCH_TITLE");
            selectionIndex = getIntent().getIntExtra("EXTRA_SELECTION_DATA_INDEX", -1);
        }
        setupToolbar();
        setupRecyclerView();
        // The first load passes false, so only reloads after adding a user post an event.
        fetchFamilyUsers(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_assign_user));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_add:
                // Request code 64 is the one onActivityResult checks before reloading.
                startActivityForResult(AddUserActivity.newIntent(this), 64);
                break;
        }
        // Both menu actions still pass the item on to the superclass and return its result.
        return super.onOptionsItemSelected(item);
    }


    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, TextUtils.isEmpty(title) ? getString(R.string.title_doctors) : title);
    }

    private void setupRecyclerView() {
        adapter = new FamilyUserAdapter(this);
        adapter.setCheckable(enableAdd);
        rvFamilyUserList.setLayoutManager(new CustomLinearLayoutManager(this));
        rvFamilyUserList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvFamilyUserList.setAdapter(adapter);

        // The hint comes from the intent's search title and may be null when the caller set none.
        searchView.setQueryHint(searchTitle);
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit and every text change run the same filter; returning false lets the
                // SearchView apply its default handling as well.
                filterUsers(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterUsers(newText);
                return false;
            }
        });

        adapter.setItemClickListener(this);
    }

    private void filterUsers(String newText) {
        if (adapter != null) {
            // updateEmptyView reads the adapter's filtered items, so its empty check depends on
            // the filter set here.
            adapter.filterInBackground(newText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
    }

    private void fetchFamilyUsers(final boolean postEvent) {
        // Without a network the loading view is never shown and the list keeps its current
        // contents.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        UserRequest.UserRequestBuilder request = new UserRequest.UserRequestBuilder().withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));
        Observable call = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(request.build());
        showLoading();
        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideLoading();
                Log.d(tag, "onComplete() called with: jsonObject = [" + data + "]");
                FamilyUserListResponse response = new Gson().fromJson(data, FamilyUserListResponse.class);
                // A null body or any status other than "1" is treated like an error, so only the
                // signed-in user, if any, is listed.
                if (response != null && response.getStatus().equals("1")) {
                    showUsers(response.getData());
                    if (postEvent) {
                        // EventAuthResponse carries the whole list response to any EventBus
                        // subscriber after a user is added.
                        EventBus.getDefault().post(new EventAuthResponse(response));
                    }
                } else {
                    showUsers((ArrayList<FamilyUser>) null);
                }
                // The empty view is refreshed after a response and after an error.
                updateEmptyView();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                Log.e(tag, "onFailed: " + e.getMessage());
                // A failed call still shows the signed-in user's row, then updates the empty view.
                showUsers((ArrayList<FamilyUser>) null);
                updateEmptyView();
            }
        }));
    }

    private void showUsers(ArrayList<FamilyUser> responseList) {
        // A new list is built on each call rather than adding to the adapter's previous items.
        ArrayList<FamilyUser> list = new ArrayList<FamilyUser>();
        UserProfileResponse.UserProfile userProfile = UserPreferences.getInstance(this).getUserProfile();

        // The signed-in user is always listed first
        if (userProfile != null) {
            FamilyUser user = new FamilyUser();
            user.setMemberId(0);
            user.setUserId(userProfile.getId());
            user.setName(userProfile.getName());
            user.setDob(userProfile.getDob());
            user.setMobileNumber(userProfile.getMobileNumber());
            user.setGender(userProfile.getGender());
            user.setWaist(userProfile.getWaist());
            user.setHeight(userProfile.getHeight());
            user.setWeight(userProfile.getWeight());
            list.add(user);
        }
        // With a null list, as after a failed call, only the signed-in user's row remains; with no
        // stored profile either, the list is empty.
        if (responseList != null) {
            list.addAll(responseList);
        }

        if (adapter != null) {
            adapter.setItems(list);
        }
        searchView.clearFocus();
    }

    private void showLoading() {
        // Loading reuses the message container, so hideLoading hides the whole container and
        // updateEmptyView must run afterwards to show it again when there is nothing to list.
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        llMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void updateEmptyView() {
        // The check reads getFilteredItems, so it reflects the adapter's current filter rather
        // than the full list.
        if (adapter.getFilteredItems().size() == 0) {
            llMessage.setVisibility(View.VISIBLE);
            rvFamilyUserList.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(getString(R.string.no_user_message));
        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvFamilyUserList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AddUserActivity reloads, and that reload passes true so
        // the new list is also posted as an event.
        if (resultCode == RESULT_OK && requestCode == 64) {
            fetchFamilyUsers(true);
        }
    }

    @Override
    public void onItemClick(View view, FamilyUser item, int position) {
        switch (view.getId()) {
            // Only the assign control returns a result; other clicks on a row do nothing here.
            case R.id.tvAssign:
                Intent intent = new Intent();
                // The caller reads the user under "data" and its own selection index under
                // "index".
                intent.putExtra("data", item);
                intent.putExtra("index", selectionIndex);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_users;
    }

    /**
     * Builds the intent that launches the picker, using the same extra keys onCreate reads. Every
     * extra is always written, so a caller that never sets a selection index gets 0 back rather
     * than the -1 that onCreate uses for a missing extra. Titles left unset arrive as null.
     */
    public static class FamilyUserPickerBuilder {
        private Context context;
        private String title;
        private boolean enableAdd;
        private String searchTitle;
        private int selectionIndex;

        public FamilyUserPickerBuilder(Context context) {
            this.context = context;
        }

        public FamilyUserListActivity.FamilyUserPickerBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public FamilyUserListActivity.FamilyUserPickerBuilder setSearchTitle(String searchTitle) {
            this.searchTitle = searchTitle;
            return this;
        }

        public FamilyUserListActivity.FamilyUserPickerBuilder setEnableAdd(boolean enableAdd) {
            this.enableAdd = enableAdd;
            return this;
        }

        public FamilyUserListActivity.FamilyUserPickerBuilder setSelectionIndex(int selectionIndex) {
            this.selectionIndex = selectionIndex;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, FamilyUserListActivity.class);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_ENABLE_ADD", enableAdd);
            intent.putExtra("EXTRA_SEARCH_TITLE", searchTitle);
            intent.putExtra("EXTRA_SELECTION_DATA_INDEX", selectionIndex);
            return intent;
        }
    }
}
