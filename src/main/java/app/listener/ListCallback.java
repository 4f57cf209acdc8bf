/*
 * Passes the raw body of a successful response, together with its DxList, to the static
 * DxList.showHolidays. Errors get only the default StringCallback handling.
 */
package app.listener;

import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.DxList;

public class ListCallback extends com.lzy.okgo.callback.StringCallback {

    public final DxList dxList;

    public ListCallback(DxList dxList){
        this.dxList = dxList;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        DxList.showHolidays(this.dxList, body);
    }
}
