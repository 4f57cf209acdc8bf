package app.account;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alipay.sdk.app.PayResultActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 管理用户会话
 */
public class UserSession {
    public String token;  //用户Token
    public String authState;
    public int points;
    public String sign;
    public String checkInDate;  // 最近一次签到
    public String username;
    public Context context;
    public boolean firstOpen;
    public boolean enabled = true;

    // 从传入的context读取已保存的用户信息
    public UserSession(Context context) {
        this.context = context;
        this.username = PayResultActivity.a_2.T(context,"username", "").toString();
        firstOpen = true;
        // 首先判断用户是否已经登录了
        if(!username.equals("")){
            String password = PayResultActivity.a_2.T(context,"password", "").toString();
            token = PayResultActivity.a_2.T(context,"token", "").toString();
            String amount = PayResultActivity.a_2.T(context,"amount", "").toString(); //余额
            authState = PayResultActivity.a_2.T(context,"authState", "").toString();
            points = (int) PayResultActivity.a_2.T(context,"point", 0);
            checkInDate = PayResultActivity.a_2.T(context,"qiandaoDate", "").toString();
            sign = PayResultActivity.a_2.T(context,"sign", "").toString();

        }
        String firstOpenStr = PayResultActivity.a_2.T(context, "isFirstOpen", "true").toString();
        firstOpen = Boolean.parseBoolean( firstOpenStr );

    }

    // 按每积分 0.08 的金额换算为积分
    public final int amountToPoints(String amount) {
        if (amount != null)
            this.points = new BigDecimal(amount).divide(new BigDecimal("0.08"), 0, RoundingMode.FLOOR).intValue();
        else
            this.points = 0;
        return points;
    }

    public void setAmount(String amount) {
        PayResultActivity.a_2.s0(context, "amount", amount);
        int point = amountToPoints(amount);
        PayResultActivity.a_2.r0(context, "point", point);
    }

    public void setFirstOpen(Boolean firstOpen) {
        this.firstOpen = firstOpen;
        if(this.firstOpen)
            PayResultActivity.a_2.s0(context, "isFirstOpen", "true");
        else
            PayResultActivity.a_2.s0(context, "isFirstOpen", "false");
    }

    public String getToken() {
        if (this.token == null) {
            return "";
        } else {
            return this.token;
        }
    }

    public void saveUser(String username , String password, String token, String amount, String authState, String sign) {
        Context context = this.context;
        this.username = username;
        this.token = token;
        this.authState = authState;
        this.points = amountToPoints(amount);
        this.sign = Uri.decode(sign);
        PayResultActivity.a_2.s0(context, "username", this.username);
        PayResultActivity.a_2.s0(context, "password", ""); // 密码不在本地明文保存
        PayResultActivity.a_2.s0(context, "token", this.token);
        PayResultActivity.a_2.s0(context, "amount", amount);
        PayResultActivity.a_2.s0(context, "authState", this.authState);
        PayResultActivity.a_2.r0(context, "point", this.points);
        PayResultActivity.a_2.s0(context, "sign", this.sign);


    }

    // 按类型增加积分，并同步保存积分与金额
    public void addPoints(Integer type_id) {
        int points = this.points;
        switch (type_id) {
            case 0:
                points += 18;
                break;
            case 31:
                points += 500;
                break;
            case 32:
                points += 2000;
                break;
            case 33:
                points += 5000;
                break;
            case 34:
                points += 10000;
                break;
            case 45:
                points += 18888;
                break;
            case 46:
                points += 46888;
                break;
            case 47:
                points += 95888;
                break;
            case 49:
                points += 200000;
                break;
        }
        this.points = points;
        PayResultActivity.a_2.r0(context, "point", points);
        String amount = "0";
        if(points > 0)
            amount = String.valueOf(points * 0.08);
        PayResultActivity.a_2.s0(context, "amount", amount);
        Log.d("pointsLog",String.valueOf(points));
    }

}
