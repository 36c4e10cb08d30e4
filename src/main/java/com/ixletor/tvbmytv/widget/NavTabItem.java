/*
 * Builds one tab of a navigation bar. Each constructor inflates the tab layout, puts the title in
 * its text view, gives the tab root a fixed width or an equal share of the row, and appends it to
 * the caller's LinearLayout at once. The caller keeps the object and calls update to switch
 * between the selected look (bold, selected colour, optional background) and the normal look. The
 * colour and background setters only show on the next update call.
 */
package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class NavTabItem {

    /**
     * Default colours are read from the application's resources when the tab is created, so App.me
     * must already exist.
     */
    int textSelectedColor = App.me.getResources().getColor(R.color.black);
    int textNormalColor = App.me.getResources().getColor(R.color.grey77);
    /**
     * Zero means no background is drawn for the selected state.
     */
    int textSelectedDrawable = 0;

    public LinearLayout root_view;
    TextView txt_title;
    public String title_normal;
    Context act;

    public NavTabItem(Context act, String title_normal, LinearLayout layout, int width) {
        this(act, title_normal, layout, width, true);
    }


    public NavTabItem(Context act, String title_normal, LinearLayout layout, int width, boolean isNeedMaxLine) {
        this.title_normal = title_normal;
        this.act = act;
        // Inflated without a parent, so the layout params set below are the only ones the root
        // gets.
        root_view = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.part_nav_tab_item, null);
        txt_title = (TextView) root_view.findViewById(R.id.txt_title);
        // Unlike the other constructors, this one also passes false through, turning single-line
        // mode off explicitly.
        txt_title.setSingleLine(isNeedMaxLine);

        txt_title.setText(title_normal);

        // The WRAP_CONTENT width is overwritten right after by the width argument, so the tab uses
        // the given width while its height fills the bar.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        llp.width = width;
        root_view.setLayoutParams(llp);
        layout.addView(root_view);
    }

    public NavTabItem(Context act, String title_normal, LinearLayout layout, int width, int txt_size) {
        this(act, title_normal, layout, width, txt_size, true);
    }

    public NavTabItem(Context act, String title_normal, LinearLayout layout, int width, int txt_size, boolean isNeedMaxLine) {
        this.title_normal = title_normal;
        this.act = act;
        root_view = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.part_nav_tab_item, null);
        txt_title = (TextView) root_view.findViewById(R.id.txt_title);
        if (isNeedMaxLine)
            txt_title.setSingleLine(isNeedMaxLine);

        // -1 keeps the layout's own height. Any other value becomes the title view's layout height
        // in pixels, not a text size.
        if (txt_size != -1)
            txt_title.getLayoutParams().height = txt_size;

        txt_title.setText(title_normal);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
        llp.width = width;
        root_view.setLayoutParams(llp);
        layout.addView(root_view);
    }

    public NavTabItem(Context act, String title_normal, LinearLayout layout, boolean isWrap, int width, int txt_size) {
        this(act, title_normal, layout, isWrap, width, txt_size, true);
    }

    public NavTabItem(Context act, String title_normal, LinearLayout layout, boolean isWrap, int width, int txt_size, boolean isNeedMaxLine) {
        this.title_normal = title_normal;
        this.act = act;
        root_view = (LinearLayout) LayoutInflater.from(act).inflate(R.layout.part_nav_tab_item, null);
        txt_title = (TextView) root_view.findViewById(R.id.txt_title);
        if (isNeedMaxLine)
            txt_title.setSingleLine(isNeedMaxLine);

        if (txt_size != -1)
            txt_title.getLayoutParams().height = txt_size;

        txt_title.setText(title_normal);
        // With isWrap false the width argument is ignored, and weight 1 makes every such tab share
        // the row's width equally.
        if (isWrap) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            llp.width = width;
            root_view.setLayoutParams(llp);
        } else {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            llp.weight = 1;
            root_view.setLayoutParams(llp);
        }
        layout.addView(root_view);
    }

    public void update(boolean isSelected) {
        // Sets the root's selected state so state-dependent drawables in the inflated layout
        // follow it.
        root_view.setSelected(isSelected);
        if (isSelected) {
            txt_title.setTypeface(null, Typeface.BOLD);
            txt_title.setTextColor(textSelectedColor);
            if (textSelectedDrawable != 0)
                txt_title.setBackgroundResource(textSelectedDrawable);
        } else {
            txt_title.setTypeface(null, Typeface.NORMAL);
            txt_title.setTextColor(textNormalColor);
            // Clearing the background in the normal state undoes any selected background set
            // earlier.
            txt_title.setBackgroundDrawable(null);
        }
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
    }

    public void setTextNormalColor(int textNormalColor) {
        this.textNormalColor = textNormalColor;
    }

    public void setTextSelectedDrawable(int textSelectedDrawable) {
        this.textSelectedDrawable = textSelectedDrawable;
    }
}
