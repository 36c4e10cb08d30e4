/*
 * Builds one profile row with an optional icon, a title, an info text and an arrow image, appends
 * it to the caller's layout, and reports taps with the row object itself. The constructors differ
 * in arrow handling: a custom arrow image; no arrow lookup, with a logout title shown in red; or
 * an arrow that can be hidden. setSelect and getSelected keep a selected flag, mirrored on the
 * arrow view when a constructor looked it up.
 */
package com.ixletor.tvbmytv.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class ProfileTextInfo {
    public View rootView;
    TextView text_title;
    ImageView img_arrow;
    boolean isSelected = false;
    /**
     * Lets the click listeners pass this row to the callback.
     */
    ProfileTextInfo me = this;

    /**
     * This constructor does not store the title view, so getTitleView returns null for rows built
     * with it.
     */
    public ProfileTextInfo(final int icon, final String title, final String info, final int arrow, final LinearLayout layout, final Callback callback) {
        rootView = LayoutInflater.from(layout.getContext()).inflate(R.layout.part_edit_text_info, null);
        ((TextView) rootView.findViewById(R.id.text_title)).setText(title);
        ImageView img_title = (ImageView) rootView.findViewById(R.id.img_title);
        // An icon id of 0 removes the icon and the space it would take.
        if (icon != 0) {
            img_title.setVisibility(View.VISIBLE);
            img_title.setImageResource(icon);
        } else {
            img_title.setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.text_info)).setText(info);
        img_arrow = (ImageView) rootView.findViewById(R.id.img_arrow);
        img_arrow.setImageResource(arrow);

        layout.addView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onClick(me);
            }
        });
    }

    public ProfileTextInfo(final int icon, final String title, final String info, final LinearLayout layout, final Callback callback) {
        rootView = LayoutInflater.from(layout.getContext()).inflate(R.layout.part_edit_text_info, null);
        text_title = ((TextView) rootView.findViewById(R.id.text_title));
        text_title.setText(title);
        // Compares with the localized logout label, so only a title equal to that string turns
        // red.
        if (title.equals(App.me.getAppString(R.string.TXT_Logout)))
            text_title.setTextColor(App.me.getResources().getColor(R.color.red));

        ImageView img_title = (ImageView) rootView.findViewById(R.id.img_title);
        if (icon != 0) {
            img_title.setVisibility(View.VISIBLE);
            img_title.setImageResource(icon);
        } else {
            img_title.setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.text_info)).setText(info);
        layout.addView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onClick(me);
            }
        });
    }

    public ProfileTextInfo(final int icon, final String title, final String info, final boolean showArrow, final LinearLayout layout, final Callback callback) {
        rootView = LayoutInflater.from(layout.getContext()).inflate(R.layout.part_edit_text_info, null);
        text_title = ((TextView) rootView.findViewById(R.id.text_title));
        text_title.setText(title);

        ImageView img_title = (ImageView) rootView.findViewById(R.id.img_title);
        if (icon != 0) {
            img_title.setVisibility(View.VISIBLE);
            img_title.setImageResource(icon);
        } else {
            img_title.setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.text_info)).setText(info);
        img_arrow = (ImageView) rootView.findViewById(R.id.img_arrow);
        // INVISIBLE hides the arrow but keeps its space in the row.
        if (!showArrow)
            img_arrow.setVisibility(View.INVISIBLE);

        layout.addView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null)
                    callback.onClick(me);
            }
        });
    }

    public void setSelect(boolean isSelected) {
        this.isSelected = isSelected;
        if (img_arrow != null)
            img_arrow.setSelected(isSelected);
    }

    public TextView getTitleView() {
        return text_title;
    }

    public boolean getSelected() {
        // When the arrow view exists, its selected state is the answer. The second constructor
        // never looks it up, so there the stored flag is returned.
        return img_arrow != null ? img_arrow.isSelected() : isSelected;
    }

    public interface Callback {
        public void onClick(ProfileTextInfo textInfo);
    }
}
