/*
 * Pairs a map key with the animations copied for it.
 */
package com.youku.android.barrage;

public class OPRBarrageAnimationGroup {
    public OPRBarrageAnimation[] animations;
    String key;
}
