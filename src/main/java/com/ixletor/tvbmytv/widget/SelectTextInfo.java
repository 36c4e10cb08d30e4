/*
 * Adds one selectable row to a given LinearLayout, showing an optional icon, a label and a
 * selection marker, and reports taps on the row with this SelectTextInfo instance. The marker's
 * state is set at creation and changed later only through updatedSelect().
 */
package com.ixletor.tvbmytv.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.mytvsuper.R;

public class SelectTextInfo {
    public static interface Callback {
        public void onClick(SelectTextInfo text);
    }

    /**
     * Holds this instance for the click listener, inside which this refers to the listener.
     */
    SelectTextInfo me = this;
    View rootView;
    ImageView img_select;
    Callback callback;

    public SelectTextInfo(int imgRes, String text, boolean isSelected, LinearLayout layout,
            final Callback callback) {
        final View view = LayoutInflater.from(layout.getContext()).inflate(
                R.layout.part_select_text_info, null);
        ((TextView) view.findViewById(R.id.text_title)).setText(text);
        ImageView img_title = ((ImageView) view.findViewById(R.id.img_title));
        // A resource id of 0 hides the icon instead of loading an image.
        if (imgRes != 0) {
            img_title.setVisibility(View.VISIBLE);
            img_title.setImageResource(imgRes);
        } else {
            img_title.setVisibility(View.GONE);
        }

        this.img_select = ((ImageView) view.findViewById(R.id.img_select));
        // Only the view's selected flag is set; how the marker looks depends on the image's
        // resources.
        this.img_select.setSelected(isSelected);

        layout.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, taps on the row are ignored.
                if (callback != null) {
                    callback.onClick(me);
                }
            }
        });
    }

    public void updatedSelect(boolean isSelected) {
        this.img_select.setSelected(isSelected);
    }
}
