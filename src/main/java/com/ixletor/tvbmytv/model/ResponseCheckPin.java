package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.model.local.TVODPurchasableItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The response model class for the check pin card API
 */
public class ResponseCheckPin implements Serializable {

    /**
     * The nested types implement Serializable too, because Java serialization of this response
     * needs them to.
     */
    public PinCard pin_card;

    public CheckPinError errors;

    /**
     * Basic and premium campaigns arrive as separate lists; either stays null if the response
     * leaves it out.
     */
    public static class PinCard implements Serializable{
        /**
         * The list of available basic campaigns
         */
        public ArrayList<TVODPurchasableItem> available_basic_campaigns;

        /**
         * The list of available premium campaigns
         */
        public ArrayList<TVODPurchasableItem> available_premium_campaigns;
    }

    public static class CheckPinError implements Serializable{
        /**
         * The error code if any error occurred
         */
        public String code;
    }
}
