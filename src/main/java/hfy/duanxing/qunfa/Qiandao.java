/*
 * Shows the daily check-in screen. Tapping the check-in image posts a sign-in request. On
 * creation, the stored last check-in time is compared with the current time to pick the status
 * text. The comparison moves both instants to local midnight and counts the whole days between
 * them. When the session holds no check-in time, the status view keeps its layout text.
 */
package hfy.duanxing.qunfa;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.CheckinCallback;

import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import hfy.duanxing.qunfa.view.HfyActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Qiandao extends HfyActivity {
    public Context context;
    //定义页面控件
    public ImageButton btnBack;
    public ImageView ivQiandao;//签到
    public TextView tvQiandao;//签到状态
    /**
     * Posts the sign-in with the session token and username. The activity is both the request tag
     * and the argument given to CheckinCallback, so the response is handled against this screen
     * instance.
     */
    public static void signIn(Qiandao qiandao) {
        String url = "https://app.sms.example/submit_ajax.ashx";
        Request httpRequestBuilder = new PostRequest<>(url);

        httpRequestBuilder.tag = qiandao;
        httpRequestBuilder.params.put("token", qiandao.session.getToken());
        httpRequestBuilder.params.put("username", qiandao.session.username);
        httpRequestBuilder.params.put("action", "signIn18");
        httpRequestBuilder.execute(new CheckinCallback(qiandao));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiandao);
        context = this;

        //获取界面控件的引用
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ivQiandao = (ImageView) findViewById(R.id.iv_qiandao);
        tvQiandao = (TextView) findViewById(R.id.tv_qiandao);
        ((TextView) findViewById(R.id.label_title)).setText("每日签到");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        //点击签到
        ivQiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signIn(Qiandao.this);
            }
        });



        // 判断今日是否已签到
        String checkInDate = session.checkInDate;
        // The block runs only when a check-in time is stored; null or empty skips it entirely.
        if (!TextUtils.isEmpty(checkInDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//将字符串解析为Date
            Date date = null;
            try {
                date = sdf.parse(checkInDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date now = new Date();
            Calendar c1 = Calendar.getInstance();
            c1.setTime(date);
            // The minimum of each of these four fields is 0, so these sets move the check-in
            // instant to local midnight of its own day.
            c1.set(Calendar.HOUR_OF_DAY, c1.getMinimum(Calendar.HOUR_OF_DAY));
            c1.set(Calendar.MINUTE, c1.getMinimum(Calendar.MINUTE));
            c1.set(Calendar.SECOND, c1.getMinimum(Calendar.SECOND));
            c1.set(Calendar.MILLISECOND, c1.getMinimum(Calendar.MILLISECOND));

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(now);
            // The minimums are read from c1, but they equal calendar2's own (all 0), so today is
            // also moved to midnight.
            calendar2.set(Calendar.HOUR_OF_DAY, c1.getMinimum(Calendar.HOUR_OF_DAY));
            calendar2.set(Calendar.MINUTE, c1.getMinimum(Calendar.MINUTE));
            calendar2.set(Calendar.SECOND, c1.getMinimum(Calendar.SECOND));
            calendar2.set(Calendar.MILLISECOND, c1.getMinimum(Calendar.MILLISECOND));
            // Both calendars sit at midnight, so the difference is a whole number of days. A
            // check-in at 23:50 seen at 00:10 the next day gives 1, not 0.
            long days = (calendar2.getTime().getTime() - c1.getTime().getTime()) / (1000L * 60 * 60 * 24);
            // Only a zero-day difference, meaning the same local date, counts as already checked
            // in today.
            if (Math.abs(days) < 1) {
                tvQiandao.setText("今日已领18条短信，请明日继续签到！");
            } else {
                tvQiandao.setText("今日未领短信，请立即签到！");
            }
        }

    }
}
