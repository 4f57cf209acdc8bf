/*
 * Holds what the account callbacks need: the context, the user session shared through
 * HfyApplication, an app source string read from resources, and a new RequestSigner. Each callback
 * in this package keeps an AccountManager and uses its context to show dialogs and start
 * activities, and its session to store login results. The signer's timestamp and signature are
 * fixed when the manager is built, so a manager that is kept and reused keeps the same pair.
 */
package app.account;

import android.content.Context;

import hfy.duanxing.qunfa.R;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class AccountManager {

    public static int sequence;
    public String endpoint = "https://api.service.example/submit_ajax.ashx"; //请求接口的Url
    public Context context;
    public UserSession session;
    public RequestSigner signer;
    public String source = "";


    public AccountManager(Context context) {
        this.context = context;
        HfyApplication app = (HfyApplication)context.getApplicationContext();
        // The session comes from the static field on HfyApplication, so every manager shares one
        // session, and a login saved through one manager is seen by all of them.
        this.session = HfyApplication.userSession;
        this.signer = new RequestSigner();
        source = context.getString(R.string.source); //应用来源
    }

    public static class RequestSigner {
        public String prefix = "SIGN_PREFIX_PLACEHOLDER";
        public String signature;
        public String timestamp;

        public RequestSigner() {
            // 以前缀加时间戳计算 MD5 签名
            this.timestamp = String.valueOf(new Date().getTime());
            // The timestamp is the current time in milliseconds, so each signer signs different
            // text.
            String rawStr = prefix + timestamp;
            byte[] hash;
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(rawStr.getBytes());
                hash = md.digest();
                StringBuilder hex = new StringBuilder();
                for (int i = 0; i < hash.length; i += 1) {
                    // Java bytes are signed, so adding 256 maps for example -1 to 255, which
                    // prints as "ff".
                    int j = hash[i];
                    if (j < 0) {
                        j += 256;
                    }
                    // A value below 16 gets a leading zero, so 10 becomes "0a" and every byte
                    // takes exactly two hex characters.
                    if (j < 16) {
                        hex.append(0);
                    }
                    hex.append(Integer.toHexString(j));
                }
                // MD5 gives 16 bytes, which is 32 hex characters, so the substring keeps the whole
                // digest in lowercase.
                this.signature = hex.toString().substring(0, 32);

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // When MD5 is unavailable, callers get a null signature and no exception.
                this.signature = null;
            }

        }
    }
}
