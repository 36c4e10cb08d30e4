package com.cydara.zeroconf.nsd.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NsdUtils {

  private static final String TAG = NsdUtils.class.getName();

  /** The handler that will be used to proxy callbacks to the UI thread. */
  protected static Handler uiHandler = new Handler(Looper.getMainLooper());

  /**
   * Post a {@link Runnable} task to run on the UI thread via the {@link Handler} method {@link
   * Handler#post(Runnable)}.
   */
  public static void postOnUiThread(Runnable task) {
    // post returns false when the main looper is quitting. The task is then dropped and only
    // logged.
    boolean postSuccess = uiHandler.post(task);
    if (!postSuccess) {
      Log.w(TAG, "Failed to postOnUiThread: main thread closing?");
    }
  }

  /**
   * Tests if an {@link IllegalArgumentException} was thrown due to the listener not being
   * registered.
   */
  public static boolean causedByListenerNotRegistered(IllegalArgumentException e) {
    // Matches the exact message text, so other wording, or a null message, gives false.
    return "listener not registered".equals(e.getMessage());
  }
}
