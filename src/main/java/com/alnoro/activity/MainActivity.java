/*
 * Hosts the main screen: a toolbar, a navigation drawer whose titled menu entries swap the content
 * fragment, and a back-button policy built on the fragment back stack. On creation it sets up the
 * toolbar and drawer, starts a one-off download of the device list into a shared cache, and picks
 * the first fragment from the intent extras. Each menu click reapplies the saved language, stops
 * the Bluetooth LE scan for most screens, and dispatches by comparing the clicked title with
 * localized strings. Logout needs a confirmation dialog and a server call, and only a success
 * status wipes local data and moves to the user selection screen.
 */
package com.alnoro.activity;

import io.reactivex.Observable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.alnoro.base.BaseApplication;
import com.alnoro.manager.ApiDeviceCache;
import com.alnoro.database.BleDeviceDao;
import com.alnoro.database.BloodGlucoseDao;
import com.alnoro.database.BloodPressureDao;
import com.alnoro.fcm.PushTokenHelper;
import com.alnoro.fragment.ConnectedAppsFragment;
import com.alnoro.fragment.ConsultantCallHistoryFragment;
import com.alnoro.fragment.ConsultantFragment;
import com.alnoro.fragment.ContactFragment;
import com.alnoro.fragment.DialogFragmentCustomAlert;
import com.alnoro.fragment.ExportDataFragment;
import com.alnoro.fragment.HelpFragment;
import com.alnoro.fragment.HomeFragment;
import com.alnoro.fragment.MyOrdersFragment;
import com.alnoro.fragment.MyWellnessActivityMarketFragment;
import com.alnoro.fragment.MyWellnessFragment;
import com.alnoro.fragment.PrivacyPolicyFragment;
import com.alnoro.fragment.ReminderFragment;
import com.alnoro.fragment.SettingsFragment;
import com.alnoro.listener.ItemClickListener;
import com.alnoro.listener.ViewActionListener;
import com.alnoro.model.MenuItem2;
import com.alnoro.services.BluetoothLeScanService;
import com.alnoro.utils.AppUtils;
import com.alnoro.utils.NetworkUtils;
import com.alnoro.utils.ReminderScheduler;
import com.alnoro.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Intent extra keys read in onCreate. The call id key routes to call history, and the other
     * five carry a consultant's details for the home screen.
     */
    private static final String EXTRA_CALL_ID = "EXTRA_CALL_ID";
    private static final String EXTRA_CONSULTANT_ID = "EXTRA_CONSULTANT_ID";
    private static final String EXTRA_CALL_RATE = "EXTRA_CALL_RATE";
    private static final String EXTRA_DATA_SHARED = "EXTRA_DATA_SHARED";
    private static final String EXTRA_CALLER_NAME = "EXTRA_CALLER_NAME";
    private static final String EXTRA_CALLER_PROFILE_PIC = "EXTRA_CALLER_PROFILE_PIC";

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rvNavigationMenu)
    RecyclerView rvNavigationMenu;

    //toggles the navigation drawer from the toolbar's navigation button
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Carries no extras, so onCreate falls through to its default branch and shows the home
     * fragment from the user info.
     */
    public static Intent getStartIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * Stores the consultant details as string extras without a call id, so onCreate takes its
     * consultant branch and passes all five values, any of which may be null, to the home
     * fragment.
     */
    public static Intent getConsultantIntent(Context context, String consultantId, String callRate, String dataShared, String callerName, String callerProfilePic) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_CONSULTANT_ID, consultantId);
        intent.putExtra(EXTRA_CALL_RATE, callRate);
        intent.putExtra(EXTRA_DATA_SHARED, dataShared);
        intent.putExtra(EXTRA_CALLER_NAME, callerName);
        intent.putExtra(EXTRA_CALLER_PROFILE_PIC, callerProfilePic);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The device request runs asynchronously and does not hold up the choice of the first
        // fragment. Without network it is skipped for this activity instance and not retried.
        fetchDeviceList();

        // The call id is checked first, so an intent carrying both a call id and a consultant id
        // opens call history and ignores the consultant values.
        if (getIntent().hasExtra(EXTRA_CALL_ID))
            showFragment(ConsultantCallHistoryFragment.newInstanceWithCallId(getIntent().getStringExtra(EXTRA_CALL_ID)), false, ConsultantCallHistoryFragment.class.getSimpleName());
        else if (getIntent().hasExtra(EXTRA_CONSULTANT_ID))
            showFragment(HomeFragment.newInstanceWithConsultant(getIntent().getStringExtra(EXTRA_CONSULTANT_ID), getIntent().getStringExtra(EXTRA_CALL_RATE), getIntent().getStringExtra(EXTRA_DATA_SHARED), getIntent().getStringExtra(EXTRA_CALLER_NAME), getIntent().getStringExtra(EXTRA_CALLER_PROFILE_PIC)), false, HomeFragment.class.getSimpleName());
        else
            showFragment(HomeFragment.loadUserInfo(), false, HomeFragment.class.getSimpleName());
    }

    /**
     * Returns the toolbar bound to this layout, so code outside the activity can reach the same
     * instance that setupToolbar made the support action bar.
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Sets the toolbar as the action bar with an empty title and ties it to the drawer. It then
     * builds the menu, so every path that creates the activity also fills the drawer list.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle("");
        // The toggle links the toolbar button to the drawer. Opening the drawer hides the keyboard
        // first, so a keyboard left up by the current screen does not stay over the menu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                // to hide keyboard
                AppUtils.hideKeyboard(MainActivity.this);
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar indicator match the drawer's current open or closed state.
        // Without it the icon can show the wrong state after creation.
        drawerToggle.syncState();

        // The navigation button does double duty. On a ConsultantFragment or
        // MyWellnessActivityMarketFragment it acts as back through onBackPressed, which pops the
        // back stack. On any other screen, or when no fragment is on the back stack, it opens the
        // drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentFragment() != null && getCurrentFragment() instanceof ConsultantFragment)
                    onBackPressed();
                else if (getCurrentFragment() != null && getCurrentFragment() instanceof MyWellnessActivityMarketFragment)
                    onBackPressed();
                else
                    drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // setupNavigationMenu runs here on creation and again from onResume, so on first launch
        // the menu list is built twice.
        setupNavigationMenu();
    }

    private void setupNavigationMenu() {
        rvNavigationMenu.setLayoutManager(new LinearLayoutManager(this));
        // The divider is added only once. Because the menu is rebuilt on every resume, adding it
        // unconditionally would stack one more divider line per rebuild.
        if (rvNavigationMenu.getItemDecorationCount() == 0)
            rvNavigationMenu.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Each call makes a fresh adapter and listener that replace the previous ones, and the
        // item list is rebuilt from the current string resources.
        NavigationMenuAdapter adapter = new NavigationMenuAdapter(this);
        rvNavigationMenu.setAdapter(adapter);
        adapter.replaceItems(buildMenuItems());
        adapter.setListener(new ItemClickListener<MenuItem2>() {
            @Override
            public void onItemClick(View view, MenuItem2 menuItem, int position) {

                // Before dispatching, the saved language code is reapplied to the JVM default
                // locale and to the base context's resources. No language is reapplied when none
                // is saved.
                if (UserPreferences.getInstance(MainActivity.this).getLanguage() != null) {
                    Locale myLocale = Locale.forLanguageTag(UserPreferences.getInstance(MainActivity.this).getLanguage());
                    Locale.setDefault(myLocale);

                    Configuration config = new Configuration();
                    // Codes are matched case-insensitively. For example, "zh-TW" gives
                    // TRADITIONAL_CHINESE and "ms" is parsed as a language tag. An unknown code
                    // such as "fr" sets the resources to English, even though Locale.setDefault
                    // above already received the "fr" locale.
                    if (UserPreferences.getInstance(MainActivity.this).getLanguage().equalsIgnoreCase("en")) {
                        config.locale = Locale.ENGLISH;
                    } else if (UserPreferences.getInstance(MainActivity.this).getLanguage().equalsIgnoreCase("zh")) {
                        config.locale = Locale.SIMPLIFIED_CHINESE;
                    } else if (UserPreferences.getInstance(MainActivity.this).getLanguage().equalsIgnoreCase("zh-TW")) {
                        config.locale = Locale.TRADITIONAL_CHINESE;
                    } else if (UserPreferences.getInstance(MainActivity.this).getLanguage().equalsIgnoreCase("ja")) {
                        config.locale = Locale.JAPANESE;
                    } else if (UserPreferences.getInstance(MainActivity.this).getLanguage().equalsIgnoreCase("ms")) {
                        config.locale = Locale.forLanguageTag(UserPreferences.getInstance(MainActivity.this).getLanguage());
                    } else {
                        config.locale = Locale.ENGLISH;
                    }
                    // Updates the base context's resources in place. The getString calls used for
                    // the title comparisons below run after this update.
                    MainActivity.this.getBaseContext().getResources().updateConfiguration(config,
                            MainActivity.this.getBaseContext().getResources().getDisplayMetrics());

                }

                // Entries are matched by displayed text against the same string resources
                // buildMenuItems uses, so the drawer order does not affect dispatch. A title that
                // matches nothing only closes the drawer.
                if (menuItem.getTitle().equals(getResources().getString(R.string.title_home))) {
                    showFragment(HomeFragment.loadUserInfo(), false, HomeFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_connected_apps))) {
                    // Leaving for any other screen stops the Bluetooth LE scan first. Home, Invite
                    // and Logout leave the scan untouched.
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(ConnectedAppsFragment.loadUserInfo(), false, ConnectedAppsFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_contacts))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(ContactFragment.loadUserInfo(), false, ContactFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_call_history))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(ConsultantCallHistoryFragment.newInstance(), false, ConsultantCallHistoryFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_settings))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(SettingsFragment.newInstance(), false, SettingsFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_reminder))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(ReminderFragment.newInstance(), false, ReminderFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_invite_friends))) {
                    // Invite opens a share chooser and keeps the current fragment in place, so the
                    // drawer just closes over the same screen.
                    inviteFriends();
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_help))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(HelpFragment.loadUserInfo(), false, HelpFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_privacy))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(PrivacyPolicyFragment.loadUserInfo(), false, PrivacyPolicyFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_my_wellness))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(new MyWellnessFragment(), false, MyWellnessFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_wellness_activity_order_history))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(MyOrdersFragment.loadUserInfo(), false, MyOrdersFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_export))) {
                    BluetoothLeScanService.stopScan(MainActivity.this);
                    showFragment(ExportDataFragment.loadUserInfo(), false, ExportDataFragment.class.getSimpleName());
                } else if (menuItem.getTitle().equals(getResources().getString(R.string.title_logout))) {
                    // Logout only opens a confirmation dialog here. Local data is cleared later,
                    // and only if the server reports success.
                    showLogoutDialog();
                }
                // The drawer closes after every click, including the ones that open a dialog or
                // the share chooser.
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Builds the drawer entries in display order. The list has thirteen entries, each with a title
     * from string resources and an icon, and each title has a matching branch in the click handler
     * above.
     */
    private ArrayList<MenuItem2> buildMenuItems() {
        ArrayList<MenuItem2> items = new ArrayList<>();
        items.add(new MenuItem2(getResources().getString(R.string.title_home), R.drawable.ic_menu_home));
        items.add(new MenuItem2(getResources().getString(R.string.title_export), R.drawable.ic_menu_export));
        items.add(new MenuItem2(getResources().getString(R.string.title_contacts), R.drawable.ic_menu_contact));
        items.add(new MenuItem2(getResources().getString(R.string.title_connected_apps), R.drawable.ic_menu_connected_apps));
        items.add(new MenuItem2(getResources().getString(R.string.title_my_wellness), R.drawable.ic_nav_wellnessmarketplace));
        items.add(new MenuItem2(getResources().getString(R.string.title_wellness_activity_order_history), R.drawable.ic_menu_my_orders));
        items.add(new MenuItem2(getResources().getString(R.string.title_call_history), R.drawable.ic_call_history));
        items.add(new MenuItem2(getResources().getString(R.string.title_reminder), R.drawable.ic_menu_reminder));
        items.add(new MenuItem2(getResources().getString(R.string.title_settings), R.drawable.ic_setting_menu));
        items.add(new MenuItem2(getResources().getString(R.string.title_invite_friends), R.drawable.ic_menu_invite));
        items.add(new MenuItem2(getResources().getString(R.string.title_help), R.drawable.ic_menu_help));
        items.add(new MenuItem2(getResources().getString(R.string.title_privacy), R.drawable.ic_menu_policy));
        items.add(new MenuItem2(getResources().getString(R.string.title_logout), R.drawable.ic_menu_logout));
        return items;
    }

    @Override
    public void onBackPressed() {
        //get the number of back stack entries
        int fragmentCount = getSupportFragmentManager().getBackStackEntryCount();

        // Order matters. The two full-screen fragments pop the back stack before the drawer is
        // checked, so on those screens back pops even when the drawer is open. Elsewhere an open
        // drawer is closed first.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof ConsultantFragment)
            getSupportFragmentManager().popBackStack();
        else if (getCurrentFragment() != null && getCurrentFragment() instanceof MyWellnessActivityMarketFragment)
            getSupportFragmentManager().popBackStack();
        else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentCount == 0) {
            // When the back stack is empty, back asks for confirmation instead of leaving the
            // activity. Only the positive button finishes it.
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        // The positive button dismisses and finishes the activity. The negative button only
        // dismisses, leaving the current screen as it was.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.exit))
                .setMessage(getResources().getString(R.string.msg_exit_app))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Builds a plain-text ACTION_SEND intent with the localized invite message and wraps it in a
     * system chooser so the user picks the sharing app.
     */
    public void inviteFriends() {
        String message = getResources().getString(R.string.msg_invite_friend) + " https://www.healthapp.example.";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        sendIntent.setType("text/plain");
        Intent shareIntent = Intent.createChooser(sendIntent, "Invite Friend");
        // The chooser starts only if some activity can handle the send intent. The screen-view
        // event is recorded only in that case, so no event is logged when there is nothing to
        // share with.
        if (sendIntent.resolveActivity(getPackageManager()) != null) {
            BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_invite));
            startActivity(shareIntent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan may still be running on destroy, because Home, Invite and Logout do not stop
        // it. Stopping it here keeps it from outliving the activity.
        BluetoothLeScanService.stopScan(this);
    }

    private void showLogoutDialog() {
        // The dialog is not cancelable, so only its two buttons close it. Back and outside taps do
        // nothing.
        final DialogFragmentCustomAlert dialog = DialogFragmentCustomAlert.newInstance(getResources().getString(R.string.title_logout),
                getResources().getString(R.string.msg_logout), getResources().getString(R.string.yes), getResources().getString(R.string.no));
        dialog.setCancelable(false);
        dialog.setListener(new ViewActionListener() {
            @Override
            public void onViewAction(View view) {
                switch (view.getId()) {
                    case R.id.btnCancel:
                        dialog.dismiss();
                        break;

                    // Dismisses first, then logs out. logout may show its own progress indicator
                    // or no-internet message after the dialog is gone.
                    case R.id.btnSubmit:
                        dialog.dismiss();
                        logout();
                        break;
                }
            }

            @Override
            public void onAction() {

            }
        });
        dialog.showDialog(getSupportFragmentManager());
    }

    private void logout() {
        // Without network, logout stops here with a message. Nothing is sent and no local data is
        // touched, so the user stays signed in.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoInternetMessage();
            return;
        }

        // The request carries the stored user id as a string, for example 42 becomes "42".
        UserIdRequest.UserIdRequestBuilder builder = new UserIdRequest.UserIdRequestBuilder()
                .withUserId(String.valueOf(UserPreferences.getInstance(this).getUserId()));

        MainApi apiInterface = RetrofitFactory.create(this).createTrackerEncService(MainApi.class);
        Observable<JsonObject> observable = apiInterface.logout(builder.build());
        // Progress is shown before subscribing, and both callbacks hide it, so it does not stay on
        // screen after either outcome.
        showProgress();
        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                hideProgress();
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                Gson gson = new Gson();
                ApiResponse basicResponse = gson.fromJson(jsonObject, ApiResponse.class);
                // Only status "1" counts as success. It clears the session, the glucose, pressure
                // and BLE device tables, the scheduled reminders and the push token. Any other
                // status hides progress and leaves everything in place.
                if (basicResponse.getStatus().equals("1")) {
                    UserPreferences.getInstance(MainActivity.this).clearSession();
                    BloodGlucoseDao.create(MainActivity.this).deleteAll();
                    BloodPressureDao.create(MainActivity.this).deleteAll();
                    BleDeviceDao.create(MainActivity.this).deleteAll();
                    ReminderScheduler.cancelReminders(MainActivity.this);
                    PushTokenHelper.deleteInstanceIdAndClear(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, UserSelectionActivity.class));
                    // Finishing after starting the user selection screen removes this activity, so
                    // back from there cannot return to the signed-in screen.
                    finish();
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
     * Downloads the device list once per activity creation and stores each device in the
     * process-wide ApiDeviceCache, keyed by its slug.
     */
    private void fetchDeviceList() {
        // check network connected or not
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // log error
            Log.e(TAG, "Internet is Not Available, Failed to fetch Device List");
            return;
        }

        DeviceApi apiService = RetrofitFactory.create(this).createTrackerEncService(DeviceApi.class);

        Observable<JsonObject> observable = apiService.getDeviceList();

        ObservableHelper.subscribe(observable, new ResultCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                Log.d(TAG, "onComplete() called with: jsonObject = [" + jsonObject + "]");
                DeviceListResponse response = new Gson().fromJson(jsonObject, DeviceListResponse.class);
                // The cache is filled only when the parsed response is present and its status is
                // "1". For example, a list of three devices makes three putResponse calls, one per
                // slug.
                if (response != null) {
                    if (response.getStatus().equals("1")) {
                        List<DeviceInfo> data = response.getData();
                        for (int i = 0; i < data.size(); i++) {
                            String key = data.get(i).getDeviceSlug();
                            ApiDeviceCache.getInstance().putResponse(key, data.get(i));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e(TAG, "onFailed: " + throwable.getMessage());
            }
        });
    }

    /**
     * Returns the fragment whose tag equals the name of the top back stack entry. So it finds a
     * fragment only if that entry was named with the fragment's tag. With an empty back stack it
     * returns null, which the back and navigation handlers treat as a plain screen.
     */
    public Fragment getCurrentFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (supportFragmentManager != null) {
            int stackCount = supportFragmentManager.getBackStackEntryCount();
            if (stackCount > 0) {
                FragmentManager.BackStackEntry backStack =
                        supportFragmentManager.getBackStackEntryAt(stackCount - 1);
                return supportFragmentManager.findFragmentByTag(backStack.getName());
            }
            return null;
        } else return null;
    }

    /** Google Fit's permission is asked on this activity: the connected apps screen gets the answer. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded regardless of request code, but only if a fragment tagged with
        // the ConnectedAppsFragment simple name is currently in the manager. Otherwise the result
        // is dropped after the base handling.
        Fragment connectedApps = getSupportFragmentManager().findFragmentByTag(ConnectedAppsFragment.class.getSimpleName());
        if (connectedApps != null)
            connectedApps.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu on every resume re-reads the titles from the current resources. This
        // keeps the drawer text and the click handler's comparisons on the same strings.
        setupNavigationMenu();
    }

}
