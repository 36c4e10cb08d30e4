package com.ixletor.tvbmytv.feature.user;

import com.ixletor.tvbmytv.model.local.Subscription;

import java.util.ArrayList;

/**
 * The model class to represent the user subscription response.
 */
public class ResponseUserSubscription {
    /**
     * Stays null unless the response sets it, so callers must tell null apart from an empty list.
     */
    public ArrayList<Subscription> subscriptions;
}
