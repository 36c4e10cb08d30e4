// Stand-in for AigeStudio's WheelYearPicker (not served by any registry): a WheelPicker.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

public class WheelYearPicker extends WheelPicker {
    public WheelYearPicker(Context context) {
        super(context);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
