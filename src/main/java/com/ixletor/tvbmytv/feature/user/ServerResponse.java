package com.ixletor.tvbmytv.feature.user;

/**
 * Plain answer of the user API calls that return no data of their own (profileMigrate): a status
 * code and message.
 */
public class ServerResponse {
    public int code;
    public String message;
}
