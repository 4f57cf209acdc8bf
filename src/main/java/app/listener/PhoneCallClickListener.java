/*
 * Click listener that opens the system dialer from the WxLogin_checkValidate screen with a fixed
 * number filled in. ACTION_DIAL places no call by itself and needs no call permission.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hfy.duanxing.qunfa.WxLogin_checkValidate;

public class PhoneCallClickListener implements View.OnClickListener {
    public final WxLogin_checkValidate validate;

    public PhoneCallClickListener(WxLogin_checkValidate validate) {
        this.validate = validate;
    }

    @Override
    public void onClick(View v) {
        //调起系统拨号键盘，拨打客服电话
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:4000000000"));
        validate.startActivity(intent);
    }
}
