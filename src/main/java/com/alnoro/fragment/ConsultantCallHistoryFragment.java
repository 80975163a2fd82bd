/*
 * Shows a paged list of past calls for the signed-in account and, for consultants, handles
 * incoming call requests, availability status and post-call notes. The stored user type picks the
 * list: type 3 loads the prescription history and shows a wallet balance, while any other type
 * loads the consultant call history and shows the availability toggle. Call requests arrive
 * through fragment arguments, EventBus events or a stored notification payload. Each one either
 * opens the patient report screen or shows an accept/reject dialog; accepting checks camera and
 * audio permissions, posts the acceptance and then opens the video call. Fields such as
 * consultantId, callerName and callerProfilePic carry the current caller between these handlers. A
 * stored call-cancelled flag, set by a timeout, a late notification or a cancel event, stops an
 * accepted call from opening the video screen.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.MainActivityDoctor;
import com.alnoro.activity.PatientReportsActivity;
import com.alnoro.activity.VideoCallActivity;
import com.alnoro.adapters.ConsultantCallHistoryAdapter;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.request.CallNoteRequest;
import com.alnoro.api.request.ConsultantAcceptRequest;
import com.alnoro.api.request.ConsultantPageRequest;
import com.alnoro.api.request.ConsultantStatusRequest;
import com.alnoro.api.request.PageRequest;
import com.alnoro.api.request.doctor.DoctorIdEnvelope;
import com.alnoro.api.response.AvailabilityResponse;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.CallHistoryResponse;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.event.EventLabel;
import com.alnoro.event.CallCancelledEvent;
import com.alnoro.event.CallEndEvent;
import com.alnoro.event.EventMarkerOne;
import com.alnoro.event.EventText;
import com.alnoro.event.CallReceiveEvent;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;
import com.alnoro.view.BadgeDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the adapter's item click callback, so tapping a row that has a note opens either a
 * read-only note dialog or the note editor, depending on the stored profile number.
 */
public class ConsultantCallHistoryFragment extends BaseFragment implements ItemClickListener<CallHistoryResponse.CallHistoryItem> {
    private final String TAG = ConsultantCallHistoryFragment.class.getSimpleName();

    /**
     * Heading over the total figure. setupRecyclerView labels it as wallet balance for user type 3
     * and as total earnings for every other type.
     */
    @BindView(R.id.tvTitleTotalEarn)
    CustomTextView tvTitleTotalEarn;

    /**
     * nextPage is the page number sent with each appended page request; a reload asks for page 1.
     * totalPages comes from the last successful response.
     */
    public int currentPage = 0;
    public int nextPage = 1;
    public int totalPages = 0;
    @BindView(R.id.rvCallHistory)
    RecyclerView rvCallHistory;
    @BindView(R.id.tvMessage)
    CustomTextView tvMessage;
    @BindView(R.id.rlCallHistory)
    RelativeLayout rlCallHistory;
    @BindView(R.id.tvLastCall)
    CustomTextView tvLastCall;
    @BindView(R.id.tvDuration)
    CustomTextView tvDuration;
    @BindView(R.id.tvCallRate)
    CustomTextView tvCallRate;
    @BindView(R.id.tvTotalEarn)
    CustomTextView tvTotalEarn;

    @BindView(R.id.llAvailabilityStatus)
    LinearLayout llAvailabilityStatus;
    @BindView(R.id.tvAvailabilityStatus)
    CustomTextView tvAvailabilityStatus;

    /**
     * This is true only while an appended page is being fetched. It is set by the scroll listener
     * and cleared when the append succeeds or fails.
     */
    private boolean isLoading = false;
    /**
     * The adapter keeps its own rows, and callHistoryList mirrors them. This lets the summary at
     * the top read the first row after a reload or an append without asking the adapter.
     */
    private ConsultantCallHistoryAdapter adapter;
    private ArrayList<CallHistoryResponse.CallHistoryItem> callHistoryList = new ArrayList<>();

    /**
     * Countdown started when a call request arrives as an event. Any button in the request dialog
     * cancels it, and so does onDestroy. If it runs out, the call is marked as cancelled and a
     * notice replaces the request dialog.
     */
    private CountDownTimer callTimer;
    /**
     * The most recent call-related dialog, either a request or a cancelled notice. Later handlers
     * close it through this field, so each new dialog replaces the reference to the previous one.
     */
    private DialogFragmentCustomAlert alertDialog;
    /**
     * Holds the id of the other party in the current call. It is filled from events, notification
     * payloads, arguments or a tapped row. Accept, reject and save-note requests send it as the
     * user id, and an empty value makes the note request fall back to the stored patient id.
     */
    private String consultantId = "";
    /**
     * Availability as the server string: "1" shows online and any other value shows offline. The
     * toggle and the online prompt read it to pick the opposite state to request.
     */
    private String availability = "0";

    /**
     * Caller details passed on to the patient report screen, the video call and the note editor.
     * They keep whatever the last event, argument or tapped row set.
     */
    private String callerName = "";
    private String callerProfilePic = "";
    /**
     * Id of the call whose note is being edited. It is set from a tapped row and set to empty when
     * the editor opens after a call ends.
     */
    private String selectedCallId = "";

    /**
     * Instance with no arguments: only the toolbar, the list and the availability state from
     * onResume are set up.
     */
    public static ConsultantCallHistoryFragment newInstance() {
        ConsultantCallHistoryFragment consultantCallHistoryFragment = new ConsultantCallHistoryFragment();
        return consultantCallHistoryFragment;
    }

