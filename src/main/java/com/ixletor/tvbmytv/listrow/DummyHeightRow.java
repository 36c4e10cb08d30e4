/*
 * Shows a spacer row of a given height, with an optional label and background colour. getView
 * inflates list_dummy_row once per view and keeps its original background in the holder. It then
 * applies the colour and calls fill, which sizes the row or hides it.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class DummyHeightRow implements ListRow, ListRow.ListRowContext {
    public String label;
    int height;
    /**
     * -2 means no background colour. The colour is applied each time the view is bound, and the
     * inflated background is restored when there is no colour.
     */
    int bgColor = -2;
    static class ViewHolder{
        TextView text_no_result;
        View layout_no_result;
        Drawable defaultBackground;
    }

    public DummyHeightRow(Context context, String label, int height){
        this.label = label;
        this.height = height;
    }

    public DummyHeightRow(Context context, String label, int height, int bgColor){
        this.label = label;
        this.height = height;
        this.bgColor = bgColor;
    }

    @Override
    public String getViewTypeName() {
        // All instances share one view type name, so any dummy view can be reused by any row; this
        // is why the background and height are set again on every bind.
        return DummyHeightRow.this.getClass().getSimpleName();
    }

    @Override
    public View getView(Context me, View view) {
        if (view == null) {
            view = LayoutInflater.from(me).inflate(R.layout.list_dummy_row, null);
            DummyHeightRow.ViewHolder holder = new DummyHeightRow.ViewHolder();
            holder.text_no_result = (TextView)view.findViewById(R.id.text_no_result);
            holder.layout_no_result = view.findViewById(R.id.layout_no_result);
            // The inflated background is kept so that a later row with no colour can restore it on
            // a reused view.
            holder.defaultBackground = view.getBackground();


            view.setTag(holder);
        }
        if (bgColor!=-2) {
            view.setBackgroundColor(bgColor);
        } else {
            view.setBackgroundDrawable(((DummyHeightRow.ViewHolder)view.getTag()).defaultBackground);
        }

        fill(view);
        return view;
    }

    public void fill(View view) {
        DummyHeightRow.ViewHolder holder = (DummyHeightRow.ViewHolder)view.getTag();
        // A negative height is stored in the field as 0. A height of zero hides both the row and
        // its inner layout. A positive value, for example 40, shows both and sets the inner
        // layout's height to 40 pixels.
        if(height < 0){
            height = 0;
        }
        if(height==0){
            holder.layout_no_result.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }else{
            holder.layout_no_result.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            holder.layout_no_result.getLayoutParams().height = height;
        }
        holder.text_no_result.setText(label);
    }

    @Override
    public View getView(View view) {
        return null;
    }
}
