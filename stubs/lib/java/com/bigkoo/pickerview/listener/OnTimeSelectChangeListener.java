// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview), written from the app's callers: told the time when a wheel turns.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);
}
