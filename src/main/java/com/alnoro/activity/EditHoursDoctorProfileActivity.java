/*
 * Lets a doctor edit weekly opening and closing hours and sends them to the server. onCreate takes
 * a doctor profile as JSON from the launching intent. setupRecyclerView parses it and flattens the
 * opening hours into one list held by AdapterOpeningClosingHours: a day header row followed by one
 * time-slot row per slot. Clicks from the adapter come back through onItemClick, which adds or
 * deletes slot rows or opens a time picker that writes the chosen time into a row. The save action
 * reads that same list twice to build opening and closing WeekSlots, encrypts the request and
 * posts it, finishing with RESULT_OK when the server reports status "1".
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.AdapterOpeningClosingHours;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.doctor.DoctorProfile;
import com.alnoro.api.request.doctor.WeekSlots;
import com.alnoro.api.response.doctor.DoctorProfileResponse;
import com.alnoro.api.response.doctor.TimeSlot;
import com.alnoro.api.service.DoctorApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.constants.DayNames;
import com.alnoro.crypto.AesCrypto;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.model.ComplexItem;
import com.alnoro.model.DoctorCategory;
import com.alnoro.model.NumberedItem;
import com.alnoro.model.TypedItem;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class EditHoursDoctorProfileActivity extends BaseActivity implements ItemClickListener<TypedItem> {

    private static final String TAG = "EditHoursDoctorProfileActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvHoursList)
    RecyclerView rvHoursList;
    private AdapterOpeningClosingHours adapter;
    private String doctorData;

    /**
     * The string stored under DOCTOR_DATA is expected to be a DoctorProfileResponse in JSON form,
     * which setupRecyclerView parses with Gson.
     */
    public static Intent createIntent(Context context, String data) {
        Intent intent = new Intent(context, EditHoursDoctorProfileActivity.class);
        intent.putExtra("DOCTOR_DATA", data);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_profile_edit_hours;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be read before setupRecyclerView runs, since that method loads the rows
        // from doctorData; read later, the list would start empty.
        if (getIntent() != null && getIntent().hasExtra("DOCTOR_DATA")) {
            doctorData = getIntent().getStringExtra("DOCTOR_DATA");
        }
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_edit_hours_profile));
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ToolbarUtils.setToolbarTitle(this, toolbar, getString(R.string.title_edit_time));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_save:
                saveHours();
                break;
        }
        // Every menu item, handled or not, is reported as consumed.
        return true;
    }

    private void setupRecyclerView() {
        adapter = new AdapterOpeningClosingHours(this);
        adapter.setListener(this);
        rvHoursList.setLayoutManager(new LinearLayoutManager(this));
        rvHoursList.setAdapter(adapter);
        // With no extra or an empty string, no rows are loaded and the screen starts with an empty
        // list.
        if (!TextUtils.isEmpty(doctorData)) {
            Gson gson = new Gson();
            DoctorProfileResponse doctorProfileResponse = gson.fromJson(doctorData, DoctorProfileResponse.class);
            loadDoctorHours(doctorProfileResponse);
        }
    }

    /**
     * Returns without change when the response has no data or the profile has no opening hours,
     * leaving the adapter as it was.
     */
    private void loadDoctorHours(DoctorProfileResponse doctorProfileResponse) {
        if (doctorProfileResponse.getData() == null) {
            return;
        }

        com.alnoro.api.response.doctor.DoctorProfile doctorProfile = doctorProfileResponse.getData();
        if (doctorProfile.getDoctorOpeningHours() != null) {
            ArrayList<DoctorCategory> dayList = new ArrayList<DoctorCategory>();
            ArrayList<TypedItem> itemList = new ArrayList<>();
            // The opening hours are turned back into JSON and walked as a generic object. Each key
            // is taken as a day name and each array value as a list of TimeSlot objects, and keys
            // whose value is not an array are skipped.
            String hoursDetail = new Gson().toJson(doctorProfile.getDoctorOpeningHours());
            if (!TextUtils.isEmpty(hoursDetail)) {
                JsonElement jsonElement = new JsonParser().parse(hoursDetail);
                if (jsonElement instanceof JsonObject) {
                    Set<Map.Entry<String, JsonElement>> entrySet = jsonElement.getAsJsonObject().entrySet();
                    for (Map.Entry<String, JsonElement> entry : entrySet) {
                        if (entry.getValue() != null && entry.getValue() instanceof JsonArray) {
                            ArrayList<TimeSlot> timeSlots = new ArrayList<>();
                            JsonArray element = (JsonArray) entry.getValue();
                            for (JsonElement timeSlot : element.getAsJsonArray()) {
                                timeSlots.add(new Gson().fromJson(timeSlot, TimeSlot.class));
                            }
                            // The day code is the key's index in DayNames.DAY_NAMES; a key not
                            // found there gets -1.
                            int code = new ArrayList<>(Arrays.asList(DayNames.DAY_NAMES)).indexOf(entry.getKey());
                            dayList.add(new DoctorCategory(code, entry.getKey(), timeSlots));
                        }
                    }
                }
            }

            // Sorting by that code orders the days as in DAY_NAMES, whatever the JSON key order; a
            // day coded -1 sorts ahead of all known days.
            Collections.sort(dayList, dayComparator);

            //show in a list
            for (int j = 0; j < dayList.size(); j++) {
                DoctorCategory doctorCategory = dayList.get(j);
                // The day's own code (its DayNames index), not its position in the sorted list.
                NumberedItem day = new NumberedItem(doctorCategory.getId(), doctorCategory.getName());
                itemList.add(day);
                ArrayList<TimeSlot> timeSlots = doctorCategory.getItems();
                for (TimeSlot time : timeSlots) {
                    // The header's count ends equal to the number of slot rows placed directly
                    // after it, which onItemClick relies on when inserting a new slot.
                    day.setCount(day.getCount() + 1);
                    ComplexItem complexItem = new ComplexItem(time.getOpenTime(), time.getCloseTime(), day);
                    itemList.add(complexItem);
                }
            }

            // For two days, one with two slots and one with a single slot, the adapter receives
            // five rows: header, slot, slot, header, slot.
            adapter.replaceItems(itemList);
        }
    }

    private void saveHours() {
        // Without a network connection nothing is built or sent; the user only sees the
        // no-internet message.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }
        if (adapter == null) {
            return;
        }

        ArrayList<TypedItem> list = adapter.getItems();
        // Both WeekSlots come from the same adapter list, so the n-th opening time of a day pairs
        // with the n-th closing time of that day by position.
        WeekSlots openTime = buildHoursRequest(list, 1);
        WeekSlots closeTime = buildHoursRequest(list, 2);

        DoctorProfile request = new DoctorProfile.DoctorProfileBuilder().setId(String.valueOf(UserPreferences.getInstance(this).getUserId()))
                .setOpenTime(openTime)
                .setCloseTime(closeTime)
                .build();

        Gson gson = new Gson();
        String jsonContent = gson.toJson(request);
        // The request JSON is encrypted with AesCrypto and sent as the request body with a
        // multipart/form-data media type; the first argument to updateDoctor is null.
        String encodedContent = AesCrypto.getInstance().encrypt(jsonContent);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), encodedContent);
        Observable call = RetrofitFactory.create(this)
                .createTrackerEncService(DoctorApi.class)
                .updateDoctor(null, reqFile);
        showProgress();
        ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + data + "]");
                ApiResponse response = new Gson().fromJson(data, ApiResponse.class);
                // Only status "1" closes the screen with RESULT_OK; any other status keeps it open
                // and shows the server's message when there is one.
                if (response.getStatus().equals("1")) {
                    setResult(RESULT_OK);
                    finish();
                } else if (!TextUtils.isEmpty(response.getMessage())) {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                hideProgress();
                // Failures are logged and reported. The screen stays open with the user's edits.
                Log.e(TAG, "onFailed: " + e.getMessage());
                showToast(getString(R.string.some_thing_went_wrong));
            }
        });
    }

    // fetchFlag 1 collects the opening times, any other value the closing times
    private WeekSlots buildHoursRequest(ArrayList<TypedItem> list, int fetchFlag) {
        // Builds one WeekSlots by adding each slot row's time to the list for its day, so day code
        // 0 goes to getDay1Slots and code 6 to getDay7Slots. A row with no day detail gets -1 and
        // a day code of -1 gives 0; both match no case, so those rows are left out. Within each
        // day, rows keep their list order.
        WeekSlots weekSlots = new WeekSlots();
        for (TypedItem item : list) {
            // kind 2 is a time slot row
            if (item.getKind() == 2) {
                ComplexItem complexItem = (ComplexItem) item;
                int dayOfWeek = -1;
                String hour;
                NumberedItem dayModel = complexItem.getDetail();
                if (dayModel != null) {
                    dayOfWeek = dayModel.getCode() + 1;
                }
                if (fetchFlag == 1) {
                    hour = complexItem.getName();
                } else {
                    hour = complexItem.getDescription();
                }
                switch (dayOfWeek) {
                    case 1:
                        weekSlots.getDay1Slots().add(hour);
                        break;
                    case 2:
                        weekSlots.getDay2Slots().add(hour);
                        break;
                    case 3:
                        weekSlots.getDay3Slots().add(hour);
                        break;
                    case 4:
                        weekSlots.getDay4Slots().add(hour);
                        break;
                    case 5:
                        weekSlots.getDay5Slots().add(hour);
                        break;
                    case 6:
                        weekSlots.getDay6Slots().add(hour);
                        break;
                    case 7:
                        weekSlots.getDay7Slots().add(hour);
                        break;
                }
            }
        }

        return weekSlots;
    }

    /**
     * Orders days by ascending id, which loadDoctorHours sets to the DayNames index; equal ids
     * compare as 0, and Collections.sort keeps such days in their input order.
     */
    private Comparator<DoctorCategory> dayComparator = new Comparator<DoctorCategory>() {
        @Override
        public int compare(DoctorCategory o1, DoctorCategory o2) {
            return compareDays(o1, o2);
        }

        public int compareDays(DoctorCategory item1, DoctorCategory item2) {
            if (item1.getId() > item2.getId()) {
                return 1;
            } else if (item1.getId() < item2.getId()) {
                return -1;
            }
            return 0;
        }
    };

    @Override
    public void onItemClick(View view, TypedItem item, final int position) {
        switch (view.getId()) {
            // Both time fields open the same picker; showTimePicker tells them apart by the view's
            // id when a time is set.
            case R.id.edtOpeningHours:
            case R.id.edtClosingHours:
                showTimePicker(view, position);
                break;
            case R.id.ivDelete:
                if (adapter != null) {
                    NumberedItem numberedItem = ((ComplexItem) item).getDetail();
                    if (numberedItem != null) {
                        // The day header's slot count is lowered, never below 0, before the row is
                        // removed, so later insertions after this header still land at its end.
                        numberedItem.setCount(numberedItem.getCount() > 0 ? numberedItem.getCount() - 1 : 0);
                        adapter.removeItem(item);
                    }
                }
                break;
            case R.id.ivAdd:
                if (adapter != null) {
                    NumberedItem numberedItem = (NumberedItem) item;
                    numberedItem.setCount(numberedItem.getCount() + 1);
                    // The new empty row goes right after the header's last slot. With the header
                    // at position 3 and slots at 4 and 5, the count becomes 3 and the row is
                    // inserted at 6.
                    adapter.insertItem(position + numberedItem.getCount(), new ComplexItem("", "", numberedItem));
                }
                break;
        }
    }

    private void showTimePicker(final View view, final int position) {
        // The picker opens at the current time unless the field already holds a time.
        final Calendar calendar = Calendar.getInstance();

        if (view instanceof EditText) {
            final EditText textView = (EditText) view;
            if (!TextUtils.isEmpty(textView.getText().toString())) {
                // The field's text, such as "09:30 AM", is prefixed with today's date so it parses
                // with the "dd-MMM-yyyy hh:mm a" pattern. A result of -1 means it did not parse,
                // and the current time is kept.
                long selectedTime = DateUtils.parseToMillis("dd-MMM-yyyy hh:mm a", DateUtils.formatDate("dd-MMM-yyyy", calendar.getTimeInMillis()) + " " + textView.getText().toString());
                if (selectedTime != -1) {
                    calendar.setTimeInMillis(selectedTime);
                }
            }
        }

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // The final false argument shows the dialog in 12-hour mode, matching the stored "hh:mm a"
        // text.
        TimePickerDialog timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int mHour, int mMinute) {
                if (view instanceof EditText) {
                    calendar.set(Calendar.HOUR_OF_DAY, mHour);
                    calendar.set(Calendar.MINUTE, mMinute);

                    if (adapter != null) {
                        // The chosen time is stored in the same "hh:mm a" form the field is parsed
                        // from, so 14:05 becomes "02:05 PM" and reopening the picker starts at
                        // 14:05.
                        String startTime = DateUtils.formatDate("hh:mm a", calendar.getTimeInMillis());
                        if (view.getId() == R.id.edtOpeningHours) {
                            adapter.setOpeningHour(position, startTime);
                        } else {
                            adapter.setClosingHour(position, startTime);
                        }
                    }
                }
            }
        }, hour, minute, false);
        timePicker.show();
    }

}
