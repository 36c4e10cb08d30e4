/*
 * Keeps the live channel list's programme guide current and fills list rows with each channel's
 * current programme. Building the object immediately runs a guide check and starts a one-minute
 * repeating Handler loop. startLoop and release turn that loop on and off. Each check either
 * starts a download of the day's guide or, when that day is already loaded, advances each
 * channel's previous, current and next programme. Channels are matched between guide data,
 * liveChannels and rows by case-insensitive network code. The callback fires only when some
 * channel's current programme has moved on.
 */
package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.Repository;
import com.ixletor.tvbmytv.listrow.recycler.LiveRow;
import com.ixletor.tvbmytv.manager.ChannelEpgHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.model.LiveEpgChannel;
import com.ixletor.tvbmytv.model.jackson.EpgResponse;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import model.channel.channel_list.Channel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChannelManager {

    public ArrayList<Channel> liveChannels = new ArrayList<>();
    ChannelManagerCallback callback;
    /**
     * Guide lists for the broadcast day named by lastEPGDate; null means that day's guide has not
     * been loaded yet.
     */
    private ArrayList<LiveEpgChannel> todayEpgs = null;
    private boolean isLoop = true;
    private String lastEPGDate = "";
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs
     * this manager.
     */
    private final Handler loopHandler = new Handler();
    /**
     * Re-posts itself through loop() after each run, giving one check per PERIOD while isLoop
     * stays true.
     */
    private final Runnable loopRunnable = () -> {
        if (isLoop) {
            checkChannelUpdated();
            loop();
        }
    };
    /**
     * Loop interval in seconds, converted to milliseconds in loop().
     */
    private static final int PERIOD = 60;

    public ChannelManager(ChannelManagerCallback callback) {
        this.callback = callback;
        checkChannelUpdated();
        loop();
    }

    /**
     * Keeps channels that are not flagged showWithSubscription. Flagged channels are kept only
     * when the user holds one of their subscription tags. A null list yields an empty list.
     */
    public static ArrayList<Channel> getDisplayLiveChannels(ArrayList<Channel> list) {
        ArrayList<Channel> result = new ArrayList<>();
        if (list != null) {
            for (Channel _c : list) {
                if (!_c.getShowWithSubscription()) {
                    result.add(_c);
                } else if (_c.getShowWithSubscription()) {
                    if (UserSubscriptionManager.checkIfSubscribedByTags(ChannelExtensionKt.getSubscriptionTag(_c)))
                        result.add(_c);
                }
            }
        }
        return result;
    }

    public void setLiveChannels(ArrayList<Channel> list) {
        this.liveChannels = list;
    }

    /**
     * Returns true when it has just started a guide download for a new day. Returns false when
     * that day's guide is already held, which tells checkChannelUpdated to run the per-channel
     * check instead.
     */
    public boolean getEPGs() {
        Calendar today = Calendar.getInstance();

        // The guide day is taken to start at 06:00, so at 03:00 the previous date's guide is
        // requested.
        if (today.get(Calendar.HOUR_OF_DAY) < 6)
            today.add(Calendar.DATE, -1);

        boolean isServerUpdated = false;

        // A new guide day clears the cached lists, which forces a fresh download below.
        if (!lastEPGDate.equalsIgnoreCase(getDate(today)))
            todayEpgs = null;

        // EPG already loaded
        if (todayEpgs != null) return isServerUpdated;

        // Set before the request completes, so a failed download leaves todayEpgs null and the
        // next check tries again.
        lastEPGDate = getDate(today);

        Repository.getJacksonInstance().getEpg("all", lastEPGDate).enqueue(new Callback<EpgResponse>() {
            @Override
            public void onResponse(Call<EpgResponse> call, Response<EpgResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Each key's list replaces todayEpgs in turn, so todayEpgs ends holding the
                    // last key's list. An empty or unparsable list for any key stops processing
                    // and skips the recheck below.
                    for (Object key : response.body().content.keySet()) {
                        System.out.println(key);
                        ArrayList<LiveEpgChannel> epgList = parseEpg(response.body().content, key.toString());
                        if (epgList == null || epgList.size() == 0) {
                            return;
                        }

                        todayEpgs = epgList;
                        for (LiveEpgChannel epgChannel : todayEpgs) {
                            for (Channel _channel : liveChannels) {
                                // Each guide channel is attached to the first live channel with
                                // the same network code.
                                if (epgChannel.network_code.equalsIgnoreCase(_channel.getNetworkCode())) {
                                    ChannelEpgHelper.setupEPG(_channel, epgChannel.epg);
                                    break;
                                }
                            }
                        }
                    }

                    // todayEpgs is now set, so this nested check skips the download and runs the
                    // per-channel change detection at once.
                    checkChannelUpdated();
                }
            }

            @Override
            public void onFailure(Call<EpgResponse> call, Throwable t) {

            }
        });

        return true;
    }

    /**
     * Re-serialises one map entry with Gson and parses it back as a typed list of LiveEpgChannel.
     */
    private ArrayList<LiveEpgChannel> parseEpg(Map epg, String key) {
        String epgRaw = new Gson().toJson(epg.get(key));
        ArrayList<LiveEpgChannel> list = new Gson().fromJson(epgRaw, new TypeToken<ArrayList<LiveEpgChannel>>() {
        }.getType());
        return list;
    }

    /**
     * Looks up the live channel whose network code matches the target, because the guide data
     * lives on the channels in liveChannels.
     */
    public void setEpgHolderInfo(Channel targetChannel, LiveRow.Holder holder) {
        Channel sourceChannel = null;
        String _dest_code = targetChannel.getNetworkCode();
        for (Channel sliderChannel : liveChannels) {
            if (sliderChannel.getNetworkCode().equalsIgnoreCase(_dest_code)) {
                sourceChannel = sliderChannel;
                break;
            }
        }

        // An empty row, or a target without guide entries, first shows the channel title with no
        // time or icon.
        if (holder.getTextView().getText().toString().equalsIgnoreCase("") || ChannelEpgHelper.getEPG(targetChannel).size() == 0) {
            holder.getTextView().setText(ChannelExtensionKt.getTitle(targetChannel));
            holder.getTextTime().setText("");
            holder.getImgIcon().setImageDrawable(null);
        }

        // Without a matching live channel, the row keeps the fallback title.
        if (sourceChannel == null)
            return;
        setEpgText(holder, sourceChannel);
    }

    /**
     * Shows the current programme's title, its description after " | ", and the first air-code
     * icon when there is one. Any NullPointerException while filling is caught, so the row can be
     * left partly filled.
     */
    private void setEpgText(LiveRow.Holder holder, Channel channel) {
        try {
            if (ChannelEpgHelper.getCurEPG(channel) != null) {

                holder.getTextView().setText(ChannelEpgHelper.getCurEPG(channel).getTitle());

                if (!TextUtils.isEmpty(ChannelEpgHelper.getCurEPG(channel).getDesc()))
                    holder.getTextTime().setText(" | " + ChannelEpgHelper.getCurEPG(channel).getDesc());
                else
                    holder.getTextTime().setText("");

                ArrayList<Integer> iconResources = ChannelEpgHelper.getCurEPG(channel).getAirCodeIcons(true);
                if (iconResources != null && iconResources.size() > 0) {
                    holder.getImgIcon().setVisibility(View.VISIBLE);
                    holder.getImgIcon().setImageResource(iconResources.get(0));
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

            holder.getTextChannel().setText(ChannelExtensionKt.getTitle(channel));
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Updates the channel's previous, current and next programme from its guide list. Returns true
     * only when the current programme has changed.
     */
    private boolean checkIsEPGChanged(Channel channel) {
        Calendar now = Calendar.getInstance();
        Calendar sTime = Calendar.getInstance();
        boolean isEPGChanged = false;

        ArrayList<LiveEpgChannel.ServerEPG> epgList = ChannelEpgHelper.getEPG(channel);

        ArrayList<String> prevSet = new ArrayList<>();
        prevSet.add(null);
        prevSet.add(null);
        prevSet.add(null);

        LiveEpgChannel.ServerEPG curEPG = ChannelEpgHelper.getCurEPG(channel);
        LiveEpgChannel.ServerEPG nextEPG = ChannelEpgHelper.getNextEPG(channel);

        boolean isStillPlaying = false;
        if (curEPG != null && nextEPG != null) {
            Calendar curStart = Calendar.getInstance();
            Calendar nextStart = Calendar.getInstance();

            if (curEPG.start_datetime != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = formatter.parse(curEPG.start_datetime);

                    curStart.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            if (nextEPG.start_datetime != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = formatter.parse(nextEPG.start_datetime);

                    nextStart.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // While now lies strictly between the current and next start times, nothing has moved
            // on and the scan is skipped.
            if (now.after(curStart) && now.before(nextStart)) {
                isStillPlaying = true;
            }
        }

        if (isStillPlaying) return false;

        boolean hasNxt = false;
        LiveEpgChannel.ServerEPG newCurEPG = null;
        // Scans in list order for the first programme starting after now. With starts at 10:00,
        // 11:00 and 12:00 and now at 11:30, it stops at i=2 and sets previous to 10:00, current to
        // 11:00 and next to 12:00. A changed flag is reported when 11:00 differs from the stored
        // current start.
        for (int i = 0; i < epgList.size(); i++) {
            LiveEpgChannel.ServerEPG _e = epgList.get(i);
            // A missing or unparsable start keeps sTime from the previous entry, so that entry is
            // compared using the last valid time.
            if (_e.start_datetime != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = formatter.parse(_e.start_datetime);

                    sTime.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Records that at least one programme has already started; when none has, the stored
            // programmes are left unchanged.
            if (now.after(sTime)) {
                hasNxt = true;
            }

            // First programme that has not started yet: the one before it is the current one
            if (now.before(sTime)) {
                if (hasNxt) {
                    if (ChannelEpgHelper.getCurEPG(channel) == null || (newCurEPG != null && (ChannelEpgHelper.getCurEPG(channel).start_datetime == null || !ChannelEpgHelper.getCurEPG(channel).start_datetime.equalsIgnoreCase(newCurEPG.start_datetime))))
                        isEPGChanged = true;
                    else
                        isEPGChanged = false;

                    if (i >= 2) {
                        LiveEpgChannel.ServerEPG prevPrevEPG = epgList.get(i - 2);
                        ChannelEpgHelper.setupPrevEpg(channel, prevPrevEPG);
                    }
                    if (i >= 1) {
                        LiveEpgChannel.ServerEPG prevEPG = epgList.get(i - 1);
                        ChannelEpgHelper.setupCurrentEPG(channel, prevEPG);
                    }

                    if (i > 0) {
                        LiveEpgChannel.ServerEPG nextEPG2 = _e;

                        ChannelEpgHelper.setupNextEPG(channel, nextEPG2);
                    }
                }
                break;
            }

            // Remembers the latest entry that has already started, used as the expected current
            // programme in the comparison above.
            newCurEPG = _e;
        }

        // When no programme was placed, for example before the first start, the first guide entry
        // becomes current, or null for an empty list.
        if (ChannelEpgHelper.getCurEPG(channel) == null)
            ChannelEpgHelper.setupCurrentEPG(channel, epgList.size() > 0 ? epgList.get(0) : null);

        return isEPGChanged;
    }

    /**
     * Schedules a single run of loopRunnable after PERIOD seconds (60 × 1000 = 60000 ms).
     */
    private void loop() {
        if (isLoop)
            loopHandler.postDelayed(loopRunnable, 1000 * PERIOD);
    }

    /**
     * Runs the per-channel check only when getEPGs reports the day's guide is already loaded. It
     * calls onEPGUpdated at most once, however many channels changed.
     */
    private void checkChannelUpdated() {
        if (!getEPGs()) {
            boolean isChange = false;
            for (Channel _channel : liveChannels) {
                if (checkIsEPGChanged(_channel)) {
                    isChange = true;
                }
            }

            if (isChange) {
                callback.onEPGUpdated();
            }
        }
    }

    /**
     * Runs a check at once and restarts the loop. Calling it while a run is still pending leaves
     * two runs scheduled.
     */
    public void startLoop() {
        isLoop = true;
        checkChannelUpdated();
        loop();
    }

    /**
     * Clearing isLoop stops loopRunnable from re-posting even if it is already running, and
     * removeCallbacks drops the pending run.
     */
    public void release() {
        isLoop = false;
        loopHandler.removeCallbacks(loopRunnable);
    }

    /**
     * Adds a 16 dp square icon with 2 dp margins on every side; a null container is ignored.
     */
    void addEPGIcon(Context mContext, LinearLayout list, int drawable) {
        if (list == null) return;
        int _size = 16;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.dpToPx(_size), App.dpToPx(_size));
        params.setMargins(App.dpToPx(2), App.dpToPx(2), App.dpToPx(2), App.dpToPx(2));

        ImageView icon = new ImageView(mContext);
        icon.setImageResource(drawable);

        list.addView(icon, params);
    }

    String getDateTime(LiveEpgChannel.ServerEPG epg) {
        if (epg == null) return "";
        return epg.start_datetime;
    }

    /**
     * Formats as yyyy-MM-dd, the date form used for the guide request and for lastEPGDate
     * comparisons.
     */
    private String getDate(Calendar c) {
        if (c == null) return "";

        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        return mFormat.format(c.getTime());
    }

    public interface ChannelManagerCallback {
        void onEPGUpdated();
    }
}
