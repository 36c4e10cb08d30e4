/*
 * Wraps a single position, created along with each instance.
 */
package com.youku.android.barrage;

public class OPRBarrageAction {
    public OPRBarragePosition position = new OPRBarragePosition();
}
