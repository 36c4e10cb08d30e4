/*
 * A row with a text field for the first four characters of an HKID. Title, description and hint
 * strings are set once, when a holder is created. Each bind replaces the field's text watcher. On
 * each text change the watcher cuts the input to four characters, stores it in hkid and notifies
 * the row event.
 */
package com.ixletor.tvbmytv.listrow.recycler;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixletor.tvbmytv.listrow.base.BaseRecyclerEvent;
import com.ixletor.tvbmytv.listrow.base.BaseRecyclerRow;
import com.redsoapp.sniper.SniperManager;
import com.cydara.mytvsuper.R;

public class HKIDInputRow extends BaseRecyclerRow {

    /**
     * Updated on every text change, so it always mirrors the field's current content, which is at
     * most four characters.
     */
    public String hkid;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.list_hkid_input_row, parent, false);
        return new Holder(view);
    }

    public static class Holder extends RecyclerView.ViewHolder {

        private View rootView;
        EditText input_hkid;
        TextView textHKIDTitle, textHKIDDescription;
        View layoutInputHKID;
        /**
         * The watcher is kept on the holder so a rebind can remove the previous one. Without that,
         * a recycled field would fire old watchers tied to an earlier row and event.
         */
        TextWatcher watcher;

        public Holder(View itemView) {
            super(itemView);
            this.rootView = itemView;

            input_hkid = itemView.findViewById(R.id.text_input);
            textHKIDTitle = itemView.findViewById(R.id.textHKIDTitle);
            textHKIDDescription = itemView.findViewById(R.id.textHKIDDescription);
            textHKIDTitle.setText(SniperManager.getAppString("hkid_basic_info"));
            textHKIDDescription.setText(SniperManager.getAppString("hkid_input_number"));
            input_hkid.setHint(SniperManager.getAppString("hkid_example"));
        }
    }

    @Override
    public void bindViewHolderData(RecyclerView.ViewHolder holder, int position, BaseRecyclerEvent event) {
        Holder row = (Holder) holder;

        if (row.watcher != null) {
            row.input_hkid.removeTextChangedListener(row.watcher);
        }
        row.watcher = new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Inputs longer than four characters are cut back. For example, typing a fifth
                // character into "A123" gives "A1234", which becomes "A123" with the cursor at 4.
                // setText calls this method again from inside itself with four characters, so that
                // edit stores hkid and sends the event twice.
                if (row.input_hkid.getText().toString().length() > 4) {
                    row.input_hkid.setText(s.subSequence(0, 4));
                    row.input_hkid.setSelection(4);
                }
                hkid = row.input_hkid.getText().toString();
                event.onRowBtnClick(row.input_hkid, HKIDInputRow.this, new Bundle());

            }
        };
        row.input_hkid.addTextChangedListener(row.watcher);
    }

    public String getHKID() {
        return hkid;
    }
}
