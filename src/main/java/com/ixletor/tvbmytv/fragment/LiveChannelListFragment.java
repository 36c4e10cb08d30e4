/*
 * Shows the live channel list next to the player, with one row per displayed channel taken from
 * the activity-scoped view model, and fills each row with the channel's current programme.
 * Observers on the channel list and the EPG list both lead to bindLocalInfo. That method decides
 * which channel is selected, rebuilds the rows and notifies the adapter. A row click updates the
 * activity's target channel, rebuilds the list and refreshes the EPG fragment. A header view is
 * shown in portrait once the list scrolls past its first item. The view model loop starts on
 * resume and is released on pause.
 */
package com.ixletor.tvbmytv.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.recycler.LiveRow;
import com.ixletor.tvbmytv.listrow.recycler.LiveTabletRow;
import com.ixletor.tvbmytv.manager.LSSPlayerHelper;
import com.ixletor.tvbmytv.manager.PlayerRedirectHelper;
import com.ixletor.tvbmytv.util.DateTimeConverter;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.EpgExtensionKt;
import com.ixletor.tvbmytv.widget.LiveActivityViewModel;
import com.cydara.mytvsuper.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlinx.coroutines.Job;

import model.channel.channel_list.Channel;
import model.epg.Epg;

public class LiveChannelListFragment extends TVBRecyclerListFragment implements LiveRow.ILiveRowChannelEpgManager {

    /**
     * Cancelled in onDestroy when set; any exception from cancelling is only printed.
     */
    Job job = null;
    private LiveActivityViewModel viewModel;
    LiveTopView liveTopView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configured before the base onCreateView runs: an empty API path and no pull-to-refresh.
        layoutRes = R.layout.fragment_live_channel_list;
        apiPath = "";
        needPullToRefresh = false;

        super.onCreateView(inflater, container, savedInstanceState);

        // Scoped to the activity, so every fragment that asks the activity's provider for this
        // class gets the same instance and the same LiveData.
        viewModel = new ViewModelProvider(requireActivity()).get(LiveActivityViewModel.class);

        // Must run after the base call, because LiveTopView looks up its views inside rootView.
        initView();

        if (App.getIsTablet()) {
            rootView.setBackgroundColor(Color.BLACK);
        }

        // Intentionally empty; row clicks are handled by each row's own listener built in
        // bindLocalInfo.
        listAdapter.event = (view, row, bundle) -> {

        };

        if (!App.me.isPortrait()) {
            liveTopView.hide();
        }
        // Any EPG update rebuilds all rows, so each row's programme text is refreshed.
        viewModel.getResponseEpgList().observe(getViewLifecycleOwner(), epgList -> bindLocalInfo());

        viewModel.getLiveChannelList().observe(getViewLifecycleOwner(), channelList -> {
            // With channels to display, bindInfo also refreshes the EPG fragment; with none, the
            // base reload is asked to fetch again.
            if (viewModel.getDisplayLiveChannels().size() > 0){
                bindInfo();
            }else {
                reload();
            }
            listAdapter.notifyDataSetChangedWithAdRow();
        });

        return rootView;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only tablets react to configuration changes here; phones keep their current rows.
        if (!App.getIsTablet()) {
            return;
        }

        bindLocalInfo();

