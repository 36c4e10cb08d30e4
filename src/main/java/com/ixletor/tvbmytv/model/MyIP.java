/*
 * Holds one IP address string, which the empty constructor leaves null.
 */
package com.ixletor.tvbmytv.model;

public class MyIP {
    public String ip;

    public MyIP(){

    }
}
