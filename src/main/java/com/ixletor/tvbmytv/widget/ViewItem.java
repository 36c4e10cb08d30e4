package com.ixletor.tvbmytv.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A card view built in code: the subclass names its layout in setLayout, which is inflated into
 * the parent and added to it; setView fills it.
 */
public abstract class ViewItem {
    protected View root;

    public ViewItem(ViewGroup parent) {
        root = LayoutInflater.from(parent.getContext()).inflate(setLayout(), parent, false);
        parent.addView(root);
    }

    public View getRoot() {
        return root;
    }

    public abstract Integer setLayout();

    public abstract void setView();
}
