package app.listener;

import android.view.View;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class WxValidateClickListener implements View.OnClickListener {

    public WxValidateClickListener(WxLogin_checkValidate activity) {

    }

    @Override
    public void onClick(View v) {

    }
}
