/*
 * Shows one programme as a poster tile with an optional title strip in a grid RecyclerView.
 * onCreateViewHolder inflates the tile and sizes it from the current span count;
 * bindViewHolderData resizes it only after setSpanUpdated, then loads the image keyed "200" at
 * that size and sets the title and its background. A tap goes to a ProgrammeCellCallback when one
 * is set, otherwise a goEditorialItem Bundle with the programme, its id and an optional group goes
 * to the BaseRecyclerEvent. The setters return the cell so they can be chained after construction.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.BaseProgrammeItem;
import com.ixletor.tvbmytv.model.EditorialGroup;
import com.cydara.mytvsuper.R;

public class ProgrammeCell extends BaseRecyclerRow {
    private BaseProgrammeItem programme;
    private int spanCount;
    private int height = -1;
    boolean needProgrammeName = true;
    ProgrammeCellCallback callback;
    public EditorialGroup group;
    boolean needLayoutUpdate = false ;

    public interface ProgrammeCellCallback{
        void onClicked();
    }
    public ProgrammeCell setCallback(ProgrammeCellCallback callback){
        this.callback = callback;
        return this;
    }



    /**
     * Leaves spanCount at 0, so setTotalSpanSize must run before onCreateViewHolder or getWidth
     * divides by zero.
     */
    public ProgrammeCell(BaseProgrammeItem programme) {
        this.programme = programme;
    }

    public ProgrammeCell(BaseProgrammeItem programme, int spanCount) {
        this.programme = programme;
        this.spanCount = spanCount;
    }

    /**
     * Marks that the next bind must recompute the tile size; that bind clears the flag, so only
     * one holder is resized per call.
     */
    public ProgrammeCell setSpanUpdated(){
        this.needLayoutUpdate = true ;
        return this;
    }

    public ProgrammeCell setNeedProgrammeName(boolean needProgrammeName) {
        this.needProgrammeName = needProgrammeName;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.part_editorial_item_type_1, parent, false);
        updateLayout(v);
        return new ProgrammeCell.Holder(v);
    }

    private int getWidth(View v){
        int margin = (int) v.getContext().getResources().getDimension(R.dimen.default_margin);
        // E.g. screen 1080, margin 16, spanCount 3 gives (1080 - 64) / 3 = 338 with integer
        // division.
        return (App.screenWidth() - margin * (spanCount + 1)) / spanCount;
    }

    private void updateLayout(View viewRoot ){
        int width = getWidth(viewRoot);
        viewRoot.getLayoutParams().width = width;
        // Keeps height to width at 290:200 in integer math, so width 338 gives 290 * 338 / 200 =
        // 490.
        viewRoot.getLayoutParams().height = 290*width/200;
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position, BaseRecyclerEvent event) {
        final Holder holder = (Holder) viewHolder;
        // Computed on every bind, even when the layout is not resized, so the Glide size below
        // follows the current span count.
        int width = getWidth(holder.itemView);

        if(needLayoutUpdate){
            needLayoutUpdate = false ;
            updateLayout(holder.rootView);
        }

        // An empty string form of the image value takes the default-poster branch; any other value
        // is loaded scaled to the tile size.
        if(Common.convertAllTypeToString(programme.getImage("200")).length()>0){
            Glide
                    .with(holder.bannerView.getContext())
                    .load(programme.getImage("200"))
                    .apply(new RequestOptions().override(width, 290*width/200))
                    .into(holder.bannerView);
        } else {
            // Clearing cancels a request still pending from an earlier bind of this recycled view,
            // so it cannot overwrite the default poster when it finishes.
            Glide.with(holder.bannerView.getContext()).clear(holder.bannerView);
            holder.bannerView.setImageResource(R.drawable.default_poster);
        }

        if(needProgrammeName) {
            holder.titleView.setText(programme.getTitle());
            // Restores the background saved in Holder, because a previous bind with
            // needProgrammeName false may have removed it from this recycled view.
            holder.layout_content.setBackgroundDrawable(holder.contentBackground);
        } else {
            holder.titleView.setText("");
            holder.layout_content.setBackgroundDrawable(null);
        }

        holder.bannerView.setContentDescription(programme.getTitle());
        // A set callback replaces the event path entirely: no Bundle is built and event is never
        // called.
        holder.bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback!=null){
                    callback.onClicked();
                }else {
                    Bundle data = new Bundle();
                    data.putString("action", "goEditorialItem");
                    data.putSerializable("target", programme);
                    data.putString("targetId", programme.getId());
                    if (group != null)
                        data.putSerializable("group", group);
                    event.onRowBtnClick(view, ProgrammeCell.this, data);
                }
            }
        });
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void setTotalSpanSize(int spanCount) {
        this.spanCount = spanCount;
    }

    static class Holder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView bannerView;
        private TextView titleView, descpView;
        private View layout_content ;
        private Drawable contentBackground;

        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            bannerView = rootView.findViewById(R.id.img_banner);
            titleView = rootView.findViewById(R.id.txt_title);
            descpView = rootView.findViewById(R.id.txt_desc);

            // The description text is always hidden on this tile.
            descpView.setVisibility(View.GONE);
            layout_content = rootView.findViewById(R.id.layout_content);
            // Saved once here so a later bind can put the layout's original background back after
            // hiding it.
            contentBackground = layout_content.getBackground();
        }
    }

}
