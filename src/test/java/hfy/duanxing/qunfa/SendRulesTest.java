package hfy.duanxing.qunfa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import hfy.duanxing.qunfa.ui.pubHoliday.PubHolidayFragment;
import hfy.duanxing.qunfa.utils.HfyApplication;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.ServerStandIn;

import static hfy.duanxing.qunfa.ContactJobsTest.contact;
import static hfy.duanxing.qunfa.SendJobsTest.compose;
import static hfy.duanxing.qunfa.SendJobsTest.composeIntent;
import static hfy.duanxing.qunfa.SendJobsTest.typed;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SendRulesTest extends SendSupport {

    /**
     * The seed signature, which the compose screen puts before the body and which counts toward
     * the length.
     */
    static final String SIGN = ServerStandIn.SEED_SIGN;

    /**
     * n copies of one CJK character, each counting as one character of message length.
     */
    static String repeat(int n) {
        return "好".repeat(n);
    }

    @Test
    public void billedCountIsOnePerRecipientUpTo70CharactersThenOnePer60() throws Exception {
        logIn();
        // Body plus signature is exactly 70 characters, which bills one message each, so three
        // recipients cost 3.
        Send send = typed("13900000001,13900000002,13900000003", repeat(70 - SIGN.length()));
        tap(send.findViewById(R.id.tv_sendTip));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("超过70字，按60字 / 条"));
        // The back key must close the tip dialog.
        tip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(tip.isShowing());
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("计费条数为:3条"));
        tapInDialog(R.id.btn_cancel);
        // One more character makes 71, which switches to 60 per message: ceil(71 / 60) = 2 per
        // recipient, 6 for three.
        type(send, R.id.et_content, repeat(71 - SIGN.length()));
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("计费条数为:6条"));
        tapInDialog(R.id.btn_cancel);
        // A body that opens with its own bracketed signature gets no seed signature and is sent as
        // typed. That is 5 + 116 = 121 characters, and ceil(121 / 60) = 3, so three recipients
        // cost 9.
        String own = "【自家店】" + repeat(116);
        type(send, R.id.et_content, own);
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("计费条数为:9条"));
        tapInDialog(R.id.btn_submit);
        assertEquals(own, server.textsTo("13900000003").get(0));
        assertEquals(ServerStandIn.SEED_BALANCE - 9, server.balance(USER));
    }

    @Test
    public void tooSmallABalanceOffersATopUpAndSendsNothing() throws Exception {
        logIn();
        // An amount of 0.08 cannot pay for these two messages, so the confirm leads to the
        // low-balance dialog instead of a send.
        HfyApplication.userSession.setAmount("0.08");
        Send send = typed("13900000001,13900000002", "周末聚餐");
        tap(send.findViewById(R.id.btnEnter));
        tapInDialog(R.id.btn_submit);
        assertTrue(dialogText().contains("您的短信余额不足"));
        // Submitting the low-balance dialog opens the top-up screen, and still nothing is sent or
        // charged.
        tapInDialog(R.id.btn_submit);
        assertEquals(Recharge.class, nextScreen(send));
        assertTrue(server.textsTo("13900000001").isEmpty());
        assertEquals(ServerStandIn.SEED_BALANCE, server.balance(USER));
    }

    @Test
    public void typedRecipientsAreCleanedAndEmptyFieldsRefused() throws Exception {
        logIn();
        Send send = typed("", "周末聚餐");
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("收信人不能为空"));
        // Dashes, full-width semicolons, spaces, commas, blank lines and the ideographic comma all
        // act as separators or are dropped, and "abc" vanishes. That leaves three numbers joined
        // by commas, cleaned on this confirm tap even though the empty content refuses the send.
        type(send, R.id.et_writeContact, "139-0000-0001；13900000002 ，\n\n 13900000003、abc");
        type(send, R.id.et_content, "");
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("短信内容不能为空"));
        assertEquals("13900000001,13900000002,13900000003", shown(send, R.id.et_writeContact));
        assertEquals("3 个", shown(send, R.id.tv_recTotal));
    }

    @Test
    public void contactsWithoutAMobileNumberAreSkipped() throws Exception {
        logIn();
        // One plain mobile number, one landline and one with a +86 prefix. All three are picked,
        // but only the two mobile numbers are billed and sent.
        contact("张三", "139 0000 0001");
        contact("李四", "010-12345678");
        contact("王五", "+86 139 0000 0002");
        ActivityController<Send> controller = Robolectric.buildActivity(Send.class, composeIntent("")).setup();
        Send send = controller.get();
        type(send, R.id.et_content, "明早九点开会");
        tap(send.findViewById(R.id.ll_type_contact));
        AllContactList all = open(AllContactList.class, shadowOf(send).getNextStartedActivity());
        tap(all.findViewById(R.id.radioAll));
        tap(all.findViewById(R.id.btnEnter));
        // The compose screen picks up the chosen contacts when it resumes after the contact list
        // returns.
        controller.pause().stop().restart().start().resume();
        assertEquals("3 个", shown(send, R.id.tv_recTotal));
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("计费条数为:2条"));
        tapInDialog(R.id.btn_submit);
        assertEquals(1, server.textsTo("13900000002").size());
        assertTrue(server.textsTo("01012345678").isEmpty());
        assertEquals("0 个", shown(send, R.id.tv_recTotal));
    }

    @Test
    public void aScheduledSendNeedsAFutureTime() throws Exception {
        logIn();
        Send send = typed("13900000001", "周末聚餐");
        ((CheckBox) send.findViewById(R.id.chkTime)).setChecked(true);
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("定时发送必须先选择一个时间"));

        // A sendTime holding only a date gets 10:00:00 added and the box checked. A date already
        // past is refused on confirm.
        Send past = open(Send.class, composeIntent("2020-01-01"));
        assertEquals("2020-01-01 10:00:00", shown(past, R.id.chkTime));
        tap(past.findViewById(R.id.tv_type2));
        type(past, R.id.et_writeContact, "13900000001");
        type(past, R.id.et_content, "周末聚餐");
        tap(past.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("定时发送时间必须大于当前时间"));
        // Unchecking the box turns it into an immediate send, which then goes through.
        tap(past.findViewById(R.id.chkTime));
        tap(past.findViewById(R.id.btnEnter));
        tapInDialog(R.id.btn_submit);
        assertEquals(1, server.textsTo("13900000001").size());
    }

    @Test
    public void anExpiredSessionIsRefusedOnSendAndOnTheSentList() throws Exception {
        logIn();
        HfyApplication.userSession.token = "stale";
        Send send = typed("13900000001", "周末聚餐");
        tap(send.findViewById(R.id.btnEnter));
        tapInDialog(R.id.btn_submit);
        assertTrue(dialogText().contains("Token失效"));
        assertTrue(server.textsTo("13900000001").isEmpty());
        open(Sended.class);
        assertTrue(dialogText().contains("Token失效,请重新登录"));
    }

    @Test
    public void signaturesAreWrappedAndEmptyOnesRefused() throws Exception {
        logIn();
        Send send = compose();
        tap(send.findViewById(R.id.btnEnter));
        tap(send.findViewById(R.id.ib_sign));
        View add = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Submitting the add dialog with an empty name is refused.
        tap(add.findViewById(R.id.btn_submit));
        assertTrue(dialogText().contains("签名名称不能为空"));
        Sign sign = open(Sign.class);
        type(sign, R.id.et_sign, "");
        tap(sign.findViewById(R.id.btn_submit));
        assertTrue(dialogText().contains("签名不能为空"));
        // A bare line is wrapped in brackets, an already wrapped line is kept, and the lines stay
        // newline-separated.
        type(sign, R.id.et_sign, "甲店\n【乙店】");
        tap(sign.findViewById(R.id.btn_submit));
        assertEquals("【甲店】\n【乙店】", HfyApplication.userSession.sign);
    }

    @Test
    public void importRefusesOtherFilesAndLongListsAreShownShort() throws Exception {
        logIn();
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<Send> controller = Robolectric.buildActivity(Send.class, composeIntent("")).setup();
        Send send = controller.get();
        tap(send.findViewById(R.id.tv_type2));
        File csv = folder.newFile("numbers.csv");
        File txt = folder.newFile("many.txt");
        StringBuilder many = new StringBuilder();
        // 450 consecutive numbers starting from 13900000000, one per line.
        for (int i = 0; i < 450; i++) {
            many.append(13900000000L + i).append('\n');
        }
        Files.writeString(txt.toPath(), many);
        for (File file : new File[] {csv, txt}) {
            tap(send.findViewById(R.id.tv_chooseOpen));
            Import screen = open(Import.class, shadowOf(send).getNextStartedActivity());
            tap(screen.findViewById(R.id.tv_chooseFile));
            Intent pick = shadowOf(screen).getNextStartedActivity();
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            settle();
            // The csv file is refused with a format message, so only the txt numbers are imported.
            if (file == csv) {
                assertTrue(dialogText().contains("文档格式不正确"));
            } else {
                tap(screen.findViewById(R.id.btn_import));
            }
        }
        controller.pause().stop().restart().start().resume();
        // A list this long is shown in the read-only tv_writeContact, cut to 203 characters, in
        // place of the edit field. The count and the billing still use all 450 numbers.
        assertEquals(View.GONE, send.findViewById(R.id.et_writeContact).getVisibility());
        assertEquals(203, shown(send, R.id.tv_writeContact).length());
        assertEquals("450 个", shown(send, R.id.tv_recTotal));
        type(send, R.id.et_content, "周末聚餐");
        tap(send.findViewById(R.id.btnEnter));
        assertTrue(dialogText().contains("计费条数为:450条"));
        tapInDialog(R.id.btn_cancel);
        // Tapping the short list offers to clear it. Submitting empties the recipients and brings
        // the edit field back.
        tap(send.findViewById(R.id.tv_writeContact));
        tapInDialog(R.id.btn_submit);
        assertEquals("0 个", shown(send, R.id.tv_recTotal));
        assertEquals(View.VISIBLE, send.findViewById(R.id.et_writeContact).getVisibility());
    }

    @Test
    public void onTheHolidayItselfTheSendButtonReplacesTheCountdown() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        main.bottomNav.setSelectedItemId(R.id.navigation_pubHoliday);
        settle();
        PubHolidayFragment tab = (PubHolidayFragment) shownFragment(main);
        // ISO form, the same form the page's dates and the compose time use.
        String today = LocalDate.now().toString();
        // the server stand-in serves a holiday dated today only on that day, so the page is given here
        PubHolidayFragment.parseHolidayPage(tab, "<div class=\"djs\" onclick=\"window.location.href='holidays.html?hid=402&name=春节'\">"
                + "<div class=\"djs_line1\">春节</div><div class=\"djs_line2\">" + today + "</div><table><tr><td><div>还有<span></span>天</div>"
                + "</td></tr></table><a href=\"holidays.html?hid=402&name=春节\">查看模板</a></div><ul><li><a href=\"holidays.html?hid=402&date="
                + today + "\"><span class=\"span1\">春节</span><span class=\"span2\">" + today + "</span><span class=\"span3\">星期一</span></a></li>"
                + "<li><a href=\"x\"><span class=\"span1\">无效</span></a></li></ul>");
        View root = tab.getView();
        // The countdown is hidden when the next holiday falls today.
        assertEquals(View.GONE, root.findViewById(R.id.tv_time).getVisibility());
        // The second list item has no date or id in its link and is dropped, leaving one row.
        assertEquals(1, tab.holidayAdapter.getItemCount());
        tap(root.findViewById(R.id.tv_date));
        Intent templates = shadowOf(main).getNextStartedActivity();
        // The hid value from the page's link is passed on as groupId.
        assertEquals(402, templates.getIntExtra("groupId", 0));
        // On the day itself, the send button opens compose already scheduled for today.
        tap(root.findViewById(R.id.btn_send));
        Send send = open(Send.class, shadowOf(main).getNextStartedActivity());
        assertTrue(((CheckBox) send.findViewById(R.id.chkTime)).isChecked());
        assertTrue(shown(send, R.id.chkTime).startsWith(today));
    }

    @Test
    public void selfTestAndCheckInRefusals() throws Exception {
        logIn();
        DxTest test = open(DxTest.class);
        type(test, R.id.et_phone, "1390000");
        tap(test.findViewById(R.id.btn_sendTest));
        assertTrue(dialogText().contains("请输入正确的手机号"));
        assertTrue(server.textsTo("1390000").isEmpty());
        // A check-in date from yesterday means today's share has not been taken yet.
        HfyApplication.userSession.checkInDate = LocalDate.now().minusDays(1) + " 08:00:00";
        Qiandao checkIn = open(Qiandao.class);
        assertEquals("今日未领短信，请立即签到！", shown(checkIn, R.id.tv_qiandao));
        HfyApplication.userSession.token = "stale";
        // A stale session makes check-in refuse with the top-up-users message and leaves the
        // balance at its seed.
        tap(checkIn.findViewById(R.id.iv_qiandao));
        assertTrue(dialogText().contains("本活动仅限充值用户参加"));
        assertEquals(ServerStandIn.SEED_BALANCE, server.balance(USER));
    }
}
