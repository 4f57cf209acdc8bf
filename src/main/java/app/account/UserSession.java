/*
 * Keeps the logged-in user's token, auth state, points, sign, username and first-open flag in
 * memory and mirrors them into preferences through AppUtils. The constructor reloads these from
 * preferences, and saveUser writes a full login. setAmount and addPoints keep the stored amount
 * and points in step, at a rate of 0.08 of amount per point.
 */
package app.account;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import hfy.duanxing.qunfa.utils.AppUtils;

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
        this.username = AppUtils.getPref(context,"username", "").toString();
        // This first assignment is overwritten at the end of the constructor by the stored flag,
        // which defaults to "true".
        firstOpen = true;
        // 首先判断用户是否已经登录了
        if(!username.equals("")){
            String password = AppUtils.getPref(context,"password", "").toString();
            token = AppUtils.getPref(context,"token", "").toString();
            String amount = AppUtils.getPref(context,"amount", "").toString(); //余额
            authState = AppUtils.getPref(context,"authState", "").toString();
            points = (int) AppUtils.getPref(context,"point", 0);
            checkInDate = AppUtils.getPref(context,"qiandaoDate", "").toString();
            sign = AppUtils.getPref(context,"sign", "").toString();

        }
        String firstOpenStr = AppUtils.getPref(context, "isFirstOpen", "true").toString();
        firstOpen = Boolean.parseBoolean( firstOpenStr );

    }

    // 按每积分 0.08 的金额换算为积分
    public final int amountToPoints(String amount) {
        // The amount is divided by 0.08 with no decimals, rounding down: "1.00" gives 12.5, which
        // becomes 12. A non-numeric string makes the BigDecimal constructor throw
        // NumberFormatException.
        if (amount != null)
            this.points = new BigDecimal(amount).divide(new BigDecimal("0.08"), 0, RoundingMode.FLOOR).intValue();
        else
            this.points = 0;
        return points;
    }

    /**
     * Stores the amount string as given and the points derived from it; this also updates the
     * points field through amountToPoints.
     */
    public void setAmount(String amount) {
        AppUtils.putPrefString(context, "amount", amount);
        int point = amountToPoints(amount);
        AppUtils.putPrefInt(context, "point", point);
    }

    public void setFirstOpen(Boolean firstOpen) {
        this.firstOpen = firstOpen;
        if(this.firstOpen)
            AppUtils.putPrefString(context, "isFirstOpen", "true");
        else
            AppUtils.putPrefString(context, "isFirstOpen", "false");
    }

    /**
     * Returns "" instead of null, for callers that build requests before anyone has logged in.
     */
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
        // The sign arrives URL-encoded and is kept decoded, both in memory and in preferences.
        this.sign = Uri.decode(sign);
        AppUtils.putPrefString(context, "username", this.username);
        AppUtils.putPrefString(context, "password", ""); // 密码不在本地明文保存
        AppUtils.putPrefString(context, "token", this.token);
        AppUtils.putPrefString(context, "amount", amount);
        AppUtils.putPrefString(context, "authState", this.authState);
        AppUtils.putPrefInt(context, "point", this.points);
        AppUtils.putPrefString(context, "sign", this.sign);


    }

    // 按类型增加积分，并同步保存积分与金额
    public void addPoints(Integer typeId) {
        // Each known typeId adds a fixed number of points, and any other id adds none; the total
        // is still saved again.
        int points = this.points;
        switch (typeId) {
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
        AppUtils.putPrefInt(context, "point", points);
        // The amount is rebuilt from the points as a double, so it is "0" when the points are zero
        // or negative.
        String amount = "0";
        if(points > 0)
            amount = String.valueOf(points * 0.08);
        AppUtils.putPrefString(context, "amount", amount);
        Log.d("pointsLog",String.valueOf(points));
    }

}
