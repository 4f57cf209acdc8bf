// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview), written from the app's callers: a date and time picker in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Cancel and confirm buttons above one NumberPicker per wheel the options' type enables, built in
 * code. The wheels stay within startDate..endDate and start at startDate (or now, kept within the
 * range). Confirm tells timeSelectListener the time and the view given to show(View); cancel calls
 * cancelListener. Both dismiss the dialog.
 */
public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final PickerOptions options;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout container;
    private Dialog dialog;
    private View clickView;

    public TimePickerView(PickerOptions pickerOptions) {
        options = pickerOptions;
        if (options.startDate != null) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        selected.set(Calendar.MILLISECOND, 0);

        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(options.context);
        Button cancel = new Button(options.context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) {
                    options.cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        Button confirm = new Button(options.context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.timeSelectListener != null) {
                    options.timeSelectListener.onTimeSelect(selected.getTime(), clickView);
                }
                dismiss();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        container.addView(buttons);

        LinearLayout row = new LinearLayout(options.context);
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            final int offset = field == Calendar.MONTH ? 1 : 0;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(field, newVal - offset);
                    if (options.timeSelectChangeListener != null) {
                        options.timeSelectChangeListener.onTimeSelectChanged(selected.getTime());
                    }
                }
            });
            wheels[i] = wheel;
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        container.addView(row);
        updateWheels();

        if (options.isDialog) {
            dialog = new Dialog(options.context);
            dialog.setContentView(container);
        }
    }

    private void setField(int field, int value) {
        put(field, value);
        updateWheels();
    }

    /** Sets one field; a day past the end of a new month becomes that month's last day. */
    private void put(int field, int value) {
        int day = selected.get(Calendar.DAY_OF_MONTH);
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
    }

    /** Keeps each field within the range its higher fields allow and sets the wheels to match. */
    private void updateWheels() {
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        boolean atStart = start != null;
        boolean atEnd = end != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int field = FIELDS[i];
            int min = field == Calendar.YEAR ? 1900 : selected.getActualMinimum(field);
            int max = field == Calendar.YEAR ? 2100 : selected.getActualMaximum(field);
            if (atStart) {
                min = Math.max(min, start.get(field));
            }
            if (atEnd) {
                max = Math.min(max, end.get(field));
            }
            if (max < min) {
                max = min;
            }
            int value = Math.min(Math.max(selected.get(field), min), max);
            if (value != selected.get(field)) {
                put(field, value);
            }
            atStart = atStart && value == start.get(field);
            atEnd = atEnd && value == end.get(field);
            NumberPicker wheel = wheels[i];
            if (wheel != null) {
                int offset = field == Calendar.MONTH ? 1 : 0;
                wheel.setMinValue(min + offset);
                wheel.setMaxValue(max + offset);
                wheel.setValue(value + offset);
            }
        }
    }

    /**
     * With no dialog (isDialog false) this does nothing, unlike the library, which detaches the
     * picker from the activity's decor view.
     */
    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    /**
     * When isDialog is false this only records the view and shows nothing, unlike the library,
     * which attaches the picker to the activity's decor view.
     */
    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
        }
    }
}
