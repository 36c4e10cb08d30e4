/*
 * Feeds an AdapterView an endless run of poster images that cycle through a list of URLs. getView
 * inflates and sizes each cell once and keeps its ImageView in a tagged ViewHolder. fill then
 * loads the URL at the wrapped position with Glide. setData swaps in a new list and asks the view
 * to redraw.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class LandingBgPosterAdapter extends BaseAdapter {
    /**
     * Each instance holds its own inflater, built in the constructor from its own context.
     */
    private LayoutInflater mInflater;
    ArrayList<String> urls = new ArrayList<String>();
    Context ctx;

    static class ViewHolder {
        ImageView img;
    }

    public LandingBgPosterAdapter(Context context, ArrayList<String> urls) {
        mInflater = LayoutInflater.from(context);
        this.ctx = context;
        this.urls = urls;
    }

    public void setData(ArrayList<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // effectively endless list; positions wrap around the url list
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Positions are not wrapped here, so ids stay distinct across repeated posters.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.list_landing_bg_poster, null);
            convertView = mInflater.inflate(R.layout.list_landing_bg_poster, null);

            // Number of columns the cell width assumes: 5 on a portrait tablet, 7 on a landscape
            // tablet, 3 on a phone.
            int movie_width = App.getIsTablet() ? (App.me.isPortrait()?5:7) : 3;

            View layout_content = convertView.findViewById(R.id.layout_content);
            // The height is the column width times 900/676; for example, a 1080 px screen with 3
            // columns gives 360 × 900 / 676 ≈ 479 px.
            layout_content.getLayoutParams().height = (int) ((App.screenWidth() / movie_width) * 900f / 676f);


            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.img.setContentDescription(null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no URLs the cell is returned without loading any image, which avoids a modulo by
        // zero.
        if (urls.size() == 0) {
            return convertView;
        } else {
            // With 4 URLs, position 9 shows the URL at index 1.
            fill(convertView, position % urls.size());
            return convertView;
        }
    }

    public void fill(View parent, int position) {

        ViewHolder holder = (ViewHolder) parent.getTag();

        // position must already be within urls; getView passes it already wrapped.
        final String rec = urls.get(position);

        Glide.with(holder.img.getContext())
                .load(rec).into(holder.img);
    }

}
