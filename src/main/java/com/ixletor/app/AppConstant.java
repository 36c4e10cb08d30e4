package com.ixletor.app;

/**
 * Build constants: the hosts the app reaches outside the content API, and the keys of the
 * secondary Firebase projects. Secrets are placeholders, filled in by whoever deploys the app.
 */
public class AppConstant {
    // Widevine licence and device-id server.
    public static final String WideWine_DOMAIN = "https://widevine.example";
    // MAI ad-insertion domain, used for the channels in Remote Config "mai_ch".
    public static final String AD_Domain_Mai = "https://mai.example";
    // Key that decrypts the set-top-box ids of the remote-control API.
    public static final String AES_KEY = "YOUR_AES_KEY_16B";
    // Loyalty-programme and affiliate home pages.
    public static final String LP_HOME = "https://lp.example/home";
    public static final String AFF_HOME = "https://affiliate.example/home";
    // MPay payment domain.
    public static final String Domain_Mpay = "https://mpay.example";

    // Secondary Firebase project of the live chat.
    public static final String LSS_GOOGLE_APP_ID = "YOUR_LSS_GOOGLE_APP_ID";
    public static final String LSS_GOOGLE_API_KEY = "YOUR_LSS_GOOGLE_API_KEY";
    public static final String LSS_GOOGLE_PROJECT_ID = "YOUR_LSS_GOOGLE_PROJECT_ID";
    public static final String LSS_GOOGLE_DB_URL = "https://lss-project.firebaseio.example";

    // Secondary Firebase project of the set-top-box remote.
    public static final String REMOTE_GOOGLE_APP_ID = "YOUR_REMOTE_GOOGLE_APP_ID";
    public static final String REMOTE_GOOGLE_API_KEY = "YOUR_REMOTE_GOOGLE_API_KEY";
    public static final String REMOTE_GOOGLE_PROJECT_ID = "YOUR_REMOTE_GOOGLE_PROJECT_ID";
    public static final String REMOTE_GOOGLE_DB_URL = "https://remote-project.firebaseio.example";
}
