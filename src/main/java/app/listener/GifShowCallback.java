/*
 * Handles a send reply for DxTest. A status of "1" shows a semi-transparent black overlay holding
 * an animated image loaded by Glide, then schedules GifHideTask two seconds later. That task posts
 * to the DxTest handler. Any other status shows a fixed alert.
 */
package app.listener;

import android.graphics.Color;
import android.view.View;

import app.account.MessageDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.model.Response;
import hfy.duanxing.qunfa.DxTest;
import hfy.duanxing.qunfa.R;

import java.util.Timer;

public class GifShowCallback extends com.lzy.okgo.callback.StringCallback {

    public final DxTest test;

    public GifShowCallback(DxTest test){
        this.test = test;
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();

        JSONObject data = JSON.parseObject(body);
        String status = data.getString("status");
        String message = data.getString("msg");

        if(status.equals("1")){
            test.statusImage = test.findViewById(R.id.gifView);
            //设置背景
            test.statusImage.setBackgroundColor(Color.rgb(0, 0, 0));
            // An alpha of 100 out of 255 makes the black background partly see-through.
            test.statusImage.getBackground().setAlpha(100);

            com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(test).load("https://msg.sms-service.example/img/send.gif");

            // SOURCE keeps the original downloaded data on disk, so later shows can reuse it
            // instead of fetching it again.
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);

            request.into(test.statusImage);
            test.statusImage.setVisibility(View.VISIBLE);

            // The 2000 ms delay sets how long the overlay stays up before GifHideTask posts to the
            // handler.
            new Timer().schedule(new GifHideTask(test), 2000);
        }else{
            // The alert text is fixed and does not use the server's msg value.
            MessageDialog.showAlertDialog(DxTest.getActivity(test), "您发送得太频繁了！", null);
        }

    }
}
