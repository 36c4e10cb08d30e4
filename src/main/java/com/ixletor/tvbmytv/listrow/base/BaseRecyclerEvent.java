package com.ixletor.tvbmytv.listrow.base;

import android.os.Bundle;
import android.view.View;

/**
 * Receives button clicks from rows and is passed to each row on every bind.
 */
public interface BaseRecyclerEvent
{
    /**
     * Callback for Button clicked in BaseRecyclerView
     *
     * @param button button that in BaseRecyclerRow.bindViewHolderData
     * @param row    activated row in recyclerview
     * @param tag    button tag
     */
    public void onRowBtnClick(View button, BaseRecyclerRow row, Bundle tag);
}
