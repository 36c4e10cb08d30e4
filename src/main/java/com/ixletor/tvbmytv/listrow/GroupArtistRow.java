/*
 * Renders a horizontally paged strip of artist cards inside a list row. getView inflates the row
 * once per new view and builds a ViewHolder whose VelocityViewPager uses the inner
 * EditorialGroupPagerAdapter. When the view is shared between rows, fill later points that adapter
 * at this row's targets. Each page shows a placeholder image and the artist's localized name, and
 * tapping the image reports the artist to the ListEvent. getViewTypeName, changeTypeName and
 * forceReload together decide whether a cell is reused or rebuilt.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.VelocityViewPager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.common.Artist;

public class GroupArtistRow implements ListRow, ListRow.ListRowContext {
    public List<Artist> targets;
    ListEvent event;

    /**
     * Appended to the view type name while changeTypeName is true, which gives each row its own
     * type.
     */
    int rowNum = 0;

    /**
     * when true, give it a different name
     * so that it will destroy and create a new cell
     */
    boolean changeTypeName = true;
    /**
     * One-shot flag: the next getView discards convertView and inflates a new row.
     */
    boolean forceReload = false;


    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void setChangeTypeName(boolean changeTypeName) {
        this.changeTypeName = changeTypeName;
    }

    public GroupArtistRow(ArrayList<Artist> targets, int rowNum, ListEvent event) {
        this.targets = targets;
        this.event = event;
        this.rowNum = rowNum;
    }

    @Override
    public String getViewTypeName() {
        if (changeTypeName) {
            return this.getClass().getSimpleName() + rowNum;
        } else {
            return this.getClass().getSimpleName();
        }
    }

    @Override
    public View getView(Context context, View convertView) {
        // Clearing the flag first means only this one call rebuilds; later calls reuse the view
        // again.
        if (forceReload) {
            forceReload = false;
            convertView = null;
        }
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.list_editorial_group1, null);

            convertView.findViewById(R.id.layout_pager).getLayoutParams().height = App.dpToPx(140) + App.dpToPx(16);
            convertView.setTag(initHolder(convertView));
        }
        fill(convertView);
        return convertView;
    }

    static int SEP = App.dpToPx(16);
    int curPos;

    ViewHolder initHolder(View convertView) {
        ViewHolder holder = new ViewHolder();

        //pager view
        holder.pager = (VelocityViewPager) convertView.findViewById(R.id.pager);
        holder.pagerAdapter = new EditorialGroupPagerAdapter();
        // setData must come before setAdapter, since getCount reads targets.size() as soon as the
        // pager queries the adapter.
        holder.pagerAdapter.setData(targets);
        holder.pager.setOnPageChangeListener(new VelocityViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                curPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        holder.pager.setAdapter(holder.pagerAdapter);
        holder.pagerAdapter.notifyDataSetChanged();

        return holder;

    }

    public void fill(View convertView) {
        // With a per-row type name, the holder was built for this row and its adapter already
        // holds these targets. Only the shared-type case needs to rebind the data to the recycled
        // adapter.
        if (!changeTypeName) {
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.pagerAdapter.setData(targets);

            holder.pagerAdapter.notifyDataSetChanged();
        }
    }

    public class EditorialGroupPagerAdapter extends PagerAdapter {

        List<Artist> targets;

        public EditorialGroupPagerAdapter() {
        }

        public List<Artist> getData() {
            return this.targets;
        }

        public void setData(List<Artist> list) {
            this.targets = list;
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.part_editorial_item_type_1_old, null);

            View layout_banner = view.findViewById(R.id.layout_banner);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(App.dpToPx(140), RelativeLayout.LayoutParams.MATCH_PARENT);
            // Every card has 8dp left and top margins; only the last card also gets an 8dp right
            // margin, matching the extra width getPageWidth gives the last page.
            if (position == targets.size() - 1) {
                lp.rightMargin = App.dpToPx(8);
            } else {
                lp.rightMargin = App.dpToPx(0);
            }
            lp.leftMargin = App.dpToPx(8);
            lp.topMargin = App.dpToPx(8);
            lp.height = App.dpToPx(140);
            layout_banner.setLayoutParams(lp);

            ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);

            final Artist artist = targets.get(position);

            // The image is always the bundled default_human placeholder; no artist picture is
            // loaded here.
            img_banner.setImageResource(R.drawable.default_human);

            // The English name is used only when the current language is Locale.ENGLISH, otherwise
            // the Tc name. The same title serves as the image's content description and as the
            // click payload.
            String title = UtilLang.getCurLang() == Locale.ENGLISH ? artist.getNameEn() : artist.getNameTc();
            TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
            TextView txt_desc = (TextView) view.findViewById(R.id.txt_desc);
            txt_desc.setVisibility(View.GONE);
            txt_title.setText(title);

            img_banner.setContentDescription(title);
            img_banner.setOnClickListener(v -> {
                Bundle b = new Bundle();
                b.putString("action", "goArtistItem");
                b.putString("targetName", title);
                b.putString("targetId", String.valueOf(artist.getRefID()));
                event.onRowBtnClick(v, GroupArtistRow.this, b);
            });
            container.addView(view);
            // The inflated view itself is the page key, which isViewFromObject matches by identity
            // and destroyItem removes.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has changed, so each
            // notifyDataSetChanged destroys and re-instantiates all pages with the current
            // targets.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Fraction of the pager width per page: the 140dp card plus its 8dp left margin, and for
         * the last page also its 8dp right margin. E.g. 444px on a 1080px screen gives 0.411, so
         * about 2.4 cards are visible at once.
         */
        @Override
        public float getPageWidth(int position) {
            int width = App.dpToPx(140) + App.dpToPx(8);
            if (position == getCount() - 1) {
                width += App.dpToPx(8);
            }
            return (float) width / App.screenWidth();
        }

    }

    static class ViewHolder {
        public VelocityViewPager pager;
        public EditorialGroupPagerAdapter pagerAdapter;
    }

    @Override
    public View getView(View convertView) {
        return null;
    }

}
