/*
 * Shows one viewing-history entry as a poster tile in a grid RecyclerView. onCreateViewHolder
 * inflates the row, and bindViewHolderData sizes it to one column of the screen, loads the
 * portrait poster, sets a title by language and wires both gestures. A tap goes straight to the
 * Callback given at construction, while a long press packs a Bundle and hands it to the
 * BaseRecyclerEvent passed into that bind. The span count from the constructor, or from a later
 * setTotalSpanSize, sets the tile width on each bind.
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

import model.history.get_list.HistoryListItem;

public class MyHistoryCell extends BaseRecyclerRow {

    private final Context context;
    private final HistoryListItem target;
    /**
     * Column count; it is not final because setTotalSpanSize replaces it, and it must be positive
     * because it divides the screen width.
     */
    private int spanCount;
    private final DisplayProgrammeLabel displayProgrammeLabel;
    /**
     * Receives plain taps and is called without a null check, so a clickable cell needs a non-null
     * one.
     */
    private Callback callback;

    public interface Callback {
        void onHistoryClicked(MyHistoryCell historyCell);
    }

    public MyHistoryCell(Context context, HistoryListItem target, int totalSpanCount, DisplayProgrammeLabel displayProgrammeLabel, Callback callback) {
        this.context = context;
        this.target = target;
        this.spanCount = totalSpanCount;
        this.displayProgrammeLabel = displayProgrammeLabel;
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_history_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder viewHolder, final int position, final BaseRecyclerEvent event) {
        ViewHolder holder = (ViewHolder) viewHolder;
        int margin = (int) context.getResources().getDimension(R.dimen.default_margin);
        // Splits the screen into spanCount columns with a margin on each side and between them,
        // e.g. screen 1080, margin 16, spanCount 3 gives (1080 - 64) / 3 = 338 with integer
        // division.
        int width = (App.screenWidth() - margin * (spanCount + 1)) / spanCount;
        // A width of 338 becomes a height of 338 / 0.6896552 ≈ 490, so tiles keep one shape at any
        // column count.
        holder.rootView.getLayoutParams().width = width;
        // poster aspect ratio (width / height)
        holder.rootView.getLayoutParams().height = (int) ((float)width / 0.6896552F);

        // A missing image object or a null or empty portrait URL falls back to the bundled default
        // poster.
        if(target.getImage()!=null&&!TextUtils.isEmpty(target.getImage().getPortraitMedium())){
            Glide
                    .with(holder.posterImageView.getContext())
                    .load(target.getImage().getPortraitMedium())
                    .into(holder.posterImageView);
        } else {
            holder.posterImageView.setImageResource(R.drawable.default_poster);
        }

        // Only an English current language picks nameEn; every other language uses nameTc.
        String title = UtilLang.getCurLang().equals(Locale.ENGLISH) ? target.getNameEn() : target.getNameTc();
        holder.textView.setText(title);

        holder.rootView.setOnClickListener(v -> callback.onHistoryClicked(MyHistoryCell.this));

        // Returning true consumes the long press, so no tap follows it; pos is the position
        // captured at this bind, isOnShelf reads null as false, and targetId is sent only when a
        // ref exists.
        holder.rootView.setOnLongClickListener(view -> {
            Bundle data = new Bundle();
            data.putString("action","long_click");
            data.putBoolean("isOnShelf", Boolean.TRUE.equals(target.isOnshelf()));
            data.putInt("pos",position);
            data.putString("title",title);
            if(target.getRef()!=null){
                data.putString("targetId",target.getRef().toString());
            }
            event.onRowBtnClick(view, MyHistoryCell.this, data);
            return true;
        });
        holder.layoutPosterTagCover.updateLayout(displayProgrammeLabel);
    }

    @Override
    public void setTotalSpanSize(int spanCount) {
        this.spanCount = spanCount;
    }


    private static class ViewHolder extends RecyclerView.ViewHolder{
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
