/*
 * Holds one barrage's texts, bitmaps and keyed animation lists, and walks its texts to convert
 * their colors and to start or stop their animations. buildAnimationGroups turns the animations
 * map into an array of groups, one per key, with each animation copied into a new object.
 */
package com.youku.android.barrage;

import java.util.Map;

public class OPRBarrage {
    public boolean enabled = true;
    public int speed = 1;
    public int index = 0;

    public OPRBarragePosition position = new OPRBarragePosition();
    public OPRBarrageAnimationGroup[] animationGroups;

    public OPRBarrageText texts[];
    public OPRBarrageBitmap bitmaps[];

    public String name;

    public int textCount;
    public int bitmapCount;

    public Map<String, OPRBarrageAnimation[]> animations;

    /**
     * 将所有text中的颜色预处理
     */
    public void prepareTexts() {
        // Each call converts colors in place, so a second call converts already converted values
        // again; a null array does nothing and null slots are skipped.
        if(texts == null) return;
        for(int i=0; i<texts.length; ++i) {
            if(texts[i] != null) {
                texts[i].applyColor();
            }
        }
    }

    public void startTexts() {
        if(texts == null) return;
        for(int i=0; i<texts.length; ++i) {
            if(texts[i] != null) {
                texts[i].startAnimation();
            }
        }
    }

    public void stopTexts() {
        if(texts == null) return;
        for(int i=0; i<texts.length; ++i) {
            if(texts[i] != null) {
                texts[i].stopAnimation();
            }
        }
    }

    public void buildAnimationGroups() {
        if(animations == null) return;
        // Sized from the map, so the array holds one group per key in the map's iteration order;
        // when animations is null the previous array is kept.
        animationGroups = new OPRBarrageAnimationGroup[animations.size()];
        int index = 0;
        for(Map.Entry<String, OPRBarrageAnimation[]> entry: animations.entrySet()) {
            String key = entry.getKey();
            OPRBarrageAnimation[] values = entry.getValue();
            OPRBarrageAnimationGroup group = new OPRBarrageAnimationGroup();
            group.key = key;
            group.animations = new OPRBarrageAnimation[values.length];
            for(int i=0; i<values.length; ++i) {
                // Every field goes into a new object instead of sharing the source entry; point is
                // filled through its x and y rather than by reference.
                OPRBarrageAnimation oa = new OPRBarrageAnimation();
                oa.duration = values[i].duration;
                oa.startTime = values[i].startTime;
                oa.fromValue = values[i].fromValue;
                oa.curve = values[i].curve;
                oa.point.x = values[i].point.x;
                oa.point.y = values[i].point.y;
                oa.toValue = values[i].toValue;
                oa.type = values[i].type;
                group.animations[i] = oa;
            }
            animationGroups[index++] = group;
        }
    }
}
