package com.ixletor.tvbmytv.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the EPG synopsis: a long synopsis is cut at its last line with an ellipsis (the
 * full text opens on click).
 */
public class EllipsizingTextView extends TextView {
    private static final int MAX_LINES = 2;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(MAX_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
