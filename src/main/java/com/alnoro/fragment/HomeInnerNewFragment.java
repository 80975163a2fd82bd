/*
 * Shows a dashboard of the latest health readings for the signed-in user or for one of their
 * family members, who is picked from a spinner. Once the view exists, the family list is fetched
 * and the spinner is filled with the primary user first (member id 0). Each selection requests
 * that person's dashboard, which fills six reading cards and a promo carousel, and may offer a
 * sleep questionnaire. Every network call is added to one CompositeDisposable that is created in
 * onViewCreated and disposed in onDestroy, so no fetch may start before onViewCreated. Child
 * screens started for a result come back through onActivityResult, where the request code chooses
 * between refetching the member list and reloading the selected person's readings.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.AddUserActivity;
import com.alnoro.activity.FamilyUserProfileActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.MyWellnessPageActivity;
import com.alnoro.activity.ProfileActivity;
import com.alnoro.activity.SleepQuestionnaireActivity;
import com.alnoro.activity.UserReadingActivity;
import com.alnoro.adapters.PromoListAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.AddAnswersRequest2;
import com.alnoro.api.request.UserFamilyRequest;
import com.alnoro.api.request.UserRequest;
import com.alnoro.api.response.FamilyUser;
import com.alnoro.api.response.FamilyUserListResponse;
import com.alnoro.api.response.ProfileResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.response.UserProfileResponse;
import com.alnoro.api.response.user.DashboardResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.DateUtils;
import com.alnoro.utils.Floating.FloatingTextButton;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomTextView;
import com.alnoro.view.DonutProgress;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Also acts as the promo item click listener: setupPromoList registers this fragment on the
 * adapter, so banner taps arrive in onItemClick and switch tabs on the host HomeFragment.
 */
public class HomeInnerNewFragment extends BaseFragment implements ItemClickListener<DashboardResponse.Promo> {

    private static final String logTag = "HomeInnerNewFragment";

    /**
     * Each reading type has a values container (ll...Reading) and an empty-state note
     * (llNo...ReadingNote); on a successful dashboard load, loadUserReadings shows exactly one of
     * each pair.
     */
    @BindView(R.id.llBGReading)
    LinearLayout llBGReading;
    @BindView(R.id.llBPReading)
    LinearLayout llBPReading;
    @BindView(R.id.llECGReading)
    LinearLayout llECGReading;
    @BindView(R.id.llSPO2Reading)
    LinearLayout llSPO2Reading;
    @BindView(R.id.llTempReading)
    LinearLayout llTempReading;
    @BindView(R.id.llWeightReading)
    LinearLayout llWeightReading;

    @BindView(R.id.llNoBGReadingNote)
    LinearLayout llNoBGReadingNote;
    @BindView(R.id.llNoBPReadingNote)
    LinearLayout llNoBPReadingNote;
    @BindView(R.id.llNoECGReadingNote)
    LinearLayout llNoECGReadingNote;
    @BindView(R.id.llNoSPO2ReadingNote)
    LinearLayout llNoSPO2ReadingNote;
    @BindView(R.id.llNoTempReadingNote)
    LinearLayout llNoTempReadingNote;
    @BindView(R.id.llNoWeightReadingNote)
    LinearLayout llNoWeightReadingNote;


    @BindView(R.id.ivAddUser)
    ImageView ivAddUser;
    @BindView(R.id.spnUser)
    Spinner spnUser;
    @BindView(R.id.rvPromo)
    RecyclerView rvPromo;

    /**
     * A new adapter is created on every dashboard load that has promos, so this field always
     * points at the adapter of the latest response.
     */
    private PromoListAdapter promoAdapter;
    /**
     * Replaced by the dashboard's promo list on each successful load that has items, and then
     * handed to the adapter in setupPromoList.
     */
    ArrayList<DashboardResponse.Promo> promoList = new ArrayList<>();


    @BindView(R.id.tvSysReading)
    TextView tvSysReading;
    @BindView(R.id.tvDiaReading)
    TextView tvDiaReading;
    @BindView(R.id.tvPulseReading)
    TextView tvPulseReading;
    @BindView(R.id.donutProgressBarBP)
    DonutProgress donutProgressBarBP;
    @BindView(R.id.tvTrendBP)
    TextView tvTrendBP;

    @BindView(R.id.llDonutBG)
    LinearLayout llDonutBG;

    @BindView(R.id.tvBGMGReading)
    TextView tvBGMGReading;
    @BindView(R.id.tvBGMMReading)
    TextView tvBGMMReading;
    @BindView(R.id.donutProgressBarBG)
    DonutProgress donutProgressBarBG;
    @BindView(R.id.tvTrendBG)
    TextView tvTrendBG;

    @BindView(R.id.tvWeightReading)
    TextView tvWeightReading;
    @BindView(R.id.tvBMIReading)
    TextView tvBMIReading;
    @BindView(R.id.donutProgressBarWeight)
    DonutProgress donutProgressBarWeight;
    @BindView(R.id.tvTrendWeight)
    TextView tvTrendWeight;

    @BindView(R.id.tvHRReading)
    CustomTextView tvHRReading;
    @BindView(R.id.tvQRSReading)
    CustomTextView tvQRSReading;
    @BindView(R.id.tvQTReading)
    CustomTextView tvQTReading;
    @BindView(R.id.tvQRCReading)
    CustomTextView tvQRCReading;
    @BindView(R.id.donutProgressBarECG)
    DonutProgress donutProgressBarECG;
    @BindView(R.id.tvTrendECG)
    CustomTextView tvTrendECG;

