/*
 * Holds a reply that carries a customer record, an errors map, or both.
 */
package com.ixletor.tvbmytv.feature.user;

import com.ixletor.tvbmytv.model.local.TVBUser;

import java.util.Map;

public class TVBUserResponse {
    public TVBUser customer;
    public Map errors;
}
