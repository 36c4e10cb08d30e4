// Stand-in for the NPAW Youbora IMA adapter (not served by Maven Central).
package com.npaw.ima;

import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.npaw.youbora.lib6.adapter.AdAdapter;

public class ImaAdapter extends AdAdapter<AdsLoader> {
    public ImaAdapter(AdsLoader adsLoader) {
        super(adsLoader);
    }
}
