/*
 * Turns a tapped home-screen or MPM row into navigation. Each entry point reads the item's type
 * (and, for the Bundle path, an action), then either builds an Intent for the matching screen or
 * starts a screen itself. Programme, episode, live, link, editorial and horse-racing types produce
 * an Intent that is launched at the end of the method. Clip and vodlive first fetch data through
 * ApplicationApi and launch from the response callback, and search, page and product start their
 * screens inside SplashHelper.startActionWithSplash. For goMPM rows, trackCommonFlow records a
 * button event before navigation, keyed by type and a 1-based row position.
 */
package com.ixletor.tvbmytv;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import api.ApplicationApi;
import api.Platform;

import com.google.gson.Gson;
import com.ixletor.tvbmytv.activity.EditorialGroupActivity;
import com.ixletor.tvbmytv.activity.HorseRacingActivity;
import com.ixletor.tvbmytv.activity.HorseRacingRecordActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.PageActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.SearchActivity;
import com.ixletor.tvbmytv.activity.homeplus.HomePlusDetailActivity;
import com.ixletor.tvbmytv.activity.template.VODLivePlayerActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.SplashHelper;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.model.ResponseMPM;
import com.ixletor.tvbmytv.model.Webmpm;
import com.ixletor.tvbmytv.widget.TrackingManager;

import extension.HttpResponseExtensionKt;

import io.ktor.client.statement.HttpResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import model.channel.channel_list.Channel;
import model.clip.clip_detail.ClipDetail;
import model.horse_race.horse_race_detail.HorseRaceContentType;

public class CommonFlow {

