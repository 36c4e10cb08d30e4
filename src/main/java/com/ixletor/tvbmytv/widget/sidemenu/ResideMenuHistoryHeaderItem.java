/*
 * Header row for the side-menu history section: it inflates its layout, shows the "more" text and,
 * on tap, sends an empty message with what 0 to the handler passed at construction.
 */
package com.ixletor.tvbmytv.widget.sidemenu;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cydara.mytvsuper.R;

public class ResideMenuHistoryHeaderItem extends ResideMenuItem {

    /**
     * The handler is read at click time, so one assigned after initViews has run is still used,
     * and null makes taps do nothing.
     */
    Handler handler;
    public ResideMenuHistoryHeaderItem(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /* Views */
    private TextView textMore;

    @Override
    public void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.residemenuhistoryitem, this);
        textMore =(TextView) findViewById(R.id.text_more);
        textMore.setVisibility(View.VISIBLE);
        textMore.setOnClickListener(view->{
            if(handler!=null)
                handler.sendEmptyMessage(0);
        });
    }

    @Override
    public void setSelected(boolean selected) {
    }


}
