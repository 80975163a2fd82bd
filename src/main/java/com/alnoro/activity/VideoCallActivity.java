/*
 * Runs one side of a two-party video consultation and, for user type 2, a read-only panel of the
 * other party's profile, answers and device readings. onCreate reads intent extras, creates local
 * camera and microphone tracks and requests an access token. The token callback connects the room,
 * whose listeners place the videos and start an elapsed clock for type 2 or a wallet-limited
 * countdown for type 3. Ending either finishes directly or first sends a request recording or
 * rejecting the call. Device readings become one tab per key, grouped by the spinner's period,
 * averaged and drawn as bars; ECG rows open a line chart.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.alnoro.R;
import com.alnoro.adapters.EcgReadingAdapter;
import com.alnoro.adapters.QuestionAnswerAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.request.AppointmentRequest;
import com.alnoro.api.request.ConsultantRejectRequest;
import com.alnoro.api.request.DateRangeRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.DoctorDataResponse;
import com.alnoro.api.response.TokenResponse;
import com.alnoro.api.response.WalletResponse2;
import com.alnoro.api.response.device.BloodGlucoseReading;
import com.alnoro.api.response.device.BloodPressureReading;
import com.alnoro.api.response.device.BodyCompositionReading;
import com.alnoro.api.response.device.DeviceDataEcgResponse;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.response.device.DeviceReading;
import com.alnoro.api.response.device.PttReading;
import com.alnoro.api.response.device.SpO2Reading;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.event.EventFlag;
import com.alnoro.event.EventLabel;
import com.alnoro.event.EventMarkerOne;
import com.alnoro.event.EventMarkerTwo;
import com.alnoro.event.EventMeasurement;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.TabSelectionAdapter;
import com.alnoro.model.BarChartData;
import com.alnoro.model.ModelBloodGlucoseData;
import com.alnoro.model.ModelBloodPressureData;
import com.alnoro.model.ModelBmiData;
import com.alnoro.model.ModelSPO2Data;
import com.alnoro.model.ModelTemperatureData;
import com.alnoro.services.AppKillService;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.CameraHelper;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.ChartMarkerView;
import com.alnoro.view.CircleTransform;
import com.alnoro.view.CustomEditText;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.twilio.video.AudioCodec;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.EncodingParameters;
import com.twilio.video.G722Codec;
import com.twilio.video.IsacCodec;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.OpusCodec;
import com.twilio.video.PcmaCodec;
import com.twilio.video.PcmuCodec;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoCodec;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoView;
import com.twilio.video.Vp8Codec;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ItemClickListener so the ECG list adapter can hand a tapped reading to onItemClick,
 * which swaps the detail panel for the rotated line chart of that reading.
 */
public class VideoCallActivity extends BaseActivity implements ItemClickListener<DeviceDataEcgResponse> {

    private final String tag = VideoCallActivity.class.getSimpleName();

    /**
     * Filled by the token callback in fetchAccessToken and read by connectRoom when it builds the
     * connect options, so it stays null until the token request has succeeded.
     */
    private String accessToken;
    /**
     * Built in onCreate from the consultant and patient ids and sent both to the token request and
     * to connectRoom; it stays empty when the intent has no consultant extra.
     */
    private String roomName = "";
    /**
     * Kept so onDestroy can stop the same service that onCreate started.
     */
    private Intent appKillIntent;
    /**
     * Identity sent with the room name to the token request; onCreate sets it to the consultant id
     * for type 2 users and to the patient id for everyone else.
     */
    private String callerKey = "";
    /**
     * Raw string from the recorded-call intent, forwarded into the call-end request and saved to
     * preferences when remote video starts; it stays empty for intents built by newCallIntent.
     */
    private String dataShared = "";
    /**
     * Handler that drives the elapsed-time clock; it is replaced on each startElapsedTimer call,
     * and onDestroy and onDisconnected remove its pending callbacks.
     */
    private Handler uiHandler;
    private QuestionAnswerAdapter questionAdapter;
    /**
     * Set from the patient-data response and used as the source for device tabs, grouping and the
     * no-data check; null until loadDoctorData succeeds.
     */
    private DoctorDataResponse.ReadingData readingData;
    private EcgReadingAdapter ecgAdapter;
    /**
     * ECG readings from the same response, passed to the ECG adapter whenever the ECG tab is
     * shown.
     */
    private ArrayList<DeviceDataEcgResponse> ecgReadings;
    /**
     * Countdown used for type 3 users; onDestroy and onDisconnected cancel it when it exists.
     */
    private CountDownTimer countDownTimer;
    /**
     * Owns the camera capturer; the video track, the mirroring choices and camera switching all go
     * through it.
     */
    private CameraHelper cameraHelper;
    /**
     * Released in onPause and onDestroy and recreated in onResume, so it can be null while the
     * activity is in the background.
     */
    private LocalVideoTrack localVideoTrack;
    /**
     * Set by Video.connect and cleared in onDisconnected; the end-call callbacks disconnect it
     * only when it is still non-null.
     */
    private Room room;
    private LocalAudioTrack localAudioTrack;
    /**
     * Available from onConnected until onDisconnected; the lifecycle methods publish and unpublish
     * the camera track through it only while it is set.
     */
    private LocalParticipant localParticipant;
    /**
     * The codec and encoding fields are created in onResume and read by connectRoom when it builds
     * the connect options.
     */
    private AudioCodec audioCodec;
    private VideoCodec videoCodec;
    private EncodingParameters encodingParameters;
    private AudioManager audioManager;
    /**
     * Identity of the participant whose video is shown; handleParticipantLeft ignores participants
     * with any other identity.
     */
    private String remoteIdentity;
    /**
     * Audio mode and microphone mute state saved when the call audio is configured, so
     * configureAudioMode(false) can put them back.
     */
    private int previousAudioMode;
    private boolean previousMicMuted;
    /**
     * View the local camera track currently renders into; onResume attaches a recreated track to
     * it, so the preview comes back in the primary view before the remote video appears and in the
     * thumbnail after.
     */
    private VideoRenderer currentRenderer;
    /**
     * Set in onDestroy when it disconnects the room, so the later onDisconnected callback skips
     * rebuilding views and finishing again.
     */
    private boolean disconnecting;
    /**
     * Focus request kept from requestAudioFocus, because abandonAudioFocusRequest must receive the
     * same object on Android O and later.
     */
    private AudioFocusRequest audioFocusRequest;
    /**
     * Stays true after the first width and height swap of the ECG chart, so later taps do not swap
     * the already swapped layout params back.
     */
    private boolean ecgChartRotated;