    @BindView(R.id.tvSPO2Reading)
    CustomTextView tvSPO2Reading;
    @BindView(R.id.tvPRReading)
    CustomTextView tvPRReading;
    @BindView(R.id.donutProgressBarSPO2)
    DonutProgress donutProgressBarSPO2;
    @BindView(R.id.llDonutSPO2)
    LinearLayout llDonutSPO2;
    @BindView(R.id.llDonutWeight)
    LinearLayout llDonutWeight;
    @BindView(R.id.tvTrendSPO2)
    CustomTextView tvTrendSPO2;

    @BindView(R.id.tvTempReading)
    CustomTextView tvTempReading;
    @BindView(R.id.donutProgressBarTemp)
    DonutProgress donutProgressBarTemp;
    @BindView(R.id.llDonutTemp)
    LinearLayout llDonutTemp;
    @BindView(R.id.tvTrendTemp)
    CustomTextView tvTrendTemp;

    /**
     * Its scroll position decides whether the floating support button is visible.
     */
    @BindView(R.id.scrollViewHomeInner)
    ScrollView scrollViewHomeInner;

    @BindView(R.id.llTrendSPO2)
    LinearLayout llTrendSPO2;
    @BindView(R.id.llTrendTemp)
    LinearLayout llTrendTemp;
    @BindView(R.id.llTrendECG)
    LinearLayout llTrendECG;

    @BindView(R.id.floatingWhatsappSupprt)
    FloatingTextButton floatingWhatsappSupprt;


    /**
     * Holds every subscription started by this fragment; it is only assigned in onViewCreated, so
     * fetchUserList and fetchUserProfile depend on that having run first.
     */
    private CompositeDisposable disposables;

    /**
     * Factory that returns a new instance with no arguments set; the fragment reads no arguments
     * and takes everything from preferences and the server.
     */
    public static HomeInnerNewFragment loadUserInfo() {
        return new HomeInnerNewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_inner_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before fetchUserList below, which adds its subscription to it; onResume runs
        // after onViewCreated, so fetchUserProfile also finds it set.
        disposables = new CompositeDisposable();
        // Needed so that onCreateOptionsMenu is called and the view-profile item appears.
        setHasOptionsMenu(true);
        setupToolbar();
        fetchUserList();
        scrollViewHomeInner.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollViewHomeInner != null) {
                    // Beyond 80 pixels of scroll the button is hidden, and nearer the top it is
                    // shown again; for example scrollY 120 hides it and scrollY 40 shows it.
                    if (scrollViewHomeInner.getScrollY() > 80) {
                        floatingWhatsappSupprt.setVisibility(View.GONE);
                    } else {
                        floatingWhatsappSupprt.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        // The drawer toolbar is set up only when the host is MainActivity; with any other host the
        // toolbar is left as it is.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_home));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_dashboard));
        // Runs on every resume, so the stored wallet balance is refreshed each time the screen
        // comes back into view.
        fetchUserProfile();
    }

    // fetch the logged-in user's details and store the wallet balance
    private void fetchUserProfile() {
        // Without a connection the user sees the no-internet message and no request is made.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder userRequestBuilder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        Observable<JsonObject> loginResponseApiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .getUserDetail(userRequestBuilder.build());

        disposables.add(ObservableHelper.subscribe(loginResponseApiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                ProfileResponse profileResponse = new Gson().fromJson(jsonObject, ProfileResponse.class);
                // Only status "1" stores the balance; any other status is ignored, and a failure
                // is only logged.
                if (profileResponse.getStatus().equals("1")) {
                    UserPreferences.getInstance(getContext()).setWalletBalance(String.valueOf(profileResponse.getData().getWalletBalance()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.e(logTag, "onFailed: " + t.getMessage());
            }
        }));
    }

    @OnClick(R.id.ivAddUser)
    public void onAddUserClick() {
        // Request code 64: a RESULT_OK return refetches the member list, so a newly added person
        // appears in the spinner.
        startActivityForResult(AddUserActivity.newIntent(getContext()), 64);
    }

    @OnClick(R.id.llMyWellness)
    public void onMyWellnessClick() {
        // Opens the wellness page; no result is expected from it.
        startActivity(MyWellnessPageActivity.newIntent(getContext()));
    }

    /**
     * Looks up the fragment tagged "HomeFragment" and switches it to its consultant tab, passing
     * null so that no item is preselected.
     */
    @OnClick(R.id.llTeleConsultation)
    public void onTeleConsultancyClick() {
        ((HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment")).selectConsultantTab(null);
    }

    /**
     * Same lookup as above, but it switches to the market tab with no item preselected.
     */
    @OnClick(R.id.llWellnessMarketPlace)
    public void onWellnessMarletPlaceClick() {
        ((HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment")).selectMarketTab(null);
    }

    @OnClick(R.id.llTrendBP)
    public void onllTrendBPClick() {
        // The selected member's ID is sent to the readings screen; it is 0 for the primary user.
        // Request code 65 means the member returned under "DATA" is selected in the spinner. The same
        // pattern is used by the other trend handlers below.
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "Blood Pressure", familyId), 65);
        }
    }

    @OnClick(R.id.llTrendBG)
    public void onllTrendBGClick() {
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "Glucose", familyId), 65);
        }
    }

