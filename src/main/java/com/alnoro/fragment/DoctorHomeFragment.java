package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivityDoctor;
import com.alnoro.activity.PatientDetailActivity;
import com.alnoro.adapters.DoctorSideUserAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.DoctorRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.request.doctor.DoctorStatusEnvelope;
import com.alnoro.api.response.user.DoctorSideUser;
import com.alnoro.api.response.user.DoctorSideUserListResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.event.EventMarkerThree;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.TabSelectionAdapter;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The doctor's home screen. One list shows either confirmed patients (tab 0) or pending requests
 * (any other tab), switched by the tab bar.
 */
public class DoctorHomeFragment extends BaseFragment implements ItemClickListener<DoctorSideUser> {

    private static final String TAG = DoctorHomeFragment.class.getSimpleName();

    @BindView(R.id.tabLayoutDoctor)
    TabLayout tabLayoutDoctor;

    @BindView(R.id.rvDoctor)
    RecyclerView rvDoctor;

    @BindView(R.id.llMessage)
    LinearLayout llMessage;

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @BindView(R.id.btnMessageAction)
    Button btnMessageAction;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private DoctorSideUserAdapter patientAdapter;
    /**
     * Both lists are kept in memory. The adapter is given whichever one matches the selected tab,
     * so switching tabs needs no network call.
     */
    private ArrayList<DoctorSideUser> patients = new ArrayList<>();
    private ArrayList<DoctorSideUser> pendingRequests = new ArrayList<>();

