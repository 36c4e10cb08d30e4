package com.ixletor.tvbmytv.app.constant;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import api.ApplicationApi;
import api.Platform;

import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.LaunchPageActivity;
import com.ixletor.tvbmytv.activity.LiveActivity;
import com.ixletor.tvbmytv.activity.PageActivity;
import com.ixletor.tvbmytv.activity.ProgrammeDetailEpisodeActivity;
import com.ixletor.tvbmytv.activity.SuperUpdateWebActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.feature.user.ResponsePurchaseableData;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.CategoryManagerNew;
import com.ixletor.tvbmytv.manager.LiveChatManager;
import com.ixletor.tvbmytv.manager.MGMHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.PurchaseHelper;
import com.ixletor.tvbmytv.manager.ScoopPlusHelper;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.TVBNotificationManager;
import com.ixletor.tvbmytv.manager.TemplateManager;
import com.ixletor.tvbmytv.manager.UserAccountProfileHelper;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.onesignal.OneSignalHelper;
import com.ixletor.tvbmytv.manager.payment.PaymentManagerKt;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.model.OfferGroup;
import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.redsoapp.sniper.SniperManager;

import helper.AppPairingHelper;
import helper.ConfigHelper;
import helper.DeepLinkHelper;
import helper.DeepLinkType;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import model.category.category_list.Category;

public class DeepLinkManager {
	
	/**
	 * Action names that checkURLSchemeParam looks for as substrings anywhere in a scheme URL; each
	 * maps to the KEY_ constant of the same meaning.
	 */
	public static final String DEEP_LINK_PROGRAMME = "navigateToProgramme";
	public static final String DEEP_LINK_ATTRIBUTE = "navigateToTopLevelAttribute";
	public static final String DEEP_LINK_LIVE = "navigateToLiveChannel";
	public static final String DEEP_LINK_OFFER = "navigateToOfferGroup";
	public static final String DEEP_LINK_LIBRARY = "navigateToLibrary";
	public static final String DEEP_LINK_SURVEY = "navigateToSurvey";
	public static final String DEEP_LINK_CLIP = "navigateToClip";
	public static final String DEEP_LINK_LAUNCH = "navigateToLaunch";
	public static final String DEEP_LINK_UNIVERSAL_LINK = "navigateToUniversalLink";
	public static final String DEEP_LINK_BIRTHDAY = "happybirthday";

	/**
	 * Values stored in DeepLink.type; KEY_NEWDEEPLINK marks a link whose details live in
	 * newDeepLink instead of the legacy record.
	 */
	public static final String KEY_PROGRAMME = "programme";
	public static final String KEY_ATTRIBUTE = "attribute";
	public static final String KEY_LIVE = "live";
	public static final String KEY_OFFERGROUP = "offerGroup";
	public static final String KEY_LIBRARY = "library";
	public static final String KEY_UNIVERSAL_LINK = "universalLink";
	public static final String KEY_SURVEY = "survey";
	public static final String KEY_CLIP = "clip";
	public static final String KEY_LAUNCH = "launch";
	public static final String KEY_BIRTHDAY = "happybirthday";
	public static final String KEY_SUPERUPDATE_WEB = "superupdateWeb";
	public static final String KEY_NEWDEEPLINK = "newDeeplink";
	public static final String KEY_DEEP_LINK = "deepLink";
	
	public static final String TAG = "DeepLinkManager";

	/**
	 * Legacy slot: a parsed link stays pending here until consumeDeepLink or handleNewDeepLink
	 * clears it, and every successful parse overwrites it.
	 */
	public static DeepLink deepLink;
	/**
	 * Filled by DeepLinkHelper.checkDeeplink for host-matching links; while non-null it takes
	 * precedence in canHandleDeeplinkWithoutLogin and drives handleNewDeepLink.
	 */
	public static helper.DeepLink newDeepLink;

	public static class DeepLink implements Serializable, Cloneable {
		/**
		 * Stays "others" unless a scheme link's map carries an "entry" value.
		 */
		public String entry = "others";
		/**
		 * Null or empty type means the parse failed; checkAppLinkParams discards such a record and
		 * returns null.
		 */
		public String type;
		public String programme;
		public String tabid;
		public String attributePath;
		public String video;
		public String networkNum;
		public String offerGroupCode;
		public OneSignalHelper.OneSignalTracking oneSignalTracking;
		public String utm_source;
		public String utm_campaign;
		public String utm_medium;
		public String utm_content;
		public String utm_term;
		public String lineitemid;
		public String catalogPath;
		public String libraryPath;
		public String cpCatPath;
		public String surveyId; 
		public String clipId;
		public String webUrl;
		public String attributeId;
		public String libraryId;
		public String topLevelId;
		public String networkCode;
		public boolean isDirect;
		
		/**
		 * Shallow copy through Object.clone; on CloneNotSupportedException the trace is printed
		 * and null is returned.
		 */
		@Override
		public Object clone() {
			Object copy = null;
			try {
				copy = super.clone();
			} catch(CloneNotSupportedException ex) {
				ex.printStackTrace();
			}
			return copy;
		}
	}
	
