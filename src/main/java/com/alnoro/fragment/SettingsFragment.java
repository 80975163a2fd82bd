/*
 * Shows a settings screen whose rows depend on the profile number stored in UserPreferences, and
 * opens the matching screen when a row is tapped. onViewCreated sets up the drawer toolbar for
 * either of two host activity types and shows or hides the notifications, manage device and kiosk
 * id rows. A single click handler, wired up by SettingsFragment_ViewBinding, serves all six rows.
 * It branches on the view id and then on the profile number and the consultant flag. onResume
 * reports a screen view whose name also depends on the profile number.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alnoro.R;
import com.alnoro.activity.ChangeKioskIDActivity;
import com.alnoro.activity.ChangeLangaugeActivity;
import com.alnoro.activity.ChangePasswordActivity;
import com.alnoro.activity.ConsultantProfileActivity;
import com.alnoro.activity.DoctorNotificationsActivity;
import com.alnoro.activity.DoctorProfileActivity;
import com.alnoro.activity.MainActivity;
import com.alnoro.activity.MainActivityDoctor;
import com.alnoro.activity.ManageDeviceActivity;
import com.alnoro.activity.NotificationsActivity;
import com.alnoro.activity.ProfileActivity;
import com.alnoro.base.BaseApplication;
import com.alnoro.base.BaseFragment;
import com.alnoro.utils.ToolbarUtils;
import com.alnoro.utils.UserPreferences;

/**
 * The three fields are assigned by SettingsFragment_ViewBinding, and only these three rows change
 * visibility at runtime.
 */
public class SettingsFragment extends BaseFragment {


    @BindView(R.id.tvNotifications)
    TextView tvNotifications;

    @BindView(R.id.tvManageDevice)
    TextView tvManageDevice;

    @BindView(R.id.tvKioskId)
    TextView tvKioskId;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Enabled here rather than in onCreate; because onCreateOptionsMenu only clears the menu,
        // the screen shows no option items.
        setHasOptionsMenu(true);
        setupToolbar();
        setupViews();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing without inflating anything removes items left by the host activity or the
        // previous fragment and adds none.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Profile number "2" reports screen_doc_setting; every other value, "3" included, reports
        // screen_user_setting.
        if (UserPreferences.getInstance(getContext()).getProfileNumber().equals("2"))
            BaseApplication.getInstance().sendScreenView(getString(R.string.screen_doc_setting));
        else
            BaseApplication.getInstance().sendScreenView(getString(R.string.screen_user_setting));
    }

    private void setupToolbar() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = ((MainActivity) getActivity());
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(),
                    getString(R.string.title_settings));
        } else if (getActivity() instanceof MainActivityDoctor) {
            MainActivityDoctor activity = ((MainActivityDoctor) getActivity());
            ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(),
                    getString(R.string.title_settings));
        }
    }

    private void setupViews() {
        // The notifications row is visible only for profile "2" when the consultant flag is not
        // "1"; for example, profile "2" with flag "0" shows it, while profile "2" with flag "1",
        // or any other profile, hides it.
        if (UserPreferences.getInstance(getContext()).getProfileNumber().equals("2")) {
            if (UserPreferences.getInstance(getContext()).getUserProfile().getIsConsultant().equalsIgnoreCase("1"))
                tvNotifications.setVisibility(View.GONE);
            else
                tvNotifications.setVisibility(View.VISIBLE);
        } else
            tvNotifications.setVisibility(View.GONE);

        // The manage device and kiosk id rows are shown only for profile number "3".
        tvManageDevice.setVisibility(UserPreferences.getInstance(getContext()).getProfileNumber().
                equals("3") ? View.VISIBLE : View.GONE);
        tvKioskId.setVisibility(UserPreferences.getInstance(getContext()).getProfileNumber().
                equals("3") ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles all six rows, not only notifications; rows set to GONE receive no clicks, so each
     * case runs only for rows that setupViews left visible.
     */
    @OnClick({R.id.tvNotifications, R.id.tvManageDevice, R.id.tvKioskId, R.id.tvChangePassword,
            R.id.tvLangauges, R.id.tvProfile})
    void onNotificationClick(View view) {
        switch (view.getId()) {
            case R.id.tvNotifications:
                // Profile "2" opens DoctorNotificationsActivity and any other profile opens
                // NotificationsActivity.
                if (UserPreferences.getInstance(getContext()).getProfileNumber().
                        equals("2"))
                    startActivity(DoctorNotificationsActivity.newIntent(getContext()));
                else
                    startActivity(NotificationsActivity.createIntent(getContext()));
                break;

            case R.id.tvManageDevice:
                startActivity(ManageDeviceActivity.createIntent(getContext()));
                break;

            case R.id.tvKioskId:
                startActivity(ChangeKioskIDActivity.createIntent(getContext()));
                break;

            case R.id.tvChangePassword:
                startActivity(ChangePasswordActivity.createIntent(getContext()));
                break;

            case R.id.tvLangauges:
                startActivity(ChangeLangaugeActivity.createIntent(getContext()));
                break;

            case R.id.tvProfile:
                // Profile "2" with consultant flag "1" opens ConsultantProfileActivity with the
                // stored profile's id; profile "2" with any other flag opens DoctorProfileActivity
                // with the user id, which is a different value; every other profile opens
                // ProfileActivity.
                if (UserPreferences.getInstance(getContext()).getProfileNumber().
                        equals("2")) {
                    if (UserPreferences.getInstance(getActivity()).getUserProfile().getIsConsultant().
                            equalsIgnoreCase("1"))
                        startActivity(ConsultantProfileActivity.newIntent(getContext(),
                                String.valueOf(UserPreferences.getInstance(getContext()).getUserProfile().getId())));
                    else
                        startActivity(DoctorProfileActivity.newIntent(getContext(),
                                String.valueOf(UserPreferences.getInstance(getContext()).getUserId())));
                } else
                    startActivity(ProfileActivity.createIntent(getContext()));
                break;
        }
    }
}
