/*
 * Robolectric tests that drive the account screens through JobSupport helpers against the server
 * object. They cover password login, first-run agreement, registration, password reset, WeChat
 * login with mobile binding, guest mode, the main tabs, and switching account or exiting. Each
 * test types into fields and taps views and dialog buttons as a user would. It then checks the
 * next screen started, toasts, dialog text, and what HfyApplication.userSession and the
 * account_data preferences hold. Several steps rely on the server's seeded user and on the codes
 * it records per phone number.
 */
package hfy.duanxing.qunfa;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.TextView;

import hfy.duanxing.qunfa.utils.AppUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import hfy.duanxing.qunfa.ui.ad.AdFragment;
import hfy.duanxing.qunfa.ui.contactGroup.ContactGroupFragment;
import hfy.duanxing.qunfa.ui.my.MyFragment;
import hfy.duanxing.qunfa.ui.pubHoliday.PubHolidayFragment;
import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.wxapi.WXEntryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends JobSupport {

    /**
     * Phone number for accounts created during the register and WeChat tests.
     */
    static final String NEW_USER = "13900139000";

    /**
     * Clicks the index-th ClickableSpan in getSpans order; the view's text must be Spanned or the
     * cast throws.
     */
    static void clickSpan(TextView view, int index) {
        ((Spanned) view.getText()).getSpans(0, view.length(), ClickableSpan.class)[index].onClick(view);
    }

    /**
     * Marks the first run as done so the agreement dialog is skipped, then opens Login with the
     * given intent or a plain one.
     */
    Login agreedLogin(Intent intent) {
        HfyApplication.userSession.setFirstOpen(false);
        return open(Login.class, intent == null ? new Intent(app, Login.class) : intent);
    }

    @Test
    public void savedValidTokenOpensMainAndRefusedTokenOpensLogin() throws Exception {
        logIn();
        // Saved with balance "0", so seeing SEED_BALANCE afterwards shows that Welcome checked the
        // token with the server and refreshed the points.
        HfyApplication.userSession.saveUser(ServerStandIn.SEED_USER, "", server.token(ServerStandIn.SEED_USER), "0", "0", "");
        assertEquals(MainActivity.class, nextScreen(open(Welcome.class)));
        assertEquals(ServerStandIn.SEED_BALANCE, HfyApplication.userSession.points);
        // A token the server does not know must bring up the expired-login dialog, whose confirm
        // button goes to Login.
        HfyApplication.userSession.saveUser(ServerStandIn.SEED_USER, "", "stale", "1", "0", "");
        Welcome welcome = open(Welcome.class);
        assertTrue(dialogText().contains("登录已失效"));
        tapInDialog(R.id.btn_submit);
        assertEquals(Login.class, nextScreen(welcome));
    }

    @Test
    public void firstRunAgreementOpensBothPagesAndIsStoredOnceAccepted() {
        Login login = open(Login.class);
        // On first run Login shows the agreement dialog. Span 0 and span 1 of its message, and of
        // tipView, open PageXieyi and PageYinsi respectively.
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.alterMsg);
        clickSpan(msg, 0);
        Intent xieyi = shadowOf(login).getNextStartedActivity();
        assertEquals(PageXieyi.class, className(xieyi));
        clickSpan(msg, 1);
        Intent yinsi = shadowOf(login).getNextStartedActivity();
        assertEquals(PageYinsi.class, className(yinsi));
        clickSpan(login.tipView, 0);
        assertEquals(PageXieyi.class, nextScreen(login));
        clickSpan(login.tipView, 1);
        assertEquals(PageYinsi.class, nextScreen(login));
        // Only confirming stores the agreement: app.accepted is set and isFirstOpen reads "false"
        // as a string, because the default passed is a String.
        tapInDialog(R.id.btn_submit);
        assertTrue(app.accepted);
        assertEquals("false", AppUtils.getPref(app, "isFirstOpen", "true"));
        ShadowDialog.reset();
        open(Login.class);
        assertNull(ShadowDialog.getLatestDialog());
        // Reopens both pages from the intents captured above and checks that each shows its own
        // document text.
        PageXieyi page = open(PageXieyi.class, xieyi);
        assertTrue(page.contentText.getText().toString().contains("用户服务协议"));
        PageYinsi page2 = open(PageYinsi.class, yinsi);
        assertTrue(page2.contentText.getText().toString().contains("隐私政策"));
    }

    @Test
    public void logInWithPhoneAndPassword() {
        Login login = agreedLogin(null);
        type(login, R.id.et_username, ServerStandIn.SEED_USER);
        type(login, R.id.et_password, ServerStandIn.SEED_PASSWORD);
        login.agreeCheckBox.setChecked(true);
        // Success must lead to MainActivity with loggedIn set and the session holding the server's
        // token and balance.
        tap(login.loginButton);
        assertEquals(MainActivity.class, nextScreen(login));
        assertTrue(HfyApplication.loggedIn);
        assertEquals(server.token(ServerStandIn.SEED_USER), HfyApplication.userSession.getToken());
        assertEquals(ServerStandIn.SEED_BALANCE, HfyApplication.userSession.points);
    }

    @Test
    public void registerWithSmsCodeAndCountdown() {
        Register register = open(Register.class);
        type(register, R.id.et_username, NEW_USER);
        // Sending a code shows a 60-second countdown on the button and disables it; idling the
        // main looper 61 seconds later must restore both.
        tap(register.btnCode);
        assertEquals("(60)秒后重试", register.btnCode.getText().toString());
        assertFalse(register.btnCode.isClickable());
        // lastCode gives the code the server just sent to this number, the same one a user would
        // receive.
        type(register, R.id.et_codeNum, server.lastCode(NEW_USER));
        type(register, R.id.et_password, "abc123");
        ((android.widget.CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        tap(register.btnRegister);
        assertEquals(MainActivity.class, nextScreen(register));
        assertTrue(HfyApplication.loggedIn);
        assertEquals(NEW_USER, HfyApplication.userSession.username);
        assertEquals(server.token(NEW_USER), HfyApplication.userSession.getToken());
        // After registering, account_data must hold an empty password.
        assertEquals("", AppUtils.getPref(app, "password", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", register.btnCode.getText().toString());
        assertTrue(register.btnCode.isClickable());
    }

    @Test
    public void resetForgottenPasswordThenLogIn() {
        ForgetPwd forget = open(ForgetPwd.class);
        type(forget, R.id.phoneNum, ServerStandIn.SEED_USER);
        // The reset path expects the "发送成功" toast, then the success dialog, whose button returns
        // to Login, where the new password must work.
        tap(forget.codeButton);
        assertEquals("发送成功", lastToast());
        type(forget, R.id.codeNum, server.lastCode(ServerStandIn.SEED_USER));
        type(forget, R.id.new_pwd1, "newpass");
        type(forget, R.id.new_pwd2, "newpass");
        tap(forget.resetButton);
        assertTrue(dialogText().contains("找回密码成功"));
        tapInDialog(R.id.btn_submit);
        assertEquals(Login.class, nextScreen(forget));
        Login login = agreedLogin(null);
        type(login, R.id.et_username, ServerStandIn.SEED_USER);
        type(login, R.id.et_password, "newpass");
        login.agreeCheckBox.setChecked(true);
        tap(login.loginButton);
        assertEquals(MainActivity.class, nextScreen(login));
    }

    /** WeChat's login reply: what WXEntryActivity then starts. */
    static Intent loginReply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // The entry activity must finish after handling the reply, and the intent it started is
        // what the caller opens Login with.
        WXEntryActivity entry = open(WXEntryActivity.class, weChatReply(WXEntryActivity.class, resp));
        assertTrue(entry.isFinishing());
        return shadowOf(entry).getNextStartedActivity();
    }

    @Test
    public void weChatLoginBindsMobileThenLogsInDirectly() {
        Login login = agreedLogin(null);
        // With no WeChat client installed, tapping the WeChat entry only shows the same toast text
        // that wxLogin uses.
        tap(login.layoutWechat);
        assertEquals("您还未安装微信客户端", lastToast());

        // A successful reply for a WeChat account with no phone bound must send Login to
        // WxLogin_bindMobile.
        login = agreedLogin(loginReply(0, "wx-code-1"));
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(WxLogin_bindMobile.class, className(bind));
        WxLogin_bindMobile bindMobile = open(WxLogin_bindMobile.class, bind);
        type(bindMobile, R.id.et_phone, NEW_USER);
        tap(bindMobile.sendCodeButton);
        Intent check = shadowOf(bindMobile).getNextStartedActivity();
        assertEquals(WxLogin_checkValidate.class, className(check));
        WxLogin_checkValidate first = open(WxLogin_checkValidate.class, check);
        // After 61 idle seconds the countdown has ended and the button offers a resend. Tapping it
        // sends a second text and starts a fresh validate screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", first.countDownButton.getText().toString());
        tap(first.countDownButton);
        assertEquals(2, server.textsTo(NEW_USER).size());
        WxLogin_checkValidate validate = open(WxLogin_checkValidate.class, shadowOf(first).getNextStartedActivity());
        String code = server.lastCode(NEW_USER);
        // One digit per box, with the fourth box getting everything from index 3. No submit tap is
        // made: filling the boxes and settling must be enough to reach MainActivity.
        type(validate, R.id.et_code1, code.substring(0, 1));
        type(validate, R.id.et_code2, code.substring(1, 2));
        type(validate, R.id.et_code3, code.substring(2, 3));
        type(validate, R.id.et_code4, code.substring(3));
        settle();
        assertEquals(MainActivity.class, nextScreen(validate));
        assertEquals(NEW_USER, HfyApplication.userSession.username);
        assertEquals(server.token(NEW_USER), HfyApplication.userSession.getToken());

        // With the session cleared, replaying the same code must log the now-bound account
        // straight into MainActivity with the same token.
        HfyApplication.userSession.saveUser("", "", "", "0", "0", "");
        login = agreedLogin(loginReply(0, "wx-code-1"));
        assertEquals(MainActivity.class, nextScreen(login));
        assertEquals(server.token(NEW_USER), HfyApplication.userSession.getToken());
    }

    @Test
    public void guestModeOffersRegistrationForAccountActions() {
        Login login = agreedLogin(null);
        // Guest entry starts MainActivity without logging in; account actions must then offer
        // registration instead of proceeding.
        tap(login.layoutGuest);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class, className(main));
        MainActivity activity = open(MainActivity.class, main);
        ContactGroupFragment groups = (ContactGroupFragment) shownFragment(activity);
        tap(groups.getView().findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("是否立即注册"));
        tapInDialog(R.id.btn_submit);
        assertEquals(Register.class, nextScreen(activity));
        activity.bottomNav.setSelectedItemId(R.id.navigation_my);
        settle();
        MyFragment my = (MyFragment) shownFragment(activity);
        for (int id : new int[] {R.id.ib_qianDao, R.id.cl_cz, R.id.cl_renzheng, R.id.cl_sended, R.id.cl_setSign}) {
            // Resetting before each tap makes the checked dialog the one this tap opened, and no
            // screen may start.
            ShadowDialog.reset();
            tap(my.getView().findViewById(id));
            assertTrue(dialogText().contains("是否立即注册"));
            assertNull(nextScreen(activity));
        }
    }

    @Test
    public void mainScreenHasFourTabsAndBackAsksOnce() throws Exception {
        logIn();
        MainActivity activity = open(MainActivity.class);
        assertTrue(shownFragment(activity) instanceof ContactGroupFragment);
        BottomNavigationView nav = activity.bottomNav;
        // The arrays line up by index: tab id, the icon it must show while selected, and the
        // fragment it must display. The loop ends on the contact-group tab, so the my tab must
        // then be back on its unselected icon.
        int[] tabs = {R.id.navigation_pubHoliday, R.id.navigation_ad, R.id.navigation_my, R.id.navigation_contactGroup};
        int[] icons = {R.drawable.ic_btn_holiday2, R.drawable.ic_btn_ad2, R.drawable.ic_btn_config2, R.drawable.ic_btn_tellist2};
        Class<?>[] pages = {PubHolidayFragment.class, AdFragment.class, MyFragment.class, ContactGroupFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            settle();
            assertEquals(pages[i], shownFragment(activity).getClass());
            assertEquals(icons[i], shadowOf(nav.getMenu().findItem(tabs[i]).getIcon()).getCreatedFromResId());
        }
        assertEquals(R.drawable.ic_btn_config, shadowOf(nav.getMenu().findItem(R.id.navigation_my).getIcon()).getCreatedFromResId());
        // The first back press only toasts and leaves the activity running. backPressed is static,
        // so it is reset afterwards to keep it out of later tests.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", lastToast());
        assertFalse(activity.isFinishing());
        MainActivity.backPressed = false;
    }

    @Test
    public void switchAccountLogsOutAndExitClosesMain() throws Exception {
        logIn();
        ConfigAccount config = open(ConfigAccount.class);
        // Confirming the switch must drop the server-side token and empty the token in both the
        // session and account_data.
        tap(config.logoutLayout);
        assertTrue(dialogText().contains("是否确定切换账号"));
        tapInDialog(R.id.btn_submit);
        assertEquals(Login.class, nextScreen(config));
        assertNull(server.token(ServerStandIn.SEED_USER));
        assertEquals("", HfyApplication.userSession.getToken());
        assertEquals("", AppUtils.getPref(app, "token", ""));

        // A separate MainActivity receives the exit intent that ConfigAccount starts, delivered
        // through newIntent, and must finish on it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(config.exitLayout);
        Intent exit = shadowOf(config).getNextStartedActivity();
        main.newIntent(exit);
        assertTrue(main.get().isFinishing());
    }
}
