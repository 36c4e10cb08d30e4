/*
 * Fills a list item with a programme from search results. The constructor stretches the banner
 * container to full width and caches its views from root. setValue stores the programme and
 * redraws the title and poster through setView.
 */
package com.ixletor.tvbmytv.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixletor.tvbmytv.model.search.SearchProgramme;
import com.cydara.mytvsuper.R;

public class ProgrammeItem extends ViewItem {
    public SearchProgramme target;
    public TextView txt_title, txt_desc;
    public ImageView img_banner;
    public View container;

    public ProgrammeItem(ViewGroup parent) {
        super(parent);
        // -1 is MATCH_PARENT, so the banner spans the item's full width.
        root.findViewById(R.id.layout_banner).getLayoutParams().width = -1;
        txt_title = (TextView) root.findViewById(R.id.txt_title);
        txt_desc = (TextView) root.findViewById(R.id.txt_desc);
        img_banner = (ImageView) root.findViewById(R.id.img_banner);
        container = root.findViewById(R.id.layout_banner);
    }

    @Override
    public Integer setLayout() {
        return R.layout.part_editorial_item_type_1_old;
    }

    public void setValue(SearchProgramme searchProgramme) {
        this.target = searchProgramme;
        setView();
    }

    /**
     * Reads target, so it needs setValue to have stored a programme first.
     */
    @Override
    public void setView() {
        String url = target.getImageByResName("portrait_medium", "portrait_medium");

        // A null or empty URL shows the bundled default poster instead of a Glide load.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(img_banner.getContext()).load(url).into(img_banner);
        } else {
            img_banner.setImageResource(R.drawable.default_poster);
        }

        txt_title.setText(target.getTitle());

    }
}
