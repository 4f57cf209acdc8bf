package app.holiday;

import b.i.a.c.b_2;
import b.i.a.j.d_2;

import hfy.duanxing.qunfa.ui.pubHoliday.PubHolidayFragment;

public class HolidayCallback extends b_2 {

    public final PubHolidayFragment fragment;

    public HolidayCallback(PubHolidayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(d_2<String> response){
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response){
        PubHolidayFragment.parseHolidayPage(fragment, response.a);
    }

}
