/*
 * Shows a horizontal tab strip as a single recycler row and keeps the row's selected index,
 * curtab, in step with a TabManager. The constructors store the tab labels, starting index, width
 * limit and click event. Holder creation hands those settings, plus height, scroll and text-color
 * overrides, to TabManager.init. A tab click copies the chosen index into curtab and forwards it
 * to the event. Binding and animateTo push curtab back into the manager. Setters must run before
 * onCreateViewHolder, because the Holder reads these fields only once, when it is built.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.widget.TabManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class TabRow extends BaseRecyclerRow {
    /**
     * The three color fields use -2 to mean unset, and height uses -1; the two text colors have no
     * setter and are assigned directly on the public fields.
     */
    public int color;
    public int textSelectedColor;
    public int textNormalColor;
    public int MAX_WIDTH;
    BaseRecyclerEvent event;
    public int curtab;
    public int height;
    public boolean singleLine;
    public boolean disableScroll;
    ArrayList<String> targets;
    Holder holder;
    public TabRow(ArrayList<String> targets, int curtab, int MAX_WIDTH,boolean singleLine, BaseRecyclerEvent event) {
        color = -2;
        textSelectedColor = -2;
        textNormalColor = -2;
        this.height = -1;
        this.disableScroll = false;
        this.targets = targets;
        this.curtab = curtab;
        this.event = event;
        this.MAX_WIDTH = MAX_WIDTH;
        this.singleLine = singleLine;
    }
    public TabRow(ArrayList<String> targets, int curtab, int MAX_WIDTH, BaseRecyclerEvent event) {
        color = -2;
        textSelectedColor = -2;
        textNormalColor = -2;
        this.height = -1;
        // Constructors without a singleLine argument default to a single line.
        this.singleLine = true;
        this.disableScroll = false;
        this.targets = targets;
        this.curtab = curtab;
        this.event = event;
        this.MAX_WIDTH = MAX_WIDTH;
    }
    public TabRow(ArrayList<String> targets, int curtab, BaseRecyclerEvent event) {

        color = -2;
        textSelectedColor = -2;
        textNormalColor = -2;
        this.height = -1;
        this.singleLine = true;
        this.disableScroll = false;
        this.targets = targets;
        this.curtab = curtab;
        this.event = event;
        // Without an explicit limit, the width bound passed to TabManager is the screen width
        // reported by App.
        this.MAX_WIDTH = App.screenWidth();
    }
    public void setDisableScroll(boolean b){
        disableScroll = b;
    }
    public void  setHeight(int height){
        this.height = height;
    }
    public void setBackground(int color){
        this.color = color;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_container_horizontal_scroll, parent, false);
        return new Holder(content);
    }
    class Holder extends  RecyclerView.ViewHolder {
        LinearLayout tab_content;
        private View rootView;
        View container;
        TabManager tabManager;

        /**
         * Configuration is read here and not in bindViewHolderData, so a holder keeps the settings
         * it was created with.
         */
        public Holder(View itemView) {
            super(itemView);
            rootView = itemView;
            container = rootView.findViewById(R.id.container);
            if (height != -1){
                // An explicit height resizes the container, and the same value (possibly -1) is
                // also passed on to TabManager.init.
                container.getLayoutParams().height = height;
            }
            tabManager = new TabManager();
            if (textSelectedColor != -2) {
                tabManager.setTextSelectedColor(textSelectedColor);
            }
            if (textNormalColor != -2){
                tabManager.setTextNormalColor(textNormalColor);
            }
            tabManager.disableScroll(disableScroll);
            tabManager.init(itemView.getContext(), (LinearLayout) itemView.findViewById(R.id.container), new TabManager.Callback() {
                @Override
                public void onClick(Bundle args) {
                    // The tapped index is stored on the row first, so a later bind or rebind shows
                    // the same tab instead of reverting to the start index.
                    curtab = args.getInt("curTab");
                    args.putInt("curTab",curtab);
                    // No view is passed, so the receiver tells rows apart by the row argument;
                    // this uses the constructor's event, not the one given to bindViewHolderData.
                    event.onRowBtnClick(null, TabRow.this, args);
                }
            }, targets, MAX_WIDTH,height,singleLine);
        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder h = (Holder) holder;
        // The most recently bound holder is kept so animateTo can move the tabs without a rebind.
        this.holder = h;
        if (color != -2) {
            h.container.setBackgroundColor(color);
        }
        h.tabManager.root.setVisibility(View.VISIBLE);
        // update runs only when the manager's index differs from curtab, so rebinding an unchanged
        // row does not redraw the tabs.
        if (h.tabManager.curtab != curtab){
            h.tabManager.update(curtab);
        }
    }

    public void animateTo(int curTab){
        curtab = curTab;
        // Before the first bind there is no holder, so only curtab changes; the next bind then
        // finds the indexes differ and calls update.
        if (holder != null && holder.tabManager != null) {
            // The manager's index is set explicitly because bindViewHolderData compares against it
            // to decide whether to update.
            holder.tabManager.curtab = curTab;
            holder.tabManager.update(curTab);
        }
    }
}
