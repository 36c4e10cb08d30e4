// Stand-in for Google Tag Manager v4's custom tag interface (play-services-tagmanager is not served): a tag of the container that runs app code with the tag's parameters.
package com.google.android.gms.tagmanager;

import java.util.Map;

public interface CustomTagProvider {
    void execute(Map<String, Object> map);
}
