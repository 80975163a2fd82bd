/*
 * Lists the user's emergency contacts, which come from the user-detail endpoint, and lets the user
 * add, edit and delete them. loadContacts runs when the view is created, from onDataReady, and
 * whenever request 59 or 61 returns RESULT_OK. Its success callback saves the wallet balance,
 * passes the contact list to the adapter and shows or hides the empty message. Taps on an item's
 * edit or delete icon arrive through onItemClick. Edits update the adapter locally through a
 * dialog, while a delete is sent to the server after confirmation and the item is removed only
 * when the reply status is "1". Both network paths stop early with a no-internet message when no
 * connection is available.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.alnoro.activity.PhoneBookContactsActivity;
import com.alnoro.adapters.EmergencyContactAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ContactRequest2;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.api.response.ProfileResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.FragmentViewListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PhoneBookFragment extends BaseFragment implements ItemClickListener<EmergencyContacts> {
    private static final String TAG = PhoneBookFragment.class.getSimpleName();

    @BindView(R.id.rvPhoneBook)
    RecyclerView rvPhoneBook;

    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Created in setupRecyclerView. Its item count enforces the five-contact limit, and its
     * contact list drives the empty state.
     */
    private EmergencyContactAdapter adapter;
    /**
     * Created in onViewCreated and disposed in onDestroy. loadContacts adds its subscription here,
     * so this field must exist before loadContacts runs.
     */
    private CompositeDisposable disposables;

    public PhoneBookFragment() {
        // Required empty public constructor
    }

    /**
     * Static factory that returns a fragment with no arguments set.
     */
    public static PhoneBookFragment loadUserInfo() {
        PhoneBookFragment fragment = new PhoneBookFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so that onOptionsItemSelected receives the add action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_phone_book));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_book_user;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The disposables and the adapter are created before loadContacts, because the load and
        // its success callback use both.
        disposables = new CompositeDisposable();
        setupRecyclerView();
        loadContacts();
    }

    @Override
    public void onDataReady() {
        loadContacts();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // getItemCount() > 4 means five contacts already exist. For example, 5 items block the
            // add and show a toast, while 4 items open the picker.
            if (adapter != null && adapter.getItemCount() > 4) {
                showToast(getString(R.string.you_can_t_add_more_than_5_contacts));
                return super.onOptionsItemSelected(item);
            }
            PhoneBookContactsActivity.PhoneBookContactsIntentBuilder builder = new PhoneBookContactsActivity.PhoneBookContactsIntentBuilder(getContext())
                    .setTitle("Add Contacts")
                    .setSearchTitle("Search Contacts");
            if (adapter != null) {
                // The current list is passed to the picker screen. Request code 59 is the one
                // onActivityResult checks to trigger a reload.
                builder.setContacts(adapter.getContacts());
                startActivityForResult(builder.build(), 59);
            } else {
                startActivityForResult(builder.build(), 59);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        adapter = new EmergencyContactAdapter(getContext());
        adapter.setListener(this);
        rvPhoneBook.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPhoneBook.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvPhoneBook.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed result leaves the list as it is. Only RESULT_OK with request 59 or
        // 61 triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            // Reload after the contacts screen or an edit returned
            if (requestCode == 59 || requestCode == 61) {
                loadContacts();
            }
        }
    }

    private void loadContacts() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The request carries the stored user id, converted to a string.
        UserRequest.UserRequestBuilder userRequestBuilder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        Observable<JsonObject> call = RetrofitFactory.create(getContext())
                .createTrackerEncService(MainApi.class)
                .getUserDetail(userRequestBuilder.build());

        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ProfileResponse userDetailResponse = new Gson().fromJson(jsonObject, ProfileResponse.class);
                // A status of "1" marks success. Any other status only shows the server message,
                // and only when that message is not empty.
                if (userDetailResponse.getStatus().equals("1")) {
                    if (userDetailResponse.getData() != null) {
                        // The wallet balance from the same response is saved to preferences
                        // whenever data is present.
                        UserPreferences.getInstance(getContext()).setWalletBalance(String.valueOf(userDetailResponse.getData().getWalletBalance()));
                    }
                    applyContactsResponse(userDetailResponse);
                } else {
                    if (!TextUtils.isEmpty(userDetailResponse.getMessage()))
                        showToast(userDetailResponse.getMessage());
                }

                // Runs after both the success and the non-success status, so the empty message
                // always reflects what the adapter currently holds.
                updateEmptyState();
            }

            @Override
            public void onError(Throwable error) {
                // Transport errors are only logged, so the list and the empty state stay
                // unchanged.
                Log.e(TAG, "onFailed: " + error.getMessage());
            }
        }));
    }

    private void applyContactsResponse(ProfileResponse response) {
        // A missing data block or a missing contact list leaves the adapter's current contacts in
        // place.
        if (response.getData() == null) {
            return;
        }

        if (response.getData().getEmeContactData() != null) {
            adapter.setContacts(response.getData().getEmeContactData());
        }

    }

    private void updateEmptyState() {
        // An empty list hides the RecyclerView and shows the no-contacts message. Any contact
        // reverses that.
        if (adapter.getContacts().size() == 0) {
            llMessage.setVisibility(View.VISIBLE);
            rvPhoneBook.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(R.string.no_phone_book_user_message);
        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvPhoneBook.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, EmergencyContacts item, int position) {
        // Dispatches on the id of the tapped child view. Clicks on other views are ignored.
        switch (view.getId()) {
            case R.id.ivEdit:
                showEditDialog(item);
                break;
            case R.id.ivDelete:
                confirmDelete(item);
                break;
        }
    }

    private void showEditDialog(EmergencyContacts item) {
        // The dialog's result comes back in a Bundle. A parcelable under "EXTRA_DATA" replaces the
        // matching contact in the adapter without reloading from the server.
        DialogEditEmergencyContact dialogEditEmergencyContact = DialogEditEmergencyContact.newInstance(item);
        dialogEditEmergencyContact.showDialog(getFragmentManager());
        dialogEditEmergencyContact.setListener(new FragmentViewListener() {
            @Override
            public void onFragmentView(android.support.v4.app.DialogFragment fragment, final View view, Bundle data) {
                if (data != null && data.containsKey("EXTRA_DATA")) {
                    EmergencyContacts contacts = data.getParcelable("EXTRA_DATA");
                    if (adapter != null) {
                        adapter.updateContact(contacts);
                    }
                }
            }
        });
    }

    /**
     * The delete request is sent only from the positive button. Cancel just dismisses the dialog.
     */
    private void confirmDelete(final EmergencyContacts item) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.delete_contact))
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        deleteContact(item);
                    }
                })
                .show();
    }

    private void deleteContact(final EmergencyContacts item) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The request identifies both the user and the contact to delete.
        ContactRequest2.ContactRequestBuilder contactRequestBuilder = new ContactRequest2.ContactRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withContactId(String.valueOf(item.getId()));

        Observable<JsonObject> call = RetrofitFactory.create(getContext())
                .createTrackerEncService(MainApi.class)
                .deleteUserEmergencyContact(contactRequestBuilder.build());

        // The progress bar is hidden again in both callbacks, so it never stays on after a reply
        // or an error.
        showProgress();
        ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                // The server message is shown whatever the status, but the contact is removed from
                // the adapter only when the status is "1".
                if (response == null) {
                    return;
                }
                if (!TextUtils.isEmpty(response.getMessage()))
                    showToast(response.getMessage());

                if (response.getStatus().equals("1")) {
                    if (adapter != null) {
                        adapter.removeContact(item);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                hideProgress();
                Log.e(TAG, "onFailed: " + error.getMessage());
            }
        });

    }
}
