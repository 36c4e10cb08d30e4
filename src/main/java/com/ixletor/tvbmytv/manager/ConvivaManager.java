/*
 * Builds Android Bundle extras that set up playback analytics for three cases: a live channel, an
 * online on-demand episode, or an offline download. Each case combines the shared block from
 * putDefaultBundle with the tag map from addDefaultTags. The values come from app-wide statics:
 * the current channel, the signed-in account, the network type and the video quality setting. The
 * IS_ENABLE flag is checked first in nearly every method, and when it is false the method hands
 * back the bundle or map it was given.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.util.Log;

import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.kmm.model.extension.ChannelExtensionKt;
import com.ixletor.tvbmytv.util.kmm.model.extension.ProgrammeDetailExtensionKt;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import helper.user.UserAccountHelper;

import java.util.HashMap;
import java.util.Locale;

import model.VideoPath;
import model.channel.channel_list.Channel;
import model.episode.Episode;
import model.programme.programme_detail.ProgrammeDetail;

public class ConvivaManager {
	/**
	 * Global switch checked at the top of the put and add methods; its value comes from draw().
	 */
	public static boolean IS_ENABLE;
	static final String TAG = "ConvivaManager";

	static {
		// Runs draw() when the class loads, so IS_ENABLE is false until some later code assigns
		// it.
		draw();
	}

	/**
	 * Only ever assigns false, so calling it at runtime turns the analytics extras back off.
	 */
	public static void draw() {
		IS_ENABLE = false;
	}

	public static Bundle putLiveBundle(Bundle bundle, VideoPath videoPath) {
		if (!IS_ENABLE) return bundle;
		// When no channel is current or no account is signed in, the bundle comes back without any
		// of the fields below.
		if (App.curChannel == null || UserAccountHelper.Companion.getCurrentBossAccount() == null) return bundle;
		bundle = putDefaultBundle(bundle);
		// Asset name is the channel number, a dash, then the channel title, taken from
		// App.curChannel rather than from the VideoPath.
		bundle.putString("conviva_asset_name", ChannelExtensionKt.getChannelNum(App.curChannel, true) + "-" + ChannelExtensionKt.getTitle(App.curChannel));
		bundle.putString("conviva_viewer_id", UserAccountHelper.Companion.getCurrentBossAccount().getBossId());
		HashMap<String, String> tags = addDefaultTags(new HashMap<String, String>(), videoPath);
		bundle.putSerializable("conviva_tags", tags);

		return bundle;
	}

	/**
	 * This method does not check IS_ENABLE itself. With the flag off it still writes the youbora
	 * asset name, the viewer id and an empty tag map, because putDefaultBundle and addDefaultTags
	 * return early.
	 */
	public static Bundle putVODLiveBundle(Bundle bundle, VideoPath videoPath,Channel channel) {
		if (channel == null || UserAccountHelper.Companion.getCurrentBossAccount() == null) return bundle;
		bundle = putDefaultBundle(bundle);
		// Joins the number and path of the channel passed in with a dash; App.curChannel is not
		// used here.
		bundle.putString("youbora_asset_name", channel.getChannelNo() + "-" + channel.getPath());
		bundle.putString("youbora_viewer_id", UserAccountHelper.Companion.getCurrentBossAccount().getBossId());
		HashMap<String, String> tags = addDefaultTags(new HashMap<String, String>(), videoPath);
		bundle.putSerializable("youbora_tags", tags);

		return bundle;
	}



	public static Bundle putVODBundle(Bundle bundle, ProgrammeDetail programmeDetail, Episode program, VideoPath videoPath) {
		if (!IS_ENABLE)return bundle;
		bundle = putDefaultBundle(bundle);
		// If building the name throws, as it does when program is null, the exception is printed
		// and the bundle goes on without an asset name.
		try  {
			bundle.putString("conviva_asset_name", ProgrammeDetailExtensionKt.getName(programmeDetail, Locale.CHINESE) + "-" + program.getEpisodeNo());
		}catch (Exception e){
			e.printStackTrace();
		}
		bundle.putString("conviva_viewer_id", UserAccountHelper.Companion.getCurrentBossAccount().getBossId());
		HashMap<String, String> tags = addDefaultTags(new HashMap<String, String>(), videoPath);
		// The videoId tag is added only when an episode was given.
		if(program!=null)
			tags.put("videoId", String.valueOf(program.getVideoID()));
		bundle.putSerializable("conviva_tags", tags);
		return bundle;
	}


	/**
	 * Offline variant with no VideoPath, so the tags carry no video stage or quality label, and
	 * videoId comes from the download info.
	 */
	public static Bundle putVODBundle(Bundle bundle, NxbOfflinePlaybackInfo nxbOfflinePlaybackInfo) {
		if(!IS_ENABLE) return bundle;
		
		bundle = putDefaultBundle(bundle);
		try  {
			bundle.putString("conviva_asset_name", nxbOfflinePlaybackInfo.getTitle());
		}catch (Exception e){
			e.printStackTrace();
		}
		// The viewer id is optional here and is skipped when no account is signed in.
		if( UserAccountHelper.Companion.getCurrentBossAccount()!=null)
			bundle.putString("conviva_viewer_id",  UserAccountHelper.Companion.getCurrentBossAccount().getBossId());

		HashMap<String, String> tags = addDefaultTags(new HashMap<String, String>(), null);
		
		tags.put("videoId", nxbOfflinePlaybackInfo.getVideoId());
		bundle.putSerializable("conviva_tags", tags);
		return bundle;
	}
	
	/**
	 * Every put method starts from these three entries: the analytics switch, the player name and
	 * the customer key.
	 */
	public static Bundle putDefaultBundle(Bundle bundle) {
		if (!IS_ENABLE) return bundle;
		bundle.putBoolean("enable_conviva", true);
		bundle.putString("conviva_player_name", "mytv_super_android");
		bundle.putString("conviva_customer_key", "YOUR_CONVIVA_CUSTOMER_KEY");
		return bundle;
	}

	/**
	 * Fills the given map in place and returns that same map. The master and customer stage tags
	 * need a non-null boss id, and the stage and quality tags need a VideoPath.
	 */
	public static HashMap<String, String> addDefaultTags(HashMap<String, String> tags, VideoPath videoPath) {
		if (!IS_ENABLE) return tags;
		tags.put("deviceId", App.getAppId());
		if (UserAccountHelper.Companion.getCurrentBossAccount().getBossId() != null) {
			tags.put("master", UserAccountHelper.Companion.getCurrentBossAccount().isMaster() ? "true" : "false");
			tags.put("customer_stage", UserAccountHelper.Companion.getCurrentBossAccount().getCustomerStage());
		}
		// Any network type other than "wifi" is reported as "mobile".
		tags.put("network_type", App.me.getNetworkType().equals("wifi") ? App.me.getNetworkType() : "mobile");

		if(videoPath!=null) {
			tags.put("video_stage", videoPath.getVideoStage());
			tags.put("quality_label", VideoPathExtensionKt.getQualityDisplay(videoPath, App.videoConfig.quality));

		}
		// Logs the full tag map at info level on every call.
		Log.i(TAG, "addDefaultTags" + tags);

		return tags;
	}

}
