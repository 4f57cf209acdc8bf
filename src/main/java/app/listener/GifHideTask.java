/*
 * Runs on a Timer thread, so instead of touching views it logs a line and posts an empty message
 * with what 1000 to the DxTest handler.
 */
package app.listener;

import hfy.duanxing.qunfa.DxTest;

import java.util.TimerTask;

public class GifHideTask extends TimerTask {

    public final DxTest test;

    public GifHideTask(DxTest test){
        this.test = test;
    }

    @Override
    public void run() {
        System.out.println("----任务完成，删除动画-----");
        test.handler.sendEmptyMessage(1000);
    }

}
