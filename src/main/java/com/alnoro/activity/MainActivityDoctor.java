/*
 * Runs the doctor or consultant main screen: a toolbar, a navigation drawer offering home,
 * settings and logout, and one content fragment. onCreate sets up the toolbar and drawer and
 * starts a background request that stores each returned device in ApiDeviceCache under its slug.
 * It then picks the first fragment from the stored profile's consultant flag and from the extras
 * that the static create*Intent factories put in. Logout needs a confirmation dialog, then a
 * server call; only a status of "1" clears the session and push token and moves on to
 * UserSelectionActivity. onResume rebuilds the drawer menu each time the screen comes back.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.adapters.NavigationMenuAdapter;
import com.alnoro.api.ObservableHelper;
import com.alnoro.api.RetrofitFactory;
import com.alnoro.api.ResultCallback;
import com.alnoro.api.request.UserIdRequest;
import com.alnoro.api.ApiResponse;
import com.alnoro.api.response.device.DeviceInfo;
import com.alnoro.api.response.device.DeviceListResponse;
import com.alnoro.api.service.DeviceApi;
import com.alnoro.api.service.MainApi;
import com.alnoro.base.BaseActivity;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.fcm.PushTokenHelper;
import com.alnoro.fragment.ConsultantCallHistoryFragment;
import com.alnoro.fragment.DialogFragmentCustomAlert;
import com.alnoro.fragment.DoctorHomeFragment;
import com.alnoro.fragment.SettingsFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.model.MenuItem2;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class MainActivityDoctor extends BaseActivity {

  private static final String TAG = "MainActivityDoctor";
  @BindView(R.id.drawerLayout)
  DrawerLayout drawerLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.rvNavigationMenu)
  RecyclerView rvNavigationMenu;
  /**
   * Ties the drawer to the toolbar's navigation icon; created in setupToolbar and registered as
   * the drawer's listener there.
   */
  private ActionBarDrawerToggle drawerToggle;

  /**
   * Carries no extras, so a consultant lands in onCreate's availability branch with a null
   * availability, and anyone else gets DoctorHomeFragment.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, MainActivityDoctor.class);
  }

  /**
   * The availability extra is read only in onCreate's last consultant branch, after the call and
   * message branches have been ruled out.
   */
  public static Intent createAvailabilityIntent(Context context, String availability) {
    Intent intent = new Intent(context, MainActivityDoctor.class);
    intent.putExtra("CONSULTANT_AVAILABILITY", availability);
    return intent;
  }

  /**
   * The call flag alone picks the branch: createCallIntent(ctx, false, id, name, pic) still
   * carries EXTRA_CONSULTANT_ID, so onCreate takes the call-request branch with a null message and
   * time.
   */
  public static Intent createCallIntent(Context context, boolean isCall, String consultantId,
      String callerName, String callerProfilePic) {
    Intent intent = new Intent(context, MainActivityDoctor.class);
    intent.putExtra("EXTRA_IS_CALL", isCall);
    intent.putExtra("EXTRA_CONSULTANT_ID", consultantId);
    intent.putExtra("EXTRA_CALLER_NAME", callerName);
    intent.putExtra("EXTRA_CALLER_PROFILE_PIC", callerProfilePic);
    return intent;
  }

  /**
   * Sets no EXTRA_IS_CALL, so onCreate routes it to the call-request branch; putting a key with a
   * null value still makes hasExtra true.
   */
  public static Intent createMessageIntent(Context context, String message, String consultantId,
      String time, String callerName, String callerProfilePic) {
    Intent intent = new Intent(context, MainActivityDoctor.class);
    intent.putExtra("EXTRA_MESSAGE", message);
    intent.putExtra("EXTRA_CONSULTANT_ID", consultantId);
    intent.putExtra("EXTRA_TIME", time);
    intent.putExtra("EXTRA_CALLER_NAME", callerName);
    intent.putExtra("EXTRA_CALLER_PROFILE_PIC", callerProfilePic);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main_doctor;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupToolbar();
    // Started without a progress indicator; its result only fills ApiDeviceCache and does not
    // affect which fragment is shown below.
    fetchDeviceList();

    // The consultant flag is stored as text and counts only when it equals "1" ignoring case; a
    // null or any other value gives the doctor home screen.
    if (UserPreferences.getInstance(this).getUserProfile().getIsConsultant() != null && UserPreferences
        .getInstance(this)
        .getUserProfile().getIsConsultant().equalsIgnoreCase("1")) {
      // getBooleanExtra defaults to false, so the call branch needs the key present and set to
      // true.
      if (getIntent().hasExtra("EXTRA_IS_CALL") && getIntent()
          .getBooleanExtra("EXTRA_IS_CALL", false)) {
        showFragment(
            ConsultantCallHistoryFragment.newInstanceForCall(true,
                getIntent().getStringExtra("EXTRA_CONSULTANT_ID"),
                getIntent().getStringExtra("EXTRA_CALLER_NAME"),
                getIntent().getStringExtra("EXTRA_CALLER_PROFILE_PIC")),
            false, ConsultantCallHistoryFragment.class.getSimpleName());
      } else if (getIntent().hasExtra("EXTRA_MESSAGE") || getIntent()
          .hasExtra("EXTRA_CONSULTANT_ID")) {
        // Either a message key or a consultant id key is enough to get here; extras that were
        // never put come through as null arguments.
        showFragment(ConsultantCallHistoryFragment
                .newInstanceForCallRequest(getIntent().getStringExtra("EXTRA_MESSAGE"),
                    getIntent().getStringExtra("EXTRA_CONSULTANT_ID"),
                    getIntent().getStringExtra("EXTRA_TIME"),
                    getIntent().getStringExtra("EXTRA_CALLER_NAME"),
                    getIntent().getStringExtra("EXTRA_CALLER_PROFILE_PIC")), false,
            ConsultantCallHistoryFragment.class.getSimpleName());
      } else {
        // Default consultant screen; the availability argument is null unless the intent came from
        // createAvailabilityIntent.
        showFragment(ConsultantCallHistoryFragment
                .newInstanceWithAvailability(getIntent().getStringExtra("CONSULTANT_AVAILABILITY")),
            false, ConsultantCallHistoryFragment.class.getSimpleName());
      }
    } else {
      showFragment(DoctorHomeFragment.newInstance(), false,
          DoctorHomeFragment.class.getSimpleName());
    }
  }

  /**
   * Returns the bound view, which is null once MainActivityDoctor_ViewBinding.unbind has run.
   */
  public Toolbar getToolbar() {
    return toolbar;
  }

  public DrawerLayout getDrawerLayout() {
    return drawerLayout;
  }

  /**
   * Blanks the action bar title, wires the drawer toggle, then builds the menu; syncState runs
   * after the listener is added so the toolbar icon matches the drawer's current open or closed
   * state.
   */
  private void setupToolbar() {
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("");
    }

    drawerToggle =
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close) {
          @Override
          public void onDrawerOpened(View drawerView) {
            // Closes the soft keyboard each time the drawer opens, before the default toggle
            // handling runs.
            AppUtils.hideKeyboard(MainActivityDoctor.this);
            super.onDrawerOpened(drawerView);
          }
        };
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    // onResume also calls setupNavigationMenu, so on first launch the menu is built twice: here
    // and again when the activity resumes.
    setupNavigationMenu();
  }

  /**
   * Each call makes a new adapter and a new click listener; the decoration count check keeps
   * repeated calls from onResume from stacking extra divider lines.
   */
  private void setupNavigationMenu() {
    rvNavigationMenu.setLayoutManager(new LinearLayoutManager(this));
    if (rvNavigationMenu.getItemDecorationCount() == 0)
      rvNavigationMenu.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    NavigationMenuAdapter menuAdapter = new NavigationMenuAdapter(this);
    rvNavigationMenu.setAdapter(menuAdapter);
    menuAdapter.replaceItems(buildMenuItems());
    menuAdapter.setListener(new ItemClickListener<MenuItem2>() {
      @Override
      public void onItemClick(View v, MenuItem2 item, int position) {
        // Items are matched by their title text against string resources, so the titles built in
        // buildMenuItems must equal these exactly; an item with any other title only closes the
        // drawer.
        if (item.getTitle().equals(getString(R.string.title_home))) {
          // A profile with no consultant flag gets a toast asking to log in again, and the current
          // fragment stays.
          if (UserPreferences.getInstance(MainActivityDoctor.this).getUserProfile().getIsConsultant()
              != null) {
            if (UserPreferences.getInstance(MainActivityDoctor.this)
                .getUserProfile()
                .getIsConsultant()
                .equalsIgnoreCase("1")) {
              // The home item uses the plain factory, so no call, message or availability data is
              // passed again.
              showFragment(ConsultantCallHistoryFragment.newInstance(), false,
                  ConsultantCallHistoryFragment.class.getSimpleName());
            } else {
              showFragment(DoctorHomeFragment.newInstance(), false,
                  DoctorHomeFragment.class.getSimpleName());
            }
          } else {
            showToast(getString(R.string.validation_msg_please_logout_and_login_again));
          }
        } else if (item.getTitle().equals(getString(R.string.title_logout))) {
          showLogoutDialog();
        } else if (item.getTitle().equals(getString(R.string.title_settings))) {
          showFragment(SettingsFragment.newInstance(), false,
              SettingsFragment.class.getSimpleName());
        }
        // Runs after every click, including logout, whose confirmation dialog stays open on its
        // own.
        drawerLayout.closeDrawer(Gravity.START);
      }
    });
  }

  /**
   * Builds the menu in the order home, settings, logout; the titles double as the keys the click
   * listener compares against.
   */
  private ArrayList<MenuItem2> buildMenuItems() {
    ArrayList<MenuItem2> list = new ArrayList<>();
    MenuItem2 item = new MenuItem2(getString(R.string.title_home), R.drawable.ic_menu_home);
    list.add(item);

    MenuItem2 settings = new MenuItem2(getString(R.string.title_settings), R.drawable.ic_setting_menu);
    list.add(settings);

    MenuItem2 logout = new MenuItem2(getString(R.string.title_logout), R.drawable.ic_menu_logout);
    list.add(logout);

    return list;
  }

  /**
   * Checks run in order: an open drawer is closed first, an empty back stack asks before leaving,
   * and otherwise the top back-stack entry is popped; with the drawer open and two entries
   * stacked, one press only closes the drawer.
   */
  @Override
  public void onBackPressed() {
    int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else if (backStackCount == 0) {
      showExitDialog();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The dialog cannot be cancelled, so only its two buttons close it; confirming dismisses it and
   * finishes this activity, and onAction does nothing.
   */
  private void showExitDialog() {
    final DialogFragmentCustomAlert dialog =
        DialogFragmentCustomAlert.newInstance(getResources().getString(R.string.exit),
            getResources().getString(R.string.msg_exit_app),
            getResources().getString(R.string.yes), getResources().getString(R.string.no));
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
            dialog.dismiss();
            finish();
            break;
        }
      }
    });
    dialog.showDialog(getSupportFragmentManager());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Same dialog pattern as the exit prompt, but confirming starts the server logout rather than
   * finishing the activity.
   */
  private void showLogoutDialog() {
    final DialogFragmentCustomAlert dialog =
        DialogFragmentCustomAlert.newInstance(getResources().getString(R.string.title_logout),
            getResources().getString(R.string.msg_logout),
            getResources().getString(R.string.yes), getResources().getString(R.string.no));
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
            dialog.dismiss();
            logout();
            break;
        }
      }
    });
    dialog.showDialog(getSupportFragmentManager());
  }

  /**
   * Needs a network: without one it shows the no-internet message and sends nothing. The request
   * carries the stored user id as text, and the progress indicator stays up until either callback
   * hides it.
   */
  private void logout() {
    if (!NetworkUtils.isNetworkAvailable(this)) {
      showNoInternetMessage();
      return;
    }

    UserIdRequest.UserIdRequestBuilder request =
        new UserIdRequest.UserIdRequestBuilder().withUserId(
            String.valueOf(UserPreferences.getInstance(this).getUserId()));

    Observable call = RetrofitFactory.create(this)
                                                   .createTrackerEncService(MainApi.class)
                                                   .logout(request.build());
    showProgress();
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject jsonObject) {
        hideProgress();
        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
        Gson gson = new Gson();
        ApiResponse response = gson.fromJson(jsonObject, ApiResponse.class);
        // Local logout happens only on status "1": the session and push token are cleared,
        // UserSelectionActivity is started and this screen finishes. Any other status just hides
        // the progress indicator.
        if (response.getStatus().equals("1")) {
          UserPreferences.getInstance(MainActivityDoctor.this).clearSession();
          PushTokenHelper.deleteInstanceIdAndClear(MainActivityDoctor.this);
          startActivity(new Intent(MainActivityDoctor.this, UserSelectionActivity.class));
          finish();
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // A failed call is only logged; the user stays logged in with no message on screen.
        hideProgress();
        Log.e(TAG, "onFailed: " + throwable.getMessage());
      }
    });
  }

  /**
   * Fetch the API Devices List and cache it
   */
  private void fetchDeviceList() {
    // With no network the fetch is skipped with just a log entry, and ApiDeviceCache keeps
    // whatever it already holds.
    if (!NetworkUtils.isNetworkAvailable(this)) {
      Log.e(TAG, "Internet is Not Available, Failed to fetch Device List");
      return;
    }

    Observable call = RetrofitFactory.create(this)
                                                   .createTrackerEncService(DeviceApi.class)
                                                   .getDeviceList();
    ObservableHelper.subscribe(call, new ResultCallback<JsonObject>() {
      @Override
      public void onSuccess(JsonObject jsonObject) {
        Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
        Gson gson = new Gson();
        DeviceListResponse response = gson.fromJson(jsonObject, DeviceListResponse.class);
        // Devices are cached only when the parsed response has status "1"; each entry goes in
        // under its device slug, in list order.
        if (response != null && response.getStatus().equals("1")) {
          List<DeviceInfo> data = response.getData();
          for (int i = 0; i < data.size(); i++) {
            String key = data.get(i).getDeviceSlug();
            ApiDeviceCache.getInstance().putResponse(key, data.get(i));
          }
        }
      }

      @Override
      public void onError(Throwable throwable) {
        // Errors are only logged, so the cache is left unchanged.
        Log.e(TAG, "onFailed: " + throwable.getMessage());
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rebuilds the menu each time the screen returns to the foreground, replacing the adapter set
    // up earlier.
    setupNavigationMenu();
  }
}
