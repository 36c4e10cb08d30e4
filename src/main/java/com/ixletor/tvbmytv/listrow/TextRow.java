/*
 * Shows one line of text with optional font size, text color, background color, row height and
 * left margin. getView inflates a new view on every call and applies size, background and height.
 * fill then sets color, margin and text.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.cydara.mytvsuper.R;

public class TextRow implements ListRow, ListRow.ListRowContext{
	
	ListEvent event;
	public String title;
	/**
	 * Size in dp; 0, the value left by the constructor without fontSize, keeps the layout's size.
	 */
	int fontSize;
	/**
	 * For both color and bgColor, -2 means the layout's own color is kept.
	 */
	int color= -2;
	int bgColor= -2;
	int leftMargin= 0;
	/**
	 * -3 means unset, which leaves -1 and -2 free for MATCH_PARENT and WRAP_CONTENT.
	 */
	int height=-3;
	
	public TextRow(Context ctx, String title, int fontSize, ListEvent event){
		this.fontSize= fontSize;
		this.title= title;
		this.event= event;
	}
	public TextRow(Context ctx, String title, ListEvent event){
		this.title= title;
		this.event= event;
	}
	
	public void setHeight(int height){
		this.height= height;
	}
	
	public void setColor(int color){
		this.color= color;
	}
	
	public void setBgColor(int color){
		this.bgColor= color;
	}
	
	public void setLeftMargin(int leftMargin){
		this.leftMargin= leftMargin;
	}
	
	
	@Override
	public String getViewTypeName() {
		return getClass().getSimpleName();
	}

	static class ViewHolder{
		TextView txt_title;
		
	}
	
	@Override
	public View getView(Context ctx, View val) {
		
		val= LayoutInflater.from(ctx).inflate(R.layout.list_text, null);
		
		ViewHolder holder= new ViewHolder();
		
		holder.txt_title= (TextView) val.findViewById(R.id.txt_title);
		
		if(fontSize != 0){
			holder.txt_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
		}
		
		if(bgColor != -2){
			val.setBackgroundColor(bgColor);
		}
		
		if(height != -3){
			holder.txt_title.getLayoutParams().height= height;
		}
		
		val.setTag(holder);
		
		fill(val);
		return val;
	}
	
	/**
	 * The title's layout params are cast to LinearLayout.LayoutParams, so txt_title needs a
	 * LinearLayout parent in list_text.
	 */
	public void fill(View parent) {
		ViewHolder holder= (ViewHolder) parent.getTag();
		if(color != -2){
			holder.txt_title.setTextColor(color);
		}
		
		((LinearLayout.LayoutParams)holder.txt_title.getLayoutParams()).leftMargin= leftMargin;
		
		holder.txt_title.setText(this.title);
		
	}


	@Override
	public View getView(View val) {
		return null;
	}

}
