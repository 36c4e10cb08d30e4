/*
 * Pairs the request with three header values read from the security output map. A key missing from
 * that map leaves its field null.
 */
package com.youku.safekit.ckey;

import java.util.Map;

/**
 * 签名结果
 * 
 */
public class SignResult {
    /** signRequest对象实例 */
    public final SignRequest request;
    /** x-sign */
    public final String sign;
    /** x-mini-wua */
    public final String wua;
    /** x-sgext */
    public final String sgExt;

    public SignResult(SignRequest request, Map<String, String> output) {
        this.request = request;
        this.sign = output.get("x-sign");
        this.wua = output.get("x-mini-wua");
        this.sgExt = output.get("x-sgext");
    }
}
