/*
 * Carries a result code, whose only value is OK, and an optional JSON payload; the one-argument
 * constructor leaves message null.
 */
package app.listener.wechat.auth.callback;

import org.json.JSONObject;

/**
 * 微信授权的结果
 */
public class WechatResult {

    public enum Code {
        OK
    }

    public final Code code;
    public final JSONObject message;

    public WechatResult(Code code) {
        this(code, null);
    }

    public WechatResult(Code code, JSONObject message) {
        this.code = code;
        this.message = message;
    }
}
