// Stand-in for Google Tag Manager v4's custom variable interface (play-services-tagmanager is not served): a variable of the container whose value app code gives from the call's parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomVariableProvider {
    String getValue(Map<String, Object> map);
}
