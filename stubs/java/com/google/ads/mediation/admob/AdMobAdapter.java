// Stand-in for Google Mobile Ads (play-services-ads at a usable version is not served): the AdMob network key for extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
