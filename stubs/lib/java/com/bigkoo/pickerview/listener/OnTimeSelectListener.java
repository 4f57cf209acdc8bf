// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview), written from the app's callers: told the time on confirm.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
