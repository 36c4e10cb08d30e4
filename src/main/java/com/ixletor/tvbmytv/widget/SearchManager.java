/*
 * Wraps a search bar made of an input, a close button and a clear icon. Text edits reach the
 * callback as a Bundle whose "target" holds the new query, but only when the text differs from the
 * last query; edits made through setText() are not reported. The search key calls onSearch, the
 * close button calls close, and the clear icon empties the input and then calls clear.
 */
package com.ixletor.tvbmytv.widget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixletor.tvbmytv.app.App;
import com.cydara.mytvsuper.R;

public class SearchManager {

    public interface Callback {
        public void afterTextChanged(Bundle extra);

        public void close();

        public void clear();

        public void onSearch();
    }

    public EditText et_input;
    /**
     * The last text the watcher accepted; comparing against it keeps the same text from firing the
     * callback twice.
     */
    public String query = "";
    public View btn_close;
    ImageView img_close;
    /**
     * Set by setText() and consumed by the next afterTextChanged.
     */
    boolean isFreezed;

    public SearchManager(LinearLayout layout_search, final Callback callback) {
        this.et_input = (EditText) layout_search.findViewById(R.id.et_input);
        this.btn_close = layout_search.findViewById(R.id.btn_close);
        this.img_close = (ImageView) layout_search.findViewById(R.id.img_close);
        this.img_close.setVisibility(View.GONE);

        this.et_input.setHint(App.me.getAppString(R.string.TXT_Search_Program));
        this.et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                // The clear icon is shown only while the input holds text.
                if (s.length() == 0) {
                    img_close.setVisibility(View.GONE);
                } else {
                    img_close.setVisibility(View.VISIBLE);
                }

                // A change made through setText is ignored once, and query takes its text.
                if (isFreezed) {
                    isFreezed = false;
                    query = newQuery;
                    return;
                }

                if (!query.equals(newQuery)) {

                    query = s.toString();

                    Bundle extra = new Bundle();
                    extra.putString("target", query);

                    callback.afterTextChanged(extra);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    callback.onSearch();
                    return true;
                }

                return false;
            }
        });

        this.btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                callback.close();
            }
        });

        this.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Emptying the text runs the watcher first, which reports an empty "target" if the
                // query was not already empty; clear() is called only after that.
                et_input.setText("");
                callback.clear();
            }
        });

    }

    /**
     * Does nothing when the input already holds this text. Otherwise the flag makes the watcher
     * take the text as the query without calling the callback.
     */
    public void setText(String text) {
        if (!et_input.getText().toString().equals(text)) {
            isFreezed = true;
            et_input.setText(text);
        }
    }
}
