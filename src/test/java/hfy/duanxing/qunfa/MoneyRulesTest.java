package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.wxapi.WXPayEntryActivity;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ServerStandIn;

import static hfy.duanxing.qunfa.MoneyJobsTest.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyRulesTest extends JobSupport {

    @Test
    public void aGuestSeesVisitorAndNoBalance() {
        // With nobody logged in, the account tab shows the guest label and a zero balance.
        MainActivity main = MoneyJobsTest.myTab();
        assertEquals("游客", shown(main, R.id.text_Phone));
        assertEquals("短信余额: 0条信息", shown(main, R.id.text_total));
    }

    @Test
    public void aRefusedWeChatOrderOrACancelledPaymentAddsNothing() throws Exception {
        logIn();
        // Reads the signature constant that the payment SDK compares against. The fake package
        // installed below then carries that signature and counts as an installed app, so tapping
        // pay goes on to the order request.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        Recharge recharge = open(Recharge.class);
        tap(recharge.findViewById(R.id.setMeal1));
        PayCallback pay = open(PayCallback.class, shadowOf(recharge).getNextStartedActivity());
        tap(pay.payButton);
        // The order request fails and a toast is the only result; the test then goes on to a
        // cancelled payment reply.
        assertEquals("支付失败：下单失败", lastToast());

        // The reply built with -2 stands for a cancelled payment here. The reply screen must
        // finish without opening another screen and leave the points at 1000 and the server
        // balance at its seed.
        WXPayEntryActivity cancelled = open(WXPayEntryActivity.class, MoneyJobsTest.paymentReply(-2));
        assertTrue(cancelled.isFinishing());
        assertNull(nextScreen(cancelled));
        assertEquals(1000, HfyApplication.userSession.points);
        assertEquals(ServerStandIn.SEED_BALANCE, server.balance(USER));
    }

    @Test
    public void realNameIsRefusedWithoutBothPhotosAValidNumberOrASession() throws Exception {
        logIn();
        AuthPerson auth = open(AuthPerson.class);
        type(auth, R.id.et_phone, "13900139000");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("请上传完整需要审核的图片"));

        tap(auth.frontImageView);
        tap(auth.photoDialog.findViewById(R.id.choose_album));
        MoneyJobsTest.answerPermissions(auth, PackageManager.PERMISSION_DENIED);
        assertTrue(dialogText().contains("您没有允许此权限"));

        auth.frontImageView.setImageBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        auth.backImageView.setImageBitmap(Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        type(auth, R.id.et_phone, "");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("手机号码不能为空"));
        type(auth, R.id.et_phone, "1390013900");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("请填写正确的手机号码"));

        // An unknown token makes the submit fail as an expired login. The server must not mark the
        // user authenticated, and the session's authState must stay "0".
        HfyApplication.userSession.token = "expired";
        type(auth, R.id.et_phone, "13900139000");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("登录已失效"));
        assertFalse(server.authenticated(USER));
        assertEquals("0", HfyApplication.userSession.authState);

        // Points hfy.server, the base that requests go to, at port 1 on loopback, which refuses
        // connections. The submit then fails at the network level, and the loading dialog must be
        // closed on that path too.
        System.setProperty("hfy.server", "http://127.0.0.1:1");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("提交失败"));
        assertFalse(auth.loadingDialog.isShowing());
    }

    @Test
    public void cameraPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
        logIn();
        // The controller keeps hold of the screen across recreate, so the camera result is
        // delivered to the new instance, as it would be after the system rebuilt the screen while
        // the camera ran.
        ActivityController<AuthPerson> controller = Robolectric.buildActivity(AuthPerson.class).setup();
        tap(controller.get().backImageView);
        // the file the camera app is asked to write
        MoneyJobsTest.image(new FileOutputStream(controller.get().createImageFile()));
        // Recreated only after the file is written. The new instance must still know which file
        // and which image view the pending camera request was for, or the result below would leave
        // the placeholder in place.
        controller.recreate();
        AuthPerson auth = controller.get();
        auth.onActivityResult(auth.requestCodeCamera, Activity.RESULT_OK, null);
        // Comparing constant states tells whether the back view still shows the auth_02
        // placeholder drawable.
        assertNotEquals(app.getDrawable(R.drawable.auth_02).getConstantState(), auth.backImageView.getDrawable().getConstantState());
    }
}
