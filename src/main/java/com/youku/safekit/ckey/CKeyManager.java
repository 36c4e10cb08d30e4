/*
 * Lazily creates one shared wrapper around the unified security component. The first getInstance
 * call initialises the component, passing an auth code only when one is given. sign then sends a
 * request's app key and data to the component and wraps the returned map in a SignResult. A
 * SecException from either step is rethrown as CKeyException carrying its error code.
 */
package com.youku.safekit.ckey;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent;

import java.util.HashMap;

/**
 * CKey 对象签名管理类
 * 
 */
public class CKeyManager {

    /**
     * volatile, so double-checked locking in getInstance never publishes a reference to a
     * half-built instance.
     */
    private static volatile CKeyManager sInstance;

    private final IUnifiedSecurityComponent securityComponent;

    private CKeyManager(Context context, String authCode) throws CKeyException {
        try {
            securityComponent = SecurityGuardManager.getInstance(context)
                    .getInterface(IUnifiedSecurityComponent.class);
            HashMap<String, Object> initParam = new HashMap<String, Object>();
            // A null or empty auth code is left out of the map rather than passed as an empty
            // value.
            if (!TextUtils.isEmpty(authCode)) initParam.put("authCode", authCode);
            securityComponent.init(initParam);
        } catch (SecException e) {
            throw new CKeyException(e, e.getErrorCode());
        }
    }

    /**
     * 获取单例对象
     */
    public static CKeyManager getInstance(Context context, String authCode) throws CKeyException {
        // Only the first successful call builds the instance, and later calls ignore their context
        // and authCode. If construction throws, sInstance stays null and the next call tries
        // again.
        if (sInstance == null) {
            synchronized (CKeyManager.class) {
                if (sInstance == null) {
                    sInstance = new CKeyManager(context, authCode);
                }
            }
        }
        return sInstance;
    }

    /**
     * 对原始的 '字符串' 类型数据进行签名
     */
    public SignResult sign(SignRequest request) throws CKeyException {
        String data = request.getData();
        HashMap<String, Object> input = new HashMap<>();
        input.put("appkey", request.appKey);
        input.put("data", data);
        input.put("useWua", false);
        try {
            HashMap<String, String> output = securityComponent.getSecurityFactors(input);
            return new SignResult(request, output);
        } catch (SecException e) {
            throw new CKeyException(e, e.getErrorCode());
        }
    }

}
