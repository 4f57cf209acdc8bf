// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview), written from the app's callers: the options a picker is built from.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * type enables the year, month, day, hour, minute and second wheels in that order.
 * itemsVisibleCount, lineSpacingMultiplier and isAlphaGradient are kept but this stand-in's wheels
 * do not use them.
 */
public class PickerOptions {

    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;
    public View.OnClickListener cancelListener;
    public Calendar startDate;
    public Calendar endDate;
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public boolean isDialog;
    public int itemsVisibleCount = 9;
    public float lineSpacingMultiplier = 1.6f;
    public boolean isAlphaGradient;

    public PickerOptions(int buildType) {
    }
}
