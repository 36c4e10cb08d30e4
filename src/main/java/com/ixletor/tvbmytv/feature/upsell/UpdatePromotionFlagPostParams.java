package com.ixletor.tvbmytv.feature.upsell;

/**
 * Body of the promotion-consent update: the two consent flags that TVBUser reads back.
 */
public class UpdatePromotionFlagPostParams {
    public boolean accepts_promotional_info;
    public boolean accepts_telemarketing;

    public UpdatePromotionFlagPostParams(boolean accepts_promotional_info, boolean accepts_telemarketing) {
        this.accepts_promotional_info = accepts_promotional_info;
        this.accepts_telemarketing = accepts_telemarketing;
    }
}
