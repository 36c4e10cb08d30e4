/*
 * Horizontal offsets for a row of items. The first item gets headTailSpace on its left, the last
 * gets middleSpace on its left and headTailSpace on its right, and the others get middleSpace on
 * their left. Every item gets topBottomSpace above and below.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemDecoration extends RecyclerView.ItemDecoration {

	private final int headTailSpace;
	private final int middleSpace;
	public int topBottomSpace = 40;

	public ItemDecoration(int headTailSpace, int middleSpace) {
		this.headTailSpace = headTailSpace;
		this.middleSpace = middleSpace;
	}

	public ItemDecoration setTopBottomSpace(int topBottomSpace){
		this.topBottomSpace = topBottomSpace;
		return this;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// A single-item list matches this branch first, so its only item gets no right-hand
		// headTailSpace.
		if (position == 0) {
			outRect.left = headTailSpace;
		} else if (position == parent.getAdapter().getItemCount() - 1) {
			outRect.left = middleSpace;
			outRect.right = headTailSpace;
		} else {
			outRect.left = middleSpace;
		}

		outRect.top = topBottomSpace;
		outRect.bottom = topBottomSpace;
	}
}
