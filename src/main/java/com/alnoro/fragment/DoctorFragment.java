/*
 * Shows the saved doctors of the user stored in UserPreferences as a vertical list, and keeps that
 * list in step with the server. Every reload goes through loadDoctors, which fetches the list,
 * fills or clears the adapter and then redraws the empty message. A reload can come from the base
 * fragment's data-ready hook, from an OK result from the search or profile screens, or from an
 * EventMarkerSix bus event. A delete runs from item click to confirmation dialog to server call to
 * local removal. All requests share one CompositeDisposable, which onDestroy disposes when it
 * unregisters from the bus.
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
import com.alnoro.activity.DoctorProfileActivity;
import com.alnoro.activity.DoctorsActivity;
import com.alnoro.adapters.DoctorAdapter;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.DoctorRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.doctor.Doctor;
import com.alnoro.api.response.doctor.DoctorListResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.event.EventMarkerSix;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DoctorFragment extends BaseFragment implements ItemClickListener<Doctor> {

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

    /**
     * Created in setupRecyclerView. It holds the doctors on screen and sends item clicks back to
     * this fragment.
     */
    private DoctorAdapter adapter;
    /**
     * Stays null until onViewCreated runs. It collects the subscription of each request so that
     * onDestroy can dispose them together.
     */
    private CompositeDisposable disposables;
    /**
     * Log tag used by the debug and error logs in the request callbacks.
     */
    private String tag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive menu item callbacks, so the add action reaches
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made before any request can be added to it, since loadDoctors and deleteDoctor both add
        // their subscriptions here.
        disposables = new CompositeDisposable();
        setupRecyclerView();
        // Registered after the adapter exists, because each EventMarkerSix triggers a
        // reload that fills the adapter. The matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Hook from the base fragment. Each call fetches the whole list again instead of reusing what
     * the adapter holds.
     */
    @Override
    public void onDataReady() {
        loadDoctors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, so returning from the search or profile screen counts as a new
        // screen view.
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_added_doctor_list));
    }

    /**
     * Links the adapter to the list with this fragment as click listener, using a vertical layout
     * with a divider between rows.
     */
    private void setupRecyclerView() {
        adapter = new DoctorAdapter(getContext());
        adapter.setListener(this);

        rvDoctor.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDoctor.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvDoctor.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Code 60 marks the add flow. onActivityResult reloads when the result for this code
            // is OK.
            int requestCode = 60;
            startActivityForResult(DoctorsActivity.createIntent(getContext(),
                    "Search Doctor", "Search Doctor", true), requestCode);
        }
        // Returns the superclass result even when the add action was handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * With zero doctors shown, hides the list and shows the message block with the no-doctor text.
     * Otherwise it hides both parts of the message and shows the list. The action button is left
     * as it is.
     */
    private void updateEmptyState() {
        if (adapter.getShownDoctors().size() == 0) {
            llMessage.setVisibility(View.VISIBLE);
            rvDoctor.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(R.string.no_doctor_message);
        } else {
            llMessage.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            rvDoctor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the add flow (60) or the profile flow (61) reload the list. For
        // example, 61 with RESULT_OK reloads, while 61 with RESULT_CANCELED or any other code does
        // nothing.
        if (resultCode == Activity.RESULT_OK && (requestCode == 60 || requestCode == 61)) {
            loadDoctors();
        }
    }

    private void loadDoctors() {
        // Without a network the method shows the no-internet message and returns before any
        // request is built, so the adapter keeps its current contents.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The stored user id is sent as a string in the request body.
        UserRequest.UserRequestBuilder requestBuilder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        Observable<JsonObject> observable = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class)
                .getDoctorList(requestBuilder.build());

        // Adding the subscription lets onDestroy dispose it with the others.
        disposables.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(tag, "onComplete() called with: jsonObject = [" + jsonObject
                        + "]");
                // The raw JSON is parsed into the list response type here rather than by the
                // service.
                DoctorListResponse doctorListResponse = new Gson().fromJson(jsonObject,
                        DoctorListResponse.class);

                // Only status "1" counts as success. A null or empty data list clears the adapter,
                // so no earlier doctors stay visible. Any other status clears the
                // list.
                if (doctorListResponse != null
                        && doctorListResponse.getStatus().equals("1")) {
                    ArrayList<Doctor> doctors = doctorListResponse.getData();
                    if (adapter != null && doctors != null && doctors.size() > 0) {
                        adapter.setDoctors(doctors);
                    } else if (adapter != null) {
                        adapter.clearDoctors();
                    }
                } else {
                    adapter.clearDoctors();
                }
                updateEmptyState();
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only logged: the adapter and the empty state stay as the last
                // successful load left them.
                Log.e(tag, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onViewCreated ever created the
        // container.
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Clicks on the row open the profile and clicks on the delete icon ask for confirmation.
     * Clicks on any other view id fall through the switch with no effect.
     */
    @Override
    public void onItemClick(View view, final Doctor doctor, int position) {
        switch (view.getId()) {
            case R.id.llParent:
                // Code 61 makes onActivityResult reload the list after an OK result from the
                // profile screen.
                int requestCode = 61;
                startActivityForResult(DoctorProfileActivity.newIntent(getContext(),
                        String.valueOf(doctor.getId())), requestCode);
                break;

            case R.id.ivDelete:
                confirmDelete(doctor);
                break;
        }
    }

    private void confirmDelete(final Doctor doctor) {
        // Cancel only closes the dialog. Delete closes it first and then starts the server call.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.delete_doctor))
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
                        deleteDoctor(doctor);
                    }
                })
                .show();
    }

    private void deleteDoctor(final Doctor doctor) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        // The removal request carries the user id, the stored profile number as the role id, and
        // the doctor id as a string.
        DoctorRequest.DoctorRequestBuilder requestBuilder = new DoctorRequest.DoctorRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()))
                .withUserRoleId(UserPreferences.getInstance(getContext()).getProfileNumber())
                .withDoctorId(String.valueOf(doctor.getId()));

        Observable<JsonObject> observable = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .removeDoctorOrPatient(requestBuilder.build());

        // The progress indicator is shown only once the network check has passed.
        showProgress();

        disposables.add(ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Hidden before parsing, so the indicator clears whatever the response holds.
                hideProgress();
                ApiResponse basicResponse = new Gson().fromJson(jsonObject,
                        ApiResponse.class);

                // Any non-empty server message is shown as a toast, whether the status means
                // success or not.
                if (!TextUtils.isEmpty(basicResponse.getMessage())) {
                    showToast(basicResponse.getMessage());
                }

                // On status "1" the doctor is removed from the adapter and the empty state is
                // rechecked. No list reload follows.
                if (basicResponse.getStatus().equals("1")) {
                    adapter.removeDoctor(doctor);
                    updateEmptyState();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the indicator is hidden and the doctor stays in the list.
                hideProgress();
                Log.e(tag, "onFailed: " + throwable.getMessage());
            }
        }));
    }

    /**
     * Delivered on the main thread, so the reload can touch the adapter and views no matter which
     * thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReceive(EventMarkerSix obj) {
        loadDoctors();
    }
}
