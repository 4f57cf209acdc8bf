/*
 * Checks how the account screens refuse bad input and failed replies: login, registration,
 * password reset, WeChat login and phone binding, start-up with no reachable server, the agreement
 * prompt, and the main screen's tab and logout handling. It also checks how a balance turns into a
 * message count. Each test fills fields through the JobSupport helpers, taps a button and asserts
 * on the newest dialog's text. Every check therefore relies on the previous refusal being the
 * latest dialog shown. HfyApplication.userSession and the server object keep state across steps,
 * and the tests read issued codes, balances and tokens back from them.
 */
package hfy.duanxing.qunfa;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;

import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.listener.ForgetPwdSuccessCallback;

import hfy.duanxing.qunfa.utils.HfyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.ServerStandIn;

import static hfy.duanxing.qunfa.AccountJobsTest.NEW_USER;
import static hfy.duanxing.qunfa.AccountJobsTest.loginReply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AccountRulesTest extends JobSupport {

    /**
     * Uses the full dialog text as the failure message, so a mismatch shows what was actually
     * displayed; matching a substring lets the surrounding wording vary.
     */
    static void assertDialog(String text) {
        assertTrue(dialogText(), dialogText().contains(text));
    }

    @Test
    public void loginRefusesUnagreedEmptyBadNumberAndWrongPassword() {
        // Clears the first-open flag so the checks start from the plain form;
        // declinedAgreementIsAskedAgain shows that Login otherwise opens with the agreement dialog
        // on top.
        HfyApplication.userSession.setFirstOpen(false);
        Login login = open(Login.class);
        // Only the password is filled, so the first refusal must come from the unticked agreement
        // box: the agreement is checked before empty fields.
        type(login, R.id.et_password, "pw");
        tap(login.loginButton);
        assertDialog("请先同意相关协议");
        login.agreeCheckBox.setChecked(true);
        tap(login.loginButton);
        assertDialog("用户名和密码不能为空");
        // Five digits pass the empty check but fail the phone-number check.
        type(login, R.id.et_username, "12345");
        tap(login.loginButton);
        assertDialog("请填写正确的手机号码");
        // Any dialog still showing must be an alert carrying alterMsg, so a rejected input never
        // leaves a loading dialog open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertTrue("no loading dialog left", !dialog.isShowing() || dialog.findViewById(R.id.alterMsg) != null);
        }
        // A real account with a wrong password gets past local checks and is refused by the
        // server; no next screen opens and loggedIn stays false.
        type(login, R.id.et_username, ServerStandIn.SEED_USER);
        type(login, R.id.et_password, "wrong");
        tap(login.loginButton);
        assertDialog("用户名或密码错误");
        assertNull(nextScreen(login));
        assertFalse(HfyApplication.loggedIn);
    }

    @Test
    public void registerRefusesBadInputTakenNumberShortPasswordAndWrongCode() {
        Register register = open(Register.class);
        tap(register.btnCode);
        assertDialog("手机号不能为空");
        // Seven digits are refused locally before any code is requested.
        type(register, R.id.et_username, "1380013");
        tap(register.btnCode);
        assertDialog("请填写正确的手机号码");
        type(register, R.id.et_username, ServerStandIn.SEED_USER);
        tap(register.btnCode);
        assertDialog("该手机号已注册");
        // The button keeps its idle label, so no countdown starts when the number is already
        // registered.
        assertEquals("发送验证码", register.btnCode.getText().toString());
        // With the box unticked, the agreement message wins even though fields are empty; the
        // completeness check only follows once the box is ticked.
        tap(register.btnRegister);
        assertDialog("请先同意相关协议");
        ((CheckBox) register.findViewById(R.id.chkAgree)).setChecked(true);
        tap(register.btnRegister);
        assertDialog("请将信息填写完整");
        type(register, R.id.et_username, NEW_USER);
        tap(register.btnCode);
        // Reads the code the server issued, so only the three-character password can fail here.
        type(register, R.id.et_codeNum, server.lastCode(NEW_USER));
        type(register, R.id.et_password, "abc");
        tap(register.btnRegister);
        assertDialog("密码长度不能少于6位");
        // Picks a code sure to differ from the issued one: if that was 0000 it types 1111,
        // otherwise 0000.
        type(register, R.id.et_codeNum, server.lastCode(NEW_USER).equals("0000") ? "1111" : "0000");
        type(register, R.id.et_password, "abc123");
        tap(register.btnRegister);
        assertDialog("验证码错误");
        assertNull(nextScreen(register));
        // The server still reports -1 for the new number, so no account was created.
        assertEquals(-1, server.balance(NEW_USER));
    }

    @Test
    public void forgetPwdRefusesUnknownNumberMismatchWrongCodeAndShortPassword() {
        ForgetPwd forget = open(ForgetPwd.class);
        type(forget, R.id.phoneNum, NEW_USER);
        tap(forget.codeButton);
        assertDialog("该手机号未注册");
        type(forget, R.id.phoneNum, ServerStandIn.SEED_USER);
        tap(forget.codeButton);
        // The issued code stays valid across attempts and is reused after the wrong-code step.
        String code = server.lastCode(ServerStandIn.SEED_USER);
        type(forget, R.id.codeNum, code);
        type(forget, R.id.new_pwd1, "newpass");
        // Mismatched passwords are refused even though the code is correct.
        type(forget, R.id.new_pwd2, "other");
        tap(forget.resetButton);
        assertDialog("两次输入密码不一致");
        type(forget, R.id.codeNum, code.equals("0000") ? "1111" : "0000");
        type(forget, R.id.new_pwd2, "newpass");
        tap(forget.resetButton);
        assertDialog("验证码错误");
        type(forget, R.id.codeNum, code);
        // Correct code and matching passwords of three characters: the length rule still refuses
        // them.
        type(forget, R.id.new_pwd1, "123");
        type(forget, R.id.new_pwd2, "123");
        tap(forget.resetButton);
        assertDialog("密码长度不能少于6位");
        // Calls the callback directly with a failure body, with no network round trip, to check
        // that its Msg text reaches the dialog.
        new ForgetPwdSuccessCallback(forget).onSuccess(new Response<>("({\"Msg\":\"重置失败\"})"));
        assertDialog("重置失败");
        assertNull(nextScreen(forget));
    }

    @Test
    public void balanceBuysEveryWholeMessage() {
        // Expected counts fit one message per 0.08 of balance: 0.08 gives 1 and 1.44 gives 18,
        // exact multiples where losing a message to rounding would fail.
        HfyApplication.userSession.setAmount("0.08");
        assertEquals(1, HfyApplication.userSession.points);
        HfyApplication.userSession.setAmount("1.44");
        assertEquals(18, HfyApplication.userSession.points);
    }

    Login loginAfterWeChat(int errCode, String code) {
        // Resets the dialog record first so getLatestDialog sees only this launch; otherwise an
        // earlier launch's dialog would break the null checks.
        Intent reply = loginReply(errCode, code);
        ShadowDialog.reset();
        return open(Login.class, reply);
    }

    @Test
    public void weChatFailuresAreShownExceptCommonErrorAndCancel() {
        HfyApplication.userSession.setFirstOpen(false);
        loginAfterWeChat(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertDialog("授权失败");
        // A common error and a user cancel show no dialog, while a denied authorization does.
        loginAfterWeChat(BaseResp.ErrCode.ERR_COMM, null);
        assertNull(ShadowDialog.getLatestDialog());
        loginAfterWeChat(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertNull(ShadowDialog.getLatestDialog());
        // A success code carrying an empty authorization code still counts as a failure and does
        // not advance.
        Login login = loginAfterWeChat(BaseResp.ErrCode.ERR_OK, "");
        assertDialog("微信授权失败");
        assertNull(nextScreen(login));
    }

    @Test
    public void bindMobileRefusesBadInputAndWrongCodeIsSubmittedOncePerEntry() {
        WxLogin_bindMobile bind = open(WxLogin_bindMobile.class);
        tap(bind.sendCodeButton);
        assertDialog("手机号不能为空");
        type(bind, R.id.et_phone, "139");
        tap(bind.sendCodeButton);
        assertDialog("请输入正确的手机号");
        type(bind, R.id.et_phone, NEW_USER);
        tap(bind.sendCodeButton);
        // Binding is refused for this number, and no code is issued to it.
        assertDialog("错误的授权码");
        assertNull(server.lastCode(NEW_USER));
        ShadowDialog.reset();
        // The data extra is a phone number and an openid joined by a comma; the server does not
        // know this openid.
        Intent check = new Intent(app, WxLogin_checkValidate.class).putExtra("data", NEW_USER + ",unknown-openid");
        WxLogin_checkValidate validate = open(WxLogin_checkValidate.class, check);
        for (int id : new int[] {R.id.et_code1, R.id.et_code2, R.id.et_code3, R.id.et_code4}) {
            type(validate, id, "1");
        }
        settle();
        // Filling the fourth box submits on its own, exactly once.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertDialog("授权已失效");
        // Enter on the last box submits again, adding a second dialog; both attempts fail and
        // nothing advances.
        validate.codeEdit4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        validate.codeEdit4.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertNull(nextScreen(validate));
    }

    @Test
    public void unreachableServerAtStartLeadsToLogin() throws Exception {
        logIn();
        // Points the server address at loopback port 1, where nothing is expected to listen, after
        // logging in so start-up has a session.
        System.setProperty("hfy.server", "http://127.0.0.1:1");
        Welcome welcome = open(Welcome.class);
        assertDialog("出错了");
        // The error dialog holds navigation back until its submit button is tapped, which then
        // opens Login.
        assertNull(nextScreen(welcome));
        tapInDialog(R.id.btn_submit);
        assertEquals(Login.class, nextScreen(welcome));
    }

    @Test
    public void declinedAgreementIsAskedAgain() {
        open(Login.class);
        tapInDialog(R.id.btn_cancel);
        // Cancelling leaves app.accepted false, so the next Login opening asks again.
        assertFalse(app.accepted);
        ShadowDialog.reset();
        open(Login.class);
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reselectedTabStaysAndOnlyTheExitCodeClosesMain() throws Exception {
        logIn();
        // Built through a controller rather than open so that a new intent can be delivered to
        // this same instance below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity main = controller.get();
        Object shown = shownFragment(main);
        // Selecting the contact-group tab must keep the fragment instance that was already shown.
        main.bottomNav.setSelectedItemId(R.id.navigation_contactGroup);
        settle();
        assertSame(shown, shownFragment(main));
        // A plain relaunch intent must not finish MainActivity.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertFalse(main.isFinishing());

        ConfigAccount config = open(ConfigAccount.class);
        tap(config.logoutLayout);
        // Cancelling the logout confirmation keeps the session token equal to the server's token
        // for the seed account.
        tapInDialog(R.id.btn_cancel);
        assertNull(nextScreen(config));
        assertEquals(HfyApplication.userSession.getToken(), server.token(ServerStandIn.SEED_USER));
    }
}
