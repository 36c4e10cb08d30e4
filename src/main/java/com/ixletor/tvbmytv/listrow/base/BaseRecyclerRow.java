/*
 * Abstract base for one list item: subclasses build and fill their own view holder, and the fields
 * carry span, color and padding settings for them. The adapter groups rows into view types by
 * getViewTypeName.
 */
package com.ixletor.tvbmytv.listrow.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerRow
{
    /**
     * True by default; when false, the adapter gives this row its landscape view type in portrait
     * too.
     */
    public boolean forceRefreshOnOrientation;
    public int spanSize;
    public int totalSpanCount;
    private int color;
    protected int contentPaddingHorizon;

    public BaseRecyclerRow()
    {
        forceRefreshOnOrientation = true;
        contentPaddingHorizon = 0;
    }

    abstract public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    abstract public void bindViewHolderData(RecyclerView.ViewHolder vh, int pos, BaseRecyclerEvent event);

    public void detachedFromRecyclerView()
    {
    }

    /**
     * Defaults to the simple class name, so every instance of a subclass shares one view type.
     */
    public String getViewTypeName()
    {
        return getClass().getSimpleName();
    }

    public int getSpanSize()
    {
        return spanSize;
    }

    public void setSpanSize(int size)
    {
        spanSize = size;
    }

    public void setTotalSpanSize(int size)
    {
        totalSpanCount = size;
    }

    public int getColor()
    {
        return color;
    }

    public BaseRecyclerRow setColor(int color)
    {
        this.color = color;
        return this;
    }

    public String getTitle()
    {
        return "";
    }

    public void setForceRefreshOnOrientation(boolean forceRefreshOnOrientation)
    {
        this.forceRefreshOnOrientation = forceRefreshOnOrientation;
    }

    public void setContentPaddingHorizon(int padding)
    {
        contentPaddingHorizon = padding;
    }
}