    private CompositeDisposable disposables;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_home;
    }

    /**
     * No arguments are set on the fragment.
     */
    public static DoctorHomeFragment newInstance() {
        DoctorHomeFragment fragment = new DoctorHomeFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        disposables = new CompositeDisposable();
        setupViews();
        // setupViews has already created the adapter and tabs, which the load callbacks depend on.
        loadPatients();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setupViews() {
        updateToolbar();

        patientAdapter = new DoctorSideUserAdapter(getContext());
        rvDoctor.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDoctor.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvDoctor.setAdapter(patientAdapter);
        patientAdapter.setOnItemClickListener(this);

        // Tab order matters: position 0 is patients, and every other position is treated as
        // requests throughout this class.
        tabLayoutDoctor.addTab(tabLayoutDoctor.newTab().setText(R.string.patients));
        tabLayoutDoctor.addTab(tabLayoutDoctor.newTab().setText(R.string.requests));

        tabLayoutDoctor.addOnTabSelectedListener(new TabSelectionAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs only swaps which in-memory list the adapter shows, then refreshes
                // the empty state. No request is made.
                if (patientAdapter != null) {
                    // if first tab, then for patients else for pending requests
                    if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
                        patientAdapter.setUsers(patients);
                    } else {
                        patientAdapter.setUsers(pendingRequests);
                    }
                    updateEmptyState();
                }
            }
        });
    }

    private void updateToolbar() {
        // The toolbar is set up only when the host is MainActivityDoctor. Other hosts are left
        // alone.
        if (getActivity() != null && getActivity() instanceof MainActivityDoctor) {

            MainActivityDoctor activity = ((MainActivityDoctor) getActivity());
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(),
                    activity.getDrawerLayout(), getString(R.string.title_home));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_patient_list));
    }

    private void loadPatients() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder requestBuilder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        Observable<JsonObject> observable = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class)
                .getDoctorsPatientList(requestBuilder.build());

        // showLoading makes llMessage visible to hold the progress bar. hideLoading hides it
        // again, and on success updateEmptyState then settles its final visibility.
        showLoading();
        disposables.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideLoading();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject
                        + "]");
                DoctorSideUserListResponse userListResponse = new Gson().fromJson(jsonObject,
                        DoctorSideUserListResponse.class);

                // Only status "1" rebuilds the lists. Any other status keeps the previous lists
                // but still refreshes the empty state.
                if (userListResponse != null
                        && userListResponse.getStatus().equals("1")) {
                    ArrayList<DoctorSideUser> patients = userListResponse.getUsers();
                    classifyPatients(patients);
                }
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure llMessage is hidden along with the progress bar, and the empty state
                // is not recomputed.
                hideLoading();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Rebuilds both lists from scratch: status "2" goes to patients, "1" to pending requests, and
     * anything else, such as "3", is dropped. For example, statuses 1, 2, 3, 2 give 2 patients and
     * 1 request. A null list or missing adapter leaves the old lists untouched.
     */
    private void classifyPatients(ArrayList<DoctorSideUser> users) {
        if (patientAdapter == null || users == null)
            return;

        // Cleared first so repeated loads do not duplicate entries.
        patients.clear();
        pendingRequests.clear();

        for (DoctorSideUser patient : users) {
            /*
            1 - pending request
            2 - confirmed
            3 - rejected
             */
            if (patient.getStatus().equals("2")) {
                patients.add(patient);
            } else if (patient.getStatus().equals("1")) {
                pendingRequests.add(patient);
            }
        }

        // if first tab, then for patients else for pending requests
        if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
            patientAdapter.setUsers(patients);
        } else {
            patientAdapter.setUsers(pendingRequests);
        }
    }

    /**
     * Only the list for the selected tab is checked. Each empty branch returns after showing its
     * message, so the final lines run only when that list has entries.
     */
    private void updateEmptyState() {
        // empty state
        if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
            if (patients.size() == 0) {
                llMessage.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                rvDoctor.setVisibility(View.GONE);
                tvMessage.setText("There is no patient");
                return;
            }
        } else {
            if (pendingRequests.size() == 0) {
                llMessage.setVisibility(View.VISIBLE);
                tvMessage.setVisibility(View.VISIBLE);
                rvDoctor.setVisibility(View.GONE);
                tvMessage.setText("There is no pending request");
                return;
            }
        }
        llMessage.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        rvDoctor.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        llMessage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        llMessage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because loadPatients changes view visibility through
     * showLoading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReceive(EventMarkerThree obj) {
        loadPatients();
    }

    @Override
    public void onItemClick(View v, final DoctorSideUser user, int position) {
        switch (v.getId()) {
            case R.id.llParent:
                // on click on patient (for pending request page tab it's not working)
                if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
                    startActivity(PatientDetailActivity.newIntent(getContext(), user));
                }
                break;

            // Accepting sends status "2" to the server.
            case R.id.ivAccept:
                // on accept action for a pending request
                updateRequestStatus(user, true);
                break;

            // The branch follows the user's own status, not the selected tab. Status "1" rejects
            // the request by sending "3". Any other status leads to a confirmed removal.
            case R.id.ivDecline:
                // on reject action for a pending request (on pending list) or to remove a patient
                // (on patient list)
                if (user.getStatus().equals("1")) {
                    // remove user (patient) from a pending request
                    updateRequestStatus(user, false);
                } else {
                    // remove user from patient list
                    confirmDelete(user);
                }
                break;
        }
    }

    /**
     * Sends "2" to accept or "3" to decline. On a "1" response the user leaves pending requests.
     * An accepted user is also moved to patients, while a declined one is only removed. A
     * non-success response shows the server message, if any.
     */
    private void updateRequestStatus(final DoctorSideUser user, final boolean isAccept) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        DoctorStatusEnvelope.DoctorStatusBuilder builder = new DoctorStatusEnvelope.DoctorStatusBuilder()
                .setDoctorId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .setUserId(String.valueOf(user.getUserId()))
                .setStatus(isAccept ? "2" : "3");

        Observable<JsonObject> observable = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class)
                .respondToUserRequest(builder.build());

        showProgress();
        disposables.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();

                ApiResponse basicResponse = new Gson().fromJson(jsonObject,
                        ApiResponse.class);

                if (basicResponse.getStatus().equals("1")) {
                    // Removed before the status change, so a user is never in both lists at once.
                    pendingRequests.remove(user);
                    if (isAccept) {
                        // Set to "2" so a later decline tap on the patients tab takes the removal
                        // path, not the request path.
                        user.setStatus("2");
                        patients.add(user);
                    }
                    // if first tab, then for patients else for pending requests
                    if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
                        patientAdapter.setUsers(patients);
                    } else {
                        patientAdapter.setUsers(pendingRequests);
                    }
                } else if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Reached only for users whose status is not "1". Cancel just dismisses the dialog.
     */
    private void confirmDelete(final DoctorSideUser user) {
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.delete_patient))
                .setMessage(getString(R.string.are_you_sure_you_want_to_delete))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePatient(user);
                    }
                })
                .show();
    }

    /**
     * Here the signed-in id goes in the doctor field and the patient's id in the user field.
     * DoctorFragment uses the same endpoint with the roles reversed.
     */
    private void deletePatient(final DoctorSideUser user) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        DoctorRequest.DoctorRequestBuilder requestBuilder = new DoctorRequest.DoctorRequestBuilder()
                .withDoctorId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withUserRoleId(UserPreferences.getInstance(getContext()).getProfileNumber())
                .withUserId(String.valueOf(user.getUserId()));

        Observable<JsonObject> observable = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .removeDoctorOrPatient(requestBuilder.build());

        showProgress();

        disposables.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();

                ApiResponse basicResponse = new Gson().fromJson(jsonObject,
                        ApiResponse.class);

                // Only patients changes. Pending requests are untouched because this path serves
                // confirmed patients.
                if (basicResponse.getStatus().equals("1")) {
                    // remove patient from patient list
                    patients.remove(user);
                    // if first tab, then for patients else for pending requests
                    if (tabLayoutDoctor.getSelectedTabPosition() == 0) {
                        patientAdapter.setUsers(patients);
                    } else {
                        patientAdapter.setUsers(pendingRequests);
                    }
                } else if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }
                // Runs whether or not the removal succeeded, so the message view matches the
                // selected list.
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        }));
    }
}
