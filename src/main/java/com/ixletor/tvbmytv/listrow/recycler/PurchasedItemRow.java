/*
 * Shows a horizontally scrolling strip of purchased-service cards with left and right arrow hints.
 * The row keeps the Context it was built with and, at bind time, hands it to a new
 * PurchasedServiceAdapter, which uses it for navigation. The holder sets its layout manager and
 * item spacing once, when it is created. After each scroll comes to rest, it shows or hides the
 * arrows based on the first and last visible positions.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.cydara.mytvsuper.databinding.LayoutProfileMainScreenPurchasedItemBinding;

public class PurchasedItemRow extends BaseRecyclerRow {
    /**
     * Passed to every PurchasedServiceAdapter this row creates when it binds.
     */
    private final Context context;

    public PurchasedItemRow(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        final LayoutProfileMainScreenPurchasedItemBinding binding = LayoutProfileMainScreenPurchasedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new PurchasedItemHolder(binding);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        final PurchasedItemHolder viewHolder = ((PurchasedItemHolder) holder);
        viewHolder.bind(context);
    }

    public static class PurchasedItemHolder extends RecyclerView.ViewHolder {
        private final LayoutProfileMainScreenPurchasedItemBinding binding;

        private PurchasedItemHolder(LayoutProfileMainScreenPurchasedItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Set up in the constructor rather than in bind, so a recycled holder does not add the
            // same decoration again.
            LinearLayoutManager layoutManager = new LinearLayoutManager(binding.getRoot().getContext(), RecyclerView.HORIZONTAL, false);
            binding.recyclerView.setLayoutManager(layoutManager);
            binding.recyclerView.addItemDecoration(new ItemDecoration(App.dpToPx(20), 30));
        }

        public void bind(Context context) {
            // A new adapter is created on every bind, so the strip's items are bound again
            // whenever this row is bound.
            binding.recyclerView.setAdapter(new PurchasedServiceAdapter(context));

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // The arrows change only once scrolling settles, not during a drag or fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        handleScrollControlVisibility((LinearLayoutManager) binding.recyclerView.getLayoutManager(), binding);
                    }
                }
            });

            binding.executePendingBindings();
        }

        /**
         * The first test wins. With 5 items and positions 0–2 visible, the left arrow hides and
         * the right shows. With 2–4 visible, the left shows and the right hides; with 1–3 visible,
         * both show. If every item fits, the first position is 0, so the right arrow still shows.
         */
        private void handleScrollControlVisibility(LinearLayoutManager linearLayoutManager, LayoutProfileMainScreenPurchasedItemBinding binding) {
            int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = linearLayoutManager.getItemCount();

            if (firstVisibleItem == 0) {
                binding.arrowLeft.setVisibility(View.GONE);
                binding.arrowRight.setVisibility(View.VISIBLE);
            } else if (lastVisibleItem == totalItemCount - 1) {
                binding.arrowLeft.setVisibility(View.VISIBLE);
                binding.arrowRight.setVisibility(View.GONE);
            } else {
                binding.arrowLeft.setVisibility(View.VISIBLE);
                binding.arrowRight.setVisibility(View.VISIBLE);
            }
        }
    }


}
