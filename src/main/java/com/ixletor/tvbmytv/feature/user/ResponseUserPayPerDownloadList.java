/*
 * Holds the download list returned by the pay-per-download and monthly download list calls, and
 * derives the remaining download count from its size.
 */
package com.ixletor.tvbmytv.feature.user;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;

import java.util.ArrayList;

public class ResponseUserPayPerDownloadList {
    @SerializedName("download_list")
    public ArrayList<ResponseUserPayPerDownload> download_list = new ArrayList<>();
    public final String STATES_PENDING = "pending";
    public final String STATES_USED = "used";

    /**
     * Subtracts the entry count from the manager's maximum, counting entries of every status, and
     * treats a null list as empty. With a maximum of 5 and 2 entries it returns 3.
     */
    public int getDownloadQuota() {
        if (download_list!=null){
            return UserSubscriptionManager.getMaxDownloadNumber() - download_list.size();
        }
        else{
            return UserSubscriptionManager.getMaxDownloadNumber();
        }
    }

    public class ResponseUserPayPerDownload {
        public int id;
        public String video_id;
        public String video_title_eng;
        public String video_title_chi;
        public String status;
        public String expired_at;
    }
}
