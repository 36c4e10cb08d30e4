/*
 * Lays out a fixed number of programme poster cards in a single horizontal LinearLayout row. The
 * card count per row depends on device and orientation. fill trims extra children, then fillItems
 * reuses or inflates one card per slot and binds each through fillItem. fill then hides the slots
 * that have no programme. A card tap sends the programme's ID and Chinese name to the ListEvent.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.FreePreviewManager;
import com.ixletor.tvbmytv.manager.UserSubscriptionManager;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.util.UtilLang;
import com.ixletor.tvbmytv.widget.LayoutPosterTagCover;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Locale;

import model.search.programme.Programme;

public class EditorialItemType1Row implements ListRow, ListRow.ListRowContext {
    ListEvent event;
    public ArrayList<Programme> targets;
    /**
     * PAD is 8dp in pixels, taken off the screen width before it is split into card widths.
     */
    int PAD = App.dpToPx(8);

    static int SEP = 0;
    int curPos;

    static {
        SEP = App.dpToPx(16);
    }

    public EditorialItemType1Row(ArrayList<Programme> targets, ListEvent event) {
        this.targets = targets;
        this.event = event;

    }

    /**
     * Phones show 3 cards; tablets show 4 in portrait and 6 in landscape.
     */
    public int getNumOfRow(){
        if(App.getIsTablet()) {
            if (App.me.isPortrait()) {
                return 4;
            }else{
                return 6;
            }
        }
        return 3;
    }
    @Override
    public String getViewTypeName() {
        return getClass().getSimpleName();
    }

    static class ViewHolder {
        public LinearLayout container;
    }

    @Override
    public View getView(Context actContext, View view) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(actContext);
            view = inflater.inflate(R.layout.list_editorial_item_type_1, null);
            // Row height follows the 440:640 poster ratio plus 16dp: a 1080 px screen with 3 cards
            // gives 360 px and (int)(360 * 640 / 440) = 523 px, plus 16dp.
            int width = App.screenWidth() / getNumOfRow();
            view.findViewById(R.id.layout_editorial).getLayoutParams().height = (int) (width * 640f / 440f) + App.dpToPx(16);
            view.setTag(initHolder(view));
        }
        fill(view);
        return view;
    }

    public void fill(View v) {
        ViewHolder h = (ViewHolder) v.getTag();
        // After rotation, a recycled row may hold more cards than now fit; children are removed at
        // index getNumOfRow() - 1 until the count matches, for example from 6 down to 4.
        while (h.container.getChildCount() > getNumOfRow()) {
            h.container.removeViewAt(getNumOfRow() - 1);
        }
        fillItems(v);
        for (int i = 0; i < h.container.getChildCount(); i++) {
            h.container.getChildAt(i).setVisibility(View.VISIBLE);
        }
        // Slots past the list end stay INVISIBLE rather than GONE, so the remaining cards keep
        // their widths and positions.
        if (h.container.getChildCount() > targets.size()) {
            for (int i = targets.size(); i < h.container.getChildCount(); i++) {
                h.container.getChildAt(i).setVisibility(View.INVISIBLE);
            }
        }
    }


    ViewHolder initHolder(View root) {
        ViewHolder h = new ViewHolder();
        h.container = (LinearLayout) root.findViewById(R.id.layout_editorial);

        return h;
    }

    /**
     * Replaces the card's layout params with new ones of width (screenWidth - PAD) / getNumOfRow()
     * and no margins, for example (1080 - 24) / 3 = 352 px when PAD is 24 px.
     */
    public void setLayoutParams(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        params.width = (App.screenWidth() - PAD) / getNumOfRow();

        view.setLayoutParams(params);
    }

    public void fillItems(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (getNumOfRow() > 0) {
            for (int i = 0; i < getNumOfRow(); i++) {
                View card = null;
                if (targets.size() > i)
                    card = fillItem(holder.container, targets.get(i), i);
                else
                    card = fillItem(holder.container, null, i);
                setLayoutParams(card);
            }
        }
    }


    /**
     * Returns the existing child at this position or inflates a new card; only a new card is added
     * to the container, together with the margin params built here.
     */
    View getAndAddContentView(LinearLayout container, int position) {
        int width = App.screenWidth() / getNumOfRow();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
        View content = null;
        boolean isNew = true;
        if (container.getChildCount() - 1 >= position) {
            content = container.getChildAt(position);
            params.leftMargin = App.dpToPx(8);
            if (position == getNumOfRow() - 1)
                params.rightMargin = App.dpToPx(8);
            params.topMargin = App.dpToPx(8);
            isNew = false;
        } else {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            content = inflater.inflate(R.layout.part_editorial_item_type_1_old, null);
            params.leftMargin = App.dpToPx(8);
            if (position == getNumOfRow() - 1)
                params.rightMargin = App.dpToPx(8);
            params.topMargin = App.dpToPx(8);
        }

        if (isNew)
            container.addView(content, params);

        return content;
    }


    View fillItem(LinearLayout container, final Programme programme, int position) {
        View card = getAndAddContentView(container, position);
        int width = App.screenWidth() / getNumOfRow();
        RelativeLayout.LayoutParams params_banner = new RelativeLayout.LayoutParams(width, -1);
        // The 8dp right margin depends on the list size, not the slot count, so only the card of
        // the last programme gets it.
        if (position == targets.size() - 1) {
            params_banner.rightMargin = App.dpToPx(8);
        } else {
            params_banner.rightMargin = App.dpToPx(0);
        }
        params_banner.leftMargin = App.dpToPx(8);
        params_banner.topMargin = App.dpToPx(8);
        // Banner height is the per-card width at 200:290, for example 360 * 290 / 200 = 522 px.
        params_banner.height = App.screenWidth() / getNumOfRow() * 290 / 200;
        card.findViewById(R.id.layout_banner).setLayoutParams(params_banner);
        // Empty slots are sized but not bound; fill hides them afterwards.
        if (programme == null) {
            return card;
        }
        ImageView imgCover = (ImageView) card.findViewById(R.id.img_banner);

        if (programme != null && !TextUtils.isEmpty(programme.getImageByResName("portrait_medium")))
            Glide.with(imgCover.getContext())
                    .load(programme.getImageByResName("portrait_medium"))
                    .into(imgCover);
        else
            imgCover.setImageResource(R.drawable.default_poster);
        TextView title = ((TextView) card.findViewById(R.id.txt_title));
        title.setText(programme.getTitle(UtilLang.getCurLang() == Locale.ENGLISH));

        TextView txt_text = ((TextView) card.findViewById(R.id.txt_desc));
        txt_text.setVisibility(View.VISIBLE);
        txt_text.setTextColor(App.me.getResources().getColor(R.color.grey));

        if (!programme.getMatchedField(
                App.me.getAppString(R.string.TXT_CHA_Info_Act),
                App.me.getAppString(R.string.TXT_Search_Showing),
                App.me.getAppString(R.string.TXT_Search_Keyword_Match_Desc)).equalsIgnoreCase("")) {
            txt_text.setText(programme.getMatchedField(
                    App.me.getAppString(R.string.TXT_CHA_Info_Act),
                    App.me.getAppString(R.string.TXT_Search_Showing),
                    App.me.getAppString(R.string.TXT_Search_Keyword_Match_Desc)));
        } else {
            // Clears text left on a reused card from an earlier bind.
            txt_text.setText("");
        }
        // Initialize PosterTagCover by using FreePreviewManager
        LayoutPosterTagCover layoutPosterTagCover = card.findViewById(R.id.layoutPosterTagCover);
        layoutPosterTagCover.updateLayout(FreePreviewManager.INSTANCE.getProgrammeLabel(UserSubscriptionManager.isGoldMember(), programme.getProgrammeID(), null));

        // The content description is read back from the title view, so it matches the language
        // chosen above.
        String itemName = title.getText().toString();
        card.setContentDescription(itemName);
        // Inside the lambda, this is the enclosing row, which is passed to the handler as the
        // source. Taps are ignored when no ListEvent is set.
        card.setOnClickListener(v -> {
            if (event == null)
                return;

            Bundle bundle = new Bundle();
            bundle.putString("action", "goEditorialItem");
            bundle.putString("targetId", "" + programme.getProgrammeID());
            bundle.putString("targetNameZh", programme.getNameTc());

            event.onRowBtnClick(v, this, bundle);
        });

        return card;
    }

    @Override
    public View getView(View v) {
        return null;
    }
}
