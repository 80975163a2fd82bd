/*
 * Shows a list of consultants filtered by city, consultant type and price, and lets the user open
 * a profile or request a paid video call with one. Loading is chained: setupRecyclerView starts
 * fetchCities, whose success fills cityMap and then calls fetchConsultants, because the search
 * request needs a city key. A call tap checks permissions and the wallet, then runs
 * requestCallAvailability twice: first to ask about sharing records, then to show a waiting dialog
 * and a timer. EventBus events (balance, reject, answer) cancel the timer, stop the service, or
 * launch VideoCallActivity. The call fields consultantId, callRate, dataSharedFlag, callTimer and
 * callService are shared across these steps and are set by the last call tap.
 */
package com.alnoro.fragment;

import io.reactivex.Observable;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.ConsultantProfileActivity;
import com.alnoro.activity.FilterConsultantActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.PlanPurchaseActivity;
import com.alnoro.activity.QuestionnaireActivity;
import com.alnoro.activity.VideoCallActivity;
import com.alnoro.adapters.ConsultantTypeAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.ConsultantLinkRequest;
import com.alnoro.api.request.ConsultantRejectRequest;
import com.alnoro.api.request.ConsultantSearchRequest;
import com.alnoro.api.request.SendDataRequest;
import com.alnoro.api.request.UserIdRequest2;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.ConsultantListResponse;
import com.alnoro.api.response.GetUserAnswersResponse;
import com.alnoro.api.response.MessageListResponse;
import com.alnoro.api.response.QuestionListResponse;
import com.alnoro.api.response.SimpleDataResponse;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseFragment;
import com.alnoro.event.ConsultantCallReadyEvent;
import com.alnoro.event.EventFlag;
import com.alnoro.event.EventMeasurement;
import com.alnoro.listener.DialogButtonListener;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.services.AppKillServiceUserCallCut;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.PermissionUtils;
import com.alnoro.utils.PermissionUtils.PermissionGroups;
import com.alnoro.utils.UserPreferences;
import com.alnoro.view.CustomButton;
import com.alnoro.view.CustomTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * -------------------------------------------------
 * ConsultantFragment
 */
public class ConsultantFragment extends BaseFragment implements ItemClickListener<ConsultantListResponse.ConsultantInfo> {

  /**
   * Declaration and Initialization
   */
  private final String TAG = ConsultantFragment.class.getSimpleName();

  @BindView(R.id.rvConsultants)
  RecyclerView rvConsultants;

  @BindView(R.id.btnPurchasePlan)
  CustomButton btnPurchasePlan;

  @BindView(R.id.tvWalletBalance)
  CustomTextView tvWalletBalance;

  @BindView(R.id.tvEmpty)
  CustomTextView tvEmpty;
  /**
   * Waiting dialog shown on the second pass when the user did not share records; startCallTimer's
   * finish only reports a missed call when this dialog is still visible.
   */
  private DialogFragmentAlertButton notAnsweredDialog;
  /**
   * Waiting dialog shown on the second pass when the user chose to share records (dataSharedFlag
   * "1"); its button ends the session just like notAnsweredDialog.
   */
  private DialogFragmentAlertButton shareDataDialog;
  /**
   * Holds either the 30 second wait timer from startCallTimer or the 2 second launch timer from
   * onCallAnswer; whichever was assigned last is the one cancelled by endCallSession, the EventBus
   * handlers, onStop and onDestroy.
   */
  private CountDownTimer callTimer;
  /**
   * Service intent started when the user answers the share prompt; it is stopped after a
   * successful end or missed-call request, on reject or answer events, and in onDestroy.
   */
  private Intent callService;

