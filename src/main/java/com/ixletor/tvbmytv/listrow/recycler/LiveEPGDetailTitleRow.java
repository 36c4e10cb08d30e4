/*
 * A title row for a live EPG detail list. Its background and text colors are read from ColorHelper
 * once, when a holder is created. Each bind only sets the title text, which is empty when no title
 * has been set.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.ixletor.tvbmytv.manager.ColorHelper;
import com.cydara.mytvsuper.R;

public class LiveEPGDetailTitleRow extends BaseRecyclerRow {

	String leftTitle;

	public void setLeftTitle(String leftTitle){
		this.leftTitle = leftTitle;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext()).
				inflate(R.layout.list_live_epg_detail_title, parent, false);
		LiveEPGDetailTitleRow.Holder holder = new LiveEPGDetailTitleRow.Holder(view);
		// Colors are applied at creation, not in bindViewHolderData, so a recycled holder keeps
		// the colors it was created with.
		holder.contentView.setBackgroundColor(ColorHelper.getBlackWhiteColorCode());
		holder.text_now.setTextColor(ColorHelper.getDefaultTextColorCode());
		return holder;
	}

	static class Holder extends RecyclerView.ViewHolder {

		private TextView text_now;
		private TextView text_description;
		private View layout_description;

		private View rootView;
		private View contentView;

		public Holder(View itemView) {
			super(itemView);
			this.rootView = itemView;
			contentView = itemView.findViewById(R.id.contentView);
			text_now = itemView.findViewById(R.id.text_now);
		}
	}

	@Override
	public void bindViewHolderData(RecyclerView.ViewHolder holder, final int position, BaseRecyclerEvent event) {
		Holder row = (Holder) holder;
		// The text is cleared when the title is null so a recycled holder does not keep an earlier
		// row's title.
		if (leftTitle != null) row.text_now.setText(leftTitle);
		else row.text_now.setText("");
	}
}
