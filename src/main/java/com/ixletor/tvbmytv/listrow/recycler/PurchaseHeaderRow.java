/*
 * Supplies a static header row for a purchase list. onCreateViewHolder inflates the data-bound
 * header layout into a PurchaseHeaderHolder, and bindViewHolderData only flushes that binding,
 * because the header shows no per-row data and ignores the position and event arguments.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.cydara.mytvsuper.databinding.LayoutPurchaseHeaderBinding;

public class PurchaseHeaderRow extends BaseRecyclerRow {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutPurchaseHeaderBinding binding = LayoutPurchaseHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PurchaseHeaderHolder(binding);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        // The cast holds because onCreateViewHolder of this row only ever returns a
        // PurchaseHeaderHolder.
        final PurchaseHeaderHolder viewHolder = ((PurchaseHeaderHolder) holder);
        viewHolder.bind();
    }

    public static class PurchaseHeaderHolder extends RecyclerView.ViewHolder {
        private LayoutPurchaseHeaderBinding binding;

        private PurchaseHeaderHolder(LayoutPurchaseHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind() {
            // Runs pending binding work at once, so the header layout is settled within this bind
            // pass rather than on a later frame.
            binding.executePendingBindings();
        }
    }
}
