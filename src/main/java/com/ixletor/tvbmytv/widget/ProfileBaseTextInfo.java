/*
 * Inflates a row showing a title and an info text, appends it to the given layout at once, and
 * forwards taps on the row to the callback.
 */
package com.ixletor.tvbmytv.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydara.mytvsuper.R;

public class ProfileBaseTextInfo {
    View rootView;

    Callback callback;

    public ProfileBaseTextInfo(final String title, final String info, final LinearLayout layout, final Callback callback) {
        View view = LayoutInflater.from(layout.getContext()).inflate(R.layout.part_profile_base_text_info, null);
        ((TextView) view.findViewById(R.id.text_title)).setText(title);
        ((TextView) view.findViewById(R.id.text_info)).setText(info);
        layout.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback leaves the row tappable but silent.
                if (callback != null)
                    callback.onClick();
            }
        });
    }

    public interface Callback {
        public void onClick();
    }
}
