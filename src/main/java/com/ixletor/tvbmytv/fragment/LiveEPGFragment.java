/*
 * Shows the list beside the live player in LiveActivity: either a grid of channels or the upcoming
 * programme guide of the current channel, plus an optional banner ad row. Each EPG response from
 * the activity-scoped LiveActivityViewModel triggers updateChannelEPG, which keeps the current
 * channel's programmes from the one now airing onward and then calls bindInfo. bindInfo clears the
 * shared rows list and rebuilds it through bindEPGInfo or bindChannelInfo, choosing by device and
 * orientation. The ad row goes at the index getAdPosition gives, and notifyUpdate limits partial
 * adapter refreshes with a one-second window. A fixed top bar, LiveTopView, appears once the list
 * scrolls past its first row.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.EpgActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;
import com.ixletor.tvbmytv.listrow.recycler.EmptyRow;
import com.ixletor.tvbmytv.listrow.recycler.LiveEPGTopRow;
import com.ixletor.tvbmytv.listrow.recycler.LiveEpgRow;
import com.ixletor.tvbmytv.listrow.recycler.LiveRow;
import com.ixletor.tvbmytv.listrow.recycler.LiveTabletRow;
import com.ixletor.tvbmytv.listrow.recycler.TextRow;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.manager.SurveyManager;
import com.ixletor.tvbmytv.manager.SurveyManager.SurveyParams;
import com.ixletor.tvbmytv.manager.UtilPlayer;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.DateTimeConverter;
import com.ixletor.tvbmytv.util.FoldDeviceHelper;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpgExtensionKt;
import com.ixletor.tvbmytv.widget.LiveActivityViewModel;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import model.channel.channel_list.Channel;
import model.epg.Epg;

/**
 * Implements ILiveRowChannelEpgManager, so each LiveRow asks this fragment, through
 * setEpgHolderInfo, to fill its holder with the channel's current programme.
 */
public class LiveEPGFragment extends TVBRecyclerListFragment implements LiveRow.ILiveRowChannelEpgManager {

    /**
     * Registered with LiveActivity in onCreateView and also passed to channelClicked when a
     * channel row is tapped.
     */
    public interface Callback {
        void onVideoDataReady();

        void onChatClicked();

        void onRedirectClicked();
    }

    /**
     * With the defaults false and true, updateAd leaves the ad row out until
     * updateInAdStreamPlaying(false) and updateFullScreen(false) have both been called.
     */
    protected boolean isMainVideoMode = false;
    protected boolean isFullScreen = true;

    LiveTopView liveTopView;

    private LiveActivityViewModel viewModel;
    AdRow adRow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutRes = R.layout.fragment_live_channel_list;
        apiPath = "";
        needPullToRefresh = false;
        // createLayoutManager must run first, because it assigns the layoutManager field that the
        // next line passes on.
        createLayoutManager();

