/*
 * Holds a tab label with its measured text length, the area length and a tab count; the
 * two-argument constructor leaves areaLength and numTabs at 0.
 */
package com.ixletor.tvbmytv.model;

public class TabString{
    public String tab;
    public float textLength;
    public int numTabs;
    private float areaLength;
    public boolean usingDefaultWidth = true;

    public TabString(String tab, float textLength, float areaLength, int numTabs){
        this.tab = tab;
        this.textLength = textLength;
        this.numTabs = numTabs;
        this.areaLength = areaLength;
    }

    public TabString(String tab, float textLength){
        this.tab = tab;
        this.textLength = textLength;
    }

    public float getAreaLength() {
        return areaLength;
    }
}