  /**
   * Maps city id to city name in insertion order; fetchCities puts the "city" placeholder first,
   * so findCityKeyByValue can fall back to it.
   */
  private LinkedHashMap<String, String> cityMap = new LinkedHashMap<>();
  private ArrayList<ConsultantListResponse.ConsultantInfo> consultants = new ArrayList<>();
  private ConsultantTypeAdapter consultantAdapter;
  /**
   * Sent as the consultant type: "0" when no type is selected, otherwise the selected ids joined
   * by commas, as set in onActivityResult.
   */
  private String productType = "0";
  /**
   * Replaced by the list returned from the filter screen and passed back to it the next time it
   * opens, so earlier choices are preselected.
   */
  private ArrayList<Integer> selectedConsultantIds;
  /**
   * Price bounds are kept as strings and sent unchanged in the search request and to the filter
   * screen.
   */
  private String minPrice = "0";
  private String maxPrice = "1000";
  /**
   * Rate of the consultant last tapped for a call; it is parsed with Double.parseDouble in the
   * wallet checks, so it must be numeric.
   */
  private String callRate = "";
  /**
   * Compared with callRate before any call request; it is refreshed from preferences in
   * onItemClick when it is 0 and by onBalanceUpdate events.
   */
  private double walletBalance = 0;
  /**
   * Sent as the send-data value: "0" on the first availability request, "1" after the user taps
   * Yes and "2" after No in the share prompt; it is also passed to VideoCallActivity.
   */
  private String dataSharedFlag = "0";
  private String consultantId = "";
  private String consultantName = "";
  private String placeholderText = "";
  private String placeholderValue = "";
  /**
   * Selects which pass of requestCallAvailability runs; it is set true by the share prompt and
   * reset to false after the second pass and on every call tap.
   */
  private boolean awaitingShareConfirm = false;


