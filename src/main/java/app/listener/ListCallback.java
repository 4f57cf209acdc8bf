package app.listener;

import b.i.a.j.d_2;
import hfy.duanxing.qunfa.DxList;

/**
 * Passes the raw response body, unparsed, to DxList.showHolidays for the list page it was built
 * with.
 */
public class ListCallback extends b.i.a.c.b_2 {

    public final DxList holiday;

    public ListCallback(DxList holiday){
        this.holiday = holiday;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        String body = response.a;
        DxList.showHolidays(this.holiday, body);
    }
}
