/*
 * Handles the reply to the check-in request. It parses the JSON body, then updates the Qiandao
 * screen's label, the session's check-in date and the "qiandaoDate" preference, and shows a
 * dialog. Only status "1" also calls addPoints(0) on the session.
 */
package app.listener;

import hfy.duanxing.qunfa.utils.AppUtils;

import app.account.MessageDialog;
import hfy.duanxing.qunfa.Qiandao;

public class CheckinCallback extends com.lzy.okgo.callback.StringCallback {
    public final Qiandao qiandao;

    public CheckinCallback(Qiandao qiandao){
        this.qiandao = qiandao;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<String> response) {
        String body = response.body();
        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSON.parseObject(body);
        // The body must be a JSON object that carries a "status" key, because the equals test
        // below dereferences status.
        String status = obj.getString("status");
        String msg = obj.getString("msg");

        if(status.equals("1")) {
            this.qiandao.tvQiandao.setText("今日已领18条短信，请明日继续签到！");
            //记录今日签到日期
            String today = AppUtils.now();
            this.qiandao.userSession.checkInDate = today;
            AppUtils.putPrefString(this.qiandao.userSession.context, "qiandaoDate", today);
            this.qiandao.userSession.addPoints(0);
            MessageDialog.showAlertDialog(this.qiandao.context, "成功领取18条短信", null);
        }
        else if(msg.indexOf("已经签到") != -1) {
            this.qiandao.tvQiandao.setText("今日已领18条短信，请明日继续签到！");

            //记录今日签到日期
            String today = AppUtils.now();
            this.qiandao.userSession.checkInDate = today;
            AppUtils.putPrefString(this.qiandao.userSession.context, "qiandaoDate", today);

            MessageDialog.showAlertDialog(this.qiandao.context, "您今日已签到了，请明日继续签到", null);
        }
        else {
            // Every other failure is reported as the user never having recharged, whatever msg the
            // server sent.
            MessageDialog.showAlertDialog(this.qiandao.context, "本活动仅限充值用户参加，您还未充值过，赶紧去充值吧", null);
        }
    }
}
