/*
 * Shows the contact tabs in a ViewPager tied to a TabLayout, under the drawer toolbar when hosted
 * in MainActivity. Once the view exists, setupViewPager builds the tab list and hands it to an
 * inner FragmentPagerAdapter on the child fragment manager. Whenever a page is selected, the
 * listener gets that page's fragment through the adapter and calls its onDataReady. The listener
 * is added together with the adapter and removed in onDestroy.
 */
package com.alnoro.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import butterknife.BindView;

import com.alnoro.R;
import com.alnoro.activity.MainActivity;
import com.alnoro.base.BaseFragment;
import com.alnoro.model.FragmentTab;
import com.alnoro.utils.ToolbarUtils;

import java.util.ArrayList;

/**
 * Holds the contact tabs in a ViewPager with a linked tab strip: the phone book, the family members and the doctors.
 */
public class ContactFragment extends BaseFragment {

    @BindView(R.id.tabLayoutUser)
    TabLayout tabLayoutUser;
    @BindView(R.id.viewPagerContact)
    ViewPager viewPagerContact;

    /**
     * Only onPageSelected does any work. It casts the fragment it gets back to BaseFragment, so
     * every page has to be one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (viewPagerContact.getAdapter() instanceof ContactPagerAdapter) {
                ContactPagerAdapter pagerAdapter = (ContactPagerAdapter) viewPagerContact.getAdapter();
                if (pagerAdapter != null) {
                    // instantiateItem returns the fragment the pager already holds for that tab, found
                    // by its tag, or adds the one from getItem if none is attached yet.
                    pagerAdapter.startUpdate(viewPagerContact);
                    BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPagerContact, position);
                    // finishUpdate commits any transaction that instantiateItem started, so a
                    // newly added fragment is attached before onDataReady is called on it.
                    pagerAdapter.finishUpdate(viewPagerContact);
                    fragment.onDataReady();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Returns a new instance with no arguments.
     */
    public static ContactFragment loadUserInfo() {
        return new ContactFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is enabled here, before the view exists, so onCreateOptionsMenu below is called
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        setupViewPager();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu, including any the activity added, so only the contact
        // tab menu shows.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_contact_tab, menu);
    }

    private void updateTitle() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            ToolbarUtils.setupDrawerToolbar(
                    activity,
                    activity.getToolbar(),
                    activity.getDrawerLayout(),
                    getString(R.string.title_contacts)
            );
        }
    }

    private void setupViewPager() {
        ArrayList<FragmentTab> fragmentTabs = new ArrayList<>();
        fragmentTabs.add(new FragmentTab(getString(R.string.phonebook), PhoneBookFragment.loadUserInfo()));
        fragmentTabs.add(new FragmentTab(getString(R.string.family_members), new FamilyUserFragment()));
        fragmentTabs.add(new FragmentTab(getString(R.string.title_doctors), new DoctorFragment()));
        // Uses the child fragment manager, so the tab fragments belong to this fragment rather
        // than to the activity.
        viewPagerContact.setAdapter(new ContactPagerAdapter(getChildFragmentManager(), fragmentTabs));
        viewPagerContact.addOnPageChangeListener(pageChangeListener);
        // Passing true makes the TabLayout rebuild its tabs whenever the adapter's data set
        // changes.
        tabLayoutUser.setupWithViewPager(viewPagerContact, true);
    }

    @Override
    public void onDestroy() {
        // Null check because the pager field may not be set when onDestroy runs.
        if (viewPagerContact != null) {
            viewPagerContact.removeOnPageChangeListener(pageChangeListener);
        }
        super.onDestroy();
    }

    /**
     * Tab order and count come from the list given to the constructor. getItem returns the
     * fragment stored in that list, and the base class calls it only when no fragment for that
     * position is attached yet.
     */
    private class ContactPagerAdapter extends FragmentPagerAdapter {

        /**
         * This initial empty list is always replaced by the constructor's argument.
         */
        private ArrayList<FragmentTab> tabs = new ArrayList<>();

        public ContactPagerAdapter(FragmentManager fm, ArrayList<FragmentTab> tabs) {
            super(fm);
            this.tabs = tabs;
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).getLabel();
        }
    }
}
