/*
 * A RecyclerView that passes each of the three standard constructors straight to its superclass
 * and adds no behaviour of its own.
 */
package com.ixletor.tvbmytv.listrow.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView
{
    public BaseRecyclerView(Context context)
    {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

}
