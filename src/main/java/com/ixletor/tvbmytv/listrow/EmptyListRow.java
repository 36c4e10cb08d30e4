/*
 * Shows one TextView holding the given label, for example as a placeholder row in a list with no
 * content; getView inflates the layout once and fill sets the label on every call.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class EmptyListRow implements ListRow, ListRow.ListRowContext {

	public EmptyListRow(Context context, String label) {
		this.label = label;
	}

	public String label;

	@Override
	public String getViewTypeName() {
		return getClass().getSimpleName();
	}

	static class ViewHolder{
		TextView text_empty;
	}

	@Override
	public View getView(Context actContext, View view) {
		if(view==null){
			LayoutInflater inflater = LayoutInflater.from(actContext);
			view = inflater.inflate(R.layout.list_empty, null);

			ViewHolder h = new ViewHolder();
			h.text_empty = ((TextView)view.findViewById(R.id.text_empty));
			
			view.setTag(h);
		}
		fill(view);
		return view;
	}

	public void fill(View v){
		ViewHolder h = (ViewHolder)v.getTag();
		
		// The label is set on every fill, so a recycled view shows this row's text.
		h.text_empty.setText(label);
	}

	@Override
	public View getView(View v) {
		return null;
	}

}
