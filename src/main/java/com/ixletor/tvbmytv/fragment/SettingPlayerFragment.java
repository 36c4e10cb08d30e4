/*
 * Builds the player-settings list: a default-quality row that opens SelectItemActivity, plus
 * autoplay and home-PIP toggles that write App.videoConfig and save it on each tap. It reuses the
 * fragment_setting layout and rebuilds the list in every onResume, so the quality label shows a
 * choice made in SelectItemActivity once this screen resumes.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.SelectItemActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.widget.ProfileTextInfo;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

public class SettingPlayerFragment extends TVBFragment {

    boolean isBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The page view is sent from onCreateView, so it fires when the view is created, not on
        // each resume.
        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/player");

        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(App.me.getAppString(R.string.TXT_Setting_Player_Settings));
        // The back control is always shown on this screen.
        setBack(true);
        return rootView;
    }

    LinearLayout list_container;
    LinearLayout list_header_container;

    @Override
    public void onResume() {
        // Rebuilding on each resume is what refreshes the quality value after the picker closes.
        initView();
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void initView() {

        list_container = (LinearLayout) rootView.findViewById(R.id.list_container);
        // Cleared first, so each resume replaces the rows instead of appending to them.
        list_container.removeAllViews();
        // The value column is Common.mapVideoQualityDisplay applied to the stored quality. The
        // picker opens in "quality" mode with four labels in HD, high, low, auto order and no
        // title extra.
        ProfileTextInfo quality_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Default_Video_Quality),
                Common.mapVideoQualityDisplay(App.videoConfig.quality),
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName()+"/player/quality");
                        Intent i = new Intent(App.me, SelectItemActivity.class);
                        i.putExtra("strs", new String[]{App.me.getAppString( R.string.TXT_Quality_HD ), App.me.getAppString( R.string.TXT_Quality_High ), App.me.getAppString( R.string.TXT_Quality_Low ), App.me.getAppString( R.string.TXT_Quality_Auto )});
                        i.putExtra("mode", "quality");
                        startActivity(i);
                    }
                }
        );

        final View sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep);

        ProfileTextInfo auto_next_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_Setting_AutoPlay),
                "",
                R.drawable.state_toggle,
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        // Flip, then store the new state. For example, a tap on an unselected row
                        // sets isAutoPlay true, saves it and logs "on".
                        info.setSelect(!info.getSelected());
                        App.videoConfig.isAutoPlay = info.getSelected();
                        Log.e("", "isAutoPlay" + App.videoConfig.isAutoPlay);
                        App.me.saveVideoConfig();

                        if (info.getSelected()) {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "autoplay", "on", "");
                        } else {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "autoplay", "off", "");
                        }

                    }
                });

        // The starting state comes from the stored isAutoPlay on each rebuild.
        auto_next_row.rootView.setSelected(App.videoConfig.isAutoPlay);
        final View sep1 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep1);

        // The label comes from SniperManager under the given key, with an English literal passed
        // as the second argument. The toggle is saved on each tap but sends no tracking event.
        ProfileTextInfo home_pip_row = new ProfileTextInfo(
                0,
                SniperManager.getAppString("menu_enable_home_pip_player", "Enable PIP Player on Home"),
                "",
                R.drawable.state_toggle,
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        info.setSelect(!info.getSelected());
                        App.videoConfig.isHomePipPlayerEnabled = info.getSelected();
                        App.me.saveVideoConfig();
                    }
                });

        // Restores the toggle from isHomePipPlayerEnabled each time the list is rebuilt.
        home_pip_row.rootView.setSelected(App.videoConfig.isHomePipPlayerEnabled);

    }
}