        if (!App.me.isPortrait()) {
            if (liveTopView != null) {
                liveTopView.hide();
            }
        }
    }

    public void initView() {
        liveTopView = new LiveTopView();
    }

    @Override
    public void onResume() {
        // Exceptions from starting the loop are swallowed so that resume still completes.
        try {
            viewModel.startLoop();
        } catch (Exception e) {

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops the view model's work while paused; onResume starts it again.
        viewModel.release();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (job != null) {
            try {
                job.cancel(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onInitRowType(ArrayList<String> listRowType) {
        // These names match the two row classes that bindLocalInfo creates, phone and tablet.
        listRowType.add("LiveRow");
        listRowType.add("LiveTabletRow");

    }

    @Override
    public String getAdUnit(String zoneId) {
        // No ad unit is used for any zone.
        return "";
    }

    @Override
    public void _onScroll(int firstVisibleItem, int visibleItem) {
        // The header appears once the first visible item is index 1 or later, for example after
        // scrolling past the top row, and hides at index 0.
        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (liveTopView == null)
            return;

        // In landscape the header stays hidden whatever the scroll position.
        if(!App.me.isPortrait()){
            liveTopView.hide();
            return;
        }
        if (position >= 1) {
            if(App.me.isPortrait()){
                liveTopView.show();
            }
        } else {
            if(App.me.isPortrait()){
                liveTopView.hide();
            }
        }
    }

    /**
     * Holds the sticky header views inside epg_container; it can only be built once rootView is
     * inflated.
     */
    public class LiveTopView {

        public View layout_live_epg_top;
        public TextView top_text_title;
        public TextView top_text_epg;
        public TextView text_channel_code;
        ImageView im_chat_button;
        ImageView redirect_button;

        public LiveTopView() {
            layout_live_epg_top = rootView.findViewById(R.id.epg_container);
            text_channel_code = layout_live_epg_top.findViewById(R.id.text_epg_channel_code);
            top_text_title = layout_live_epg_top.findViewById(R.id.text_epg_title);
            top_text_epg = layout_live_epg_top.findViewById(R.id.text_epg);
            im_chat_button = layout_live_epg_top.findViewById(R.id.im_chat_button);
            redirect_button = layout_live_epg_top.findViewById(R.id.redirect_button);
        }

        public void hide() {
            layout_live_epg_top.setVisibility(View.GONE);


        }

        public void show() {
            layout_live_epg_top.setVisibility(View.VISIBLE);

        }

        public void update() {
            // Does nothing once the activity is gone or finishing; otherwise it shows the chat
            // button only when the helper allows it.
            if (getLiveActivity() == null || getLiveActivity().isFinishing()) {
                return;
            }
            im_chat_button.setVisibility(LSSPlayerHelper.isLSSButtonAvailable() ? View.VISIBLE : View.GONE);
            PlayerRedirectHelper.updateRedirectButton(redirect_button);
        }
    }

    LiveActivity getLiveActivity() {
        // Returns null when the fragment is detached; callers below dereference it directly.
        return (LiveActivity) getActivity();
    }

    void bindInfo() {
        // Needs an attached LiveActivity whose EPG fragment exists.
        getLiveActivity().liveEPGFragment.bindInfo();
        bindLocalInfo();
    }

    void bindLocalInfo() {
        ArrayList<Channel> list = viewModel.getDisplayLiveChannels();
        // Null leaves the current rows untouched; an empty list clears them and notifies the
        // adapter.
        if (list == null) return;

        rows.clear();

        if (list.isEmpty()) {
            listAdapter.notifyDataSetChangedWithAdRow();
            return;
        }

        // Selection priority is a match on targetChannel, then on targetChannelNum, then
        // App.curChannel, then the activity's default. Both match loops run. If both match,
        // checkAndSetSelectedChannel is called twice, and the second call gets isFirstLoad false.
        boolean isSelectChannelByNetworkCode = false;
        if (getLiveActivity().targetChannel != null) {
            for (Channel channel : list) {
                if (ChannelExtensionKt.matchChannel(channel, getLiveActivity().targetChannel)) {
                    getLiveActivity().checkAndSetSelectedChannel(channel, getLiveActivity().isFirstLoad);
                    getLiveActivity().isFirstLoad = false;
                    isSelectChannelByNetworkCode = true;
                    break;
                }
            }
        }
        boolean isSelectChannelByNum = false;
        if (getLiveActivity().targetChannelNum != null) {
            for (Channel channel : list) {
                if (ChannelExtensionKt.matchChannel(channel, getLiveActivity().targetChannelNum)) {
                    getLiveActivity().checkAndSetSelectedChannel(channel, getLiveActivity().isFirstLoad);
                    getLiveActivity().isFirstLoad = false;
                    // Cleared after a match so that a channel-number target applies only once,
                    // while targetChannel persists across rebuilds.
                    getLiveActivity().targetChannelNum = null;
                    isSelectChannelByNum = true;
                    break;
                }
            }
        }

        if (!(isSelectChannelByNetworkCode || isSelectChannelByNum)) {
            if (App.curChannel != null) {
                getLiveActivity().checkAndSetSelectedChannel(App.curChannel, getLiveActivity().isFirstLoad);
                getLiveActivity().isFirstLoad = false;
                // Records the chosen network code as targetChannel, so later rebuilds select it
                // through the first loop.
                getLiveActivity().targetChannel = App.curChannel.getNetworkCode();
            } else if (!list.isEmpty()) {
                Channel defaultChannel = getLiveActivity().getDefaultLiveChannel();
                getLiveActivity().checkAndSetSelectedChannel(getLiveActivity().getDefaultLiveChannel(), getLiveActivity().isFirstLoad);
                getLiveActivity().targetChannel = defaultChannel.getNetworkCode();
                getLiveActivity().isFirstLoad = false;
            }
        }

        // Each row's click handler makes its channel the target, notifies the activity and
        // rebuilds the list. It then passes the full channel list, not the display subset, to the
        // EPG fragment.
        for (final Channel channel : list) {

            LiveRow row;
            if (App.getIsTablet()) {
                row = new LiveTabletRow(this, channel, view -> {
                    getLiveActivity().targetChannel = channel.getNetworkCode();
                    getLiveActivity().channelClicked(channel);
                    bindInfo();
                    getLiveActivity().liveEPGFragment.updateChannelEPG((List) viewModel.getLiveChannelList().getValue());
                });
            } else {
                row = new LiveRow(this, channel, view -> {
                    getLiveActivity().targetChannel = channel.getNetworkCode();
                    getLiveActivity().channelClicked(channel);
                    bindInfo();
                    getLiveActivity().liveEPGFragment.updateChannelEPG((List) viewModel.getLiveChannelList().getValue());
                });
            }

            // Every row gets the current channel so it can highlight itself when the two match.
            if (App.curChannel != null) {
                row.setSelectedChannel(App.curChannel);
            }

            // Row width is the screen share not taken by the player; for example, 1920 × (1 − 0.5)
            // = 960.
            row.setMaxWidth((int) (App.screenWidth() * (1f - App.playerSizePerScreen)));

            rows.add(row);
        }

        listAdapter.notifyDataSetChangedWithAdRow();
    }

    @Override
    public void setEpgHolderInfo(Channel channel, LiveRow.Holder holder) {
        // When the row text is empty or no EPG exists for the channel, the row falls back to the
        // channel title with no time and no icon. setEpgText may then overwrite it. A null network
        // code throws here, outside setEpgText's catch.
        if (holder.getTextView().getText().toString().equalsIgnoreCase("") ||  viewModel.getEpgListByNetworkCode(Objects.requireNonNull(channel.getNetworkCode())).isEmpty()) {
            holder.getTextView().setText(ChannelExtensionKt.getTitle(channel));
            holder.getTextTime().setText("");
            holder.getImgIcon().setImageDrawable(null);
        }
        setEpgText(holder, channel);
    }

    private void setEpgText(LiveRow.Holder holder, Channel channel) {
        try {
            // A null result clears the title, time and icon, leaving only the channel name.
            Epg curEpg = viewModel.updateAndGetCurEpg(Objects.requireNonNull(channel.getNetworkCode()));
            if (curEpg != null) {
                holder.getTextView().setText(EpgExtensionKt.getTitle(curEpg));
                if (!TextUtils.isEmpty(curEpg.getStartDatetime())) {
                    SimpleDateFormat sdf;
                    // English shows the marker last in lowercase, as in "9:30 pm"; other languages
                    // put the locale's marker first.
                    if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                        sdf = new SimpleDateFormat("h:mm a", UtilLang.getCurLang());
                        DateFormatSymbols symbols = new DateFormatSymbols(Locale.ENGLISH);
                        symbols.setAmPmStrings(new String[]{"am", "pm"});
                        sdf.setDateFormatSymbols(symbols);
                    } else {
                        sdf = new SimpleDateFormat("a h:mm", UtilLang.getCurLang());
                    }
                    // The leading " | " separates the time from the programme title shown next to
                    // it.
                    String startTime = " | " + DateTimeConverter.Companion.format(curEpg.getStartDatetime(), sdf);
                    holder.getTextTime().setText(startTime);
                }
                ArrayList<Integer> airIcons = EpgExtensionKt.getAirCodeIcons(curEpg, true);
                // Only the first air-code icon is shown. If there are none, the icon is hidden
                // and cleared.
                if (airIcons.isEmpty() == false) {
                    holder.getImgIcon().setVisibility(View.VISIBLE);
                    holder.getImgIcon().setImageResource(airIcons.get(0));
                } else {
                    holder.getImgIcon().setVisibility(View.GONE);
                    holder.getImgIcon().setImageDrawable(null);
                }
            } else {
                holder.getTextView().setText("");
                holder.getTextTime().setText("");
                holder.getImgIcon().setVisibility(View.GONE);
                holder.getImgIcon().setImageDrawable(null);
            }
            // The channel name is set whether or not a current programme was found; a
            // NullPointerException anywhere above skips it silently.
            holder.getTextChannel().setText(ChannelExtensionKt.getTitle(channel));
        } catch (NullPointerException e) {

        }
    }

}
