package app.listener;

import hfy.duanxing.qunfa.Send;

/**
 * Holds no state; the Send given to the constructor is not kept.
 */
public class SendCallback implements b.d.a.h.d_2 {

    public SendCallback(Send send){
    }

}
