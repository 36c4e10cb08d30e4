package com.ixletor.tvbmytv.redsobase.list;

import android.os.Bundle;
import android.view.View;

/**
 * What the rows of a list report to their screen: a tap on a row, or on a button inside one (with
 * the button's data).
 */
public abstract class ListEvent {
    public void onListRowClick(View view, int position, ListRow row) {
    }

    public void onRowBtnClick(View view, ListRow row, Bundle data) {
    }
}