    /**
     * The bound views below are used directly after super.onCreate, so binding to the layout from
     * getLayoutId has to be finished by the time that call returns.
     */
    @BindView(R.id.primary_video_view)
    VideoView primaryVideoView;
    @BindView(R.id.thumbnail_video_view)
    VideoView thumbnailVideoView;
    @BindView(R.id.tvUserName)
    CustomTextView tvUserName;
    @BindView(R.id.tvConnecting)
    CustomTextView tvConnecting;
    @BindView(R.id.tvTimeDuration)
    CustomTextView tvTimeDuration;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ivInfo)
    ImageView ivInfo;
    @BindView(R.id.rlCallOption)
    RelativeLayout rlCallOption;
    @BindView(R.id.fabVideoCallCut)
    FloatingActionButton fabVideoCallCut;
    @BindView(R.id.fabCameraChange)
    FloatingActionButton fabCameraChange;
    @BindView(R.id.fabMute)
    FloatingActionButton fabMute;
    @BindView(R.id.fabEndBeforeCall)
    FloatingActionButton fabEndBeforeCall;
    @BindView(R.id.svPatientDetail)
    NestedScrollView svPatientDetail;
    @BindView(R.id.ivProfilePic)
    ImageView ivProfilePic;
    @BindView(R.id.edtName)
    CustomEditText edtName;
    @BindView(R.id.edtGender)
    CustomEditText edtGender;
    @BindView(R.id.edtAge)
    CustomEditText edtAge;
    @BindView(R.id.edtHeight)
    CustomEditText edtHeight;
    @BindView(R.id.edtWeight)
    CustomEditText edtWeight;
    @BindView(R.id.edtWaist)
    CustomEditText edtWaist;
    @BindView(R.id.edtDiabetics)
    CustomEditText edtDiabetics;
    @BindView(R.id.tvQANotFound)
    CustomTextView tvQANotFound;
    @BindView(R.id.rvQuestion)
    RecyclerView rvQuestion;
    @BindView(R.id.tabLayoutDevice)
    TabLayout tabLayoutDevice;
    @BindView(R.id.rvECGReading)
    RecyclerView rvECGReading;
    @BindView(R.id.llParentData)
    LinearLayout llParentData;
    @BindView(R.id.llLegendsECG)
    LinearLayout llLegendsECG;
    @BindView(R.id.tvReportDataNotFound)
    CustomTextView tvReportDataNotFound;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rlECGChart)
    RelativeLayout rlECGChart;
    @BindView(R.id.rlPatientDetail)
    RelativeLayout rlPatientDetail;
    @BindView(R.id.rlPatientHealthReport)
    RelativeLayout rlPatientHealthReport;
    @BindView(R.id.tvPersonDetail)
    CustomTextView tvPersonDetail;
    @BindView(R.id.tvHealthReport)
    CustomTextView tvHealthReport;
    @BindView(R.id.ivECGIndicatorVideoScreen)
    ImageView ivECGIndicatorVideoScreen;
    @BindView(R.id.lineChart)
    LineChart lineChart;
    @BindView(R.id.tvEmpty)
    CustomTextView tvEmpty;
    @BindView(R.id.llAllDetails)
    LinearLayout llAllDetails;
    @BindView(R.id.tvHRReading)
    CustomTextView tvHRReading;
    @BindView(R.id.tvQRSReading)
    CustomTextView tvQRSReading;
    @BindView(R.id.tvQTCReading)
    CustomTextView tvQTCReading;
    @BindView(R.id.tvQTReading)
    CustomTextView tvQTReading;
    @BindView(R.id.spnReportDuration)
    Spinner spnReportDuration;
    @BindView(R.id.mBarChart)
    BarChart mBarChart;
    @BindView(R.id.llContent)
    RelativeLayout llContent;
    @BindView(R.id.llNoContent)
    LinearLayout llNoContent;
    @BindView(R.id.tvEmptyChart)
    CustomTextView tvEmptyChart;

    /**
     * Caller name and picture come from the intent in setupViews and are passed to the rating
     * screen when a type 3 call ends.
     */
    private String callerName = "", callerProfilePic = "";
    /**
     * elapsedMillis is computed only when the call ends, allowedMillis is the prepaid length of
     * the countdown, and elapsedSeconds is the tick count of the elapsed clock.
     */
    private long elapsedMillis = 0, allowedMillis = 0, elapsedSeconds;
    /**
     * Ids and call values start empty and are filled from intent extras, or from the call start
     * and end steps; the call-end and reject requests read them.
     */
    private String patientId = "", consultantId = "", callStartTime = "", callEndTime = "", callDuration = "", callRate = "";
    /**
     * timerStarted is set only when the elapsed clock starts, and the event handlers check it to
     * decide whether to post EventMarkerOne; controlsVisible tracks the tap-toggled overlay.
     */
    private boolean endedByUser = false, timerStarted = false, controlsVisible = true, isDataShared = false;
    /**
     * Space-stripped device keys in the order their tabs were added, so the selected tab position
     * indexes straight into this list.
     */
    private ArrayList<String> deviceKeys = new ArrayList<>();
    /**
     * Grouped readings per device key; the LinkedHashMap keeps keys in the order they were
     * inserted.
     */
    private LinkedHashMap<String, ArrayList<DeviceReading>> deviceReadings = new LinkedHashMap<>();
    /**
     * One BarChartData per charted reading, shared by refreshChart, the x-axis label formatter and
     * applyBarColors, so its index must match each bar's x value.
     */
    private ArrayList<BarChartData> chartEntries = new ArrayList<>();
    /**
     * Full question list from the response; the person-detail tab checks it to choose between the
     * list and the no-questions message.
     */
    private ArrayList<DoctorDataResponse.QuestionsDatum> questions = new ArrayList<>();
    /**
     * Orders readings by ascending timestamp, for example timestamps 200 and 100 compare as 1, so
     * the older reading sorts first and later bars stand to the right.
     */
    private Comparator<? super DeviceReading> readingComparator = new Comparator() {

        @Override
        public int compare(Object o1, Object o2) {
            // The raw Comparator's compare(Object, Object) casts both arguments and delegates, so
            // every element sorted with it has to be a DeviceReading.
            return compare((DeviceReading) o1, (DeviceReading) o2);
        }

        public int compare(DeviceReading o1, DeviceReading o2) {
            if (o1.getTimestamp() > o2.getTimestamp()) {
                return 1;
            } else if (o1.getTimestamp() < o2.getTimestamp()) {
                return -1;
            } else {
                return 0;
            }
        }
    };
    /**
     * Distance from the touch point to the thumbnail's corner, recorded on press and reused on
     * each move.
     */
    private float dragOffsetX, dragOffsetY;
    /**
     * Per-second tick of the elapsed clock; it reposts itself through uiHandler.
     */
    private Runnable timerRunnable;

    /**
     * Creates an intent for starting a call.
     *
     * @param context    The starting context
     * @param patient_id The patient's ID
     * @return Intent
     */
    public static Intent newCallIntent(Context context, String doctor_id, String patient_id, String name, String picUrl, boolean isDataShared) {
        // Builds no call-rate extra, so onCreate leaves allowedMillis at 0 for calls started this
        // way.
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("EXTRA_CONSULTANT_ID", doctor_id);
        intent.putExtra("EXTRA_PATIENT_ID", patient_id);
        intent.putExtra("EXTRA_CALLER_NAME", name);
        intent.putExtra("EXTRA_CALLER_PROFILE_PIC", picUrl);
        intent.putExtra("EXTRA_IS_DATA_SHARED", isDataShared);
        return intent;
    }

    /**
     * Recorded-call variant: carries the call rate and data-shared string used for the wallet
     * countdown and the call-end request, but no EXTRA_IS_DATA_SHARED flag, so isDataShared stays
     * false and the info button stays hidden.
     */
    public static Intent newRecordedCallIntent(Context context, String doctor_id, String patient_id, String callRate, String dataShared, String name, String picUrl) {
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra("EXTRA_CONSULTANT_ID", doctor_id);
        intent.putExtra("EXTRA_PATIENT_ID", patient_id);
        intent.putExtra("EXTRA_CALL_RATE", callRate);
        intent.putExtra("EXTRA_DATA_SHARED", dataShared);
        intent.putExtra("EXTRA_CALLER_NAME", name);
        intent.putExtra("EXTRA_CALLER_PROFILE_PIC", picUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_call;
    }

    /**
     * Set-up order matters: views first, then local tracks, then the token request, because
     * connectRoom later attaches the tracks created here; patient data is requested only for type
     * 2 users.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return stops the rest of set-up after finish(), so no service, media or call is
        // started for a call already cancelled.
        if (UserPreferences.getInstance(this).isCallCancelledPreviously()) {
            finish();
            return;
        }
        mBarChart.setNoDataText(getResources().getString(R.string.no_data_chart));
        // The same intent is kept in appKillIntent and stopped in onDestroy; Android O and later
        // need startForegroundService for it.
        appKillIntent = AppKillService.getStartIntent(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(appKillIntent);
        } else {
            startService(appKillIntent);
        }

        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only newCallIntent puts this extra; without it the flag keeps its default of false.
        if (getIntent().hasExtra("EXTRA_IS_DATA_SHARED")) {
            isDataShared = getIntent().getBooleanExtra("EXTRA_IS_DATA_SHARED", false);
        }
        // The info button that opens the patient panel appears only for type 2 users when data is
        // shared.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2 && isDataShared) {
            ivInfo.setVisibility(View.VISIBLE);
        } else {
            ivInfo.setVisibility(View.GONE);
        }
        // Both ids are also saved to UserPreferences, so other screens can read them after this
        // activity ends.
        if (getIntent().hasExtra("EXTRA_CONSULTANT_ID")) {
            consultantId = getIntent().getStringExtra("EXTRA_CONSULTANT_ID");
            patientId = getIntent().getStringExtra("EXTRA_PATIENT_ID");
            UserPreferences.getInstance(this).setConsultantId(consultantId);
            UserPreferences.getInstance(this).setPatientId(patientId);
            // For example consultant "12" and patient "34" give room "12_34", so both sides derive
            // the same room name from the same pair.
            roomName = consultantId + "_" + patientId;
            callerKey = (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2) ? consultantId : patientId;
        }
        if (getIntent().hasExtra("EXTRA_CALL_RATE")) {
            callRate = getIntent().getStringExtra("EXTRA_CALL_RATE");
            dataShared = getIntent().getStringExtra("EXTRA_DATA_SHARED");
            // Whole minutes the wallet balance pays for at this call rate
            double minutes = Math.floor(Double.parseDouble(UserPreferences.getInstance(this).getWalletBalance()) / Double.parseDouble(callRate));
            // Example: balance "250" and rate "30" give 8.33, floored to 8 minutes and 480000 ms;
            // both strings must parse as doubles or this throws NumberFormatException.
            allowedMillis = (long) (minutes * 60 * 1000);
        }

        // Volume keys control the voice call stream
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Speakerphone is turned on before the call so the remote voice plays aloud.
        audioManager.setSpeakerphoneOn(true);
        setupViews();
        setupLocalMedia();
        startCall();
        // The patient panel is wired only for type 2 users; questionAdapter and ecgAdapter stay
        // null for others, and loadDoctorData is started only from here.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2) {
            ecgReadings = new ArrayList<>();
            questionAdapter = new QuestionAnswerAdapter(this);
            ecgAdapter = new EcgReadingAdapter(this);
            ecgAdapter.setListener(this);
            rvECGReading.setLayoutManager(new LinearLayoutManager(this));
            rvECGReading.setAdapter(ecgAdapter);
            rvQuestion.setLayoutManager(new LinearLayoutManager(this));
            rvQuestion.setNestedScrollingEnabled(false);
            rvQuestion.setAdapter(questionAdapter);

            // Fields are made read-only before the data arrives, so the displayed profile cannot
            // be edited.
            disableEditing();
            loadDoctorData();
        }
    }

    /**
     * Reacts to an EventFlag posted elsewhere: type 3 users send the reject request and disconnect
     * through forceEndCall, while others post EventMarkerOne if the clock ran and close at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallReject(EventFlag flag) {
        if (flag != null) {
            if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 3) {
                forceEndCall();
            } else {
                if (timerStarted) {
                    EventBus.getDefault().post(new EventMarkerOne());
                }
                finish();
            }

        }
    }

    /**
     * Posts EventMarkerOne first when the elapsed clock had started, then closes; onDestroy does
     * the disconnect and cleanup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEnded(EventMarkerTwo event) {
        if (event != null) {
            if (timerStarted) {
                EventBus.getDefault().post(new EventMarkerOne());
            }
            finish();
        }
    }

    /**
     * Closes the screen whatever the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCancelledCallEvent(EventLabel event) {
        finish();
    }

    /**
     * Runs after onCreate and after each return from the background; it rebuilds the codec choices
     * and, when onPause released the camera track, a new one.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The string selects Opus through createAudioCodec.
        audioCodec = createAudioCodec("OPUS");
        videoCodec = createVideoCodec();
        EncodingParameters newEncodingParameters = createEncodingParameters();

        // The track is null only after onPause released it; on the first resume the track from
        // setupLocalMedia still exists and this block is skipped.
        if (localVideoTrack == null) {
            localVideoTrack = LocalVideoTrack.create(this,
                    true,
                    cameraHelper.getCameraCapturer(),
                    "camera");
            // Attaching to currentRenderer puts the preview back in whichever view held it before
            // the pause.
            localVideoTrack.addRenderer(currentRenderer);

            /*
             * Publish the new camera track and update encoding parameters if they have changed.
             */
            if (localParticipant != null) {
                // The new track has to be published again, because onPause unpublished the old one
                // and the remote side would otherwise see no video.
                localParticipant.publishTrack(localVideoTrack);
                if (!newEncodingParameters.equals(encodingParameters)) {
                    localParticipant.setEncodingParameters(newEncodingParameters);
                }
            }

        }
        // Storing the parameters lets the next resume compare against them before pushing new ones
        // to the participant.
        encodingParameters = newEncodingParameters;
    }

    /**
     * Frees the camera while the activity is in the background; the order is unpublish, then
     * release, then clear the field so onResume recreates it.
     */
    @Override
    protected void onPause() {
        /*
         * Release the local video track before going in the background.
         */
        if (localVideoTrack != null) {
            /*
             * If this local video track is being shared in a Room, remove from local
             * participant before releasing the video track.
             */
            if (localParticipant != null) {
                localParticipant.unpublishTrack(localVideoTrack);
            }
            localVideoTrack.release();
            localVideoTrack = null;
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the service started in onCreate with the same intent.
        if (appKillIntent != null) {
            stopService(appKillIntent);
        }
        /*
         * Always disconnect from the room before leaving the Activity.
         */
        if (room != null && room.getState() != Room.State.DISCONNECTED) {
            // Setting disconnecting after the disconnect call lets the onDisconnected callback
            // skip rebuilding views and calling finish again.
            room.disconnect();
            disconnecting = true;
        }

        // Type 3 users run the countdown and everyone else the handler clock, so only the timer
        // that can exist for this user type is stopped.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 3 && countDownTimer != null) {
            countDownTimer.cancel();
        } else {
            if (uiHandler != null) {
                uiHandler.removeCallbacks(timerRunnable);
            }
        }
        /*
         * Release the local audio and video tracks.
         */
        if (localAudioTrack != null) {
            // Both tracks are released and nulled last, after the room disconnect and timer stop.
            localAudioTrack.release();
            localAudioTrack = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
        // Unregistering here pairs with the register in onCreate, so no events reach a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /*
     * Get the local audio and video ready to capture before connecting to a Room
     */
    private void setupLocalMedia() {
        /*
         * Create a local audio track
         */
        localAudioTrack = LocalAudioTrack.create(this, true, "mic");

        /*
         * Create a local camera track
         */
        cameraHelper = new CameraHelper(this, chooseCameraSource());
        // The camera track starts in the primary view, mirrored like a front camera preview, until
        // remote video arrives and swapToThumbnail moves it.
        localVideoTrack = LocalVideoTrack.create(this,
                true,
                cameraHelper.getCameraCapturer(),
                "camera");
        primaryVideoView.setMirror(true);
        localVideoTrack.addRenderer(primaryVideoView);
        // Recording the renderer lets onResume reattach a recreated track to the same view.
        currentRenderer = primaryVideoView;
    }

    /**
     * Prefers the front camera and falls back to the back one when no front source is available.
     */
    private CameraCapturer.CameraSource chooseCameraSource() {
        return CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)
                ? CameraCapturer.CameraSource.FRONT_CAMERA : CameraCapturer.CameraSource.BACK_CAMERA;
    }

    /**
     * The call starts with the token request; connectRoom runs from its success callback.
     */
    private void startCall() {
        fetchAccessToken();
    }

    /**
     * Saves the previous audio state and switches to call mode, then builds connect options from
     * the token, room name, local tracks, preferred codecs and encoding parameters.
     */
    private void connectRoom(String roomName) {

        /*
         * Configure audio before connection to the room
         */
        configureAudioMode(true);

        /*
         * Configure the room options
         */
        ConnectOptions.Builder builder = new ConnectOptions.Builder(accessToken)
                .roomName(roomName);

        /*
         * Set local audio and video tracks
         */

        if (localAudioTrack != null) {
            // Tracks are added only when they exist, since onPause can leave the video track null.
            builder.audioTracks(Collections.singletonList(localAudioTrack));
        }

        if (localVideoTrack != null) {
            builder.videoTracks(Collections.singletonList(localVideoTrack));
        }

        /*
         * Set preferred audio and video codecs for media
         */
        builder.preferAudioCodecs(Collections.singletonList(audioCodec));
        // Each preference list holds a single codec, the one created in onResume.
        builder.preferVideoCodecs(Collections.singletonList(videoCodec));

        /*
         * Set sender side encoding parameters.
         */
        builder.encodingParameters(encodingParameters);

        // Video.connect returns the Room at once; the listener reports connection, failure,
        // participants and disconnect later.
        room = Video.connect(this, builder.build(), roomListener());
    }

    /**
     * Runs in onCreate and again after a failed connect or a disconnect, resetting the clock text,
     * hiding in-call buttons and reinstalling the click and touch listeners.
     */
    private void setupViews() {

        callerName = getIntent().getStringExtra("EXTRA_CALLER_NAME");
        callerProfilePic = getIntent().getStringExtra("EXTRA_CALLER_PROFILE_PIC");

        // The clock text is reset here because the timers only write it once the remote video
        // starts.
        tvTimeDuration.setText("00:00:00");

        // Only the connecting label and the end-before-call button show until a participant joins
        // and showCallControls swaps them.
        hideCallControls();

        tvUserName.setText(callerName);
        fabCameraChange.setOnClickListener(cameraSwitchListener());
        fabMute.setOnClickListener(muteListener());

        // Lets the user drag the thumbnail: for example view x 500 and touch rawX 540 give offset
        // -40, so moving to rawX 600 places the view at 560.
        thumbnailVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The offset is taken on press so the view keeps its position relative to
                        // the finger instead of jumping its corner under it.
                        dragOffsetX = view.getX() - event.getRawX();
                        dragOffsetY = view.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A zero-duration animation moves the view immediately to follow the
                        // finger.
                        view.animate()
                                .x(event.getRawX() + dragOffsetX)
                                .y(event.getRawY() + dragOffsetY)
                                .setDuration(0)
                                .start();
                        break;
                    default:
                        // Other actions return false so they are not consumed.
                        return false;
                }
                return true;
            }
        });

        // Each press on the main video flips controlsVisible and shows or hides the overlay.
        primaryVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        controlsVisible = !controlsVisible;
                        updateControlsVisibility();
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * The info button is toggled only for type 2 users with shared data; the name label and call
     * options follow the flag for everyone.
     */
    private void updateControlsVisibility() {
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2 && isDataShared) {
            ivInfo.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        }
        tvUserName.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
        rlCallOption.setVisibility(controlsVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Pre-connection state; showCallControls sets the exact opposite visibility for the same five
     * views.
     */
    private void hideCallControls() {
        fabMute.setVisibility(View.GONE);
        fabVideoCallCut.setVisibility(View.GONE);
        fabCameraChange.setVisibility(View.GONE);
        tvConnecting.setVisibility(View.VISIBLE);
        fabEndBeforeCall.setVisibility(View.VISIBLE);
    }

    /**
     * ivInfo and ivClose open and close the patient panel, ivBack leaves the ECG chart, and the
     * two end buttons hang up before or during the call.
     */
    @OnClick({R.id.fabVideoCallCut, R.id.fabEndBeforeCall, R.id.ivInfo, R.id.ivClose, R.id.ivBack})
    public void onCallViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivInfo:
                svPatientDetail.setVisibility(View.VISIBLE);
                ivInfo.setVisibility(View.GONE);
                break;
            case R.id.ivClose:
                svPatientDetail.setVisibility(View.GONE);
                ivInfo.setVisibility(View.VISIBLE);
                break;
            // Leaving the ECG chart brings back the patient panel it replaced in onItemClick.
            case R.id.ivBack:
                svPatientDetail.setVisibility(View.VISIBLE);
                rlECGChart.setVisibility(View.GONE);
                break;
            case R.id.fabVideoCallCut:
                endedByUser = true;
                // Type 2 users just finish and let onDestroy disconnect; type 3 users go through
                // prepareCallEnd, which bills the call and then disconnects.
                if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2) {
                    finish();
                    return;
                }
                prepareCallEnd();
                break;
            case R.id.fabEndBeforeCall:
                // Shown only before a participant joins, so ending here sends the reject request
                // through endConsultation and finishes on success.
                endedByUser = true;
                endConsultation(true);
                break;

            default:
                break;
        }
    }

    /**
     * Switches between the person-detail and health-report tabs by swapping text colours,
     * backgrounds and panels.
     */
    @OnClick({R.id.tvPersonDetail, R.id.tvHealthReport})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPersonDetail:
                tvPersonDetail.setTextColor(Color.WHITE);
                tvHealthReport.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvPersonDetail.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_full));
                tvHealthReport.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_corner));
                rlPatientHealthReport.setVisibility(View.GONE);
                rlPatientDetail.setVisibility(View.VISIBLE);
                tvReportDataNotFound.setVisibility(View.GONE);
                // Visibility follows the full question list, while the adapter holds only answered
                // questions.
                if (questions.isEmpty()) {
                    tvQANotFound.setVisibility(View.VISIBLE);
                    rvQuestion.setVisibility(View.GONE);
                } else {
                    tvQANotFound.setVisibility(View.GONE);
                    rvQuestion.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvHealthReport:
                tvPersonDetail.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
                tvHealthReport.setTextColor(Color.WHITE);
                tvPersonDetail.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_corner_left));
                tvHealthReport.setBackground(ContextCompat.getDrawable(this, R.drawable.drawable_primary_toggle_full_left));
                // The report panel appears only when hasNoReportData finds at least one reading
                // list; otherwise the not-found message shows.
                if (!hasNoReportData()) {
                    rlPatientDetail.setVisibility(View.GONE);
                    rlPatientHealthReport.setVisibility(View.VISIBLE);
                } else {
                    rlPatientDetail.setVisibility(View.GONE);
                    tvReportDataNotFound.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Computes the billed duration from stored start and end strings; for example start 10:00:00
     * and end 10:02:05 give 125000 ms, which calculateCharge rounds up to 3 minutes.
     */
    private void prepareCallEnd() {
        callEndTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        // Both timestamps use the same second-resolution pattern, so the difference is whole
        // seconds in milliseconds.
        elapsedMillis = DateUtils.getTimeDifference("yyyy-MM-dd HH:mm:ss", callStartTime, callEndTime);
        callDuration = DateUtils.formatDuration(elapsedMillis);

        sendCallEnd();
    }

    /**
     * Records the finished call with its duration and price; on success the new wallet balance is
     * stored and the room is disconnected, which leads to onDisconnected and the end screens.
     */
    private void sendCallEnd() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else {

            // The request body comes from buildCallEndRequest, which reads the duration and times
            // just set by prepareCallEnd.
            Observable call = RetrofitFactory.create(this)
                    .createTrackerEncService(MainApi.class)
                    .rateCall(buildCallEndRequest());

            showProgress();

            ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {


                @Override
                public void onSuccess(JsonObject response) {
                    hideProgress();

                    WalletResponse2 walletResponse = new Gson().fromJson(response, WalletResponse2.class);

                    // Status "1" marks success; any other status shows the server message and
                    // leaves the room connected.
                    if (walletResponse != null && walletResponse.getStatus().equals("1")) {
                        UserPreferences.getInstance(VideoCallActivity.this).setWalletBalance(String.valueOf(walletResponse.getData().getWalletBalance()));
                        // The new balance is posted through EventBus after it is saved to
                        // preferences.
                        EventBus.getDefault().post(new EventMeasurement(walletResponse.getData().getWalletBalance()));
                        // Disconnecting here triggers onDisconnected, which for a shown call
                        // restores the views and finishes.
                        if (room != null) {
                            room.disconnect();
                        }
                    } else {
                        showToast(walletResponse.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    Log.e(tag, "onFailed: " + e.getMessage());
                }
            });

        }
    }

    /**
     * This method builds the request that records the finished call.
     *
     * @return AppointmentRequest
     */
    private AppointmentRequest buildCallEndRequest() {
        AppointmentRequest appointmentRequest = new AppointmentRequest();
        // The outer instance exists only because AppointmentData is an inner class and needs an
        // enclosing object to be created.
        AppointmentRequest.AppointmentData appointmentData = new AppointmentRequest().new AppointmentData();
        appointmentData.setUserId(patientId);
        appointmentData.setAppType("1");
        appointmentData.setConsultantId(consultantId);
        appointmentData.setDataShared(dataShared);
        appointmentData.setDuration(callDuration);
        appointmentData.setStartTime(callStartTime);
        appointmentData.setEndTime(callEndTime);
        // The price is the per-minute rate times the started minutes of elapsedMillis.
        appointmentData.setPrice(calculateCharge());
        appointmentRequest.setData(appointmentData);
        return appointmentRequest;
    }

    /**
     * Any started minute counts in full: 125000 ms is 2.08 minutes, rounded up to 3, so rate "30"
     * gives "90.0"; callRate must parse as a double.
     */
    private String calculateCharge() {
        int minutes = (int) Math.ceil(elapsedMillis / (float) (60 * 1000));
        return String.valueOf((Double.parseDouble(callRate) * minutes));
    }

    /**
     * Sends the reject request; on success, true finishes the activity, while false continues to
     * billing through prepareCallEnd.
     */
    private void endConsultation(boolean shouldFinish) {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else {
            Observable call = RetrofitFactory.create(VideoCallActivity.this)
                    .createTrackerEncService(MainApi.class)
                    .rejectCall(buildRoleRequest());

            // The progress dialog is skipped once the activity is finishing, because this request
            // can be sent from room callbacks during shutdown.
            if (!isFinishing()) {
                showProgress();
            }

            ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {

                @Override
                public void onSuccess(JsonObject response) {

                    if (!isFinishing()) {
                        hideProgress();
                    }

                    ApiResponse basicResponse = new Gson().fromJson(response, ApiResponse.class);
                    if (basicResponse != null && basicResponse.getStatus().equals("1")) {
                        if (shouldFinish) {
                            finish();
                        } else {
                            prepareCallEnd();
                        }
                    } else {
                        showToast(basicResponse.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (!isFinishing()) {
                        hideProgress();
                    }
                    Log.e(tag, "onFailed: " + e.getMessage());
                }
            });

        }
    }

    /**
     * Used when a reject event reaches a type 3 user; on success it disconnects the room and
     * finishes, on failure it only logs.
     */
    private void forceEndCall() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
        } else {

            Observable call = RetrofitFactory.create(this)
                    .createTrackerEncService(MainApi.class)
                    .rejectCall(buildRoleRequest());

            showProgress();

            ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {


                @Override
                public void onSuccess(JsonObject response) {
                    hideProgress();

                    ApiResponse basicResponse = new Gson().fromJson(response, ApiResponse.class);

                    if (basicResponse != null && basicResponse.getStatus().equals("1")) {
                        if (room != null) {
                            room.disconnect();
                        }
                        finish();
                    } else {
                        showToast(basicResponse.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    hideProgress();
                    Log.e(tag, "onFailed: " + e.getMessage());
                }
            });

        }
    }

    /**
     * This method builds the request that rejects the call, naming who rejected it.
     *
     * @return ConsultantRejectRequest
     */
    private ConsultantRejectRequest buildRoleRequest() {
        // The reject request names both parties and who rejected.
        ConsultantRejectRequest rejectRequest = new ConsultantRejectRequest();
        ConsultantRejectRequest.ConsultantRejectData rejectData = new ConsultantRejectRequest().new ConsultantRejectData();
        rejectData.setUserId(patientId);
        rejectData.setConsultantId(consultantId);
        // Type 2 users are recorded with the title_doctors string and all other types with
        // type_user.
        if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2) {
            rejectData.setRejectedBy(getResources().getString(R.string.title_doctors));
        } else {
            rejectData.setRejectedBy(getResources().getString(R.string.type_user));
        }
        rejectRequest.setData(rejectData);
        return rejectRequest;
    }

    /**
     * Maps a codec name to its codec object; unknown names fall back to Opus.
     */
    private AudioCodec createAudioCodec(String audioCodecName) {
        switch (audioCodecName) {
            case "ISAC":
                return new IsacCodec();
            case "OPUS":
                return new OpusCodec();
            case "PCMA":
                return new PcmaCodec();
            case "PCMU":
                return new PcmuCodec();
            case "G722":
                return new G722Codec();
            default:
                return new OpusCodec();
        }
    }

    private VideoCodec createVideoCodec() {
        return new Vp8Codec(false);
    }

    private EncodingParameters createEncodingParameters() {
        return new EncodingParameters(0, 0);
    }

    /**
     * Shows controls and, when the participant already has a subscribed video track, renders it;
     * the participant listener handles tracks that subscribe later.
     */
    private void handleParticipantJoined(RemoteParticipant remoteParticipant) {

        // Only one remote participant is supported
        if (thumbnailVideoView.getVisibility() == View.VISIBLE) {

            Snackbar.make(fabVideoCallCut,
                    getResources().getString(R.string.multiple_not_support_ui),
                    Snackbar.LENGTH_LONG)
                    .setAction(getResources().getString(R.string.action), null)
                    .show();

            return;
        }

        // The stored identity lets handleParticipantLeft ignore any participant other than this
        // one.
        remoteIdentity = remoteParticipant.getIdentity();
        Log.e(tag, "RemoteParticipant " + remoteIdentity + " joined");
        // Swaps the connecting UI for the mute, camera and hang-up buttons.
        showCallControls();

        /*
         * Add participant renderer
         */
        if (remoteParticipant.getRemoteVideoTracks().size() > 0) {
            // Only the participant's first video publication is considered.
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);

            /*
             * Only render video tracks that are subscribed to
             */
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                showRemoteVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
            }
        }

        /*
         * Start listening for participant events
         */
        remoteParticipant.setListener(participantListener());
    }

    /**
     * Moves the local preview to the thumbnail when all local media exists, then draws the remote
     * track unmirrored in the primary view.
     */
    private void showRemoteVideo(VideoTrack videoTrack) {
        if (localAudioTrack != null && thumbnailVideoView != null && cameraHelper != null && localVideoTrack != null) {
            swapToThumbnail();
        }

        primaryVideoView.setMirror(false);
        videoTrack.addRenderer(primaryVideoView);
    }

    /**
     * Acts only while the thumbnail is hidden, so repeated remote tracks do not move the preview
     * twice.
     */
    private void swapToThumbnail() {
        if (thumbnailVideoView.getVisibility() == View.GONE) {
            thumbnailVideoView.setVisibility(View.VISIBLE);
            // The renderer moves from the primary view to the thumbnail, and currentRenderer
            // follows so a later onResume attaches there.
            localVideoTrack.removeRenderer(primaryVideoView);
            localVideoTrack.addRenderer(thumbnailVideoView);
            currentRenderer = thumbnailVideoView;
            /*
             * Mirror the camera if it is the front one
             */
            thumbnailVideoView.setMirror(
                    cameraHelper.getCameraSource() ==
                            CameraCapturer.CameraSource.FRONT_CAMERA);
        }
    }

    /**
     * Removes the remote video only for the tracked participant and only when its first video
     * track was subscribed and therefore rendered.
     */
    private void handleParticipantLeft(RemoteParticipant remoteParticipant) {
        Log.e(tag, "RemoteParticipant " + remoteParticipant.getIdentity() + " left.");

        /*
         * Only the tracked participant's video is removed
         */
        if (!remoteParticipant.getIdentity().equals(remoteIdentity)) {
            return;
        }

        if (!remoteParticipant.getRemoteVideoTracks().isEmpty()) {
            RemoteVideoTrackPublication remoteVideoTrackPublication =
                    remoteParticipant.getRemoteVideoTracks().get(0);

            /*
             * Only subscribed video tracks are being rendered
             */
            if (remoteVideoTrackPublication.isTrackSubscribed()) {
                hideRemoteVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
            }
        }

    }

    /**
     * Stops drawing the remote track in the primary view; the view itself stays visible.
     */
    private void hideRemoteVideo(VideoTrack videoTrack) {
        videoTrack.removeRenderer(primaryVideoView);
    }

    /**
     * Runs after a disconnect: when remote video had been shown it moves the preview back,
     * notifies or opens the rating screen depending on user type, and finishes.
     */
    private void restorePrimaryView() {
        if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
            thumbnailVideoView.setVisibility(View.GONE);
            if (localVideoTrack != null) {
                localVideoTrack.removeRenderer(thumbnailVideoView);
                localVideoTrack.addRenderer(primaryVideoView);
            }
            currentRenderer = primaryVideoView;
            /*
             * Mirror the camera if it is the front one
             */
            primaryVideoView.setMirror(
                    cameraHelper.getCameraSource() ==
                            CameraCapturer.CameraSource.FRONT_CAMERA);

            // Type 2 users with a running clock post EventMarkerOne before the screen closes.
            if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 2 && timerStarted) {
                EventBus.getDefault().post(new EventMarkerOne());
            }

            // Type 3 users are sent to the rating screen for this consultant.
            if (UserPreferences.getInstance(this).getUserProfile().getUserType() == 3) {
                startActivity(RatingReviewActivity.newIntent(this, callerName, callerProfilePic, consultantId));
            }
            // The activity closes only when the thumbnail was visible; otherwise the connecting
            // view stays after a disconnect.
            finish();
        }
    }

    /*
     * Room events listener
     */
    private Room.Listener roomListener() {
        // Room callbacks drive the call state: connect sets the participant, failure rejects,
        // disconnect tears down, and participant events go to the join and leave handlers.
        return new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                // The local participant is needed later by onPause and onResume to unpublish and
                // republish the camera track.
                localParticipant = room.getLocalParticipant();
                Log.e(tag, "Connected to " + room.getName());
                VideoCallActivity.this.setTitle(room.getName());

                // The break hands only the first participant already in the room to
                // handleParticipantJoined, matching the single remote view.
                for (RemoteParticipant participant : room.getRemoteParticipants()) {
                    handleParticipantJoined(participant);
                    break;
                }
            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                Log.e(tag, "Failed to connect");
                // A failed connect restores the saved audio state, resets the views and sends the
                // reject request, which finishes on success.
                configureAudioMode(false);
                setupViews();
                endConsultation(true);
            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                // Stops whichever timer this user type runs, as onDestroy does.
                if (UserPreferences.getInstance(VideoCallActivity.this).getUserProfile().getUserType() == 3 && countDownTimer != null) {
                    countDownTimer.cancel();
                } else {
                    if (uiHandler != null) {
                        uiHandler.removeCallbacks(timerRunnable);
                    }
                }
                // Clearing both fields makes later end paths skip the room disconnect and
                // lifecycle methods skip publish calls.
                localParticipant = null;
                Log.e(tag, "Disconnected from " + room.getName());
                VideoCallActivity.this.room = null;
                // Puts back the audio mode, focus and mic mute saved when the call was configured.
                configureAudioMode(false);
                // Only reinitialize the UI if disconnect was not called from onDestroy()
                if (!disconnecting) {
                    setupViews();
                    restorePrimaryView();
                }
            }

            // New arrivals follow the same path as participants present at connect time.
            @Override
            public void onParticipantConnected(Room room, RemoteParticipant participant) {
                handleParticipantJoined(participant);
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
                handleParticipantLeft(participant);
            }

            @Override
            public void onRecordingStarted(Room room) {
                Log.d(tag, "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(Room room) {
                Log.d(tag, "onRecordingStopped");
            }
        };
    }

    /**
     * Starts a clock that adds one to elapsedSeconds every second and shows it as hours, minutes
     * and seconds.
     */
    private void startElapsedTimer() {
        // Pending ticks of an earlier runnable are removed first so two clocks never run at once.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(timerRunnable);
        }
        uiHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run comes at once through post and increments before formatting, so
                // the label shows 00:00:01 immediately.
                elapsedSeconds++;
                // For example 3725 seconds give 5 seconds, 62 % 60 = 2 minutes and 1 hour, shown
                // as "01:02:05"; hours wrap after 24.
                long seconds = elapsedSeconds % 60;
                long minutes = (elapsedSeconds / 60) % 60;
                long hours = (elapsedSeconds / (60 * 60)) % 24;
                tvTimeDuration.setText(String.format("%s:%s:%s", formatTwoDigits((int) hours), formatTwoDigits((int) minutes), formatTwoDigits((int) seconds)));
                // Each tick schedules the next one, so the clock runs until its callbacks are
                // removed.
                uiHandler.postDelayed(timerRunnable, 1000);
            }
        };
        uiHandler.post(timerRunnable);
    }

    /**
     * Counts down the prepaid time from allowedMillis; the label shows time used, not time left.
     */
    private void startCountdownTimer() {

        // With allowedMillis 0, for a call without a rate or a balance under one minute,
        // CountDownTimer.start calls onFinish at once and the call ends.
        countDownTimer = new CountDownTimer(allowedMillis, 1000) {

            public void onTick(long millisUntilFinished) {
                // Example: 480000 ms allowed and 419000 ms remaining give 61000 ms used, shown as
                // "00:01:01".
                long elapsedTime = allowedMillis - millisUntilFinished;
                Log.e(tag, "Available :- " + allowedMillis + " Milli : - " + elapsedTime);
                long seconds = (elapsedTime / 1000) % 60;
                long minutes = (elapsedTime / (60 * 1000)) % 60;
                long hours = (elapsedTime / (60 * 60 * 1000)) % 24;
                tvTimeDuration.setText(String.format("%s:%s:%s", formatTwoDigits((int) hours), formatTwoDigits((int) minutes), formatTwoDigits((int) seconds)));
            }

            // When the prepaid time runs out the call is billed and ended through prepareCallEnd.
            public void onFinish() {
                prepareCallEnd();
            }

        }.start();
    }

    /**
     * Pads single digits for the clock: 7 becomes "07" while 12 stays "12".
     */
    public String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Reverses hideCallControls once a participant has joined.
     */
    private void showCallControls() {
        fabMute.setVisibility(View.VISIBLE);
        fabVideoCallCut.setVisibility(View.VISIBLE);
        fabCameraChange.setVisibility(View.VISIBLE);
        tvConnecting.setVisibility(View.GONE);
        fabEndBeforeCall.setVisibility(View.GONE);

    }

    /**
     * Most callbacks only log; subscription failures end the consultation, and video subscribe and
     * unsubscribe start and stop the call.
     */
    private RemoteParticipant.Listener participantListener() {
        return new RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Log.i(tag, String.format("onAudioTrackPublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteAudioTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.isTrackEnabled(),
                        remoteAudioTrackPublication.isTrackSubscribed(),
                        remoteAudioTrackPublication.getTrackName()));
                Log.e(tag, "onAudioTrackPublished");
            }

            @Override
            public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Log.i(tag, String.format("onAudioTrackUnpublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteAudioTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.isTrackEnabled(),
                        remoteAudioTrackPublication.isTrackSubscribed(),
                        remoteAudioTrackPublication.getTrackName()));
                Log.e(tag, "onAudioTrackUnpublished");
            }

            @Override
            public void onAudioTrackEnabled(RemoteParticipant remoteParticipant,
                                            RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onAudioTrackDisabled(RemoteParticipant remoteParticipant,
                                             RemoteAudioTrackPublication remoteAudioTrackPublication) {

            }

            @Override
            public void onDataTrackPublished(RemoteParticipant remoteParticipant,
                                             RemoteDataTrackPublication remoteDataTrackPublication) {
                Log.i(tag, String.format("onDataTrackPublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteDataTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.isTrackEnabled(),
                        remoteDataTrackPublication.isTrackSubscribed(),
                        remoteDataTrackPublication.getTrackName()));
                Log.e(tag, "onDataTrackPublished");
            }

            @Override
            public void onDataTrackUnpublished(RemoteParticipant remoteParticipant,
                                               RemoteDataTrackPublication remoteDataTrackPublication) {
                Log.i(tag, String.format("onDataTrackUnpublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteDataTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.isTrackEnabled(),
                        remoteDataTrackPublication.isTrackSubscribed(),
                        remoteDataTrackPublication.getTrackName()));
                Log.e(tag, "onDataTrackUnpublished");
            }

            @Override
            public void onVideoTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Log.i(tag, String.format("onVideoTrackPublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteVideoTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.isTrackEnabled(),
                        remoteVideoTrackPublication.isTrackSubscribed(),
                        remoteVideoTrackPublication.getTrackName()));
                Log.e(tag, "onVideoTrackPublished");
            }

            @Override
            public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Log.i(tag, String.format("onVideoTrackUnpublished: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteVideoTrackPublication: sid=%s, enabled=%b, "
                                + "subscribed=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.isTrackEnabled(),
                        remoteVideoTrackPublication.isTrackSubscribed(),
                        remoteVideoTrackPublication.getTrackName()));
                Log.e(tag, "onVideoTrackUnpublished");
            }

            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteAudioTrackPublication remoteAudioTrackPublication,
                                               RemoteAudioTrack remoteAudioTrack) {
                Log.i(tag, String.format("onAudioTrackSubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrack.isEnabled(),
                        remoteAudioTrack.isPlaybackEnabled(),
                        remoteAudioTrack.getName()));
            }

            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                       TwilioException twilioException) {
                Log.i(tag, String.format("onAudioTrackSubscriptionFailed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteAudioTrackPublication: sid=%b, name=%s]"
                                + "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrackPublication.getTrackSid(),
                        remoteAudioTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage()));
                // A failed audio subscription sends the reject request and finishes.
                endConsultation(true);
            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                 RemoteAudioTrack remoteAudioTrack) {
                Log.i(tag, String.format("onAudioTrackUnsubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteAudioTrack.isEnabled(),
                        remoteAudioTrack.isPlaybackEnabled(),
                        remoteAudioTrack.getName()));
            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant,
                                              RemoteDataTrackPublication remoteDataTrackPublication,
                                              RemoteDataTrack remoteDataTrack) {
                Log.i(tag, String.format("onDataTrackSubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteDataTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrack.isEnabled(),
                        remoteDataTrack.getName()));
                Log.e(tag, "onDataTrackSubscribed");
            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                      RemoteDataTrackPublication remoteDataTrackPublication,
                                                      TwilioException twilioException) {
                Log.i(tag, String.format("onDataTrackSubscriptionFailed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteDataTrackPublication: sid=%b, name=%s]"
                                + "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrackPublication.getTrackSid(),
                        remoteDataTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage()));
                Log.e(tag, "onDataTrackSubscriptionFailed");
            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                RemoteDataTrackPublication remoteDataTrackPublication,
                                                RemoteDataTrack remoteDataTrack) {
                Log.i(tag, String.format("onDataTrackUnsubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteDataTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteDataTrack.isEnabled(),
                        remoteDataTrack.getName()));
                Log.e(tag, "onDataTrackUnsubscribed");
            }

            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                       TwilioException twilioException) {
                Log.i(tag, String.format("onVideoTrackSubscriptionFailed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteVideoTrackPublication: sid=%b, name=%s]"
                                + "[TwilioException: code=%d, message=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrackPublication.getTrackSid(),
                        remoteVideoTrackPublication.getTrackName(),
                        twilioException.getCode(),
                        twilioException.getMessage()));
                Log.e(tag, "onVideoTrackSubscriptionFailed");
                Snackbar.make(VideoCallActivity.this.fabVideoCallCut,
                        String.format("Failed to subscribe to %s video track",
                                remoteParticipant.getIdentity()),
                        Snackbar.LENGTH_LONG)
                        .show();

                // A failed video subscription shows a message and then ends the consultation the
                // same way.
                endConsultation(true);
            }

            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteVideoTrackPublication remoteVideoTrackPublication,
                                               RemoteVideoTrack remoteVideoTrack) {
                Log.i(tag, String.format("onVideoTrackSubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteVideoTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrack.isEnabled(),
                        remoteVideoTrack.getName()));
                Log.e(tag, "onVideoTrackSubscribed");
                // Remote video appearing is the moment the call counts as started.
                showRemoteVideo(remoteVideoTrack);

                // Billing is measured from this timestamp; it is saved with the data flag and rate
                // so they outlive the activity.
                callStartTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
                UserPreferences.getInstance(VideoCallActivity.this).setStartTime(callStartTime);
                UserPreferences.getInstance(VideoCallActivity.this).setDataShared(dataShared);
                UserPreferences.getInstance(VideoCallActivity.this).setCallRate(callRate);

                // Type 3 users get the prepaid countdown; others get the elapsed clock, and
                // timerStarted records that for the event handlers.
                if (UserPreferences.getInstance(VideoCallActivity.this).getUserProfile().getUserType() == 3) {
                    startCountdownTimer();
                } else {
                    timerStarted = true;
                    startElapsedTimer();
                }
            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                 RemoteVideoTrack remoteVideoTrack) {
                Log.i(tag, String.format("onVideoTrackUnsubscribed: "
                                + "[RemoteParticipant: identity=%s], "
                                + "[RemoteVideoTrack: enabled=%b, name=%s]",
                        remoteParticipant.getIdentity(),
                        remoteVideoTrack.isEnabled(),
                        remoteVideoTrack.getName()));
                Log.e(tag, "onVideoTrackUnsubscribed");
                hideRemoteVideo(remoteVideoTrack);
                // When remote video goes away, a type 3 user's call is billed and ended unless the
                // activity is already finishing.
                if (!isFinishing() && UserPreferences.getInstance(VideoCallActivity.this).getUserProfile().getUserType() == 3) {
                    prepareCallEnd();
                }
            }
        };
    }

    private View.OnClickListener cameraSwitchListener() {
        return v -> onCameraSwitched(v);
    }

    private void onCameraSwitched(View view) {
        if (cameraHelper != null) {
            // The source is read before switching, so after switching from the back camera to the
            // front one the preview is mirrored; for example previous BACK_CAMERA gives mirror
            // true.
            CameraCapturer.CameraSource cameraSource = cameraHelper.getCameraSource();
            cameraHelper.switchCamera();

            // The mirror flag goes to whichever view currently shows the local preview.
            if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                thumbnailVideoView.setMirror(
                        cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
            } else {
                primaryVideoView.setMirror(
                        cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
            }
        }
    }

    private View.OnClickListener muteListener() {
        return v -> toggleMute(v);
    }

    /**
     * Flips the microphone track on or off and shows the matching icon, for example enabled
     * becomes disabled with the ic_mute icon; nothing happens without an audio track.
     */
    private void toggleMute(View v) {
        if (localAudioTrack != null) {
            boolean enable = !localAudioTrack.isEnabled();
            localAudioTrack.enable(enable);
            int icon = enable ?
                    R.drawable.ic_unmute : R.drawable.ic_mute;
            fabMute.setImageDrawable(
                    ContextCompat.getDrawable(this, icon));
        }
    }

    /**
     * Requests a token for callerKey and roomName; only a status of "1", in any case, leads to
     * connectRoom, while a network error shows a generic message.
     */
    private void fetchAccessToken() {
        Observable call = RetrofitFactory.create(this)
                .createTwilioService(MainApi.class)
                .getVideo(callerKey, roomName);

        ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {

            @Override
            public void onSuccess(JsonObject response) {

                final TokenResponse tokenResponse = new Gson()
                        .fromJson(response, TokenResponse.class);

                if (tokenResponse != null && tokenResponse.getStatus().equalsIgnoreCase("1")) {
                    // The token is stored in the field before connectRoom reads it.
                    accessToken = tokenResponse.getToken();
                    connectRoom(roomName);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    /**
     * true saves the current audio mode and mic mute, takes focus and switches to communication
     * mode with the mic on; false puts back the saved mode and mute and gives up focus.
     */
    private void configureAudioMode(boolean startCall) {
        if (startCall) {
            // Request audio focus before making any device switch.
            previousAudioMode = audioManager.getMode();
            requestAudioFocus();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            /*
             * Disable microphone mute for the call, remembering the previous state.
             */
            previousMicMuted = audioManager.isMicrophoneMute();
            audioManager.setMicrophoneMute(false);
        } else {
            // Restores the mode saved before the call switched to communication mode.
            audioManager.setMode(previousAudioMode);
            // The abandon call matches the request path: the stored request object on Android O
            // and later, the legacy call with a null listener otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                audioManager.abandonAudioFocus(null);
            }
            audioManager.setMicrophoneMute(previousMicMuted);
        }
    }

    /**
     * Asks for transient focus on the voice call stream so other audio pauses during the call.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new
                    AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            AudioFocusRequest focusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(i -> {
                            })
                            .build();
            // Kept so abandonAudioFocusRequest can receive the same object later.
            audioFocusRequest = focusRequest;
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Fetches the patient's profile, answers and readings for the whole stored range and binds
     * them; only type 2 users reach here, from onCreate.
     */
    private void loadDoctorData() {

        if (!NetworkUtils.isNetworkAvailable(VideoCallActivity.this)) {
            showNoInternetMessage();
        } else {
            Observable call = RetrofitFactory.create(VideoCallActivity.this)
                    .createTrackerEncService(DoctorApi.class)
                    .getUserAllData(buildReportRequest());
            showProgress();

            ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {

                @Override
                public void onSuccess(JsonObject response) {

                    hideProgress();

                    final DoctorDataResponse doctorDataResponse = new Gson()
                            .fromJson(response, DoctorDataResponse.class);

                    if (doctorDataResponse != null && doctorDataResponse.getStatus().equals("1")) {
                        // readingData and ecgReadings are stored before bindDoctorData because its
                        // tab code reads both.
                        readingData = doctorDataResponse.getData().getReadingData();
                        ecgReadings = doctorDataResponse.getData().getReadingData().getReadingsEcg();
                        bindDoctorData(doctorDataResponse.getData());
                    } else {
                        showToast(doctorDataResponse.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {

                    hideProgress();
                    Log.e(tag, "onFailed: " + e.getMessage());
                }
            });
        }
    }

    /**
     * Because && binds tighter than ||, this is true when readingData is null or when all six
     * reading lists are null; one non-null list makes it false.
     */
    private boolean hasNoReportData() {
        return readingData == null || readingData.getReadingsSpo2() == null && readingData.getReadings1144B() == null &&
                readingData.getReadingsEcg() == null && readingData.getReadingsTemp() == null &&
                readingData.getReadingsHl158hcble() == null && readingData.getReadingsHl568hcble() == null;
    }

    /**
     * Fills the read-only profile fields, the answered questions and, when readings exist, the
     * device tabs and their selection listener.
     */
    private void bindDoctorData(DoctorDataResponse.DoctorDataData doctorData) {

        // Without a picture URL the default user icon is loaded through the same circle transform.
        if (doctorData.getUserData().getProfilePic() != null && !TextUtils.isEmpty(doctorData.getUserData().getProfilePic())) {
            Picasso.with(this).load(doctorData.getUserData().getProfilePic())
                    .placeholder(R.drawable.ic_user_logo)
                    .error(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        } else {
            Picasso.with(this).load(R.drawable.ic_user_logo)
                    .transform(new CircleTransform())
                    .into(ivProfilePic);
        }

        edtName.setText(doctorData.getUserData().getName());
        // "f" in any case shows female and any other value shows male.
        edtGender.setText(getString(doctorData.getUserData().getGender().equalsIgnoreCase("f") ? R.string.female : R.string.male));
        edtHeight.setText(doctorData.getUserData().getHeight());
        edtWeight.setText(doctorData.getUserData().getWeight());
        edtWaist.setText(doctorData.getUserData().getWaist());
        edtDiabetics.setText(doctorData.getUserData().getDiabetics());
        // The birth date string is turned into an age by formatBirthDate.
        edtAge.setText(formatBirthDate(doctorData.getUserData().getBirthDate()));

        questions = doctorData.getQuestionsData();

        if (questions.isEmpty()) {
            tvQANotFound.setVisibility(View.VISIBLE);
            rvQuestion.setVisibility(View.GONE);
        } else {
            tvQANotFound.setVisibility(View.GONE);
            rvQuestion.setVisibility(View.VISIBLE);
        }
        // The adapter receives only answered questions from filterAnsweredQuestions.
        questionAdapter.setItems(filterAnsweredQuestions(doctorData.getQuestionsData()));

        // The listener is added after setupDeviceTabs, so the first selection is handled at the
        // end of populateTabs instead of here.
        if (!hasNoReportData()) {
            setupDeviceTabs();
            tabLayoutDevice.addOnTabSelectedListener(new TabSelectionAdapter() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // The ECG tab is recognised by its title and shows the ECG list; every other
                    // tab shows the bar chart for its device key.
                    if (tab.getText().equals(getString(R.string.str_ecg))) {
                        llParentData.setVisibility(View.GONE);
                        rvECGReading.setVisibility(View.VISIBLE);
                        llLegendsECG.setVisibility(View.VISIBLE);
                        ecgAdapter.setReadings(ecgReadings);
                    } else {
                        llParentData.setVisibility(View.VISIBLE);
                        rvECGReading.setVisibility(View.GONE);
                        llLegendsECG.setVisibility(View.GONE);
                        refreshChart();
                    }
                }
            });
        }
    }

    /**
     * Keeps questions whose answer is not "0" in any case; for example answers "1", "0" and "yes"
     * keep the first and third, and each answer must be non-null.
     */
    private ArrayList<DoctorDataResponse.QuestionsDatum> filterAnsweredQuestions(ArrayList<DoctorDataResponse.QuestionsDatum> questionsData) {
        ArrayList<DoctorDataResponse.QuestionsDatum> filteredList = new ArrayList<>();
        for (int i = 0; i < questionsData.size(); i++) {
            if (!questionsData.get(i).getAnswer().equalsIgnoreCase("0")) {
                filteredList.add(questionsData.get(i));
            }
        }
        return filteredList;
    }

    /**
     * This method turns a birth date of the form year-month-day into the age text.
     *
     * @param date birth date
     */
    private String formatBirthDate(String date) {

        // Splits on "-" into year, month and day and passes them as day, month, year; for example
        // "1990-07-21" gives day 21, month from "07" through getMonthNumber, and year 1990. Fewer
        // than three parts throws.
        return DateUtils.calculateAge(Integer.parseInt(date.split("-")[2]),
                DateUtils.getMonthNumber(date.split("-")[1]),
                Integer.parseInt(date.split("-")[0]));
    }

    /**
     * Asks for the patient's readings between two fixed far-apart dates, so the response covers
     * all stored readings.
     */
    private DateRangeRequest buildReportRequest() {
        DateRangeRequest dateRangeRequest = new DateRangeRequest();
        DateRangeRequest.DateRangeData dateRangeData = new DateRangeRequest().new DateRangeData();
        dateRangeData.setUserId(patientId);
        dateRangeData.setFromDate("1900-1-1 00:00:00");
        dateRangeData.setToDate("3000-1-1 00:00:00");
        dateRangeRequest.setData(dateRangeData);
        return dateRangeRequest;
    }

    /**
     * The profile fields are display-only in this panel.
     */
    private void disableEditing() {
        edtName.setEnabled(false);
        edtAge.setEnabled(false);
        edtGender.setEnabled(false);
        edtWeight.setEnabled(false);
        edtDiabetics.setEnabled(false);
        edtWaist.setEnabled(false);
        edtHeight.setEnabled(false);
    }

    /**
     * Fills the period spinner from the report_list array; its selected text decides the grouping
     * in groupByDuration and the date labels on the chart.
     */
    private void setupDurationSpinner() {
        ArrayList<String> categorySpinnerList = new ArrayList<>(Arrays
                .asList(getResources().getStringArray(R.array.report_list)));
        ArrayAdapter<String> reportAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, categorySpinnerList);
        spnReportDuration.setAdapter(reportAdapter);
        // Every selection rebuilds the grouped readings and redraws the chart through
        // onDurationChanged.
        spnReportDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onDurationChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the tabs from readingData; the spinner is set up first because groupByDuration
     * reads its selection while the readings are parsed.
     */
    private void setupDeviceTabs() {
        setupDurationSpinner();
        // Old grouped readings are dropped before new ones are stored.
        deviceReadings.clear();

        // Existing tabs are removed so a rebuild does not duplicate them.
        if (tabLayoutDevice != null && tabLayoutDevice.getTabCount() > 0) {
            tabLayoutDevice.removeAllTabs();
        }

        loadDeviceReadings();
    }

    /**
     * Turns each field of readingData into a device key and its grouped readings, then adds one
     * tab per key.
     */
    private void loadDeviceReadings() {

        // Serialising readingData and reading it back as a JsonObject lets the loop walk its
        // fields by their serialised names; Gson leaves out null fields by default, so absent
        // lists produce no key or tab.
        JsonObject object = new JsonParser().parse(new Gson().toJson(readingData)).getAsJsonObject();

        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            ArrayList<DeviceReading> readings = parseEntryReadings(entry);
            String title = entry.getKey();
            // Keys go into deviceKeys in tab order with spaces removed, the form selectedDeviceKey
            // returns.
            deviceKeys.add(title.replaceAll(" ", ""));
            // The readings map stores the unmodified key here.
            deviceReadings.put(entry.getKey(), readings);

        }
        // Tabs are created after all keys are known.
        populateTabs();
    }

    /**
     * Deserialises one entry's array into the reading class chosen by the key prefix and returns
     * the list grouped by the selected period; keys with other prefixes give an empty list.
     */
    private ArrayList<DeviceReading> parseEntryReadings(Map.Entry<String, JsonElement> entry) {

        ArrayList<DeviceReading> readings = new ArrayList<>();

        // Every field must be a JSON array, since getAsJsonArray throws for any other element.
        JsonArray array = entry.getValue().getAsJsonArray();

        if (array != null) {
            for (JsonElement obj : array) {
                // The prefix is fixed for the whole entry, so all readings in one list share one
                // class.
                if (entry.getKey().startsWith("HL158HC") ||
                        entry.getKey().startsWith("SFBPBLE")) {
                    readings.add(new Gson().fromJson(obj, BloodPressureReading.class));
                } else if (entry.getKey().startsWith("HL568HC") ||
                        entry.getKey().startsWith("SFBGBLE")) {
                    readings.add(new Gson().fromJson(obj, BloodGlucoseReading.class));
                } else if (entry.getKey().startsWith("1144B")) {
                    readings.add(new Gson().fromJson(obj, BodyCompositionReading.class));
                } else if (entry.getKey().startsWith("CheckmeECG")) {
                    readings.add(new Gson().fromJson(obj, DeviceDataEcgResponse.class));
                } else if (entry.getKey().startsWith("CheckmeSPO2")) {
                    readings.add(new Gson().fromJson(obj, SpO2Reading.class));
                } else if (entry.getKey().startsWith("CheckmeTEMP")) {
                    readings.add(new Gson().fromJson(obj, PttReading.class));
                }
            }
        }
        // Grouping happens here, so every caller gets readings already averaged per period.
        return groupByDuration(readings);
    }

    /**
     * Re-parses every entry from readingData instead of reusing deviceReadings, because
     * groupByDuration sums into and overwrites the reading objects and regrouping them would
     * compound the averages.
     */
    private void onDurationChanged() {
        JsonObject object = new JsonParser().parse(new Gson().toJson(readingData)).getAsJsonObject();

        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            ArrayList<DeviceReading> readings = parseEntryReadings(entry);
            String title = entry.getKey();
            String buf = title.replaceAll(" ", "");
            // Stored under the space-stripped key, the form refreshChart looks up.
            deviceReadings.put(buf, readings);
        }
        // The chart is redrawn for the currently selected tab with the new grouping.
        refreshChart();
    }

    /**
     * Averages the readings that fall into the same day, week or month, as chosen in the spinner.
     */
    private ArrayList<DeviceReading> groupByDuration(ArrayList<DeviceReading> readings) {
        // The spinner texts "Monthly", "Weekly" and "Daily" pick a date pattern that becomes the
        // period key.
        String pattern = "";
        // The cast needs the spinner's adapter to be set, which setupDeviceTabs does first.
        String categoryString = (String) spnReportDuration.getSelectedItem();
        if (categoryString.equals("Monthly")) {
            pattern = "MMM-yyyy";
        } else if (categoryString.equals("Weekly")) {
            pattern = "w-yyyy";
        } else if (categoryString.equals("Daily")) {
            pattern = "dd-MMM-yyyy";
        }

        // Any other selection returns the readings ungrouped, so each reading becomes its own bar.
        if (TextUtils.isEmpty(pattern)) {
            return readings;
        }

        // settings keeps the first reading seen for each period as the accumulator of sums, and
        // countMaps keeps how many readings fell into that period.
        HashMap<String, DeviceReading> settings = new HashMap<>();
        HashMap<String, Integer> countMaps = new HashMap<>();
        // US symbols give a dot decimal separator whatever the device locale, so the averages can
        // be parsed back as floats when the chart is built.
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (DeviceReading reading : readings) {

            // Readings in the same period share a key; the weekly key comes from periodKey.
            String formattedDate = periodKey(pattern, reading);

            // Example: two blood pressure readings of the same day with systolic 120 and 130 sum
            // to 250 in the first reading, and the count becomes 2.
            if (settings.containsKey(formattedDate)) {
                DeviceReading existingReading = settings.get(formattedDate);
                // Each branch needs both readings to be the same class, which holds because one
                // call only sees readings from one JSON entry.
                if (reading instanceof BloodPressureReading && existingReading instanceof BloodPressureReading) {
                    BloodPressureReading existingBPReading = (BloodPressureReading) existingReading;
                    BloodPressureReading buffReading = (BloodPressureReading) reading;
                    // Values that AppUtils.isDigitsOnly rejects count as 0 in the sum.
                    int sysReading = parseIntOrZero(buffReading.getSys());
                    int diaReading = parseIntOrZero(buffReading.getDia());
                    int pulseReading = parseIntOrZero(buffReading.getPulse());
                    int ihbIndicatorReading = parseIntOrZero(buffReading.getIhbIndicator());

                    int sysExistingReading = parseIntOrZero(existingBPReading.getSys());
                    int diaExistingReading = parseIntOrZero(existingBPReading.getDia());
                    int pulseExistingReading = parseIntOrZero(existingBPReading.getPulse());
                    int ihbIndicatorExistingReading = parseIntOrZero(existingBPReading.getIhbIndicator());
                    // Sums are written back into the first reading as strings, so that object now
                    // holds totals rather than one measurement.
                    existingBPReading.setSys(String.valueOf(sysReading + sysExistingReading));
                    existingBPReading.setDia(String.valueOf(diaReading + diaExistingReading));
                    existingBPReading.setPulse(String.valueOf(pulseReading + pulseExistingReading));
                    existingBPReading.setIhbIndicator(String.valueOf(ihbIndicatorExistingReading + ihbIndicatorReading));
                    settings.put(formattedDate, existingBPReading);

                    //Count Map
                    Integer countValue = countMaps.get(formattedDate);
                    // The count is already 1 from the first reading of the period, so this step
                    // raises it to 2 and beyond.
                    if (countValue == null) {
                        countValue = 1;
                    } else {
                        countValue = countValue + 1;
                    }
                    countMaps.put(formattedDate, countValue);

                } else if (reading instanceof BloodGlucoseReading && existingReading instanceof BloodGlucoseReading) {
                    BloodGlucoseReading existingBGReading = (BloodGlucoseReading) existingReading;
                    BloodGlucoseReading buffReading = (BloodGlucoseReading) reading;
                    int ibHBReading = parseIntOrZero(buffReading.getHighBlood());
                    int ibLBReading = parseIntOrZero(buffReading.getLowBlood());
                    int indicatorReading = parseIntOrZero(buffReading.getIndicator());

                    int ibHBExistingReading = parseIntOrZero(existingBGReading.getHighBlood());
                    int ibLBExistingReading = parseIntOrZero(existingBGReading.getLowBlood());
                    int indicatorExistingReading = parseIntOrZero(existingBGReading.getIndicator());
                    existingBGReading.setHighBlood(String.valueOf(ibHBReading + ibHBExistingReading));
                    existingBGReading.setLowBlood(String.valueOf(ibLBReading + ibLBExistingReading));
                    existingBGReading.setIndicator(String.valueOf(indicatorReading + indicatorExistingReading));
                    settings.put(formattedDate, existingBGReading);

                    //Count Map
                    Integer countValue = countMaps.get(formattedDate);
                    if (countValue == null) {
                        countValue = 1;
                    } else {
                        countValue = countValue + 1;
                    }
                    countMaps.put(formattedDate, countValue);
                } else if (reading instanceof BodyCompositionReading && existingReading instanceof BodyCompositionReading) {
                    BodyCompositionReading existingBCReading = (BodyCompositionReading) existingReading;
                    BodyCompositionReading buffReading = (BodyCompositionReading) reading;
                    // Body composition values are parsed as doubles and cut to whole numbers
                    // before summing, for example 72.6 kg adds 72; unparsable values add 0.
                    int weightReading = 0;
                    try {
                        weightReading = (int) Double.parseDouble(buffReading.getBmiWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int indicatorReading = 0;
                    try {
                        indicatorReading = (int) Double.parseDouble(buffReading.getBmi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int weightExistingReading = 0;
                    try {
                        weightExistingReading = (int) Double.parseDouble(existingBCReading.getBmiWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int bmiExistingReading = 0;
                    try {
                        bmiExistingReading = (int) Double.parseDouble(existingBCReading.getBmi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    existingBCReading.setBmiWeight(String.valueOf(weightExistingReading + weightReading));
                    existingBCReading.setBmi(String.valueOf(indicatorReading + bmiExistingReading));
                    settings.put(formattedDate, existingBCReading);

                    //Count Map
                    Integer countValue = countMaps.get(formattedDate);
                    if (countValue == null) {
                        countValue = 1;
                    } else {
                        countValue = countValue + 1;
                    }
                    countMaps.put(formattedDate, countValue);
                } else if (reading instanceof SpO2Reading && existingReading instanceof SpO2Reading) {
                    SpO2Reading existingSpo2Reading = (SpO2Reading) existingReading;
                    SpO2Reading buffReading = (SpO2Reading) reading;

                    // Oximeter values stay floats, so fractional values survive the sum; each
                    // unparsable value adds 0.
                    float spo2Reading = 0f;
                    try {
                        spo2Reading = (float) Double.parseDouble(buffReading.getSpo2Value());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float prReading = 0f;
                    try {
                        prReading = (float) Double.parseDouble(buffReading.getPr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float piReading = 0f;
                    try {
                        piReading = (float) Double.parseDouble(buffReading.getPi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    float spo2ExistingReading = 0f;
                    try {
                        spo2ExistingReading = (float) Double.parseDouble(existingSpo2Reading.getSpo2Value());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float prExistingReading = 0f;
                    try {
                        prExistingReading = (float) Double.parseDouble(existingSpo2Reading.getPr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    float piExistingReading = 0f;
                    try {
                        piExistingReading = (float) Double.parseDouble(existingSpo2Reading.getPi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Totals replace the first reading's values as strings.
                    existingSpo2Reading.setSpo2Value(String.valueOf(spo2ExistingReading + spo2Reading));
                    existingSpo2Reading.setPr(String.valueOf(prExistingReading + prReading));
                    existingSpo2Reading.setPi(String.valueOf(piExistingReading + piReading));

                    settings.put(formattedDate, existingSpo2Reading);

                    //Count Map
                    Integer countValue = countMaps.get(formattedDate);
                    if (countValue == null) {
                        countValue = 1;
                    } else {
                        countValue = countValue + 1;
                    }
                    countMaps.put(formattedDate, countValue);
                } else if (reading instanceof PttReading && existingReading instanceof PttReading) {
                    PttReading existingTempReading = (PttReading) existingReading;
                    PttReading buffReading = (PttReading) reading;

                    float pttExistingReading = 0f;
                    try {
                        pttExistingReading = (float) Double.parseDouble(existingTempReading.getPttValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    float pttReading = 0f;
                    try {
                        pttReading = (float) Double.parseDouble(buffReading.getPttValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Temperature values are summed the same way, with unparsable ones counted as
                    // 0.
                    existingTempReading.setPttValue(String.valueOf(pttExistingReading + pttReading));

                    settings.put(formattedDate, existingTempReading);

                    //Count Map
                    Integer countValue = countMaps.get(formattedDate);
                    if (countValue == null) {
                        countValue = 1;
                    } else {
                        countValue = countValue + 1;
                    }
                    countMaps.put(formattedDate, countValue);
                }
            } else {
                // The first reading of a period becomes the accumulator and starts the count at 1.
                settings.put(formattedDate, reading);

                //Count Map
                Integer countValue = countMaps.get(formattedDate);
                if (countValue == null) {
                    countValue = 1;
                } else {
                    countValue = countValue + 1;
                }
                countMaps.put(formattedDate, countValue);
            }
        }

        //Avg Calculation
        for (DeviceReading reading : settings.values()) {
            // Recomputing the key from the stored reading gives its period again, since that
            // reading is the first one seen for the period.
            String formattedDate = periodKey(pattern, reading);
            if (reading instanceof BloodPressureReading) {
                if (countMaps.containsKey(formattedDate)) {
                    Integer count = countMaps.get(formattedDate);
                    BloodPressureReading buffReading = (BloodPressureReading) reading;
                    int sysReading = parseIntOrZero(buffReading.getSys());
                    int diaReading = parseIntOrZero(buffReading.getDia());
                    int pulseReading = parseIntOrZero(buffReading.getPulse());
                    int ihbIndicatorReading = parseIntOrZero(buffReading.getIhbIndicator());
                    // Totals are divided by the count and formatted to two places; the 250 and 2
                    // of the earlier example give "125.00".
                    buffReading.setSys(format.format((float) sysReading / count));
                    buffReading.setDia(format.format((float) diaReading / count));
                    buffReading.setPulse(format.format((float) pulseReading / count));
                    // The indicator uses integer division, so a total of 1 over 2 readings gives
                    // "0".
                    buffReading.setIhbIndicator(String.valueOf(ihbIndicatorReading / count));
                    settings.put(formattedDate, buffReading);
                }
            } else if (reading instanceof BloodGlucoseReading) {
                if (countMaps.containsKey(formattedDate)) {
                    Integer count = countMaps.get(formattedDate);
                    BloodGlucoseReading buffReading = (BloodGlucoseReading) reading;
                    int ibHBReading = parseIntOrZero(buffReading.getHighBlood());
                    int ibLBReading = parseIntOrZero(buffReading.getLowBlood());
                    int indicatorReading = parseIntOrZero(buffReading.getIndicator());
                    buffReading.setHighBlood(format.format((float) ibHBReading / count));
                    buffReading.setLowBlood(format.format((float) ibLBReading / count));
                    buffReading.setIndicator(String.valueOf(indicatorReading / count));
                    settings.put(formattedDate, buffReading);
                }
            } else if (reading instanceof BodyCompositionReading) {
                if (countMaps.containsKey(formattedDate)) {
                    Integer count = countMaps.get(formattedDate);
                    BodyCompositionReading buffReading = (BodyCompositionReading) reading;
                    int weightReading = 0;
                    try {
                        weightReading = (int) Double.parseDouble(buffReading.getBmiWeight());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int indicatorReading = 0;
                    try {
                        indicatorReading = (int) Double.parseDouble(buffReading.getBmi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Weight and the value from getBmi are averaged to two decimals.
                    buffReading.setBmiWeight(format.format((float) weightReading / count));
                    buffReading.setBmi(format.format((float) indicatorReading / count));
                    settings.put(formattedDate, buffReading);
                }
            } else if (reading instanceof SpO2Reading) {
                if (countMaps.containsKey(formattedDate)) {
                    Integer count = countMaps.get(formattedDate);
                    SpO2Reading buffReading = (SpO2Reading) reading;

                    float spo2Reading = 0f;
                    try {
                        spo2Reading = (float) Double.parseDouble(buffReading.getSpo2Value());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float prReading = 0f;
                    try {
                        prReading = (float) Double.parseDouble(buffReading.getPr());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    float piReading = 0f;
                    try {
                        piReading = (float) Double.parseDouble(buffReading.getPi());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Oximeter averages are formatted the same way as float division results.
                    buffReading.setSpo2Value(format.format(spo2Reading / count));
                    buffReading.setPr(format.format(prReading / count));
                    buffReading.setPi(format.format(piReading / count));
                    settings.put(formattedDate, buffReading);

                }
            } else if (reading instanceof PttReading) {
                if (countMaps.containsKey(formattedDate)) {
                    Integer count = countMaps.get(formattedDate);
                    PttReading buffReading = (PttReading) reading;

                    float pttReading = 0f;
                    try {
                        pttReading = (float) Double.parseDouble(buffReading.getPttValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buffReading.setPttValue(format.format(pttReading / count));
                    settings.put(formattedDate, buffReading);
                }
            }
        }
        // HashMap values come in no set order, which is why refreshChart sorts them by timestamp
        // before drawing.
        return new ArrayList<>(settings.values());
    }

    /**
     * Returns 0 for anything AppUtils.isDigitsOnly rejects, so a bad value adds nothing to a sum.
     */
    private int parseIntOrZero(String value) {
        return AppUtils.isDigitsOnly(value) ? Integer.parseInt(value) : 0;
    }

    /**
     * Builds the period key. For the weekly pattern the year is the one the week belongs to, so a
     * week spanning New Year keeps a single key.
     */
    private String periodKey(String pattern, DeviceReading reading) {
        String key = DateUtils.formatDate(pattern, reading.getTimestamp());
        // Monthly and daily patterns are used directly as the key.
        if (!pattern.equals("w-yyyy")) {
            return key;
        }
        // The week number is joined to the week-based year from DateUtils.weekYear instead of the
        // calendar year.
        return DateUtils.formatDate("w", reading.getTimestamp()) + "-" + DateUtils.weekYear(reading.getTimestamp());
    }

    /**
     * Adds one tab per device key, titled from the cached device info, then shows either the ECG
     * list or the bar chart for the tab that is selected.
     */
    private void populateTabs() {
        for (String key : deviceKeys) {
            // All keys containing "Checkme" share one cache entry under "Checkme".
            String newKey = key.contains("Checkme") ? "Checkme" : key;
            DeviceInfo deviceInfo = ApiDeviceCache.getInstance().getResponse(newKey);
            String title = "";
            // Without cached device info, or with an empty device name, the tab gets an empty
            // title.
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceName())) {
                // When no tab carries the device name yet, Checkme keys get their fixed string
                // titles and the three other listed keys get the device name.
                if (!hasTabFor(deviceInfo.getDeviceName())) {
                    if (key.contains("Checkme")) {
                        if (key.equalsIgnoreCase("CheckmeECG")) {
                            title = getString(R.string.str_ecg);
                        } else if (key.equalsIgnoreCase("CheckmeSPO2")) {
                            title = getString(R.string.str_spo);
                        } else if (key.equalsIgnoreCase("CheckmeTEMP")) {
                            title = getString(R.string.str_temperature);
                        }
                    } else if (key.equalsIgnoreCase("1144B")) {
                        title = deviceInfo.getDeviceName();
                    } else if (key.equalsIgnoreCase("HL568HCBLE")) {
                        title = deviceInfo.getDeviceName();
                    } else if (key.equalsIgnoreCase("HL158HCBLE")) {
                        title = deviceInfo.getDeviceName();
                    }
                } else {
                    // When a tab already carries the device name, only the Checkme keys still get
                    // titles; other keys get an empty title.
                    if (key.equalsIgnoreCase("CheckmeECG")) {
                        title = getString(R.string.str_ecg);
                    } else if (key.equalsIgnoreCase("CheckmeSPO2")) {
                        title = getString(R.string.str_spo);
                    } else if (key.equalsIgnoreCase("CheckmeTEMP")) {
                        title = getString(R.string.str_temperature);
                    }

                }

            }

            // A tab is added for every key, even with an empty title, so tab positions stay
            // aligned with deviceKeys.
            tabLayoutDevice.addTab(tabLayoutDevice.newTab()
                    .setText(title));
        }
        // TabLayout selects the first tab added, and the selection listener is added later, so the
        // first view is chosen here by that tab's title.
        if (tabLayoutDevice.getTabAt(tabLayoutDevice.getSelectedTabPosition()).getText().equals(getString(R.string.str_ecg))) {
            llParentData.setVisibility(View.GONE);
            rvECGReading.setVisibility(View.VISIBLE);
            llLegendsECG.setVisibility(View.VISIBLE);
            ecgAdapter.setReadings(ecgReadings);
        } else {
            llParentData.setVisibility(View.VISIBLE);
            rvECGReading.setVisibility(View.GONE);
            llLegendsECG.setVisibility(View.GONE);
            refreshChart();
        }
    }

    /**
     * This method checks if we have already added the tab with title.
     *
     * @param title Title of the tab
     * @return returns true if we have already added the tab with the title.
     */
    private boolean hasTabFor(String title) {
        // Compares tab titles by exact text; tabs with empty titles never match.
        if (tabLayoutDevice != null) {
            for (int i = 0; i < tabLayoutDevice.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayoutDevice.getTabAt(i);
                if (tab != null && !TextUtils.isEmpty(tab.getText()) && tab.getText().equals(title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This method returns the currently selected device key from tab.
     *
     * @return key of the device.
     */
    private String selectedDeviceKey() {
        // Returns null when there are no tabs yet, which makes refreshChart show the no-data view.
        if (tabLayoutDevice == null || tabLayoutDevice.getTabCount() == 0 || deviceKeys == null) {
            return null;
        }
        // Relies on one tab per entry of deviceKeys, added in the same order.
        return deviceKeys.get(tabLayoutDevice.getSelectedTabPosition());
    }

    /**
     * Rebuilds chartEntries from the selected key's readings, sorted by time, one BarChartData per
     * reading, then shows the chart or the no-data view.
     */
    private void refreshChart() {
        // The chart and the shared entry list are cleared first so the previous tab's bars do not
        // remain.
        mBarChart.clear();

        chartEntries.clear();

        String selectedKey = selectedDeviceKey();

        if (TextUtils.isEmpty(selectedKey)) {
            updateChartVisibility();
            return;
        }
        // Looks up the space-stripped key, the form onDurationChanged stores.
        ArrayList<DeviceReading> reading = deviceReadings.get(selectedKey);
        if (reading != null && reading.size() > 0) {
            // Sorting happens in place, so the stored list is reordered oldest first and bar x
            // values follow time.
            Collections.sort(reading, readingComparator);
        } else {
            updateChartVisibility();
            return;
        }

        if (reading != null) {
            for (int i = 0; i < reading.size(); i++) {
                DeviceReading deviceReading = reading.get(i);
                // Each reading becomes one BarChartData with x equal to its sorted index, so
                // chartEntries position i matches the bar at x = i used by the axis formatter.
                if (deviceReading instanceof BloodPressureReading) {
                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    BarEntry bpLowEntry;
                    BarEntry bpHighEntry;
                    BloodPressureReading bloodPressureReading = (BloodPressureReading) deviceReading;
                    ModelBloodPressureData modelBloodPressureData = new ModelBloodPressureData(bloodPressureReading);
                    // Both pressure bars share x = i and the same model object, so the marker can
                    // recover the reading from either bar.
                    bpHighEntry = new BarEntry(i, Float.parseFloat(modelBloodPressureData.getSystolic()));
                    bpLowEntry = new BarEntry(i, Float.parseFloat(modelBloodPressureData.getDiastolic()));
                    bpHighEntry.setData(modelBloodPressureData);
                    bpLowEntry.setData(modelBloodPressureData);
                    // The circle icon goes on the larger value, for example on the 120 bar for a
                    // reading of 120 over 80.
                    if (Float.parseFloat(modelBloodPressureData.getSystolic()) > Float.parseFloat(modelBloodPressureData.getDiastolic())) {
                        bpHighEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    } else {
                        bpLowEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    }
                    barEntries.add(bpHighEntry);
                    barEntries.add(bpLowEntry);
                    // The blood pressure entry list is high then low, which applyBarColors relies
                    // on for its even and odd index rule.
                    BarChartData barChartData = new BarChartData(barEntries, modelBloodPressureData.getMeasuredAt(), modelBloodPressureData, "BPM");
                    chartEntries.add(barChartData);
                } else if (deviceReading instanceof BloodGlucoseReading) {

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    BloodGlucoseReading bloodGlucoseReading = (BloodGlucoseReading) deviceReading;
                    ModelBloodGlucoseData modelBloodGlucoseData = new ModelBloodGlucoseData(bloodGlucoseReading);
                    BarEntry bloodGlucoseHighEntry = new BarEntry(i, Float.parseFloat(modelBloodGlucoseData.getHigh()));
                    BarEntry bloodGlucoseLowEntry = new BarEntry(i, Float.parseFloat(modelBloodGlucoseData.getLow()));
                    bloodGlucoseHighEntry.setData(modelBloodGlucoseData);
                    bloodGlucoseLowEntry.setData(modelBloodGlucoseData);
                    // Glucose readings also give two bars, with the circle on the larger of the
                    // high and low values.
                    if (Float.parseFloat(modelBloodGlucoseData.getHigh()) > Float.parseFloat(modelBloodGlucoseData.getLow())) {
                        bloodGlucoseHighEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    } else {
                        bloodGlucoseLowEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    }
                    barEntries.add(bloodGlucoseHighEntry);
                    barEntries.add(bloodGlucoseLowEntry);
                    BarChartData barChartData = new BarChartData(barEntries, modelBloodGlucoseData.getMeasuredAt(), modelBloodGlucoseData, "BGM");
                    chartEntries.add(barChartData);
                } else if (deviceReading instanceof BodyCompositionReading) {

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    BodyCompositionReading bodyCompositionReading = (BodyCompositionReading) deviceReading;
                    ModelBmiData modelBodyCompositionData = new ModelBmiData(bodyCompositionReading);
                    // Body composition gives one bar from the model's getValue.
                    BarEntry bloodBodyCompositionEntry = new BarEntry(i, Float.parseFloat(modelBodyCompositionData.getValue()));
                    bloodBodyCompositionEntry.setData(modelBodyCompositionData);
                    bloodBodyCompositionEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                    barEntries.add(bloodBodyCompositionEntry);
                    BarChartData barChartData = new BarChartData(barEntries, modelBodyCompositionData.getMeasuredAt(), modelBodyCompositionData, "BMI");
                    chartEntries.add(barChartData);
                } else if (deviceReading instanceof SpO2Reading) {

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    SpO2Reading spo2Reading = (SpO2Reading) deviceReading;
                    ModelSPO2Data modelSPO2Data = new ModelSPO2Data(spo2Reading);

                    // A reading without a device value still gets a zero-height bar, so its slot
                    // and date label stay in place.
                    if (modelSPO2Data.getDevice() != null) {
                        BarEntry spo2Entry = new BarEntry(i, Float.parseFloat(modelSPO2Data.getDevice()));
                        spo2Entry.setData(modelSPO2Data);
                        spo2Entry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                        barEntries.add(spo2Entry);
                        BarChartData barChartData = new BarChartData(barEntries, modelSPO2Data.getMeasuredAt(), modelSPO2Data, "SPO2");
                        chartEntries.add(barChartData);
                    } else {

                        // Same zero bar as above, keeping the index aligned with chartEntries.
                        BarEntry spo2Entry = new BarEntry(i, Float.parseFloat("0"));
                        spo2Entry.setData(modelSPO2Data);
                        spo2Entry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                        barEntries.add(spo2Entry);
                        BarChartData barChartData = new BarChartData(barEntries, modelSPO2Data.getMeasuredAt(), modelSPO2Data, "SPO2");
                        chartEntries.add(barChartData);
                    }
                } else if (deviceReading instanceof PttReading) {

                    ArrayList<BarEntry> barEntries = new ArrayList<>();
                    PttReading pttReading = (PttReading) deviceReading;
                    ModelTemperatureData modelTemperatureData = new ModelTemperatureData(pttReading);

                    if (modelTemperatureData.getDevice() != null) {
                        BarEntry pttEntry = new BarEntry(i, Float.parseFloat(modelTemperatureData.getDevice()));
                        pttEntry.setData(modelTemperatureData);
                        pttEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                        barEntries.add(pttEntry);
                        BarChartData barChartData = new BarChartData(barEntries, modelTemperatureData.getMeasuredAt(), modelTemperatureData, "TEMP");
                        chartEntries.add(barChartData);
                    } else {

                        BarEntry pttEntry = new BarEntry(i, Float.parseFloat("0"));
                        pttEntry.setData(modelTemperatureData);
                        pttEntry.setIcon(ContextCompat.getDrawable(this, R.drawable.drawable_circle));
                        barEntries.add(pttEntry);
                        BarChartData barChartData = new BarChartData(barEntries, modelTemperatureData.getMeasuredAt(), modelTemperatureData, "TEMP");
                        chartEntries.add(barChartData);
                    }
                }
            }
            // Visibility is decided before the chart is configured and filled.
            updateChartVisibility();
            configureBarChart();
        } else {
            updateChartVisibility();
        }
    }

    /**
     * An empty entry list hides the chart container and shows the no-content layout; any entry
     * shows the chart.
     */
    private void updateChartVisibility() {
        if (chartEntries.size() == 0) {
            llContent.setVisibility(View.GONE);
            llNoContent.setVisibility(View.VISIBLE);
            mBarChart.clear();
        } else {
            llContent.setVisibility(View.VISIBLE);
            llNoContent.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up axes, labels, the tap marker and colours for the bar chart, using the selected
     * device key for units and the spinner selection for date formats.
     */
    private void configureBarChart() {
        Description description = new Description();
        description.setText("");
        mBarChart.setNoDataTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        mBarChart.setDescription(description);
        mBarChart.setBorderWidth(1f);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setScaleEnabled(true);
        YAxis axisLeft = mBarChart.getAxisLeft();
        axisLeft.setGridColor(ContextCompat.getColor(this, R.color.colorGray400));
        axisLeft.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        // A colour of 0 is fully transparent, hiding the axis line while keeping the grid.
        axisLeft.setAxisLineColor(0);
        // The y axis starts at zero so bar heights compare directly.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setGranularity(1f);
        // Picks the unit by substrings of the selected key; glucose values are shown in mmol/L
        // with mg/dL in brackets.
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String selectedKey = selectedDeviceKey();
                if (!TextUtils.isEmpty(selectedKey) && selectedKey.contains("HL568HC") || selectedKey.contains("SFBGBLE")) {
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    // Example: 126 mg/dL divided by 18 gives "7.0 mmol/L\n (126 mg/dL)".
                    return decimalFormat.format(value / 18.0F) + " mmol/L\n (" + String.valueOf((int) value) + " mg/dL)";
                } else if (!TextUtils.isEmpty(selectedKey) && selectedKey.contains("HL158HC") || selectedKey.contains("SFBPBLE")) {
                    return String.valueOf((int) value) + " mmHg";
                } else if (!TextUtils.isEmpty(selectedKey) && selectedKey.contains("1144B")) {
                    return String.valueOf((int) value) + " kg";
                } else if (!TextUtils.isEmpty(selectedKey) && selectedKey.contains("CheckmeSPO2")) {
                    return String.valueOf(value) + " %";
                } else if (!TextUtils.isEmpty(selectedKey) && selectedKey.contains("CheckmeTEMP")) {
                    return String.valueOf(value) + " \u00b0C";
                } else {
                    return String.valueOf((int) value);
                }
            }
        });
        mBarChart.getAxisRight().setEnabled(false);
        mBarChart.getLegend().setEnabled(false);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(-45);
        // Labels each bar with the timestamp of the chartEntries item at its x index, in the
        // format of the chosen period.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The bar x is the reading index from refreshChart, so truncating the axis value
                // gives the chartEntries position.
                int index = (int) value;
                Log.e(tag, "getFormattedValue() called with: index = [" + index + "]");
                // Axis positions outside the entry list get an empty label.
                if (chartEntries != null && chartEntries.size() > index && index >= 0) {
                    BarChartData barChartData = chartEntries.get(index);
                    // Ungrouped readings show date and time; the three grouping choices replace
                    // this with a period format.
                    String newFormat = "dd-MMM-yy\nhh:mm a";
                    String categoryString = (String) spnReportDuration.getSelectedItem();
                    if (categoryString.equals("Monthly")) {
                        newFormat = "MMM-yyyy";
                    } else if (categoryString.equals("Weekly")) {
                        newFormat = "'Week' w\nyyyy";
                    } else if (categoryString.equals("Daily")) {
                        newFormat = "dd-MMM-yyyy";
                    }
                    String formattedValue = DateUtils.formatDate(newFormat, barChartData.getTimestamp());
                    return formattedValue;
                }
                return "";
            }
        });
        // Transparent colour hides the x axis line as on the y axis.
        xAxis.setAxisLineColor(0);
        xAxis.setGranularity(1f);
        // Colours and data are set inside applyBarColors, before fitting and zooming.
        applyBarColors();
        mBarChart.setFitBars(true);
        mBarChart.fitScreen();
        // At most five x units are visible at a time, so longer histories scroll.
        mBarChart.setVisibleXRangeMaximum(5f);
        mBarChart.setGridBackgroundColor(android.graphics.Color.parseColor("#88FFFFFF"));
        mBarChart.animateY(500, Easing.EasingOption.EaseInOutBack);

        // The marker reads the tapped bar's model and writes a text for its reading type.
        ChartMarkerView mv = new ChartMarkerView(this, new ChartMarkerView.MarkerSelectionListener() {
            @Override
            public void onMarkerRefresh(ChartMarkerView markerView, Entry e, Highlight highlight) {

                // Returns early when the chart has no data set or no entry at the tapped x.
                if (mBarChart == null || mBarChart.getBarData() == null ||
                        mBarChart.getBarData().getDataSetByIndex(0) == null || mBarChart.getBarData().getDataSetByIndex(0).getEntriesForXValue(e.getX()).size() <= 0) {
                    return;
                }
                String newFormat = "dd-MMM-yy\nhh:mm a";
                String categoryString = (String) spnReportDuration.getSelectedItem();
                if (categoryString.equals("Monthly")) {
                    newFormat = "MMM-yyyy";
                } else if (categoryString.equals("Weekly")) {
                    newFormat = "'Week' w\nyyyy";
                } else if (categoryString.equals("Daily")) {
                    newFormat = "dd-MMM-yyyy";
                }
                // Line breaks in the date format become spaces so the marker date stays on one
                // line.
                newFormat = newFormat.replace("\n", " ");
                // The first entry at that x is enough, because all bars of one reading carry the
                // same model.
                Object data = mBarChart.getBarData().getDataSetByIndex(0).getEntriesForXValue(e.getX()).get(0).getData();
                if (data instanceof ModelBloodPressureData) {
                    ModelBloodPressureData modelBloodPressureData = (ModelBloodPressureData) data;
                    markerView.getValueView().setText("SYS: " + modelBloodPressureData.getSystolic() + " mmHg DIA: " + modelBloodPressureData.getDiastolic() + " mmHg" +
                            "\nPUL: " + modelBloodPressureData.getPulse() + " per min.\n" + DateUtils.formatDate(newFormat, modelBloodPressureData.getMeasuredAt()));
                } else if (data instanceof ModelBloodGlucoseData) {
                    ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) data;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    // Example: 126 mg/dL gives 126 / 18 = 7.0 mmol/L; a value
                    // AppUtils.isDecimalNumber rejects shows 0.
                    float avgReading = (AppUtils.isDecimalNumber(modelBloodGlucoseData.getHigh())) ? Float.parseFloat(modelBloodGlucoseData.getHigh()) / 18f : 0;
                    markerView.getValueView().setText(decimalFormat.format(avgReading) + " mmol/L (" + modelBloodGlucoseData.getHigh() + " mg/dL)" + "\n" + modelBloodGlucoseData.getMealLabel() + "\n"
                            + DateUtils.formatDate(newFormat, modelBloodGlucoseData.getMeasuredAt()));

                } else if (data instanceof ModelBmiData) {
                    ModelBmiData modelBodyCompositionData = (ModelBmiData) data;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    // Each value defaults to 0 when missing or when AppUtils.isDecimalNumber
                    // rejects it.
                    float bmiReading = modelBodyCompositionData.getName() != null && AppUtils.isDecimalNumber(modelBodyCompositionData.getName()) ?
                            Float.parseFloat(modelBodyCompositionData.getName()) : 0;
                    float boneReading = modelBodyCompositionData.getStatus() != null && AppUtils.isDecimalNumber(modelBodyCompositionData.getStatus()) ?
                            Float.parseFloat(modelBodyCompositionData.getStatus()) : 0;
                    float waterReading = modelBodyCompositionData.getCategory() != null && AppUtils.isDecimalNumber(modelBodyCompositionData.getCategory()) ?
                            Float.parseFloat(modelBodyCompositionData.getCategory()) : 0;
                    float muscleReading = modelBodyCompositionData.getNote() != null && AppUtils.isDecimalNumber(modelBodyCompositionData.getNote()) ?
                            Float.parseFloat(modelBodyCompositionData.getNote()) : 0;
                    float fatReading = modelBodyCompositionData.getReference() != null && AppUtils.isDecimalNumber(modelBodyCompositionData.getReference()) ?
                            Float.parseFloat(modelBodyCompositionData.getReference()) : 0;
                    // The full breakdown shows only when bone, water, muscle and fat are all above
                    // 0; otherwise BMI and weight with the date, or empty text when there is no
                    // value.
                    markerView.getValueView().setText(boneReading > 0 && waterReading > 0 && muscleReading > 0 && fatReading > 0 ? (getString(R.string.str_low_l_label_5) + " : " + decimalFormat.format(bmiReading) + getString(R.string.weight) +
                            " " + " : " + decimalFormat.format(Float.parseFloat(modelBodyCompositionData.getValue())) + " kg \n" + getString(R.string.bone) + " : " + decimalFormat.format(boneReading) + " " + getString(R.string.muscle) +
                            ": " + decimalFormat.format(muscleReading) + "% " + "\n" + getString(R.string.water) + ": " + decimalFormat.format(waterReading) + "% " + getString(R.string.fat) + " : "
                            + decimalFormat.format(fatReading) + "%") : modelBodyCompositionData.getValue() != null ? getString(R.string.str_low_l_label_5) + " : " + decimalFormat.format(bmiReading) + "\n" + getString(R.string.weight) + " " + " : " + decimalFormat.format(Float.parseFloat(modelBodyCompositionData.getValue())) + " kg \n"
                            + DateUtils.formatDate(newFormat, modelBodyCompositionData.getMeasuredAt()) : "");

                } else if (data instanceof ModelSPO2Data) {
                    ModelSPO2Data modelSPO2Data = (ModelSPO2Data) data;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    float spo2Reading = modelSPO2Data.getDevice() != null && AppUtils.isDecimalNumber(modelSPO2Data.getDevice()) ?
                            Float.parseFloat(modelSPO2Data.getDevice()) : 0;
                    float prReading = modelSPO2Data.getSource() != null && AppUtils.isDecimalNumber(modelSPO2Data.getSource()) ?
                            Float.parseFloat(modelSPO2Data.getSource()) : 0;
                    float piReading = modelSPO2Data.getNote() != null && AppUtils.isDecimalNumber(modelSPO2Data.getNote()) ?
                            Float.parseFloat(modelSPO2Data.getNote()) : 0;
                    // Marker text appears only for a value above 0, so the zero bars of readings
                    // without a value show nothing.
                    markerView.getValueView().setText(spo2Reading > 0 ? (getString(R.string.str_spo2_label_1) + " : " + spo2Reading + getResources().getString(R.string.pr) + " " + " : " + prReading + "/min \n"
                            + getResources().getString(R.string.str_pi_label_1) + " : " + decimalFormat.format(piReading) + " \n" + DateUtils.formatDate(newFormat, modelSPO2Data.getMeasuredAt())) : "");

                } else if (data instanceof ModelTemperatureData) {
                    ModelTemperatureData modelTemperatureData = (ModelTemperatureData) data;
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    float pttReading = modelTemperatureData.getDevice() != null && AppUtils.isDecimalNumber(modelTemperatureData.getDevice()) ?
                            Float.parseFloat(modelTemperatureData.getDevice()) : 0;
                    // Temperature text likewise appears only above 0.
                    markerView.getValueView().setText(pttReading > 0 ?
                            (pttReading + "\u00b0C \n" + DateUtils.formatDate(newFormat, modelTemperatureData.getMeasuredAt())) : "");
                }
            }
        });
        // The marker is attached to the chart before it is redrawn.
        mv.setChartView(mBarChart);
        mBarChart.setMarker(mv);
        mBarChart.invalidate();
        // Zooming out is posted so it runs after the chart has processed the new data.
        mBarChart.post(new Runnable() {
            @Override
            public void run() {
                mBarChart.zoomOut();
            }
        });
    }

    /**
     * Flattens all bar entries into one data set and gives each entry a colour from threshold
     * ranges for the selected device type.
     */
    private void applyBarColors() {
        if (chartEntries == null || chartEntries.size() == 0) {
            return;
        }
        // An empty array leaves the data set on the library's default colour.
        int[] colors = {};
        // Entries are flattened in chartEntries order, which keeps each reading's pair of pressure
        // bars together.
        ArrayList<BarEntry> newLargerList = new ArrayList<>();
        for (BarChartData entry : chartEntries) {
            newLargerList.addAll(entry.getEntries());
        }

        String selectedKey = selectedDeviceKey();
        // Without a selected key no colours are computed.
        if (newLargerList.size() > 0 && !TextUtils.isEmpty(selectedKey)) {
            colors = new int[newLargerList.size()];
            for (int i = 0; i < newLargerList.size(); i++) {
                BarEntry entry = newLargerList.get(i);
                if (selectedKey.contains("HL158HC") || selectedKey.contains("SFBPBLE")) {
                    // Even entries are systolic, odd entries diastolic
                    if (i % 2 == 0) {
                        // Systolic example: 135 falls in the 130 to 140 band and gets the dark
                        // attention colour.
                        if (entry.getY() < 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionDark);
                        } else if (entry.getY() >= 90 && entry.getY() < 130) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalDark);
                        } else if (entry.getY() >= 130 && entry.getY() < 140) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionDark);
                        } else if (entry.getY() >= 140 && entry.getY() < 160) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        } else if (entry.getY() >= 160) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalDark);
                        }
                    } else {
                        // Diastolic example: 85 falls in the 80 to 90 band and gets the light
                        // attention colour.
                        if (entry.getY() < 60) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (entry.getY() >= 60 && entry.getY() < 80) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (entry.getY() >= 80 && entry.getY() < 90) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (entry.getY() >= 90 && entry.getY() < 100) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else if (entry.getY() >= 100) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    }
                } else if (selectedKey.contains("HL568HC") || selectedKey.contains("SFBGBLE")) {
                    // Both glucose bars of one reading share the same model, so both are coloured
                    // from its high value.
                    if (entry.getData() == null) {
                        return;
                    }
                    ModelBloodGlucoseData modelBloodGlucoseData = (ModelBloodGlucoseData) entry.getData();
                    if (modelBloodGlucoseData != null && !TextUtils.isEmpty(modelBloodGlucoseData.getMealLabel())) {
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        // mg/dL is converted to mmol/L by dividing by 18, the same factor the axis
                        // and marker use.
                        double avgReading = (AppUtils.isDecimalNumber(modelBloodGlucoseData.getHigh())) ? Float.parseFloat(modelBloodGlucoseData.getHigh()) / 18 : 0;
                        // Codes "00" and "10" and any unlisted code share one set of bands; "01"
                        // uses lower bands.
                        switch (modelBloodGlucoseData.getAcPc()) {
                            case "00":
                            case "10":
                                // Example: 150 mg/dL is 8.33 mmol/L, the attention colour here,
                                // but critical under code "01" where 6.99 and above is critical.
                                if (avgReading < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 3.88 && avgReading < 7.72) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (avgReading >= 7.72 && avgReading < 11.10) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 11.10) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                            case "01":
                                if (avgReading < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 3.88 && avgReading < 5.50) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (avgReading >= 5.50 && avgReading < 6.99) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 6.99) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                            default:
                                if (avgReading < 3.88) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 3.88 && avgReading < 7.72) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                                } else if (avgReading >= 7.72 && avgReading < 11.10) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                                } else if (avgReading >= 11.10) {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                } else {
                                    colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                                }
                                break;
                        }
                    }
                } else if (selectedKey.contains("1144B")) {
                    if (entry.getData() == null) {
                        return;
                    }
                    // Colours by the value from getName(), for example 27.3 falls in the 25 to 30
                    // band and gets the attention colour; a missing value also gets attention.
                    ModelBmiData modelBodyCompositionData = (ModelBmiData) entry.getData();
                    if (modelBodyCompositionData.getName() != null) {
                        if (Double.parseDouble(modelBodyCompositionData.getName()) < 18.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(modelBodyCompositionData.getName()) >= 18.5 && Double.parseDouble(modelBodyCompositionData.getName()) < 25) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(modelBodyCompositionData.getName()) >= 25 && Double.parseDouble(modelBodyCompositionData.getName()) < 30) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(modelBodyCompositionData.getName()) >= 30) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        } else {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                } else if (selectedKey.contains("CheckmeSPO2")) {
                    if (entry.getData() == null) {
                        return;
                    }
                    ModelSPO2Data modelSPO2Data = (ModelSPO2Data) entry.getData();
                    if (modelSPO2Data.getDevice() != null) {
                        // Examples: 96 is normal, 92 attention and 88 critical; a missing value
                        // gets attention.
                        if (Double.parseDouble(modelSPO2Data.getDevice()) >= 95.0) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(modelSPO2Data.getDevice()) >= 90.0) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(modelSPO2Data.getDevice()) < 90.0) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                } else if (selectedKey.contains("CheckmeTEMP")) {
                    if (entry.getData() == null) {
                        return;
                    }
                    ModelTemperatureData modelTemperatureData = (ModelTemperatureData) entry.getData();
                    if (modelTemperatureData.getDevice() != null) {
                        // Examples: 36.8 is normal, 38.0 attention and 40.0 critical.
                        if (Double.parseDouble(modelTemperatureData.getDevice()) < 37.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartNormalLight);
                        } else if (Double.parseDouble(modelTemperatureData.getDevice()) >= 37.5 && Double.parseDouble(modelTemperatureData.getDevice()) < 39.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                        } else if (Double.parseDouble(modelTemperatureData.getDevice()) >= 39.5) {
                            colors[i] = ContextCompat.getColor(this, R.color.colorChartCriticalLight);
                        }
                    } else {
                        colors[i] = ContextCompat.getColor(this, R.color.colorChartAttentionLight);
                    }
                }
            }
        }
        // A single data set holds every bar, which is what the marker's getDataSetByIndex(0)
        // reads.
        BarDataSet set = new BarDataSet(newLargerList, "DataSet");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (colors.length > 0) {
            set.setColors(colors);
        }
        set.setValueTextSize(8f);
        set.setDrawIcons(true);
        set.setDrawValues(false);
        set.setValueTextColor(android.graphics.Color.WHITE);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        // Bars are 0.3 x units wide, with readings one unit apart.
        data.setBarWidth(0.3f);
        mBarChart.setData(data);

        if (newLargerList.size() > 0) {
            mBarChart.post(new Runnable() {
                @Override
                public void run() {

                    // Moves the view to the last entry, the newest reading after the sort, once
                    // the chart has laid out.
                    mBarChart.moveViewToAnimated(newLargerList.get(newLargerList.size() - 1).getX(), 0f, YAxis.AxisDependency.LEFT, 500L);

                }
            });
        }
    }

    /**
     * Opens the ECG chart for a tapped reading, replacing the patient panel, and draws it after
     * the chart has been laid out and its size is known.
     */
    @Override
    public void onItemClick(View view, DeviceDataEcgResponse data, int position) {
        svPatientDetail.setVisibility(View.GONE);
        rlECGChart.setVisibility(View.VISIBLE);
        // The listener waits for layout because the width and height swap needs the chart's
        // measured size.
        lineChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove the listener so it runs only once
                lineChart.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Swap width and height and shift the chart so it can be shown rotated
                if (!ecgChartRotated) {
                    // Example: height 1600 and width 900 give diff 350; the params become 1600
                    // wide and 900 tall, shifted 350 left and 350 down.
                    int diff = (lineChart.getHeight() - lineChart.getWidth()) / 2;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineChart.getLayoutParams();
                    params.width = lineChart.getHeight();
                    params.height = lineChart.getWidth();
                    lineChart.setLayoutParams(params);
                    lineChart.setTranslationX(-diff);
                    lineChart.setTranslationY(diff);
                    ecgChartRotated = true;
                }
                // The chart is configured on every tap, before data is set.
                configureLineChart();
                // Without ECG content the details and chart are hidden and the empty message
                // shows.
                if (data.getArrEcgContent() != null && !TextUtils.isEmpty(data.getArrEcgContent())) {
                    llAllDetails.setVisibility(View.VISIBLE);
                    lineChart.setVisibility(View.VISIBLE);
                    tvEmpty.setVisibility(View.GONE);
                    tvHRReading.setText(data.getHr());
                    tvQRSReading.setText(data.getQrs());
                    tvQTCReading.setText(data.getQtc());
                    tvQTReading.setText(data.getQt());
                    plotEcg(data);
                } else {
                    llAllDetails.setVisibility(View.GONE);
                    lineChart.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Styles the ECG line chart: touch, drag and scale on, axes and labels inside the chart, right
     * axis off.
     */
    private void configureLineChart() {

        // no description text
        lineChart.getDescription().setEnabled(false);

        // enable touch gestures
        lineChart.setTouchEnabled(true);

        lineChart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setDrawGridBackground(false);
        lineChart.setHighlightPerDragEnabled(true);
        // set an alternative background color
        lineChart.setBackgroundColor(Color.WHITE);

        // Zero viewport offsets let the trace fill the whole view.
        lineChart.setViewPortOffsets(0f, 0f, 0f, 0f);

        lineChart.getLegend().setEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.TOP_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.rgb(255, 192, 56));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setTextColor(Color.rgb(255, 192, 56));
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Parses the ECG sample string into one line entry per sample, sets the x range to the sample
     * count and picks the indicator icon from the QRS value.
     */
    private void plotEcg(DeviceDataEcgResponse data) {
        ArrayList<Entry> values = new ArrayList<Entry>();

        String ecgContent = data.getArrEcgContent();
        // Brackets are removed so only the comma-separated samples remain.
        String newStr = ecgContent.replace("[", "").replace("]", "");
        ArrayList<String> myList = new ArrayList<String>(Arrays.asList(newStr.split(", ")));
        // When splitting on ", " left a comma inside the first element, the text is split on other
        // separators; for example "1,2,3" is one element under ", " and three under ",".
        if (myList.get(0).contains(",")) {
            myList = new ArrayList<String>(Arrays.asList(newStr.split(",")));
        }
        if (myList.get(0).contains(",")) {
            myList = new ArrayList<String>(Arrays.asList(newStr.split(" ,")));
        }
        // The x axis spans from 0 to the sample count.
        lineChart.getXAxis().setAxisMinimum(0f);
        lineChart.getXAxis().setAxisMaximum((float) myList.size());
        // About a tenth of the samples are visible at once; for example 3000 samples show 300,
        // using integer division.
        lineChart.setVisibleXRangeMaximum(myList.size() / 10);
        lineChart.setVisibleYRange(-600f, 900f, YAxis.AxisDependency.LEFT);
        // Each sample becomes an entry at its index, and every sample must parse as a float.
        for (int i = 0; i < myList.size(); i++) {
            values.add(new Entry(i, Float.parseFloat(myList.get(i))));
        }

        LineDataSet set1 = new LineDataSet(values, "DataSet 1");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        set1.setValueTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        set1.setLineWidth(1.5f);
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        set1.setFillAlpha(65);
        set1.setFillColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        set1.setHighLightColor(Color.rgb(244, 117, 117));
        set1.setDrawCircleHole(false);

        LineData lineData = new LineData(set1);
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);

        lineChart.setData(lineData);
        // Both axes animate over two seconds when the data is set.
        lineChart.animateXY(2000, 2000);

        // QRS duration decides the indicator icon
        if (data.getQrs() != null) {
            // 100 or less shows the normal icon and anything above shows the high icon; for
            // example 100 gives normal and 101 gives high.
            if (Double.parseDouble(data.getQrs()) <= 100) {
                ivECGIndicatorVideoScreen.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ecg_normal));
            } else {
                ivECGIndicatorVideoScreen.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_ecg_high));
            }
        }
    }
}
