/*
 * Timer task for Send that logs a line and posts an empty message with what 1000 to
 * successHandler, so view work happens on that handler's thread.
 */
package app.listener;

import hfy.duanxing.qunfa.Send;

import java.util.TimerTask;

public class SendGifHideTask extends TimerTask {

    public final Send send;

    public SendGifHideTask(Send send){
        this.send = send;
    }

    @Override
    public void run() {
        System.out.println("----任务完成，删除动画-----");
        send.successHandler.sendEmptyMessage(1000);
    }

}
