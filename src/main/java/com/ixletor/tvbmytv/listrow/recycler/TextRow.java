/*
 * Shows one line of text as a recycler row, configured through chained setters that each return
 * this. Most fields start at a sentinel (-2, -1 or 0) meaning "leave the layout's value". Font
 * size, gravity and height are applied once, when the Holder is created. Everything else is
 * reapplied on every bind, so recycled views are reset. A non-null tag makes the row clickable and
 * reports clicks to the bind event with an action of "clickTextRow".
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.cydara.mytvsuper.R;

import java.io.Serializable;

public class TextRow extends BaseRecyclerRow {
    public String title;
    int fontSize;
    int color = -2;
    int bgColor = -2;
    int leftMargin = 0;
    int rightMargin = 0;
    int bottomMargin = 0;
    int topMargin = 0;
    /**
     * These sentinels coincide with Android's layout constants. Because layoutWidth's -1 is
     * MATCH_PARENT, and height's and layoutHeight's -2 is WRAP_CONTENT, requesting those exact
     * values is treated as unset.
     */
    int gravity = -2;
    int height = -2;
    int textSize = 0;
    int textAlign = -1;
    int textLeftPadding = 0;
    int textRightPadding = 0;
    int textTopPadding = 0;
    int textBottomPadding = 0;
    int textStyle = -1;
    int layoutWidth = -1;
    int layoutHeight = -2;
    Drawable bgDrawable = null;
    Drawable textDrawable = null;
    String bgResString = null;
    boolean underLine = false;
    Serializable tag = null;

    public TextRow(String text) {
        this.title = text;
    }
    /**
     * fontSize is applied in dp when the holder is created; textSize is applied in sp at bind,
     * which runs later, so it wins when both are set.
     */
    public TextRow(String text,int fontSize) {
        this.fontSize = fontSize;
        this.title = text;
    }

    public TextRow setLayoutWidth(int width){
        this.layoutWidth = width;
        return this;
    }

    public TextRow setLayoutHeight(int height){
        this.layoutHeight = height;
        return this;
    }

    @Override
    public TextRow setColor(int color) {
        this.color = color;
        return this;
    }
    public TextRow setBgColor(int color) {
        this.bgColor = color;
        return this;
    }
    public TextRow setLeftMargin(int margin){
        this.leftMargin = margin;
        return this;
    }
    public TextRow setRightMargin(int margin){
        this.rightMargin = margin;
        return this;
    }

    public TextRow setBottomMargin(int margin){
        this.bottomMargin = margin;
        return this;
    }

    public TextRow setTopMargin(int margin){
        this.topMargin = margin;
        return this;
    }

    public TextRow setGravity(int gravity){
        this.gravity = gravity;
        return this;
    }

    public TextRow setHeight(int height){
        this.height = height;
        return this;
    }
    public TextRow setTextSize(int textSize){
        this.textSize = textSize;
        return this;
    }
    public TextRow setUnderLine(){
        this.underLine = true;
        return this;
    }
    public TextRow setTextAlign(int textAlign){
        this.textAlign = textAlign;
        return this;
    }

    public TextRow setTextLeftPadding(int textLeftPadding){
        this.textLeftPadding = textLeftPadding;
        return this;
    }
    public TextRow setTextRightPadding(int textRightPadding){
        this.textRightPadding = textRightPadding;
        return this;
    }
    public TextRow setTextTopPadding(int textTopPadding){
        this.textTopPadding = textTopPadding;
        return this;
    }
    public TextRow setTextBottomPadding(int textBottomPadding){
        this.textBottomPadding = textBottomPadding;
        return this;
    }
    /**
     * The string is handed to Glide as a load source, and the loaded image becomes the title's
     * background.
     */
    public TextRow setBgRes(String res){
        this.bgResString = res;
        return this;
    }

    /**
     * A tag also decides clickability: with one, clicks are reported; without one, the row is made
     * non-clickable.
     */
    public TextRow setTag(Serializable tag){
        this.tag = tag;
        return this;
    }

    public TextRow setTextStyle(int textStyle) {
        this.textStyle = textStyle;
        return this;
    }

    public TextRow setBgDrawable(Drawable bgDrawable) {
        this.bgDrawable = bgDrawable;
        return this;
    }

    public TextRow setTextDrawable(Drawable textDrawable) {
        this.textDrawable = textDrawable;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_text, parent, false);
        return new Holder(content);
    }
    class Holder extends RecyclerView.ViewHolder {
        TextView txt_title;
        public View rootView;
        Drawable defaultTitleBg;
        SimpleTarget<Drawable> bgTarget;
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            txt_title = itemView.findViewById(R.id.txt_title);
            // The inflated title background is captured so each bind can restore it before
            // applying this row's background choice.
            defaultTitleBg = txt_title.getBackground();
            // Applied only at creation, not on bind, like gravity and height below.
            if (fontSize != 0) {
                txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            }
            if (gravity != -2){
                txt_title.setGravity(gravity);
            }
            if (height != -2){
                txt_title.getLayoutParams().height = height;
            }
        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder h = (Holder) holder;
        if (color != -2){
            h.txt_title.setTextColor(color);
        }
        if (textSize!=0){
            h.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        if (textStyle != -1){
            h.txt_title.setTypeface(null, textStyle);
        }
        ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).leftMargin = leftMargin;
        ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).rightMargin = rightMargin;
        ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).bottomMargin = bottomMargin;
        ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).topMargin = topMargin;
        if (layoutWidth != -1)
            ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).width = layoutWidth;
        if (layoutHeight != -2)
            ((LinearLayout.LayoutParams) h.txt_title.getLayoutParams()).height = layoutHeight;
        // The params were changed in place, so setting them back makes the view apply them.
        h.txt_title.setLayoutParams(h.txt_title.getLayoutParams());
        h.txt_title.setPadding(textLeftPadding,textTopPadding,textRightPadding,textBottomPadding);
        if (underLine){
            // The underline spans the whole title, so title must be non-null here.
            SpannableString content = new SpannableString(title);
            content.setSpan(new UnderlineSpan(), 0, title.length(), 0);
            h.txt_title.setText(content);
        }else{
            h.txt_title.setText(title);
        }
        if (textAlign != -1){
            h.txt_title.setTextAlignment(textAlign);
        }

        // Any pending background load from this holder's previous binding is cancelled, so a late
        // image cannot land on the row now shown.
        Glide.with(h.rootView).clear(h.bgTarget);
        h.bgTarget = null;
        h.txt_title.setBackground(h.defaultTitleBg);
        // Background sources are tried in priority order: bgColor, then bgResString, then
        // bgDrawable, otherwise none. bgColor and bgDrawable apply to the root view, while the
        // loaded image applies to the title.
        if (bgColor != -2){
            h.rootView.setBackgroundColor(bgColor);
        }else if (bgResString != null){
            // Holding the target on the holder lets the next bind clear this load.
            h.bgTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    h.txt_title.setBackground(resource);
                }
            };
            Glide.with(h.rootView).load(bgResString).into(h.bgTarget);
        }else if (bgDrawable != null){
            h.rootView.setBackground(bgDrawable);
        }
        else{
            h.rootView.setBackground(null);
        }

        // Applied after the background branch, so it replaces the default title background; a
        // bgResString image that arrives later still replaces it.
        if (textDrawable != null){
            h.txt_title.setBackground(textDrawable);
        }

        // contentPaddingHorizon is inherited and applied only when nonzero, so a recycled root
        // keeps any earlier padding otherwise.
        if (contentPaddingHorizon!=0){
            h.rootView.setPadding(contentPaddingHorizon,0,contentPaddingHorizon,0);
        }
        if (tag != null){
            // The listener reads the bind-time event and the row's tag when clicked, sending them
            // in a new Bundle.
            h.rootView.setOnClickListener(v -> {
                Bundle b = new Bundle();
                b.putString("action", "clickTextRow");
                b.putSerializable("tag",tag);
                event.onRowBtnClick(v,TextRow.this,b);
            });
        }else{
            h.rootView.setOnClickListener(null);
            // Passing null to setOnClickListener does not reset clickability, which an earlier
            // non-null listener set, so it is cleared explicitly.
            h.rootView.setClickable(false);
        }
    }
}
