/*
 * Bottom sheet that offers the 48 half-hour times of a day on a wheel and reports the chosen one.
 * The constructor inflates the layout and fills the wheel. It then schedules the default time to
 * be preselected half a second later. Finally it wires the confirm button to pass the selected
 * string to the listener before closing.
 */
package com.cydara.casaFramework.activation.mobile.memberZone;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cydara.casaFramework.activation.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog extends BottomSheetDialog {
    private WheelPicker picker;
    private Button confirm;

    private String defaultTime;
    private TimeDialogListener listener;

    public TimeDialog(Context context, String defaultTime, TimeDialogListener listener) {
        super(context);

        this.defaultTime = defaultTime;
        this.listener = listener;
        initUI();
        setUI();
    }

    private void initUI() {
        setContentView(R.layout.dialog_time);

        picker = findViewById(R.id.wp_time);
        confirm = findViewById(R.id.confirm);

    }

    private void setUI() {
        picker.setData(getTimeList());
        // The selection is applied 500 ms later through a Handler on the constructing thread's
        // looper. The default time has to match a list entry exactly, such as "08:30", for indexOf
        // to find it.
        new Handler().postDelayed(() -> picker.setSelectedItemPosition(picker.getData().indexOf(defaultTime)), 500);

        confirm.setOnClickListener(view -> {
            // Reads whatever item is under the wheel at click time, not the preselected one.
            listener.onConfirmClick((String) picker.getData().get(picker.getCurrentItemPosition()));
            dismiss();
        });

    }

    private List<String> getTimeList() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Each hour adds two entries, giving 48 in order. For example, i = 9 adds "09:00" then
            // "09:30", and %02d pads the hour to two digits.
            list.add(String.format("%02d", i) + ":00");
            list.add(String.format("%02d", i) + ":30");
        }

        return list;
    }

    public interface TimeDialogListener {
        void onConfirmClick(String time);
    }
}
