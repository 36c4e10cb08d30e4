/*
 * Builds the top navigation bar of the live screen, choosing the tablet layout only for
 * non-foldable tablets. initView wires the search button, the share button and the upgrade button.
 * forceReload re-runs the header setup and initView. Sharing posts the current channel's title and
 * a link through the system chooser.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixletor.tvbmytv.activity.SearchActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import helper.BossUpsellHelper;

public class LiveTopFragment extends TVBFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Foldable devices get the phone layout even when reported as tablets.
        if (App.getIsTablet() && !FoldDeviceHelper.Companion.isFoldableDevice()) {
            rootView = inflater.inflate(R.layout.fragment_live_top_tablet, container, false);
        }else{
            rootView = inflater.inflate(R.layout.fragment_live_top, container, false);
        }

        // rootView is assigned before the base call runs.
        super.onCreateView(inflater, container, savedInstanceState);

        initView();

        return rootView;
    }


    public void initView() {

        setRight(R.drawable.btn_nav_search, (View.OnClickListener) v -> {
            Intent intent = new Intent(getFragmentActivity(), SearchActivity.class);
            // Uses the current channel number as the video id, or the fixed "81" when no channel
            // is current.
            SurveyManager.setNeedSurveyForVideoEnd(true, new SurveyManager.SurveyParams().setVideoId(App.curChannel == null ? "81" : "" + App.curChannel.getChannelNo()));
            getFragmentActivity().startActivity(intent);
        });

        // Skipped when the view is absent.
        if (img_right2 != null) {
            img_right2.setColorFilter(ColorHelper.getDefaultTitleColorCode());
        }
        setRight2(R.drawable.btn_title_share, view -> share());

        setUpgradeButton(BossUpsellHelper.UpgradeViewType.LINEAR_CHANNEL_TOP_NAV);
    }

    public void forceReload() {

        initTopMenu();
        setHeaderBackground();
        initView();
        setNavTopImageViewColorFilter();

        updateHeaderIcon();
    }

    private void share() {
        // Nothing is shared until a channel is current.
        if (App.curChannel == null) return;
        // "{0}" in the message is replaced by the channel title. The second line is a link built
        // from the short language code and the channel number.
        final String text = String.format("%s\n%s",
                SniperManager.getAppString("social_bar_message_1").replace("{0}", ChannelExtensionKt.getTitle(App.curChannel)),
                "https://www.streaming-service.example/" + App.me.getLangStrShort() + "/live/" + App.curChannel.getChannelNo()
        );
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        // Opens the system chooser with no title.
        startActivity(Intent.createChooser(shareIntent, null));
    }
}
