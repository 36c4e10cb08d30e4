/*
 * Builds the settings screen as a vertical list of rows inside list_container. The whole list is
 * rebuilt on every onResume, so values changed in other screens (language, biometric state, video
 * config) are read again. Toggle rows write straight to App.videoConfig and save it on each tap,
 * and the biometric row goes through BiometricHelper and a confirm dialog. Link rows open either
 * an outside viewer with ACTION_VIEW or WebViewActivity with a "url" extra, choosing the English
 * or the other-language page from UtilLang.getCurLang(). Two privacy rows hand off to the host
 * activity through SettingFragmentCallback, a logout row appears only for logged-in users, and
 * many taps also send a TrackingManager event.
 */
package com.ixletor.tvbmytv.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.ixletor.tvbmytv.activity.HomeActivity;
import com.ixletor.tvbmytv.activity.SelectItemActivity;
import com.ixletor.tvbmytv.activity.SettingAboutUsActivity;
import com.ixletor.tvbmytv.activity.SettingPlayerActivity;
import com.ixletor.tvbmytv.activity.WebViewActivity;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.BiometricHelper;
import com.ixletor.tvbmytv.manager.CasaHelper;
import com.ixletor.tvbmytv.manager.LiveChatManager;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.UtilDialog;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.ProfileTextInfo;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

import java.util.ArrayList;
import java.util.Locale;

import model.boss.BossUserAccount;

/**
 * Hosted by an activity that must implement SettingFragmentCallback, because the data privacy and
 * privacy notice rows cast getActivity() to it.
 */
public class SettingFragment extends TVBFragment {

    boolean isBack = false;
    /**
     * Copied from the host activity's intent extra "isFromOffline" in onViewCreated, and false
     * when that extra is absent.
     */
    boolean isFromOffline = false;

    /**
     * Creates the fragment with an empty arguments Bundle. The offline flag is taken from the
     * activity intent, not from these arguments.
     */
    public static SettingFragment newInstance() {
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView must be inflated before setTopNav runs, because setTopNav looks up
        // upgradeButton inside it.
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        setTopNav();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the host intent carries isFromOffline true, the back control is turned on with
        // setBack(true). Otherwise setBack is not called here.
        isFromOffline = getActivity().getIntent().getBooleanExtra("isFromOffline", false);
        if (getActivity().getIntent().getBooleanExtra("isFromOffline", false)) {
            setBack(true);
        }
    }

    /**
     * Holds every row, separator and spacer of the screen, and is emptied and refilled by each
     * initView call.
     */
    LinearLayout list_container;

