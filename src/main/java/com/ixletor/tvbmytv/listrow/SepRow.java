/*
 * Draws a separator line whose background is either a parsed color string or the layout's own
 * background. getView inflates once per view and records that default background. fill chooses
 * between the two each time it runs.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class SepRow implements ListRow, ListRow.ListRowContext{
	
	ListEvent event;
	
	/**
	 * Parsed with Color.parseColor, which throws IllegalArgumentException for an unrecognized
	 * string; null keeps the default background.
	 */
	String color;
	
	public SepRow(Context ctx, ListEvent event){
		this.event= event;
	}
	
	public SepRow(Context ctx, String color, ListEvent event){
		this.color= color;
		this.event= event;
	}
	
	
	@Override
	public String getViewTypeName() {
		return getClass().getSimpleName();
	}

	@Override
	public View getView(Context ctx, View val) {
			
		if (val == null) {
			val= LayoutInflater.from(ctx).inflate(R.layout.list_sep, null);
			
			ViewHolder holder = new ViewHolder();
			// Saved on first inflate so a recycled view can return to it after showing a colored
			// separator.
			holder.defaultBackground = val.findViewById(R.id.layout_sep).getBackground();
			val.setTag(holder);
		}
		
		fill(val);
		
		return val;
	}
	
	public void fill(View parent) {
		ViewHolder holder= (ViewHolder) parent.getTag();
		if(color != null){
			parent.findViewById(R.id.layout_sep).setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		} else {
			parent.findViewById(R.id.layout_sep).setBackgroundDrawable(holder.defaultBackground);
		}
		
	}
	
	static class ViewHolder {
		Drawable defaultBackground;
		
	}

	@Override
	public View getView(View val) {
		return null;
	}

}
