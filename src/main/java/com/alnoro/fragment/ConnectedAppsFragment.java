/*
 * Shows a user's daily step counts as a bar chart, read either from Google Fit or from the Fitbit
 * web API depending on the checked radio button. A tap on the sync row, a change of source and a
 * spinner choice all lead to the same branch. For Google Fit, it asks for read permission if
 * missing and then reads a year of step deltas. For Fitbit, it either uses the stored token or
 * opens an authorization flow whose token is saved and then used. Both loaders clear and refill
 * the shared chartItems and entryIndices lists and then call setupChart, whose x-axis label
 * formatter reads those lists and the spinner's selected text whenever labels are drawn.
 */
package com.alnoro.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.api.response.fitbit.FitbitActivitySteps;
import com.alnoro.api.response.fitbit.FitbitToken;
import com.alnoro.base.BaseFragment;
import com.alnoro.fitbit.FitbitAuthManager;
import com.alnoro.fitbit.api.FitbitApiFactory;
import com.alnoro.fitbit.api.FitbitClientFactory;
import com.alnoro.model.BarChartData;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the source radio group's change listener and as the chart's gesture and
 * value listener; of these callbacks only onCheckedChanged does any work.
 */
public class ConnectedAppsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
    OnChartGestureListener, OnChartValueSelectedListener {
    private static final String TAG = "ConnectedAppsFragment";
    /**
     * Links the permission request in connectGoogleFit to the branch in onActivityResult that
     * starts the read.
     */
    private static final int GOOGLE_FITNESS_REQUEST_CODE = 1001;
    /**
     * Passed, together with the client secret and the callback address below, to each new
     * FitbitAuthManager built by authorizeFitbit.
     */
    private static final String CLIENT_ID = "YOUR_FITBIT_CLIENT_ID";
    private static final String CALLBACK_URL = "callback.example://fitbit";
    /**
     * Created once in initViews and shared by both loaders; each loader sets its message and shows
     * it before a request, and the callbacks dismiss it.
     */
    ProgressDialog progressDialog;
    @BindView(R.id.spnConnectedDeviceDevice)
    Spinner spnConnectedDeviceDevice;
    @BindView(R.id.llConnectedDeviceSynch)
    LinearLayout llConnectedDeviceSynch;
    @BindView(R.id.radioGroup_connected_apps)
    RadioGroup mRadioGroupConnecedApps;
    @BindView(R.id.tvConnectedDeviceAction)
    CustomTextView tvConnectedDeviceAction;
    @BindView(R.id.ivConnectedDeviceAction)
    ImageView ivConnectedDeviceAction;
    @BindView(R.id.connectedDeviceBarChart)
    BarChart mBarChart;
    /**
     * Replaced with a new manager every time authorizeFitbit runs, so only the latest one holds
     * the callback that saves the token.
     */
    private FitbitAuthManager fitbitAuth;
    /**
     * One BarChartData per drawn bar, in the order the bars were added; both loaders clear it at
     * the start of each successful load.
     */
    private ArrayList<BarChartData> chartItems = new ArrayList<>();
    /**
     * Parallel to chartItems: element k is the x value of chartItems[k]'s bar. The x-axis
     * formatter calls indexOf on it to go from an x value back to a chart item.
     */
    private ArrayList<Integer> entryIndices = new ArrayList<>();
    /**
     * Runs the same source branch as onClick, so choosing a report period reloads from the checked
     * source; unlike onClick it changes neither the icon nor the label.
     */
    private android.widget.AdapterView.OnItemSelectedListener itemSelectedListener =
        new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (getSelectedSourceId() == R.id.radio_google_health) {
                    connectGoogleFit();
                } else {
                    // Fitbit needs both a stored token response and a non-null access token inside
                    // it; when either is missing, authorization starts instead of a request.
                    if (UserPreferences.getInstance(getActivity()).getAccessTokenResponse() != null) {
                        if (UserPreferences.getInstance(getActivity())
                            .getAccessTokenResponse().getAccessToken() != null) {
                            loadFitbitSteps(UserPreferences.getInstance(getActivity())
                                .getAccessTokenResponse().getAccessToken());
                        } else {
                            authorizeFitbit();
                        }
                    } else {
                        authorizeFitbit();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

    /**
     * Returns a new fragment with no arguments; all of its state is set up in the lifecycle
     * methods.
     */
    public static ConnectedAppsFragment loadUserInfo() {


        return new ConnectedAppsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_connected_apps;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initViews();
        // Registered last; from then on every change of the checked source reloads through
        // onCheckedChanged.
        mRadioGroupConnecedApps.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the superclass runs, so this screen shows
        // no options items of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void setupToolbar() {
        // The drawer toolbar is only set up when the host is MainActivity; any other host keeps
        // its toolbar as it is.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(),
                getString(R.string.title_connected_apps));
        }
    }

    private void initViews() {

        // Must come before the click below, since both loaders call setMessage and show on this
        // dialog.
        progressDialog = new ProgressDialog(getActivity());
        updateActionLabel();
        setupSpinner();
        // Runs onClick as if the sync row were tapped, which sets the label and icon and starts
        // the first load for the checked source.
        llConnectedDeviceSynch.performClick();
        mBarChart.setNoDataText(getResources().getString(R.string.no_data_chart));
    }

    /**
     * Shows the login text when the checked source lacks access and the sync text when it has it.
     * For Google Fit this is a permission check on the last signed-in account for reading step
     * deltas. For Fitbit only the presence of a stored token response counts, without looking at
     * its access token.
     */
    private void updateActionLabel() {
        if (getSelectedSourceId() == R.id.radio_google_health) {
            FitnessOptions fitnessOptions
                = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
                .build();
            if (!GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(getActivity()), fitnessOptions)) {

                tvConnectedDeviceAction.setText(R.string.btn_login);

            } else {

                tvConnectedDeviceAction.setText(R.string.synch);

            }

        } else {

            if (UserPreferences.getInstance(getActivity()).getAccessTokenResponse() != null) {
                tvConnectedDeviceAction.setText(R.string.synch);
            } else {
                tvConnectedDeviceAction.setText(R.string.btn_login);
            }
        }
    }

    /**
     * Called on a tap of the sync row, and through performClick from initViews and
     * onCheckedChanged. It refreshes the label, resets the no-data text, swaps the icon to the
     * checked source and starts a load, or starts authorization when it is needed.
     */
    @OnClick(R.id.llConnectedDeviceSynch)
    public void onClick() {
        updateActionLabel();
        mBarChart.setNoDataText(getResources().getString(R.string.no_data_chart));

        if (getSelectedSourceId() == R.id.radio_google_health) {
            ivConnectedDeviceAction.setImageResource(R.drawable.ic_google_health_icon);
            connectGoogleFit();

        } else {
            ivConnectedDeviceAction.setImageResource(R.drawable.ic_fitbit_health_icon);

            if (UserPreferences.getInstance(getActivity()).getAccessTokenResponse() != null) {
                if (UserPreferences.getInstance(getActivity())
                    .getAccessTokenResponse().getAccessToken() != null) {
                    loadFitbitSteps(UserPreferences.getInstance(getActivity())
                        .getAccessTokenResponse().getAccessToken());
                } else {
                    authorizeFitbit();
                }
            } else {
                authorizeFitbit();
            }

        }
    }

    /**
     * The options are built the same way as in updateActionLabel, so the label and this check
     * agree. Without permission the request goes through the activity with
     * GOOGLE_FITNESS_REQUEST_CODE, and the read follows in onActivityResult on RESULT_OK; with
     * permission the read starts at once.
     */
    private void connectGoogleFit() {
        FitnessOptions fitnessOptions
            = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build();

        if (!GoogleSignIn.hasPermissions(
            GoogleSignIn.getLastSignedInAccount(getActivity()),
            fitnessOptions)) {

            GoogleSignIn.requestPermissions(
                getActivity(),
                GOOGLE_FITNESS_REQUEST_CODE,
                GoogleSignIn.getLastSignedInAccount(getActivity()),
                fitnessOptions);
        } else {
            readGoogleFitSteps();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reuses the sync-row path, so a change of source updates the label, the icon and the
        // chart together.
        llConnectedDeviceSynch.performClick();
    }

    private void setupSpinner() {


        // Entries come from the report_list resource. The x-axis formatter compares the selected
        // text with Monthly, Weekly and Daily, and any other text gets the default date-and-time
        // format.
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.report_list)));

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(),
            R.layout.simple_spinner_item, arrayList);


        // The adapter and listener are only installed when the spinner has none yet. The first
        // item is selected before the listener is set, so only a person's choice reloads; the
        // opening load is initViews' click.
        if (spnConnectedDeviceDevice.getAdapter() == null) {

            spnConnectedDeviceDevice.setAdapter(dataAdapter);
            spnConnectedDeviceDevice.setSelection(0, false);
            spnConnectedDeviceDevice.setOnItemSelectedListener(itemSelectedListener);
        }
    }

    /**
     * Every source branch compares this only with radio_google_health, so any other id, including
     * -1 when no button is checked, takes the Fitbit path.
     */
    private int getSelectedSourceId() {
        return mRadioGroupConnecedApps.getCheckedRadioButtonId();
    }

    /**
     * Without a network connection it returns before showing the dialog and leaves the current
     * chart as it is. The request covers a fixed start day up to today's date, formatted as
     * yyyy-MM-dd.
     */
    private void loadFitbitSteps(final String accessToken) {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        progressDialog.setMessage(getResources().getString(R.string.getting_steps));
        progressDialog.show();

        String url = "1/user/-/activities/steps/date/2017-09-25/" + DateUtils.formatDate("yyyy-MM-dd", new Date()) + ".json";

        FitbitApiFactory.getApiWithToken(accessToken).getActivitySteps(url).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse( Call<JsonObject> call, Response<JsonObject> response) {
                // The screen may have been left while the request ran.
                if (!isAdded()) {
                    return;
                }
                // Dismissed only after the isAdded check, so once the screen is gone the callback
                // does nothing further.
                progressDialog.dismiss();
                // Any non-success HTTP status starts authorization again, and that flow's success
                // callback repeats the load with the new token.
                if (response.isSuccessful()) {
                    Log.d(TAG, "response " + response.body().toString());

                    // A body without the activities-steps key leaves the previous chart and lists
                    // untouched.
                    if (response.body().toString().contains("activities-steps")) {
                        FitbitActivitySteps activtisSteps = new Gson().fromJson(response.body(), FitbitActivitySteps.class);

                        if (chartItems != null) {
                            chartItems.clear();
                        }
                        if (entryIndices != null) {
                            entryIndices.clear();
                        }

                        if (mBarChart != null) {
                            mBarChart.clear();
                        }
                        // i is the day's position in the response and becomes the bar's x value.
                        // Days with a null or "0" value are skipped, so x values can have gaps:
                        // values 10, 0 and 25 give bars at x 0 and 2, with entryIndices [0, 2].
                        for (int i = 0; i < activtisSteps.getActivitiesSteps().size(); ) {
                            if (activtisSteps.getActivitiesSteps().get(i).getValue() != null && !activtisSteps.getActivitiesSteps().get(i).getValue().equalsIgnoreCase("0")) {

                                ArrayList<BarEntry> barEntries = new ArrayList<>();


                                BarEntry barEntry = new BarEntry(i,
                                    Float.parseFloat(activtisSteps.getActivitiesSteps().get(i).getValue()));

                                // The step entry is kept as the bar's data, and setChartData picks
                                // each bar's color by whether this is set.
                                barEntry.setData(activtisSteps.getActivitiesSteps().get(i));


                                barEntry.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.drawable_circle));
                                barEntry.setLabel(activtisSteps.getActivitiesSteps().get(i).getValue());
                                barEntries.add(barEntry);

                                // A date that does not parse as yyyy-MM-dd drops only this bar
                                // from both chartItems and entryIndices, since both adds sit
                                // inside the try.
                                try {
                                    chartItems.add(new BarChartData(barEntries, new SimpleDateFormat("yyyy-MM-dd").parse(activtisSteps.getActivitiesSteps().get(i).getDateTime()).getTime(),
                                        activtisSteps.getActivitiesSteps().get(i), "fitbit"));
                                    entryIndices.add(i);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                            i++;
                        }

                        // Runs even when every day was skipped; setChartData then returns early
                        // and the cleared chart shows its no-data text.
                        setupChart();

                    }
                } else {
                    authorizeFitbit();
                }
            }

            @Override
            public void onFailure( Call<JsonObject> call, Throwable t) {
                // A network failure only closes the dialog and logs; the chart keeps its previous
                // content.
                progressDialog.dismiss();
                Log.e(TAG, t.getMessage());

            }
        });
    }

    /**
     * Builds a fresh FitbitAuthManager and shows it. On success the token response is saved to
     * UserPreferences, which updateActionLabel and later taps then use; steps are loaded and the
     * label switches to sync. On error the message is shown as a toast and the label is set to
     * login.
     */
    private void authorizeFitbit() {
        fitbitAuth = new FitbitAuthManager(getActivity(), CLIENT_ID, FitbitClientFactory.CLIENT_SECRET, CALLBACK_URL);
        fitbitAuth.setCallback(new FitbitAuthManager.FitbitAuthCallback() {
                @Override
                public void onSuccess(FitbitToken accessTokenResponse) {
                    Log.d(TAG, "onSuccess() called");

                    UserPreferences.getInstance(getActivity()).saveAccessTokenResponse(accessTokenResponse);
                    loadFitbitSteps(accessTokenResponse.getAccessToken());
                    tvConnectedDeviceAction.setText(R.string.synch);
                }

                @Override
                public void onError(String error) {
                    Log.d(TAG, "onFail() called with: error = [" + error + "]");

                    showToast(error);
                    tvConnectedDeviceAction.setText(R.string.btn_login);
                }
            });
        fitbitAuth.show();
    }

    /**
     * Styles the chart, installs the axis formatters, loads the data and sets the viewport. It
     * runs after each successful load, so the formatters and listeners are replaced every time.
     */
    private void setupChart() {

        Description description = new Description();
        description.setText("");

        mBarChart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        mBarChart.setDescription(description);

        mBarChart.setBorderWidth(1f);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(true);
        mBarChart.setPinchZoom(true);
        mBarChart.setScaleEnabled(true);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setGridColor(ContextCompat.getColor(getContext(), R.color.colorGray400));
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        // Color 0 is fully transparent, which hides the axis line while the dashed grid lines
        // stay.
        leftAxis.setAxisLineColor(0);
        // With a zero minimum and a step of 1, left-axis labels are whole counts; the formatter
        // casts to int, so 1234.7 shows as 1234.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return String.valueOf((int) value);
            }

        });


        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        mBarChart.getLegend().setEnabled(false);

        XAxis xAxis = mBarChart.getXAxis();

        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);


        xAxis.setPosition(XAxis.XAxisPosition.TOP);
        xAxis.setLabelRotationAngle(-45f);
        // The label lookup differs by source. For Google Fit, x values run 0..n-1, so x is used
        // directly as the chartItems index. For Fitbit, x is a response position, so
        // entryIndices.indexOf(x) finds the chart item: with entryIndices [0, 2], x 2 maps to
        // chartItems[1], while x 1 gives -1 and an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                if (getSelectedSourceId() == R.id.radio_google_health) {

                    if (chartItems.size() <= position) {
                        return "";
                    }
                    if (chartItems != null) {
                        BarChartData chartItem = chartItems.get(position);


                        // Pattern for the selected report period; any spinner text other than the
                        // three names keeps this date-and-time pattern.
                        String monthDateFormat = "dd-MMM-yy\nhh:mm a";

                        String spinnerOptions = (String) spnConnectedDeviceDevice.getSelectedItem();

                        if (spinnerOptions.equals("Monthly")) {
                            monthDateFormat = "MMM-yyyy";

                        } else if (spinnerOptions.equals("Weekly")) {
                            // In SimpleDateFormat pattern syntax, 'Week' is literal text, w is the
                            // week of the year, and the newline puts the year on a second line.
                            monthDateFormat = "'Week' w\nyyyy";

                        } else if (spinnerOptions.equals("Daily")) {
                            monthDateFormat = "dd-MMM-yyyy";
                        }

                        return DateUtils.formatDate(monthDateFormat, chartItem.getTimestamp());

                    }

                } else {

                    if (chartItems.size() < entryIndices.indexOf(position)) {
                        return "";
                    }
                    if (chartItems != null && entryIndices.indexOf(position) >= 0
                        && chartItems.size() > entryIndices.indexOf(position)) {
                        BarChartData chartItem = chartItems.get(entryIndices.indexOf(position));

                        String monthDateFormat = "dd-MMM-yy\nhh:mm a";

                        String spinnerOptions = (String) spnConnectedDeviceDevice.getSelectedItem();

                        if (spinnerOptions.equals("Monthly")) {
                            monthDateFormat = "MMM-yyyy";

                        } else if (spinnerOptions.equals("Weekly")) {
                            monthDateFormat = "'Week' w\nyyyy";

                        } else if (spinnerOptions.equals("Daily")) {
                            monthDateFormat = "dd-MMM-yyyy";
                        }

                        return DateUtils.formatDate(monthDateFormat, chartItem.getTimestamp());
                    } else {
                        return "";
                    }

                }

                return "";
            }
        });
        xAxis.setAxisLineColor(0);
        // A granularity of 1 keeps at most one label per integer x, matching the integer x values
        // that both loaders assign.
        xAxis.setGranularity(1f);


        // The data must be set before the viewport calls below, which act on the chart's current x
        // range.
        setChartData();

        mBarChart.setFitBars(true);
        mBarChart.fitScreen();
        // At most five bars are visible at once; the rest are reached by dragging, and
        // setChartData scrolls to the last one.
        mBarChart.setVisibleXRangeMaximum(5);


        mBarChart.setGridBackgroundColor(Color.parseColor("#88FFFFFF"));
        mBarChart.animateY(500, Easing.EasingOption.EaseInOutBack);

        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.setOnChartGestureListener(this);
        mBarChart.invalidate();
        // The zoomOut is posted so it runs after pending layout, and it is skipped when the
        // activity is finishing or destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()
            && mBarChart != null) {
            mBarChart.post(new Runnable() {
                @Override
                public void run() {
                    mBarChart.zoomOut();
                }
            });
        }

    }

    /**
     * Flattens every chart item's entries into one data set, keeping chartItems order.
     */
    private void setChartData() {

        // With no items the chart gets no data; the loader's mBarChart.clear has already emptied
        // it, so the no-data text shows.
        if (chartItems == null || chartItems.size() == 0) {
            return;
        }

        final ArrayList<BarEntry> barEntries = new ArrayList<>();

        for (BarChartData chatData : chartItems)
            barEntries.addAll(chatData.getEntries());


        // One color per entry, chosen by whether that entry's getData() is null.
        int[] colors = new int[0];

        if (barEntries.size() > 0) {
            // Example: when every entry carries data, every bar gets the normal color; an entry
            // without data would get the attention color.
            colors = new int[barEntries.size()];
            for (int i = 0; i < barEntries.size(); i++) {
                if (barEntries.get(i).getData() != null)
                    colors[i] = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                else
                    colors[i] = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            }
        }

        // Values are hidden and icons are drawn, so each bar shows the circle drawable set by the
        // loaders rather than a number.
        BarDataSet b1 = new BarDataSet(barEntries, "DataSet");
        b1.setAxisDependency(YAxis.AxisDependency.LEFT);
        if (colors.length > 0) {
            b1.setColors(colors);
        }
        b1.setValueTextSize(8f);
        b1.setDrawIcons(true);
        b1.setDrawValues(false);
        b1.setValueTextColor(Color.WHITE);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(b1);

        BarData bardata = new BarData(dataSets);
        bardata.setBarWidth(0.3f);
        mBarChart.setData(bardata);
        if (barEntries.size() > 0) {

            // Posted so the scroll runs after the new data is laid out; it moves the view to the
            // last entry's x so the newest day is in sight.
            mBarChart.post(new Runnable() {
                @Override
                public void run() {
                    mBarChart.moveViewToAnimated(barEntries.get(barEntries.size() - 1).getX(), 0, YAxis.AxisDependency.LEFT, 500);
                }
            });
        }

    }

    /**
     * Reapplies the app language stored in UserPreferences to the activity's base resources, then
     * reads Google Fit steps when the permission request returns RESULT_OK. The default locale is
     * set from the raw stored code. The configuration locale comes from the mapping below, which
     * recognizes en, zh, zh-TW, ja and ms case-insensitively and maps any other code to English.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //forcely setting locale using shared preference
        if (UserPreferences.getInstance(getActivity()).getLanguage() != null) {
            Locale locale = new Locale(UserPreferences.getInstance(getActivity()).getLanguage());
            Locale.setDefault(locale);
            Configuration config = new Configuration();


            if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("en")) {
                locale = Locale.ENGLISH;
                config.locale = locale;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh")) {
                locale = Locale.SIMPLIFIED_CHINESE;
                config.locale = locale;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("zh-TW")) {
                locale = Locale.TRADITIONAL_CHINESE;
                config.locale = locale;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ja")) {
                locale = Locale.JAPANESE;
                config.locale = locale;
            } else if (UserPreferences.getInstance(getActivity()).getLanguage().equalsIgnoreCase("ms")) {
                locale = new Locale(UserPreferences.getInstance(getActivity()).getLanguage());
                config.locale = locale;
            } else {
                locale = Locale.ENGLISH;
                config.locale = locale;
            }
            getActivity().getBaseContext().getResources().updateConfiguration(config,
                getActivity().getBaseContext().getResources().getDisplayMetrics());
        }

        // Only a successful result for GOOGLE_FITNESS_REQUEST_CODE starts a read; a cancel or any
        // other request code does nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:

                switch (requestCode) {

                    case GOOGLE_FITNESS_REQUEST_CODE:

                        readGoogleFitSteps();
                        break;
                }

                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void onDataReady() {

    }

    /**
     * Reads raw step-delta points from the Google Fit history for the year ending now, sums them
     * per calendar day, and fills chartItems and entryIndices before calling setupChart. The read
     * uses the last signed-in account, so it depends on the permission that connectGoogleFit
     * checked or requested.
     */
    private void readGoogleFitSteps() {

        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        long endTime = cal.getTimeInMillis();
        Log.d("end date", "" + cal.getTime());

        // The start is one calendar year before now, as computed by Calendar.
        cal.add(Calendar.YEAR, -1);
        Log.d("start date", "" + cal.getTime());
        long startTime = cal.getTimeInMillis();
        progressDialog.setMessage(getResources().getString(R.string.getting_steps));
        progressDialog.show();
        DataReadRequest readRequest = new DataReadRequest.Builder()
            .read(DataType.TYPE_STEP_COUNT_DELTA)
            .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
            .build();

        Fitness.getHistoryClient(getActivity(),
            GoogleSignIn.getLastSignedInAccount(this.getActivity()))
            .readData(readRequest)
            .addOnSuccessListener(new OnSuccessListener<DataReadResponse>() {
                @Override
                public void onSuccess(DataReadResponse dataReadResponse) {
                    // The screen may have been left while the request ran.
                    if (!isAdded()) {
                        return;
                    }
                    progressDialog.dismiss();

                    DataSet dataSet = dataReadResponse.getDataSet(DataType.TYPE_STEP_COUNT_DELTA);

                    if (chartItems != null) {
                        chartItems.clear();
                    }
                    if (entryIndices != null) {
                        entryIndices.clear();
                    }
                    if (mBarChart != null) {
                        mBarChart.clear();
                    }
                    // This is only the first point's value, or 0 for an empty set, and it is used
                    // only in the log line.
                    long total
                        = dataSet.isEmpty()
                        ? 0
                        : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
                    Log.i(TAG, "Total steps: " + total);

                    String currentDate = "";
                    int steps = 0;
                    int counter = 0;
                    // Points are grouped by their day string, and a day's bar is stored at its last
                    // point: the next point falls on another day, or there is none. counter gives
                    // bars consecutive x values 0, 1, 2..., so entryIndices here is just 0..n-1.
                    List<DataPoint> points = dataSet.getDataPoints();
                    // Example with points on day A of 3 and 5 steps and day B of 4 steps. At p 0
                    // the sum is 3 and the next point is also on A. At p 1 the sum reaches 8 and
                    // the next point is on B, so bar x 0 gets 8 and steps resets. At p 2, the last
                    // point, bar x 1 gets 4.
                    for (int p = 0; p < points.size(); p++) {
                        DataPoint dp = points.get(p);

                        // Each field of the point's type is added to steps, and the day-boundary
                        // check runs once per field.
                        for (Field field : dp.getDataType().getFields()) {

                            steps += dp.getValue(field).asInt();
                            // Day strings come from the default locale's date format, so grouping
                            // follows the device's default time zone.
                            currentDate = DateFormat.getDateInstance().format(Long.valueOf(dp.getStartTime(TimeUnit.MILLISECONDS)));
                            if (p == points.size() - 1 || !DateFormat.getDateInstance().format(Long.valueOf(points.get(p + 1).getStartTime(TimeUnit.MILLISECONDS)))
                                .equalsIgnoreCase(currentDate)) {

                                ArrayList<BarEntry> barEntries = new ArrayList<>();

                                // The day ends here: store its steps as one bar

                                    Log.e(TAG, " step: " + steps + "  date:  " + currentDate);

                                    BarEntry barEntry = new BarEntry(counter,
                                        steps);
                                    // Reuses FitbitActivitySteps.StepEntry with a yyyy-MM-dd date
                                    // and the step count as text, the same kind of data the Fitbit
                                    // path attaches to its bars.
                                    FitbitActivitySteps.StepEntry entry = new FitbitActivitySteps.StepEntry(DateUtils.formatDate("yyyy-MM-dd",
                                        dp.getStartTime(TimeUnit.MILLISECONDS)), String.valueOf(steps));
                                    barEntry.setData(entry);


                                    barEntry.setIcon(ContextCompat.getDrawable(getContext(), R.drawable.drawable_circle));
                                    barEntry.setLabel(String.valueOf(steps));
                                    barEntries.add(barEntry);

                                    try {
                                        // Formatting to yyyy-MM-dd and parsing back drops the time
                                        // of day, so the stored timestamp marks the day itself.
                                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(DateUtils.formatDate("yyyy-MM-dd", dp.getStartTime(TimeUnit.MILLISECONDS)));

                                        chartItems.add(new BarChartData(barEntries, date.getTime(), steps, "googleFit"));
                                        entryIndices.add(counter);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // steps starts again from zero for the next day, and counter
                                    // gives that day the next x value.
                                    steps = 0;
                                    counter++;


                            }


                        }


                    }

                    setupChart();

                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed read dismisses the dialog and logs; the chart and lists keep their
                    // previous content.
                    progressDialog.dismiss();
                    Log.e(TAG, "steps = FAILURE");

                }
            });


    }

    /**
     * Required by OnChartValueSelectedListener; setupChart registers this fragment, but a
     * selection does nothing here.
     */
    @Override
    public void onValueSelected(Entry e, Highlight highlight) {

    }

    /**
     * This and the gesture callbacks below are required by OnChartGestureListener and are empty;
     * dragging and zooming rely on the chart's own handling enabled in setupChart.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture startOrDrag) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture startOrDrag) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartScale(MotionEvent me, float x, float y) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float x, float y) {

    }


}