        setLayoutManager(layoutManager);
        super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to the activity, so this fragment shares one view model instance with its host
        // activity.
        viewModel = new ViewModelProvider(requireActivity()).get(LiveActivityViewModel.class);
        initView();
        // In landscape the rows are built at once; in portrait the list first fills when an EPG
        // response reaches the observer below.
        if (!App.me.isPortrait()) {
            bindInfo();
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.main_bg));

        // The emitted value is ignored; the current live channel list is read instead, and
        // updateChannelEPG returns early if that list or App.curChannel is null.
        viewModel.getResponseEpgList().observe(getViewLifecycleOwner(), channels -> {
            updateChannelEPG(viewModel.getLiveChannelList().getValue());
        });
        // Row events are dispatched on their "action" string, compared case-insensitively; each
        // action name is distinct, so at most one branch runs per event.
        listAdapter.event = (sender, where, data) -> {
            if (data.containsKey("action") && data.getString("action").equalsIgnoreCase("share") && App.curChannel != null) {
                TrackingManager.startTrackButton(App.curAct, "share", "live", App.curChannel.getNetworkCode(), Common.mapChannelIdString(App.curChannel.getNetworkCode()));
            }

            if (data.containsKey("action") && data.getString("action").equalsIgnoreCase("epg")) {
                getLiveActivity().toEPG = true;
                // The same survey setup and EPG launch as the top bar's EPG click in
                // LiveTopView.bindInfo; without a current channel a fixed video id is used.
                SurveyParams surveyParams = new SurveyParams().setVideoId(App.curChannel == null ? "81" : "" + App.curChannel.getChannelNo());
                SurveyManager.setNeedSurveyForVideoEnd(true, surveyParams);
                Intent intent = new Intent(getActivity(), EpgActivity.class);
                startActivityForResult(intent, 103);
            }

            if (data.containsKey("action") && data.getString("action").equalsIgnoreCase("changeAudio")) {
                changeAudio();

            }
            if (data.containsKey("action") && data.getString("action").equalsIgnoreCase("chat")) {
                getLiveActivity().showIMChat();
            }

            if (data.containsKey("action") && data.getString("action").equalsIgnoreCase("interactive_redirect")) {
                PlayerRedirectHelper.resetBackFromRedirectChannel();
                getLiveActivity().goRedirectChannel(false);
            }
        };
        // Gives the activity the callback so it can report video readiness and chat or redirect
        // clicks back to this fragment.
        getLiveActivity().setCallback(callback);
        return rootView;
    }

    @Override
    public void onResume() {
        // The view model's loop runs only while the fragment is resumed; onPause releases it.
        viewModel.startLoop();
        super.onResume();
    }

    @Override
    public void onPause() {
        viewModel.release();
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones skip the re-layout; only tablets and foldable devices rebuild the list on
        // rotation.
        if (!App.getIsTablet() && !FoldDeviceHelper.Companion.isFoldableDevice()) {
            return;
        }
        if (rows.size() > 0) {
            for (BaseRecyclerRow row : rows) {
                if (row instanceof AdRow) {
                    // In landscape the ad width is the screen width scaled by the player share,
                    // e.g. a width of 2000 and a factor of 0.6 give 1200; in portrait it spans the
                    // full width.
                    if (!App.me.isPortrait()) {
                        ((AdRow) row).setAdMaxWidth((int) (App.screenWidth() * App.playerSizePerScreen));
                    } else {
                        ((AdRow) row).setAdMaxWidth(App.screenWidth());
                    }
                    ((AdRow) row).setNeedRefresh(true);
                }
            }
            // The list is emptied and the adapter notified, then the rebuild is posted to the
            // RecyclerView 100 ms later rather than run inline; if rows was already empty, nothing
            // is rebuilt.
            rows.clear();
            listAdapter.notifyDataSetChangedWithAdRow();
            recyclerView.postDelayed(this::bindInfo, 100);
        }
    }

    int firstVisibleItem = 0;

    @Override
    public void _onScroll(int dx, int dy) {
        // The top bar is shown once position 0 is no longer the first visible row; itemTop stays 1
        // when row 0 is not laid out, so the show condition still holds after it scrolls off
        // screen.
        firstVisibleItem = ((GridLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
        int itemTop = 1;
        if (recyclerView.getLayoutManager().getChildCount() > 0 && recyclerView.getLayoutManager().findViewByPosition(0) != null) {
            itemTop = Objects.requireNonNull(recyclerView.getLayoutManager().findViewByPosition(0)).getHeight();
        }
        if (liveTopView == null) {
            return;
        }
        if (firstVisibleItem >= 1 && itemTop > 0) {
            liveTopView.show();
        } else {
            liveTopView.hide();
        }
    }

    @Override
    public void onPrepareParams(HashMap<String, String> params) {
        super.onPrepareParams(params);
    }

    @Override
    public void reload() {
        super.reload();
    }

    /**
     * Wraps the fixed header views inside epg_container; it reads rootView, so it can only be
     * built after super.onCreateView has run.
     */
    public class LiveTopView {
        View layout_live_epg_top;

        TextView text_channel_code;
        TextView top_text_title;
        TextView top_text_epg;
        ImageView im_chat_button;
        ImageView redirect_button;
        TextView text_epg_audio;

        LiveTopView() {
            layout_live_epg_top = rootView.findViewById(R.id.epg_container);

            text_channel_code = layout_live_epg_top.findViewById(R.id.text_epg_channel_code);
            top_text_title = layout_live_epg_top.findViewById(R.id.text_epg_title);
            top_text_epg = layout_live_epg_top.findViewById(R.id.text_epg);
            im_chat_button = layout_live_epg_top.findViewById(R.id.im_chat_button);
            redirect_button = layout_live_epg_top.findViewById(R.id.redirect_button);
            text_epg_audio = layout_live_epg_top.findViewById(R.id.text_epg_audio);

        }

        public void hide() {
            layout_live_epg_top.setVisibility(View.GONE);
        }

        public void show() {
            layout_live_epg_top.setVisibility(View.VISIBLE);
        }

        /**
         * Returns without binding when the host activity is gone or finishing. Click listeners are
         * set again on every bind, replacing the earlier ones.
         */
        public void bindInfo(Channel channel) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The chat button is shown only while LSSPlayerHelper reports the LSS button as
            // available.
            if (LSSPlayerHelper.isLSSButtonAvailable()) {
                im_chat_button.setVisibility(View.VISIBLE);
            } else {
                im_chat_button.setVisibility(View.GONE);
            }

            PlayerRedirectHelper.updateRedirectButton(redirect_button);

            top_text_title.setText(ChannelExtensionKt.getTitle(channel, true));
            text_channel_code.setText(ChannelExtensionKt.getChannelNum(channel, true));
            top_text_epg.setOnClickListener(v -> {
                getLiveActivity().toEPG = true;
                Intent intent = new Intent(getActivity(), EpgActivity.class);
                SurveyParams surveyParams = new SurveyParams().setVideoId(App.curChannel == null ? "81" : "" + App.curChannel.getChannelNo());
                SurveyManager.setNeedSurveyForVideoEnd(true, surveyParams);
                startActivityForResult(intent, 103);

            });
            im_chat_button.setOnClickListener(v -> {
                callback.onChatClicked();
            });
            redirect_button.setOnClickListener(v -> {
                callback.onRedirectClicked();
            });

            // The audio label is cleared and made INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            text_epg_audio.setText("");
            text_epg_audio.setVisibility(View.INVISIBLE);

        }
    }


    public void initView() {
        // Init Live TOP
        liveTopView = new LiveTopView();
        liveTopView.hide();
    }


    /**
     * Span size for normal rows out of a span count of 2: tablets in portrait or with a foldable
     * feature get 1, giving two columns; every other case gets 2, giving one full-width row per
     * item.
     */
    int getItemSpanCount() {
        return App.getIsTablet() && (App.me.isPortrait() || FoldDeviceHelper.Companion.getHasFoldableFeature()) ? 1 : getNumOfRol();
    }

    void createLayoutManager() {
        layoutManager = new GridLayoutManager(getActivity(), getNumOfRol());

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Positions outside rows, which can be asked for while rows is being rebuilt, get
                // the default span instead of failing in rows.get.
                if (i < 0) return getItemSpanCount();

                if (rows.size() <= i) return getItemSpanCount();

                BaseRecyclerRow row = rows.get(i);

                // Text, top, ad and empty rows always take the full width, whatever the column
                // layout.
                if (row instanceof TextRow || row instanceof LiveEPGTopRow || row instanceof AdRow || row instanceof EmptyRow) {
                    return layoutManager.getSpanCount();
                }

                return getItemSpanCount();
            }
        });
    }

    @Override
    public void onInitRowType(ArrayList<String> types) {
        types.add("LiveRow");
        types.add("LiveTabletRow");

        types.add("LiveEPGTopRow");
        types.add("LiveEpgRow");

        types.add("AdRow");
        types.add("AdRow1");
    }

    /**
     * Fixed grid span count; getItemSpanCount returns this same value when rows should be full
     * width.
     */
    int getNumOfRol() {
        return 2;
    }

    LiveEPGTopRow liveEPGTopRow;
    String previousChannelCode;
    /**
     * Replaced, never edited in place, by updateChannelEPG; bindEPGInfo turns each entry into a
     * LiveEpgRow.
     */
    List<Epg> liveChannelEPGList = new ArrayList<>();

    public void updateChannelEPG(List<Channel> itemList) {
        if (App.curChannel == null || itemList == null) {
            return;
        }
        // Reset first, so if no channel in itemList matches the current network code, the guide
        // stays empty.
        liveChannelEPGList = new ArrayList<>();
        for (Channel channel : itemList) {
            if (!Objects.requireNonNull(channel.getNetworkCode()).equalsIgnoreCase(App.curChannel.getNetworkCode())) continue;          // only update current channel epg
            List<Epg> epgList = viewModel.getEpgListByNetworkCode(channel.getNetworkCode());
            // Its return value is unused; it is called only for its effect, ahead of the index
            // lookup.
            viewModel.updateAndGetCurEpg(channel.getNetworkCode());
            int curEpgIndex = viewModel.getCurEpgIndexByNetworkCode(channel.getNetworkCode());
            liveChannelEPGList = new ArrayList<>();
            // The guide starts at the programme now airing, e.g. index 3 in a list of 10 keeps
            // entries 3 to 9, seven rows; with index -1 the field refers to the view model's full
            // list.
            if (curEpgIndex > -1) {
                for (int i = curEpgIndex; i < epgList.size(); i++) {
                    liveChannelEPGList.add(epgList.get(i));
                }
            } else {
                liveChannelEPGList = epgList;
            }
            break;
        }

        // Rebuilds the rows even when no channel matched, so a stale guide is not left on screen.
        bindInfo();
    }

    void updateTopTitle(Channel channel) {
        if (channel == null) return;
        liveTopView.bindInfo(channel);
    }

    /**
     * onVideoDataReady creates the ad row once, places or removes it, and then forces a full
     * adapter refresh.
     */
    Callback callback = new Callback() {
        @Override
        public void onVideoDataReady() {
            createAd();
            updateAd(false);
            notifyFullUpdate();
        }

        @Override
        public void onChatClicked() {
            if (getLiveActivity() != null) {
                getLiveActivity().showIMChat();
            }
        }

        @Override
        public void onRedirectClicked() {
            if (getLiveActivity() != null) {
                // back to redirect channel
                PlayerRedirectHelper.resetBackFromRedirectChannel();
                getLiveActivity().goRedirectChannel(false);
            }

        }
    };

    /**
     * Without a current channel, falls back to the activity's default channel when any channels
     * are displayed; otherwise App.curChannel is passed on, which may be null.
     */
    void bindInfo() {
        List<Channel> allChannelList = viewModel.getDisplayLiveChannels();
        if (App.curChannel == null && allChannelList.size() > 0) {
            bindInfo(getLiveActivity().getDefaultLiveChannel());
        } else {
            bindInfo(App.curChannel);
        }

    }

    /**
     * The EPG guide is used only on a tablet in landscape that has no foldable feature; every
     * other case gets the channel grid.
     */
    void bindInfo(Channel channel) {
        if (FoldDeviceHelper.Companion.getHasFoldableFeature()) {
            bindChannelInfo(channel);
        } else {
            if (!App.me.isPortrait() && App.getIsTablet()) {
                bindEPGInfo(channel);
            } else {
                bindChannelInfo(channel);
            }
        }
    }

    void bindEPGInfo(Channel channel) {
        // bodyChanged is true only when a new channel differs from the one bound last; it is
        // passed to notifyUpdate to bypass the one-second limit.
        boolean bodyChanged = channel != null && previousChannelCode != null && !channel.getNetworkCode().equalsIgnoreCase(previousChannelCode);

        if (channel != null) {
            StateManager.setPath("live", channel.getPath());
            previousChannelCode = channel.getNetworkCode();
        }

        rows.clear();

        if (liveEPGTopRow == null) {
            liveEPGTopRow = new LiveEPGTopRow();
        }
        rows.add(liveEPGTopRow);
        // With no programmes, the list holds only the top row and is fully refreshed; the top
        // title and ad row are left as they were.
        if (liveChannelEPGList == null || liveChannelEPGList.size() == 0) {
            listAdapter.notifyDataSetChangedWithAdRow();
            return;
        }

        for (Epg epgModel : liveChannelEPGList) {
            LiveEpgRow liveEpgRow = new LiveEpgRow(epgModel);
            rows.add(liveEpgRow);
        }

        updateTopTitle(channel);
        updateAd(false);

        notifyUpdate(bodyChanged);
    }

    /**
     * Limits partial refreshes: each refresh clears canUpdateList, and the runnable sets it back
     * one second after the latest notify call.
     */
    boolean canUpdateList = true;
    Handler updateListHandler = new Handler();
    Runnable updateListRunning = () -> canUpdateList = true;

    void notifyUpdate() {
        notifyUpdate(false);
    }

    void notifyUpdate(boolean forceUpdate) {
        // Each call reschedules the reset, even when the refresh itself is skipped; e.g. calls at
        // 0 s, 0.5 s and 1.2 s refresh only at 0 s, since the reset keeps moving later. Forced
        // calls always go through.
        updateListHandler.removeCallbacks(updateListRunning);
        updateListHandler.postDelayed(updateListRunning, 1000);
        if (!canUpdateList && !forceUpdate) {
            return;
        }
        try {
            canUpdateList = false;
            // Tablets refresh from the ad position, which is 0, onward. Phones refresh two ranges
            // on either side of the ad position so the ad view itself is not rebound, e.g. with
            // position 1 the ranges are from 0 and from 2.
            if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                listAdapter.notifyItemRangeChanged(getAdPosition(), rows.size());
            } else {
                listAdapter.notifyItemRangeChanged(0, getAdPosition());
                listAdapter.notifyItemRangeChanged(getAdPosition() + 1, rows.size());
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Always refreshes the whole list and also opens a new one-second window, so partial
     * notifyUpdate calls in the next second are dropped unless forced.
     */
    void notifyFullUpdate() {
        updateListHandler.removeCallbacks(updateListRunning);
        updateListHandler.postDelayed(updateListRunning, 1000);
        try {
            canUpdateList = false;
            listAdapter.notifyDataSetChangedWithAdRow();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    void bindChannelInfo(Channel channel) {
        if (getLiveActivity() == null) return;
        if (channel == null) return;
        // Compared case-insensitively, so two codes that differ only in letter case count as the
        // same channel.
        boolean bodyChanged = previousChannelCode != null && !Objects.requireNonNull(channel.getNetworkCode()).equalsIgnoreCase(previousChannelCode);
        previousChannelCode = channel.getNetworkCode();
        List<Channel> allChannelList = viewModel.getDisplayLiveChannels();

        rows.clear();

        // With no displayed channels, the list is left empty, without even the top row.
        if(allChannelList.size() == 0){
            listAdapter.notifyDataSetChangedWithAdRow();
            return;
        }

        if (liveEPGTopRow == null) {
            liveEPGTopRow = new LiveEPGTopRow();
        }

        rows.add(liveEPGTopRow);

        // Channel List

        updateTopTitle(channel);
        // True when either the requested channel or the requested channel number matches a
        // displayed channel.
        boolean needPlayFirstChannel = false;
        if (getLiveActivity().targetChannel != null) {
            for (Channel c : allChannelList) {
                if (ChannelExtensionKt.matchChannel(c,getLiveActivity().targetChannel)) {
                    needPlayFirstChannel = true;
                    break;
                }
            }
        }
        if (getLiveActivity().targetChannelNum != null) {
            for (Channel c : allChannelList) {
                if (ChannelExtensionKt.matchChannel(c, getLiveActivity().targetChannelNum)) {
                    needPlayFirstChannel = true;
                    break;
                }
            }
        }
        // A requested channel that is not in the displayed list is dropped; the message dialog is
        // shown only on the first load.
        if (getLiveActivity().targetChannel != null || getLiveActivity().targetChannelNum != null) {
            if (!needPlayFirstChannel) {
                // Default be first channel
                getLiveActivity().targetChannel = null;
                getLiveActivity().targetChannelNum = null;

                if (getLiveActivity().isFirstLoad) {
                    Common.showMessageDialog(getLiveActivity(),SniperManager.getAppString("profile_kids_content_not_available"),null);
                }
            }
        }
        // Should play same channel as before if curChannel was available
        if (!needPlayFirstChannel) {
            if (App.curChannel != null) {
                getLiveActivity().targetChannel = App.curChannel.getNetworkCode();
            } else if (allChannelList.isEmpty() == false) {
                Channel ch = getLiveActivity().getDefaultLiveChannel();
                getLiveActivity().checkAndSetSelectedChannel(getLiveActivity().getDefaultLiveChannel(), getLiveActivity().isFirstLoad);
                getLiveActivity().targetChannel = ch.getNetworkCode();
                getLiveActivity().isFirstLoad = false;
            }

        }
        for (Channel c : allChannelList ) {
            LiveRow liveRow;
            // Tablets and foldables get LiveTabletRow. In both cases a tap sets the target, hands
            // the channel to the activity, then rebuilds the rows and refreshes the guide.
            if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                liveRow = new LiveTabletRow(this, c, v -> {
                    getLiveActivity().targetChannel = c.getNetworkCode();
                    getLiveActivity().channelClicked(c, callback);
                    bindInfo();
                    updateChannelEPG(viewModel.getLiveChannelList().getValue());
                });
            } else {
                liveRow = new LiveRow(this, c, v -> {
                    getLiveActivity().targetChannel = c.getNetworkCode();
                    getLiveActivity().channelClicked(c, callback);
                    bindInfo();
                    updateChannelEPG(viewModel.getLiveChannelList().getValue());
                });
            }
            // Each row is told the current channel so it can mark the playing one as selected.
            if (App.curChannel != null) {
                liveRow.setSelectedChannel(App.curChannel);
            }
            rows.add(liveRow);
        }
        updateAd(false);

        notifyUpdate(bodyChanged);
    }


    @Override
    public void setEpgHolderInfo(Channel channel, LiveRow.Holder holder) {
        // The holder is reset to the channel title, with no time and no icon, when it is still
        // blank or the channel has no EPG; setEpgText then writes over it with the current
        // programme if one exists.
        if (holder.getTextView().getText().toString().equalsIgnoreCase("") || viewModel.getEpgListByNetworkCode(Objects.requireNonNull(channel.getNetworkCode())).isEmpty()) {
            holder.getTextView().setText(ChannelExtensionKt.getTitle(channel));     // set channel title first
            holder.getTextTime().setText("");
            holder.getImgIcon().setImageDrawable(null);
        }
        setEpgText(holder, channel);
    }

    private void setEpgText(LiveRow.Holder holder, Channel channel) {
        try {
            Epg currentEpg = viewModel.updateAndGetCurEpg(Objects.requireNonNull(channel.getNetworkCode()));
            if (currentEpg != null)  {

                holder.getTextView().setText(EpgExtensionKt.getTitle(currentEpg));

                if (!TextUtils.isEmpty(currentEpg.getStartDatetime())) {
                    SimpleDateFormat sdf;
                    // English times read like "9:05 pm", with lowercase markers; other languages
                    // put the locale's AM/PM marker first, as in "a h:mm". The time text is shown
                    // after a " | " separator.
                    if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                        sdf = new SimpleDateFormat("h:mm a", UtilLang.getCurLang());
                        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
                        symbols.setAmPmStrings(new String[]{"am", "pm"});
                        sdf.setDateFormatSymbols(symbols);
                    } else {
                        sdf = new SimpleDateFormat("a h:mm", UtilLang.getCurLang());
                    }
                    String startTimeString = " | " + DateTimeConverter.Companion.format(currentEpg.getStartDatetime(), sdf);
                    holder.getTextTime().setText(startTimeString);
                }

                ArrayList<Integer> iconArray = EpgExtensionKt.getAirCodeIcons(currentEpg, true);

                // Only the first air-code icon is shown; with none, the icon is hidden.
                if (!iconArray.isEmpty()) {
                    holder.getImgIcon().setVisibility(View.VISIBLE);
                    holder.getImgIcon().setImageResource(iconArray.get(0));
                } else {
                    holder.getImgIcon().setVisibility(View.GONE);
                }
            } else {
                holder.getTextView().setText("");
                holder.getTextTime().setText("");
                holder.getImgIcon().setVisibility(View.GONE);
                holder.getImgIcon().setImageDrawable(null);
            }
            // The channel label is set on every path that reaches this line; a
            // NullPointerException earlier is swallowed, leaving the holder partly updated.
            holder.getTextChannel().setText(ChannelExtensionKt.getTitle(channel));
        } catch (NullPointerException ex){
        }
    }


    /**
     * Created once, with the "bn" ad unit and a "banner" bundle; later calls do nothing.
     */
    public void createAd() {
        if (adRow == null) {
            adRow = new AdRow(getAdUnit("bn"), getADBundle("banner"), "1");
            adRow.setAdBundle(getADBundle("banner"));
        }
    }

    /**
     * Does nothing before createAd. The ad row is kept only when the video path asks for ads, main
     * video is playing and the player is not full screen; in every other case all ad rows are
     * removed.
     */
    public void updateAd(boolean needRefresh) {
        if (adRow == null) {
            return;
        }

        if (liveNeedAd() && isMainVideoMode && !isFullScreen) {
            addAdRow(needRefresh);
        } else {
            removeAdRow();
        }

        // notifyItemChanged is skipped while the RecyclerView is computing a layout, because the
        // adapter must not be notified during layout.
        if (recyclerView != null && !recyclerView.isComputingLayout()) {
            listAdapter.notifyItemChanged(getAdPosition());
        }
    }

    /**
     * While an in-stream ad plays, the fragment is not in main video mode, so updateAd removes the
     * banner.
     */
    public void updateInAdStreamPlaying(boolean isInAdStreamPlaying) {
        isMainVideoMode = !isInAdStreamPlaying;
        updateAd(true);
    }

    public void updateFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        updateAd(true);
    }

    @Override
    public String getAdUnit(String adID) {
        return StateManager.getADUnit(adID);
    }

    /**
     * Reads the stage of the live player fragment, so it needs LiveActivity's livePlayerFragment
     * to be set.
     */
    public Bundle getADBundle(String adType) {
        return UtilPlayer.getLiveAdBundle(new Bundle(), adType, App.curChannel, getLivePlayerFragment().getVideoStage());
    }

    TVBPlayerFragment getLivePlayerFragment() {
        return getLiveActivity().livePlayerFragment;
    }

    /**
     * Casts the host, so this fragment must be attached to a LiveActivity.
     */
    LiveActivity getLiveActivity() {
        return (LiveActivity) getActivity();
    }

    GridLayoutManager layoutManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any result with a current channel resets the "live"
        // path and records a page view.
        if (App.curChannel == null) return;

        StateManager.setPath("live", App.curChannel.getPath());
        TrackingManager.startTrackPV(getActivity(), "live/" + ChannelExtensionKt.getChannelNum(App.curChannel, true));
    }

    public void updateTopRow() {
        if (liveTopView == null || App.curChannel == null) {
            // EPG Not loaded yet
        } else {
            liveTopView.bindInfo(App.curChannel);
        }

        if (!recyclerView.isComputingLayout()) {
            // Refreshes the top row at its current index in rows.
            listAdapter.notifyItemChanged(rows.indexOf(liveEPGTopRow));
        }
    }

    public void changeAudio() {
        getLivePlayerFragment().showAudioChannel();
    }

    /**
     * Returns without inserting when no banner ad unit is configured.
     */
    public void addAdRow(boolean needRefresh) {

        if (TextUtils.isEmpty(getAdUnit("bn"))) {
            return;
        }
        if (App.me.isPortrait() == false) {
            adRow.setAdMaxWidth((int) (App.screenWidth() * App.playerSizePerScreen));
        } else {
            adRow.setAdMaxWidth(App.screenWidth());
        }
        adRow.setNeedRefresh(needRefresh);
        if (needRefresh) {
            adRow.setAdUnit(getAdUnit("bn"));
            adRow.setAdBundle(getADBundle("banner"));
        }

        // Inserts only when rows reaches past the ad position and no AdRow is already there, so
        // repeated calls do not duplicate it; e.g. on a phone with position 2, at least three rows
        // are needed.
        if (rows.size() > getAdPosition() && !(rows.get(getAdPosition()) instanceof AdRow)) {
            rows.add(getAdPosition(), adRow);
        }

        // A full refresh happens only when a new ad is requested; otherwise the caller updateAd
        // notifies just the ad position.
        if (!recyclerView.isComputingLayout() && needRefresh) {
            listAdapter.notifyDataSetChangedWithAdRow();
        }
    }

    /**
     * False when the activity, its player fragment or the video path is missing; otherwise the
     * path's call-ad flag decides.
     */
    public boolean liveNeedAd() {
        if (getLiveActivity() == null || getLiveActivity().livePlayerFragment == null) return false;
        if (getLiveActivity().livePlayerFragment.getVideoPath() == null) return false;
        return getLiveActivity().livePlayerFragment.getVideoPath().getCallAd();
    }

    /**
     * Removes every AdRow but reports only one removal, at the index of the last AdRow found.
     */
    public void removeAdRow() {
        List<BaseRecyclerRow> removeList = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < rows.size(); i++) {
            BaseRecyclerRow baseRecyclerRow = rows.get(i);
            if (baseRecyclerRow instanceof AdRow) {
                removeList.add(baseRecyclerRow);
                position = i;
            }
        }
        rows.removeAll(removeList);
        if (removeList.size() > 0 && recyclerView != null && !recyclerView.isComputingLayout()) {
            listAdapter.notifyItemRemoved(position);
        }
    }

    /**
     * Used both to insert the ad and to split the refresh ranges in notifyUpdate. Tablets and
     * foldables always use 0; phones use 2 while the ad is shown, main video and not full screen,
     * and 1 otherwise.
     */
    public int getAdPosition() {
        if (!isFullScreen && isMainVideoMode) {
            if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
                return 0;
            }
            return 2;
        }
        if (App.getIsTablet() || FoldDeviceHelper.Companion.getHasFoldableFeature()) {
            return 0;
        }
        return 1;
    }
}
