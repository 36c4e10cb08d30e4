/*
 * Renders a timeline header row that shows a single year string. getView inflates or reuses the
 * row with a ViewHolder in its tag, and fill sets the text.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class ArtistTimeLineYearRow implements ListRow, ListRow.ListRowContext {

    ListEvent listEvent;
    public String target;
    
    public ArtistTimeLineYearRow(String target, ListEvent listEvent) {
        this.target = target;
        this.listEvent = listEvent;
    }

    @Override
    public String getViewTypeName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public View getView(Context context, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_timeline_year, null);
            ViewHolder holder = new ViewHolder();
            // The text view is looked up once per inflated view and kept in the holder, so each
            // later fill reuses it.
            holder.txt_year = (TextView) convertView.findViewById(R.id.txt_year);
            ((ViewGroup)convertView).setClipChildren(true);
            convertView.setTag(holder);
        }
        fill(convertView);
        return convertView;
    }

    static class ViewHolder {
        TextView txt_year;
    }

    public void fill(View convertView) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the part before the first dash is shown, so "2019-05" displays as "2019". The
        // target field itself is overwritten, so later fills see the already trimmed value.
        if (target.contains("-")) {
            target = target.split("-")[0];
        }
        holder.txt_year.setText(target);
    }

    @Override
    public View getView(View convertView) {
        return null;
    }

}
