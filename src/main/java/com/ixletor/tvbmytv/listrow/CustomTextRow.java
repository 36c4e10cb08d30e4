/*
 * Extends TextRow with a fixed text size and colour, a gravity, and an optional click action on
 * the title.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.ixletor.tvbmytv.redsobase.list.ListEvent;

public class CustomTextRow extends TextRow {
    int size;
    int color;
    String action;
    /**
     * -99 means no gravity was given, and fill then aligns the title left and centres it
     * vertically.
     */
    int gravity = -99;
    public CustomTextRow(Context me, String title, ListEvent event, int size, int color, String action) {
        super(me, title, event);
        this.size = size;
        this.color = color;
        this.action = action;
    }

    public CustomTextRow(Context me, String title, ListEvent event, int size, int color, String action, int gravity) {
        super(me, title, event);
        this.size = size;
        this.color = color;
        this.action = action;
        this.gravity = gravity;
    }


    @Override
    public void fill(View view) {
        super.fill(view);

        ViewHolder holder = (ViewHolder)view.getTag();

        // These are applied on every fill, so a reused view takes this row's style. The size is in
        // scaled pixels, the unit TextView.setTextSize uses.
        holder.txt_title.setTextColor(color);
        holder.txt_title.setTextSize(size);
        if (gravity != -99)
            holder.txt_title.setGravity(gravity);
        else
            holder.txt_title.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);

        // Only rows given an action set a listener, and a click sends the action and the row's
        // title, as keyword, to the list event.
        if (action != null) {
            holder.txt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("action", action);
                    b.putString("keyword", title);
                    event.onRowBtnClick(v, CustomTextRow.this, b);
                }
            });
        }
    }
}
