// Stand-in for AigeStudio's WheelPicker view (not served by any registry): a NumberPicker showing the items of setData.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends NumberPicker {

    private List data = new ArrayList();

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List data) {
        this.data = data;
        String[] values = new String[Math.max(data.size(), 1)];
        values[0] = "";
        for (int i = 0; i < data.size(); i++) {
            values[i] = String.valueOf(data.get(i));
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(false);
    }

    public List getData() {
        return data;
    }

    public void setSelectedItemPosition(int position) {
        if (position >= 0 && position <= getMaxValue()) {
            setValue(position);
        }
    }

    public int getCurrentItemPosition() {
        return getValue();
    }
}
