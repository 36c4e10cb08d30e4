/*
 * Hosts two tabs, account and subscription, in a ViewPager linked to a TabLayout through an inner
 * FragmentPagerAdapter built in onActivityCreated. The adapter registers itself as the tab
 * listener and as the pager's adapter, and adds a page-change listener that moves the tab
 * highlight, so taps and swipes stay in step. Each tab stores a TabInfo as its tag, which the
 * adapter uses to find the page index and to create page fragments on demand. The starting page
 * comes from the arguments, else from the saved tab index, and a jump flag in the arguments can
 * override both.
 */
package com.cydara.casaFramework.activation.mobile.memberZone.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.cydara.casaFramework.activation.mobile.R;
import com.cydara.casaFramework.activation.mobile.utils.MyAlertDialog;
import com.cydara.sharedLib.activation.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MobileCustomerDetailsFragment extends Fragment {
    private static final String TAG = MobileCustomerDetailsFragment.class.getSimpleName();
    private View mView;
    /**
     * Kept as a field so onSaveInstanceState can store the current page under the key tab.
     */
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mobile_customer_details, null);
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d(TAG, "customer details onActivityCreated()");

        /** set actionbar title and hide back button*/
        if(isAdded()) {
            // Hides the back button as well as setting the title, but only when the host extends
            // BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setActionBarTitle(getString(R.string.customer_details));
                ((BaseActivity) getActivity()).showBackButton(false);
            }
        }

        TabLayout mTabLayout = (TabLayout) mView.findViewById(R.id.tab_layout);
        viewPager = mView.findViewById(R.id.pager);
        // The child fragment manager is used because the pages belong to this fragment, not to the
        // activity.
        PagerAdapter pagerAdapter = new PagerAdapter(getActivity(), getChildFragmentManager(), viewPager, mTabLayout);
        // Tab order sets the page indices: account is 0 and subscription is 1, which the jump flag
        // below relies on. Tabs are added before any setCurrentItem call so the index falls within
        // the adapter's count.
        pagerAdapter.addTab(mTabLayout.newTab().setText(getString(R.string.my_account)), MobileMyAccountFragment.class, null);
        pagerAdapter.addTab(mTabLayout.newTab().setText(getString(R.string.my_subscription)), MobileMyPlanFragment.class, null);

        Bundle bundle = getArguments();
        // An explicit toCustomerDetailPage argument wins over the saved tab; without either, the
        // pager stays on page 0.
        if (bundle != null && bundle.containsKey("toCustomerDetailPage")){
            viewPager.setCurrentItem(bundle.getInt("toCustomerDetailPage"));
        }else {
            if (savedInstanceState != null)
                viewPager.setCurrentItem(savedInstanceState.getInt("tab", 0));
        }

        // Checked after the page choice above, so a true flag moves to the subscription page
        // whatever index was chosen; for example, toCustomerDetailPage 0 with this flag true ends
        // on page 1.
        if (bundle != null && bundle.containsKey("is_jump_to_my_plan_page")){
            boolean isJumpToMyPlanPage = bundle.getBoolean("is_jump_to_my_plan_page");
            if (isJumpToMyPlanPage){
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // viewPager is null until onActivityCreated has run, and then no tab index is stored.
        if (viewPager != null)
            outState.putInt("tab", viewPager.getCurrentItem());
    }
    public class PagerAdapter extends FragmentPagerAdapter implements
            TabLayout.OnTabSelectedListener {
        private final Context mContext;
        private final ViewPager mViewPager;
        private final TabLayout mTabLayout;
        private final ArrayList<TabInfo> mTabs = new ArrayList<>();

        public PagerAdapter(Activity activity, FragmentManager fm, ViewPager pager, TabLayout tabLayout){
            super(fm);
            // Removes child fragments left in the manager, such as those restored after
            // recreation. FragmentPagerAdapter reuses a fragment it finds under its tag, so
            // clearing them makes getItem build fresh pages. commitAllowingStateLoss lets this run
            // even after state has been saved.
            List<Fragment> fragmentList = fm.getFragments();
            if(fragmentList!=null){
                FragmentTransaction ft = fm.beginTransaction();
                for(Fragment fragment : fragmentList){
                    if(fragment!=null)
                        ft.remove(fragment);
                }
                ft.commitAllowingStateLoss();
            }
            mContext = activity;
            mViewPager = pager;
            mTabLayout = tabLayout;
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            // A zero-height indicator hides the selected-tab underline.
            mTabLayout.setSelectedTabIndicatorHeight(0);
            mTabLayout.setOnTabSelectedListener(this);
            mViewPager.setAdapter(this);
            // Keeps the tab selection in step when the user swipes between pages.
            mViewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }

        /**
         * Stores the TabInfo both as the tab's tag and in mTabs, so onTabSelected can match a tab
         * to its index by identity; notifyDataSetChanged lets the pager see the new count.
         */
        public void addTab(TabLayout.Tab tab, Class<?> clazz, Bundle args) {
            TabInfo info = new TabInfo(clazz, args);
            tab.setTag(info);
            mTabs.add(info);
            mTabLayout.addTab(tab);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // A new fragment is created by class name with the tab's arguments, which are null for
            // both tabs added here.
            return Fragment.instantiate(mContext, info.clazz.getName(), info.args);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Object tag = tab.getTag();
            // Compares by reference against the TabInfo stored as the tag; a tab without a
            // matching tag leaves the page unchanged.
            for (int i = 0; i < mTabs.size(); i++) {
                if (mTabs.get(i) == tag) {
                    mViewPager.setCurrentItem(i);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    /**
     * Holds what getItem needs to create a page: the fragment class and its arguments.
     */
    static final class TabInfo {
        private final Class<?> clazz;
        private final Bundle args;

        TabInfo(Class<?> clazz, Bundle args) {
            this.clazz = clazz;
            this.args = args;
        }
    }

    private void promptAlertDialog(String error){
        new MyAlertDialog(getActivity(), error);
    }
}