    @Override
    public void onResume() {
        // Set first, so the later StateManager.getScreenName calls in this method and in the row
        // handlers run after the path is "set".
        StateManager.setPath("set");
        // The list is rebuilt here rather than once in onCreateView, so coming back from
        // SelectItemActivity, SettingPlayerActivity or the biometric flow shows current values
        // such as the display language and the biometric toggle.
        initView();
        super.onResume();

       // A page view is sent only when the host activity's isFromBg flag is false. Any exception
       // from the host lookup or the tracking call is caught and ignored, so resume still
       // finishes.
       try {
           if (!getFragmentActivity().isFromBg) {
               TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName());
           }
       }catch (Exception e){

       }


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void initView() {
        list_container = (LinearLayout) rootView.findViewById(R.id.list_container);
        // Clearing first keeps repeated onResume calls from stacking duplicate rows.
        list_container.removeAllViews();
        App.me.getAppString(R.string.TXT_Eng);
        // The language row shows App.me.getDisplayLang() as its value. Tapping it opens
        // SelectItemActivity in "lang" mode with the TXT_Eng and TXT_Hant strings as the two
        // choices and the row label as the title.
        ProfileTextInfo lang_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Language),
                App.me.getDisplayLang(),
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        Intent i = new Intent(App.me, SelectItemActivity.class);
                        i.putExtra("strs", new String[]{App.me.getAppString( R.string.TXT_Eng ),App.me.getAppString( R.string.TXT_Hant )});
                        i.putExtra("mode", "lang");
                        i.putExtra("title", App.me.getAppString(R.string.TXT_INFO_Language));
                        startActivity(i);
                    }
                }
        );

        // Spacer between groups: a list_dummy_row whose layout_no_result child is forced to 8 dp
        // tall. The same pattern is repeated before the live chat group and before the terms
        // group.
        View line = LayoutInflater.from(getActivity()).inflate(R.layout.list_dummy_row, null);
        View layout = line.findViewById(R.id.layout_no_result);
        layout.getLayoutParams().height = App.dpToPx(8);
        list_container.addView(line);

        // The biometric row is added only when the device supports biometrics, a current account
        // exists and its sales channel is not SALES_CHANNEL_CTM. The null check must come before
        // getSalesChannel. Because equalsIgnoreCase is called on the constant, a null sales
        // channel still shows the row.
        BossUserAccount bossUserAccount = UserAccountHelper.Companion.getCurrentBossAccount();
        if (BiometricHelper.isDeviceSupportBiometric(getContext())&&bossUserAccount!=null && !(UserSubscriptionManager.SALES_CHANNEL_CTM.equalsIgnoreCase(bossUserAccount.getSalesChannel()))){
            ProfileTextInfo bioRow = new ProfileTextInfo(
                    0,
                    App.me.getAppString(R.string.TXT_Setting_Biometric),
                    "",
                    R.drawable.state_toggle,
                    list_container,
                    info -> {
                        // Not selected means biometrics are off, so this starts BiometricHelper's
                        // enable flow. The row itself is not changed here, and its state is taken
                        // from isUserEnabledBiometric only when initView runs again.
                        if (!info.rootView.isSelected()){
                            TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event","btnClick","resID","on","type","biometricAuthenticationSettingEnableDisable"));
                            BiometricHelper.startBiometric(getActivity());
                        }else {
                            TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event","btnClick","resID","off","type","biometricAuthenticationSettingEnableDisable"));
                            // Turning biometrics off needs confirmation: a dialog with confirm and
                            // cancel options is shown, and the callback receives the label of the
                            // chosen option.
                            ArrayList optionList = UtilDialog.getInstance().getOptionList(getString(R.string.TXT_Biometric_Popup_Confirm),getString(R.string.TXT_Biometric_Popup_Cancel));
                            UtilDialog.getInstance().showGeneralDialog(getActivity()
                                    ,getString(R.string.TXT_Setting_Biometric_Off)
                                    ,optionList
                                    ,getString(R.string.TXT_Biometric_Popup_Content)
                                    , null
                                    ,null
                                    ,1
                                    , confirm -> {
                                        // The choice is matched by its displayed text, so this
                                        // compares against the same TXT_Biometric_Popup_Confirm
                                        // string used to build optionList.
                                        if (confirm.equals(getString(R.string.TXT_Biometric_Popup_Confirm))) {
                                            BiometricHelper.disableBiometric(getContext());
                                            // After disabling, the toggle is set from the stored
                                            // state rather than forced to false.
                                            info.rootView.setSelected(BiometricHelper.isUserEnabledBiometric(getContext()));
                                            TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event","btnClick","resID","confirm","type","biometricAuthenticationDisable"));
                                        }else {
                                            TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event","btnClick","resID","cancel","type","biometricAuthenticationDisable"));
                                        }
                                    });
                            // Logged right after showGeneralDialog returns, marking the popup as
                            // shown.
                            TrackingManager.startTrack(getActivity(), TrackingManager.getTrackingHashMap("event","popUp","resID","popup","type","biometricAuthenticationDisable"));
                        }
                    }
            );
            // The starting toggle state comes from the saved biometric preference each time the
            // list is rebuilt.
            bioRow.rootView.setSelected(BiometricHelper.isUserEnabledBiometric(getContext()));

            final View sep_bio = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
            list_container.addView(sep_bio);
        }

        // Opens SettingPlayerActivity. No tracking event is sent for this tap.
        ProfileTextInfo playerSettingsRow = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_Setting_Player_Settings),
                "",
                list_container,
                info -> {
                    Intent i = new Intent(getActivity(), SettingPlayerActivity.class);
                    startActivity(i);
                }
        );
        final View sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep);

        // The toggle's selected state is the inverse of isWifiOnly: selected means isWifiOnly is
        // false.
        ProfileTextInfo play_wifi_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Play_Over_Wifi_Only),
                "",
                R.drawable.state_toggle,
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        // The row is flipped first, and the config is then taken from the new
                        // state. For example, tapping a selected row unselects it, which sets
                        // isWifiOnly to true and also sets isNeedMobileUsageMsg to true. Setting
                        // isWifiOnly back to false leaves isNeedMobileUsageMsg as it was.
                        info.setSelect(!info.getSelected());
                        App.videoConfig.isWifiOnly = !info.getSelected();
                        if (App.videoConfig.isWifiOnly) {
                            App.videoConfig.isNeedMobileUsageMsg = true;
                        }
                        // Saved on every tap, after both flags are updated.
                        App.me.saveVideoConfig();
                        // A selected row (isWifiOnly false) is logged as "off", and an unselected
                        // row as "on".
                        if (info.getSelected()) {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "wifionly", "off", "");
                        } else {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "wifionly", "on", "");
                        }
                    }
                });

        // The starting state mirrors the stored flag with the same inversion used in the click
        // handler.
        play_wifi_row.rootView.setSelected(!App.videoConfig.isWifiOnly);

        final View sep2 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep2);

        // Unlike the playback row, selected maps directly to isDownloadUsingWifiOnly, with no
        // inversion.
        ProfileTextInfo download_wifi_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Download_Over_Wifi_Only),
                "",
                R.drawable.state_toggle,
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        info.setSelect(!info.getSelected());
                        App.videoConfig.isDownloadUsingWifiOnly = info.getSelected();
                        App.me.saveVideoConfig();

                        if (info.getSelected()) {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "wifidownloadonly", "off", "");
                        } else {
                            TrackingManager.startTrackButtonOther(getFragmentActivity(), "stateChange", "set", "wifidownloadonly", "on", "");
                        }
                    }
                });

        // Restores the toggle from the stored flag on each rebuild.
        download_wifi_row.rootView.setSelected(App.videoConfig.isDownloadUsingWifiOnly);

        final View sep3 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep3);

        View line2 = LayoutInflater.from(getActivity()).inflate(R.layout.list_dummy_row, null);
        View layout2 = line2.findViewById(R.id.layout_no_result);
        layout2.getLayoutParams().height = App.dpToPx(8);
        list_container.addView(line2);

        ProfileTextInfo chat_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_Live_Chat),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        // The tap is recorded before control passes to LiveChatManager, which is
                        // given the host activity.
                        TrackingManager.startTrackButton(getFragmentActivity(), "chat", "set");
                        LiveChatManager.startLiveChat(getFragmentActivity());
                    }
                }
        );

        // With TalkBack on, the title's spoken description is replaced by the
        // TXT_LIVE_CHAT_Disable text, while the visible title stays TXT_Live_Chat.
        if (App.isTalkbackTurnedOn(getFragmentActivity())) {
            chat_row.getTitleView().setContentDescription(App.me.getAppString(R.string.TXT_LIVE_CHAT_Disable));

        }
        final View seplivechat = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(seplivechat);

        ProfileTextInfo faq_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_FAQ),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        // FAQ, cookies policy and biometric terms use ACTION_VIEW, so the page
                        // opens in whichever app handles the URI. English selects the English
                        // page, and any other current language selects the other-language page.
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/faq");
                        Intent i;
                        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.video-portal.example/en/webview/faq/android"));
                        } else {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.video-portal.example/tc/webview/faq/android"));
                        }
                        startActivity(i);
                    }
                }
        );
        final View sep4 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep4);

        ProfileTextInfo about_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_About_Us),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/about");
                        // The only row in this group that starts an activity class of this app
                        // directly. The others send a URL.
                        Intent i = new Intent(getFragmentActivity(), SettingAboutUsActivity.class);
                        startActivity(i);
                    }
                }
        );

        final View sep5 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep5);

        ProfileTextInfo contact_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Contact_Us),
                "",
                list_container,
                info -> {
                    // Contact, terms and the collection statement open inside the app in
                    // WebViewActivity, with the page passed as the "url" extra. The English page
                    // is chosen when getCurLang() is Locale.ENGLISH, and the other-language page
                    // otherwise.
                    Intent intent = new Intent(getFragmentActivity(), WebViewActivity.class);
                    intent.putExtra("url", UtilLang.getCurLang() == Locale.ENGLISH? "https://promo.video-portal.example/en/contact-us":"https://promo.video-portal.example/tc/contact-us");
                    getFragmentActivity().startActivity(intent);
                })
                ;

        final View line4 = LayoutInflater.from(getActivity()).inflate(R.layout.list_dummy_row, null);
        View layout4 = line4.findViewById(R.id.layout_no_result);
        layout4.getLayoutParams().height = App.dpToPx(8);
        list_container.addView(line4);

        ProfileTextInfo tos_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Terms_of_Services),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/tnc");
                        Intent intent = new Intent(getFragmentActivity(), WebViewActivity.class);
                        intent.putExtra("url", UtilLang.getCurLang() == Locale.ENGLISH ? "https://www.video-portal.example/en/webview/tos/android" : "https://www.video-portal.example/tc/webview/tos/android");
                        getFragmentActivity().startActivity(intent);
                    }
                }
        );
        final View sepTos = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sepTos);

        ProfileTextInfo personal_statement_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Personal_Information_Collection_Statement),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/pics");
                        Intent intent = new Intent(getFragmentActivity(), WebViewActivity.class);
                        intent.putExtra("url", UtilLang.getCurLang() == Locale.ENGLISH? "http://promo.video-portal.example/en/pics_webview":"http://promo.video-portal.example/tc/pics_webview");
                        getFragmentActivity().startActivity(intent);
                    }
                }
        );

        final View sep8 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep8);


        // Shows nothing itself: the host activity decides how to present the data privacy
        // overview. If the host does not implement SettingFragmentCallback, the cast throws
        // ClassCastException.
        ProfileTextInfo data_privacy_overview_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Data_Privacy_Overview),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        ((SettingFragmentCallback) getActivity()).onPersonalInformationCollectionStatementRowPressed(PrivacyNoticeFragment.TYPE_DATA_PRIVACY);
                    }
                }
        );
        final View sep9 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep9);


        // Uses the same callback as the data privacy row and differs only in passing
        // TYPE_PERSONAL_INFO.
        ProfileTextInfo privacy_notice_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Privacy_Notice),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        ((SettingFragmentCallback) getActivity()).onPersonalInformationCollectionStatementRowPressed(PrivacyNoticeFragment.TYPE_PERSONAL_INFO);
                    }
                }
        );
        final View sep10 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep10);


        ProfileTextInfo cookiespolicy_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_INFO_Cookies_Policy),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/cookiespolicy");
                        Intent i;
                        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-portal.example/en/cookies_webview"));
                        } else {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-portal.example/tc/cookies_webview"));
                        }
                        startActivity(i);
                    }
                }
        );
        final View sep11 = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep11);


        ProfileTextInfo biometric_tnc_row = new ProfileTextInfo(
                0,
                App.me.getAppString(R.string.TXT_Biometric_Tnc),
                "",
                list_container,
                new ProfileTextInfo.Callback() {
                    @Override
                    public void onClick(ProfileTextInfo info) {
                        // Logs a screen-open event through startTrack, not a page view through
                        // startTrackPV, using the current screen name plus the terms page label.
                        // This happens before the viewer opens.
                        TrackingManager.startTrack(
                                getActivity()
                                ,TrackingManager.getTrackingHashMap(
                                        "event","scnOpen"
                                        ,"scnName", StateManager.getScreenName()+"/BiometricAuthenticationT&CPage"
                                        ,"scnLabel", "BiometricAuthenticationT&CPage"
                                )
                        );
                        Intent i;
                        if (UtilLang.getCurLang().equals(Locale.ENGLISH)) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.video-portal.example/promo/en/biometric_tnc"));
                        } else {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.video-portal.example/promo/tc/biometric_tnc"));
                        }
                        startActivity(i);
                    }
                }
        );

        // The logout row and its separator are added only for a logged-in user. Otherwise the
        // biometric terms row is the last item.
        if ( UserAccountHelper.Companion.isLoggedIn(false) ) {
            final View sepLogout = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
            list_container.addView(sepLogout);
            ProfileTextInfo logout_row = new ProfileTextInfo(
                    0,
                    App.me.getAppString(R.string.TXT_Logout),
                    "",
                    list_container,
                    info -> UtilDialog.getInstance().showSystemDialog(getActivity(),
                            getString(R.string.logout_title),
                            getString(R.string.logout_message),
                            getString(R.string.logout_confirm),
                            getString(R.string.logout_cancel),
                            confirm -> {
                                // Only the confirm label logs the user out, and cancel does
                                // nothing. CasaHelper.logoutCasa runs first, then App.me.logout.
                                // Only when the host is HomeActivity are the side menu reset and
                                // the activity reloaded; other hosts get no refresh from here.
                                if (confirm.equals(getString(R.string.logout_confirm))) {
                                    CasaHelper.logoutCasa(getFragmentActivity());
                                    App.me.logout(getFragmentActivity());
                                    if (getActivity() instanceof HomeActivity) {
                                        HomeActivity activity = (HomeActivity) getActivity();
                                        SideMenuManagerNew.INSTANCE.resetMenu();
                                        activity.forceReload();
                                    }
                                }
                            })
            );
        }
    }


    /**
     * Sets the title through the superclass and hides upgradeButton, which the fragment_setting
     * layout contains.
     */
    private void setTopNav() {
        setTitle(App.me.getAppString(R.string.TXT_MENU_Setting));
        AppCompatButton upgradeButton = rootView.findViewById(R.id.upgradeButton);
        upgradeButton.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host activity. Its single method receives a PrivacyNoticeFragment type
     * constant, TYPE_DATA_PRIVACY or TYPE_PERSONAL_INFO, from this fragment.
     */
    public interface SettingFragmentCallback {

        void onPersonalInformationCollectionStatementRowPressed(String type);

    }
}
