/*
 * Time-picker change callback whose handler is empty, so scrolling the wheels before confirming
 * has no effect.
 */
package app.listener;

import hfy.duanxing.qunfa.Send;

import java.util.Date;

/**
 * Holds no state; the Send given to the constructor is not kept.
 */
public class SendTimeChangeListener implements com.bigkoo.pickerview.listener.OnTimeSelectChangeListener {

    public SendTimeChangeListener(Send send){
    }

    @Override
    public void onTimeSelectChanged(Date date) {
    }

}
