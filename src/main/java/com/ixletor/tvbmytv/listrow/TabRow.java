/*
 * Shows a horizontal tab strip driven by a TabManager and reports tab taps through the row's
 * ListEvent. Each inflated view gets a holder with its own TabManager. On reuse, getView
 * re-initializes that manager only when the tab count or width has changed, and fill then applies
 * the background color and the selected tab. Every tap callback stores the chosen tab in curtab
 * and forwards the bundle with a null view. animateTo moves the selection on the view filled last.
 */
package com.ixletor.tvbmytv.listrow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.redsobase.list.ListEvent;
import com.ixletor.tvbmytv.redsobase.list.ListRow;
import com.ixletor.tvbmytv.redsobase.util.Common;
import com.ixletor.tvbmytv.widget.TabManager;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class TabRow implements ListRow, ListRow.ListRowContext{
	
	ListEvent event;
	ArrayList<String> targets;
	/**
	 * Index of the selected tab; taps and animateTo keep it current so later fills restore it.
	 */
	public int curtab;
	/**
	 * Width in pixels handed to TabManager; it defaults to the screen width.
	 */
	public int MAX_WIDTH;
	
	public TabRow(Context ctx, ArrayList<String> targets, ListEvent event, int curtab){
		new ArrayList<String>();
		this.targets= targets;
		this.event= event;
		this.curtab= curtab;
		MAX_WIDTH= App.screenWidth();
	}
	
	public TabRow(Context ctx, ArrayList<String> targets, ListEvent event, int curtab, int MAX_WIDTH){
		new ArrayList<String>();
		this.targets= targets;
		this.event= event;
		this.curtab= curtab;
		this.MAX_WIDTH= MAX_WIDTH;
	}
	
	/**
	 * -2 means no color was set and the layout's default background is used; any other value is
	 * applied as a color int.
	 */
	public int color= -2;
	/**
	 * -1 keeps the layout's own height; any other value sizes tab_content and is passed to
	 * TabManager.
	 */
	public int height= -1;
	public boolean singleLine= true;
	
	public TabRow(Context ctx, ArrayList<String> targets, ListEvent event, int curtab, int MAX_WIDTH, boolean singleLine){
		new ArrayList<String>();
		this.targets= targets;
		this.event= event;
		this.curtab= curtab;
		this.MAX_WIDTH= MAX_WIDTH;
		this.singleLine= singleLine;
	}
	
	/**
	 * Takes effect only when getView inflates a view or builds or re-initializes its TabManager.
	 */
	public void setHeight(int height){
		this.height= height;
	}
	
	public void setBackground(int color){
		this.color= color;
	}
	
	@Override
	public String getViewTypeName() {
		return getClass().getSimpleName();
	}

	class ViewHolder{
		
		public TabManager tabManager;
		LinearLayout tab_content;
		View container;
		Drawable defaultBackground;
	}
	
	/**
	 * Holder of the view passed to fill last; animateTo acts only on it.
	 */
	ViewHolder holder;
	
	@Override
	public View getView(Context ctx, View val) {
		
		if (val == null) {
			val= LayoutInflater.from(ctx).inflate(R.layout.list_container_horizontal_scroll, null);
			
			ViewHolder holder= initHolder(ctx, val);
			
			holder.tab_content= (LinearLayout) val.findViewById(R.id.tab_content);
			
			// Applied only at inflation, so a recycled view keeps the height it was given then.
			if(height != -1)
				holder.tab_content.getLayoutParams().height= height;
			val.setTag(holder);
		}
		
		ViewHolder holder= (ViewHolder) val.getTag();
		
		// rebuild the tabs when the tab count or available width changed
		if(holder.tab_content.getChildCount() != targets.size() || holder.tabManager.MAX_WIDTH != MAX_WIDTH){
			// A recycled view showing 4 tabs that is given a row of 5 targets is re-initialized
			// here; equal count and width keep its tabs.
			if(height == -1){
				holder.tabManager.init(ctx, (LinearLayout) val.findViewById(R.id.container), new TabManager.Callback() {
					
					@Override
					public void onClick(Bundle data) {
						TabRow.this.curtab= data.getInt("curTab");
						// Writes the stored index back under "curTab" so the listener receives the
						// same value the row now holds.
						data.putInt("curTab", TabRow.this.curtab);
						 
						// No view is passed, so listeners identify the source through the row
						// argument and the bundle.
						event.onRowBtnClick(null, TabRow.this, data);
					}
				}, targets, MAX_WIDTH, -1, singleLine);
			}else{
				holder.tabManager.init(ctx, (LinearLayout) val.findViewById(R.id.container), new TabManager.Callback() {
					
					@Override
					public void onClick(Bundle data) {
						TabRow.this.curtab= data.getInt("curTab");
						data.putInt("curTab", TabRow.this.curtab);
						 
						event.onRowBtnClick(null, TabRow.this, data);
					}
				}, targets, MAX_WIDTH, height, singleLine);
			}
		}
		fill(val);
		
		return val;
	}
	public void update(){
		
	}
	
	ViewHolder initHolder(Context ctx, View val){
		ViewHolder holder= new ViewHolder();
		
		holder.container= val.findViewById(R.id.container);
		// Kept so fill can restore it whenever color is -2.
		holder.defaultBackground= holder.container.getBackground();
		Common.e("[TabRow] initHolder height"+height);
		if(height == -1){
			holder.tabManager= new TabManager(ctx, (LinearLayout) val.findViewById(R.id.container), new TabManager.Callback() {
				
				@Override
				public void onClick(Bundle data) {
					TabRow.this.curtab= data.getInt("curTab");
					data.putInt("curTab", TabRow.this.curtab);
					 
					event.onRowBtnClick(null, TabRow.this, data);
				}
			}, targets, MAX_WIDTH, -1, singleLine);
		}else{
			holder.tabManager= new TabManager(ctx, (LinearLayout) val.findViewById(R.id.container), new TabManager.Callback() {
				
				@Override
				public void onClick(Bundle data) {
					TabRow.this.curtab= data.getInt("curTab");
					data.putInt("curTab", TabRow.this.curtab);
					 
					event.onRowBtnClick(null, TabRow.this, data);
				}
			}, targets, MAX_WIDTH, height, singleLine);
		}
		
		return holder;
	}
	
	public void fill(View val) {
		holder= (ViewHolder) val.getTag();
		
		if(color != -2){
			holder.container.setBackgroundDrawable(new ColorDrawable(color));
		}else{
			holder.container.setBackgroundDrawable(holder.defaultBackground);
		}
		
		holder.tabManager.root.setVisibility(View.VISIBLE);
		
		// Skips update when the manager already shows the selected tab.
		if(holder.tabManager.curtab != curtab)
			holder.tabManager.update(curtab);
		
	}

	public void animateTo(int curtab) {
		this.curtab= curtab;
		// Before any view has been filled, this only stores curtab.
		if(holder != null && holder.tabManager != null){
			// Setting the manager's index before update means a later fill sees the two as equal
			// and does not update again.
			holder.tabManager.curtab= this.curtab;
			holder.tabManager.update(curtab);
		}
	}
	
	@Override
	public View getView(View val) {
		return null;
	}

}
