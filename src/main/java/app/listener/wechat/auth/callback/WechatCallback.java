/*
 * Receives a WeChat authorization outcome, either a WechatResult or an error string.
 */
package app.listener.wechat.auth.callback;

public interface WechatCallback {
    void onSuccess(WechatResult result);

    void onError(String error);
}
