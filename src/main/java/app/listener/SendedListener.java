/*
 * Holds a Sended screen as a SentAdapter.Listener and adds no methods of its own.
 */
package app.listener;

import app.list.SentAdapter;
import hfy.duanxing.qunfa.Sended;

public class SendedListener implements SentAdapter.Listener {

    public final Sended sended;

    public SendedListener(Sended sended){
        this.sended = sended;
    }

}
