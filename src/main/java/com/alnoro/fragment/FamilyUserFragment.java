/*
 * Shows the signed-in user's family members and lets the user delete one, open a member's profile,
 * or open a contact search to add someone; the list reloads after the add or profile screen
 * returns OK. onViewCreated builds the adapter and starts loadFamilyUsers, and both onDataReady
 * and onActivityResult call it again. Each load either fills or clears the adapter, then
 * updateEmptyState switches between the list and the empty message. All requests share one
 * CompositeDisposable, which onViewCreated replaces and onDestroy disposes.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.ContactsActivity;
import com.alnoro.activity.FamilyUserProfileActivity;
import com.alnoro.adapters.FamilyUserAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.ItemIdRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FamilyUserFragment extends BaseFragment implements ItemClickListener<FamilyUser> {
    private static final String TAG = FamilyUserFragment.class.getSimpleName();

    @BindView(R.id.rvFamilyUser)
    RecyclerView rvFamilyUser;

    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Replaced on each onViewCreated after the old set is disposed, which cancels requests started
     * for an earlier view before new ones begin.
     */
    private CompositeDisposable disposables;

    private FamilyUserAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (disposables != null)
            disposables.dispose();
        disposables = new CompositeDisposable();

        setupAdapter();
        loadFamilyUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_family_user;
    }

    @Override
    public void onDataReady() {
        loadFamilyUsers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add action opens the contact search in add mode with selection off and hands it the
        // members currently shown. Request code 59 marks its return so that onActivityResult
        // reloads the list.
        if (item.getItemId() == R.id.action_add) {
            ContactsActivity.IntentBuilder builder = new ContactsActivity.IntentBuilder(getContext())
                    .setTitle("Search User")
                    .setSearchTitle("Search User")
                    .setSelectionEnabled(false)
                    .setAddEnabled(true)
                    .setAddButtonEnabled(false);
            if (adapter != null) {
                builder.setFamilyUsers(adapter.getFilteredItems());
            }

            Intent intent = builder.build();
            startActivityForResult(intent, 59);
        }
        // Returns the superclass result even after handling the add action.
        return super.onOptionsItemSelected(item);
    }

    private void setupAdapter() {
        adapter = new FamilyUserAdapter(getContext());
        rvFamilyUser.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFamilyUser.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvFamilyUser.setAdapter(adapter);

        // Taps on a row's delete icon or on the row body come back to onItemClick.
        adapter.setItemClickListener(this);
    }

    private void loadFamilyUsers() {
        // When offline, nothing is requested, and the current rows and empty state stay as they
        // are.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));
        Observable<JsonObject> call = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(builder.build());

        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                Gson gson = new Gson();
                FamilyUserListResponse response = gson.fromJson(jsonObject, FamilyUserListResponse.class);

                if (response != null && response.getStatus().equals("1")) {
                    ArrayList<FamilyUser> list = response.getData();
                    // A success with a null or empty list clears the previous items, as does a
                    // status other than "1".
                    if (adapter != null && list != null && list.size() > 0) {
                        // update the adapter
                        adapter.setItems(list);
                    } else if (adapter != null) {
                        adapter.clearItems();
                    }
                } else {
                    adapter.clearItems();
                }
                // Runs after every parsed response, whether rows were set or cleared.
                updateEmptyState();
            }

            @Override
            public void onError(Throwable e) {
                // A failure leaves the list and the empty message untouched.
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        }));
    }

    private void updateEmptyState() {
        // The count uses getFilteredItems, the same list that is handed to the contact search.
        if (adapter.getFilteredItems().size() == 0) {
            // show no-message
            llMessage.setVisibility(View.VISIBLE);
            rvFamilyUser.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText("Users not added. Add user by tapping search icon from top bar.");

        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvFamilyUser.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Code 59 is the add-user search and code 61 is the member profile; OK from either
            // reloads the list, and other codes or results are ignored.
            if (requestCode == 59
                    || requestCode == 61) {
                loadFamilyUsers();
            }
        }
    }

    @Override
    public void onItemClick(View view, final FamilyUser familyUser, final int position) {
        // The clicked view's id picks the action: the delete icon deletes at once without a
        // confirmation dialog, and the row body opens the profile for request code 61.
        switch (view.getId()) {
            case R.id.ivDelete:
                deleteUser(familyUser);
                break;

            case R.id.llParent:
                startActivityForResult(FamilyUserProfileActivity.createIntent(getContext(), familyUser), 61);
                break;
        }
    }

    /**
     * Deletes by memberId. The row is removed only on status "1", and a toast appears only when
     * the message is non-empty. This subscription is added to disposables.
     */
    private void deleteUser(final FamilyUser familyUser) {
        if (familyUser == null) {
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The member id is sent as text; for example, memberId 17 becomes "17".
        ItemIdRequest.ItemIdRequestBuilder builder = new ItemIdRequest
                .ItemIdRequestBuilder()
                .withId(String.valueOf(familyUser.getMemberId()));
        Observable<JsonObject> apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .deleteUserFamilyDetail(builder.build());

        showProgress();
        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(response.getMessage()))
                    showToast(response.getMessage());

                if (response.getStatus().equals("1"))
                    adapter.removeItem(familyUser);
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        }));
    }
}