	/**
	 * Only link is read here; title is carried along for callers.
	 */
	public static class BannerDeepLink implements Serializable {
		public String link;
		public String title;
	}

	/**
	 * A null banner or a banner with a null link gives null; otherwise the link goes through the
	 * same web-link parsing as any other app link.
	 */
	public static DeepLink checkBannerParams(BannerDeepLink bannerDeeplink){
		if(bannerDeeplink != null && bannerDeeplink.link != null){
			return checkAppLinkParams(bannerDeeplink.link);
		}
		return null;
	}

	public static DeepLink checkAppLinkParams(String appLink) {
		return checkAppLinkParams(appLink, null);
	}
	
	/**
	 * lineItemMap entries override the matching query parameters (lineitemid and the five utm_
	 * keys); pass null to use the query string alone.
	 */
	public static DeepLink checkAppLinkParams(String appLink, HashMap<String, String> lineItemMap) {
		Log.d(TAG, "checkAppLinkParams appLink: " + appLink);
		if (appLink == null) {
			return null;
		}

		// Only links starting with one of the fixed site prefixes or the three configured hosts
		// are parsed; any other link returns null and leaves both static slots as they were.
		if ((appLink.startsWith("https://www.tv-portal.example")
				|| appLink.startsWith("https://www.tv-portal.example")
				|| appLink.startsWith("https://www.tv-portal.example/tc/scoopplus/") // for scoopplus web
				|| appLink.startsWith("https://cs.tv-portal.example")
				|| appLink.startsWith("https://www.tv-portal.example")
				|| appLink.startsWith(ConfigHelper.getSUPER_PROGRAMME_HOST())
				|| appLink.startsWith(ConfigHelper.Companion.getSITE_TVB_NEWS()))
				|| appLink.startsWith(ConfigHelper.getHostHolder().getMytvSuperQrCode())) {
			// The new record goes into the static slot right away, so the early returns below hand
			// back a link that is already pending.
			deepLink = new DeepLink();
			Uri uri = Uri.parse(appLink);

			// A tracking parameter that is absent becomes "?", while one present with no value
			// becomes an empty string; the check below treats both as missing.
			deepLink.lineitemid = uri.getQueryParameterNames().contains("lineitemid") ?
					uri.getQueryParameter("lineitemid") : "?";
			deepLink.utm_source = uri.getQueryParameterNames().contains("utm_source") ?
					uri.getQueryParameter("utm_source") : "?";
			deepLink.utm_medium = uri.getQueryParameterNames().contains("utm_medium") ?
					uri.getQueryParameter("utm_medium") : "?";
			deepLink.utm_campaign = uri.getQueryParameterNames().contains("utm_campaign") ?
					uri.getQueryParameter("utm_campaign") : "?";
			deepLink.utm_content = uri.getQueryParameterNames().contains("utm_content") ?
					uri.getQueryParameter("utm_content") : "?";
			deepLink.utm_term = uri.getQueryParameterNames().contains("utm_term") ?
					uri.getQueryParameter("utm_term") : "?";

			if (lineItemMap != null) {
				if (lineItemMap.containsKey("lineitemid")) {
					deepLink.lineitemid = lineItemMap.get("lineitemid");
				}

				if (lineItemMap.containsKey("utm_source")) {
					deepLink.utm_source = lineItemMap.get("utm_source");
				}

				if (lineItemMap.containsKey("utm_medium")) {
					deepLink.utm_medium = lineItemMap.get("utm_medium");
				}

				if (lineItemMap.containsKey("utm_campaign")) {
					deepLink.utm_campaign = lineItemMap.get("utm_campaign");
				}

				if (lineItemMap.containsKey("utm_content")) {
					deepLink.utm_content = lineItemMap.get("utm_content");
				}

				if (lineItemMap.containsKey("utm_term")) {
					deepLink.utm_term = lineItemMap.get("utm_term");
				}
			}

			// When the link and the map give no tracking value at all, the previous page-view tags
			// are reused so an untagged link keeps the earlier campaign attribution. For example,
			// a bare programme link restores the utm_source saved by an earlier campaign link.
			if ((deepLink.lineitemid.isEmpty() || deepLink.lineitemid.equals("?"))
					&&
					(deepLink.utm_source.isEmpty() || deepLink.utm_source.equals("?"))
					&&
					(deepLink.utm_medium.isEmpty() || deepLink.utm_medium.equals("?"))
					&&
					(deepLink.utm_campaign.isEmpty() || deepLink.utm_campaign.equals("?"))
					&&
					(deepLink.utm_content.isEmpty() || deepLink.utm_content.equals("?"))
					&&
					(deepLink.utm_term.isEmpty() || deepLink.utm_term.equals("?"))) {
				deepLink.lineitemid = StateManager.getPVTagsByValue("utmLineItemID", "?");
				deepLink.utm_source = StateManager.getPVTagsByValue("utmSource", "?");
				deepLink.utm_medium = StateManager.getPVTagsByValue("utmMedium", "?");
				deepLink.utm_campaign = StateManager.getPVTagsByValue("utmCampaign", "?");
				deepLink.utm_content = StateManager.getPVTagsByValue("utmContent", "?");
				deepLink.utm_term = StateManager.getPVTagsByValue("utmTerms", "?");

			}

			// Written back in every case, so the tags reflect either the new link's values or the
			// restored ones.
			StateManager.setPVTags(
					"utmLineItemID", deepLink.lineitemid,
					"utmSource", deepLink.utm_source,
					"utmMedium", deepLink.utm_medium,
					"utmCampaign", deepLink.utm_campaign,
					"utmContent", deepLink.utm_content,
					"utmTerms", deepLink.utm_term
			);

			// Any link containing scoopplus opens in the in-app web view with the full URL and
			// skips all path parsing.
			if (appLink.contains("scoopplus")) {
				deepLink.type = KEY_SUPERUPDATE_WEB;
				deepLink.webUrl = appLink;
				ScoopPlusHelper.Companion.saveIsOpenedScoopPlus();
				return deepLink;
			}

			//newDeepLink
			newDeepLink = DeepLinkHelper.checkDeeplink(appLink);
			if (newDeepLink != null) {
				deepLink.type = KEY_NEWDEEPLINK;
				return deepLink;
			}


			//split and trim url string
			String[] deepLinkParts = appLink.split("\\?")[0].split("/");

			// Each segment is checked in turn and a later match overwrites type, so the last
			// matching segment decides it; the birthday marker sets type only while type is still
			// empty.
			for (String deepLinkPart : deepLinkParts
			) {
				//check birthday
				if (deepLinkPart.contains("6a") && TextUtils.isEmpty(deepLink.type)) {
					deepLink.type = KEY_BIRTHDAY;
				}

				// Within one segment the checks run in this order: cat_, then lib_, then clip_,
				// then the word_digits form, with cp_ tried only when none of these apply. For
				// example, "drama_123" sets programme "123", and "clip_77" sets clipId "77", the
				// text between the first and second underscore.
				if (deepLinkPart.contains("cat_") || deepLinkPart.contains("lib_") || deepLinkPart.contains("clip_") || deepLinkPart.matches("[A-Za-z0-9]+_[0-9]+")) {
					//get key path
					if (deepLinkPart.contains("cat_")) {
						deepLink.attributePath = deepLinkPart.replace("cat_", "");
						deepLink.type = KEY_LIBRARY;
					} else if (deepLinkPart.contains("lib_")) {
						deepLink.libraryPath = deepLinkPart.replace("lib_", "");
						deepLink.type = KEY_LIBRARY;
					} else if (deepLinkPart.contains("clip_")) {
						deepLink.clipId = deepLinkPart.split("_")[1];
						deepLink.type = KEY_CLIP;
					} else if (deepLinkPart.matches("[A-Za-z0-9]+_[0-9]+")) {
						deepLink.programme = deepLinkPart.split("_")[1];
						deepLink.type = KEY_PROGRAMME;
					}
				} else if (deepLinkPart.contains("cp_")) {
					deepLink.cpCatPath = deepLinkPart.replace("cp_", "");
					deepLink.type = KEY_LIBRARY;
				}
			}

			// Programme pages on the configured programme host under /tc/ or /en/ take their id
			// and type from DeepLinkHelper.getProgramme, replacing whatever the segment scan set.
			if (appLink.startsWith(ConfigHelper.getSUPER_PROGRAMME_HOST()) &&
					appLink.matches("^.*/(tc|en)/programme/.*$")) {
				helper.DeepLink SuperWebProgDeeplink = DeepLinkHelper.getProgramme(appLink);
				deepLink.programme = SuperWebProgDeeplink.getId();
				deepLink.type = SuperWebProgDeeplink.getType().getType();
			}


			// catalogPath is the segment just before the first lib_ or cp_ segment. For example,
			// ".../drama/lib_55" gives libraryPath "55" and catalogPath "drama"; a lib_ segment in
			// first position has no predecessor and is skipped.
			if (deepLink.libraryPath != null || deepLink.cpCatPath != null) {
				for (int i = 0; i < deepLinkParts.length; i++) {
					if ((deepLinkParts[i].contains("lib_") || deepLinkParts[i].contains("cp_")) && i > 0) {
						deepLink.catalogPath = deepLinkParts[i - 1];
						break;
					}
				}
			}

			if (deepLink.catalogPath == null && deepLink.libraryPath != null) {
				for (int i = 0; i < deepLinkParts.length; i++) {
					if (deepLinkParts[i].contains("lib_") && i > 0) {
						deepLink.catalogPath = deepLinkParts[i - 1];
						break;
					}
				}
			}

			// The channel number is taken from the last path segment, not from the digits matched
			// after live/. For example, ".../live/81" gives networkNum "81".
			if (appLink.split("\\?")[0].matches(".*live\\/[0-9]+.*")) {
				deepLink.type = KEY_LIVE;
				deepLink.networkNum = deepLinkParts[deepLinkParts.length - 1];
			}

			if (appLink.split("\\?")[0].matches(".*upsell\\/[0-9]+.*")) {
				deepLink.type = KEY_OFFERGROUP;
				deepLink.offerGroupCode = deepLinkParts[deepLinkParts.length - 1];
			}

			// For programme links whose last segment is all digits, that segment becomes the video
			// id. For example, ".../drama_123/456" gives programme "123" and video "456".
			if ("programme".equals(deepLink.type) && deepLinkParts[deepLinkParts.length - 1].matches("[0-9]+")) {
				deepLink.video = deepLinkParts[deepLinkParts.length - 1];
			}

			// Like live and upsell, the survey id is taken from the last path segment.
			if (appLink.split("\\?")[0].matches(".*survey\\/[0-9]+.*")) {
				deepLink.type = KEY_SURVEY;
				deepLink.surveyId = deepLinkParts[deepLinkParts.length - 1];
			}

			// Runs after the live, upsell and survey checks, so any path containing launch or
			// subscribe ends up as a launch link whatever matched before.
			if (appLink.split("\\?")[0].matches(".*(launch|subscribe).*")) {
				deepLink.type = KEY_LAUNCH;
			}

			if (appLink.startsWith("https://www.tv-portal.example/tc/scoopplus/") || appLink.contains("scoopplus")) {
				deepLink.webUrl = appLink;
				deepLink.type = KEY_SUPERUPDATE_WEB;
				ScoopPlusHelper.Companion.saveIsOpenedScoopPlus();
			}

			// Called for every host-matching link that gets this far, whether or not a type was
			// found.
			CasaHelper.checkAppLinkParams(appLink);

			// A link with no recognised type clears the slot it took earlier, so hasDeepLink
			// reports nothing pending.
			if (!TextUtils.isEmpty(deepLink.type)) {
				setDeeplink(deepLink);

				return deepLink;
			} else {
				deepLink = null;
				return null;
			}
				
		} else {
			return null;
		}
	}
	
