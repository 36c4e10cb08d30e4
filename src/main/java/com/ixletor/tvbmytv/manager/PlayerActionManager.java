/*
 * Builds the player's option panels for audio track, video quality, subtitles and playback speed,
 * plus the short labels naming the current audio and subtitle. Each show method runs the same
 * sequence on the shared PlayerActionLayoutManager: set the title, build a list of display labels,
 * mark the current one with setSelected, register a listener with setMethod, then show. Each
 * listener first hides the panel, maps the picked label or position back to a language, quality
 * key or speed, and asks the fragment's player to switch. VideoConfig is shared state: quality and
 * subtitle picks are written into it, and later calls read them back to decide what is marked as
 * selected.
 */
package com.ixletor.tvbmytv.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.VideoPathExtensionKt;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;
import com.ixletor.tvbmytv.model.VideoConfig;
import com.ixletor.tvbmytv.widget.PlayerActionLayoutManager;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;
import com.cydara.nexdownload.info.NxbInfo;
import com.cydara.nexdownload.info.NxbOfflinePlaybackInfo;

import java.util.ArrayList;
import java.util.List;

import model.VideoPath;
import model.VideoPathProfile;
import model.VideoPathSubtitle;

public class PlayerActionManager {

	private boolean isYouku = true;

	/**
	 * Gives a label of the form "<TXT_Audio> N", where N is the 1-based position of the player's
	 * current audio language in its language list. It returns an empty string when the player
	 * reports no list or no current language.
	 */
	public static String getCurrentAudioDisplay(TVBPlayerFragment playerFragment, boolean isMultiView) {
		ArrayList<String> audios = (ArrayList<String>) playerFragment.getPlayer().getAudioLanguage();
		if(audios == null) {
			return "";
		}

		String lang = playerFragment.getPlayer().getCurrentAudioLanguage();
		if(lang == null) {
			return "";
		}

		// For example, with the list [yue, eng] and eng playing, indexOf gives 1 and the label
		// ends in 2. A language missing from the list makes indexOf return -1, so N becomes 0.
		int index = audios.indexOf(lang) + 1;

		return App.me.getAppString(R.string.TXT_Audio) + " " + index;
	}

	public static String getCurrentAudioDisplay(TVBPlayerFragment playerFragment) {
		return getCurrentAudioDisplay(playerFragment, false);
	}

	public static String getCurrentSubtitleDisplay(TVBPlayerFragment playerFragment) {
		return getCurrentSubtitleDisplay(playerFragment, null);
	}

	/**
	 * The label comes from videoConfig.subtitle only when a config is passed and TTML mode is on.
	 * Otherwise it comes from the player, and the OFF string is returned when the player has no
	 * subtitle list or no current subtitle.
	 */
	public static String getCurrentSubtitleDisplay(TVBPlayerFragment playerFragment, VideoConfig videoConfig) {

		if (videoConfig != null) {
			if (SubtitleManager.getConfigIsTTML()) {
				return SubtitleManager.getSubtitleDisplay(videoConfig.subtitle);
			}
		}

		ArrayList<String> subtitles = (ArrayList<String>) playerFragment.getPlayer().getSubtitleLanguage();
		if (subtitles == null) {
			return App.me.getAppString(R.string.TXT_OFF);
		}

		String lang = playerFragment.getPlayer().getCurrentSubtitleLanguage();

		if (lang == null) {
			return App.me.getAppString(R.string.TXT_OFF);
		}
		return SubtitleManager.getSubtitleDisplay(lang);
	}

