/*
 * Shows a section header with a title and a "show all" link for a list. fill sets the colours,
 * first from the row's colour string or the defaults, then from the group's frontcolor when the
 * target is an EditorialGroup. The link tap sends a Bundle to the ListEvent: with an
 * EditorialGroup target it carries action "goEditorialGroup" and the group's id and name;
 * otherwise the action is the row's type string. All header rows share one view type name.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class EditorialGroupHeaderRow implements ListRow, ListRow.ListRowContext {
    ListEvent event;
    String type, color;
    public Object target;
    public String title;
    boolean needLoadMore = true;
    /**
     * This constructor leaves target null and needLoadMore true, so fill shows the link and takes
     * the branch that is not for an EditorialGroup.
     */
    public EditorialGroupHeaderRow(Context context, String type, Object target, String title, String color,
                                   ListEvent event) {
        this.color = color;
        this.type = type;
        this.title = title;
        this.event = event;
    }
    /**
     * This constructor leaves color null, so the default grey and black text colours apply unless
     * an EditorialGroup target supplies frontcolor.
     */
    public EditorialGroupHeaderRow(Context context, String type, Object target, String title, boolean needLoadMore,
                                    ListEvent event) {
        this.target = target;
        this.type = type;
        this.title = title;
        this.event = event;
        this.needLoadMore = needLoadMore;
    }
    @Override
    public String getViewTypeName() {
        return getClass().getSimpleName();
    }
    @Override
    public View getView(Context actContext, View view) {
        // The ViewHolder is created only on inflation; a recycled header view already carries one
        // as its tag.
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(actContext);
            view = inflater.inflate(R.layout.list_editorial_group_header, null);
             ViewHolder holder = new ViewHolder();
             holder.txt_title = (TextView)view.findViewById(R.id.txt_title);
             holder.txt_more = (TextView)view.findViewById(R.id.txt_more);
             view.setTag(holder);
        }
        fill(view);
        return view;
    }
    public void fill(View view){
        ViewHolder h = (ViewHolder) view.getTag();
        // color must be a string Color.parseColor accepts, such as "#RRGGBB", or parsing throws.
        if(color!=null){
            h.txt_title.setTextColor(Color.parseColor(color));
            h.txt_more.setTextColor(Color.parseColor(color));
            h.txt_more.setBackgroundDrawable(null);
        }else {
            h.txt_more.setTextColor(App.me.getResources().getColor(R.color.main_grey));
            h.txt_title.setTextColor(Color.parseColor("#000000"));
        }
        // GONE removes the link from the layout entirely, not only from sight.
        if(needLoadMore){
            h.txt_more.setVisibility(View.VISIBLE);
        }else{
            h.txt_more.setVisibility(View.GONE);
        }
         h.txt_title.setText(title);
         h.txt_more.setText(App.me.getAppString(R.string.TXT_Show_All));
         if(target instanceof EditorialGroup){
            EditorialGroup _target = (EditorialGroup)target;
             Common.setHomeViewsBg(_target, view);
            // A non-empty frontcolor overrides both text colours set above.
            if(_target!=null && _target.frontcolor != null && !_target.frontcolor.equalsIgnoreCase("")){
                h.txt_more.setTextColor(Color.parseColor(_target.frontcolor));
                h.txt_title.setTextColor(Color.parseColor(_target.frontcolor));
            }
            h.txt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(event == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("action", "goEditorialGroup");
                    bundle.putString("type", type);
                    bundle.putSerializable("target", (EditorialGroup)target);
                    bundle.putSerializable("targetId", _target.editorial_group_id);
                    bundle.putSerializable("targetName", _target.editorial_group_name);
                    event.onRowBtnClick(arg0, EditorialGroupHeaderRow.this, bundle);
                }
            });
        }else{

            // Without a group, the row's type string itself becomes the action sent to the
            // handler.
            h.txt_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if(event == null)
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("action", type);
                    event.onRowBtnClick(arg0, EditorialGroupHeaderRow.this, bundle);
                }
            });
        }
    }
    static class ViewHolder{
        TextView txt_more;
        TextView txt_title;
    }
    @Override
    public View getView(View v) {
        return null;
    }
}
