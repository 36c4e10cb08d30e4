/*
 * Builds a row of NavTabItem views inside the root's tab_content container from a list of labels
 * and tracks which one is selected. Every init overload fills in defaults and calls the
 * eight-argument init, which measures each label with a throwaway TextView and then sizes each tab
 * either from an equal share of the available width or from its own text width. That init also
 * wires the click listeners, appends a one-dp separator to the root and reapplies the current
 * selection. A click on a different tab hands the callback a Bundle holding "curTab", then calls
 * update, which marks only that index as selected.
 */
package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.ixletor.tvbmytv.model.TabString;
import com.cydara.mytvsuper.R;

import java.util.ArrayList;

public class TabManager {

	public LinearLayout root;

	public ArrayList<NavTabItem> tabs;
    public int curtab = 0; 
    public ArrayList<String> labels;
	/**
	 * Holds the width passed to the most recent init call.
	 */
	public int MAX_WIDTH;
	/**
	 * Smallest width a tab gets when tabs take their own text width: 120dp on tablets and 80dp
	 * otherwise, converted to pixels once when the object is built.
	 */
	public final int MAX_WIDTH_PER_TITLE = App.dpToPx(App.getIsTablet() ? 120 : 80);
	Context act;
	public ArrayList<TabString> tabStrings;
	private View separator;
	public interface Callback
	{
		public void onClick(Bundle bundle);
	}
	
	/**
	 * When true, init gives every tab the equal-share branch whatever its text width, so it must
	 * be set before init to have any effect.
	 */
	boolean disableScroll = false;
	
	/**
	 * With this constructor, tabs and root stay null until init is called.
	 */
	public TabManager()
	{
		
	}
	public TabManager(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels)
	{
		init(act,rootView,callback,labels);
	}
	
    public TabManager(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth)
	{
		init(act,rootView,callback,labels,maxOverideWidth);
	}
    
    public TabManager(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth,
			final int tabHeight)
	{
		init(act,rootView,callback,labels,maxOverideWidth,tabHeight, true);
	}
    
	public TabManager(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth,
			final int tabHeight,
			boolean autoClosePage)
	{
		init(act,rootView,callback,labels,maxOverideWidth,tabHeight, autoClosePage);
	}
	
	/**
	 * The default colors are read from resources when the object is built, so App.me must already
	 * be set.
	 */
	int textSelectedColor = App.me.getResources().getColor(R.color.black);
	int textSelectedDrawable = 0;
	int textNormalColor = App.me.getResources().getColor(R.color.grey77);
	
	/**
	 * Only items built by a later init, or refreshed by updateColor, pick up the new color.
	 */
	public void setTextSelectedColor(int textselectedcolor)
	{
		textSelectedColor = textselectedcolor;
	}
	
	public void setTextSelectedDrawable(int textSelectedDrawable)
	{
		this.textSelectedDrawable = textSelectedDrawable;
	}
	
	public void setTextNormalColor(int textNormalColor)
	{
		this.textNormalColor = textNormalColor;
	}
	
	public void init(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels)
	{
		// Without an explicit width, the full screen width is shared among the tabs.
		init(act,rootView,callback,labels,App.screenWidth());
	}

    
    public void init(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth)
    {
    	// A tabHeight of -1 means no explicit height is given to the items.
    	init(act, rootView, callback, labels, maxOverideWidth, -1, true);
    }
    
    public void init(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth,
			final int tabHeight)
    {
    	init(act, rootView, callback, labels, maxOverideWidth, tabHeight, true);
    }
    
    public void init(Context act,
			LinearLayout rootView,
			TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth,
			final int tabHeight,
			boolean autoClosed)
    {
    	init(act, rootView, callback, labels, maxOverideWidth, tabHeight, MAX_WIDTH_PER_TITLE, autoClosed);
    }
    
