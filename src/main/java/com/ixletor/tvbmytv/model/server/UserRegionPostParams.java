/*
 * Body that sends one location code as current_location.
 */
package com.ixletor.tvbmytv.model.server;

public class UserRegionPostParams {
    public String current_location;

    public UserRegionPostParams(String code)
    {
        this.current_location = code;
    }
}
