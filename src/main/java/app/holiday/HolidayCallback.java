/*
 * Sends the body of a successful holiday request to the static parseHolidayPage method of
 * PubHolidayFragment, together with the fragment that made the request. Errors get only the
 * default StringCallback handling.
 */
package app.holiday;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import hfy.duanxing.qunfa.ui.pubHoliday.PubHolidayFragment;

public class HolidayCallback extends StringCallback {

    /**
     * Kept so the parser knows which fragment to update.
     */
    public final PubHolidayFragment fragment;

    public HolidayCallback(PubHolidayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Response<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response){
        PubHolidayFragment.parseHolidayPage(fragment, response.body());
    }

}
