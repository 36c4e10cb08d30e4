/*
 * Records whether the app-start event was sent; shouldCallAppStart is true only while
 * appStartCalled is false and a current account exists.
 */
package com.ixletor.tvbmytv.manager.gtm;

import helper.user.UserAccountHelper;

public class GTMManager {

    public static boolean appStartCalled = false;


    public static boolean shouldCallAppStart() {
        if (!appStartCalled && UserAccountHelper.Companion.getCurrentBossAccount() != null) {
            return true;
        } else {
            return false;
        }
    }

}
