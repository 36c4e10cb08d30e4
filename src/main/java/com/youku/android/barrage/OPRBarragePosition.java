/*
 * Empty type that the barrage classes create as a default field value.
 */
package com.youku.android.barrage;

public class OPRBarragePosition {
}
