/*
 * Lists the signed-in user and their family members, and after a confirmation dialog asks the
 * server to export the chosen person's readings, then offers the returned string through the
 * system share sheet. onViewCreated creates the disposable set, sets up the drawer toolbar and
 * builds the adapter, and building the adapter triggers loadFamilyUsers, whose result flows
 * through showUsers into the adapter. A row tap reaches onItemClick, whose dialog calls
 * exportUser, which builds its body with buildExportRequest. Every network subscription goes into
 * the shared CompositeDisposable, so loadFamilyUsers and exportUser can only run after
 * onViewCreated has created it.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.adapters.ExportUserAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.DeviceRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Acts as the adapter's row click listener, so each tap on a person arrives in onItemClick with
 * that FamilyUser and its position.
 */
public class ExportDataFragment extends BaseFragment implements ItemClickListener<FamilyUser> {

    private static final String TAG = ExportDataFragment.class.getSimpleName();

    private LinkedHashMap<String, ArrayList<DeviceReading>> groupedDevices = new LinkedHashMap<>();

    @BindView(R.id.rvUserList)
    RecyclerView rvUserList;

    /**
     * Created in onViewCreated and disposed in onDetach; it is null until the view exists, so any
     * method that adds to it needs onViewCreated to have run first.
     */
    private CompositeDisposable disposables;

    private ExportUserAdapter adapter;

    public ExportDataFragment() {

    }

    /**
     * Static factory that returns a fresh instance with no arguments.
     */
    public static ExportDataFragment loadUserInfo() {
        return new ExportDataFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opting in to the options menu makes onCreateOptionsMenu run, and that method clears the
        // menu it is handed, so this screen shows no option items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The null check covers a detach that happens before onViewCreated ever ran.
        if (disposables != null)
            disposables.dispose();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        disposables = new CompositeDisposable();

        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        // Toolbar and drawer come from MainActivity; when the fragment is detached or hosted by
        // any other activity, it leaves the toolbar as it is.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) {
            return;
        }

        MainActivity activity = (MainActivity) getActivity();
        ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(),
                getString(R.string.title_export));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen name to the application's screen-view tracking on every resume, not
        // only the first.
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_export));
    }

    private void setupRecyclerView() {
        adapter = new ExportUserAdapter(getContext());
        adapter.setListener(this);
        rvUserList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUserList.setAdapter(adapter);
        // Loading starts only after the adapter is attached, because showUsers writes straight
        // into it.
        loadFamilyUsers();
    }

    private void loadFamilyUsers() {
        // When offline, nothing is requested and showUsers is never called, so the list stays
        // empty and lacks even the own row.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder builder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));
        Observable<JsonObject> call = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(builder.build());

        showProgress();
        disposables.add(ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");

                Gson gson = new Gson();
                FamilyUserListResponse response = gson.fromJson(jsonObject, FamilyUserListResponse.class);

                // Only status "1" counts as success; any other status, or a null parse result,
                // falls through to the own-row-only list, the same as a network error.
                if (response != null && response.getStatus().equals("1")) {
                    showUsers(response.getData());
                } else {
                    showUsers(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
                // An error still shows the signed-in user's own row when a profile is stored.
                showUsers(null);
            }
        }));
    }

    private void showUsers(ArrayList<FamilyUser> familyUsers) {
        // A new list is built on each call, so replaceItems swaps the whole content and repeated
        // loads never duplicate rows.
        ArrayList<FamilyUser> users = new ArrayList<>();

        UserPreferences preferences = UserPreferences.getInstance(getContext());
        UserProfileResponse.UserProfile profile = preferences.getUserProfile();

        // The signed-in user comes first, as a row built from the profile with memberId 0, which
        // buildExportRequest reads as a request for the user's own readings. With a stored profile
        // and two family members the adapter gets three rows, with the own row at position 0; with
        // no profile it gets just the two.
        if (profile != null) {
            FamilyUser user = new FamilyUser();
            user.setMemberId(0);
            user.setUserId(profile.getId());
            user.setName(profile.getName());
            user.setDob(profile.getDob());
            user.setGender(profile.getGender());
            user.setWaist(profile.getWaist());
            user.setHeight(profile.getHeight());
            user.setWeight(profile.getWeight());
            user.setMobileNumber(profile.getMobileNumber());

            users.add(user);
        }

        if (familyUsers != null)
            users.addAll(familyUsers);

        adapter.replaceItems(users);
    }

    @Override
    public void onItemClick(View view, final FamilyUser familyUser, final int position) {

        // The dialog cannot be cancelled, so the user must pick one of its two buttons, and only
        // btnSubmit leads to exportUser.
        String title = getResources().getString(R.string.title_export);
        String yes = getResources().getString(R.string.yes);
        String no = getResources().getString(R.string.no);

        final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newInstance(title, getString(R.string.sure_export_data), yes, no);
        dialog.setCancelable(false);
        dialog.setListener(new ViewActionListener() {
            @Override
            public void onAction() {
            }

            @Override
            public void onViewAction(View view) {
                switch (view.getId()) {
                    case R.id.btnCancel:
                        dialog.dismiss();
                        break;

                    case R.id.btnSubmit:
                        // The dialog is dismissed first, and then the export begins with its own
                        // progress indicator.
                        dialog.dismiss();
                        exportUser(position, familyUser);
                        break;
                }
            }
        });
        dialog.showDialog(getFragmentManager());
    }

    private void exportUser(final int position, FamilyUser familyUser) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        DeviceRequest deviceRequest = buildExportRequest(position, familyUser);
        // The export goes through createEncApiService, while the family list uses
        // createTrackerEncService.
        Observable<JsonObject> apiCall = RetrofitFactory.create(getContext()).createEncApiService(MainApi.class)
                .sendReadings(deviceRequest);

        showProgress();
        // This subscription is added to disposables, so onDetach cancels it.
        disposables.add(ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Gson gson = new Gson();
                ApiResponse response = gson.fromJson(jsonObject, ApiResponse.class);
                // The server message is shown as a toast whatever the status is.
                showToast(response.getMessage());
                // On status "1", compared ignoring case, the data field is read as a string and
                // offered through a chooser to any app that accepts plain text.
                if (response.getStatus().equalsIgnoreCase("1")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, response.getData().getAsString());
                    startActivity(Intent.createChooser(sendIntent, "Share URL"));
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                Log.e(TAG, "onFailed: " + e.getMessage());
            }
        }));
    }

    /**
     * The own row (memberId 0) sends an empty family id, which requests the signed-in user's own
     * readings. Any other row sends the member id, for example memberId 17 sends "17". The user id
     * comes from the stored profile, or from getUserId when no profile is stored.
     */
    private DeviceRequest buildExportRequest(int position, FamilyUser familyUser) {
        DeviceRequest deviceRequest = new DeviceRequest();
        DeviceRequest.DeviceData deviceData = new DeviceRequest().new DeviceData();
        deviceData.setDeviceId("123");
        deviceData.setUserFamilyId(familyUser.getMemberId() != 0 ? String.valueOf(familyUser.getMemberId()) : "");
        UserProfileResponse.UserProfile profile = UserPreferences.getInstance(getContext()).getUserProfile();
        deviceData.setUserId(profile != null ? String.valueOf(profile.getId())
                : String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));
        deviceRequest.setData(deviceData);

        return deviceRequest;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_export_data;
    }

}
