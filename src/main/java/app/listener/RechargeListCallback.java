package app.listener;

import hfy.duanxing.qunfa.RechargeList;

public class RechargeListCallback extends b.i.a.c.b_2 {
    public final RechargeList list;

    public RechargeListCallback(RechargeList list){
        this.list = list;
    }


    @Override
    public void onError(b.i.a.j.d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(b.i.a.j.d_2<String> response) {
        RechargeList.parseRechargeList(list, response.a);
    }
}
