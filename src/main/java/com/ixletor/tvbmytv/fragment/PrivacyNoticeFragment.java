/*
 * Settings-style screen for one of two privacy notices, chosen by the "type" argument. Each
 * onResume sets the "set" path, rebuilds two rows and tracks a page view. The title row tracks a
 * page view and opens a web page, in English only when the app language is English. The Contact Us
 * row tracks a page view and hands a text to the host activity. The host must implement
 * PrivacyNoticeFragmentCallback, since back and contact clicks cast the activity to it.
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

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.state.StateManager;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.ProfileTextInfo;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import java.util.Locale;

public class PrivacyNoticeFragment extends TVBFragment {

    /**
     * Types are compared with equals; any other value gets the Privacy Notice title and rows that
     * track nothing, though Contact Us still calls the callback.
     */
    public static String TYPE_DATA_PRIVACY = "TYPE_DATA_PRIVACY";
    public static String TYPE_PERSONAL_INFO = "TYPE_PERSONAL_INFO";

    /**
     * Keeps the type in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static PrivacyNoticeFragment newInstance(String type) {
        Bundle b = new Bundle();
        PrivacyNoticeFragment fragment = new PrivacyNoticeFragment();
        b.putString("type", type);
        fragment.setArguments(b);
        return fragment;
    }

    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inflated before super.onCreateView, with a separate layout on tablets.
        rootView = inflater.inflate(App.getIsTablet() ? R.layout.fragment_setting_tablet : R.layout.fragment_setting, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments is non-null only for fragments made through newInstance.
        type = getArguments().getString("type");
        hideTopNavLogo();
        setTitle(getItemTitle());
        setLeft(R.drawable.btn_nav_back, v -> {
            ((PrivacyNoticeFragmentCallback) getActivity()).onNavBackButtonPressed();
        });
        return rootView;
    }

    @Override
    public void onResume() {
        // The path is set before the rows and the page view, so the screen name carries the "set"
        // path plus a per-type suffix.
        StateManager.setPath("set");
        initView();
        super.onResume();
        if (TYPE_DATA_PRIVACY.equals(type)) {
            TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/dpoverviewEU");
        } else if (TYPE_PERSONAL_INFO.equals(type)) {
            TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/pnEU");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    LinearLayout list_container;


    public void initView() {
        list_container = (LinearLayout) rootView.findViewById(R.id.list_container);
        // Rows are removed first because initView runs on every onResume and would otherwise stack
        // copies.
        list_container.removeAllViews();
        new ProfileTextInfo(0, getItemTitle(), "", list_container, info -> {
            if (TYPE_DATA_PRIVACY.equals(type)) {
                TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/dpoverviewEU/privacynoticeEU");
                // Only Locale.ENGLISH selects the English page; every other language opens the
                // second page.
                startActivity(UtilLang.getCurLang().equals(Locale.ENGLISH) ? new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-app.example/en/eu_privacy_overview_webview")) : new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-app.example/tc/eu_privacy_overview_webview")));

            } else if (TYPE_PERSONAL_INFO.equals(type)) {
                TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/pnEU/privacynoticeEU");
                startActivity(UtilLang.getCurLang().equals(Locale.ENGLISH) ? new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-app.example/en/eu_privacy_full_webview")) : new Intent(Intent.ACTION_VIEW, Uri.parse("http://promo.video-app.example/tc/eu_privacy_full_webview")));
            }

        });
        // Inflated with a null parent, so the separator's own root layout parameters are not
        // applied.
        View sep = LayoutInflater.from(getActivity()).inflate(R.layout.list_sep, null);
        list_container.addView(sep);
        new ProfileTextInfo(0, App.me.getAppString(R.string.TXT_INFO_Contact_Us_EU), "", list_container, info -> {
            if (TYPE_DATA_PRIVACY.equals(type)) {
                TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/dpoverviewEU/contactusEU");
            } else if (TYPE_PERSONAL_INFO.equals(type)) {
                TrackingManager.startTrackPV(getActivity(), StateManager.getScreenName() + "/pnEU/contactusEU");
            }
            ((PrivacyNoticeFragmentCallback) getActivity()).onContactUsClicked(SniperManager.getAppString("roam_alert_contact_us"));
        });
    }

    private String getItemTitle() {
        // Any type other than TYPE_DATA_PRIVACY gets the Privacy Notice title.
        return TYPE_DATA_PRIVACY.equals(type) ? App.me.getAppString(R.string.TXT_INFO_Data_Privacy_Overview) : App.me.getAppString(R.string.TXT_INFO_Privacy_Notice);
    }

    /**
     * Implemented by the host activity; back navigation and Contact Us clicks are routed to it.
     */
    public interface PrivacyNoticeFragmentCallback {
        void onNavBackButtonPressed();

        void onContactUsClicked(String conetnt);
    }
}
