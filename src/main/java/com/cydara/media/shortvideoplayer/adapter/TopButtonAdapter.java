/*
 * Shows a tab label for each KeyWordTab item and marks one focused position with focus and an
 * underline. addData replaces the list and focusItem moves the focus, and both rebind every item.
 * The focused tab's source type sets the text color and line drawable for all rows. Clicks go to
 * an optional ItemClickListener with the position and tab.
 */
package com.cydara.media.shortvideoplayer.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cydara.media.shortvideoplayer.R;
import com.cydara.media.shortvideoplayer.bean.KeyWordTab;
import com.cydara.media.shortvideoplayer.databinding.ItemTopButttonBinding;

import java.util.ArrayList;
import java.util.List;

public class TopButtonAdapter extends RecyclerView.Adapter<TopButtonAdapter.ViewHolder> {

    private List<KeyWordTab> datas = new ArrayList<>();

    /**
     * Not range-checked, so a value outside the list leaves no row underlined and skips the color
     * update.
     */
    private int focusPosition = 0;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addData(List<KeyWordTab> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * A full rebind is needed because every row's colors depend on the focused tab, not just the
     * two rows whose focus changes.
     */
    public void focusItem(int position) {
        this.focusPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TopButtonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemTopButttonBinding binding = ItemTopButttonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // Lets the label take focus in touch mode, so the requestFocus call during binding can
        // succeed.
        binding.itemTv.setFocusable(true);
        binding.itemTv.setFocusableInTouchMode(true);
        return new TopButtonAdapter.ViewHolder(binding);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull TopButtonAdapter.ViewHolder holder, int position) {
        KeyWordTab data = datas.get(position);

        if (focusPosition == position) {
            holder.itemTv.requestFocus();
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.INVISIBLE);
        }

        // The focused tab's source type decides the color scheme of every tab
        if (focusPosition >= 0 && focusPosition < datas.size()) {
            // Example: if the focused tab has source type 2, every label uses black_gray_selecter
            // with the blue line; any other type gives white_gray_selecter with the plain line.
            if (datas.get(focusPosition).getSourceType() == 2) {
                holder.itemTv.setTextColor(holder.itemTv.getContext().getResources().getColor(R.color.black_gray_selecter));

                holder.lineView.setBackgroundResource(R.drawable.top_button_line_blue);
            } else {
                holder.itemTv.setTextColor(holder.itemTv.getContext().getResources().getColor(R.color.white_gray_selecter));

                holder.lineView.setBackgroundResource(R.drawable.top_button_line);
            }
        }

        holder.itemTv.setText(data.getName());
        // position and data are captured at bind time; this holds because each data or focus
        // change rebinds all rows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setItemClickListener has been called.
                if (itemClickListener != null) itemClickListener.itemClick(position, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        View lineView;
        TextView itemTv;
        ConstraintLayout rootLayout;

        public ViewHolder(@NonNull ItemTopButttonBinding binding) {
            super(binding.getRoot());
            itemTv = binding.itemTv;
            lineView = binding.lineView;
            rootLayout = binding.getRoot();
        }
    }

    public interface ItemClickListener {
        void itemClick(int position, KeyWordTab data);
    }
}
