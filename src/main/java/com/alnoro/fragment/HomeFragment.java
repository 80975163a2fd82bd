/*
 * Hosts a three-tab bottom bar and swaps an inner page under it through the base class's
 * showFragment, using each page's simple class name as the tag. When the view is created, it sets
 * up the drawer toolbar if the host is MainActivity and builds the tabs. It then shows either a
 * consultant category page built from the argument extras or the inner home page. Two pending ids,
 * consultantId and categoryId, are stored by selectConsultantTab and selectMarketTab, read by
 * onTabSelected when it builds the page, and then reset to null, so a later plain tap on that tab
 * builds the page without an id.
 */
package com.alnoro.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.base.BaseFragment;
import com.alnoro.utils.ToolbarUtils;

public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.bottomTabMenu)
    TabLayout mBottomTabMenu;
    /**
     * Pending consultant id for the tab-1 page; null means none, and it is reset to null after
     * each use.
     */
    private Integer consultantId;
    /**
     * Pending category id for the tab-2 page; it is reset to null after tab 2 builds its page.
     */
    private Integer categoryId;

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setConsultantId(Integer consultantId) {
        this.consultantId = consultantId;
    }

    /**
     * Has no arguments, so onViewCreated takes the else branch and shows the inner home page.
     */
    public static HomeFragment loadUserInfo() {
        return new HomeFragment();
    }

    /**
     * The five strings go into the arguments under the keys that onViewCreated reads back; a null
     * or empty consultandId makes onViewCreated skip the other four and show the home page.
     */
    public static HomeFragment newInstanceWithConsultant(String consultandId, String callRate, String dataShared, String fullName, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONSULTANT_ID", consultandId);
        bundle.putString("EXTRA_CALL_RATE", callRate);
        bundle.putString("EXTRA_DATA_SHARED", dataShared);
        bundle.putString("EXTRA_CALLER_NAME", fullName);
        bundle.putString("EXTRA_CALLER_PROFILE_PIC", imageUrl);

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * The layout must contain bottomTabMenu, since the binder requires that view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        setupTabs();

        // The initial page is shown here by hand: the listener is added only after the tabs exist,
        // so adding them never runs onTabSelected. The arguments stay on the fragment, so each
        // recreation of the view shows the consultant page again.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("EXTRA_CONSULTANT_ID"))) {
            // Clears any pending id, so the consultant page comes only from these arguments.
            setConsultantId(null);
            showFragment(
                    ConsultantCategoryFragment.newInstance(getArguments().getString("EXTRA_CONSULTANT_ID")
                            , getArguments().getString("EXTRA_CALL_RATE")
                            , getArguments().getString("EXTRA_DATA_SHARED")
                            , getArguments().getString("EXTRA_CALLER_NAME")
                            , getArguments().getString("EXTRA_CALLER_PROFILE_PIC")
                    )
                    , false
                    , ConsultantCategoryFragment.class.getSimpleName()
            );
        } else {
            showFragment(HomeInnerNewFragment.loadUserInfo(), false, HomeInnerNewFragment.class.getSimpleName());
        }
    }

    private void setupToolbar() {
        // Does nothing when the fragment is detached or its host is another activity type.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                MainActivity activity = ((MainActivity) getActivity());
                ToolbarUtils.setupDrawerToolbar(activity, activity.getToolbar(), activity.getDrawerLayout(), getString(R.string.title_home));
            }
        }
    }

    private void setupTabs() {
        // Tab positions 0, 1 and 2 come from this add order, and the switch in onTabSelected(...),
        // selectConsultantTab and selectMarketTab depend on it.
        mBottomTabMenu.addTab(mBottomTabMenu.newTab().setText(getString(R.string.title_home)).setIcon(R.drawable.ic_nav_home));
        mBottomTabMenu.addTab(mBottomTabMenu.newTab().setText(getString(R.string.title_consultant)).setIcon(R.drawable.ic_nav_teleconsultaton));
        mBottomTabMenu.addTab(mBottomTabMenu.newTab().setText(getString(R.string.title_market_place)).setIcon(R.drawable.ic_nav_wellnessmarketplace));

        mBottomTabMenu.addOnTabSelectedListener(this);
        // All icons are grayed first, then tab 0 alone gets the primary color, matching the
        // selected-look rule used by onTabSelected.
        resetTabColors();
        TabLayout.Tab tab = mBottomTabMenu.getTabAt(0);
        if (tab != null && tab.getIcon() != null)
            tab.getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * SRC_ATOP keeps each icon's shape and alpha and replaces its color; returns early when the
     * tab bar is not bound, and tabs without an icon are skipped.
     */
    private void resetTabColors() {
        if (mBottomTabMenu == null)
            return;
        int iTabCount = mBottomTabMenu.getTabCount();
        TabLayout.Tab tab;
        for (int i = 0; i < iTabCount; i++) {
            tab = mBottomTabMenu.getTabAt(i);
            if (tab != null && tab.getIcon() != null)
                tab.getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorGray600), PorterDuff.Mode.SRC_ATOP);
        }
    }

    // Highlights the chosen tab and shows the matching page.
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        resetTabColors();
        if (tab.getIcon() != null)
            tab.getIcon().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // Each id is read while its page is built and cleared only afterwards. For example,
        // selectConsultantTab(7) leads to newInstance(7) and consultantId becomes null, so a later
        // tap on tab 1 calls newInstance(null).
        switch (tab.getPosition()) {
            case 0:
                showFragment(HomeInnerNewFragment.loadUserInfo(), false, HomeInnerNewFragment.class.getSimpleName());
                break;

            case 1:
                showFragment(ConsultantCategoryFragment.newInstance(consultantId), false, ConsultantCategoryFragment.class.getSimpleName());
                setConsultantId(null);
                break;

            case 2:
                showFragment(MyWellnessActivityCategoryMarketFragment.newInstance(categoryId), false, MyWellnessActivityCategoryMarketFragment.class.getSimpleName());
                setCategoryId(null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * A tap on the current tab rebuilds its page. TabLayout reports the current tab as reselected,
     * so this is also how selectConsultantTab or selectMarketTab delivers a new id when that tab
     * is already shown.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }

    /**
     * The id has to be stored before select(), because the selection callback reads consultantId
     * to build the page.
     */
    public void selectConsultantTab(Integer integer) {
        setConsultantId(integer);
        mBottomTabMenu.getTabAt(1).select();
    }

    /**
     * The same order as selectConsultantTab: store categoryId, then select tab 2 so its page is
     * built with it.
     */
    public void selectMarketTab(Integer integer) {
        setCategoryId(integer);
        mBottomTabMenu.getTabAt(2).select();
    }

    /**
     * Unlike the tab pages, this passes true to showFragment, and it drops any pending consultant
     * id.
     */
    public void openConsultant(String consultandId, Bundle extras) {
        showFragment(ConsultantFragment.newInstance(consultandId, extras), true, ConsultantFragment.class.getSimpleName());
        setConsultantId(null);
    }

    /**
     * Builds the market page from the id and extras, and clears consultantId; categoryId is left
     * as it is.
     */
    public void openMarketPlace(String consultandId, Bundle extras) {
        showFragment(MyWellnessActivityMarketFragment.newInstance(consultandId, extras), true, MyWellnessActivityMarketFragment.class.getSimpleName());
        setConsultantId(null);
    }
}