    @OnClick(R.id.llTrendWeight)
    public void onllTrendWeightClick() {
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "Weight and BMI", familyId), 65);
        }
    }

    @OnClick(R.id.llTrendECG)
    public void onllTrendECGClick() {
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "CheckmeECG", familyId), 65);
        }
    }

    @OnClick(R.id.llTrendSPO2)
    public void onllTrendSPO2Click() {
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "CheckmeSPO2", familyId), 65);
        }
    }

    @OnClick(R.id.llTrendTemp)
    public void onllTrendTempClick() {
        if (spnUser != null && spnUser.getSelectedItem() != null) {
            int familyId = ((FamilyUser) spnUser.getSelectedItem()).getMemberId();
            startActivityForResult(UserReadingActivity.createIntent(getContext(), "CheckmeTEMP", familyId), 65);
        }
    }

    @OnClick(R.id.floatingWhatsappSupprt)
    public void onWhatsappSupportClick() {
        // The package is checked first, so a missing app leads to a toast rather than to an intent
        // that has no handler.
        if (isAppInstalled("com.whatsapp")) {
            // The number must be digits only before it goes into the send URL; if the check
            // failed, the click would do nothing at all.
            boolean isNumberValid = "5550100123".matches("\\d+");
            if (isNumberValid) {
                try {
                    // A "+" is put before the digits, and the number is passed as the phone
                    // parameter of the send URI.
                    String url = "whatsapp://send?phone=+" + "5550100123";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(url);
                    intent.setData(data);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.msg_whatsapp_not_install));
                }
            }
        } else {
            showToast(getResources().getString(R.string.msg_whatsapp_not_install));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the view was never created, because disposables is only assigned in
        // onViewCreated.
        if (disposables != null) {
            disposables.dispose();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the view-profile action, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_view_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_view_profile) {
            // Acts only when a person is selected. Member id 0 marks the primary user, who goes to
            // their own profile, while a positive id opens the family member's profile; both use
            // code 61, so a RESULT_OK return refetches the list.
            if (spnUser != null && spnUser.getSelectedItem() != null) {
                FamilyUser familyUser = (FamilyUser) spnUser.getSelectedItem();
                if (familyUser.getMemberId() > 0) {
                    startActivityForResult(FamilyUserProfileActivity.createIntent(getContext(), familyUser), 61);
                } else {
                    startActivityForResult(ProfileActivity.createIntent(getContext()), 61);
                }
            }
        }
        // The super result is returned even when the view-profile item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 64 (add user) and 61 (profile screens) both refetch the whole list, which replaces
        // the spinner adapter and leads to a new selection.
        if (resultCode == Activity.RESULT_OK && (requestCode == 64 ||
                requestCode == 61)) {
            // reload list, in case a new user is added
            fetchUserList();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 68) {
            // Code 68 reloads the readings of the person already selected, without refetching the
            // list.
            reloadSelectedUser();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 65) {
            // The readings screen returns the member id it was given under "DATA", defaulting to
            // 0; its spinner position is looked up. If that position is already selected,
            // setSelection would not fire onItemSelected, so the readings are reloaded directly.
            // Otherwise, changing the selection triggers the load through the listener.
            int memberId = data.getIntExtra("DATA", 0), position = 0;
            // Scans every entry, and the last one whose member id matches wins; with no match,
            // position stays 0, the primary user. Example: entries with ids 0, 12 and 15 and a
            // returned id of 15 give position 2.
            if (spnUser != null && spnUser.getAdapter() != null && spnUser.getAdapter().getCount() > 0) {
                for (int i = 0; i < spnUser.getAdapter().getCount(); i++)
                    if (((FamilyUser) spnUser.getAdapter().getItem(i)).getMemberId() == memberId) position = i;
                if (spnUser.getSelectedItemPosition() == position) {
                    loadUserReadings((FamilyUser) spnUser.getSelectedItem());
                } else {
                    if (spnUser.getAdapter().getCount() > position) {
                        spnUser.setSelection(position);
                    }
                }
            }
        } else if (requestCode == 123) {
            // Code 123 is checked whatever the resultCode is; the consultant category screen is
            // shown only if the camera and audio permission group is now granted.
            if (PermissionUtils.hasPermissions(getContext(), PermissionUtils.PermissionGroups.CAMERA_AUDIO)) {
                showFragment(ConsultantCategoryFragment.newInstance(null), false, ConsultantCategoryFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Fetches the signed-in user's family members, and on success, failure or a bad status it
     * always ends by filling the spinner, so the primary user still appears.
     */
    private void fetchUserList() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        UserRequest.UserRequestBuilder userRequestBuilder = new UserRequest.UserRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

        Observable<JsonObject> loginResponseApiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .listUserFamilyDetail(userRequestBuilder.build());

        disposables.add(ObservableHelper.subscribe(loginResponseApiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                FamilyUserListResponse familyUserListResponse = new Gson().fromJson(jsonObject, FamilyUserListResponse.class);
                // A null response or any status other than "1" falls back to a spinner that holds
                // the primary user alone.
                if (familyUserListResponse != null && familyUserListResponse.getStatus().equals("1")) {
                    populateUserSpinner(familyUserListResponse.getData());
                } else {
                    populateUserSpinner(null);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.e(logTag, "onFailed: " + t.getMessage());
                populateUserSpinner(null);
            }
        }));
    }

    /**
     * Builds the spinner entries: first the primary user, copied from the stored profile with
     * member id 0, then the server's members in the order given. With no stored profile and a null
     * list the adapter is empty, so nothing is selected and no readings are loaded.
     */
    private void populateUserSpinner(ArrayList<FamilyUser> familyUsers) {
        ArrayList<FamilyUser> userList = new ArrayList<>();

        UserProfileResponse.UserProfile userProfile = UserPreferences.getInstance(getContext()).getUserProfile();
        if (userProfile != null) {
            FamilyUser familyUser = new FamilyUser();
            familyUser.setMemberId(0); // this will be considered as primary user,
            familyUser.setUserId(userProfile.getId());
            familyUser.setName(userProfile.getName());
            familyUser.setDob(userProfile.getDob());
            familyUser.setWeight(userProfile.getWeight());
            familyUser.setHeight(userProfile.getHeight());
            familyUser.setGender(userProfile.getGender());
            familyUser.setWaist(userProfile.getWaist());
            familyUser.setMobileNumber(userProfile.getMobileNumber());
            userList.add(familyUser);
        }
        if (familyUsers != null) {
            userList.addAll(familyUsers);
        }
        // A new adapter replaces any previous one, so each refetch rebuilds the whole list; the
        // spinner then selects the first entry, the primary user when a profile is stored, and the
        // listener below handles that selection.
        ArrayAdapter<FamilyUser> userArrayAdapter = new ArrayAdapter<FamilyUser>(getContext(), R.layout.simple_spinner_item, userList);
        spnUser.setAdapter(userArrayAdapter);

        spnUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                FamilyUser selectedUser = (FamilyUser) adapterView.getAdapter().getItem(position);
                // A person whose height is empty is sent to the matching profile screen with back
                // disabled, so the profile has to be completed before any readings load. Code 61
                // then brings a refetch on RESULT_OK, which selects again and lands here once
                // more.
                if (!hasPhoneNumber(selectedUser)) {
                    if (spnUser != null && spnUser.getSelectedItem() != null) {
                        // Positive member ids belong to family members; member id 0 is the primary
                        // user, who edits their own profile instead.
                        if (selectedUser.getMemberId() > 0) {
                            startActivityForResult(FamilyUserProfileActivity.createIntentWithBackDisabled(getContext(), selectedUser, true), 61);
                        } else {
                            startActivityForResult(ProfileActivity.createIntentWithBackDisabled(getContext(), true), 61);
                        }
                    }
                } else {
                    loadUserReadings(selectedUser);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns true only for a non-null person whose height string is non-empty; no other field is
     * read.
     */
    private boolean hasPhoneNumber(FamilyUser familyUser) {
        if (familyUser == null) {
            return false;
        }
        if (TextUtils.isEmpty(familyUser.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Requests the dashboard for one person and, from the response, fills the promo carousel and
     * the six reading cards, and may show the sleep prompt.
     */
    private void loadUserReadings(FamilyUser familyUser) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }
        String userID = String.valueOf(UserPreferences.getInstance(getContext()).getUserId()), userFamilyID;

        // A member id above 0 means a family member; the primary user's entry has 0 and is
        // identified by the signed-in user id alone.
        if (familyUser.getMemberId() > 0) {
            userFamilyID = String.valueOf(familyUser.getMemberId());
        } else {
            // same User ID if member ID is not found
            userFamilyID = userID;
        }

        UserFamilyRequest.UserFamilyRequestBuilder userFamilyRequestBuilder = new UserFamilyRequest.UserFamilyRequestBuilder().withUserId(userID);
        // A reference comparison: the two are the same object only when the else branch above
        // assigned userID, so the family id is sent only for members. Example: member id 12 gives
        // userFamilyID "12", a new string, and the request then carries both ids.
        if (userFamilyID != userID) {
            userFamilyRequestBuilder.withUserFamilyId(userFamilyID);
        }

        Observable<JsonObject> loginResponseApiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .getDashboard(userFamilyRequestBuilder.build());

        // Shown before subscribing and hidden in both callbacks, so it never stays up after a
        // reply or an error.
        showProgress();

        // Captured for the callback, where the same reference check against userID tells whether
        // the primary user is being shown.
        final String userIdForCheck = userFamilyID;

        disposables.add(ObservableHelper.subscribe(loginResponseApiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                DashboardResponse dashboardResponse = new Gson().fromJson(jsonObject, DashboardResponse.class);
                // On any status other than "1", only the server message is shown, if there is one,
                // and the cards keep what the last load showed.
                if (dashboardResponse != null && dashboardResponse.getStatus().equals("1")) {

                    // A missing or empty promo list hides the carousel; otherwise the carousel is
                    // rebuilt with the new items.
                    if (dashboardResponse.getDashboard().getPromoList() != null && dashboardResponse.getDashboard().getPromoList().size() > 0) {

                        promoList = (ArrayList<DashboardResponse.Promo>) dashboardResponse.getDashboard().getPromoList();
                        setupPromoList();

                        rvPromo.setVisibility(View.VISIBLE);
                    } else {
                        rvPromo.setVisibility(View.GONE);
                    }

                    // Blood Pressure
                    if (dashboardResponse.getDashboard().getBloodPressure() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getBloodPressure().getSystolic()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getBloodPressure().getDiastolic()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getBloodPressure().getPulse())) {
                        // The card is shown only when systolic, diastolic and pulse are all
                        // non-empty; otherwise the empty-state note is shown and the trend label
                        // switches to asking for a reading.
                        showBloodPressureReading(dashboardResponse.getDashboard().getBloodPressure().getSystolic(), dashboardResponse.getDashboard().getBloodPressure().getDiastolic(), dashboardResponse.getDashboard().getBloodPressure().getPulse());
                        llBPReading.setVisibility(View.VISIBLE);
                        llNoBPReadingNote.setVisibility(View.GONE);
                        tvTrendBP.setText(R.string.trend);
                    } else {
                        llBPReading.setVisibility(View.GONE);
                        llNoBPReadingNote.setVisibility(View.VISIBLE);
                        tvTrendBP.setText(R.string.str_take_reading);
                    }

                    //Glucose
                    if (dashboardResponse.getDashboard().getGlucose() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getGlucose().getReading()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getGlucose().getMealType())) {
                        // Needs both the reading and the meal type, because showGlucoseReading
                        // picks its bands from the meal type; the donut container is toggled
                        // together with the card.
                        showGlucoseReading(dashboardResponse.getDashboard().getGlucose().getReading(), dashboardResponse.getDashboard().getGlucose().getMealType());
                        llBGReading.setVisibility(View.VISIBLE);
                        llNoBGReadingNote.setVisibility(View.GONE);
                        llDonutBG.setVisibility(View.VISIBLE);
                        tvTrendBG.setText(R.string.trend);
                    } else {
                        llBGReading.setVisibility(View.GONE);
                        llNoBGReadingNote.setVisibility(View.VISIBLE);
                        llDonutBG.setVisibility(View.GONE);
                        tvTrendBG.setText(R.string.str_take_reading);
                    }

                    // weight
                    if (dashboardResponse.getDashboard().getWeight() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getWeight().getWeight()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getWeight().getBmi())) {
                        // Needs both weight and BMI, because the donut is driven by BMI alone.
                        showWeightReading(dashboardResponse.getDashboard().getWeight().getWeight(), dashboardResponse.getDashboard().getWeight().getBmi());
                        llWeightReading.setVisibility(View.VISIBLE);
                        llNoWeightReadingNote.setVisibility(View.GONE);
                        llDonutWeight.setVisibility(View.VISIBLE);
                        tvTrendWeight.setText(R.string.trend);
                    } else {
                        llWeightReading.setVisibility(View.GONE);
                        llNoWeightReadingNote.setVisibility(View.VISIBLE);
                        llDonutWeight.setVisibility(View.GONE);
                        tvTrendWeight.setText(R.string.str_take_reading);
                    }

                    //ECG
                    if (dashboardResponse.getDashboard().getEcg() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getEcg().getHeartRate()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getEcg().getQrs()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getEcg().getQt()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getEcg().getQtc())) {
                        // All four ECG values have to be present, or the card falls back to its
                        // empty note.
                        showEcgReading(dashboardResponse.getDashboard().getEcg().getHeartRate(), dashboardResponse.getDashboard().getEcg().getQrs(), dashboardResponse.getDashboard().getEcg().getQt(), dashboardResponse.getDashboard().getEcg().getQtc());
                        llECGReading.setVisibility(View.VISIBLE);
                        llNoECGReadingNote.setVisibility(View.GONE);
                        tvTrendECG.setText(R.string.trend);
                    } else {
                        llECGReading.setVisibility(View.GONE);
                        llNoECGReadingNote.setVisibility(View.VISIBLE);
                        tvTrendECG.setText(R.string.str_take_reading);
                    }

                    //SPO2
                    if (dashboardResponse.getDashboard().getSpo2() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getSpo2().getSpo2()) &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getSpo2().getPr())) {
                        // Needs both SpO2 and pulse rate; the donut container is toggled with the
                        // card.
                        showSpo2Reading(dashboardResponse.getDashboard().getSpo2().getSpo2(), dashboardResponse.getDashboard().getSpo2().getPr());
                        llSPO2Reading.setVisibility(View.VISIBLE);
                        llNoSPO2ReadingNote.setVisibility(View.GONE);
                        llDonutSPO2.setVisibility(View.VISIBLE);
                        tvTrendSPO2.setText(R.string.trend);
                    } else {
                        llSPO2Reading.setVisibility(View.GONE);
                        llNoSPO2ReadingNote.setVisibility(View.VISIBLE);
                        llDonutSPO2.setVisibility(View.GONE);
                        tvTrendSPO2.setText(R.string.str_take_reading);
                    }

                    //Temperature
                    if (dashboardResponse.getDashboard().getTemperature() != null &&
                            !TextUtils.isEmpty(dashboardResponse.getDashboard().getTemperature().getTemperature())) {
                        // A single temperature value is enough to show this card.
                        showTemperatureReading(dashboardResponse.getDashboard().getTemperature().getTemperature());
                        llTempReading.setVisibility(View.VISIBLE);
                        llNoTempReadingNote.setVisibility(View.GONE);
                        llDonutTemp.setVisibility(View.VISIBLE);
                        tvTrendTemp.setText(R.string.trend);
                    } else {
                        llTempReading.setVisibility(View.GONE);
                        llNoTempReadingNote.setVisibility(View.VISIBLE);
                        llDonutTemp.setVisibility(View.GONE);
                        tvTrendTemp.setText(R.string.str_take_reading);
                    }

                    // offer the sleep questionnaire to the primary user when over 50 with a high BMI or blood pressure
                    try {
                        // Offered only to the primary user and only while the sleep-answers
                        // preference is "0"; a "no" answer sets it to "1" in submitSleepAnswer,
                        // which stops the prompt. A null weight or blood pressure object, or a
                        // value that fails to parse, throws here and is caught below.
                        if (userIdForCheck == userID && UserPreferences.getInstance(getActivity()).getSleepAnswers().equals("0")) {
                            // Example: a person aged 55 with a BMI of 28 and blood pressure 130/85
                            // is prompted through the blood pressure branch, while the same person
                            // at 130/78 is not, because both values must exceed their limits.
                            if (Integer.parseInt(calculateAge(familyUser.getDob())) > 50) {
                                if (Double.parseDouble(dashboardResponse.getDashboard().getWeight().getBmi()) > 30 ||
                                        ((Integer.parseInt(dashboardResponse.getDashboard().getBloodPressure().getSystolic()) > 120) && (Integer.parseInt(dashboardResponse.getDashboard().getBloodPressure().getDiastolic()) > 80))) {
                                    AppUtils.showTwoButtonDialog(getContext(), getString(R.string.app_name), getString(R.string.msg_ans_5_risk_sleep),
                                            getString(R.string.ok), new DialogButtonListener() {
                                                @Override
                                                public void onButtonClick(DialogInterface dialog, int buttonType) {
                                                    // Button type 1 sends "yes" and -1 sends "no"; any
                                                    // other type sends nothing, so the preference stays
                                                    // "0" and the prompt can appear again on the next
                                                    // load.
                                                    if (buttonType == 1) {
                                                        submitSleepAnswer("yes");
                                                    }
                                                    if (buttonType == -1) {
                                                        submitSleepAnswer("no");
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure in this check is only logged, so a missing reading never stops
                        // the cards above from showing.
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(dashboardResponse.getMessage())) {
                        showToast(dashboardResponse.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgress();
                if (t.getMessage() != null) {
                    Log.e(logTag, t.getMessage());
                }
                Log.e(logTag, "onFailed: " + t.getMessage());
            }
        }));
    }

    /**
     * Sends the primary user's yes or no answer. A "yes" opens the questionnaire with the
     * questions the server returns, and a "no" records the prompt as answered.
     */
    private void submitSleepAnswer(final String status) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            showNoInternetMessage();
            return;
        }

        String userID = String.valueOf(UserPreferences.getInstance(getContext()).getUserId());
        AddAnswersRequest2.Builder userSymptomsabsentRequestBuilder = new AddAnswersRequest2.Builder()
                .withUserId(userID)
                .withAddAnswers(status);

        Observable<JsonObject> loginResponseApiCall = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
                .getSleepQuestions(userSymptomsabsentRequestBuilder.build());

        showProgress();
        disposables.add(ObservableHelper.subscribe(loginResponseApiCall, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(logTag, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                QuestionListResponse questionListResponse = new Gson().fromJson(jsonObject, QuestionListResponse.class);
                if (questionListResponse != null && questionListResponse.getStatus().equals("1")) {
                    if (status.equalsIgnoreCase("yes")) {
                        // The questionnaire screen is started with the whole response, so it works
                        // on the questions returned by this call.
                        startActivity(SleepQuestionnaireActivity.createIntent(getActivity(), questionListResponse, null, false));
                    } else {
                        // Setting "1" makes the preference check in loadUserReadings fail, so the
                        // prompt is not offered again.
                        UserPreferences.getInstance(getActivity()).setSleepAnswers("1");
                    }
                } else {
                    // On a bad status that has a message, a "no" is still recorded as answered,
                    // while a "yes" shows the message instead.
                    if (!TextUtils.isEmpty(questionListResponse.getMessage())) {
                        if (status.equalsIgnoreCase("no")) {
                            UserPreferences.getInstance(getActivity()).setSleepAnswers("1");
                        } else {
                            showToast(questionListResponse.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgress();
                if (t.getMessage() != null) {
                    Log.e(logTag, t.getMessage());
                }
                Log.e(logTag, "onFailed: " + t.getMessage());
            }
        }));
    }

    /**
     * Shows weight and BMI, and colours the donut by BMI band. Any parse failure is swallowed,
     * which leaves the donut as it was.
     */
    private void showWeightReading(String weight, String bmi) {
        try {
            tvWeightReading.setText(weight);
            tvBMIReading.setText(bmi);
        /*
            Progress bar Color indication
        */
            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            if (bmi != null) {
                // Bands: up to 18.5 attention, above 18.5 up to 25 normal, above 25 up to 30
                // attention, and above 30 critical. Example: 24 is normal and 31 is critical.
                if (Double.parseDouble(bmi) <= 18.5) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                } else if (Double.parseDouble(bmi) > 18.5 && Double.parseDouble(bmi) <= 25) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                } else if (Double.parseDouble(bmi) > 25 && Double.parseDouble(bmi) <= 30) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                } else if (Double.parseDouble(bmi) > 30) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                } else {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                }
            } else {
                color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            }
            donutProgressBarWeight.setStartingDegree(270);
            // The donut shows BMI against a full scale of 40. Example: 24 gives 24 × 100 / 40 =
            // 60, while 45 gives 112.5, which is capped to 100.
            float progress = Float.parseFloat(bmi) * 100 / 40;
            if (progress > 100) {
                donutProgressBarWeight.setProgress(100);
            } else {
                donutProgressBarWeight.setProgress(progress);
            }

            donutProgressBarWeight.setMax(100);
            donutProgressBarWeight.setFinishedStrokeColor(color);
            donutProgressBarWeight.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {

        }
    }

    /**
     * Shows the four ECG values with their labels, and both colour and progress are driven by the
     * QRS value alone.
     */
    private void showEcgReading(String hr, String qrs, String qt, String qtc) {
        try {
            tvHRReading.setText(getResources().getString(R.string.hr) + " " + hr);
            tvQRSReading.setText("QRS " + qrs);
            tvQTReading.setText("QT " + qt);
            tvQRCReading.setText("QTC " + qtc);

        /*
            Progress Bar Color indication
        */

            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            if (qrs != null) {
                // Dividing by 1000 and comparing with 0.1 is the same as QRS at or below 100: 96
                // gives 0.096 and is normal, while 120 is critical.
                if ((Double.parseDouble(qrs)) / 1000 <= 0.1) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                } else {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                }
            } else {
                color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
            }

            donutProgressBarECG.setStartingDegree(270);

            // QRS is used directly as the percentage and capped at 100; for example 96 fills 96%
            // of the donut.
            if (Float.parseFloat(qrs) > 100) {
                donutProgressBarECG.setProgress(100);
            } else {
                donutProgressBarECG.setProgress(Float.parseFloat(qrs));
            }

            donutProgressBarECG.setMax(100);
            donutProgressBarECG.setFinishedStrokeColor(color);
            donutProgressBarECG.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {

        }
    }

    /**
     * Shows SpO2 as a percentage together with the pulse rate, and colours the donut by SpO2.
     */
    private void showSpo2Reading(String spo2, String pr) {
        try {

            // Parsed before the text is set, so the float form is shown; for example "97" appears
            // as "97.0%".
            float spo2Value = Float.parseFloat(spo2);

            tvSPO2Reading.setText(spo2Value + "%");
            tvPRReading.setText("PR " + pr);

        /*
            Progress Bar Color indication
        */
            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            if (spo2 != null) {
                // Bands: 95 and above is normal, 90 up to 95 is attention, and below 90 is
                // critical. Example: 92 is attention.
                if (spo2Value >= 95) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                } else if (spo2Value >= 90) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                } else {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                }
            } else {
                color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            }

            donutProgressBarSPO2.setStartingDegree(270);

            if (spo2Value > 100) {
                donutProgressBarSPO2.setProgress(100);
            } else {
                donutProgressBarSPO2.setProgress(spo2Value);
            }

            donutProgressBarSPO2.setMax(100);
            donutProgressBarSPO2.setFinishedStrokeColor(color);
            donutProgressBarSPO2.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {

        }
    }

    /**
     * Shows the temperature, and colours and fills the donut from the same value.
     */
    private void showTemperatureReading(String temp) {
        try {
            Float tempValue = Float.parseFloat(temp);

            tvTempReading.setText(temp);
       /*
            Progress Bar Color indication
       */
            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            if (temp != null) {
                // Bands: below 37.5 is normal, 37.5 up to 39.5 is attention, and 39.5 or above is
                // critical. Example: 38 is attention.
                if (Double.parseDouble(temp) < 37.5) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                } else if (Double.parseDouble(temp) >= 37.5 && Double.parseDouble(temp) < 39.5) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                } else if (Double.parseDouble(temp) >= 39.5) {
                    color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                }
            } else {
                color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            }

            donutProgressBarTemp.setStartingDegree(270);
            // The value itself is used as the percentage out of 100, so 36.8 fills 36.8% of the
            // donut.
            if (tempValue > 100) {
                donutProgressBarTemp.setProgress(100);
            } else {
                donutProgressBarTemp.setProgress(tempValue);
            }

            donutProgressBarTemp.setMax(100);
            donutProgressBarTemp.setFinishedStrokeColor(color);
            donutProgressBarTemp.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {

        }
    }

    /**
     * Shows glucose in mg/dL and mmol/L, then colours and fills the donut using meal-type bands
     * that work on the mmol value.
     */
    private void showGlucoseReading(String glu, String mealType) {
        try {
            String strReading = glu;
            tvBGMGReading.setText(strReading);

            // The displayed mmol value divides by 18.018018 and is formatted in the default
            // locale. Example: 126 gives 6.993, shown as 6.99.
            double mmollReading = Double.parseDouble(strReading) / 18.018018;
            tvBGMMReading.setText(String.format("%1$.2f", mmollReading));

            DecimalFormat df = new DecimalFormat("0.0");

            float readingMmolDouble = 0;
            String readingMmolDoubleStr = "";
            // A value that is not a decimal number leaves this at 0, which falls in the lowest
            // band with no fill.
            if (AppUtils.isDecimalNumber(strReading)) {
                readingMmolDouble = Float.parseFloat(strReading) / 18;
            }
            readingMmolDoubleStr = String.format(Locale.ENGLISH, "%1$.2f", readingMmolDouble);

            // The rounded text is parsed back, so the band checks below compare the two-decimal
            // value. It is formatted with a decimal point whatever the default locale.
            readingMmolDouble = Float.parseFloat(readingMmolDoubleStr);

        /*
        Progress Bar Color indication
      */

            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            // The capacity is the mmol value that fills the whole donut; every case below sets it
            // again.
            float readingCapacityMmoll = 6.99f;

            // Meal types "10" and "00" share the wide bands with capacity 11.1, "01" uses tighter
            // bands with capacity 6.99, and any other code uses the wide bands with capacity 6.99.
            switch (mealType) {
                case "10":
                case "00":
                    if (readingMmolDouble < 3.88) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 11.1f;
                    } else if (readingMmolDouble >= 3.88 && readingMmolDouble < 7.72) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                        readingCapacityMmoll = 11.1f;
                    } else if (readingMmolDouble >= 7.72 && readingMmolDouble < 11.05) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 11.1f;
                    } else if (readingMmolDouble >= 11.1) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 11.1f;
                    } else {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 11.1f;
                    }
                    break;
                case "01":
                    if (readingMmolDouble < 3.88) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 3.88 && readingMmolDouble < 5.5) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 5.5 && readingMmolDouble < 6.94) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 6.99) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 6.99f;
                    } else {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 6.99f;
                    }
                    break;
                default:
                    if (readingMmolDouble < 3.88) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 3.88 && readingMmolDouble < 7.72) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 7.72 && readingMmolDouble < 11.05) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
                        readingCapacityMmoll = 6.99f;
                    } else if (readingMmolDouble >= 11.1) {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 6.99f;
                    } else {
                        color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
                        readingCapacityMmoll = 6.99f;
                    }
                    break;
            }

            donutProgressBarBG.setStartingDegree(270);
            // Rounded to a whole percentage. Example: 100 mg/dL gives 100 / 18 = 5.56, and with
            // meal type "10" that is 5.56 × 100 / 11.1, about 50.09, so 50; 126 mg/dL with "01"
            // gives 7.00 × 100 / 6.99, about 100.14, so 100.
            float readingPercentage = Float.parseFloat(String.format("%1$.0f", (readingMmolDouble * 100) / readingCapacityMmoll));
            if (readingPercentage > 100) {
                donutProgressBarBG.setProgress(100);
            } else {
                donutProgressBarBG.setProgress(readingPercentage);
            }

            donutProgressBarBG.setMax(100);
            donutProgressBarBG.setFinishedStrokeColor(color);
            donutProgressBarBG.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows systolic, diastolic and pulse, and colours and fills the donut from systolic alone.
     */
    private void showBloodPressureReading(String sys, String dia, String pulse) {
        try {
            tvSysReading.setText(sys);
            tvDiaReading.setText(dia);
            tvPulseReading.setText(pulse);

       /*
            Progress Bar Color indication
       */

            int color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            // Bands: below 90 is attention, 90 up to 130 is normal, 130 up to 140 is attention,
            // and 140 or above is critical.
            if (Integer.parseInt(sys) < 90) {
                color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            } else if (Integer.parseInt(sys) >= 90 && Integer.parseInt(sys) < 130) {
                color = ContextCompat.getColor(getContext(), R.color.colorChartNormalLight);
            } else if (Integer.parseInt(sys) >= 130 && Integer.parseInt(sys) < 140) {
                color = ContextCompat.getColor(getContext(), R.color.colorChartAttentionLight);
            } else if (Integer.parseInt(sys) >= 140 && Integer.parseInt(sys) < 160) {
                color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
            } else if (Integer.parseInt(sys) >= 160) {
                color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
            } else {
                color = ContextCompat.getColor(getContext(), R.color.colorChartCriticalLight);
            }

            donutProgressBarBP.setStartingDegree(270);

            // The division is done in integers before the result becomes a float. Example: 130
            // gives 13000 / 240 = 54, not 54.17, and 250 gives 104, which is capped to 100.
            float progress = (Integer.parseInt(sys) * 100) / 240;
            if (progress > 100) {
                donutProgressBarBP.setProgress(100);
            } else {
                donutProgressBarBP.setProgress(progress);
            }

            donutProgressBarBP.setMax(100);
            donutProgressBarBP.setFinishedStrokeColor(color);
            donutProgressBarBP.setUnfinishedStrokeColor(getResources().getColor(R.color.colorWhite));
        } catch (Exception e) {

        }
    }


    /**
     * Reloads the readings of the person currently selected, as long as the spinner has entries
     * and a selection; code 68 in onActivityResult comes here.
     */
    private void reloadSelectedUser() {
        if (spnUser != null && spnUser.getAdapter() != null && spnUser.getAdapter().getCount() > 0) {
            if (spnUser.getSelectedItem() != null) {
                loadUserReadings((FamilyUser) spnUser.getSelectedItem());
            }
        }
    }

    /**
     * Rebuilds the horizontal promo carousel, with one banner per page, from promoList, and
     * registers this fragment for banner taps.
     */
    private void setupPromoList() {
        promoAdapter = new PromoListAdapter(getActivity());
        rvPromo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // PagerSnapHelper refuses to attach when a fling listener is already set, and this method
        // runs on each dashboard load, so the helper from the previous load is cleared first.
        rvPromo.setOnFlingListener(null);
        final SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rvPromo);
        rvPromo.setAdapter(promoAdapter);
        promoAdapter.replaceItems(promoList);

        if (promoList != null && promoList.size() > 0) {
            // Once scrolling settles, the view the snap helper has centred is found and its
            // adapter position is looked up.
            rvPromo.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                    super.onScrollStateChanged(recyclerView, scrollState);
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                        recyclerView.getLayoutManager().getPosition(centerView);
                    }
                }
            });
        }
        promoAdapter.setListener(this);
    }

    /**
     * Only taps on the promo image do anything. Redirect type 1 goes to the consultant tab and
     * every other type to the market tab; non-empty redirect content is parsed as an integer and
     * passed on, while empty content passes null.
     */
    @Override
    public void onItemClick(View view, DashboardResponse.Promo item, int position) {
        if (view.getId() == R.id.ivPromo) {
            if (item.getRedirectType() == 1) {
                HomeFragment homeFragment = ((HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment"));
                if (!TextUtils.isEmpty(item.getRedirectContent())) {
                    homeFragment.selectConsultantTab(Integer.valueOf(item.getRedirectContent()));
                } else {
                    homeFragment.selectConsultantTab(null);
                }
            } else {
                HomeFragment homeFragment = ((HomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("HomeFragment"));
                if (!TextUtils.isEmpty(item.getRedirectContent())) {
                    homeFragment.selectMarketTab(Integer.valueOf(item.getRedirectContent()));
                } else {
                    homeFragment.selectMarketTab(null);
                }
            }
        }
    }

    /**
     * Splits dob on "-": the first part is the day, the second goes through
     * DateUtils.getMonthNumber, and the third is the year. A dob with fewer than three parts
     * throws, and the caller in loadUserReadings catches that.
     */
    private String calculateAge(String dob) {

        int year = Integer.parseInt(dob.split("-")[2]);
        int month = DateUtils.getMonthNumber(dob.split("-")[1]);
        int day = Integer.parseInt(dob.split("-")[0]);
        return DateUtils.calculateAge(year, month, day);
    }

    /**
     * Asks the package manager for the package; NameNotFoundException means it is not installed,
     * so false is returned.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        boolean isInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
