package com.cydara.mobile.tracking;

public class TVBMobileTrackingAgent {

    /**
     * The Nielsen test client id to send instead of the production one; empty means production.
     */
    public static String isTesting = "";
}