    /**
     * Routes an MPM item by its type string, and unknown or empty types do nothing. The editorial
     * argument is read in the episode and clip cases, where its autoplay flag decides whether the
     * editorial itself travels with the Intent.
     */
    public static void onRowBtnClickMpmItem(Activity act, ResponseMPM.HomeMPMItem mpmItem, ResponseMPM.NewHomeMPMBase editorial){
        Intent intent = null;
        // Only the cases that build an Intent here leave it non-null. Clip, search and vodlive
        // launch on their own, so intent stays null for them and the final startActivity is
        // skipped.
        if(!TextUtils.isEmpty(mpmItem.getType())) {
            switch (mpmItem.getType()) {
                case "programme":
                    intent = TemplateManager.getProgrammeDetailIntent(mpmItem.getRef() != null ? mpmItem.getRef() : null);
                    break;
                case "episode":
                    intent = new Intent(act, ProgrammeDetailEpisodeActivity.class);
                    // The episode reference goes in episodeId while targetId is left empty; the
                    // clip case below does the reverse, passing a video id as targetId.
                    intent.putExtra("targetId", "");
                    intent.putExtra("episodeId", mpmItem.getRef());
                    if (editorial.getAutoplay()) {
                        intent.putExtra("isAutoPlay", true);
                        intent.putExtra("editorial", editorial);
                    }
                    break;
                case "horse_tips":
                    intent = HorseRacingActivity.Companion.getIntentToActivity(HorseRaceContentType.HORSE_TIPS);
                    break;
                case "horse_racecard":
                    intent = HorseRacingActivity.Companion.getIntentToActivity(HorseRaceContentType.HORSE_RACE_CARD);
                    break;
                case "horse_history":
                    intent = HorseRacingRecordActivity.Companion.getIntentToActivity();
                    break;
                case "clip":
                    // The clip reference must be a decimal integer string: parseInt throws
                    // NumberFormatException for null or other text, and that exception leaves this
                    // method before any request is made.
                    final int id = Integer.parseInt(mpmItem.getRef() != null ? mpmItem.getRef() : null);
                    // The screen opens only after the clip detail arrives, with the clip's video
                    // id as targetId, and a null detail means nothing is launched. Ads are turned
                    // off for this path through isCallAd=false.
                    ApplicationApi.Companion.getInstance().getClipDetail(Platform.ANDROID, id, new Function2<HttpResponse, ClipDetail, Unit>() {
                        @Override
                        public Unit invoke(HttpResponse httpResponse, ClipDetail clip_detail) {
                            if(clip_detail != null){
                                String vid = String.valueOf(clip_detail.getVideoID());
                                Intent i = new Intent(act, ProgrammeDetailEpisodeActivity.class);
                                if (editorial.getAutoplay()) {
                                    i.putExtra("isAutoPlay", true);
                                    i.putExtra("editorial", editorial);
                                }
                                i.putExtra("isCallAd", false);
                                i.putExtra("targetId", vid);
                                i.putExtra("clipId", mpmItem.getRef());
                                act.startActivity(i);
                            }
                            return null;
                        }
                    });
                    break;
                case "link":
                    if (!TextUtils.isEmpty(mpmItem.getUrl())) {
                            // An empty or missing URL leaves intent null, so a link row with no
                            // URL does nothing. ACTION_VIEW hands the URI to whatever app handles
                            // it.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mpmItem.getUrl()));
                    }
                    break;
                case "live":
                    // The side menu is switched to the TV entry before the live screen opens.
                    SideMenuManagerNew.INSTANCE.selectItem(MenuMode.TV);
                    intent = new Intent(act, LiveActivity.class);
                    intent.putExtra("targetId", mpmItem.getRef());
                    break;
                case "page":
                    Log.e("fkme", mpmItem.getRef());
                    intent = PageActivity.getIntentToActivity(mpmItem.getRef(), mpmItem.getCaption());
                    break;
                case "search":
                    // The search screen is launched inside the splash helper's callback rather
                    // than through intent, so when it opens is up to SplashHelper.
                    SplashHelper.startActionWithSplash(()->{
                        Intent i = new Intent(act, SearchActivity.class);
                        i.putExtra(SearchActivity.ARG_SEARCH_KEYWORD, mpmItem.getSearch_keyword());
                        act.startActivity(i);
                    });
                    break;
                case "vodlive":
                    // A vodlive item that is not live is ignored.
                    if(mpmItem.is_live()){
                        // Loads the channel list and starts the player once for each channel whose
                        // network code equals the item's ref. A null response, a non-success
                        // status or a null channel list launches nothing. Example: ref "X"
                        // matching one channel opens one VODLivePlayerActivity, with that channel
                        // as JSON and the item's start time.
                        ApplicationApi.Companion.getInstance().getChannel(Platform.ANDROID, (httpResponse, channelList) -> {
                            if (httpResponse == null) return null;
                            if(!HttpResponseExtensionKt.isSuccess(httpResponse) || channelList == null || channelList.getChannels() == null) return null;

                            for (Channel channel : channelList.getChannels()) {
                                if(channel.getNetworkCode().equals(mpmItem.getRef())){
                                    Intent i = new Intent(App.curAct, VODLivePlayerActivity.class);
                                    i.putExtra("channel", new Gson().toJson(channel));
                                    i.putExtra("start_time", mpmItem.getStringTimeInLong());
                                    i.putExtra("isLive", true);
                                    i.putExtra("targetId", mpmItem.getRef());
                                    act.startActivity(i);
                                }
                            }
                            return null;
                        });
                    }
                    break;
            }
        }
        // Launched directly here, without the splash wrapper the other entry point uses.
        if(intent!=null){
            act.startActivity(intent);
        }
    }

