/*
 * Shows the device's phone-book contacts in a searchable list, leaving out any that match an
 * emergency contact passed in. From the list, the user can add a contact as an emergency contact
 * through a dialog and a server call. onCreate reads the title, search hint and existing emergency
 * list from the intent, builds the toolbar and list, then checks the contacts permission. Contacts
 * are read and filtered on the io scheduler, then sorted and shown on the main thread. A
 * successful add marks the row and counts toward a five-contact limit. Pressing back reports
 * RESULT_OK if at least one add succeeded. The contact-loading subscription is held in disposables
 * and disposed in onDestroy.
 */
package com.alnoro.activity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import android.app.Activity;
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
import android.widget.Toast;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.ContactAdapter2;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ContactInfo;
import com.alnoro.api.request.ContactListRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.EmergencyContacts;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.contact.ContactPhotoLoader;
import com.alnoro.contact.ModelContact;
import com.alnoro.contact.PhoneOrEmail;
import com.alnoro.fragment.DialogAddContactNumber;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.FragmentViewListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class PhoneBookContactsActivity extends BaseActivity implements ItemClickListener<ModelContact> {

    private static final String TAG = PhoneBookContactsActivity.class.getSimpleName();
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

    private ContactAdapter2 adapter;
    /**
     * These defaults are replaced in onCreate, first by resource strings and then by intent
     * extras.
     */
    private String title = "Contacts";
    private String searchHint = "Search Contacts";

    private CompositeDisposable disposables;
    /**
     * The existing emergency contacts are used both to hide matching phone-book entries and to
     * enforce the add limit.
     */
    private ArrayList<EmergencyContacts> emergencyContacts;
    /**
     * Counts successful adds in this session; emergencyContacts.size() plus this value is checked
     * against the limit.
     */
    private int addedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phonebook_contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getResources().getString(R.string.title_contacts);
        searchHint = getResources().getString(R.string.search_contacts);
        // Intent extras override the resource strings. A missing extra yields null, so title falls
        // back in setupToolbar, while a null searchHint is passed straight to setQueryHint.
        if (getIntent() != null) {
            title = getIntent().getStringExtra("EXTRA_TITLE");
            searchHint = getIntent().getStringExtra("EXTRA_SEARCH_TITLE");
            emergencyContacts = getIntent().getParcelableArrayListExtra("EXTRA_DATA_EME_CONTACT_LIST");
        }

        // Guarantees a non-null list, because onItemClick calls size() on it without a check.
        if (emergencyContacts == null) {
            emergencyContacts = new ArrayList<>();
        }

        addedCount = 0;
        disposables = new CompositeDisposable();

        setupToolbar();
        setupContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            // Disposing cancels a contact load that is still running, so its callbacks do not
            // reach views of a destroyed activity.
            disposables.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The home press is handled above, but the item is still passed to super and its return
        // value is used.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set only after the server confirms an add; onBackPressed reads it to pick the result code.
     */
    private boolean hasChanges;

    @Override
    public void onBackPressed() {
        if (hasChanges) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    /**
     * Orders contacts by nickname with String.compareTo, which is case-sensitive: "Zed" sorts
     * before "amy" because uppercase letters have lower code points.
     */
    private Comparator<ModelContact> contactComparator = new Comparator<ModelContact>() {
        @Override
        public int compare(ModelContact modelContact, ModelContact t1) {
            return compareContacts(modelContact, t1);
        }

        public int compareContacts(ModelContact contact1, ModelContact contact2) {
            return contact1.getNickname().compareTo(contact2.getNickname());
        }
    };

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Falls back to the contacts title when the intent gave an empty or null title.
        ToolbarUtils.setToolbarTitle(this, toolbar, TextUtils.isEmpty(title) ? getString(R.string.title_contacts) : title);
    }

    private void setupContent() {
        adapter = new ContactAdapter2(this);
        adapter.setShowAdd(true);

        rvContactList.setLayoutManager(new CustomLinearLayoutManager(this));
        rvContactList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvContactList.setAdapter(adapter);

        searchView.setQueryHint(searchHint);
        // The list is filtered both on submit and on every text change. Returning false leaves
        // SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterContacts(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filterContacts(newText);
                return false;
            }
        });

        adapter.setItemClickListener(this);
        // Called last so the adapter and its click listener exist before any contacts arrive.
        checkContactsPermission();
    }

    private void filterContacts(String newText) {
        if (adapter != null) {
            adapter.filterContacts(newText);
        }
    }

    private void checkContactsPermission() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS)) {
            loadContacts();
        } else {
            // Request code 100; onRequestPermissionsResult does not check the code, so the result
            // is judged only by the permissions it reports.
            PermissionUtils.requestPermissions(this, PermissionUtils.PermissionGroups.CONTACTS, 100);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the permissions are granted, contacts load. If PermissionUtils says a rationale may
        // be shown, the explanation dialog appears. In every other case the user is sent toward
        // app settings.
        if (PermissionUtils.hasPermissions(this, permissions)) {
            loadContacts();
        } else if (PermissionUtils.shouldShowRationale(this, permissions)) {
            showPermissionRationale();
        } else {
            showSettingsDialog();
        }
    }

    private void showPermissionRationale() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                this.getString(R.string.app_name) + getResources().getString(R.string.access_contacts_search_member),
                getResources().getString(R.string.allow), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        // Only action 1 re-requests the permission; any other button just closes
                        // the dialog.
                        if (action == 1) {
                            PermissionUtils.requestPermissions(PhoneBookContactsActivity.this, PermissionUtils.PermissionGroups.CONTACTS, 100);
                        }
                    }
                });
    }

    public  void showSettingsDialog() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.permission),
                this.getString(R.string.app_name)
                        + getResources().getString(R.string.contact_tap_setting),
                getResources().getString(R.string.setting), new DialogButtonListener() {
                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int action) {
                        if (action == 1) {
                            // Request code 50 comes back in onActivityResult, which reloads
                            // contacts if the permission was granted in settings.
                            PermissionUtils.openAppSettings(PhoneBookContactsActivity.this, 50);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings reloads only if the permission is now held. A result for request
        // code 59 reloads only when it is RESULT_OK.
        if (requestCode == 50) {
            if (PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS)) {
                loadContacts();
            }
        } else if (requestCode == 59 && resultCode == Activity.RESULT_OK) {
            loadContacts();
        }
    }

    private void loadContacts() {
        // This guard covers the request-code-59 path, which calls loadContacts without checking
        // the permission first.
        if (!PermissionUtils.hasPermissions(this, PermissionUtils.PermissionGroups.CONTACTS))
            return;

        showLoading();
        disposables.add(ContactPhotoLoader.getContacts(this)
                .map(new Function<HashMap<String, ModelContact>, ArrayList<ModelContact>>() {
                    @Override
                    public ArrayList<ModelContact> apply(HashMap<String, ModelContact> modelContacts) throws Exception {
                        // A phone-book contact is dropped when its first phone number, normalized,
                        // contains or is contained in any emergency contact's normalized number.
                        // For example, "971501234567" and "501234567" match either way round.
                        // Contacts with no phone number can never match, so they are always kept.
                        if (emergencyContacts != null) {
                            // skip phone book entries that are already emergency contacts
                            ArrayList<ModelContact> filteredContacts = new ArrayList<>();
                            for (ModelContact contact : modelContacts.values()) {
                                // Starts true and becomes false on the first match; only contacts
                                // still marked true are added to the result.
                                boolean shouldRemove = true;
                                for (EmergencyContacts filterContact : emergencyContacts) {
                                    if (contact.getPhones().size() > 0) {
                                        String emerContact = ContactPhotoLoader.normalizePhoneNumber(((PhoneOrEmail) contact.getPhones().get(0)).getValue());
                                        String filterCon = ContactPhotoLoader.normalizePhoneNumber(filterContact.getContactNumber());
                                        // Both numbers must be non-empty, since
                                        // String.contains("") is true for any string and an empty
                                        // number would otherwise match every contact.
                                        if (!TextUtils.isEmpty(filterCon) && !TextUtils.isEmpty(emerContact)
                                                && (emerContact.contains(filterCon)
                                                || filterCon.contains(emerContact))) {
                                            shouldRemove = false;
                                            break;
                                        }
                                    }
                                }
                                if (shouldRemove) {
                                    filteredContacts.add(contact);
                                }
                            }
                            return filteredContacts;
                        }

                        return new ArrayList<>(modelContacts.values());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ArrayList<ModelContact>>() {
                    @Override
                    public void accept(ArrayList<ModelContact> modelContacts) throws Exception {
                        hideLoading();
                        if (adapter != null) {
                            // Sorting runs on the main thread just before the list is handed to
                            // the adapter.
                            Collections.sort(modelContacts, contactComparator);
                            adapter.addContacts(modelContacts);
                            // The count is read after addContacts, so an empty result, for example
                            // because every contact matched an emergency number, shows the
                            // not-found message.
                            if (adapter.getItemCount() == 0) {
                                showMessage(getResources().getString(R.string.contact_not_found));
                            } else {
                                showContent();
                            }
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading views are hidden and the stack trace printed; no
                        // message is shown and the list stays empty.
                        hideLoading();
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                    }
                }));
    }

    private void showLoading() {
        // Loading reuses the message container, showing the progress bar inside it.
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        llMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void showMessage(String s) {
        // Hides the content area and action button so only the message text is visible.
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btnMessageAction.setVisibility(View.GONE);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(s);
        llContent.setVisibility(View.GONE);
    }

    private void showContent() {
        llMessage.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View view, ModelContact contact, int position) {
        if (view.getId() == R.id.tvAdd) {
            // The check blocks once existing plus added contacts exceed 4, so at most five are
            // allowed. With 3 existing and 1 added, 4 is not over the limit and the fifth can be
            // added; with 3 plus 2, the sum of 5 is blocked.
            if ((emergencyContacts.size() + addedCount) > 4) {
                Toast.makeText(this, getString(R.string.you_can_t_add_more_than_5_contacts), Toast.LENGTH_SHORT).show();
                return;
            }
            showAddNumberDialog(position, contact);
        }
    }

    private DialogAddContactNumber addNumberDialog;

    private void showAddNumberDialog(final int position, ModelContact contact) {
        // Prevents a second dialog from opening while one is already visible.
        if (addNumberDialog != null && addNumberDialog.isVisible())
            return;

        addNumberDialog = DialogAddContactNumber.newInstance(contact);
        addNumberDialog.setListener(new FragmentViewListener() {
            @Override
            public void onFragmentView(android.support.v4.app.DialogFragment fragment, View view, Bundle savedInstanceState) {
                // The dialog sends back the chosen contact in the bundle under "DATA"; without
                // that key, nothing is added.
                if (savedInstanceState != null
                        && savedInstanceState.containsKey("DATA")) {
                    ModelContact contact = savedInstanceState.getParcelable("DATA");
                    addContact(position, contact);
                }
            }
        });

        addNumberDialog.showDialog(getSupportFragmentManager());
    }

    private void addContact(final int position, ModelContact contact) {
        // With no network, a message is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        ArrayList<ContactInfo> contactList = new ArrayList<>();
        String name = contact.getNickname();
        String number = "";
        String email = "";

        // Only the first phone and first email are sent, with empty strings when a contact has
        // none. The number is normalized the same way as in the filter in loadContacts.
        if (contact.getPhones().size() > 0) {
            number = ContactPhotoLoader.normalizePhoneNumber(((PhoneOrEmail) contact.getPhones().get(0)).getValue());
        }

        if (contact.getEmails().size() > 0) {
            email = ((PhoneOrEmail) contact.getEmails().get(0)).getValue();
        }

        contactList.add(new ContactInfo(name, number, email));

        ContactListRequest.ContactListRequestBuilder builder = new ContactListRequest.ContactListRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .withContactData(contactList);

        Observable call = RetrofitFactory.create(this)
                .createTrackerEncService(MainApi.class)
                .insertUserEmergencyContact(builder.build());
        // This uses BaseActivity's progress indicator, not the list's loading views.
        showProgress();
        ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                ApiResponse response = new Gson().fromJson(jsonObject, ApiResponse.class);
                // Any non-empty server message is shown, whether or not the add succeeded.
                if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }

                // The row is marked only when status is "1" and the adapter still has a contact at
                // the clicked position.
                if (response.getStatus().equals("1") && adapter != null && adapter.getContact(position) != null) {
                    adapter.markFavorite(position);
                    hasChanges = true;
                    // Each success counts toward the limit checked in onItemClick.
                    addedCount++;
                }
                searchView.clearFocus();
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; the user sees no message.
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        });
    }

    /**
     * Builds the intent this activity reads in onCreate, using the same extra keys. Fields left
     * unset become null extras: a null title falls back to the default, and a null contact list
     * becomes an empty list.
     */
    public static class PhoneBookContactsIntentBuilder {

        private Context context;
        private String title, searchTitle;
        private ArrayList<EmergencyContacts> contacts;

        public PhoneBookContactsIntentBuilder(Context context) {
            this.context = context;
        }

        public PhoneBookContactsIntentBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PhoneBookContactsIntentBuilder setSearchTitle(String searchTitle) {
            this.searchTitle = searchTitle;
            return this;
        }

        public PhoneBookContactsIntentBuilder setContacts(ArrayList<EmergencyContacts> contacts) {
            this.contacts = contacts;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent(context, PhoneBookContactsActivity.class);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_SEARCH_TITLE", searchTitle);
            intent.putParcelableArrayListExtra("EXTRA_DATA_EME_CONTACT_LIST", contacts);
            return intent;
        }
    }
}
