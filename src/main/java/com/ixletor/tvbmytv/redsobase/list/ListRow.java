package com.ixletor.tvbmytv.redsobase.list;

import android.content.Context;
import android.view.View;

/**
 * One row of a ListRowAdapter list. Rows of one view type name share recycled views.
 */
public interface ListRow {
    String getViewTypeName();

    View getView(View convertView);

    /** A row that needs the list's context to build its view; the adapter prefers this form. */
    interface ListRowContext {
        View getView(Context context, View convertView);
    }
}
