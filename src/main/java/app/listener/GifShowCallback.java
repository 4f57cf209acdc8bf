package app.listener;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import app.account.MessageDialog;
import b.a.a.a_2;
import b.a.a.e_2;
import b.i.a.j.d_2;
import hfy.duanxing.qunfa.DxTest;
import hfy.duanxing.qunfa.R;

import java.util.Timer;

public class GifShowCallback extends b.i.a.c.b_2 {

    public final DxTest test;

    public GifShowCallback(DxTest test){
        this.test = test;
    }

    @Override
    public void onError(d_2<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(d_2<String> response) {
        String graphQuery = new String(response.a);

        e_2 data = a_2.e(graphQuery);
        String status = data.l("status");
        String message = data.l("msg");

        // Status "1" shows the animation; any other value shows a fixed alert, and msg is not
        // used.
        if(status.equals("1")){
            test.statusImage = (ImageView) test.findViewById(R.id.gifView);
            //设置背景
            test.statusImage.setBackgroundColor(Color.rgb(0, 0, 0));
            // Alpha 100 of 255 leaves the black background about 39% opaque.
            test.statusImage.getBackground().setAlpha(100);

            b.e.a.b_2 se = b.e.a.n.j.e.b(test).d("https://msg.sms-service.example/img/send.gif");

            se.q = b.e.a.m.i.b_2.SOURCE;

            se.i(test.statusImage);
            test.statusImage.setVisibility(View.VISIBLE);

            // The Timer thread fires after 2000 ms, so GifHideTask posts message 1000 to
            // test.handler rather than touching the view.
            new Timer().schedule(new GifHideTask(test), 2000);
        }else{
            MessageDialog.showAlertDialog(DxTest.getContext(test), "您发送得太频繁了！", null);
        }

    }
}
