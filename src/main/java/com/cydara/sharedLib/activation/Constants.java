package com.cydara.sharedLib.activation;

/**
 * Settings of the activation library. DOMAIN and SFM_DOMAIN are set by BaseActivity.setEnvironment;
 * when the system property mytv.server names a server, both point at it instead.
 */
public class Constants {

    public static String PLATFORM = "apps";

    public static String CURRENT_ENV = "prod";

    public static String DOMAIN = "https://api.backend.example/";

    public static String SFM_DOMAIN = "https://content.catalog.example/";

    public static String HEADER_TOKEN = "casa-client-token";

    static {
        useServerSetting();
    }

    /** With mytv.server set (for example http://localhost:8080), DOMAIN is <server>/casa/ and SFM_DOMAIN <server>/sfm/. */
    public static void useServerSetting() {
        String server = System.getProperty("mytv.server");
        if (server != null && !server.isEmpty()) {
            if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
            DOMAIN = server + "/casa/";
            SFM_DOMAIN = server + "/sfm/";
        }
    }

    /** The server that mytv.server names (keeping the host's trailing '/'), else the given host. */
    public static String serverOr(String host) {
        String server = System.getProperty("mytv.server");
        if (server == null || server.isEmpty()) return host;
        return server.replaceAll("/+$", "") + (host.endsWith("/") ? "/" : "");
    }

    public static String getGoogleServerClientId() {
        return "casa-google-server-client-id";
    }

    public static String getAppleClientId() {
        return "casa-apple-client-id";
    }

    public static String getAppleRedirectUri() {
        return "https://apple-callback.example/casa/apple_oauth_callback";
    }
}