	/**
	 * The url is tested against the action names in a fixed order and the first match wins.
	 * Neither url nor map may be null, since both are read without checks.
	 */
	public static DeepLink checkURLSchemeParam(String url, Map<String, String> map) {
		String type = null;
	
		if (url.contains(DEEP_LINK_PROGRAMME)) {
			type = KEY_PROGRAMME;
		} else if (url.contains(DEEP_LINK_ATTRIBUTE)) {
			type = KEY_ATTRIBUTE;
		} else if (url.contains(DEEP_LINK_LIVE)) {
			type = KEY_LIVE;
		} else if (url.contains(DEEP_LINK_OFFER)) {
			type = KEY_OFFERGROUP;
		} else if (url.contains(DEEP_LINK_LIBRARY)) { 
			type = KEY_LIBRARY;	
		} else if (url.contains(DEEP_LINK_SURVEY)) {
			type = KEY_SURVEY;
		} else if (url.contains(DEEP_LINK_CLIP)) {
			type = KEY_CLIP;
		} else if (url.contains(DEEP_LINK_LAUNCH)) { 
			type = KEY_LAUNCH;	
		} else if (url.contains(DEEP_LINK_UNIVERSAL_LINK)) {
			type = KEY_UNIVERSAL_LINK;
		}else if (url.contains(DEEP_LINK_BIRTHDAY)) {
			type = KEY_BIRTHDAY;
		}
		
		if (type == null) {
			return null;
		}

		// A universal link is resolved to the web link it wraps; if that target parses, the parsed
		// record is returned and the map is ignored.
		if(type.equals(KEY_UNIVERSAL_LINK)){
			DeepLinkManager.deepLink = null;
			
			if(url.contains("target_url=")){
				try {
					String[] URLTemp = url.split("target_url=");
					String targetURL =  URLTemp[URLTemp.length-1];
					String targetUrlDecode = URLDecoder.decode(targetURL, "UTF-8");
					DeepLinkManager.deepLink = checkAppLinkParams(targetUrlDecode);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
			} else if (url.contains("destUrl=")) {
				try {
					String[] URLTemp = url.split("destUrl=");
					String targetURL =  URLTemp[URLTemp.length-1];
					String targetUrlDecode = URLDecoder.decode(targetURL, "UTF-8");
					DeepLinkManager.deepLink = checkAppLinkParams(targetUrlDecode);
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

			if(DeepLinkManager.deepLink != null){
				return DeepLinkManager.deepLink;

			}
			
		}
		
		// Reached by every other type and by universal links whose target did not parse; those
		// keep type universalLink with the map's fields.
		DeepLinkManager.deepLink = new DeepLink();

		DeepLinkManager.deepLink.type = type;

		if (map.containsKey("entry")) {
			DeepLinkManager.deepLink.entry = map.get("entry");
		}
		
		if (map.containsKey("programme")) {
			DeepLinkManager.deepLink.programme = map.get("programme");
		}
		
		if (map.containsKey("video")) {
			DeepLinkManager.deepLink.video = map.get("video");
		}

		if (map.containsKey("tab")) {
			DeepLinkManager.deepLink.tabid = map.get("tab");
		}
		
		// Read after "programme", so a "pId" value replaces it when both are present.
		if (map.containsKey("pId")) {
			DeepLinkManager.deepLink.programme = map.get("pId");
		}
		
		if (map.containsKey("TopLevelId")) {
			DeepLinkManager.deepLink.topLevelId = map.get("TopLevelId");
		}
		if (map.containsKey("LibraryId")) {
			DeepLinkManager.deepLink.libraryId = map.get("LibraryId");
		}
		
		if (map.containsKey("networkCode")) {
			DeepLinkManager.deepLink.networkCode = map.get("networkCode");
		}
			
		if (map.containsKey("offerGroupCode")) {
			DeepLinkManager.deepLink.offerGroupCode = map.get("offerGroupCode");
		}
		
		if (map.containsKey("utm_source")) {
			DeepLinkManager.deepLink.utm_source = map.get("utm_source");
		}
		
		if (map.containsKey("utm_campaign")) {
			DeepLinkManager.deepLink.utm_campaign = map.get("utm_campaign");
		}
		
		if (map.containsKey("utm_medium")) {
			DeepLinkManager.deepLink.utm_medium = map.get("utm_medium");
		}

		// Only the three campaign tags are pushed here, before content, term and lineitemid are
		// read; keys missing from the map are pushed as null.
		StateManager.setPVTags(
				"campaignSource", DeepLinkManager.deepLink.utm_source,
				"campaignMedium", DeepLinkManager.deepLink.utm_medium,
				"campaignName", DeepLinkManager.deepLink.utm_campaign
		);
		
		if (map.containsKey("utm_content")) {
			DeepLinkManager.deepLink.utm_content = map.get("utm_content");
		}

		if (map.containsKey("lineitemid")) {
			DeepLinkManager.deepLink.lineitemid = map.get("lineitemid");
		}

		if (map.containsKey("utm_term")) {
			DeepLinkManager.deepLink.utm_term = map.get("utm_term");
		}

		if (map.containsKey("surveyId")) {
			DeepLinkManager.deepLink.surveyId = map.get("surveyId");
		}

		if (map.containsKey("ClipId")) {
			DeepLinkManager.deepLink.clipId = map.get("ClipId");
		}

		if (map.containsKey("isDirect")) {
			try {
				// "true" in any letter case or "1" sets the flag; any other value leaves it false.
				DeepLinkManager.deepLink.isDirect =
					Boolean.parseBoolean(map.get("isDirect")) || "1".equals(map.get("isDirect"));
			} catch (Exception e) {
				//do nothing
			}
		}

		return DeepLinkManager.deepLink;
	}
	
	public static void setDeeplink(DeepLink param) {
		deepLink = param;
	}
	
	public static boolean hasDeepLink() {
		return deepLink != null;
	}

	/**
	 * A logged-in user can handle any link. For a logged-out user, a pending new-style link of the
	 * listed member, survey, launch and offer types needs login; otherwise the legacy offerGroup
	 * and launch types need login; and with neither slot filled there is nothing to handle, which
	 * also gives false.
	 */
	public static boolean canHandleDeeplinkWithoutLogin() {
		// def true: deeplink not require login
		boolean canHandleDeeplinkWithoutLogin = true;

		// Checked first, so the slots are not examined at all for a logged-in user.
		if (ConfigHelper.isLoggedIn(false)) { return true; }

		// check new DeepLink
		if (newDeepLink != null) {
			switch (newDeepLink.getType()) {
				case KEY_MEMBER_ZONE:
				case KEY_MEMBER_PROFILE_CREATE:
				case KEY_SURVEY:
				case KEY_LAUNCH:
				case KEY_OFFER_GROUP_DETAIL:
				case KEY_NORMAL_OFFER_DETAIL:
				case KEY_SUBSCRIPTION_TAG_OFFER_DETAIL:
				case KEY_UPSELL_TYPE:
					canHandleDeeplinkWithoutLogin = false;
				default:
					break;
			}
		} else {
			if (deepLink != null) {
				switch (deepLink.type) {
					case KEY_OFFERGROUP:
					case KEY_LAUNCH: {
						canHandleDeeplinkWithoutLogin = false;
					}
				}
			} else {
				// nothing to handle
				canHandleDeeplinkWithoutLogin = false;
			}
		}
		return canHandleDeeplinkWithoutLogin;
	}

	public static boolean canHandleDeeplinkBeforeHome() {
		// Only pairing links may be handled before the home screen.
		return newDeepLink != null && newDeepLink.getType().equals(DeepLinkType.KEY_PAIR);
	}
	
	public static DeepLink consumeDeepLink() {
		// An empty slot gives null (HomeActivity consumes it when only a new-style link is
		// pending). Object.clone is shallow, so oneSignalTracking is shared with the copy.
		if (deepLink == null) {
			return null;
		}
		// A copy is returned so the caller keeps the link after the slot is cleared; each pending
		// link is handed out once.
		DeepLink newDeepLink = (DeepLink) deepLink.clone();
		
		deepLink = null;
		
		return newDeepLink;
	}

	public static boolean hasNewDeeplink() {
		return newDeepLink != null;
	}

	/**
	 * Dispatches on the new-style link's type, starting screens from App.curAct; when it finishes,
	 * both slots are cleared so the same link does not act twice. With no new-style link pending,
	 * it only clears the slots.
	 */
	public static void handleNewDeepLink() {
		if (newDeepLink != null) {
			switch (newDeepLink.getType()) {
				case KEY_PAGE: {
					switch (newDeepLink.getIdType()) {
						case CAT_ID:
							// The id must be numeric, since it is parsed as an Integer for both
							// lookups.
							Category parentCategory = CategoryManagerNew.INSTANCE.getParentCategoryById(Integer.valueOf(Objects.requireNonNull(newDeepLink.getId())));
							Category category = CategoryManagerNew.INSTANCE.getCategoryById(Integer.valueOf(Objects.requireNonNull(newDeepLink.getId())));

							// When the category has a parent, the parent's template opens on the
							// tab of the child. For example, a parent with children [10, 20, 30]
							// and id 20 opens at position 1; if the child is not found, position 0
							// is used. Without a parent, the category opens itself, and if neither
							// is found nothing opens.
							if (parentCategory != null) {
								int subCatPositionOfParentCategory = 0;
								if (category != null) {
									for (int i = 0; i < parentCategory.getCategories().size(); i++) {
										if (parentCategory.getCategories().get(i).getCategoryID() == category.getCategoryID()) {
											subCatPositionOfParentCategory = i;
											break;
										}
									}
								}
								SideMenuManagerNew.INSTANCE.applyMenuAction(App.curAct, MenuMode.TEMPLATE, parentCategory.getCategoryID(), false, subCatPositionOfParentCategory);
							} else {
								if (category != null) {
									SideMenuManagerNew.INSTANCE.applyMenuAction(App.curAct, MenuMode.TEMPLATE, category.getCategoryID());
								}
							}
							break;

						case PAGE_ID:
							Intent intent = PageActivity.getIntentToActivity(Objects.requireNonNull(newDeepLink.getId()), "");
							App.curAct.startActivity(intent);
							break;
					}
					// falls through to the player handling
				}
				// Marks a notification route pending and sets the path level before the programme
				// detail screen opens; the intent's extras depend on which kind of id the link
				// carries.
				case KEY_PLAYER: {
					TVBNotificationManager.setHasNotificationRoutePending(true);

					StateManager.setPathLevel("prog");

					Intent intent = new Intent(App.curAct, ProgrammeDetailEpisodeActivity.class);

					switch (newDeepLink.getIdType()) {
						case EPISODE_ID:
							intent.putExtra("episodeId", newDeepLink.getId());
							// Episode links pass "0" as targetId alongside the episodeId.
							intent.putExtra("targetId", "0");
							App.curAct.startActivity(intent);
							break;
						case VIDEO_ID:
							intent.putExtra("targetId", newDeepLink.getId());
							App.curAct.startActivity(intent);
							break;
						case CLIP_ID:
							ApplicationApi api = ApplicationApi.Companion.getInstance();

							// The clip id is parsed and sent before the callback runs, so clearing
							// newDeepLink afterwards does not affect it; the screen opens with the
							// clip's video id and ads turned off, and if no detail comes back
							// nothing opens.
							api.getClipDetail(Platform.ANDROID, Integer.parseInt(newDeepLink.getId()), (error, clipDetail) -> {

								if (clipDetail != null) {
									String videoID = String.valueOf(clipDetail.getVideoID());

									Intent clipIntent = new Intent(App.curAct, ProgrammeDetailEpisodeActivity.class);
									clipIntent.putExtra("isCallAd", false);
									clipIntent.putExtra("targetId", videoID);
									App.curAct.startActivity(clipIntent);

								}

								return null;
							});
							break;
					}
					break; }
				case KEY_PROGRAMME: {
					TVBNotificationManager.setHasNotificationRoutePending(true);

					StateManager.setPathLevel("prog");

					Intent programmeDetailIntent = TemplateManager.getProgrammeDetailIntent(newDeepLink.getId());
					App.curAct.startActivity(programmeDetailIntent);
					break; }
				case KEY_LIVE: {
					StateManager.setPathLevel("live");

					TVBNotificationManager.setHasNotificationRoutePending(true);

					Intent liveTvIntent = new Intent(App.curAct, LiveActivity.class);
					liveTvIntent.putExtra("targetId", newDeepLink.getId());
					// The same id is used as both the target and the channel number.
					liveTvIntent.putExtra("targetChannelNum", newDeepLink.getId());

					// Live chat starts with the channel only when the raw link contains both
					// "action" and "livechat" somewhere in it.
					if (newDeepLink.getLink().contains("action") && newDeepLink.getLink().contains("livechat") == true) {
						liveTvIntent.putExtra("startLiveChatByDeeplink", true);
					}

					App.curAct.startActivity(liveTvIntent);
					break; }
				case KEY_CTMTOKEN: {
					String ctmToken = newDeepLink.getParams().get("ctmtoken");
					String deviceID = newDeepLink.getParams().get("deviceid");

					// The token itself is never written to the log, only whether it is present.
					Log.d(TAG, "DeepLinkManager ctmToken " + (ctmToken != null ? "<redacted>" : null) + " deviceId " + deviceID + "" +
							"newDeepLink.getId() "+newDeepLink.getId());

					// Sign-on starts only when the token, the device id and the link id are all
					// present.
					if(ctmToken != null && deviceID != null && newDeepLink.getId() != null)
						CasaHelper.goCTMSSO(App.curAct, ctmToken, deviceID, newDeepLink.getId());

					break;

				}
				case KEY_LIVECHAT: {
					LiveChatManager.startLiveChat(App.curAct, true);
					break;
				}
				case KEY_LAUNCH: {
					// Each account or purchase type below returns at once when
					// CasaHelper.canUserPrivilegeAccessible refuses access.
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					Intent intent = new Intent(App.curAct, LaunchPageActivity.class);
					App.curAct.startActivity(intent);
					break;
				}
				case KEY_MEMBER_ZONE: {
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					CasaHelper.startActivationToMyAccount(App.curAct, App.ACT_MY_ACCOUNT, null, null);
					break;
				}
				case KEY_MEMBER_PROFILE_CREATE: {
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					Uri uri = Uri.parse(newDeepLink.getLink());
					if (uri == null) return;

					boolean isLpcms = false;
					Set<String> paramSet = uri.getQueryParameterNames();
					if (paramSet == null) break;

					// Nothing happens unless the link carries an lpcms parameter. For example,
					// "?lpcms=TRUE&back_url=x" calls addProfile(true, "x"), while a missing or
					// empty back_url passes null.
					if (paramSet.contains("lpcms")) {
						String lpcms = uri.getQueryParameter("lpcms");
						if (!TextUtils.isEmpty(lpcms) && lpcms.equalsIgnoreCase("true")) isLpcms = true;

						String backLink = null;
						if (paramSet.contains("back_url")) {
							backLink = uri.getQueryParameter("back_url");
						}

						// profile create flow by deep link
						if (!TextUtils.isEmpty(backLink)) {
							UserAccountProfileHelper.addProfile(isLpcms, backLink);
						} else {
							UserAccountProfileHelper.addProfile(isLpcms, null);
						}
					}
					break;
				}
				case KEY_OFFER_GROUP_DETAIL: {
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					// The id is passed as the offer-group argument, and only a returned group
					// leads to the buy flow, as a one-item list.
					PurchaseHelper.filterPurchaseableItem(newDeepLink.getId(), null,
							(selectedGroup, selectedPPV) -> {
								if (selectedGroup != null) {
									ArrayList<OfferGroup.Group> offerGroupList = new ArrayList<>(Collections.singletonList(selectedGroup));
									PaymentManagerKt.handleBuyAction(App.curAct,
											null,
											offerGroupList,
											PurchaseHelper.getMODE_S6BO());
								}
								return null;
							});
					break;
				}
				case KEY_NORMAL_OFFER_DETAIL: {
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					// Here the id is passed as the pay-per-view argument, and only a returned item
					// leads to the buy flow.
					PurchaseHelper.filterPurchaseableItem(null, newDeepLink.getId(),
							(selectedGroup, selectedPPV) -> {
								if (selectedPPV != null) {
									ArrayList<TVODPurchasableItem> payPerViewPurchasableItems = new ArrayList<>(Collections.singletonList(selectedPPV));
									PaymentManagerKt.handleBuyAction(App.curAct,
											null,
											payPerViewPurchasableItems,
											null,
											selectedPPV,
											new ArrayList<String>(),
											new ArrayList<String>(),
											null,
											PurchaseHelper.getMODE_S6BO(),
											null,
											"");
								}
								return null;
							});
					break;
				}
				case KEY_SUBSCRIPTION_TAG_OFFER_DETAIL:
				case KEY_UPSELL_TYPE: {
					if (!CasaHelper.canUserPrivilegeAccessible(App.curAct)) return;

					if(TextUtils.isEmpty(newDeepLink.getId())) return;

					try {
						String[] subscriptionTagArray = {};
						String upsellGroupName = null;

						// For subscription-tag links the id is a URL-encoded, comma-separated tag
						// list. For example, "tagA%2CtagB" becomes ["tagA", "tagB"]. Upsell links
						// keep an empty tag list and use the id as the group name.
						if(DeepLinkType.KEY_SUBSCRIPTION_TAG_OFFER_DETAIL.equals(newDeepLink.getType())){
							String subscriptionTagsString = URLDecoder.decode(newDeepLink.getId(), "UTF-8");
							subscriptionTagArray = subscriptionTagsString.split(",");
						}else if(DeepLinkType.KEY_UPSELL_TYPE.equals(newDeepLink.getType())){
							upsellGroupName = newDeepLink.getId();
						}

						// Final copy so the anonymous callback below can read the group name.
						final String fUpSellType = upsellGroupName;

						UserSubscriptionManager.getPurchaseableDataBySubscriptionTag(
								Arrays.asList(subscriptionTagArray),
								upsellGroupName,
								new UserSubscriptionManager.GetPurchaseDataCallback() {
									@Override
									public void onPurchaseItemReady(ResponsePurchaseableData data) {
										PaymentManagerKt.handleBuyAction(App.curAct,
												null,
												data.getPayPerViewOffer(),
												data.getNormalOffer(),
												data.getOfferGroup(),
												null,
												new ArrayList<String>(),
												new ArrayList<String>(),
												fUpSellType,
												null,
												PurchaseHelper.getMODE_ads(),
												null,
												"",
												""
										);
									}

									// A failed lookup shows nothing.
									@Override
									public void onPurchaseItemFail() {
									}
								}
						);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				}
				case KEY_BROWSER : {
					// An empty id falls back to a fixed tutorial page, opened in an external
					// viewer.
					String url = newDeepLink.getId();
					if(TextUtils.isEmpty(url)){
						url = "https://www.tv-portal.example/promo/{lang}/tutorial".replace("{lang}", "ec");
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					App.curAct.startActivity(intent);
					break; }
				case KEY_CUSTOM_BROWSER: {
					// The full link, not the id, is loaded in the in-app web screen.
					App.curAct.startActivity(
							SuperUpdateWebActivity.Companion.getIntent(App.me,
									newDeepLink.getLink(),
									null,
									false));
					break;
				}
				case KEY_PROMOTION: {
					// The pending action is stored before HomeActivity starts; CLEAR_TASK with
					// NEW_TASK makes home the only activity in a fresh task.
					MGMHelper.setPendingAction(
							new MGMHelper.MGMPendingAction(
									MGMHelper.YellowDestination.MODE_REFERRAL,
									null, newDeepLink.getLink()
							)
					);
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);

					break; }
				case KEY_LP_REDIRECT:
				case KEY_LP: {
					MGMHelper.setPendingAction(new MGMHelper.MGMPendingAction(MGMHelper.YellowDestination.MODE_LP, null, newDeepLink.getLink()));
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);
				    break; }
				case KEY_AFF_REDIRECT:
				case KEY_AFF: {
					MGMHelper.setPendingAction(new MGMHelper.MGMPendingAction(MGMHelper.YellowDestination.MODE_AFF, null, newDeepLink.getLink()));
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					// Logged-out users get isSkipApi on the home intent.
					if (!App.isLoggedIn()) {
						intent.putExtra("isSkipApi", true);
					}
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);
					break; }
				case KEY_PAIR: {
					// Nothing happens when the pairing id is empty; otherwise a confirmation
					// dialog appears, or the returned link opens in a browser after 500 ms on a
					// Handler created on the current thread.
					AppPairingHelper.Companion.handleConfirmPairing(newDeepLink, (showPairingDialog, pairingId, link) -> {
						if(!TextUtils.isEmpty(pairingId)) {
							if(showPairingDialog) {
								UtilDialog.getInstance()
										.showCrossDeviceActionDialog(
												App.curAct,
												pairingId,
												link,
												SniperManager.getAppString("box_pairing_account_confirmation_title", "登入電視盒或智能電視"),
												SniperManager.getAppString("box_pairing_account_confirmation_remider", "在登入過程中, 我們偵察到您是我們應用程式版的用戶，是否使用此賬戶去登入電視盒或智能電視去繼續享用 myTV SUPER 精彩內容嗎?"));
							} else {
								new Handler().postDelayed(() -> {
									Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
									App.curAct.startActivity(browserIntent);
								}, 500);
							}
						}
						return null;
					});
					break; }
				case KEY_REDEEM: {
					// REDEEM passes the link id as the code, with no URL; REFERRAL passes the id
					// under MODE_REDEEM.
					MGMHelper.setPendingAction(new MGMHelper.MGMPendingAction(MGMHelper.YellowDestination.MODE_REDEEM_URL, newDeepLink.getId(), null));
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);
					break; }
				case KEY_REFERRAL: {
					MGMHelper.setPendingAction(new MGMHelper.MGMPendingAction(MGMHelper.YellowDestination.MODE_REDEEM, newDeepLink.getId(), null));
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);
					break; }
				case KEY_HOME: {
					// The side menu is reset before home restarts in a fresh task.
					SideMenuManagerNew.INSTANCE.resetMenu();
					Intent intent = new Intent(App.curAct, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					App.curAct.startActivity(intent);
					break; }
				case KEY_PLAYLIST:{
					String playlistId = newDeepLink.getId();
					// A playlist link without an id does nothing, not even the sticker handling
					// below.
					if (playlistId == null) {
						break;
					}
					DeepLinkManagerKt.handleNewPlayList(playlistId);
					// falls through to the sticker handling
				}
				case KEY_STICKER: {
					SideMenuManagerNew.INSTANCE.resetMenu();
					SideMenuManagerNew.INSTANCE.handleStickerMenuItemClick();
					break; }
				default: {
					break; }
			}
		}


		// Both slots are cleared, including the legacy one, so a link handled here is not consumed
		// again through consumeDeepLink.
		newDeepLink = null;
		deepLink = null;
	};
}
