package com.ixletor.tvbmytv.feature.bbc.server;

/**
 * Description: Request BBC server Response
 */

public class BBCRequestResponse {

    public String bbc_id;
    /**
     * Appended to the BBC login deep link by startBBCAppWithToken.
     */
    public String token;

}