    /**
     * Carries a call id. After each successful prescription history load, any row in the received
     * page whose id matches it has its note shown read-only. Only the type-3 loader reads this
     * argument.
     */
    public static ConsultantCallHistoryFragment newInstanceWithCallId(String callId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_CALL_ID", callId);
        ConsultantCallHistoryFragment frag = new ConsultantCallHistoryFragment();
        frag.setArguments(args);
        return frag;
    }

    /**
     * When isCallReceived is true, onViewCreated clears the cancelled flag and opens the patient
     * report screen straight away with these caller details.
     */
    public static ConsultantCallHistoryFragment newInstanceForCall(boolean isCallReceived, String consultantId, String callerName, String callerProfile) {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_IS_CALL", isCallReceived);
        args.putString("EXTRA_CONSULTANT_ID", consultantId);
        args.putString("EXTRA_CALLER_NAME", callerName);
        args.putString("EXTRA_CALLER_PROFILE_PIC", callerProfile);
        ConsultantCallHistoryFragment frag = new ConsultantCallHistoryFragment();
        frag.setArguments(args);
        return frag;
    }


    /**
     * Carries a pending call request with its send time. onViewCreated compares that time with the
     * current GMT time and shows either a cancelled notice or the accept/reject dialog with the
     * message.
     */
    public static ConsultantCallHistoryFragment newInstanceForCallRequest(String message, String consultantID, String time, String callerName, String callerProfile) {
        Bundle args = new Bundle();
        args.putString("EXTRA_MESSAGE", message);
        args.putString("EXTRA_CONSULTANT_ID", consultantID);
        args.putString("EXTRA_TIME", time);
        args.putString("EXTRA_CALLER_NAME", callerName);
        args.putString("EXTRA_CALLER_PROFILE_PIC", callerProfile);
        ConsultantCallHistoryFragment frag = new ConsultantCallHistoryFragment();
        frag.setArguments(args);
        return frag;
    }


