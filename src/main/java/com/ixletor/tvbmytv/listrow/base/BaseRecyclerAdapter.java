/*
 * Feeds a list of row objects to a RecyclerView, with each row creating and binding its own view
 * holder. A view type number encodes the index of a row's name in typeList plus an orientation
 * bit, and onCreateViewHolder decodes it to find a row that can build the holder.
 * notifyDataSetChangedWithAdRow first appends numbered AdRow names to typeList so ad rows can be
 * given a type.
 */
package com.ixletor.tvbmytv.listrow.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.listrow.recycler.AdRow;

import java.util.ArrayList;

public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Handed to every row on bind, and stays null when the two-argument constructor is used.
     */
    public BaseRecyclerEvent event;

    private ArrayList<BaseRecyclerRow> rows;
    private ArrayList<String> typeList;

    public BaseRecyclerAdapter(ArrayList<BaseRecyclerRow> rows, ArrayList<String> typeList)
    {
        this.rows = rows;
        this.typeList = typeList;
    }

    public BaseRecyclerAdapter(ArrayList<BaseRecyclerRow> rows, ArrayList<String> typeList, BaseRecyclerEvent event)
    {
        this.rows = rows;
        this.typeList = typeList;
        this.event = event;
    }

    /**
     * Only tells each row it is detached; it does not notify the RecyclerView of any change.
     */
    public void reload()
    {
        for (BaseRecyclerRow row: rows) {
            row.detachedFromRecyclerView();
        }
    }

    public void updateRow(ArrayList<BaseRecyclerRow> data)
    {
        rows = data;
    }

    /**
     * To update for AdRow insertion
     */
    public void notifyDataSetChangedWithAdRow() {
        updateTypeList();
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // 1. duplicate number to 2: portrait[0 2 4 ...] landscape[1 3 5 ...]
        // 2. each view type owns two view holder: portrait & landscape view holder
        // 3. not forceRefreshOnOrientation, only landscape view holder is used in both portrait & landscape mode
        int actualPos = viewType % 2 == 1 ? viewType - 1 : viewType;
        // Example: viewType 3 gives actualPos 2 and typeIndex 1, the same index that viewType 2
        // gives.
        int typeIndex = actualPos / 2;

        // The first row with the matching name builds the holder, and null is returned when no row
        // matches.
        for (int i = 0; i < rows.size(); i++) {
            if (typeList.get(typeIndex).equals(rows.get(i).getViewTypeName())) {
                return rows.get(i).onCreateViewHolder(parent);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        rows.get(position).bindViewHolderData(holder, position, event);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        for (BaseRecyclerRow row: rows) {
            row.detachedFromRecyclerView();
        }
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount()
    {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (position > rows.size()) {
            return 0;
        }
        for (int i = 0; i < typeList.size(); i++) {
            if (typeList.get(i).equals(rows.get(position).getViewTypeName())) {
                // Example: a row whose name is typeList[1] gets 2 in portrait with
                // forceRefreshOnOrientation set, and 3 otherwise.
                return i * 2 +
                        ((App.me.isPortrait() && rows.get(position).forceRefreshOnOrientation) ? 0 : 1);
            }
        }
        // Rows whose name is not in typeList fall back to type 0, which is the first type's
        // portrait holder.
        return 0;
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);
    }

    private int adOffset = 0;
    private ArrayList<String> typeAdList = new ArrayList<>();

    public void setAdOffset(int offset) {
        adOffset = offset;
    }


    private void updateAdTypeList() {
        int adNumber = adOffset;
        // Example: with adOffset 2 the first name added is AdRow3, and the AdRow rows then get
        // AdRow3, AdRow4 and so on; typeAdList is never cleared, so names from earlier calls stay.
        String offset = String.valueOf(adOffset + 1);

        typeAdList.add("AdRow" + offset);
        for (BaseRecyclerRow row: rows) {
            if (row instanceof AdRow) {
                String type = "AdRow" + (++adNumber);
                if (!typeAdList.contains(type)) {
                    typeAdList.add(type);
                }
            }
        }
    }

    private void updateTypeList() {
        updateAdTypeList();
        for (String type: typeAdList) {
            if (!typeList.contains(type)) {
                typeList.add(type);
            }
        }
    }
}
