/*
 * Passes a successful reply body to PayList.loadRecords for the held PayList. Errors reach only
 * the base handler, so nothing is shown to the user.
 */
package app.listener;

import hfy.duanxing.qunfa.PayList;

public class PayListCallback extends com.lzy.okgo.callback.StringCallback {
    public final PayList list;

    public PayListCallback(PayList list){
        this.list = list;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        PayList.loadRecords(list, response.body());
    }
}
