// Stand-in for Google Mobile Ads (not served at a usable version): app events an ad sends.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
