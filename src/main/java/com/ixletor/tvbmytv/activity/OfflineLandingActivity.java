/*
 * Shows a full-screen notice when the app cannot serve content, in one of two modes taken from the
 * launching intent: offline (airplane mode or no network) or geo (service not available in the
 * region). In offline mode the screen closes itself as soon as checkNetwork finds a network type,
 * and the download button leads logged-in users to their downloads in HomeActivity. In geo mode a
 * settings button opens HomeActivity on the settings menu instead. Back needs two presses within
 * two seconds, and the overridden finish uses the isBackPressed flag to tell an exit from a retry.
 */
package com.ixletor.tvbmytv.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.GeoHelper;
import com.ixletor.tvbmytv.manager.MenuMode;
import com.ixletor.tvbmytv.manager.NetworkManager;
import com.ixletor.tvbmytv.manager.SideMenuManagerNew;
import com.ixletor.tvbmytv.redsobase.activity.BaseFragmentActivity;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.TrackingManager;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

import helper.user.UserAccountHelper;

public class OfflineLandingActivity extends BaseFragmentActivity {

    /**
     * Intent extra key whose value must be MODE_GEO or MODE_OFFLINE; a missing value makes the
     * String switches in onCreate, initView and onResume throw NullPointerException.
     */
    public static final String ARG_MODE = "ARG_MODE";
    public static final String MODE_GEO = "MODE_GEO";
    public static final String MODE_OFFLINE = "MODE_OFFLINE";

    TextView textMessage;
    TextView textGoDownload;
    TextView textRetry;
    ImageView imageIcon;
    ImageView buttonSetting;

    String mode;

    /**
     * Set by the first back press and cleared by a 2000 ms timer or by the retry and OK buttons;
     * finish reads it to decide between the exit path and the return path.
     */
    boolean isBackPressed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the current app language so every string resolved here,
        // including toasts and dialogs, uses that language.
        super.attachBaseContext(UtilLang.setLanguage(newBase, UtilLang.getCurLang()));

    }

    /**
     * Every press shows the toast and posts its own reset: a press at 0 s sets the flag, and a
     * second press at 1.5 s finishes. If the second press comes at 2.5 s, the timer has already
     * cleared the flag, so that press only sets it again.
     */
    private void handleBackPressed() {
        Toast.makeText(App.me, App.me.getAppString(R.string.TXT_MSG_Pressed_Again_Exit), Toast.LENGTH_SHORT).show();

        Handler dbHandler = new Handler();
        dbHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isBackPressed = false;
            }
        }, 2000);
        if (!isBackPressed) {
            isBackPressed = true;
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.quitApp)
        {
            // quitApp stays set unless this is the task root, so it is still set for whatever
            // resumes next.
            if (isTaskRoot())
                App.quitApp = false;

            finish();
        } else
        {
            switch (mode){
                case MODE_OFFLINE:
                    break;
                case MODE_GEO:
                    // Logs the page view on every resume in geo mode, not only on first display.
                    TrackingManager.startTrackPV(this, "servicenotavailable");
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // An exit by double back press returns quit=true to the caller.
        if (isBackPressed) {
            Intent intent = new Intent();
            intent.putExtra("quit", true);
            setResult(RESULT_OK, intent);
        }
        // As task root, an exit clears quitApp and, if restartApp was set, clears it and reopens
        // this landing through GeoHelper. Any other finish starts LandingActivity instead, such as
        // retry or checkNetwork finding a network.
        if (isTaskRoot()) {
            if (isBackPressed) {
                App.quitApp = false;
                if (App.restartApp) {
                    App.restartApp = false;

                    GeoHelper.displayOfflineLanding(this);
                }
            } else {
                Intent intent = new Intent(this, LandingActivity.class);
                startActivity(intent);
            }

        }
        super.finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The mode must be read before initView and the mode switches run.
        mode = getIntent().getStringExtra(ARG_MODE);
        if (!App.getIsTablet())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState, R.layout.activity_offline_landing);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPressed();
            }
        });

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        initView();

        switch (mode){
            case MODE_OFFLINE:
                checkNetwork();
                break;
            case MODE_GEO:

                break;
        }
    }

    public void initView() {
        textMessage = findViewById(R.id.textMessage);
        textGoDownload = findViewById(R.id.textGoDownload);
        textGoDownload.setOnClickListener(v -> {
            goMyDownload();
        });
        textRetry = findViewById(R.id.textRetry);
        imageIcon = findViewById(R.id.imageIcon);
        buttonSetting = findViewById(R.id.buttonSetting);

        switch (mode){
            case MODE_OFFLINE:
                buttonSetting.setVisibility(View.GONE);
                imageIcon.setVisibility(View.VISIBLE);
                // In offline mode this may already call finish during onCreate if a network type
                // is reported.
                checkNetwork();

                textRetry.setOnClickListener(v -> {
                    // Clearing the flag sends finish down the return path: RESULT_OK without the
                    // quit extra, and LandingActivity when this is the task root.
                    isBackPressed = false;
                    setResult(RESULT_OK);
                    finish();
                });
                break;
            case MODE_GEO:
                buttonSetting.setVisibility(View.VISIBLE);
                buttonSetting.setOnClickListener(v -> {
                    goSetting();
                });
                imageIcon.setVisibility(View.GONE);
                // The geo message comes from SniperManager by key rather than from local
                // resources, and the retry button is relabelled OK.
                textMessage.setText(SniperManager.getAppString("roam_alert_service_na"));
                textRetry.setText(getString(R.string.TXT_OK));
                textRetry.setOnClickListener(v -> {
                    isBackPressed = false;
                    setResult(RESULT_OK);
                    finish();
                });
                break;
        }
    }

    /**
     * Airplane mode is checked first, so it wins even if a network type is also reported. An empty
     * type means no connection. Any other type, such as "WIFI", finishes the screen.
     */
    public void checkNetwork() {
        if (NetworkManager.isAirplaneModeOn(this)) {
            textMessage.setText(getString(R.string.TXT_Go_Download_Air_Plane_On));
        } else {
            String netType = NetworkManager.getNetworkType();
            if (netType.equalsIgnoreCase("")) {
                textMessage.setText(getString(R.string.TXT_Go_Download_No_Network));
            } else {
                finish();
            }
        }
    }

    public void goMyDownload() {
        // The menu item is selected before HomeActivity starts. Logged-out users get only a
        // dialog, and nothing is launched.
        if (!UserAccountHelper.Companion.isLoggedIn(true)) {
            Common.showMessageDialog(this, getString(R.string.TXT_Go_Download_Err_Not_Login), null);
            return;
        }

        App.me.setFirstLoaded(0);
        SideMenuManagerNew.INSTANCE.selectItem(MenuMode.MY_DOWNLOAD);

        Intent intent = new Intent(me(), HomeActivity.class);
        intent.putExtra("isFromOffline", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void goSetting() {
        SideMenuManagerNew.INSTANCE.selectItem(MenuMode.SETTINGS);

        Intent intent = new Intent(me(), HomeActivity.class);
        intent.putExtra("isFromOffline", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
