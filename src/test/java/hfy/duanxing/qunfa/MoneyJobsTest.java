/*
 * Covers the account and money screens with the seed account logged in: the My tab and its rows,
 * buying a package through WeChat pay, the recharge and consumption lists, and real-name
 * authentication with two photos. Assertions compare what the screens show with what ServerStandIn
 * records, such as balance, payments and authentication state. The helpers answer permission
 * requests, write small PNG photos, and open list screens from the recharge popup menu. They also
 * post actions straight to the server with the saved token.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;

import app.account.UserSession;

import hfy.duanxing.qunfa.utils.HfyApplication;
import hfy.duanxing.qunfa.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.ServerStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyJobsTest extends JobSupport {

    static final String USER = ServerStandIn.SEED_USER;

    /** Opens the main screen on its My tab, as the bottom bar does. */
    static MainActivity myTab() {
        MainActivity main = open(MainActivity.class);
        main.bottomNav.setSelectedItemId(R.id.navigation_my);
        settle();
        return main;
    }

    @Test
    public void myTabShowsTheAccountAndOpensItsRows() throws Exception {
        logIn();
        MainActivity main = myTab();
        assertEquals("138****8000", shown(main, R.id.text_Phone));
        assertEquals("短信余额: 1000条信息", shown(main, R.id.text_total));
        // Before authentication linearLayout17 shows and ll_renzheng is hidden. The authentication
        // test checks the reverse afterwards.
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout17).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_renzheng).getVisibility());
        // Rows and screens are paired by index. nextScreen takes each tap's intent off the queue,
        // so one row cannot satisfy the next row's check.
        int[] rows = {R.id.ib_qianDao, R.id.cl_cz, R.id.tv_renzheng, R.id.cl_sended, R.id.cl_setSign, R.id.cl_wybjs,
                R.id.cl_wxts, R.id.cl_zhgl, R.id.cl_aboutApp, R.id.cl_help};
        Class<?>[] screens = {Qiandao.class, Recharge.class, AuthPerson.class, Sended.class, Sign.class, AboutPc.class,
                ConfigTips.class, ConfigAccount.class, AboutApp.class, PageHelp.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rows[i]));
            assertEquals(screens[i], nextScreen(main));
        }
    }

    @Test
    public void buyingAPackageEndsUnpaidUnlessWeChatRepliesPaid() throws Exception {
        logIn();
        Recharge recharge = open(Recharge.class);
        // setMeal3 is the 5000-message package for 288 yuan, as the pay screen's description
        // confirms.
        tap(recharge.findViewById(R.id.setMeal3));
        PayCallback pay = open(PayCallback.class, shadowOf(recharge).getNextStartedActivity());
        assertEquals("5000条短信套餐(288元）", shown(pay, R.id.setMeal_desc));
        tap(pay.findViewById(R.id.payType2));
        assertTrue(pay.payTypeBox2.isChecked());
        tap(pay.payButton);
        assertEquals("支付失败：支付宝支付暂不可用", lastToast());
        tap(pay.findViewById(R.id.payType1));
        tap(pay.payButton);
        assertEquals("支付失败：您还未安装微信客户端", lastToast());
        // Both failed payments start no screen and change neither the session's 1000 points nor
        // the server balance.
        assertNull(nextScreen(pay));
        assertEquals(1000, HfyApplication.userSession.points);
        assertEquals(ServerStandIn.SEED_BALANCE, server.balance(USER));

        // A reply with errCode 0 (success) makes the entry screen finish and start Recharge. The
        // balance goes from 1000 to 1000 + 5000 = 6000.
        WXPayEntryActivity entry = open(WXPayEntryActivity.class, paymentReply(0));
        assertTrue(entry.isFinishing());
        Recharge after = open(Recharge.class, shadowOf(entry).getNextStartedActivity());
        assertEquals(6000, HfyApplication.userSession.points);
        assertEquals("短信余额：6000 条", shown(after, R.id.amount));
        // A freshly built UserSession also reports 6000.
        assertEquals(6000, new UserSession(app).points);
    }

    @Test
    public void rechargeAndConsumptionListsOrTheirEmptyState() throws Exception {
        logIn();
        Recharge recharge = open(Recharge.class);
        // With no payments yet the list shows its empty layout, and its loading dialog must
        // already be closed.
        RechargeList none = (RechargeList) fromMenu(recharge, R.id.rechargeList);
        assertEquals(View.VISIBLE, none.noDataLayout.getVisibility());
        assertFalse(none.loadingDialog.isShowing());
        tap(none.noDataLayout);
        assertEquals(Recharge.class, nextScreen(none));

        // The test records one paid package and sends one message, so each list then has a first
        // row to read.
        server.paid(USER, "5000条短信套餐", 5000);
        // The receive value is a comma-terminated list with one number, so the consumption row
        // shows -1 message.
        post("sendMsg2", "receive", "13900139000,", "msg", "你好", "sendtype", "0", "sendtime", "");
        RechargeList recharged = (RechargeList) fromMenu(recharge, R.id.rechargeList);
        assertEquals(View.GONE, recharged.noDataLayout.getVisibility());
        assertTrue(rows(recharged, R.id.slv_rechargeList).startsWith("5000条短信套餐\n5000条\n"));
        PayList consumed = (PayList) fromMenu(recharge, R.id.payList);
        assertTrue(rows(consumed, R.id.slv_payList).startsWith("短信发送\n-1条\n"));
    }

    @Test
    public void realNameAuthenticationWithBothPhotos() throws Exception {
        logIn();
        AuthPerson auth = open(AuthPerson.class);
        tap(auth.frontImageView);
        tap(auth.photoDialog.findViewById(R.id.choose_album));
        // The album choice asks for permissions first; only a granted answer goes on to the pick
        // intent.
        answerPermissions(auth, PackageManager.PERMISSION_GRANTED);
        Intent pick = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(app.getCacheDir(), "front.jpg");
        image(new FileOutputStream(picked));
        // The picked file's URI comes back as the result data, as the album would return it.
        shadowOf(auth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ComponentName camera = new ComponentName("camera.app", "camera.app.Camera");
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        // Registers an activity that handles ACTION_IMAGE_CAPTURE in the default category, so the
        // capture intent has a target.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capturing);
        tap(auth.backImageView);
        tap(auth.photoDialog.findViewById(R.id.choose_camera));
        Intent capture = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera result carries no data, so the photo is written to the screen's own photoPath
        // before the result is delivered.
        image(new FileOutputStream(auth.photoPath));
        shadowOf(auth).receiveResult(capture, Activity.RESULT_OK, null);

        type(auth, R.id.et_phone, "13900139000");
        tap(auth.submitButton);
        assertTrue(dialogText().contains("实名认证成功"));
        assertTrue(server.authenticated(USER));
        tapInDialog(R.id.btn_submit);
        assertEquals(MainActivity.class, nextScreen(auth));
        MainActivity main = myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_renzheng).getVisibility());
        // After authentication the My tab swaps which authentication views it shows.
        assertEquals(View.GONE, main.findViewById(R.id.cl_renzheng).getVisibility());
    }

    /** The system's answer to the permissions the screen asked for. */
    static void answerPermissions(Activity screen, int answer) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow too means later permission checks agree with the answer the
            // callback receives.
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] answers = new int[asked.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(answers, answer);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        settle();
    }

    static Intent paymentReply(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return weChatReply(WXPayEntryActivity.class, resp);
    }

    /** A photo, written where the camera or the album keeps it. */
    static void image(OutputStream out) throws Exception {
        // A 40×30 bitmap is enough to act as a photo. PNG is lossless, so the quality of 100 has
        // no effect. The stream is closed here, so callers pass a fresh one.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static Activity fromMenu(Activity screen, int item) {
        tap(screen.findViewById(R.id.btn_save));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's item click is not dispatched by itself, so the listener is called directly
        // with the chosen item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The cast is unchecked; the class of the started screen decides the type returned.
        return open((Class<? extends Activity>) className(next), next);
    }

    static String rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A RecyclerView binds rows only after measure and layout. In a 480×800 box only the rows
        // that fit are bound, so the text holds the first rows only.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return text(list);
    }

    /**
     * pairs alternate name and value; an odd count reads past the end of the array and throws.
     */
    void post(String action, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("action", action).add("username", USER)
                .add("token", HfyApplication.userSession.getToken());
        for (int i = 0; i < pairs.length; i += 2) {
            form.add(pairs[i], pairs[i + 1]);
        }
        String url = System.getProperty("hfy.server") + "/submit_ajax.ashx";
        // Only the side effect on the server matters, so the reply is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute().close();
    }
}
