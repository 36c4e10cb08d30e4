/*
 * Shows one favourite entry as a poster tile in a grid RecyclerView, sized from the screen width
 * and the current span count. bindViewHolderData does nothing when the cell holds no item;
 * otherwise bindFavouriteListItem sets the poster, a title by language and two listeners. Both tap
 * and long press report to the BaseRecyclerEvent given at bind time, told apart by the Bundle's
 * action value, click or long_click, and each Bundle carries a different set of keys.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.cydara.mytvsuper.R;

import helper.DisplayProgrammeLabel;

import java.util.Locale;

import model.favourite.get_list.FavouriteListItem;

public class MyPlaylistCell extends BaseRecyclerRow {

    private final Context context;
    private final FavouriteListItem target;
    /**
     * Column count for the tile width; setTotalSpanSize overrides the constructor value for later
     * binds and it must stay positive.
     */
    private int spanCount;
    private DisplayProgrammeLabel displayProgrammeLabel;

    public MyPlaylistCell(Context context, FavouriteListItem target, int totalSpanCount, DisplayProgrammeLabel displayProgrammeLabel) {
        this.context = context;
        this.target = target;
        this.totalSpanCount = totalSpanCount;
        spanCount = totalSpanCount;
        this.displayProgrammeLabel = displayProgrammeLabel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_playlist_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, int position, BaseRecyclerEvent event) {

        // With a null item nothing is set, so a recycled view keeps whatever its previous binding
        // left on it.
        if (target != null) {
            bindFavouriteListItem(viewHolder, position, event, target);
        }
    }


    private void bindFavouriteListItem(final RecyclerView.ViewHolder viewHolder, final int position, final BaseRecyclerEvent event, final FavouriteListItem item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        int margin = (int) context.getResources().getDimension(R.dimen.default_margin);
        // E.g. screen 720, margin 20, spanCount 2 gives (720 - 60) / 2 = 330, and the next lines
        // make the height 330 / 0.6896552 ≈ 478.
        int width = (App.screenWidth() - margin * (spanCount + 1)) / spanCount;
        holder.rootView.getLayoutParams().width = width;
        // poster aspect ratio (width / height)
        holder.rootView.getLayoutParams().height = (int) ((float)width / 0.6896552F);
        // A missing image object or an empty portrait URL shows the bundled default poster
        // instead.
        if (item.getImage() != null && !TextUtils.isEmpty(item.getImage().getPortraitMedium())) {
            Glide
                    .with(holder.posterImageView.getContext())
                    .load(item.getImage().getPortraitMedium())
                    .into(holder.posterImageView);
        } else {
            holder.posterImageView.setImageResource(R.drawable.default_poster);
        }

        // Only an English current language picks nameEn; any other falls back to nameTc.
        String title = UtilLang.getCurLang().equals(Locale.ENGLISH) ? item.getNameEn() : item.getNameTc();
        holder.textView.setText(title);

        // The tap payload adds adPath, which may be null, but not title or programmePath, which
        // only the long press sends.
        holder.rootView.setOnClickListener(view -> {

            Bundle data = new Bundle();
            data.putString("action", "click");
            data.putBoolean("isOnShelf", Boolean.TRUE.equals(item.isOnShelf()));
            data.putInt("pos", position);
            if (item.getRef() != null) {
                data.putString("targetId", item.getRef().toString());
            }
            data.putString("adPath", item.getAdPath());
            event.onRowBtnClick(view, MyPlaylistCell.this, data);
        });

        // Returning true consumes the long press so the tap listener does not also fire; pos is
        // the position captured when this view was bound, not re-read at press time.
        holder.rootView.setOnLongClickListener(view -> {
            Bundle data = new Bundle();
            data.putString("action", "long_click");
            data.putBoolean("isOnShelf", Boolean.TRUE.equals(item.isOnShelf()));
            if (item.getRef() != null) {
                data.putString("targetId", item.getRef().toString());
            }
            data.putInt("pos", position);
            data.putString("programmePath", item.getPath());
            data.putString("title", title);
            event.onRowBtnClick(view, MyPlaylistCell.this, data);
            return true;
        });
        holder.layoutPosterTagCover.updateLayout(displayProgrammeLabel);
    }

    @Override
    public void setTotalSpanSize(int spanCount) {
        this.spanCount = spanCount;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView textView;
        ImageView posterImageView;
        LayoutPosterTagCover layoutPosterTagCover;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            textView = rootView.findViewById(R.id.titleTextView);
            posterImageView = this.rootView.findViewById(R.id.posterImageView);
            layoutPosterTagCover = this.rootView.findViewById(R.id.layoutPosterTagCover);
        }
    }
}
