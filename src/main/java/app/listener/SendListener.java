package app.listener;

import hfy.duanxing.qunfa.Send;

/**
 * Keeps the Send page reference and declares no methods of its own.
 */
public class SendListener implements b.d.a.h.e_2 {

    public final Send send;

    public SendListener(Send send) {
        this.send = send;
    }

}
