/*
 * Passes a successful reply body to RechargeList.parseRechargeList for the held RechargeList.
 * Errors reach only the base handler and leave the list as it was.
 */
package app.listener;

import hfy.duanxing.qunfa.RechargeList;

public class RechargeListCallback extends com.lzy.okgo.callback.StringCallback {
    public final RechargeList list;

    public RechargeListCallback(RechargeList list){
        this.list = list;
    }


    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        RechargeList.parseRechargeList(list, response.body());
    }
}
