/*
 * Adapts either a HomePlus or a Recipe into a single grid cell of a recycler list, showing its
 * image at a 16:9 ratio. onCreateViewHolder sizes the cell from the screen width and spanCount.
 * bindViewHolderData loads the image and wires click and long-click events that pass the item back
 * to the BaseRecyclerEvent.
 */
package com.ixletor.tvbmytv.listrow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.model.HomePlus;
import com.ixletor.tvbmytv.model.recipe.Recipe;
import com.cydara.mytvsuper.R;

import java.io.Serializable;

public class ClipsRow extends BaseRecyclerRow {
    private HomePlus homePlus;
    private Recipe recipe;
    int spanCount;
    private float ratio = 16f / 9f;

    /**
     * Each constructor sets only one of homePlus and recipe; the other stays null, and
     * bindViewHolderData picks the data source from whichever one is set.
     */
    public ClipsRow(HomePlus homePlus, int spanCount) {
        this.homePlus = homePlus;
        this.spanCount = spanCount;
    }

    public ClipsRow(Recipe recipe, int spanCount) {
        this.recipe = recipe;
        this.spanCount = spanCount;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_vod_type, parent, false);

        int margin = (int) App.me.getResources().getDimension(R.dimen.default_margin);
        // The width splits the screen into spanCount cells with spanCount + 1 margins. For
        // example, a 1080px screen, a 30px margin and 2 columns give (1080 - 90) / 2 = 495px wide
        // and 495 / 1.777 = 278px high.
        int width = (App.screenWidth() - margin * (spanCount + 1)) / spanCount;

        view.getLayoutParams().width = width;
        view.getLayoutParams().height = (int) (width / ratio);

        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        ViewHolder cell = (ViewHolder) holder;
        // Recipe is checked first, so it wins if both fields were ever set; with neither set,
        // nothing is bound.
        if (null != recipe) {
            bindWithData(cell, event, recipe.getImageRes("medium"), recipe.getTitle(), "KEY_RECIPE", recipe);
        } else if (null != homePlus) {
            bindWithData(cell, event, homePlus.getImageRes("medium"), homePlus.name_tc, "KEY_HOME_PLUS", homePlus);
        }


    }

    private void bindWithData(ViewHolder holder, BaseRecyclerEvent event, String imgUrl, String title, String key, Serializable serializable) {
        if (Common.isObjectValid(imgUrl)) {
            Glide.with(App.me).load(imgUrl).into(holder.typeView);
        } else {
            Glide.with(App.me).load((String) null).into(holder.typeView);
        }
        holder.rootView.setContentDescription(title);

        holder.rootView.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("action", "click");
            b.putSerializable(key, serializable);
            event.onRowBtnClick(v, this, b);
        });

        holder.rootView.setOnLongClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("action", "long_click");
            b.putSerializable(key, serializable);
            event.onRowBtnClick(v, this, b);
            // Returning true consumes the long press, so it is not also delivered as a click.
            return true;
        });
    }

    @Override
    public void setTotalSpanSize(int spanSize) {
        // Only cells created after this call use the new span; existing cells keep their width.
        spanCount = spanSize;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeView;
        View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            typeView = (ImageView) rootView.findViewById(R.id.type);
        }

    }

}
