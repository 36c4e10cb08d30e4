package com.ixletor.tvbmytv.model.server;

import java.util.ArrayList;

/**
 * The post params for the check pin card API
 */
public class CheckPinCardPostParams{

    public String platform;

    public String pin;

    public ArrayList<String> lib_ids;

    public boolean by_pairing;

    public boolean by_download;

    public boolean by_lib;

    /**
     * Only pin and platform are set; lib_ids stays null and the flags false until assigned.
     */
    public CheckPinCardPostParams(String pin, String platform)
    {
        this.platform = platform;
        this.pin = pin;
    }
}
