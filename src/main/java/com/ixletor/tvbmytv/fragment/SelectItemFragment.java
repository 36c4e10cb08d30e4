/*
 * Shows a single-choice list whose title, labels and mode come as extras on the hosting activity's
 * intent, highlights the row that matches current app state, and applies the row the user picks.
 * onCreateView reads the extras and calls initView, which asks getSelected for the index to
 * highlight and then builds one SelectTextInfo row per label, with a grey separator between rows.
 * A row click clears every highlight, highlights the clicked row and passes its position and label
 * to action. Both getSelected and action map positions to values by a fixed order for each mode,
 * so the caller must supply the labels in that same order.
 */
package com.ixletor.tvbmytv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.activity.TVBFragmentActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.RecipeHelper;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.SelectTextInfo;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class SelectItemFragment extends TVBFragment {

	/**
	 * Passed to each SelectTextInfo as its container; separators are added to it directly.
	 */
	LinearLayout list_container;

	/**
	 * Holds every row built by initView so that a click can clear the highlight on all of them.
	 */
	ArrayList<SelectTextInfo> lists = new ArrayList<SelectTextInfo>();
	/**
	 * Labels in display order; a label's index in this list is the position that getSelected
	 * returns and action consumes.
	 */
	ArrayList<String> strs = new ArrayList<String>();
	/**
	 * Chooses which setting getSelected reads and action writes; null, when the extra is absent,
	 * makes getSelected return 0 and action do nothing.
	 */
	String mode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(R.layout.fragment_select, container, false);
		super.onCreateView(inflater, container, savedInstanceState);

		String title = this.getActivity().getIntent().getStringExtra("title");
		String[] _strs = this.getActivity().getIntent()
				.getStringArrayExtra("strs");
		mode = this.getActivity().getIntent().getStringExtra("mode");

		// Collections.addAll throws NullPointerException if the "strs" extra is missing, because
		// it iterates the array.
		Collections.addAll(strs, _strs);
		setBack(true);
		setTitle(title);

		initView();

		return rootView;
	}

	public void initView() {

		list_container = (LinearLayout) rootView
				.findViewById(R.id.list_container);

		boolean isSelected = false;
		// Computed once before the loop; in "lang" mode this call also records a page view, so it
		// fires once per list build.
		int selectedTag = getSelected();
		for (final String label : strs) {

			// indexOf returns the first match, so duplicate labels share the first copy's
			// position: with ["A","B","A"] both "A" rows get 0.
			isSelected = strs.indexOf(label) == selectedTag;
			SelectTextInfo sti = new SelectTextInfo(0, label, isSelected,
					list_container, new SelectTextInfo.Callback() {

						@Override
						public void onClick(SelectTextInfo info) {

							// TextUtils.isEmpty is true for null or "", so without a network type
							// the dialog shows and the method returns before any highlight or
							// setting changes.
							if ("lang".equalsIgnoreCase(mode)
									&& TextUtils
											.isEmpty(App.me.getNetworkType())) {
								Common.checkAndShowNoNetworkDialog(getActivity());
								return;
							}

							// Clearing all rows and then setting the clicked one keeps exactly one
							// row highlighted.
							for (SelectTextInfo rowInfo : lists) {
								rowInfo.updatedSelect(false);
							}
							info.updatedSelect(true);

							action(strs.indexOf(label), label);

						}
					});
			lists.add(sti);
			// Adds a separator after every row except the last; three labels give two separators.
			if (strs.indexOf(label) != strs.size() - 1) {
				View sep = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_sep, null);
				sep.findViewById(R.id.layout_sep).setBackgroundColor(Color.parseColor("#a6a6a6"));
				list_container.addView(sep);

			}
		}
	}

	/**
	 * Returns the position of the option matching the current setting for mode, or 0 when mode is
	 * null or unknown, or when nothing matches. Audio, subtitle and quality turn the stored key
	 * into display text through Common and compare it case-insensitively with localized strings;
	 * for example, audio whose display text equals the Mandarin string gives 1.
	 */
	public int getSelected() {

		if (mode == null) {
			return 0;
		}

		if (mode.equalsIgnoreCase("lang")) {
			TrackingManager.startTrackPV(getActivity(),
					StateManager.getScreenName() + "/lang");
			// English gives 0, traditional Chinese 1 and simplified Chinese 2; any other locale
			// falls through the remaining mode checks to the final 0.
			if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
				return 0;
			}
			if (UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE)) {
				return 1;
			}
			if (UtilLang.getCurLang().equals(Locale.SIMPLIFIED_CHINESE)) {
				return 2;
			}

		}

		if (mode.equalsIgnoreCase("style")) {

			// Returns isFirstLoad itself when it is 0 or 1; any other value ends in the final 0.
			if (App.isFirstLoad == 0) {
				return 0;
			}

			if (App.isFirstLoad == 1) {
				return 1;
			}

		}

		if (mode.equalsIgnoreCase("audio")) {

			// Positions run Cantonese 0, Mandarin 1, English 2, Korean 3, Japanese 4, Others 5,
			// matching the order used in action.
			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Cantonese))) {
				return 0;
			}

			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Mandarin))) {
				return 1;
			}

			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_English))) {
				return 2;
			}

			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Korean))) {
				return 3;
			}

			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Japanese))) {
				return 4;
			}

			if (Common.mapVideoAudioDisplay(App.videoConfig.audio).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Others))) {
				return 5;
			}

		}

		if (mode.equalsIgnoreCase("subtitle")) {

			if (Common.mapVideoSubtitleDisplay(App.videoConfig.subtitle)
					.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Traditional_Chinese))) {
				return 0;
			}

			if (Common.mapVideoSubtitleDisplay(App.videoConfig.subtitle)
					.equalsIgnoreCase(App.me.getAppString(R.string.TXT_Simplified_Chinese))) {
				return 1;
			}

			if (Common.mapVideoSubtitleDisplay(App.videoConfig.subtitle)
					.equalsIgnoreCase(App.me.getAppString(R.string.TXT_English))) {
				return 2;
			}

		}

		if (mode.equalsIgnoreCase("quality")) {

			if (Common.mapVideoQualityDisplay(App.videoConfig.quality).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_HD))) {
				return 0;
			}
			if (Common.mapVideoQualityDisplay(App.videoConfig.quality).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_High))) {
				return 1;
			}

			if (Common.mapVideoQualityDisplay(App.videoConfig.quality).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_Low))) {
				return 2;
			}

			if (Common.mapVideoQualityDisplay(App.videoConfig.quality).equalsIgnoreCase(App.me.getAppString(R.string.TXT_Quality_Auto))) {
				return 3;
			}
		}

		return 0;
	}

	/**
	 * Writes the option at index into app state for mode and logs a "stateChange"/"set" event with
	 * a short code for the choice. An index that no branch handles changes no value, yet the save
	 * or restart at the end of each mode block still runs.
	 */
	public void action(int index, String item) {

		if (mode == null) {
			return;
		}

		if (mode.equalsIgnoreCase("lang")) {
			if (index == 0) {
				UtilLang.setCurLang(Locale.ENGLISH);
				RecipeHelper.updateCurrentRecipeLang("en");
				App.me.setFirstLoaded(0);
				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "lang",
						"en", "");
			}
			if (index == 1) {
				UtilLang.setCurLang(Locale.TRADITIONAL_CHINESE);
				RecipeHelper.updateCurrentRecipeLang("tc");
				App.me.setFirstLoaded(0);
				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "lang",
						"zh-Hant", "");
			}
			if (index == 2) {
				UtilLang.setCurLang(Locale.SIMPLIFIED_CHINESE);
				// Passes "tc" to RecipeHelper just as index 1 does; only the locale set and the
				// tracked code differ.
				RecipeHelper.updateCurrentRecipeLang("tc");
				App.me.setFirstLoaded(0);
				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "lang",
						"zh-Hans", "");
			}
			// Runs for any index in "lang" mode: it sets the quit and restart flags and finishes
			// the activity, so the new locale is applied on the next start.
			TVBFragmentActivity.isQuit = true;
			App.quitApp = true;
			App.restartApp = true;
			getActivity().finish();
		}

		if (mode.equalsIgnoreCase("audio")) {
			if (index == 0) {
				// Each key is found by mapping back the same localized label that getSelected
				// compares against, so the two methods stay consistent.
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_Cantonese));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"zh-yue", "");
			}
			if (index == 1) {
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_Mandarin));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"zh-cmn", "");
			}
			if (index == 2) {
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_English));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"en", "");
			}
			if (index == 3) {
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_Korean));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"kr", "");
			}
			if (index == 4) {
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_Japanese));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"jp", "");
			}
			if (index == 5) {
				App.videoConfig.audio = Common.mapVideoAudioKey(App.me.getAppString(R.string.TXT_Others));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "audio",
						"others", "");
			}
			// Persists videoConfig once, after whichever branch changed it.
			App.me.saveVideoConfig();
		}

		if (mode.equalsIgnoreCase("subtitle")) {
			if (index == 0) {
				App.videoConfig.subtitle = Common.mapVideoSubtitleKey(App.me.getAppString(R.string.TXT_Traditional_Chinese));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set",
						"subtitle", "zh-Hant", "");
			}
			if (index == 1) {

				App.videoConfig.subtitle = Common.mapVideoSubtitleKey(App.me.getAppString(R.string.TXT_Simplified_Chinese));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set",
						"subtitle", "zh-Hans", "");
			}
			if (index == 2) {

				App.videoConfig.subtitle = Common.mapVideoSubtitleKey(App.me.getAppString(R.string.TXT_English));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set",
						"subtitle", "en", "");
			}
			App.me.saveVideoConfig();
		}

		// Positions run HD 0, High 1, Low 2, Auto 3, matching getSelected.
		if (mode.equalsIgnoreCase("quality")) {
			if (index == 0) {
				App.videoConfig.quality = Common.mapVideoQualityKey(App.me.getAppString(R.string.TXT_Quality_HD));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "quality",
						"hd", "");
			}
			if (index == 1) {
				App.videoConfig.quality = Common.mapVideoQualityKey(App.me.getAppString(R.string.TXT_Quality_High));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "quality",
						"high", "");
			}

			if (index == 2) {
				App.videoConfig.quality = Common.mapVideoQualityKey(App.me.getAppString(R.string.TXT_Quality_Low));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "quality",
						"low", "");
			}
			if (index == 3) {
				App.videoConfig.quality = Common.mapVideoQualityKey(App.me.getAppString(R.string.TXT_Quality_Auto));

				TrackingManager.startTrackButtonOther(getFragmentActivity(),
						"stateChange", "set", "quality",
						"auto", "");
			}
			App.me.saveVideoConfig();
		}

	}
}
