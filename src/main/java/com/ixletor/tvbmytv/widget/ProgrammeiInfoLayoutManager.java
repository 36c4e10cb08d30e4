/*
 * Drives a slide-up panel inside a full-screen background view, and fills a separate info view
 * with formatted programme details. The constructor makes taps on the background or on a cancel
 * text call hide(). setMethod() rebuilds the panel's option rows and reports each tap with the
 * row's position. show() and hide() animate the panel's vertical offset between 0 and its own
 * measured height. bindiInfo() hides the panel with its own end listener; that listener then hides
 * the background, slides the given info view to offset 0 and calls fillInfo(), which builds one
 * text block from a string map according to the ProgrammeInfo type.
 */
package com.ixletor.tvbmytv.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.model.ProgrammeInfo;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;
import java.util.Map;

public class ProgrammeiInfoLayoutManager {
    /**
     * Receives the tapped option row's text view and a Bundle whose "pos" int is that row's index
     * in the list given to setMethod().
     */
    public interface OnClickListener {
        void OnClick(View view, Bundle extras);
    }

    /**
     * The outer view that is shown and hidden. It is the root view itself, so a tap anywhere on it
     * that no child consumes closes the panel.
     */
    View layout_info_background;
    /**
     * The sliding panel. Every animation in this class moves only its translationY.
     */
    View layout_iinfo_layout;
    /**
     * Container that setMethod() empties and refills with option rows and separators.
     */
    LinearLayout layout_iinfo_content;
    View rootView;
    /**
     * The last list passed to setMethod(); it starts out empty.
     */
    ArrayList<String> methods = new ArrayList<String>();