    public void init(Context act,
			LinearLayout rootView,
			final TabManager.Callback callback,
			ArrayList<String> labels,
			int maxOverideWidth,
			final int tabHeight,
			int maxWidthPerTitle,
			boolean autoClosePage)
	{
		// A null context returns at once and leaves every field as it was.
		if(act == null) return;
		MAX_WIDTH = maxOverideWidth;
		tabStrings = new ArrayList<TabString>();
		this.act = act;
		this.labels = labels;
		root = rootView;
		tabs = new ArrayList<NavTabItem>();
		TextView dummyTextView = new TextView(act);
		final Rect bounds = new Rect();
		int allTotalWidth = 0;
		
		((LinearLayout)rootView.findViewById(R.id.tab_content)).removeAllViews();
		
		// The first pass adds up each label's text width, raised to at least maxWidthPerTitle. For
		// example, widths 50, 100 and 200px with a minimum of 80 give a total of 380, so with
		// 360px available isExcessMax is true.
		for(String label : labels)
		{
			dummyTextView.setText(labels.get(labels.indexOf(label)));
			dummyTextView.getPaint().getTextBounds(dummyTextView.getText().toString(), 0, dummyTextView.getText().length(), bounds);
			int width = bounds.width();
			allTotalWidth += (width>maxWidthPerTitle?width:maxWidthPerTitle);   
        }
		boolean isExcessMax = allTotalWidth > maxOverideWidth;
		
		for(String label : labels)
        {
			dummyTextView.setText(labels.get(labels.indexOf(label)));
			dummyTextView.getPaint().getTextBounds(dummyTextView.getText().toString(), 0, dummyTextView.getText().length(), bounds);
			
			// The second pass adds 16dp of padding to each measured text width before comparing it
			// with the equal share.
			float width = (bounds.width()+App.dpToPx(16));
			
			final NavTabItem item;
			
			// Tabs share the width equally when all labels fit; otherwise each tab takes its own text width
        	if((width < (maxOverideWidth/labels.size()) && !isExcessMax) || disableScroll)
        	{
        		// The equal share uses integer division, for example 1080/4 = 270px. The item
        		// itself is created with width 0, and the share is kept only in the TabString.
        		TabString tabString = new TabString(label, width, (maxOverideWidth/labels.size()), labels.size());
        		tabStrings.add(tabString);
        		
        		if(tabHeight == -1)
        			item = new NavTabItem(
        				act,
        				label,
        				(LinearLayout)rootView.findViewById(R.id.tab_content),
        				false,
        				0,
        				tabHeight,
        				autoClosePage);
        		else
        			item = new NavTabItem(
        					act,
        					label,
        					(LinearLayout)rootView.findViewById(R.id.tab_content),
        					false,
        					0,
        					tabHeight,
        					autoClosePage);
        	}
        	else
        	{
        		// A tab whose padded text is narrower than the minimum is widened to it, so 60px
        		// with a minimum of 80 becomes 80.
        		if(width <= maxWidthPerTitle)
        		{
        			width = maxWidthPerTitle;
        		}
        		
        		TabString tabString = new TabString(label, width, width, labels.size());
        		tabStrings.add(tabString);
        		
        		if(tabHeight == -1)
            		item = new NavTabItem(
                			act,
                			label,
                			(LinearLayout)rootView.findViewById(R.id.tab_content),
                			(int)width,
                			autoClosePage);
        		else
        			item = new NavTabItem(
                			act,
                			label,
                			(LinearLayout)rootView.findViewById(R.id.tab_content),
                			(int)width,
                			tabHeight,
                			autoClosePage);
        	}
        	
        	// Each new item gets the colors held at this moment.
        	item.setTextSelectedColor(textSelectedColor);
        	item.setTextNormalColor(textNormalColor);
        	item.setTextSelectedDrawable(textSelectedDrawable);
        	
        	tabs.add(item);
        }
		
		for(int i=0; i<tabs.size(); i++)
		{
			// The loop index is copied into a final local so each listener keeps its own tab
			// position.
			final int selectTab = i;
			tabs.get(i).root_view.setOnClickListener(
				new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Clicking the tab that is already selected does nothing. The callback
						// runs before update, so curtab still holds the old index while the
						// callback executes.
						if(selectTab != curtab){
							Bundle bundle = new Bundle();
							bundle.putInt("curTab", selectTab);
							callback.onClick(bundle);
							update(selectTab);
						}
					}
				});
		}
        
        // Only tab_content is cleared above, so the separator from an earlier init call is replaced here.
        addSeparator();
        // The earlier selection is kept across re-init. If the new list is shorter, update drops
        // the index back to 0.
        update(curtab);
	}

	public ArrayList<TabString> getTabString()
	{
		return tabStrings;
	}
    
	public void update(int cur_tab)
	{
		if(tabs==null || tabs.isEmpty())return;
        curtab = cur_tab;
        
        // An index at or past the end falls back to the first tab. An empty list returns above.
        if(curtab>=tabs.size()) curtab = 0;
        
        // Every tab is cleared first and then only curtab is set, so exactly one tab ends up
        // marked as selected.
        for(int i=0; i<tabs.size(); i++)
        {
        	tabs.get(i).update(false);
        }
        tabs.get(curtab).update(true);
	}
	
	/**
	 * Redraws the root and every tab view, and does nothing before init has set root.
	 */
	public void invalidate()
	{
		if(root != null)
		{
			root.invalidate();
			for(NavTabItem navitem : tabs)
				navitem.root_view.invalidate();
		}
	}
	
	public void hide()
	{
		// Returns early when the root is already in the requested state.
		if(root.getVisibility() == View.GONE) return;
		root.setVisibility(View.GONE);
	}
	
	public void show()
	{
		if(root.getVisibility() == View.VISIBLE) return;
		root.setVisibility(View.VISIBLE);
	}
	
	public void disableScroll(boolean bool)
	{
		disableScroll = bool;
	}
	
	/**
	 * Both the root and tab_content are colored so that the two match.
	 */
	public void setBackground(int color)
	{
		if(root != null){
			root.setBackgroundColor(color);
			root.findViewById(R.id.tab_content).setBackgroundColor(color);
		}
	}
	
	/**
	 * Pushes the current color fields onto the existing items. The setters alone do not change
	 * items that were already built.
	 */
	public void updateColor()
	{
		if(tabs!=null){
			for(NavTabItem item : tabs){
				item.setTextSelectedColor(textSelectedColor);
	        	item.setTextNormalColor(textNormalColor);
	        	item.setTextSelectedDrawable(textSelectedDrawable);
			}
		}
	}
	
	private void addSeparator()
	{
		if(separator != null) root.removeView(separator);
		// The separator matches the parent's width, is 1dp high and goes last in root, after the
		// existing children.
		separator = new View(root.getContext());
		
		separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, App.dpToPx(1)));
		separator.setBackgroundColor(ColorHelper.getDefaultTabSeparatorColorCode());
		
		root.addView(separator);
	}
}
