/*
 * Serializable holder of advertising settings with public fields and no logic, filled from
 * outside. Only cmsid has a non-zero starting value. The raw Map fields carry no key or value
 * types, so readers must cast entries themselves.
 */
package com.ixletor.tvbmytv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdConfig implements Serializable {
    public String adsite;
    public String adsite_v2;
    public String smart;

    public String nt_domain;
    public boolean rdid;
    public Map cust_params;
    public Map spotx_ch;
    public String ppid;
    /**
     * Keeps 1230 unless a value is assigned; every other int field starts at 0 and every reference
     * field at null.
     */
    public int cmsid = 1230;
    public List<Integer> epgskin_block;
    public int ad_free_time;
    public int instream_qr_sec;
    public String instream_qr_url;
    public Map ad_path_patterns;

    public int adbkctrl_threshold;

    public int planned_duration_adjestment_time;

    public int scte_offset;

    public int skins;
    public int uwall;
    public Map<String, ArrayList<Integer>> live_offroll;
    public Map<String, ArrayList<Integer>> live_uwall;
    public ArrayList<Integer> live_preroll;
    public ArrayList<Integer> live_midroll;
    public ArrayList<Integer> live_liveroll;
    public ArrayList<String> special_prog;
    public ArrayList<Integer> live_gis;
    public ArrayList<Integer> uWallTimeoutInit;

    public int adNetworkCode;
    public ArrayList<String> mai_ch;
}
