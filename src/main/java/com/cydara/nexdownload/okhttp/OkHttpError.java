package com.cydara.nexdownload.okhttp;

/**
 * Error codes handed to Callback.onError. Codes at or below ERROR_NO_ERROR are not failures of
 * the transfer itself (a cancelled call).
 */
public class OkHttpError {
    public static final int ERROR_CANCELED = -1;
    public static final int ERROR_NO_ERROR = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_IO = 3;
}
