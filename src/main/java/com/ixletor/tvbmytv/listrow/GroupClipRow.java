/*
 * Shows a list of recipes as a horizontally paged strip in which rowNum images fit across the
 * screen width, each image kept at a 16:9 width-to-height ratio. getView inflates a fresh row
 * view, sizes the pager area and builds a ViewHolder whose adapter is bound to targets. fill
 * rebinds the data only when the per-rowNum type name is turned off. The inner adapter reads
 * rowNum, ratio and event from the enclosing row, so each tapped image reports back through that
 * row's ListEvent. release detaches the adapter from the last built holder.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.recipe.Recipe;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.widget.VelocityViewPager;
import com.cydara.mytvsuper.R;

import java.util.List;

public class GroupClipRow implements ListRow, ListRow.ListRowContext {


    static class ViewHolder {
        public VelocityViewPager pager;
        public EditorialGroupPagerAdapter pagerAdapter;
    }

    private List<Recipe> targets;
    /**
     * Receives every image tap as a "goClipItem" action carrying the tapped recipe.
     */
    ListEvent event;

    private ViewHolder holder;
    /**
     * Number of items visible across one screen width; it divides both the item width and the page
     * width, so it must be positive.
     */
    int rowNum;

    /**
     * While true, each rowNum gets its own view type name, and fill skips rebinding because
     * getView has just bound the data.
     */
    boolean changeTypeName = true;
    boolean forceReload = false;
    /**
     * Width divided by height, used for every image and for the pager area.
     */
    private float ratio = 16f / 9f;

    public GroupClipRow(List<Recipe> targets, int rowNum, ListEvent event) {
        this.targets = targets;
        this.rowNum = rowNum;
        this.event = event;
    }

    @Override
    public String getViewTypeName() {
        // With rowNum 3 this gives "GroupClipRow3", so rows with different column counts never
        // share one view type name.
        if (changeTypeName) {
            return getClass().getSimpleName() + rowNum;
        } else {
            return getClass().getSimpleName();
        }
    }

    @Override
    public View getView(Context context, View val) {
        float spc = App.me.getResources().getDimension(R.dimen.default_margin);
        // The passed view is ignored, so each call builds and binds a new pager.
        val = LayoutInflater.from(context).inflate(R.layout.list_editorial_group1, null);

        // The pager height is one column's width divided by ratio: a 1080 px screen with rowNum 3
        // gives 360 / 1.777… ≈ 202 px after the int cast.
        val.findViewById(R.id.layout_pager).getLayoutParams().height = (int) ((App.screenWidthReal() / rowNum) / ratio);
        // Stored in the field so release can later detach this pager's adapter.
        holder = initHolder(val);

        val.setTag(holder);
        fill(val);
        return val;
    }

    public void fill(View val) {
        // With changeTypeName true the holder was just bound by initHolder, so only the
        // shared-type case needs to swap in this row's targets.
        if (!changeTypeName) {
            ViewHolder holder = (ViewHolder) val.getTag();

            holder.pagerAdapter.setData(targets);
            holder.pagerAdapter.notifyDataSetChanged();
        }

    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void setChangeTypeName(boolean changeTypeName) {
        this.changeTypeName = changeTypeName;
    }


    public class EditorialGroupPagerAdapter extends PagerAdapter {

        List<Recipe> targets;

        public List<Recipe> getData() {
            return targets;
        }

        public void setData(List<Recipe> targets) {
            this.targets = targets;
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            return container == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes 1/rowNum of the pager width, so rowNum items show at once.
            return (1 / (float) rowNum);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.part_editorial_item_type_1_old, null);

            View layout_banner = view.findViewById(R.id.layout_banner);
            // FILL_PARENT is not kept: the height is recomputed from the width below.
            RelativeLayout.LayoutParams rel_btn = new RelativeLayout.LayoutParams(App.screenWidthReal() / rowNum, RelativeLayout.LayoutParams.FILL_PARENT);

            // only the last item of each visible group gets a right margin
            if ((position + 1) % rowNum == 0) {
                // With rowNum 3, positions 2, 5 and 8 pass this test.
                rel_btn.rightMargin = App.dpToPx(8);
            } else {
                rel_btn.rightMargin = App.dpToPx(0);
            }
            rel_btn.leftMargin = App.dpToPx(8);
            rel_btn.topMargin = App.dpToPx(8);
            // For example, a width of 360 px gives a height of 202 px.
            rel_btn.height = (int) (rel_btn.width / ratio);

            layout_banner.setLayoutParams(rel_btn);

            ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);
            // Captured as final so the click listener sends the recipe of this page.
            final Recipe rec = targets.get(position);
            Glide.with(img_banner).load(rec.getImageRes("medium"))
                    .into(img_banner);
            img_banner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bd = new Bundle();
                    bd.putString("action", "goClipItem");
                    bd.putSerializable("KEY_RECIPE", rec);
                    event.onRowBtnClick(v, GroupClipRow.this, bd);
                }
            });

            // Hides the text parts of the item layout, leaving only the image.
            view.findViewById(R.id.txt_title).setVisibility(View.GONE);
            view.findViewById(R.id.txt_desc).setVisibility(View.GONE);
            view.findViewById(R.id.layout_content).setBackground(null);
            container.addView(view);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so setData followed by that call redraws all items.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are the inflated views themselves, which matches the identity check in
            // isViewFromObject.
            container.removeView((View) object);
        }
    }

    ViewHolder initHolder(View val) {
        ViewHolder holder = new ViewHolder();

        holder.pager = (VelocityViewPager) val.findViewById(R.id.pager);

        holder.pagerAdapter = new EditorialGroupPagerAdapter();
        holder.pagerAdapter.setData(targets);
        holder.pager.setAdapter(holder.pagerAdapter);
        holder.pagerAdapter.notifyDataSetChanged();
        return holder;
    }

    public void release() {
        if (holder != null) {
            // Detaches the adapter and its pages from the pager; holder then becomes null, so a
            // second call does nothing until getView runs again.
            holder.pager.setAdapter(null);
            holder.pager.removeAllViews();
            holder.pagerAdapter = null;
            holder = null;
        }
    }

    @Override
    public View getView(View val) {
        return null;
    }

}
