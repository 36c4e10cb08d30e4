/*
 * Pay-per-download status reply: a purchase flag and a download end time string.
 */
package com.ixletor.tvbmytv.feature.user;

public class ResponsePurchased {
    public boolean purchased;
    public String download_end_time;
}
