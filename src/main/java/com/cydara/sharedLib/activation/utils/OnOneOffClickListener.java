package com.cydara.sharedLib.activation.utils;

import android.util.Log;
import android.view.View;

/**
 * Prevent main thread UI click/touch happens many times.
 * Since UI touch happens so fast, boolean editText.setClickable/Focusable does not work as expected,
 * this class can make sure UI click will only happen at once, and dispose any remaining UI touch event.
 *
 * E.g.
 * 1. usage:
 *  View.setOnClickListener(new OnOneOffClickListener() {
 *  @Override
 *  public void onOneClick(View view) {
 *      // "view" is always the same view object;
 *      // can call from outside "view.callOnClick();"
 *      }
 *  });
 *
 *  2. Re-enable click, e.g. request done in main thread, etc
 *  listener.reset();    // how to re-enable
 */
public abstract class OnOneOffClickListener implements View.OnClickListener {
    private boolean clickable = true;

    @Override
    public final void onClick(View v) {
        // Only the first click passes. The view is disabled and later clicks are dropped until
        // reset().
        if (clickable) {
            Log.d("Click", "Click");
            // Kept so that reset() re-enables the same view that was clicked.
            this.v = v;
            clickable = false;
            v.setEnabled(false);
            v.setClickable(false);
            onOneClick(v);
        }
    }

    public abstract void onOneClick(View v);
    private View v;
    /**
     * Call only after an accepted click, because v is assigned there and is null before it.
     */
    public void reset() {
        Log.d("Reset", "Reset");
        clickable = true;
        v.setEnabled(true);
        v.setClickable(true);
    }
}