    /**
     * Sets the availability the toggle shows first. In onResume, profile number 2 then replaces it
     * with the value fetched from the server.
     */
    public static ConsultantCallHistoryFragment newInstanceWithAvailability(String status) {
        Bundle args = new Bundle();
        args.putString("CONSULTANT_AVAILABILITY", status);
        ConsultantCallHistoryFragment frag = new ConsultantCallHistoryFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consultant_call_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu builds the notification menu. Event bus registration
        // lasts from here until onDestroy, not just for the view's lifetime, and the isRegistered
        // check prevents a second registration.
        setHasOptionsMenu(true);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar and list are set up first, so the first list request is already running
        // before any call dialog below appears.
        setupToolbar();
        setupRecyclerView();
        // Availability and caller arguments exclude each other here: when an availability string
        // is present, the caller name and picture arguments are not read.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("CONSULTANT_AVAILABILITY"))) {
            availability = getArguments().getString("CONSULTANT_AVAILABILITY");
            updateAvailabilityUi(availability.equalsIgnoreCase("1"));
        } else if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_CALLER_NAME"))) {
            callerName = getArguments().getString("EXTRA_CALLER_NAME");
            callerProfilePic = getArguments().getString("EXTRA_CALLER_PROFILE_PIC");
        }

        // A time argument marks a request delivered by notification. The stored payload is cleared
        // and the menu rebuilt, which hides the notification icon. The age of the request then
        // decides between a cancelled notice and normal handling.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_TIME"))) {
            UserPreferences.getInstance(getContext()).setLastNotification("");
            getActivity().invalidateOptionsMenu();
            // Both timestamps pass through the same DateUtils conversion with the same pattern.
            // The current time is formatted in GMT first, so the difference compares values of the
            // same kind.
            String initialTime = DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", getArguments().getString("EXTRA_TIME"));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = new Date();

            String currentTime = DateUtils.convertDate("yyyy-MM-dd HH:mm:ss", formatter.format(date));
            long timeDiff = DateUtils.getTimeDifference("yyyy-MM-dd HH:mm:ss", initialTime, currentTime);

            // A difference above 30000 from getTimeDifference is treated as a call the user has
            // already cancelled. The cancelled flag is set so that a later accept will not open
            // the video call, and only the notice is shown.
            if (timeDiff > 30000L) {
                UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
                alertDialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.str_call_cancelled), "User cancelled the call.", getString(R.string.ok), true);
                alertDialog.setCancelable(false);
                alertDialog.setListener(new ViewActionListener() {
                    @Override
                    public void onViewAction(View view) {
                        if (view.getId() == R.id.btnSubmit) {
                            alertDialog.dismiss();
                            // Closing the notice only repaints the toggle as online. The
                            // availability field and the server status stay unchanged.
                            updateAvailabilityUi(true);
                            getActivity().invalidateOptionsMenu();
                            cancelNotifications();
                        }
                    }

                    @Override
                    public void onAction() {

                    }
                });
                alertDialog.showDialog(getFragmentManager());
            } else {
                // Within the limit, the same two cases as the branch without a time argument
                // apply: a direct call opens the report screen, and a message shows the request
                // dialog.
                if (getArguments() != null && getArguments().getBoolean("EXTRA_IS_CALL")) {
                    UserPreferences.getInstance(getContext()).setCallCancelledPreviously(false);
                    startActivity(PatientReportsActivity.newIntent(getContext(), getArguments().getString("EXTRA_CONSULTANT_ID"), callerName, callerProfilePic));
                }

                if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_MESSAGE"))) {
                    // consultantId must be set before the dialog appears, because accept and
                    // reject build their request body from it.
                    consultantId = getArguments().getString("EXTRA_CONSULTANT_ID");
                    showCallRequestDialog(getArguments().getString("EXTRA_MESSAGE"));
                }
            }
        } else {
            // Without a time argument there is no age check, so a direct call or a message is
            // handled at once.
            if (getArguments() != null && getArguments().getBoolean("EXTRA_IS_CALL")) {
                UserPreferences.getInstance(getContext()).setCallCancelledPreviously(false);
                startActivity(PatientReportsActivity.newIntent(getContext(), getArguments().getString("EXTRA_CONSULTANT_ID"), callerName, callerProfilePic));
            }

            if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_MESSAGE"))) {
                consultantId = getArguments().getString("EXTRA_CONSULTANT_ID");
                showCallRequestDialog(getArguments().getString("EXTRA_MESSAGE"));
            }
        }
    }

    /**
     * Both checks run on their own. The title depends on the host activity type, and any other
     * host leaves the toolbar unchanged.
     */
    private void setupToolbar() {
        if (getActivity() != null && getActivity() instanceof MainActivityDoctor) {
            MainActivityDoctor activity = (MainActivityDoctor) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_home));
        }

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_call_history));
        }
    }

    /**
     * Creates the adapter, attaches the scroll pager and starts the first load with the progress
     * indicator. User type 3 gets the prescription history with the toggle hidden; every other
     * type gets the consultant call history with the toggle shown.
     */
    private void setupRecyclerView() {
        adapter = new ConsultantCallHistoryAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvCallHistory.setLayoutManager(layoutManager);
        rvCallHistory.setAdapter(adapter);
        adapter.setItemClickListener(this);
        addPaginationListener(layoutManager);
        if (UserPreferences.getInstance(getContext()).getUserProfile().getUserType() == 3) {
            tvTitleTotalEarn.setText(getString(R.string.title_wallet_balance));
            loadPrescriptionHistory(false);
            llAvailabilityStatus.setVisibility(View.GONE);
        } else {
            tvTitleTotalEarn.setText(getString(R.string.total_earn));
            loadCallHistory(false);
            llAvailabilityStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the caller from the event before branching, so the accept path and a later note
     * editor use these values. A direct call clears the cancelled flag and opens the report
     * screen. A request starts the 26000 ms timeout and shows the accept/reject dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallReceive(CallReceiveEvent event) {
        if (event != null) {
            consultantId = event.getUserId();
            callerName = event.getCallerName();
            callerProfilePic = event.getCallerProfilePic();
            if (event.isCall()) {
                UserPreferences.getInstance(getContext()).setCallCancelledPreviously(false);
                startActivity(PatientReportsActivity.newIntent(getContext(), consultantId, callerName, callerProfilePic));
            } else {
                startCallTimer();
                showCallRequestDialog(event.getMessage());
            }
        }
    }

    /**
     * After a call ends, the consultant is set online through the same request the manual toggle
     * uses. Without a network connection, only the no-internet message appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEnd(CallEndEvent callEndEvent) {
        if (callEndEvent != null) {
            changeAvailability(getString(R.string.online));
        }
    }

    /**
     * Rebuilds the menu each time. The first item is shown only when the stored payload parses and
     * its type is one of the two call notification types. Bad JSON or a missing type key leaves
     * type empty, which hides the item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_notification, menu);
        String jsonPayload = UserPreferences.getInstance(getContext()).getLastNotification();
        String type = "";
        if (jsonPayload != null && !TextUtils.isEmpty(jsonPayload)) {
            try {
                JSONObject data = new JSONObject(jsonPayload);
                type = data.getString("type");
            } catch (Throwable t) {
                Log.e(TAG, "Could not parse malformed JSON: \"" + jsonPayload + "\"");
            }
            // to check is there any notification
            if (type.equalsIgnoreCase("user-call-to-consultant") || type.equalsIgnoreCase("send-userdata-to-consultant")) {
                // The first item of menu_notification is the notification icon that
                // updateNotificationBadge decorates.
                menu.getItem(0).setVisible(true);
            } else {
                menu.getItem(0).setVisible(false);
            }
        } else {
            menu.getItem(0).setVisible(false);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Attaches the badge every time the menu is prepared. The visibility set in
        // onCreateOptionsMenu decides whether the icon is seen.
        updateNotificationBadge(getActivity(), menu);
    }

    /**
     * Tapping the icon clears all system notifications and replays the stored payload. It then
     * clears the payload and rebuilds the menu, so the icon disappears. Returning true marks every
     * selected item as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_notification) {
            cancelNotifications();
            String jsonPayload = UserPreferences.getInstance(getContext()).getLastNotification();
            String userId = "";
            String type = "";
            String message = "";
            if (jsonPayload != null && !TextUtils.isEmpty(jsonPayload)) {
                try {
                    JSONObject data = new JSONObject(jsonPayload);
                    type = data.getString("type");
                    message = data.getString("message");
                    // Keys are read in order, so if message or user_id is missing, parsing stops
                    // early. consultantId then keeps its earlier value and type may still be set.
                    userId = data.getString("user_id");
                    consultantId = userId;
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: \"" + jsonPayload + "\"");
                }
            }

            //From what type do we have to navigate?
            if (type.equalsIgnoreCase("user-call-to-consultant")) {
                //User call consultant - dialog shown up
                showCallRequestDialog(message);
            } else if (type.equalsIgnoreCase("send-userdata-to-consultant")) {
                //Data was shared with consultant so go to the patient report.
                UserPreferences.getInstance(getContext()).setCallCancelledPreviously(false);
                // Uses the payload's user id. The name and picture are whatever the last event or
                // tapped row left.
                startActivity(PatientReportsActivity.newIntent(getContext(), userId, callerName, callerProfilePic));
            }
            UserPreferences.getInstance(getContext()).setLastNotification("");
            getActivity().invalidateOptionsMenu();
        }
        return true;
    }

    /**
     * cancelAll removes every notification this app has posted, not only call notifications.
     */
    public void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Restarts the request timeout. Any running timer is cancelled first, so only the newest
     * request can expire. The 26000 ms countdown ticks every 1000 ms and does no work per tick.
     */
    private void startCallTimer() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        callTimer = new CountDownTimer(26000L, 1000L) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // The flag is set before the notice, so an accept that completes afterwards will
                // not open the video call.
                UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
                if (alertDialog.isVisible()) {
                    alertDialog.dismiss();
                }

                alertDialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.str_call_cancelled), "User cancelled the call.", getString(R.string.ok), true);
                alertDialog.setCancelable(false);
                alertDialog.setListener(new ViewActionListener() {
                    @Override
                    public void onViewAction(View view) {
                        if (view.getId() == R.id.btnSubmit) {
                            alertDialog.dismiss();
                            // This notice only repaints the toggle. Unlike the other cancelled
                            // notices, it does not rebuild the menu or clear notifications.
                            updateAvailabilityUi(true);
                        }
                    }

                    @Override
                    public void onAction() {

                    }
                });
                alertDialog.showDialog(getFragmentManager());
            }
        }.start();
    }

    /**
     * Finds the badge layer in the notification icon and reuses it if it is already a
     * BadgeDrawable; otherwise a new one is installed. The count is always the text "1". The icon
     * must be a LayerDrawable, or the cast throws.
     */
    public void updateNotificationBadge(Context context, Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.ic_notification);
        if (menuItem != null) {
            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();
            Drawable badgeLayer = icon.findDrawableByLayerId(R.id.ic_notification_count);
            BadgeDrawable badge;

            // Reuse drawable if possible
            if (badgeLayer != null && badgeLayer instanceof BadgeDrawable) {
                badge = (BadgeDrawable) badgeLayer;
            } else {
                badge = new BadgeDrawable(context);
            }

            badge.setCount("1");
            // mutate gives this icon its own drawable state, so swapping the layer does not change
            // other users of the same resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_notification_count, badge);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallHistoryRefresh(EventMarkerOne callHistoryRefreshEvent) {
        if (callHistoryRefreshEvent != null) {
            // After a call the consultant is set online, and the editor opens for the last caller
            // with an empty note. No call id is sent with it, so the note goes to the latest call
            // with that caller, not to a row opened earlier. The list is reloaded without the
            // progress indicator.
            changeAvailability(getString(R.string.online));
            selectedCallId = "";
            showPrescriptionEditor("");
            loadCallHistory(true);
        }
    }

    /**
     * Handles a cancellation from the caller. It sets the cancelled flag, posts a
     * CallCancelledEvent for other subscribers, closes any visible call dialog and clears the
     * stored payload. It then shows a notice using the event's label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCancelledCallEvent(EventLabel eventLabel) {
        UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
        EventBus.getDefault().post(new CallCancelledEvent());
        if (alertDialog != null) {
            if (alertDialog.isVisible()) {
                alertDialog.dismiss();
            }
        }

        //Clear last notification data
        UserPreferences.getInstance(getContext()).setLastNotification("");
        alertDialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.str_call_cancelled), eventLabel.getLabel(), getString(R.string.ok), true);
        alertDialog.setCancelable(false);
        alertDialog.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
                if (view.getId() == R.id.btnSubmit) {
                    alertDialog.dismiss();
                    // Closing the notice repaints the toggle as online, rebuilds the menu so the
                    // icon hides, and clears any remaining notifications.
                    updateAvailabilityUi(true);
                    getActivity().invalidateOptionsMenu();
                    cancelNotifications();
                }
            }

            @Override
            public void onAction() {

            }
        });
        alertDialog.showDialog(getFragmentManager());
    }

    /**
     * Requests the next page when the last item comes into view during a scroll in either
     * direction. Example: with 10 items loaded, 6 on screen and the first visible at position 4, 6
     * + 4 = 10 reaches the total. nextPage then becomes currentPage + 1 and is fetched only if it
     * does not exceed totalPages.
     */
    private void addPaginationListener(final LinearLayoutManager layoutManager) {
        rvCallHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dy < 0) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // This guard stops repeated requests while an append is still running.
                    if (!isLoading) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            nextPage = currentPage + 1;
                            if (nextPage <= totalPages) {
                                Log.d("run: ", currentPage + "");
                                // A loading row is added at the end. The loaders remove it on both
                                // success and failure.
                                adapter.showLoadingItem();
                                // isLoading must be set before the loader is called, because the
                                // loader asks for nextPage instead of page 1 only when it is true.
                                isLoading = true;
                                if (UserPreferences.getInstance(getContext()).getUserProfile().getUserType() == 3) {
                                    loadPrescriptionHistory(true);
                                } else {
                                    loadCallHistory(true);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Shows the accept/reject dialog and stores it in alertDialog, so cancel events, the timer and
     * onResume can close it. Any button press cancels the timeout.
     */
    private void showCallRequestDialog(String message) {
        alertDialog = DialogFragmentCustomAlert.newInstance(getString(R.string.str_call_request), message, getString(R.string.accept), getString(R.string.reject));
        alertDialog.setCancelable(false);
        alertDialog.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
                if (callTimer != null) {
                    callTimer.cancel();
                }
                switch (view.getId()) {
                    case R.id.btnSubmit:
                        // If camera or audio permission is missing, both are requested with code
                        // 1, and onRequestPermissionsResult accepts the call once all are granted.
                        // Otherwise the call is accepted at once.
                        if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PermissionGroups.CAMERA_AUDIO)) {
                            PermissionUtils.requestFragmentPermissions(ConsultantCallHistoryFragment.this, PermissionUtils.PermissionGroups.CAMERA_AUDIO, 1);
                        } else {
                            acceptCall();
                        }

                        break;
                    case R.id.btnCancel:
                        // The dialog stays open until the server confirms the rejection.
                        rejectCall();
                        break;
                }
            }

            @Override
            public void onAction() {

            }
        });
        alertDialog.showDialog(getFragmentManager());
    }

    /**
     * Loads the consultant call history. isLoadMore only decides whether the progress indicator is
     * shown; the page and the choice between append and replace come from isLoading. On success it
     * records totalPages, updates the list and refreshes the summary from the first row.
     */
    private void loadCallHistory(boolean isLoadMore) {
        if (!isLoadMore) {
            showProgress();
        }

        // Sends page 1 for a reload and nextPage for an append. Example: after a reload with
        // currentPage 1 and totalPages 3, scrolling to the end sends page 2, and on success
        // currentPage becomes 2.
        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class).getConsultantCallHistory(buildCallHistoryRequest(isLoading ? nextPage : 1));
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                CallHistoryResponse callHistoryResponse = new Gson().fromJson(result, CallHistoryResponse.class);
                // Any status other than "1" hides the list and summary and shows the message view.
                if (callHistoryResponse != null && callHistoryResponse.getStatus().equalsIgnoreCase("1")) {
                    rlCallHistory.setVisibility(View.VISIBLE);
                    rvCallHistory.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.GONE);
                    totalPages = callHistoryResponse.getData().getTotalPages();

                    if (isLoading) {
                        // On an append, currentPage is counted up locally. On a reload, it is
                        // taken from the response.
                        currentPage++;
                        adapter.removeLoadingItem();
                        callHistoryList.addAll(callHistoryResponse.getData().getCallList());
                        adapter.appendItems(callHistoryResponse.getData().getCallList());
                        isLoading = false;
                    } else {
                        currentPage = callHistoryResponse.getData().getCurrentPage();
                        // A reload takes the response list as the new list and hands that list to
                        // the adapter.
                        callHistoryList = callHistoryResponse.getData().getCallList();
                        adapter.replaceItems(callHistoryList);
                    }

                    // The summary is taken from the list's first row, so an appended page leaves
                    // it showing the same call.
                    tvLastCall.setText(getString(R.string.last_call, callHistoryList.get(0).getUserName()));
                    tvDuration.setText(getString(R.string.call_duration, callHistoryList.get(0).getDuration()));
                    if (callHistoryList.get(0).getMcash() != null && !TextUtils.isEmpty(callHistoryList.get(0).getMcash())) {
                        // mcash is a numeric string parsed as a float. A null or empty value shows
                        // a rate of 0.
                        tvCallRate.setText(getString(R.string.call_rate, Float.parseFloat(callHistoryList.get(0).getMcash())));
                    } else {
                        tvCallRate.setText(getString(R.string.call_rate, 0));
                    }
                    // The total is cast to int before formatting, so any fraction is dropped; for
                    // example, 152.75 shows as 152.
                    tvTotalEarn.setText(getString(R.string.total_earn_money, (int) callHistoryResponse.getData().getTotalEarn()));

                } else {
                    rlCallHistory.setVisibility(View.GONE);
                    rvCallHistory.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // A failed append only removes the loading row and keeps the rows already shown. A
                // failed reload hides the list and shows the message view. Both show a generic
                // error toast.
                if (isLoading) {
                    adapter.removeLoadingItem();
                    isLoading = false;
                } else {
                    rlCallHistory.setVisibility(View.GONE);
                    rvCallHistory.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                }
                showToast(getString(R.string.some_thing_went_wrong));
                Log.e(TAG, "onFailed: ", e.fillInStackTrace());
            }
        });
    }

    /**
     * Uses the same paging and list handling as loadCallHistory, but calls getCallHistory with the
     * signed-in id as the user id. The summary names the consultant of the first row and shows the
     * stored wallet balance rather than a server total.
     */
    private void loadPrescriptionHistory(boolean isLoadMore) {
        if (!isLoadMore) {
            showProgress();
        }

        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class).getCallHistory(buildPrescriptionHistoryRequest(isLoading ? nextPage : 1));
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                CallHistoryResponse callHistoryResponse = new Gson().fromJson(result, CallHistoryResponse.class);
                if (callHistoryResponse != null && callHistoryResponse.getStatus().equalsIgnoreCase("1")) {
                    rlCallHistory.setVisibility(View.VISIBLE);
                    rvCallHistory.setVisibility(View.VISIBLE);
                    tvMessage.setVisibility(View.GONE);
                    totalPages = callHistoryResponse.getData().getTotalPages();

                    if (isLoading) {
                        currentPage++;
                        adapter.removeLoadingItem();
                        callHistoryList.addAll(callHistoryResponse.getData().getCallList());
                        adapter.appendItems(callHistoryResponse.getData().getCallList());
                        isLoading = false;
                    } else {
                        currentPage = callHistoryResponse.getData().getCurrentPage();
                        callHistoryList = callHistoryResponse.getData().getCallList();
                        adapter.replaceItems(callHistoryList);
                    }

                    tvLastCall.setText(getString(R.string.last_call, callHistoryList.get(0).getConsultantName()));
                    tvDuration.setText(getString(R.string.call_duration, callHistoryList.get(0).getDuration()));
                    if (callHistoryList.get(0).getMcash() != null && !TextUtils.isEmpty(callHistoryList.get(0).getMcash())) {
                        tvCallRate.setText(getString(R.string.call_rate, Float.parseFloat(callHistoryList.get(0).getMcash())));
                    } else {
                        tvCallRate.setText(getString(R.string.call_rate, 0));
                    }

                    // The wallet balance comes from preferences, not from the response, and is
                    // parsed as a float.
                    tvTotalEarn.setText(getString(R.string.total_earn_money, Float.parseFloat(UserPreferences.getInstance(getContext()).getWalletBalance())));
                    // Every row in the received page whose id matches the call id argument opens
                    // its note read-only. The argument is not cleared, so each later load whose
                    // page contains that row shows the dialog again.
                    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_CALL_ID"))) {
                        for (int i = 0; i < callHistoryResponse.getData().getCallList().size(); i++) {
                            if (callHistoryResponse.getData().getCallList().get(i).getId().toString().equalsIgnoreCase(getArguments().getString("EXTRA_CALL_ID"))) {
                                showPrescriptionDialog(callHistoryResponse.getData().getCallList().get(i).getUserNote());
                            }
                        }
                    }

                } else {
                    rlCallHistory.setVisibility(View.GONE);
                    rvCallHistory.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                if (isLoading) {
                    adapter.removeLoadingItem();
                    isLoading = false;
                } else {
                    rlCallHistory.setVisibility(View.GONE);
                    rvCallHistory.setVisibility(View.GONE);
                    tvMessage.setVisibility(View.VISIBLE);
                }
                showToast(getString(R.string.some_thing_went_wrong));
                Log.e(TAG, "onFailed: ", e.fillInStackTrace());
            }
        });
    }

    /**
     * Builds the consultant paging body: the signed-in profile id as consultant id and the page
     * number as a string.
     */
    private ConsultantPageRequest buildCallHistoryRequest(int pageNumber) {
        ConsultantPageRequest pageRequest = new ConsultantPageRequest();
        ConsultantPageRequest.ConsultantPageData pageData = new ConsultantPageRequest().new ConsultantPageData();

        pageData.setConsultantId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
        pageData.setPage(String.valueOf(pageNumber));

        pageRequest.setData(pageData);
        return pageRequest;
    }

    /**
     * Same shape as the consultant body, but the signed-in id goes in the user id field.
     */
    private PageRequest buildPrescriptionHistoryRequest(int pageNumber) {
        PageRequest pageRequest = new PageRequest();
        PageRequest.PageData pageData = new PageRequest().new PageData();

        pageData.setUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
        pageData.setPage(String.valueOf(pageNumber));

        pageRequest.setData(pageData);
        return pageRequest;
    }

    /**
     * Posts accept "0" for the current caller. Only a "1" status closes the request dialog;
     * otherwise the server message is shown and the dialog stays open. Without a network
     * connection, only the no-internet message appears. A request error is only logged.
     */
    private void rejectCall() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class).consultantCallReady(buildCallResponseRequest("0"));
        showProgress();
        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                ApiResponse responseModel = new Gson().fromJson(result, ApiResponse.class);
                if (responseModel != null && responseModel.getStatus().equals("1")) {
                    alertDialog.dismiss();
                } else {
                    showToast(responseModel.getMessage());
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
     * Posts accept "1". On a "1" status it closes the dialog and opens the video call with the
     * signed-in id, the caller id and the caller details. This is skipped if the cancelled flag
     * was set in the meantime by the timer, a stale request or a cancel event.
     */
    private void acceptCall() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class).consultantCallReady(buildCallResponseRequest("1"));
        showProgress();

        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                ApiResponse responseModel = new Gson().fromJson(result, ApiResponse.class);
                if (responseModel != null && responseModel.getStatus().equals("1")) {
                    alertDialog.dismiss();
                    if (!UserPreferences.getInstance(getContext()).isCallCancelledPreviously()) {
                        startActivity(VideoCallActivity.newCallIntent(getActivity(), String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()), consultantId, callerName, callerProfilePic, false));
                    }
                } else {
                    showToast(responseModel.getMessage());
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
     * acceptCall is "1" or "0", and the data-shared field is always "1". The caller is read from
     * consultantId when the body is built, so that field must already hold the requesting user.
     */
    private ConsultantAcceptRequest buildCallResponseRequest(String acceptCall) {
        ConsultantAcceptRequest acceptRequest = new ConsultantAcceptRequest();
        ConsultantAcceptRequest.ConsultantAcceptData acceptData = new ConsultantAcceptRequest().new ConsultantAcceptData();
        acceptData.setUserId(consultantId);
        acceptData.setAccept(acceptCall);
        acceptData.setConsultantId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
        acceptData.setDataShared("1");

        acceptRequest.setData(acceptData);
        return acceptRequest;
    }

    /**
     * Rows with an empty note do nothing. For profile number 3, the note opens read-only. For
     * other profiles, the row's call id and caller details are stored and the editor opens with
     * the existing note, so saving updates that call.
     */
    @Override
    public void onItemClick(View view, CallHistoryResponse.CallHistoryItem item, int position) {
        if (item.getUserNote().length() > 0) {
            consultantId = String.valueOf(item.getUserId());
            if (UserPreferences.getInstance(getContext()).getProfileNumberInt() == 3) {
                showPrescriptionDialog(item.getUserNote());
            } else {
                selectedCallId = String.valueOf(item.getId());
                callerProfilePic = item.getProfilePicture();
                callerName = item.getUserName();
                showPrescriptionEditor(item.getUserNote());
            }
        }
    }

    /**
     * Read-only note dialog whose single button closes it.
     */
    private void showPrescriptionDialog(String userNote) {
        DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.prescription), userNote, getString(R.string.ok), true);
        dialog.setCancelable(false);
        dialog.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
                dialog.dismiss();
            }

            @Override
            public void onAction() {

            }
        });
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Opens the note editor for the current callerName and picture, with the given note filled in.
     * Send posts the text and leaves the editor open until the server confirms; cancel closes it
     * without saving.
     */
    private void showPrescriptionEditor(String usernode) {
        DialogFragmentUserPrescription dialog = DialogFragmentUserPrescription.newInstance(callerName, callerProfilePic, usernode);
        dialog.setCancelable(false);
        dialog.setListener(new DialogFragmentUserPrescription.OnPrescriptionSubmitListener() {
            @Override
            public void onSubmit(View view, String prescription) {
                switch (view.getId()) {
                    case R.id.btnSend:
                        sendPrescription(prescription, dialog);
                        break;

                    case R.id.btnCancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.showDialog(getFragmentManager());
    }

    /**
     * Stops the request timer so it cannot show a dialog after the fragment is gone. It also ends
     * the event bus registration made in onCreate.
     */
    @Override
    public void onDestroy() {
        if (callTimer != null) {
            callTimer.cancel();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Handles request code 1 from the accept button. Each denied permission marks the result as
     * failed. The call is accepted only when every returned permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == 1) {
            boolean isGranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On Android M and later, a false rationale result after a denial means
                        // the system will not ask again. A dialog then offers the settings screen,
                        // naming the camera or the microphone.
                        if (!shouldShowRequestPermissionRationale(permissions[i])) {
                            String message = permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) ? getString(R.string.camera_permission) : getString(R.string.microphone_permission);
                            AppUtils.showTwoButtonDialog(
                                    getContext(),
                                    getString(R.string.permission),
                                    message,
                                    getString(R.string.settings),
                                    new DialogButtonListener() {
                                        @Override
                                        public void onButtonClick(DialogInterface dialog, int which) {
                                            // Only a which value of 1 opens the app's settings
                                            // page. It is started for result code 123 so
                                            // onActivityResult can retry the accept on return.
                                            if (which == 1) {
                                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                Uri uri = Uri.fromParts("package", getContext().getPackageName(), null);
                                                intent.setData(uri);
                                                startActivityForResult(intent, 123);
                                            }
                                        }
                                    });
                        }
                    }
                }
            }

            //Accept the call only when all permissions were granted
            if (isGranted) {
                acceptCall();
            }
        }
    }

    /**
     * Asks for confirmation before switching to the opposite of the current availability. With
     * availability "1", the text moves from online to offline and confirming requests offline. The
     * toggle changes only after the server accepts.
     */
    @OnClick(R.id.llAvailabilityStatus)
    public void onClick() {
        String onChange = availability.equalsIgnoreCase("1") ? getString(R.string.online) : getString(R.string.offline);
        String targetAvail = availability.equalsIgnoreCase("1") ? getString(R.string.offline) : getString(R.string.online);
        DialogFragmentCustomAlert alert = DialogFragmentCustomAlert.newInstance(getResources().getString(R.string.app_name), getResources().getString(R.string.you_are) + onChange + getResources().getString(R.string.change_avaibility) + targetAvail + "?", getResources().getString(R.string.change), getResources().getString(R.string.cancel));
        alert.setCancelable(false);
        alert.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
                switch (view.getId()) {
                    case R.id.btnSubmit:
                        alert.dismiss();
                        changeAvailability(targetAvail);
                        break;

                    case R.id.btnCancel:
                        alert.dismiss();
                        break;
                }
            }

            @Override
            public void onAction() {

            }
        });
        alert.showDialog(getFragmentManager());
    }

    /**
     * Saves a note through addUserNote. On a "1" status it closes the editor and reloads the call
     * history; the server message is shown either way. A request error is only logged and leaves
     * the editor open.
     */
    private void sendPrescription(String prescription, DialogFragmentUserPrescription dialog) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class).addUserNote(buildSendPrescriptionRequest(prescription));
        showProgress();

        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + result + "]");

                ApiResponse responseModel = new Gson().fromJson(result, ApiResponse.class);
                if (responseModel.getStatus().equalsIgnoreCase("1")) {
                    dialog.dismiss();
                    // Reloads from page 1 with the progress indicator, so the saved note appears
                    // in its row.
                    loadCallHistory(false);
                }

                showToast(responseModel.getMessage());
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();

                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    /**
     * selectedCallId names the call. When consultantId is empty, the stored patient id is sent as
     * the user id instead.
     */
    private CallNoteRequest buildSendPrescriptionRequest(String node) {
        CallNoteRequest noteRequest = new CallNoteRequest();
        CallNoteRequest.CallNoteData noteData = new CallNoteRequest().new CallNoteData();
        noteData.setCallId(selectedCallId);
        noteData.setConsultantId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
        noteData.setUserId(TextUtils.isEmpty(consultantId) ? UserPreferences.getInstance(getContext()).getPatientId() : consultantId);
        noteData.setUserNote(node);

        noteRequest.setData(noteData);
        return noteRequest;
    }


    /**
     * targetAvail is compared with the localized online string, so callers pass getString with
     * online or offline. The availability field and the toggle change only on a "1" status. Other
     * statuses show the server message if there is one, and errors are only logged.
     */
    private void changeAvailability(String targetAvail) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class).changeConsultantAvailability(buildAvailabilityRequest(targetAvail));
        showProgress();

        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + result + "]");

                ApiResponse responseModel = new Gson().fromJson(result, ApiResponse.class);
                if (responseModel.getStatus().equals("1")) {
                    if (targetAvail.equalsIgnoreCase(getString(R.string.online))) {
                        availability = "1";
                        updateAvailabilityUi(true);
                    } else {
                        availability = "0";
                        updateAvailabilityUi(false);
                    }
                } else if (!TextUtils.isEmpty(responseModel.getMessage())) {
                    showToast(responseModel.getMessage());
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
     * Maps the localized label to the server code: the online string becomes "1" and anything else
     * becomes "0".
     */
    private ConsultantStatusRequest buildAvailabilityRequest(String status) {
        ConsultantStatusRequest request = new ConsultantStatusRequest();
        ConsultantStatusRequest.ConsultantStatusData statusData = new ConsultantStatusRequest().new ConsultantStatusData();
        statusData.setConsultantId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
        statusData.setStatus(status.equalsIgnoreCase(getString(R.string.online)) ? "1" : "0");

        request.setData(statusData);
        return request;
    }

    /**
     * Returning from the settings page opened with code 123 accepts the call if camera and audio
     * are now both granted; otherwise nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123) {
            if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.PermissionGroups.CAMERA_AUDIO)) {
                acceptCall();
            }
        }
    }

    /**
     * Rebuilds the menu on every resume. When the stored payload says the user rejected the call,
     * any visible call dialog is closed. For profile number 2, availability is refreshed from the
     * server.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();

        // from user reject the call
        if (!TextUtils.isEmpty(UserPreferences.getInstance(getContext()).getLastNotification())) {
            String jsonPayload = UserPreferences.getInstance(getContext()).getLastNotification();
            String type = "";
            if (jsonPayload != null && !TextUtils.isEmpty(jsonPayload)) {
                try {
                    JSONObject data = new JSONObject(jsonPayload);
                    type = data.getString("type");
                } catch (Throwable t) {
                    Log.e(TAG, "Could not parse malformed JSON: \"" + jsonPayload + "\"");
                }

                if (type.equalsIgnoreCase("user-rejected-consultant-call")) {
                    if (alertDialog != null) {
                        if (alertDialog.isVisible()) {
                            // The payload is cleared only when a visible dialog was closed;
                            // otherwise the rejection payload stays stored.
                            alertDialog.dismiss();
                            //Clear last notification data
                            UserPreferences.getInstance(getContext()).setLastNotification("");
                        }
                    }
                }
            }
        }

        if (UserPreferences.getInstance(getContext()).getProfileNumberInt() == 2) {
            fetchAvailability();
        }
    }

    //Fetch availability status of consultant
    private void fetchAvailability() {
        // Looks up the doctor's details by the signed-in id and takes availability from them; any
        // value other than "1" shows offline. Without a network connection, only the no-internet
        // message appears. A request error is only logged.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        DoctorIdEnvelope doctorIdEnvelope = new DoctorIdEnvelope.DoctorIdEnvelopeBuilder()
                .setDoctorId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()))
                .build();
        Observable apiCall = RetrofitFactory.create(getContext()).createTrackerEncService(DoctorApi.class).getDoctorDetail(doctorIdEnvelope);
        showProgress();

        ObservableHelper.subscribe(apiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + result + "]");

                AvailabilityResponse responseModel = new Gson().fromJson(result, AvailabilityResponse.class);
                if (responseModel.getStatus().equals("1")) {
                    availability = responseModel.getData().getAvailability();
                    if (availability.equalsIgnoreCase("1")) {
                        updateAvailabilityUi(true);
                    } else {
                        updateAvailabilityUi(false);
                    }
                } else if (!TextUtils.isEmpty(responseModel.getMessage())) {
                    showToast(responseModel.getMessage());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                hideProgress();
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    //Update UI according to consultant's status.

    private void updateAvailabilityUi(boolean isOnline) {
        // Changes only the toggle's background and label. The availability field is left to the
        // callers.
        if (isOnline) {
            llAvailabilityStatus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_circle_green));
            tvAvailabilityStatus.setText(getString(R.string.online));
        } else {
            llAvailabilityStatus.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_circle_black));
            tvAvailabilityStatus.setText(getString(R.string.offline));
        }
    }

    /**
     * Shows the event text followed by a prompt to go online. Confirming sends the opposite of the
     * current availability: online when it is not "1", offline when it is "1". Dismissing does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallConsultantOnline(EventText eventText) {
        if (eventText != null) {
            String onChange = availability.equalsIgnoreCase("1") ? getString(R.string.online) : getString(R.string.offline);
            String targetAvail = availability.equalsIgnoreCase("1") ? getString(R.string.offline) : getString(R.string.online);
            DialogFragmentCustomAlert alert = DialogFragmentCustomAlert.newInstance("MedCheck", eventText.getText() + "\nDo you want to be Online?", "Yes", "No");
            alert.setCancelable(false);
            alert.setListener(new ViewActionListener() {
                @Override
                public void onViewAction(View view) {
                    switch (view.getId()) {
                        case R.id.btnSubmit:
                            alert.dismiss();
                            changeAvailability(targetAvail);
                            break;

                        case R.id.btnCancel:
                            alert.dismiss();
                            break;
                    }

                }

                @Override
                public void onAction() {

                }
            });
            alert.showDialog(getFragmentManager());
        }
    }
}
