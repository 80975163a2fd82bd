/*
 * Shows the phonebook in a searchable list so the user can add people, either one at a time from a
 * row or as a batch of selected contacts. IntentBuilder writes the extras that configure it, and
 * onCreate reads them. setupContent then wires the adapter and a debounced search stream and
 * starts the permission check, which leads to loadContacts once the contacts permission is held.
 * loadContacts reads contacts off the main thread, drops any whose first number is already in the
 * passed emergency-contact or family-user list, sorts them by nickname and hands them to the
 * adapter. contactAdded and the result code tell the caller whether anything was added, and every
 * Rx subscription shares one CompositeDisposable that is disposed in onDestroy.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.api.ApiResponse;
import com.alnoro.adapters.ContactAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ContactInfo;
import com.alnoro.api.request.ContactListRequest;
import com.alnoro.api.request.UserProfile;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.contact.ContactPhotoLoader;
import com.alnoro.contact.ModelContact;
import com.alnoro.contact.PhoneOrEmail;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.SearchUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Receives the adapter's row clicks through onItemClick, which acts only when the clicked view is
 * the row's add view.
 */
public class ContactsActivity extends BaseActivity implements ItemClickListener<ModelContact> {

    private static final String TAG = ContactsActivity.class.getSimpleName();


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.rvContactList)
    RecyclerView rvContactList;


    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.llContent)
    LinearLayout llContent;
    @BindView(R.id.btnAdd)
    Button btnAdd;

    /**
     * Starts as the resource string but is replaced by the EXTRA_TITLE extra, which is null when
     * the extra is absent; setupToolbar falls back to the resource string for a null or empty
     * title.
     */
    private String title;
    private String searchTitle;
    /**
     * Passed to adapter.setCheckable; with enableAdd (adapter.setShowAdd) and enableAddButton
     * (btnAdd visibility) it sets which of the two add flows the screen offers.
     */
    private boolean enableSelection;
    private boolean enableAdd;
    private boolean enableAddButton;

    private ContactAdapter adapter;

    /**
     * Holds the search, contact-loading and photo-loading subscriptions so onDestroy can dispose
     * them together.
     */
    private CompositeDisposable disposables;

    //contacts already added; they are left out of the list
    private ArrayList<EmergencyContacts> emergencyContacts;
    /**
     * Used as the exclusion list only when emergencyContacts is null, because loadContacts checks
     * emergencyContacts first.
     */
    private ArrayList<FamilyUser> familyUsers;

    /**
     * Set only after a single-contact upload succeeds; onBackPressed turns it into RESULT_OK.
     */
    private boolean contactAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getResources().getString(R.string.title_contacts);
        searchTitle = getResources().getString(R.string.search_contacts);
        if (getIntent() != null) {
            enableSelection = getIntent().getBooleanExtra("EXTRA_ENABLE_SELECTION", false);
            enableAdd = getIntent().getBooleanExtra("EXTRA_ENABLE_ADD", false);
            enableAddButton = getIntent().getBooleanExtra("EXTRA_ENABLE_ADD_BUTTON", false);
            // Both strings are overwritten even when the extras are missing, which leaves them
            // null; searchTitle is then passed to setQueryHint as null.
            title = getIntent().getStringExtra("EXTRA_TITLE");
            searchTitle = getIntent().getStringExtra("EXTRA_SEARCH_TITLE");

            // Both lists stay null unless the launching intent carried them, and null means
            // nothing is excluded from the list.
            emergencyContacts = getIntent().getParcelableArrayListExtra("EXTRA_DATA_EME_CONTACT_LIST");
            familyUsers = getIntent().getParcelableArrayListExtra("EXTRA_DATA_FAMILY_USER_LIST");
        }

        btnAdd.setVisibility(enableAddButton ? View.VISIBLE : View.GONE);

        // Must exist before setupContent, which adds the search subscription to it and may start
        // loadContacts right away.
        disposables = new CompositeDisposable();

        setupToolbar();

        setupContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending debounce, load and photo callbacks from touching views or the
        // adapter after the activity is gone.
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_search_phonebook));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 50 is the one showPermissionSettings passes when it opens app settings; the
        // permission is re-checked here instead of reading resultCode. Code 59 reloads only on
        // RESULT_OK.
        if (requestCode == 50) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS)) {
                loadContacts();
            }
        } else if (requestCode == 59) {
            if (resultCode == RESULT_OK) {
                loadContacts();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The result is set before super because super finishes the activity, and the caller only sees
     * a result that is already in place.
     */
    @Override
    public void onBackPressed() {
        if (contactAdded) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, TextUtils.isEmpty(title) ? getString(R.string.title_contacts) : title);
    }

    /**
     * The adapter and its flags must be set up before checkContactsPermission, because
     * loadContacts can deliver contacts into it as soon as the permission is held.
     */
    private void setupContent() {
        adapter = new ContactAdapter(this);
        adapter.setShowAdd(enableAdd);
        adapter.setCheckable(enableSelection);

        if (emergencyContacts != null) {
            // Only the emergency-contact list sets a preselected count; a family-user list leaves
            // the adapter's default.
            adapter.setPreselectedCount(emergencyContacts.size());
        }

        rvContactList.setLayoutManager(new CustomLinearLayoutManager(this));
        rvContactList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvContactList.setAdapter(adapter);

        searchView.setQueryHint(searchTitle);
        // Debounce waits for 300 ms without a new query. For example, typing "a" and then "ab"
        // within 300 ms filters once, with "ab".
        disposables.add(SearchUtils
                .observeSearchQuery(searchView)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String keyword) throws Exception {
                        filterContacts(keyword);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        } else {
                            Log.e(TAG, "error: Something went wrong");
                        }
                    }
                }));
        adapter.setListener(this);

        checkContactsPermission();
    }

    private void filterContacts(String keyword) {
        if (adapter != null) {
            adapter.filterContacts(keyword);
        }

    }

    /**
     * Request code 100 is used for every contacts request; the result handler below ignores the
     * code.
     */
    private void checkContactsPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS)) {
            loadContacts();
        } else {
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CONTACTS, 100);
        }
    }

    /**
     * When the permission is still missing, PermissionUtils.shouldShowRationale decides between
     * explaining and re-asking, or sending the user to app settings through the dialog below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.hasPermissions(this, permissions)) {
            loadContacts();
        } else {
            if (PermissionUtils.shouldShowRationale(this, permissions)) {
                showPermissionRationale();
            } else {
                showPermissionSettings();
            }
        }
    }


    /**
     * Explains why the contacts permission is needed and offers to request it again.
     */

    private void showPermissionRationale() {
        AppUtils.showTwoButtonDialog(ContactsActivity.this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.access_contacts_search_member), getResources().getString(R.string.yes), new DialogButtonListener() {
            @Override
            public void onButtonClick(DialogInterface dialog, int which) {
                // Acts only when the listener reports which as 1; the re-request uses the same
                // code 100, so its answer comes back to onRequestPermissionsResult.
                if (which == 1) {
                    PermissionUtils.requestPermissions(ContactsActivity.this, PermissionUtils.PermissionGroups.CONTACTS, 100);
                }
            }
        });
    }

    public void showPermissionSettings() {
        AppUtils.showTwoButtonDialog(ContactsActivity.this, getResources().getString(R.string.permission), getString(R.string.app_name) + getResources().getString(R.string.contact_tap_setting),
                getResources().getString(R.string.setting), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialog, int which) {
                        if (which == 1) {
                            // Uses code 50 so onActivityResult re-checks the permission when the
                            // user comes back from settings.
                            PermissionUtils.openAppSettings(ContactsActivity.this, 50);
                        }
                    }
                });
    }



    /**
     * Re-checks the permission because it is also reached from onActivityResult for codes 50 and
     * 59, as well as from the permission result.
     */
    private void loadContacts() {
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS))
            return;

        // The loading state stays until either subscriber callback runs hideLoading.
        showLoading();

        // subscribeOn(io) runs the contact query and this filtering map off the main thread;
        // results switch to the main thread for the adapter.
        disposables.add(ContactPhotoLoader.getContacts(this)
                .map(new Function<HashMap<String, ModelContact>, ArrayList<ModelContact>>() {
                    @Override
                    public ArrayList<ModelContact> apply(HashMap<String, ModelContact> contactsHashMap) throws Exception {
                        // leave out contacts whose first number is already in the given list
                        if (emergencyContacts != null) {
                            ArrayList<ModelContact> modelContacts = new ArrayList<>();
                            for (ModelContact modelContact : contactsHashMap.values()) {
                                boolean result = true;
                                for (EmergencyContacts emergencyContact : emergencyContacts) {
                                    if (modelContact.getPhones().size() > 0 && ContactPhotoLoader.normalizePhoneNumber(modelContact.getPhones().get(0).getValue()).equals(ContactPhotoLoader.normalizePhoneNumber(emergencyContact.getContactNumber()))) {
                                        result = false;
                                        break;
                                    }
                                }
                                if (result) {
                                    modelContacts.add(modelContact);
                                }
                            }
                            return modelContacts;
                        } else if (familyUsers != null) {
                            ArrayList<ModelContact> modelContacts = new ArrayList<>();
                            for (ModelContact modelContact : contactsHashMap.values()) {
                                boolean result = true;
                                for (FamilyUser familyUser : familyUsers) {
                                    if (modelContact.getPhones().size() > 0 && ContactPhotoLoader.normalizePhoneNumber(modelContact.getPhones().get(0).getValue()).equals(ContactPhotoLoader.normalizePhoneNumber(familyUser.getMobileNumber()))) {
                                        result = false;
                                        break;
                                    }
                                }
                                if (result) {
                                    modelContacts.add(modelContact);
                                }
                            }
                            return modelContacts;
                        }
                        // With neither list, every contact from the map is shown, in the map's
                        // order until the sort below.
                        return new ArrayList<>(contactsHashMap.values());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList<ModelContact>>() {
                    @Override
                    public void accept(ArrayList<ModelContact> modelContacts) throws Exception {
                        hideLoading();
                        if (adapter != null) {
                            // Sorting happens here because map order is arbitrary. compareTo is
                            // case-sensitive, so "Bob" sorts before "alice", as 'B' (66) is below
                            // 'a' (97).
                            Collections.sort(modelContacts, nameComparator);
                            adapter.addContacts(modelContacts);

                            // Counts what the adapter holds after addContacts, so an empty read,
                            // or one fully filtered out, shows the not-found message.
                            if (adapter.getItemCount() == 0) {
                                showMessage(getResources().getString(R.string.contact_not_found));
                            } else {
                                showContent();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed load only hides the spinner and logs, which leaves an empty
                        // list with no message.
                        hideLoading();
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * llMessage holds both the progress bar and the message text, so the loading, message and
     * content helpers each toggle it together with its children.
     */
    private void showLoading() {
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        llMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The message state also hides btnMessageAction and the whole content area, search included.
     */
    private void showMessage(String message) {
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btnMessageAction.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
        llContent.setVisibility(View.GONE);
    }

    private void showContent() {
        llMessage.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    /**
     * Wired to btnAdd by the binding class, which suppresses repeated rapid clicks. Converts every
     * selected contact into a ContactInfo and submits them in one request.
     */
    @OnClick(R.id.btnAdd)
    public void OnAddButtonClick() {

        if (adapter == null) {
            return;
        }

        ArrayList<ModelContact> modelContacts = adapter.getSelectedContacts();
        if (modelContacts.size() == 0) {
            showToast(getResources().getString(R.string.select_one_contact));
            return;
        }
        ArrayList<ContactInfo> contactsList = new ArrayList<>();
        for (ModelContact modelContact : modelContacts) {
            // Missing fields are sent as empty strings. A contact with no phone and no email is
            // still sent, with only its nickname.
            String emails = "";
            String username = modelContact.getNickname();
            String mobileno = "";
            if (modelContact.getPhones().size() > 0) {
                // Only the first phone and first email are sent, and the number is normalized the
                // same way loadContacts compares it.
                mobileno = ContactPhotoLoader.normalizePhoneNumber(modelContact.getPhones().get(0).getValue());
            }
            if (modelContact.getEmails().size() > 0) {
                emails = modelContact.getEmails().get(0).getValue();
            }
            ContactInfo request = new ContactInfo(username, mobileno, emails);
            contactsList.add(request);
        }
        submitContacts(contactsList);
    }


    private void submitContacts(ArrayList<ContactInfo> contactsList) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The stored user id is turned into a string with String.valueOf before it goes into the
        // request.
        ContactListRequest request = new ContactListRequest.ContactListRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withContactData(contactsList)
                .build();



        Observable observable = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .insertUserEmergencyContact(request);
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                hideProgress();
                // The server reply is mapped onto ApiResponse; any non-empty message is shown as a
                // toast whatever the status.
                ApiResponse basicResponse = new Gson().fromJson(response, ApiResponse.class);
                if (basicResponse == null) {
                    return;
                }
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }

                // Only status "1" closes the screen with RESULT_OK; any other status leaves the
                // user on the list with the selection intact.
                if (basicResponse.getStatus().equals("1")) {

                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    /**
     * position is captured so the matching row can be marked once the upload succeeds.
     */
    @Override
    public void onItemClick(View view, final ModelContact modelContact, final int position) {
        if (view.getId() == R.id.tvAdd) {
            // The contact's organization value is what loadPhotoBytes receives; the photo bytes
            // are read off the main thread.
            disposables.add(ContactPhotoLoader.loadPhotoBytes(this, modelContact.getOrganization())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<byte[]>() {
                        @Override
                        public void accept(byte[] bytes) throws Exception {
                            uploadContact(position, modelContact, bytes);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (throwable != null) {
                                Log.e(TAG, "Error: " + throwable.getMessage());
                            } else {
                                Log.e(TAG, "Error: Unknown");
                            }

                            // A photo failure does not stop the upload; the contact is sent
                            // without a picture.
                            uploadContact(position, modelContact, null);
                        }
                    }));
        }
    }

    /**
     * Sends one contact as a multipart request: an encrypted JSON profile part plus an optional
     * image part.
     */
    private void uploadContact(final int position, final ModelContact modelContact, final byte[] bytes) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }


        UserProfile userProfile = new UserProfile.UserProfileBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withName(modelContact.getNickname())
                .withMobileNo(modelContact.getPhones().size() > 0 ? ContactPhotoLoader.normalizePhoneNumber(modelContact.getPhones().get(0).getValue()) : "")
                .build();


        // The profile is turned into JSON with Gson, then encrypted with AesCrypto before it
        // becomes the form-data body.
        String jsong = new Gson().toJson(userProfile);

        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"), AesCrypto.getInstance().encrypt(jsong));
        MultipartBody.Part userProfileImage = null;
        // The image part is left null when there are no bytes or the array is empty, so the
        // request then carries only the profile.
        if (bytes != null && bytes.length > 0) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), bytes);
            // The file name comes from the nickname, trimmed and with spaces turned into
            // underscores. For example, " Ann Lee " becomes "Ann_Lee.jpg".
            userProfileImage = MultipartBody.Part.createFormData("profile_picture", modelContact.getNickname().trim().replace(" ", "_") + ".jpg", requestFile);
        }

        Observable observable = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .insertUserFamilyDetail(userProfileImage, data);
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ApiResponse basicResponse = new Gson().fromJson(jsonObject, ApiResponse.class);
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }

                if (basicResponse.getStatus().equals("1")) {
                    //remember the addition so the caller gets RESULT_OK on back
                    if (adapter != null && adapter.getContact(position) != null) {
                        adapter.selectContact(position);
                        contactAdded = true;
                    }
                }
                // Runs after every successful reply, whatever its status, to dismiss the keyboard
                // from the search field.
                searchView.clearFocus();
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Orders contacts by nickname with String.compareTo, which is case-sensitive; used by
     * loadContacts before the list reaches the adapter.
     */
    private Comparator<ModelContact> nameComparator = new Comparator<ModelContact>() {
        public int compare(ModelContact contact1, ModelContact contact2) {
            return compareByName(contact1, contact2);
        }

        public int compareByName(ModelContact contact1, ModelContact contact2) {
            return contact1.getNickname().compareTo(contact2.getNickname());
        }
    };

    /**
     * Builds the launch intent whose extra keys must match the ones onCreate reads. Fields that
     * are never set keep Java defaults, false or null, and are written anyway.
     */
    public static class IntentBuilder {
        private Context context;

        private boolean enableSelection;
        private boolean enableAdd;

        private boolean enableAddButton;

        private String title;
        private String searchTitle;

        private ArrayList<EmergencyContacts> emergencyContacts;
        private ArrayList<FamilyUser> familyUsers;


        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public IntentBuilder setSearchTitle(String searchTitle) {
            this.searchTitle = searchTitle;
            return this;
        }

        public IntentBuilder setSelectionEnabled(boolean enableSelection) {
            this.enableSelection = enableSelection;
            return this;
        }

        public IntentBuilder setAddEnabled(boolean enableAdd) {
            this.enableAdd = enableAdd;
            return this;
        }

        public IntentBuilder setAddButtonEnabled(boolean enableAddButton) {
            this.enableAddButton = enableAddButton;
            return this;
        }

        public IntentBuilder setFamilyUsers(ArrayList<FamilyUser> familyUsers) {
            this.familyUsers = familyUsers;
            return this;
        }

        /**
         * Every extra is always written, so onCreate sees false or null for anything the caller
         * did not set.
         */
        public Intent build() {
            Intent intent = new Intent(context, ContactsActivity.class);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_ENABLE_SELECTION", enableSelection);
            intent.putExtra("EXTRA_ENABLE_ADD", enableAdd);
            intent.putExtra("EXTRA_ENABLE_ADD_BUTTON", enableAddButton);
            intent.putExtra("EXTRA_SEARCH_TITLE", searchTitle);

            intent.putParcelableArrayListExtra("EXTRA_DATA_EME_CONTACT_LIST", emergencyContacts);
            intent.putParcelableArrayListExtra("EXTRA_DATA_FAMILY_USER_LIST", familyUsers);
            return intent;
        }
    }
}
