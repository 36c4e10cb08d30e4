/*
 * Shows one line of clip information as a recycler row, built either from a key and value entry or
 * from plain text.
 */
package com.ixletor.tvbmytv.listrow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.cydara.mytvsuper.R;

import java.util.List;
import java.util.Map;

public class ClipsInfoRow extends BaseRecyclerRow {
    private Map.Entry entry;
    private String text;
    public ClipsInfoRow(Map.Entry entry) {
        this.entry = entry;
    }

    public ClipsInfoRow(String text) {
        this.text = text;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_clips_info, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        ViewHolder vh = (ViewHolder) holder;
        // A list value is shown as the key and a colon followed by one item per line, for example
        // cast:\nA\nB. Any other value follows the key, a colon and a space, as in year: 1999,
        // except for a key of exactly remarks, which shows the value alone. List elements are cast
        // to String, so an element of any other type throws ClassCastException.
        if(entry !=null){
            String key = this.entry.getKey().toString();
            Object value = entry.getValue();
            String result = key + ":";
            if(value instanceof List<?>){
                List<String> list = (List<String>) value;
                for (String s : list)
                {
                    result += "\n"+s;
                }
            } else
            {

                if(result.equals("remarks:")){
                    result = entry.getValue().toString();
                } else {
                    result += " " + this.entry.getValue().toString();
                }
            }

            // The same text is set as the content description, so screen readers read the whole
            // line.
            vh.textView.setText(result);
            vh.rootView.setContentDescription(result);
        } else if(text != null)
        {
            vh.textView.setText(text);
            vh.rootView.setContentDescription(text);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            textView = itemView.findViewById(R.id.textView);
        }
    }
}
