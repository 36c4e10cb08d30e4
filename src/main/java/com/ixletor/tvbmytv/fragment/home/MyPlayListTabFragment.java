/*
 * Hosts a pager whose only tab shows the programme playlist fragment. onCreateView inflates the
 * layout, finds the tab layout and pager, and connects them through an adapter on the child
 * fragment manager. onViewCreated then sets the title, the upgrade button and the theme colours.
 * This relies on tabLayout already being found and on tabSeparator being assigned just before the
 * colours are applied.
 */
package com.ixletor.tvbmytv.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBFragment;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;

import java.util.Collections;
import java.util.List;

public class MyPlayListTabFragment extends TVBFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds one title, so the pager reports a single page. The string is read when the fragment is
     * constructed.
     */
    private final List<String> tabNames = Collections.singletonList(App.me.getAppString(R.string.TXT_Playlist_Programme));

    public MyPlayListTabFragment() {

    }

    public static MyPlayListTabFragment newInstance() {
        return new MyPlayListTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_play_list_tab, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        findViews(rootView);
        setViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        setTitle(App.me.getAppString(R.string.TXT_MENU_Playlist));
        setUpgradeButton(BossUpsellHelper.UpgradeViewType.FAVORITE_TOP_NAV);
        // Must be assigned before setupUserThemeColor, which colours it.
        tabSeparator = rootView.findViewById(R.id.tabSeparator);

        setupUserThemeColor();
    }

    private void setupUserThemeColor() {
        ColorHelper.setupUserTabBackgroundColor(rootView);
        tabSeparator.setBackgroundColor(ColorHelper.getDefaultTabSeparatorColorCode());
        // The first colour is for unselected tabs and the second for the selected tab.
        tabLayout.setTabTextColors(ColorHelper.getDefaultTabTitleColorCode(false), ColorHelper.getDefaultTabTitleColorCode(true));
    }

    private void findViews(View rootView) {

        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.tutorialViewPager);
    }

    private void setViews() {
        // The child fragment manager makes the page fragments belong to this fragment.
        MyPlayListTabPagerAdapter adapter = new MyPlayListTabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private class MyPlayListTabPagerAdapter extends FragmentStatePagerAdapter {

        MyPlayListTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each call creates a new playlist fragment. With a count of one, only position 0 is
            // requested.
            return MyProgrammePlaylistFragment.newInstance();
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }
    }
}
