/*
 * Grid spacing for RecyclerView items. Holder types listed in a fixed set get zero offsets unless
 * isSkipChecked is set. For a GridLayoutManager, the left and right offsets are spread by span
 * index so every gap between columns equals the spacing. The first row also gets a top offset, and
 * every row gets a bottom offset.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixletor.tvbmytv.listrow.recycler.template.VODLivePlayerHeaderCell;

public class MarginDecorator extends RecyclerView.ItemDecoration {

	/**
	 * -1 means "not set". The one-argument constructor sets only spacing, and the two-argument
	 * constructor sets only the horizontal and vertical values.
	 */
	private int spacing = -1;
	private int horizonSpacing = -1;
	private int verticalSpacing = -1;

	public boolean isSkipChecked = false;

	public MarginDecorator(int spacing) {
		this.spacing = spacing;
	}

	public MarginDecorator(int horizon, int vertical) {
		this.horizonSpacing = horizon;
		this.verticalSpacing = vertical;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);

		// Row Type
		if (!isSkipChecked) {
			RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
			// These row types get zero offsets on all sides and skip the grid maths entirely.
			if (viewHolder instanceof TabRow.Holder
					|| viewHolder instanceof TextRow.Holder
					|| viewHolder instanceof AdRow.Holder
					|| viewHolder instanceof EmptyRow.Holder
					|| viewHolder instanceof FeatureBannerRowNew.ViewHolder
					|| viewHolder instanceof VODLivePlayerHeaderCell.Holder
					|| viewHolder instanceof ProgrammeEpisodeStoryLineRow.Holder
					|| viewHolder instanceof TwoButtonsRow.Holder
					|| viewHolder instanceof TextWithRightButtonRow.Holder
					|| viewHolder instanceof ProgrammeEpisodeCellNew.ViewHolder
					|| viewHolder instanceof ProgrammeShortClipCellNew.ViewHolder
			) {
				outRect.left = 0;
				outRect.right = 0;
				outRect.bottom = 0;
				outRect.top = 0;
				return;
			}
		}

		int totalSpan = getTotalSpan(view, parent);
		// When the layout manager is neither kind of grid, getTotalSpan returns -1, so outRect is
		// left as passed in. A StaggeredGridLayoutManager passes this check, but the branch below
		// sets offsets only for GridLayoutManager.
		if (totalSpan < 1) {
			return;
		}

		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager glm = (GridLayoutManager) layoutManager;
			int spanCount = glm.getSpanCount();
			int spanIndex = glm.getSpanSizeLookup().getSpanIndex(position, spanCount);
			int spanSize = glm.getSpanSizeLookup().getSpanSize(position);

			if (spacing != -1) {
				// With spacing 30 and three spans, columns 0, 1 and 2 get left/right offsets of
				// 30/10, 20/20 and 10/30. Each inner gap is then 10+20=30, and each outer edge is
				// 30.
				outRect.left = spacing * (spanCount - spanIndex) / spanCount;
				outRect.right = (spacing) * (spanIndex + spanSize) / spanCount;
			}

			if (horizonSpacing != -1) {
				outRect.left = horizonSpacing * (spanCount - spanIndex) / spanCount;
				outRect.right = (horizonSpacing) * (spanIndex + spanSize) / spanCount;
			}

			int spanGroupIndex = glm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
			// Only the first span group gets a top offset. Every row gets a bottom offset, so the
			// gap between rows is one spacing, not two.
			if (spanGroupIndex == 0) {
				if (spacing != -1) outRect.top = spacing;
				if (verticalSpacing != -1) outRect.top = verticalSpacing;
			}
			if (spacing != -1) outRect.bottom = spacing;
			if (verticalSpacing != -1) outRect.bottom = verticalSpacing;
		}
	}

	/**
	 * Returns the span count of a grid or staggered layout manager, or -1 for any other kind. It
	 * is protected, so subclasses can supply their own span count.
	 */
	protected int getTotalSpan(View view, RecyclerView parent) {
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager glm = (GridLayoutManager) layoutManager;
			return glm.getSpanCount();
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager slm = (StaggeredGridLayoutManager) layoutManager;
			return slm.getSpanCount();
		}
		return -1;
	}
}