  /**
   * @return instance of fragment
   */
  public static ConsultantFragment newInstance(String id, Bundle extras) {
    // Arguments are attached only when id is non-null; the extras are copied into a new Bundle, so
    // PRODUCT_TYPE is added without changing the caller's bundle.
    ConsultantFragment consultantFragment = new ConsultantFragment();
    if (id != null) {
      Bundle args = extras == null ? new Bundle() : new Bundle(extras);
      args.putString("PRODUCT_TYPE", id);
      consultantFragment.setArguments(args);
    }
    return consultantFragment;
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_consultant;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The check avoids registering twice if the view is created again while the fragment lives;
    // unregistering happens only in onDestroy.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }

    // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
    // fragment.
    setHasOptionsMenu(true);
    loadUserInfo();
    setupRecyclerView();

    if (getArguments() != null) {
      if (!TextUtils.isEmpty(getArguments().getString("PRODUCT_TYPE"))) {
        productType = getArguments().getString("PRODUCT_TYPE");
      }
    }
    // Arguments can carry a pending call; when EXTRA_CALL_RATE is set and the user has not
    // cancelled a call before, VideoCallActivity opens at once with the consultant and caller
    // details from the arguments.
    if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_CALL_RATE")) && !UserPreferences.getInstance(getContext()).isCallCancelledPreviously()) {
      startActivity(VideoCallActivity.newRecordedCallIntent(getContext(), getArguments().getString("EXTRA_CONSULTANT_ID"),
              String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()), getArguments().getString("EXTRA_CALL_RATE"), getArguments().getString("EXTRA_DATA_SHARED"),
              getArguments().getString("EXTRA_CALLER_NAME"), getArguments().getString("EXTRA_CALLER_PROFILE_PIC")));
      // Arguments outlive the view, so removing the rate stops the same call from opening again
      // when the view is recreated.
      getArguments().remove("EXTRA_CALL_RATE");
    }
  }

  /**
   * This will be called whenever any of the toolBar Menu item is selected
   *
   * @param item - the selected menu Item
   * @return false to allow normal menu processing to proceed, true to consume it here.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every item is consumed by returning true; home does nothing here, and the filter opens with
    // the current bounds and selection under request code 1234, which onActivityResult handles.
    switch (item.getItemId()) {
      case android.R.id.home:
        break;
      case R.id.ic_filter:
        startActivityForResult(FilterConsultantActivity.createIntent(getActivity(), minPrice,
                maxPrice, selectedConsultantIds, productType), 1234);
        break;
    }
    return true;
  }

  /**
   * Initialize the toolBar View
   *
   * @param menu     - The options menu in which you place your items.
   * @param inflater - inflate menu
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_wellness_activity_cart, menu);
    // The shared menu resource also has a cart item; only the filter item stays visible on this
    // screen.
    menu.findItem(R.id.ic_cart).setVisible(false);
  }

  @OnClick(R.id.btnPurchasePlan)
  public void onClick() {
    startActivity(PlanPurchaseActivity.createIntent(getActivity()));
  }

  /**
   * Sets the back navigation icon on the container activity's toolbar
   */
  private void loadUserInfo() {
    /**
     * Setting Up the Container Activity
     */
    if (getActivity() != null && getActivity() instanceof MainActivity) {
      // The toolbar belongs to the host activity, so this only works when that activity is a
      // MainActivity.
      Toolbar toolbar = ((MainActivity) getActivity()).findViewById(R.id.toolbar);
      toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }
  }

  /**
   * Only called from setupRecyclerView when the first-time flag is set. The flag is cleared only
   * when the user has no answers, so users who already answered are checked again each time the
   * view is created.
   */
  private void checkWellnessQuestionnaire() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      showNoInternetMessage();
      return;
    }

    showProgress();

    /**
     * Building Request Object
     */
    UserIdRequest2.Builder builder = new UserIdRequest2.Builder()
            .withUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserId()));

    /**
     * Calling Wellness Questionnaire API
     */
    final Observable call = RetrofitFactory.create(getContext()).createEncApiService(MainApi.class)
            .getAnswers(builder.build());

    /**
     * Subscribing to Observable
     */
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {
        Log.d(TAG, "onComplete() called with: jsonObject = [" + json + "]");
        hideProgress();
        /**
         * Converting Json to Object
         */
        final GetUserAnswersResponse response = new Gson().fromJson(json, GetUserAnswersResponse.class);
        // An empty answer list means the questionnaire was never filled in, which is the only case
        // where the prompt appears.
        if (response.getAnswers().size() == 0) {
          UserPreferences.getInstance(getContext()).setFirstTimeOpen(false);
          // The dialog cannot be cancelled; ivClose just dismisses it, and btnSubmit passes the
          // answers response on to openQuestionnaire.
          final DialogFragmentWellnessQuestionnaire dialog = DialogFragmentWellnessQuestionnaire.newInstance(getString(R.string.wellness_questionnaire),
                  getString(R.string.wellness_questionnaire_message), getString(R.string.get_started).toUpperCase());
          dialog.setCancelable(false);
          dialog.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
              switch (view.getId()) {
                case R.id.ivClose:
                  dialog.dismiss();
                  break;
                case R.id.btnSubmit:
                  openQuestionnaire(response);
                  dialog.dismiss();
                  break;
              }
            }

            @Override
            public void onAction() {

            }
          });
          dialog.showDialog(getFragmentManager());
        }
      }

      @Override
      public void onError(Throwable e) {
        // Errors are only logged, so the user sees no prompt and the first-time flag stays set.
        hideProgress();
        /**
         * TODO: Exception handling
         */
        Log.e(TAG, "onFailed: " + e.getMessage());
      }

    });
  }

  /**
   * Loads the question list and opens QuestionnaireActivity in consultant mode with both the
   * questions and the earlier answers; a status other than "1" shows the server message instead.
   */
  private void openQuestionnaire(GetUserAnswersResponse response) {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      showNoInternetMessage();
      return;
    }

    showProgress();
    /**
     * Calling Question List API
     */
    final Observable call = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
            .getQuestionList();

    /**
     * Subscribing to Observable
     */
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {
        hideProgress();
        Log.d(TAG, "onComplete() called with: jsonObject = [" + json + "]");
        /**
         * Converting Json to Object
         */
        final QuestionListResponse responses = new Gson().fromJson(json, QuestionListResponse.class);
        if (responses.getStatus().equals("1")) {
          startActivity(QuestionnaireActivity.createConsultantIntent(getContext(), true, responses, response));
        } else {
          showToast(responses.getMessage());
        }
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        showToast(e.getMessage());
      }

    });
  }

  //-----------------------------------------------------------------------

  /**
   * Sets up the consultant list, shows the wallet balance and loads the cities
   */
  private void setupRecyclerView() {
    /** Initializing Variables*/
    selectedConsultantIds = new ArrayList<>();

    /** Setting Up*/
    rvConsultants.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    // The adapter reports taps to this fragment through onItemClick.
    consultantAdapter = new ConsultantTypeAdapter(getActivity());
    rvConsultants.setAdapter(consultantAdapter);
    consultantAdapter.setListener(this);
    // The balance is stored as a string in preferences; when it is empty, walletBalance stays 0
    // and the label keeps its layout text.
    if(!TextUtils.isEmpty(UserPreferences.getInstance(getActivity()).getWalletBalance())){
      walletBalance = Double.parseDouble(UserPreferences.getInstance(getActivity()).getWalletBalance());
      tvWalletBalance.setText(getString(R.string.wallet_balance,walletBalance));
    }
    // fetchCities goes on to fetchConsultants when it succeeds, so the list is not loaded when the
    // city request fails.
    fetchCities();
    if(UserPreferences.getInstance(getContext()).isFirstTimeOpen())
      checkWellnessQuestionnaire();
    // A fixed size and a 20-item view cache reduce relayout and rebinding while scrolling.
    rvConsultants.setHasFixedSize(true);
    rvConsultants.setItemViewCacheSize(20);
    rvConsultants.setDrawingCacheEnabled(true);
    rvConsultants.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

  }

  /**
   * Status "1" shows the list; any other status hides the list and shows the empty text. The
   * purchase button is made visible in both cases, and errors show a generic toast.
   */
  private void fetchConsultants() {
    showProgress();

    final Observable call = RetrofitFactory.create(getActivity()).createTrackerEncService(MainApi.class)
            .getConsultants(buildConsultantRequest());
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {
        hideProgress();
        final ConsultantListResponse response = new Gson().fromJson(json, ConsultantListResponse.class);
        if (response.getStatus().equalsIgnoreCase("1")) {
          tvEmpty.setVisibility(View.GONE);
          rvConsultants.setVisibility(View.VISIBLE);
          btnPurchasePlan.setVisibility(View.VISIBLE);
          consultantAdapter.setConsultants(response.getData());
        } else {
          rvConsultants.setVisibility(View.GONE);
          btnPurchasePlan.setVisibility(View.VISIBLE);
          tvEmpty.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        showToast(getString(R.string.some_thing_went_wrong));
      }
    });
  }

  /**
   * Builds the search from the profile's city key, productType and the price bounds. A non-zero
   * PRODUCT_ID argument, for example 7, is sent as consultant id "7"; otherwise an empty id is
   * sent.
   */
  private ConsultantSearchRequest buildConsultantRequest() {
    ConsultantSearchRequest request = new ConsultantSearchRequest();
    ConsultantSearchRequest.ConsultantSearch data = new ConsultantSearchRequest().new ConsultantSearch();
    data.setCity(findCityKeyByValue(UserPreferences.getInstance(getActivity()).getUserProfile().getCityName()));
    data.setConsultantType(productType);
    data.setMaxPrice(maxPrice);
    data.setMinPrice(minPrice);
    if (getArguments() != null && getArguments().getInt("PRODUCT_ID", 0) != 0) {
      data.setConsultantId(String.valueOf(getArguments().getInt("PRODUCT_ID", 0)));
    } else {
      data.setConsultantId("");
    }

    request.setData(data);
    return request;
  }

  /**
   * Returns the key of the first entry whose name equals the value. With no match it returns the
   * first key, which is the "city" placeholder put first by fetchCities. The map must not be
   * empty; callers reach this only after the cities have loaded.
   */
  private String findCityKeyByValue(String value) {
    for (Map.Entry<String, String> entry : cityMap.entrySet()) {
      if (entry.getValue().equals(value)) {
        return entry.getKey();
      }
    }
    return cityMap.entrySet().iterator().next().getKey();
  }

  /**
   * API call to fetch all the cities
   */
  private void fetchCities() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      showNoInternetMessage();
      return;
    }

    /**
     * Calling City List API
     */
    final Observable call = RetrofitFactory.create(getActivity()).createTrackerEncService(MainApi.class)
            .getCities();

    showProgress();
    /**
     * Subscribing to Observable
     */
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {

        hideProgress();
        Log.d(TAG, "onComplete() called with: jsonObject = [" + json + "]");
        /**
         * Converting Json to Object
         */
        final MessageListResponse response = new Gson().fromJson(json, MessageListResponse.class);
        if (response.getStatus().equals("1") && response.getData() != null && response.getData().size() > 0) {
          // Putting the placeholder first matters because findCityKeyByValue falls back to the
          // map's first key.
          cityMap.put("city", getResources().getString(R.string.select_city));
          for (MessageListResponse.NamedItem item : response.getData()) {
            cityMap.put(item.getId(), item.getName());
          }
          fetchConsultants();
        } else if (!TextUtils.isEmpty(response.getMessage())) {
          showToast(response.getMessage());
        }
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        /**
         * TODO: Exception handling
         */
        Log.e(TAG, "onFailed: " + e.getMessage());
      }

    });
  }

  /**
   * rlParent opens the profile. llCall records the consultant and resets the call state, so each
   * tap starts from the first pass. Without camera and audio permission it asks with code 1;
   * otherwise it checks the wallet before requesting a call.
   */
  @Override
  public void onItemClick(View view, ConsultantListResponse.ConsultantInfo object, int pos) {
    switch (view.getId()) {
      case R.id.rlParent:
        startActivity(ConsultantProfileActivity.newIntent(getContext(), String.valueOf(object.getId())));
        break;
      case R.id.llCall:
        consultantName = object.getName();
        consultantId = String.valueOf(object.getId());
        dataSharedFlag = "0";
        awaitingShareConfirm = false;
        callRate = object.getConsultantRate();
        if (!PermissionUtils.hasPermissions(getActivity(), PermissionGroups.CAMERA_AUDIO)) {
          PermissionUtils.requestFragmentPermissions(this, PermissionGroups.CAMERA_AUDIO, 1);
        } else {
          // A balance of 0 may only mean it has not been loaded yet, so it is read again from
          // preferences before the check.
          if (walletBalance == 0 && !TextUtils.isEmpty(UserPreferences.getInstance(getActivity()).getWalletBalance())) {
            walletBalance = Double.parseDouble(UserPreferences.getInstance(getActivity()).getWalletBalance());
          }
          // The user is sent to buy a plan when the balance is zero or below the rate; for
          // example, balance 50 with rate "60" opens the purchase screen, while rate "40" goes on
          // to the request.
          if (walletBalance <= 0 || Double.parseDouble(callRate) > walletBalance) {
            startActivity(PlanPurchaseActivity.createIntent(getActivity()));
          } else {
            requestCallAvailability();
          }
        }
        break;
    }
  }

  /**
   * The wallet check is repeated here because this method is also reached from the permission
   * result, the settings return and the share prompt, which skip onItemClick's check.
   */
  private void requestCallAvailability() {
    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
      showNoInternetMessage();
      return;
    }

    if (walletBalance <= 0 || Double.parseDouble(callRate) > walletBalance) {
      startActivity(PlanPurchaseActivity.createIntent(getActivity()));
    } else {
      /**
       * Calling Consultant Request API
       */
      final Observable call = RetrofitFactory.create(getActivity()).createTrackerEncService(MainApi.class)
              .requestConsultant(buildCallRequest());

      showProgress();
      /**
       * Subscribing to Observable
       */
      ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
        @Override
        public void onSuccess(JsonObject json) {
          hideProgress();
          Log.d(TAG, "onComplete() called with: jsonObject = [" + json + "]");
          /**
           * Converting Json to Object
           */
          final SimpleDataResponse response = new Gson().fromJson(json, SimpleDataResponse.class);
          if (response.getStatus().equals("1") && response.getData() != null) {
            // The availability request runs twice per call attempt. On the first pass
            // (awaitingShareConfirm false) the user is asked whether to share records. The choice
            // sets dataSharedFlag and awaitingShareConfirm, then calls this method again. The
            // second pass shows the waiting dialog, starts the 30 second timer and resets
            // awaitingShareConfirm, so the next tap starts again from the first pass.
            if (awaitingShareConfirm) {
              // Only the dialog differs between the Yes and No answers: each one's button marks
              // the call as cancelled and asks the server to end the session.
              if (dataSharedFlag.equalsIgnoreCase("1")) {
                shareDataDialog = DialogFragmentAlertButton.newInstance(getString(R.string.str_data_shared_dialog_message, consultantName), true);
                shareDataDialog.setCancelable(false);
                shareDataDialog.setListener(new ViewActionListener() {
                  @Override
                  public void onViewAction(View view) {
                    UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
                    shareDataDialog.dismiss();
                    endCallSession();
                  }

                  @Override
                  public void onAction() {

                  }
                });
                shareDataDialog.showDialog(getFragmentManager());
              } else {
                notAnsweredDialog = DialogFragmentAlertButton.newInstance(getString(R.string.str_no_data_shared_dialog_message, consultantName), true);
                notAnsweredDialog.setCancelable(false);
                notAnsweredDialog.setListener(new ViewActionListener() {
                  @Override
                  public void onViewAction(View view) {
                    UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
                    notAnsweredDialog.dismiss();
                    endCallSession();
                  }

                  @Override
                  public void onAction() {

                  }
                });
                notAnsweredDialog.showDialog(getFragmentManager());
              }
              // The 30 second wait starts once the waiting dialog is showing.
              startCallTimer();
              // The flag is kept for the video call's data_shared; a new tap on a consultant resets
              // it, so the next first-pass request from buildCallRequest sends "0" again.
              awaitingShareConfirm = false;
            } else {

              // This prompt can be cancelled; doing so leaves awaitingShareConfirm false and
              // starts no service, so nothing more happens until the next tap.
              final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newInstance("Consultant is Available",
                      "Do you want to share your personal and health records with Consultant?", "Yes", "No");
              dialog.setCancelable(true);
              dialog.setListener(new ViewActionListener() {
                @Override
                public void onViewAction(View view) {
                  // These steps run for any view the dialog reports, before the switch: the call
                  // is marked not cancelled, the consultant id is stored, and the service starts,
                  // as a foreground service on Android 8.0 and later.
                  UserPreferences.getInstance(getContext()).setCallCancelledPreviously(false);
                  awaitingShareConfirm = true;
                  UserPreferences.getInstance(getContext()).setConsultantId(consultantId);
                  callService = AppKillServiceUserCallCut.getStartIntent(getContext());
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getContext().startForegroundService(callService);
                  } else {
                    getContext().startService(callService);
                  }
                  // Each button sets the flag sent by the second request: btnSubmit sends "1" and
                  // btnCancel sends "2".
                  switch (view.getId()) {
                    case R.id.btnSubmit:
                      dataSharedFlag = "1";
                      requestCallAvailability();
                      dialog.dismiss();
                      break;
                    case R.id.btnCancel:
                      dataSharedFlag = "2";
                      requestCallAvailability();
                      dialog.dismiss();
                      break;
                  }

                }

                @Override
                public void onAction() {

                }
              });
              dialog.showDialog(getActivity().getSupportFragmentManager());
            }
          } else if (!TextUtils.isEmpty(response.getMessage())) {
            showToast(response.getMessage());
          }
        }

        @Override
        public void onError(Throwable e) {
          hideProgress();
          /**
           * TODO: Exception handling
           */
          Log.e(TAG, "onFailed: " + e.getMessage());
        }
      });
    }
  }

  /**
   * Sends the user and consultant ids to the rejection endpoint; on status "1" it stops the
   * service and cancels the timer, otherwise it shows the server message. The dialog buttons call
   * it, and so does onCallAnswer when the call was cancelled earlier.
   */
  private void endCallSession() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      showNoInternetMessage();
      return;
    }
    final Observable call = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
            .consultantCallRejection(buildEndCallRequest());
    showProgress();
    /**
     * Subscribing to Observable
     */
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {
        hideProgress();
        final ApiResponse response = new Gson().fromJson(json, ApiResponse.class);
        if (response != null && response.getStatus().equals("1")) {
          if (callService != null)
            getContext().stopService(callService);
          if (callTimer != null) {
            callTimer.cancel();
          }
        } else {
          showToast(response.getMessage());
        }
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        /**
         * TODO: Exception handling
         */
        Log.e(TAG, "onFailed: " + e.getMessage());
      }

    });
  }

  /**
   * Uses consultantId from the last call tap, so the end request targets the consultant that tap
   * recorded.
   */
  private ConsultantLinkRequest buildEndCallRequest() {
    ConsultantLinkRequest request = new ConsultantLinkRequest();
    ConsultantLinkRequest.ConsultantLinkData data = new ConsultantLinkRequest().new ConsultantLinkData();
    data.setUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
    data.setConsultantId(consultantId);
    request.setData(data);
    return request;
  }

  /**
   * Waits 30000 ms, with ticks every 1000 ms that do nothing. On finish the call is marked
   * cancelled; a missed call is reported only if notAnsweredDialog is still visible, so in the
   * shared-data case the finish only sets the flag.
   */
  private void startCallTimer() {
    callTimer = new CountDownTimer(30000, 1000) {
      @Override
      public void onTick(long l) {

      }

      @Override
      public void onFinish() {
        UserPreferences.getInstance(getContext()).setCallCancelledPreviously(true);
        if (notAnsweredDialog != null && notAnsweredDialog.isVisible()) {
          notAnsweredDialog.dismiss();
          notifyCallNotAnswered();
        }
      }
    };
    callTimer.start();
  }

  /**
   * Reports the missed call; on status "1" it stops the service and shows a dialog that cannot be
   * cancelled, otherwise it shows the server message.
   */
  private void notifyCallNotAnswered() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) {
      showNoInternetMessage();
      return;
    }
    final Observable call = RetrofitFactory.create(getContext()).createTrackerEncService(MainApi.class)
            .rejectCall(buildNotAnsweredRequest());
    showProgress();
    /**
     * Subscribing to Observable
     */
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject json) {
        hideProgress();
        final ApiResponse response = new Gson().fromJson(json, ApiResponse.class);
        if (response != null && response.getStatus().equals("1")) {
          if (callService != null)
            getContext().stopService(callService);
          final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.app_name),
                  getString(R.string.str_call_not_answered_message), getString(R.string.ok), true);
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
          dialog.showDialog(getActivity().getSupportFragmentManager());
        } else {
          showToast(response.getMessage());
        }
      }

      @Override
      public void onError(Throwable e) {
        hideProgress();
        /**
         * TODO: Exception handling
         */
        Log.e(TAG, "onFailed: " + e.getMessage());
      }

    });
  }

  private ConsultantRejectRequest buildNotAnsweredRequest() {
    ConsultantRejectRequest request = new ConsultantRejectRequest();
    ConsultantRejectRequest.ConsultantRejectData data = new ConsultantRejectRequest().new ConsultantRejectData();
    data.setUserId(String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId()));
    data.setConsultantId(consultantId);
    data.setRejectedBy("");
    request.setData(data);
    return request;
  }

  /**
   * Sends the current dataSharedFlag, which is "0" on the first pass and "1" or "2" on the second,
   * together with the tapped consultant and the profile user id.
   */
  private SendDataRequest buildCallRequest() {
    SendDataRequest request = new SendDataRequest();
    SendDataRequest.SendData data = new SendDataRequest().new SendData();
    data.setConsultantId(String.valueOf(consultantId));
    data.setUserId(String.valueOf(UserPreferences.getInstance(getActivity()).getUserProfile().getId()));
    data.setSendData(dataSharedFlag);
    request.setData(data);
    return request;
  }

  /**
   * Runs on the main thread, so it can update the label directly; the new value is also used by
   * later call checks.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBalanceUpdate(EventMeasurement event) {
    if (event != null) {
      walletBalance = event.getValue();
        tvWalletBalance.setText(getString(R.string.wallet_balance, event.getValue()));
    }
  }

  /**
   * The service is always stopped, but the timer is cancelled only for a non-null event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCallReject(EventFlag flag) {
    if (callService != null) {
      getContext().stopService(callService);
    }
    if (flag != null && callTimer != null) {
      callTimer.cancel();
    }
  }

  /**
   * Any answer event first cancels the wait timer and stops the service. A rejection dismisses the
   * visible waiting dialog and shows the server message. Otherwise a 2 second timer replaces
   * callTimer before the video call opens.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCallAnswer(ConsultantCallReadyEvent event) {
    if (event != null) {
      if (callTimer != null) {
        callTimer.cancel();
      }
      if (callService != null)
        getContext().stopService(callService);
      if (event.isRejected()) {
        hideProgress();
        if ((notAnsweredDialog != null && notAnsweredDialog.isVisible())) {
          notAnsweredDialog.dismiss();
        } else if ((shareDataDialog != null && shareDataDialog.isVisible())) {
          shareDataDialog.dismiss();
        }
        final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newPositiveInstance(getString(R.string.str_call_rejected), event.getMessage(), getString(R.string.ok), true);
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
        dialog.showDialog(getActivity().getSupportFragmentManager());
      } else {
        // If the user pressed the waiting dialog's button before the answer arrived, the session
        // is ended on the server instead of showing the progress message.
        if (UserPreferences.getInstance(getContext()).isCallCancelledPreviously()) {
          endCallSession();
        } else {
          setProgressMessage(event.getMessage());
        }
        callTimer = new CountDownTimer(2000, 1000) {
          @Override
          public void onTick(long l) {

          }

          @Override
          public void onFinish() {
            hideProgress();
            if (notAnsweredDialog != null && notAnsweredDialog.isVisible()) {
              notAnsweredDialog.dismiss();
            } else if (shareDataDialog != null && shareDataDialog.isVisible()) {
              shareDataDialog.dismiss();
            }
            // The cancelled flag is read when the 2 seconds end, so a button press during that
            // delay still stops the launch.
            if (!UserPreferences.getInstance(getContext()).isCallCancelledPreviously()) {
              startActivity(VideoCallActivity.newRecordedCallIntent(getActivity(), consultantId,
                      String.valueOf(UserPreferences.getInstance(getActivity()).getUserProfile().getId()), callRate, dataSharedFlag, event.getCallerName(), event.getCallerProfilePic()));
            }

          }
        };
        callTimer.start();
      }
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Code 1234 is the filter result. An empty selection sets the type to "0"; otherwise the ids
    // are joined, so [3, 5] becomes "3,5". Code 123 is the return from app settings, where the
    // call goes on only if both permissions are now granted.
    if (requestCode == 1234) {
      if (resultCode == Activity.RESULT_OK) {
        minPrice = data.getStringExtra("EXTRA_MIN_PRICE");
        maxPrice = data.getStringExtra("EXTRA_MAX_PRICE");
        selectedConsultantIds = data.getIntegerArrayListExtra("EXTRA_SELECTED_CONSULTANT");
        if (selectedConsultantIds.size() == 0) {
          productType = "0";
        } else {
          productType = TextUtils.join(",", selectedConsultantIds);
        }
        // Consultants need a city key, so the cities are loaded first when they are missing.
        if (cityMap.isEmpty()) {
          fetchCities();
        } else {
          fetchConsultants();
        }
      }
    } else if (requestCode == 123) {
      if (PermissionUtils.hasPermissions(getActivity(), PermissionGroups.CAMERA_AUDIO)) {
        requestCallAvailability();
      }
    }
  }

  @Override
  public void onStop() {
    // A wait or launch timer is cancelled when the fragment stops and is not restarted on return,
    // so a missed-call report or call launch due in that time does not happen.
    if (callTimer != null)
      callTimer.cancel();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops any call service still running, cancels the timer and unregisters from EventBus,
    // matching the registration in onViewCreated.
    if (callService != null)
      getContext().stopService(callService);
    if (callTimer != null)
      callTimer.cancel();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Code 1 comes from onItemClick. Any denied result clears granted; on Android 6.0 and later, a
    // denial with no rationale to show opens a dialog naming the camera or microphone.
    if (requestCode == 1) {
      boolean granted = grantResults.length > 0;
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Permanently denied: point the user to the app settings
            if (!shouldShowRequestPermissionRationale(permissions[i])) {
              String message = permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA) ? getString(R.string.camera_permission) : getString(R.string.microphone_permission);
              AppUtils.showTwoButtonDialog(getContext(), getString(R.string.permission), message, getString(R.string.settings), new DialogButtonListener() {
                @Override
                public void onButtonClick(DialogInterface dialog, int which) {
                  // When the listener reports 1, app settings open under request code 123, and
                  // onActivityResult checks the permissions again on return.
                  switch (which) {
                    case 1:
                      Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                      i.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                      startActivityForResult(i, 123);
                      break;
                  }
                }
              });
            }
          }
          granted = false;
        }
      }
      // An empty grantResults array, from an interrupted request, counts as not granted.
      if (granted) {
        requestCallAvailability();
      }
    }
  }
}