    /**
     * Looks up the panel, the row container and the cancel text inside rootView, so the layout
     * must contain those ids. The click listeners are attached once, here.
     */
    public ProgrammeiInfoLayoutManager(View rootView) {
        this.rootView = rootView;

        layout_info_background = rootView;

        layout_iinfo_layout = (LinearLayout) rootView
                .findViewById(R.id.layout_iinfo_layout);
        layout_iinfo_content = (LinearLayout) layout_info_background
                .findViewById(R.id.layout_iinfo_content);

        // The cancel text and the background both call hide(), so either one closes the panel with
        // the same slide-down animation.
        layout_info_background.findViewById(R.id.text_cancel_iinfo)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hide();
                    }
                });

        layout_info_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Replaces all rows with one row per string in methods, each followed by a separator, so n
     * methods give 2n children and the last child is a separator. It then moves the panel at once
     * to its starting offset. An empty list leaves the container empty.
     */
    public void setMethod(final ArrayList<String> methods, final OnClickListener onClickListener) {
        this.methods = methods;
        // Clearing first means a repeated call does not append to the previous rows.
        layout_iinfo_content.removeAllViews();
        for (final String method : methods) {
            View view = LayoutInflater.from(layout_iinfo_content.getContext())
                    .inflate(R.layout.list_buy_method, null);
            TextView text_method = ((TextView) view.findViewById(R.id.text_method));
            text_method.setText(method);
            text_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View event) {

                    // With no listener, tapping a row does nothing.
                    if (onClickListener == null)
                        return;

                    Bundle extras = new Bundle();
                    // The index is looked up by value at tap time, so duplicate strings all report
                    // the first match. For ["A","B","A"], the third row sends pos 0.
                    int pos = methods.indexOf(method);
                    extras.putInt("pos", pos);
                    onClickListener.OnClick(event, extras);
                }
            });
            layout_iinfo_content.addView(view);

            View view_sep = LayoutInflater.from(layout_iinfo_content.getContext())
                    .inflate(R.layout.list_sep, null);
            layout_iinfo_content.addView(view_sep);
        }

        // forceLayout marks the panel for a fresh layout pass after the rows changed, and
        // invalidate requests a redraw.
        layout_iinfo_layout.forceLayout();
        layout_iinfo_layout.invalidate();

        // Duration 0 makes this a jump rather than a slide. The offset is the screen height from
        // App minus the panel's measured height, e.g. 1920 - 600 = 1320 px.
        ViewPropertyAnimator.animate(layout_iinfo_layout)
                .setDuration(0)
                .translationY(App.screenHeight() - layout_iinfo_layout.getMeasuredHeight())
                .setInterpolator(new OvershootInterpolator(.5f));
    }

    /**
     * The background is made visible before the slide starts, so the panel can be seen as it moves
     * up to offset 0 over 300 ms with a slight overshoot (tension 0.5).
     */
    public void show() {
        layout_info_background.setVisibility(View.VISIBLE);
        ViewPropertyAnimator.animate(layout_iinfo_layout).setDuration(300).translationY(0)
                .setInterpolator(new OvershootInterpolator(.5f))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        // Once the slide ends the panel stays at offset 0; clearAnimation drops
                        // any view Animation still attached to it.
                        layout_iinfo_layout.clearAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }
                });
    }

    /**
     * Slides the panel down by its own measured height over 300 ms, so a panel 600 px tall moves
     * from 0 to 600. The background is set to GONE only when the animation ends, so it stays
     * visible during the slide.
     */
    public void hide() {
        ViewPropertyAnimator.animate(layout_iinfo_layout).setDuration(300)
                .translationY(layout_iinfo_layout.getMeasuredHeight())
                .setInterpolator(new OvershootInterpolator(.5f))
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        layout_iinfo_layout.clearAnimation();
                        layout_info_background.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {
                    }

                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }
                });
    }

    /**
     * Runs the same slide as hide() but with the caller's listener in place of the default one.
     * The background is therefore hidden only if that listener does it, as the listener in
     * bindiInfo() does.
     */
    public void hide(Animator.AnimatorListener listener) {
        ViewPropertyAnimator.animate(layout_iinfo_layout).setDuration(300)
                .translationY(layout_iinfo_layout.getMeasuredHeight())
                .setInterpolator(new OvershootInterpolator(.5f)).setListener(listener);
    }

    /**
     * Closes the panel first and fills the info view only after the slide-down finishes, so the
     * text changes about 300 ms after the call rather than at once.
     */
    public void bindiInfo(final String title, final ProgrammeInfo info,
            final Map<String, String> item,
            final View layout_info) {

        hide(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator anim) {
                layout_iinfo_layout.clearAnimation();
                layout_info_background.setVisibility(View.GONE);
                // Starts sliding layout_info to offset 0 and then fills its text straight away, so
                // the new content is already in place while it moves.
                ViewPropertyAnimator.animate(layout_info).setDuration(300).translationY(0)
                        .setInterpolator(new OvershootInterpolator(.5f));
                fillInfo(title, info, item, layout_info);
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationStart(Animator arg0) {
            }
        });

    }

    /**
     * Sets the title and description of layout_info from item; for any type other than the three
     * handled here, nothing is changed. A field appears only when its key exists and its value is
     * neither "" nor "0". Each labelled section is a blank line, a Chinese label, the colon string
     * and the value, and every branch ends the description with four newlines.
     */
    void fillInfo(String title, ProgrammeInfo info, Map<String, String> item, View layout_info) {
        TextView text_info_title = ((TextView) layout_info.findViewById(R.id.text_info_title));
        TextView text_info_desc = ((TextView) layout_info.findViewById(R.id.text_info_desc));

        // The type compare ignores case, so "Address" also takes this branch.
        if (info.type.equalsIgnoreCase("address")) {
            text_info_title.setText(title);
            // A full-width colon followed by a space, placed between each label and its value.
            String txtColon = "： ";
            String txtContext = "";

            String section = "";
            // The opening line needs both the category and the Chinese venue name: category "Hall"
            // with name "X" gives "Hall ： X". If either is missing the line stays empty, yet the
            // English name below can still be appended with a leading newline.
            if (item.containsKey("venue_category") && item.containsKey("venue_name_chinese")
                    && !item.get("venue_category").toString().equalsIgnoreCase("")
                    && !item.get("venue_category").toString().equalsIgnoreCase("0")
                    && !item.get("venue_name_chinese").toString().equalsIgnoreCase("")
                    && !item.get("venue_name_chinese").toString().equalsIgnoreCase("0")) {
                section = item.get("venue_category").toString() + " " + txtColon
                        + item.get("venue_name_chinese").toString();
            }
            if (item.containsKey("venue_name_english")
                    && !item.get("venue_name_english").toString().equalsIgnoreCase("")
                    && !item.get("venue_name_english").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n"
                        + item.get("venue_name_english").toString();
            }
            txtContext = section;

            // Each block resets section, so a skipped field adds nothing and the next field starts
            // cleanly.
            section = "";
            if (item.containsKey("description")
                    && !item.get("description").toString().equalsIgnoreCase("")
                    && !item.get("description").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n簡介" + txtColon + item.get("description").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("venue_name_chinese")
                    && !item.get("venue_name_chinese").toString().equalsIgnoreCase("")
                    && !item.get("venue_name_chinese").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n地點" + txtColon + item.get("venue_name_chinese").toString();
            }
            txtContext += section;

            section = "";
            // The street lines sit inside the country check, so without a country neither street
            // line is shown, even when both are present.
            if (item.containsKey("country") && !item.get("country").toString().equalsIgnoreCase("")
                    && !item.get("country").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n地址" + txtColon + item.get("country").toString();
                if (item.containsKey("street_line_1")
                        && !item.get("street_line_1").toString().equalsIgnoreCase("")
                        && !item.get("street_line_1").toString().equalsIgnoreCase("0")
                        ) {
                    section += "\n" + item.get("street_line_1").toString();
                }
                if (item.containsKey("street_line_2")
                        && !item.get("street_line_2").toString().equalsIgnoreCase("")
                        && !item.get("street_line_2").toString().equalsIgnoreCase("0")
                        ) {
                    section += "\n" + item.get("street_line_2").toString();
                }
            }
            txtContext += section;

            section = "";
            if (item.containsKey("phone_number")
                    && !item.get("phone_number").toString().equalsIgnoreCase("")
                    && !item.get("phone_number").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n電話" + txtColon + item.get("phone_number").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("url") && !item.get("url").toString().equalsIgnoreCase("")
                    && !item.get("url").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n網址" + txtColon + item.get("url").toString();
            }
            txtContext += section;

            txtContext += "\n\n\n\n";
            text_info_desc.setText(txtContext);
        } else if (info.type.equalsIgnoreCase("song")) {
            text_info_title.setText(title);
            String txtColon = "： ";
            String txtContext = "";

            String section = "";
            // The Chinese title is assigned with "=" but the English title is appended with "+=".
            // So with no Chinese title, the header is a newline followed by the English title.
            if (item.containsKey("title_chinese")
                    && !item.get("title_chinese").toString().equalsIgnoreCase("")
                    && !item.get("title_chinese").toString().equalsIgnoreCase("0")
                    ) {
                section = "歌曲" + txtColon + item.get("title_chinese").toString();
            }
            if (item.containsKey("title_english")
                    && !item.get("title_english").toString().equalsIgnoreCase("")
                    && !item.get("title_english").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n" + item.get("title_english").toString();
            }
            txtContext = section;

            section = "";
            if (item.containsKey("title_chinese")
                    && !item.get("title_chinese").toString().equalsIgnoreCase("")
                    && !item.get("title_chinese").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n歌曲名稱" + txtColon + item.get("title_chinese").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("title_english")
                    && !item.get("title_english").toString().equalsIgnoreCase("")
                    && !item.get("title_english").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n" + item.get("title_english").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("genre") && !item.get("genre").toString().equalsIgnoreCase("")
                    && !item.get("genre").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n音樂類型" + txtColon + item.get("genre").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("singers") && !item.get("singers").toString().equalsIgnoreCase("")
                    && !item.get("singers").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n歌手" + txtColon + item.get("singers").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("producers")
                    && !item.get("producers").toString().equalsIgnoreCase("")
                    && !item.get("producers").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n監製" + txtColon + item.get("producers").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("composers")
                    && !item.get("composers").toString().equalsIgnoreCase("")
                    && !item.get("composers").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n作曲" + txtColon + item.get("composers").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("lyricists")
                    && !item.get("lyricists").toString().equalsIgnoreCase("")
                    && !item.get("lyricists").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n填詞" + txtColon + item.get("lyricists").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("arrangers")
                    && !item.get("arrangers").toString().equalsIgnoreCase("")
                    && !item.get("arrangers").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n編曲" + txtColon + item.get("arrangers").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("lyrics") && !item.get("lyrics").toString().equalsIgnoreCase("")
                    && !item.get("lyrics").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n歌詞" + txtColon + item.get("lyrics").toString();
            }
            txtContext += section;

            txtContext += "\n\n\n\n";
            text_info_desc.setText(txtContext);
        } else if (info.type.equalsIgnoreCase("recipe")) {
            text_info_title.setText(title);
            String txtColon = "： ";
            String txtContext = "";

            String section = "";
            if (item.containsKey("dish_name_chinese")
                    && !item.get("dish_name_chinese").toString().equalsIgnoreCase("")
                    && !item.get("dish_name_chinese").toString().equalsIgnoreCase("0")
                    ) {
                section = "食譜" + txtColon + item.get("dish_name_chinese").toString();
            }
            if (item.containsKey("dish_name_english")
                    && !item.get("dish_name_english").toString().equalsIgnoreCase("")
                    && !item.get("dish_name_english").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n" + item.get("dish_name_english").toString();
            }
            txtContext = section;

            section = "";
            if (item.containsKey("dish_name_chinese")
                    && !item.get("dish_name_chinese").toString().equalsIgnoreCase("")
                    && !item.get("dish_name_chinese").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n菜名" + txtColon + item.get("dish_name_chinese").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("dish_name_english")
                    && !item.get("dish_name_english").toString().equalsIgnoreCase("")
                    && !item.get("dish_name_english").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n" + item.get("dish_name_english").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("food_category")
                    && !item.get("food_category").toString().equalsIgnoreCase("")
                    && !item.get("food_category").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n菜系" + txtColon + item.get("food_category").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("ingredients")
                    && !item.get("ingredients").toString().equalsIgnoreCase("")
                    && !item.get("ingredients").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n材料" + txtColon + item.get("ingredients").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("seasonings")
                    && !item.get("seasonings").toString().equalsIgnoreCase("")
                    && !item.get("seasonings").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n調味" + txtColon + item.get("seasonings").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("cooking_method")
                    && !item.get("cooking_method").toString().equalsIgnoreCase("")
                    && !item.get("cooking_method").toString().equalsIgnoreCase("0")
                    ) {
                // Unlike every other field, the cooking method value starts on a new line below
                // its label instead of after the colon.
                section += "\n\n煮法" + txtColon + "\n" + item.get("cooking_method").toString();
            }
            txtContext += section;

            section = "";
            if (item.containsKey("designed_by")
                    && !item.get("designed_by").toString().equalsIgnoreCase("")
                    && !item.get("designed_by").toString().equalsIgnoreCase("0")
                    ) {
                section += "\n\n食譜設計" + txtColon + item.get("designed_by").toString();
            }
            txtContext += section;

            txtContext += "\n\n\n\n";
            text_info_desc.setText(txtContext);
        }
    }

}
