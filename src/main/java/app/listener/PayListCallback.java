package app.listener;

import hfy.duanxing.qunfa.PayList;

public class PayListCallback extends b.i.a.c.b_2 {
    public final PayList list;

    public PayListCallback(PayList list){
        this.list = list;
    }

    @Override
    public void onError(b.i.a.j.d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(b.i.a.j.d_2<String> response) {
        PayList.loadRecords(list, response.a);
    }
}
