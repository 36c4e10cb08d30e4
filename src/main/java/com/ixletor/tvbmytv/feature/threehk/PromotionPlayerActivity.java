/*
 * A player activity that keeps all of TVBPlayerActivity's behaviour and only adds a public field
 * for a player fragment.
 */
package com.ixletor.tvbmytv.feature.threehk;

import com.ixletor.tvbmytv.activity.TVBPlayerActivity;
import com.ixletor.tvbmytv.fragment.TVBPlayerFragment;

public class PromotionPlayerActivity extends TVBPlayerActivity {
    public TVBPlayerFragment promotionPlayerFragment;
}
