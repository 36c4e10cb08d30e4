package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;

import java.util.ArrayList;

/**
 * A list row with no content of its own that follows a tab strip: it keeps the tabs and the
 * selected one, and shows as a blank line of the given height (dp).
 */
public class DummyRow implements ListRow, ListRow.ListRowContext {

    private final ArrayList<String> tabs;
    private final int heightDp;
    private final int marginDp;
    public int curtab;

    public DummyRow(Context context, ListEvent event, ArrayList<String> tabs, int heightDp, int marginDp) {
        this.tabs = tabs;
        this.heightDp = heightDp;
        this.marginDp = marginDp;
    }

    /** Selects the tab at the index (ignored when out of range). */
    public void animateTo(int curtab) {
        if (tabs != null && curtab >= 0 && curtab < tabs.size()) {
            this.curtab = curtab;
        }
    }

    @Override
    public String getViewTypeName() {
        return getClass().getSimpleName();
    }

    @Override
    public View getView(Context context, View convertView) {
        View view = convertView != null ? convertView : new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, App.dpToPx(heightDp)));
        view.setPadding(App.dpToPx(marginDp), 0, App.dpToPx(marginDp), 0);
        return view;
    }

    @Override
    public View getView(View convertView) {
        return convertView;
    }
}