	/**
	 * The title is always set, but the panel is filled and shown only when the player reports two
	 * or more audio languages. With zero or one track, nothing else happens.
	 */
	public static void showAudioChannel(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, boolean isMultiview) {

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Audio));

		final ArrayList<String> audios = (ArrayList<String>) playerFragment.getPlayer().getAudioLanguage();

		if(audios != null && audios.size() > 1) {

			// Falling back to 0 keeps audioOptions.get(curIndex) in range when the current
			// language is not in the list.
			int curIndex = audios.indexOf(playerFragment.getPlayer().getCurrentAudioLanguage());
			if(curIndex < 0) {
				curIndex = 0;
			}

			final ArrayList<String> audioOptions = new ArrayList<String>();
			if(audios != null) {
				for (String audio : audios) {
					// Labels come from each language's position, not its name. Because indexOf
					// returns the first match, a duplicated language such as [yue, yue] produces
					// two identical "Audio 1" labels.
					audioOptions.add(mapMultiViewAudio(audios.indexOf(audio), audio, isMultiview));
				}
			}

			playerActionLayoutManager.setSelected(audioOptions.get(curIndex) + "");
			playerActionLayoutManager.setMethod(audioOptions, new PlayerActionLayoutManager.OnSelectedListener() {
				@Override
				public void OnSelected(Bundle data) {
					playerActionLayoutManager.hide();

					String target = data.getString("target");

					// Mapping target to original language
					int index = audioOptions.indexOf(target);
					// The picked label's position in audioOptions is the same as its position in
					// audios, because both lists were built in the same order. That is how the
					// label is turned back into a language code.
					String currentLang = audios.get(index);
					// The flag is set before the switch, and the same happens in the quality and
					// speed listeners. The subtitle listeners never set it.
					playerFragment.isPlayerSettingApplied = true;
					playerFragment.getPlayer().changeVideoChannel(target, currentLang);

					playerFragment.delegateCurrentAudio();
				}
			});

			playerActionLayoutManager.show();
		}
	}

	/**
	 * Follows the same flow as showAudioChannel, except that the current language is read before
	 * the list. Inside the listener, the local currentLang shadows the outer one and holds the
	 * newly picked language.
	 */
	public static void showAudioChannelYouku(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, boolean isMultiview) {

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Audio));

		final String currentLang = playerFragment.getPlayer().getCurrentAudioLanguage();
		final ArrayList<String> audios = (ArrayList<String>) playerFragment.getPlayer().getAudioLanguage();

		if (audios != null && audios.size() > 1) {
			int curIndex = audios.indexOf(currentLang);
			if (curIndex < 0) {
				curIndex = 0;
			}


			final ArrayList<String> audioOptions = new ArrayList<String>();
			if (audios != null) {
				for (String audio : audios) {
					audioOptions.add(mapMultiViewAudio(audios.indexOf(audio), audio, isMultiview));
				}
			}
			playerActionLayoutManager.setSelected(audioOptions.get(curIndex) + "");
			playerActionLayoutManager.setMethod(audioOptions, new PlayerActionLayoutManager.OnSelectedListener() {
				@Override
				public void OnSelected(Bundle data) {
					playerActionLayoutManager.hide();

					String target = data.getString("target");

					// Mapping target to original language
					int index = audioOptions.indexOf(target);
					String currentLang = audios.get(index);
					playerFragment.isPlayerSettingApplied = true;
					playerFragment.getPlayer().changeVideoChannel(target, currentLang);
					playerFragment.delegateCurrentAudio();
				}
			});

			playerActionLayoutManager.show();
		}
	}

	/**
	 * Either value of isMultiview gives the same result, "<TXT_Audio> " followed by index + 1, so
	 * index 0 becomes "Audio 1".
	 */
	public static String mapMultiViewAudio(int index, String target, boolean isMultiview) {
		if(!isMultiview) {
			return App.me.getAppString(R.string.TXT_Audio) + " " + (index + 1);
		} else {
			return App.me.getAppString(R.string.TXT_Audio) + " " + (index + 1);

		}
	}

	/**
	 * Returns before touching the panel when videoPath is null. videoConfig must be non-null,
	 * because its quality value picks the marked option and receives the new choice. The options
	 * list one label per profile of the path.
	 */
	public static void showQuality(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, final VideoPath videoPath, final VideoConfig videoConfig) {
		if (videoPath == null) return;
		final ArrayList<String> qualityOptions = new ArrayList<String>();

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Quality));

		List<VideoPathProfile> profiles = videoPath.getProfiles();
		for (VideoPathProfile profile : profiles) {
			String displayQuality = VideoPathExtensionKt.getQualityDisplay(videoPath, profile.getQuality());
			qualityOptions.add(displayQuality);
		}

		String qualityDisplay = Common.mapVideoQualityDisplay(videoConfig.quality);

		playerActionLayoutManager.setSelected(qualityDisplay);
		playerActionLayoutManager.setMethod(qualityOptions, new PlayerActionLayoutManager.OnSelectedListener() {
			@Override
			public void OnSelected(Bundle data) {
				playerActionLayoutManager.hide();

				String quality = data.getString("target");
				// Turns the display label back into a quality key. An empty key ends the listener
				// after the panel is hidden, leaving the config and the player unchanged.
				quality = Common.mapVideoQualityKey(quality);

				if (quality.equalsIgnoreCase("")) return;
				videoConfig.quality = quality;

				// The checkout manager gets the new quality before getVideoPathUrl is called. The
				// URL used to reload the player is therefore fetched after the quality update.
				VideoCheckoutManager.getInstance().updateQuality(quality);

				// Use manual checkout to reload player
				String qualityString = VideoCheckoutManager.getInstance().getVideoPathUrl(videoPath);
				playerFragment.isPlayerSettingApplied = true;
				playerFragment.getPlayer().changeQuality(VideoPathExtensionKt.getQualityDisplay(videoPath, quality), qualityString);
			}
		});

		playerActionLayoutManager.show();
	}

	/**
	 * Uses the quality list reported by the player instead of a VideoPath. Once the title is set,
	 * it returns without showing the panel when the player reports no list or only one quality.
	 */
	public static void showQualityYouku(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, final VideoConfig videoConfig) {
		final ArrayList<String> qualityOptions = new ArrayList<String>();

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Quality));

		List<String> profiles = playerFragment.getPlayer().getVideoQualitiesIfNeeded();
		if (profiles == null || profiles.size() <= 1) return;

		{
			// Marks the player's current quality first. setSelected is called again below with
			// videoConfig.quality, so that second value is the last one applied.
			String qualityDisplay = Common.mapVideoQualityDisplay(playerFragment.getPlayer().getCurrentQualityIfNeeded());
			playerActionLayoutManager.setSelected(qualityDisplay);
		}

		for (String profile : profiles) {
			String qualityDisplay = VideoPathExtensionKt.getQualityDisplay(profile);
			qualityOptions.add(qualityDisplay);
		}

		String qualityDisplay = Common.mapVideoQualityDisplay(videoConfig.quality);
		playerActionLayoutManager.setSelected(qualityDisplay);
		playerActionLayoutManager.setMethod(qualityOptions, data -> {
			playerActionLayoutManager.hide();

			String quality = data.getString("target");
			quality = Common.mapVideoQualityKey(quality);

			if (quality.equalsIgnoreCase("")) return;
			videoConfig.quality = quality;

			VideoCheckoutManager.getInstance().updateQuality(quality);

			playerFragment.isPlayerSettingApplied = true;
			// Unlike showQuality, the quality key itself is passed as the second argument instead
			// of a URL from the checkout manager.
			playerFragment.getPlayer().changeQuality(VideoPathExtensionKt.getQualityDisplay(quality), quality);
		});

		playerActionLayoutManager.show();
	}

	/**
	 * Works only from the player's own subtitle languages. When the player reports none, it
	 * returns with only the title set.
	 */
	public static void showSubtitle(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager) {

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Subtitle));

		final ArrayList<String> subtitles = (ArrayList<String>) playerFragment.getPlayer().getSubtitleLanguage();

		String currentLang = playerFragment.getPlayer().getCurrentSubtitleLanguage();

		if (subtitles == null || subtitles.size() == 0) {
			return;
		}

		int curIndex = subtitles.indexOf(currentLang);
		if (curIndex < 0) {
			curIndex = 0;
		}
		final ArrayList<String> onOffOptions = new ArrayList<String>();
		if (subtitles != null) {
			for (String sub : subtitles) {
				onOffOptions.add(SubtitleManager.getSubtitleDisplay(sub));
			}
		}

		// A trailing OFF entry is always added, so the options list is one longer than subtitles.
		onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));

		if (onOffOptions.size() == 0) {
			onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));
		}

		// A null or "off" current language (compared case-insensitively) marks that trailing OFF
		// entry. For example, [chi, eng] gives three options, and "off" selects index 2.
		curIndex = currentLang == null || currentLang.equalsIgnoreCase("off") ? onOffOptions.size() - 1 : curIndex;

		playerActionLayoutManager.setSelected(onOffOptions.get(curIndex) + "");
		playerActionLayoutManager.setMethod(onOffOptions, new PlayerActionLayoutManager.OnSelectedListener() {
			@Override
			public void OnSelected(Bundle data) {
				playerActionLayoutManager.hide();
				try {
					String target = data.getString("target");

					// Mapping target to original language
					int index = onOffOptions.indexOf(target);
					// Picking OFF gives an index equal to subtitles.size(), and a label that isn't
					// found gives -1. Both make get throw, and the catch below then switches
					// subtitles to "off".
					String currentLang = subtitles.get(index);

					playerFragment.getPlayer().changeSubtitle(target, currentLang);
				} catch (Exception e) {
					playerFragment.getPlayer().changeSubtitle(App.me.getAppString(R.string.TXT_OFF), "off");
				}
			}
		});

		playerActionLayoutManager.show();
	}

	/**
	 * Offline variant. Languages are the names in the download's subtitle info, and the current
	 * language is taken from videoConfig.subtitle instead of the player. A null subtitle list in
	 * the info leaves the list empty, so the method returns after setting the title.
	 */
	public static void showSubtitle(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, final VideoConfig videoConfig, final NxbOfflinePlaybackInfo info) {

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Subtitle));

		List<NxbInfo.SubtitleInfo> subtitle = info.getSubtitle();
		final ArrayList<String> subtitles = new ArrayList<>();
		if (subtitle != null) {
			for (NxbInfo.SubtitleInfo subtitleInfo : subtitle) {
				subtitles.add(subtitleInfo.getName());
			}
		}

		playerFragment.getPlayer().getCurrentSubtitleLanguage();
		String currentLang = videoConfig.subtitle;

		if (subtitles.size() == 0) {
			return;
		}

		int curIndex = subtitles.indexOf(currentLang);
		if (curIndex < 0) {
			curIndex = 0;
		}
		final ArrayList<String> onOffOptions = new ArrayList<String>();
		for (String sub : subtitles) {
			onOffOptions.add(SubtitleManager.getSubtitleDisplay(sub));
		}

		onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));

		if (onOffOptions.size() == 0) {
			onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));
		}

		curIndex = currentLang == null || currentLang.equalsIgnoreCase("off") ? onOffOptions.size() - 1 : curIndex;

		playerActionLayoutManager.setSelected(onOffOptions.get(curIndex) + "");
		playerActionLayoutManager.setMethod(onOffOptions, new PlayerActionLayoutManager.OnSelectedListener() {
			@Override
			public void OnSelected(Bundle data) {
				playerActionLayoutManager.hide();
				try {
					String target = data.getString("target");

					// Mapping target to original language
					int index = onOffOptions.indexOf(target);
					String currentSubtitleLanguage = subtitles.get(index);

					// The chosen language is saved to the config before the player switches. On
					// the OFF path, the catch below stores "off" instead.
					videoConfig.subtitle = currentSubtitleLanguage;

					// The same index is used on info.getSubtitle(), which works because subtitles
					// was built from that list in the same order. The player receives that entry's
					// getDic value rather than the language name.
					playerFragment.getPlayer().changeSubtitle(target, info.getSubtitle().get(index).getDic());
				} catch (Exception e) {
					videoConfig.subtitle = "off";
					playerFragment.getPlayer().changeSubtitle(App.me.getAppString(R.string.TXT_OFF), "off");
				}
			}
		});

		playerActionLayoutManager.show();
	}

	/**
	 * Online variant. In TTML mode the languages come from the VideoPath and the current one from
	 * videoConfig. Otherwise both come from the player.
	 */
	public static void showSubtitle(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, final VideoPath videoPath, final VideoConfig videoConfig) {

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Subtitle));

		// TTML mode starts from a new empty list, so the clear below acts only on this method's
		// own list and never on one returned by the player.
		final ArrayList<String> subtitles = SubtitleManager.getConfigIsTTML() ? new ArrayList<String>() : (ArrayList<String>) playerFragment.getPlayer().getSubtitleLanguage();

		String currentLang = playerFragment.getPlayer().getCurrentSubtitleLanguage();

		if (SubtitleManager.getConfigIsTTML()) {
			Log.e("", "ttml");
			subtitles.clear();
			// The order follows SubtitleManager.subtitle_KEY, keeping each key that matches a path
			// subtitle language. A key matched by two path subtitles is added twice.
			for (String lang : SubtitleManager.subtitle_KEY) { // Filter
				List<VideoPathSubtitle> videoPathSubtitles = videoPath.getSubtitles();
				for (VideoPathSubtitle videoPathSubtitle : videoPathSubtitles) {
					if (videoPathSubtitle.getLanguage().equals(lang)) {
						subtitles.add(lang);
					}
				}
			}
			currentLang = videoConfig.subtitle;
		}

		// The null check matters outside TTML mode, where the list comes straight from the player.
		if (subtitles == null || subtitles.size() == 0) {
			return;
		}

		int curIndex = subtitles.indexOf(currentLang);
		if (curIndex < 0) {
			curIndex = 0;
		}
		final ArrayList<String> onOffOptions = new ArrayList<String>();
		if (subtitles != null) {
			for (String sub : subtitles) {
				onOffOptions.add(SubtitleManager.getSubtitleDisplay(sub));
			}
		}

		onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));

		if (onOffOptions.size() == 0) {
			onOffOptions.add(App.me.getAppString(R.string.TXT_OFF));
		}

		curIndex = currentLang == null || currentLang.equalsIgnoreCase("off") ? onOffOptions.size() - 1 : curIndex;

		playerActionLayoutManager.setSelected(onOffOptions.get(curIndex) + "");
		playerActionLayoutManager.setMethod(onOffOptions, new PlayerActionLayoutManager.OnSelectedListener() {
			@Override
			public void OnSelected(Bundle data) {
				playerActionLayoutManager.hide();
				try {
					String target = data.getString("target");

					// Mapping target to original language
					int index = onOffOptions.indexOf(target);
					String currentLang = subtitles.get(index);

					// The config is updated before the TTML URL lookup. If that URL is empty, the
					// listener returns with the config holding the new language and the player not
					// switched.
					videoConfig.subtitle = currentLang;

					if (SubtitleManager.getConfigIsTTML()) {
						Log.e("", "ttml " + currentLang);
						String url = VideoPathExtensionKt.getSubtitlePath(videoPath, currentLang);
						if (TextUtils.isEmpty(url)) return;
						playerFragment.getPlayer().changeSubtitle(target, url);
					} else {
						playerFragment.getPlayer().changeSubtitle(target, currentLang);
					}
				} catch (Exception e) {
					videoConfig.subtitle = "off";
					playerFragment.getPlayer().changeSubtitle(App.me.getAppString(R.string.TXT_OFF), "off");
				}
			}
		});

		playerActionLayoutManager.show();
	}
	
	/**
	 * Offers four fixed speeds: 0.5, 1 (labelled normal), 1.5 and 2.
	 */
	public static void showSpeed(final TVBPlayerFragment playerFragment, final PlayerActionLayoutManager playerActionLayoutManager, final VideoConfig videoConfig) {
		final ArrayList<String> speed = new ArrayList<String>();
		float currentSpeed = playerFragment.getPlayer().getCurrentSpeed();

		playerActionLayoutManager.setTitle(App.me.getAppString(R.string.TXT_Change_Speed));

		speed.add("0.5" + App.me.getString(R.string.TXT_Video_Speed));
		speed.add("1" + App.me.getString(R.string.TXT_Video_Speed) + "(" +App.me.getString(R.string.TXT_Video_Speed_Normal) + ")" );
		speed.add("1.5" + App.me.getString(R.string.TXT_Video_Speed));
		speed.add("2" + App.me.getString(R.string.TXT_Video_Speed));

		// The current speed is compared exactly against each option. Any other speed leaves this
		// call marking no option.
		if(currentSpeed == 0.5f) {
			playerActionLayoutManager.setSelected(speed.get(0));
		}
		if(currentSpeed == 1f) {
			playerActionLayoutManager.setSelected(speed.get(1));
		}
		if(currentSpeed == 1.5f) {
			playerActionLayoutManager.setSelected(speed.get(2));
		}
		if(currentSpeed == 2f) {
			playerActionLayoutManager.setSelected(speed.get(3));
		}

		playerActionLayoutManager.setMethod(speed, data -> {
			playerActionLayoutManager.hide();

			// This listener goes by the option's position, not its label, so the branch order must
			// match the order the labels were added above.
			int pos = data.getInt("pos");

			// Each branch changes the speed, sends a button-click tracking event, and records the
			// player state under a matching identifier such as speedHalf.
			if(pos == 0) {
				playerFragment.getPlayer().changeSpeed(0.5f);
				TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "speedHalf"));
				playerFragment.trackPlayerState("speedHalf");
			} else if(pos == 1) {
				playerFragment.getPlayer().changeSpeed(1f);
				TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "speedNormal"));
				playerFragment.trackPlayerState("speedNormal");
			} else if(pos == 2) {
				playerFragment.getPlayer().changeSpeed(1.5f);
				TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "speedX1.5"));
				playerFragment.trackPlayerState("speedX1.5");
			} else if(pos == 3) {
				playerFragment.getPlayer().changeSpeed(2f);
				TrackingManager.startTrack(App.curAct, TrackingManager.getTrackingHashMap("event", "btnClick", "resID", "speedX2"));
				playerFragment.trackPlayerState("speedX2");
			}

			// Set after the branches, so it is set even if pos matches none of them.
			playerFragment.isPlayerSettingApplied=true;
		});

		playerActionLayoutManager.show();
	}
}