    /**
     * Handles row taps described by a Bundle, where action selects goMPM, goEditorialItem or
     * goEpisodeItem, compared case-insensitively. A Bundle without an action key does nothing.
     */
    public static void onRowBtnClick_HomeType(Activity activity, View btnView, Bundle args) {
        if(args.containsKey("action")){
            Intent intent = null;
            String action =  args.getString("action");
            int position = 0;
            try{
                // Position is stored 1-based for tracking: "2" becomes 3, a missing value defaults
                // to "0" and becomes 1, and unparseable text falls back to 0.
                position = Integer.parseInt(args.getString("position", "0"))+1;
            }catch(Exception e){
                e.printStackTrace();
                position = 0;
            }

            if (action.equalsIgnoreCase("goMPM")) {
                String type = null;
                boolean isLiveVodlive = false;
                String targetId = null;
                String targetName = null;
                String targetUrl = null;
                int attr_id = 0;
                String libId = null;
                int vod_id = 0;
                String clipId = null;
                String videoId = null;
                long start_time = 0;
                // The target may be either a Webmpm or a ResponseMPM.HomeMPMItem; anything else
                // reaching the else branch fails the cast with ClassCastException. Both shapes are
                // flattened into the same locals, so the type checks below work from one set of
                // fields.
                if(args.getSerializable("target") instanceof Webmpm){
                    Webmpm mpmItem =(Webmpm) args.getSerializable("target");
                    type = mpmItem.type;
                    targetId = mpmItem.type_item_id;
                    targetName = mpmItem.name;
                    targetUrl = mpmItem.url;
                    if(mpmItem.attribute_id != 0) attr_id= mpmItem.attribute_id;
                    libId = mpmItem.type_item_lib_id;
                    if(mpmItem.vod_live_id != 0) vod_id = mpmItem.vod_live_id;
                    clipId = mpmItem.clip_id;
                    videoId = mpmItem.video_id;
                    // Webmpm rows count as live for the vodlive check, and start_time stays 0
                    // because Webmpm supplies none.
                    isLiveVodlive = true;
                }else{
                    ResponseMPM.HomeMPMItem mpmItem =(ResponseMPM.HomeMPMItem) args.getSerializable("target");
                    type = mpmItem.getType();
                    targetId = mpmItem.getRef() != null ? mpmItem.getRef() : null;
                    targetName = mpmItem.getCaption();
                    targetUrl = mpmItem.getUrl();
                    // Numeric strings are checked against a digits-only pattern before parsing, so
                    // "12" yields 12 while null, "" or "12a" yield 0 instead of throwing.
                    attr_id = mpmItem.getAttribute_id() != null && mpmItem.getAttribute_id().matches("\\d+") ? Integer.parseInt(mpmItem.getAttribute_id()) : 0;
                    libId = mpmItem.getLib_id();
                    vod_id = mpmItem.getVod_live_id() != null && mpmItem.getVod_live_id().matches("\\d+") ? Integer.parseInt(mpmItem.getVod_live_id()) : 0;
                    clipId = mpmItem.getClip_id();
                    videoId = mpmItem.getVideo_id();
                    isLiveVodlive = mpmItem.is_live();
                    start_time = mpmItem.getStringTimeInLong();
                }

                // Each type is tested with its own if and case-insensitively. The type strings are
                // distinct, so at most one branch sets intent, and types not listed leave it null
                // so nothing opens.
                if (type.equalsIgnoreCase("video")) {
                    trackCommonFlow(activity, type, action, position, targetId);
                    intent = new Intent(activity, ProgrammeDetailEpisodeActivity.class);
                    intent.putExtra("programmeId", targetId);
                    intent.putExtra("targetId", targetId);
                }

                if (type.equalsIgnoreCase("live")) {
                    trackCommonFlow(activity, type, action, position, targetId);
                    SideMenuManagerNew.INSTANCE.selectItem(MenuMode.TV);
                    intent = new Intent(activity, LiveActivity.class);
                    intent.putExtra("targetId", targetId);
                }

                if (type.equalsIgnoreCase("programme")) {
                    intent = TemplateManager.getProgrammeDetailIntent(targetId);
                    trackCommonFlow(activity, type, action, position, targetId);
                    // When the tap came from an editorial group, its id and label are attached.
                    // This branch reads the group's id field, whereas the goEditorialItem branch
                    // reads editorial_group_id.
                    if (args.containsKey("group")) {
                        intent.putExtra("isEditorial", true);
                        EditorialGroup editorialGroup = (EditorialGroup) args.getSerializable("group");
                        intent.putExtra("editorialId", editorialGroup.id);
                        intent.putExtra("editorialName", editorialGroup.editorial_label);
                    }
                }

                if (type.equalsIgnoreCase("episode")) {
                    trackCommonFlow(activity, type, action, position, targetId);
                    intent = new Intent(activity, ProgrammeDetailEpisodeActivity.class);
                    // Same convention as the MPM item path: the episode reference goes in
                    // episodeId and targetId is left empty.
                    intent.putExtra("targetId", "");
                    intent.putExtra("episodeId", targetId);
                }

                if (type.equalsIgnoreCase("editorial")) {
                    intent = new Intent(activity, EditorialGroupActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("targetName", targetName);
                }

                if (type.equalsIgnoreCase("link")) {
                    if (!TextUtils.isEmpty(targetUrl)) {
                            intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(targetUrl);
                            intent.setData(uri);
                    }
                }

                if (type.equalsIgnoreCase("horse_tips")) {
                    intent = HorseRacingActivity.Companion.getIntentToActivity(HorseRaceContentType.HORSE_TIPS);
                }

                if (type.equalsIgnoreCase("horse_history")) {
                    intent = HorseRacingRecordActivity.Companion.getIntentToActivity();
                }

                if (type.equalsIgnoreCase("horse_racecard")) {
                    intent = HorseRacingActivity.Companion.getIntentToActivity(HorseRaceContentType.HORSE_RACE_CARD);
                }


                if (type.equalsIgnoreCase("product")) {
                    trackCommonFlow(activity, type, action, position, targetId);
                    // These copies exist because the lambda can only capture effectively final
                    // locals, and videoId, clipId and libId are reassigned above.
                    final String vid = videoId;
                    final String cid = clipId;
                    final String libid = libId;
                    // Product rows open through the splash helper and leave intent null, so the
                    // launch at the end does not fire a second time.
                    SplashHelper.startActionWithSplash(()->activity.startActivity(HomePlusDetailActivity.getIntentToActivity(cid, vid, libid)));
                }

                // Page rows are not tracked; trackCommonFlow would record nothing for the page
                // type anyway.
                if (type.equalsIgnoreCase("page")) {
                    final String id = targetId;
                    final String title = targetName;
                    SplashHelper.startActionWithSplash(()->activity.startActivity(PageActivity.getIntentToActivity(id, title)));
                }

                // Same channel lookup as the MPM item path, using the flattened targetId as the
                // network code and start_time from the item (0 for Webmpm).
                if (type.equalsIgnoreCase("vodlive")) {
                    if(isLiveVodlive){
                        final String tId = targetId;
                        final long sTime = start_time;
                        ApplicationApi.Companion.getInstance().getChannel(Platform.ANDROID, (httpResponse, channelList) -> {
                            if (httpResponse == null) return null;
                            if(!HttpResponseExtensionKt.isSuccess(httpResponse) || channelList == null || channelList.getChannels() == null) return null;

                            for (Channel channel : channelList.getChannels()) {
                                if(channel.getNetworkCode().equals(tId)){
                                    Intent i = new Intent(App.curAct, VODLivePlayerActivity.class);
                                    i.putExtra("channel", new Gson().toJson(channel));
                                    i.putExtra("start_time", sTime);
                                    i.putExtra("isLive", true);
                                    i.putExtra("targetId", tId);
                                    activity.startActivity(i);
                                }
                            }
                            return null;
                        });
                    }
                    // Returns whether or not the item is live, skipping the shared launch at the
                    // end; intent is still null at this point.
                    return;
                }

                if (type.equalsIgnoreCase("clip")) {
                    // targetId must parse as an int here, and null or non-numeric text throws
                    // before the request. Unlike the MPM item path, no autoplay or clipId extras
                    // are added.
                    final int id = Integer.parseInt(targetId);
                    ApplicationApi.Companion.getInstance().getClipDetail(Platform.ANDROID, id, (httpResponse, clipDetail) -> {
                        if(clipDetail != null){
                            String vid = String.valueOf(clipDetail.getVideoID());
                            Intent i = new Intent(activity, ProgrammeDetailEpisodeActivity.class);
                            i.putExtra("isCallAd", false);
                            i.putExtra("targetId",vid);
                            activity.startActivity(i);
                        }
                        return null;
                    });
                    // The episode screen opens from the response callback, so the method returns
                    // without using intent.
                    return;
                }

                // Tracking for search runs inside the splash callback, once the helper runs the
                // action. The keyword comes from the Bundle's search_keyword rather than from the
                // target item.
                if (type.equalsIgnoreCase("search")) {
                    final String tId = type;
                    final String tParam = targetId;
                    final int pos = position;
                    SplashHelper.startActionWithSplash(()->{
                        trackCommonFlow(activity, tId, action, pos, tParam);
                        Intent i = new Intent(activity, SearchActivity.class);
                        i.putExtra(SearchActivity.ARG_SEARCH_KEYWORD, args.getString("search_keyword"));
                        activity.startActivity(i);
                    });
                }
            } else if (action.equalsIgnoreCase("goEditorialItem")) {
                // goEditorialItem and goEpisodeItem read targetId straight from the Bundle. Type
                // is passed as null, so tracking falls to the action-based branch of
                // trackCommonFlow.
                intent = TemplateManager.getProgrammeDetailIntent((String)args.get("targetId"));
                trackCommonFlow(activity, null, action, position, (String)args.get("targetId"));
                if (args.containsKey("group")) {
                    intent.putExtra("isEditorial", true);
                    EditorialGroup editorialGroup = (EditorialGroup) args.getSerializable("group");
                    intent.putExtra("editorialId", editorialGroup.editorial_group_id);
                    intent.putExtra("editorialName", editorialGroup.editorial_label);
                }
            } else if (action.equalsIgnoreCase("goEpisodeItem")) {
                trackCommonFlow(activity, null, action, position, (String)args.get("targetId"));
                intent = new Intent(activity, ProgrammeDetailEpisodeActivity.class);
                if (args.containsKey("group")) {
                    intent.putExtra("isEditorial", true);
                    EditorialGroup editorialGroup = (EditorialGroup) args.getSerializable("group");
                    intent.putExtra("editorialId", editorialGroup.editorial_group_id);
                    intent.putExtra("editorialName", editorialGroup.editorial_label);
                }
                // targetId is added last, after the optional editorial extras.
                intent.putExtra("targetId", (String)args.get("targetId"));
            }
            if (intent != null) {
                // intent is reassigned across the branches, so a final copy is needed for the
                // lambda to capture it.
                Intent finalIntent = intent;
                SplashHelper.startActionWithSplash(()->activity.startActivity(finalIntent));
            }
        }
    }

    /**
     * Records a button event whose first value depends on the row type for goMPM and on the action
     * otherwise. Example: goMPM, type "episode", pos 3, param "123" sends "epi", "mpm", "3" and
     * "episode_123".
     */
    private static void trackCommonFlow(Activity activity,String type, String action, int pos, String param){
        // action is compared exactly here, unlike the caller's case-insensitive checks. A goMPM
        // call with a null type falls through to the else branch, where no case matches, so
        // nothing is recorded.
        if (action.equals("goMPM") && type != null) {
            switch (type){
                case "video":
                case "episode":
                    TrackingManager.startTrackButton(activity, "epi", "mpm", "" + pos, type + "_" + param);
                    break;
                case "clip":
                case "programme":
                    TrackingManager.startTrackButton(activity, "prog", "mpm", "" + pos, type + "_" + param);
                    break;
                case "live":
                    TrackingManager.startTrackButton(activity, "live", "mpm", "" + pos, type + "_" + param);
                    break;
                case "product":
                    // Product events carry an empty position instead of the row index.
                    TrackingManager.startTrackButton(activity, "prog", "mpm", "", type + "_" + param);
                    break;
                case "library":
                    TrackingManager.startTrackButton(activity, "library", "mpm", "" + pos, type + "_" + param);
                    break;
                case "vodlive":
                    TrackingManager.startTrackButton(activity, "vodlive", "mpm", "" + pos, type + "_" + param);
                    break;
                // These types are recognised but record nothing, and any type missing from the
                // switch records nothing as well.
                case "link":
                case "horse_racecard":
                case "horse_history":
                case "horse_tips":
                case "search":
                case "page":
                    break;
            }

        } else {
            // Only goEpisodeItem and goEditorialItem produce an event here, with the raw targetId
            // as label and an empty position.
            switch (action){
                case "goEpisodeItem":
                    // Uses App.curAct as the context rather than the activity argument.
                    TrackingManager.startTrackButton(App.curAct, "epi", "ed", "", param);
                    break;
                case "goEditorialItem":
                    TrackingManager.startTrackButton(activity, "prog", "ed", "", param);
                    break;
            }

        }
    }
}
