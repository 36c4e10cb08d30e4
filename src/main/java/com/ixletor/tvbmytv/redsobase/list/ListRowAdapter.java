package com.ixletor.tvbmytv.redsobase.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Shows ListRows in a ListView. Each row type name in typeList is a view type whose views are
 * recycled (unless reuse is off); row taps go to the event.
 */
public class ListRowAdapter extends BaseAdapter {
    private final ListView listView;
    private final ArrayList<ListRow> rows;
    private final ListEvent event;
    private final ArrayList<String> typeList;
    private boolean isReuse = true;

    public ListRowAdapter(ListView listView, ArrayList<ListRow> rows, ListEvent event, ArrayList<String> typeList) {
        this.listView = listView;
        this.rows = rows;
        this.event = event;
        this.typeList = typeList;
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int index = position - listView.getHeaderViewsCount();
            if (this.event != null && index >= 0 && index < this.rows.size()) {
                this.event.onListRowClick(view, index, this.rows.get(index));
            }
        });
    }

    public void setIsReuse(boolean isReuse) {
        this.isReuse = isReuse;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, typeList.size());
    }

    /** Rows of a type that typeList doesn't name are never recycled. */
    @Override
    public int getItemViewType(int position) {
        int type = typeList.indexOf(rows.get(position).getViewTypeName());
        return type >= 0 ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRow row = rows.get(position);
        View reused = isReuse ? convertView : null;
        if (row instanceof ListRow.ListRowContext) {
            return ((ListRow.ListRowContext) row).getView(listView.getContext(), reused);
        }
        return row.getView(reused);
    }
}
