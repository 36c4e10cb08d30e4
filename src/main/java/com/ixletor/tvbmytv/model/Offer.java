/*
 * Pairs one OfferGroup.Group with an OfferGroup.OfferGroupError.
 */
package com.ixletor.tvbmytv.model;

import java.io.Serializable;

public class Offer implements Serializable {
    //error
    public OfferGroup.OfferGroupError errors;

    public OfferGroup.Group offer_group;
}
