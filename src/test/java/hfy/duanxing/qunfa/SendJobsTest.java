package hfy.duanxing.qunfa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hfy.duanxing.qunfa.utils.HfyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import stubs.server.ServerStandIn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SendJobsTest extends SendSupport {

    /**
     * An empty sendTime opens the compose screen for an immediate send. The sendType extra is "1"
     * for every screen opened through here.
     */
    static Intent composeIntent(String sendTime) {
        return new Intent(RuntimeEnvironment.getApplication(), Send.class).putExtra("sendTime", sendTime).putExtra("sendType", "1");
    }

    static Send compose() {
        return open(Send.class, composeIntent(""));
    }

    /**
     * Taps tv_type2 before typing, which puts the screen into typed-recipient entry where
     * et_writeContact takes the numbers.
     */
    static Send typed(String numbers, String content) {
        Send send = compose();
        tap(send.findViewById(R.id.tv_type2));
        type(send, R.id.et_writeContact, numbers);
        type(send, R.id.et_content, content);
        return send;
    }

    /**
     * Depth-first walk that adds root itself first if it matches, then the matches under each
     * child in child order. Order matters to callers: the first NumberPicker found in the date
     * dialog is taken as the year.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    @Test
    public void composeAndSend() throws Exception {
        logIn();
        // Two signatures, one per line. The spinner preselects the bracketed second one, so
        // selection 0 switches back to the seed signature that the sent text is checked against.
        HfyApplication.userSession.sign = ServerStandIn.SEED_SIGN + "\n【小店】";
        // Long enough, with the seed signature added, to bill two messages per recipient, so two
        // recipients cost 4.
        String text = "周末店庆全场八折，欢迎新老顾客光临选购，地址：人民路一号，电话：12345678，回T退订。周末店庆全场八折，欢迎光临。本店新品上市，满百减二十，欢迎选购。";
        Send send = typed("13900000001\n13900000002", text);
        Spinner signs = send.findViewById(R.id.spinner_sign);
        assertEquals("【小店】", signs.getSelectedItem());
        signs.setSelection(0);
        settle();
        tap(send.findViewById(R.id.btnEnter));
        // Passing dialogText as the message prints the whole dialog if the count is wrong.
        assertTrue(dialogText(), dialogText().contains("计费条数为:4条"));
        tapInDialog(R.id.btn_submit);
        assertEquals(View.VISIBLE, send.findViewById(R.id.gifView).getVisibility());
        assertEquals(List.of(ServerStandIn.SEED_SIGN + text), server.textsTo("13900000002"));
        assertEquals(ServerStandIn.SEED_BALANCE - 4, server.balance(USER));
        assertEquals(ServerStandIn.SEED_BALANCE - 4, HfyApplication.userSession.points);
        assertEquals("", shown(send, R.id.et_content));
        // Both the content field and the app-wide recipients are cleared after a send, so the next
        // compose starts empty.
        assertEquals("", app.recipients);
        // The success notice comes from a timer 2 s after the send. Sleeping just past that and
        // settling lets the notice show, and by then the sending animation is hidden.
        Thread.sleep(2100);
        settle();
        assertTrue(dialogText().contains("提交成功"));
        assertEquals(View.GONE, send.findViewById(R.id.gifView).getVisibility());
    }

    @Test
    public void scheduleASendWithThePicker() throws Exception {
        logIn();
        Send send = typed("13900000003", "明天上午十点开会");
        tap(send.findViewById(R.id.chkTime));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker year = views(picker.getWindow().getDecorView(), NumberPicker.class).get(0);
        // Setting the value in code does not notify the picker's listener, so the listener is
        // called by hand with the old and new year to reach the dialog.
        year.setValue(year.getValue() + 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() - 1, year.getValue());
        // The confirm button is found by its label, since the test has no id for it.
        for (Button b : views(picker.getWindow().getDecorView(), Button.class)) {
            if (b.getText().toString().equals("确定")) {
                tap(b);
            }
        }
        String time = shown(send, R.id.chkTime);
        // With the year moved one ahead, the chosen time text starts with next year and a dash.
        assertTrue(time, time.startsWith(LocalDate.now().getYear() + 1 + "-"));
        tap(send.findViewById(R.id.btnEnter));
        tapInDialog(R.id.btn_submit);
        // A scheduled send is charged at once but delivers nothing yet, and the sent list's first
        // row shows the same time string.
        assertTrue(server.textsTo("13900000003").isEmpty());
        assertEquals(ServerStandIn.SEED_BALANCE - 1, server.balance(USER));
        Sended sent = open(Sended.class);
        assertEquals(time, shown(((RecyclerView) sent.findViewById(R.id.slv_sendedList)).getChildAt(0), R.id.tv_time));
    }

    @Test
    public void importRecipientsFromTxtXlsAndXlsx() throws Exception {
        logIn();
        // Registers an external storage directory for the import screen's file handling.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<Send> controller = Robolectric.buildActivity(Send.class, composeIntent("")).setup();
        Send send = controller.get();
        tap(send.findViewById(R.id.tv_type2));

        File txt = folder.newFile("numbers.txt");
        // Three numbers split by a newline and a full-width comma, so the txt file must count 3.
        Files.write(txt.toPath(), "13900000001\n13900000002，13900000003\n".getBytes(StandardCharsets.UTF_8));
        File xls = folder.newFile("numbers.xls");
        WritableWorkbook book = Workbook.createWorkbook(xls);
        WritableSheet sheet = book.createSheet("号码", 0);
        sheet.addCell(new Label(0, 0, "13900000004"));
        // The second number is a numeric cell. The final assertion requires it to come out as
        // plain digits with no decimal part.
        sheet.addCell(new jxl.write.Number(0, 1, 13900000005d));
        book.write();
        book.close();
        File xlsx = folder.newFile("numbers.xlsx");
        // A minimal xlsx: a shared-strings part plus one sheet whose only cell points at string
        // index 0, which is enough for the import to read 13900000006.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xlsx))) {
            zip.putNextEntry(new ZipEntry("xl/sharedStrings.xml"));
            zip.write("<sst xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><si><t>13900000006</t></si></sst>".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("xl/worksheets/sheet1.xml"));
            zip.write(("<worksheet xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"><sheetData>"
                    + "<row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c></row></sheetData></worksheet>").getBytes(StandardCharsets.UTF_8));
        }

        String[] counts = new String[3];
        File[] files = {txt, xls, xlsx};
        for (int i = 0; i < 3; i++) {
            tap(send.findViewById(R.id.tv_chooseOpen));
            Import screen = open(Import.class, shadowOf(send).getNextStartedActivity());
            tap(screen.findViewById(R.id.tv_chooseFile));
            Intent pick = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Hands the picker's result straight to the import screen, as if the user had chosen
            // this file.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(files[i])));
            settle();
            counts[i] = shown(screen, R.id.tv_total);
            tap(screen.findViewById(R.id.btn_import));
            assertTrue(screen.isFinishing());
            // The compose screen takes up the imported numbers when it is resumed, so it is cycled
            // through stop and resume after each import, as it would be on returning from the
            // import screen.
            controller.pause().stop().restart().start().resume();
            settle();
        }
        // Each file's total text must contain its own count; the message shows all three texts if
        // any count is wrong.
        assertTrue(counts[0] + counts[1] + counts[2], counts[0].contains(" 3 ") && counts[1].contains(" 2 ") && counts[2].contains(" 1 "));
        // Numbers from the three files add up in import order and are shown comma-joined, so 3 + 2
        // + 1 gives 6.
        assertEquals("13900000001,13900000002,13900000003,13900000004,13900000005,13900000006", shown(send, R.id.et_writeContact));
        assertEquals("6 个", shown(send, R.id.tv_recTotal));
    }

    @Test
    public void signaturesFromComposeAndTheSignatureScreen() throws Exception {
        logIn();
        Send send = compose();
        tap(send.findViewById(R.id.ib_sign));
        // The add-signature dialog takes a bare name, and the spinner then holds the seed
        // signature and the new one wrapped in brackets.
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_sign)).setText("小店");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("【小店】", ((Spinner) send.findViewById(R.id.spinner_sign)).getSelectedItem());
        assertEquals(2, ((Spinner) send.findViewById(R.id.spinner_sign)).getCount());

        tap(send.findViewById(R.id.btn_save));
        // The save button opens a popup menu; its click listener is called directly with the
        // setSign item.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.setSign));
        Sign sign = open(Sign.class, shadowOf(send).getNextStartedActivity());
        // The signature screen lists every signature, one per line, including the one added from
        // compose.
        assertEquals(ServerStandIn.SEED_SIGN + "\n【小店】", shown(sign, R.id.et_sign));
        // A line typed without brackets is saved wrapped in them, both in the session and on a
        // freshly opened signature screen.
        type(sign, R.id.et_sign, ServerStandIn.SEED_SIGN + "\n新店");
        tap(sign.findViewById(R.id.btn_submit));
        assertTrue(dialogText().contains("签名保存成功"));
        assertEquals(ServerStandIn.SEED_SIGN + "\n【新店】", HfyApplication.userSession.sign);
        assertEquals(ServerStandIn.SEED_SIGN + "\n【新店】", shown(open(Sign.class), R.id.et_sign));
    }

    @Test
    public void sentListAndResend() throws Exception {
        logIn();
        tap(typed("13900000001,13900000002", "今晚七点聚餐").findViewById(R.id.btnEnter));
        tapInDialog(R.id.btn_submit);
        Sended sent = open(Sended.class);
        View row = ((RecyclerView) sent.findViewById(R.id.slv_sendedList)).getChildAt(0);
        assertEquals("2位收件人：", shown(row, R.id.tv_recCount));
        assertEquals(ServerStandIn.SEED_SIGN + "今晚七点聚餐", shown(row, R.id.tv_content));
        // Clearing app.content makes sure the resend screen's content comes from the tapped row
        // and not from text left by the first compose.
        app.content = "";
        tap(row.findViewById(R.id.tv_sendAgain));
        Send again = open(Send.class, shadowOf(sent).getNextStartedActivity());
        assertEquals("13900000001,13900000002", shown(again, R.id.et_writeContact));
        assertEquals("2 个", shown(again, R.id.tv_recTotal));
        assertEquals(ServerStandIn.SEED_SIGN + "今晚七点聚餐", shown(again, R.id.et_content));
    }

    @Test
    public void dailyCheckInOncePerDay() throws Exception {
        logIn();
        Qiandao checkIn = open(Qiandao.class);
        assertEquals("每日签到", shown(checkIn, R.id.label_title));
        tap(checkIn.findViewById(R.id.iv_qiandao));
        // A check-in adds 18 messages on the server and in the session. A second tap the same day
        // is refused and leaves the balance alone, and a reopened screen reports that today's
        // share was taken.
        assertTrue(dialogText().contains("成功领取18条短信"));
        assertEquals(ServerStandIn.SEED_BALANCE + 18, server.balance(USER));
        assertEquals(ServerStandIn.SEED_BALANCE + 18, HfyApplication.userSession.points);
        tap(checkIn.findViewById(R.id.iv_qiandao));
        assertTrue(dialogText().contains("您今日已签到了"));
        assertEquals(ServerStandIn.SEED_BALANCE + 18, server.balance(USER));
        assertEquals("今日已领18条短信，请明日继续签到！", shown(open(Qiandao.class), R.id.tv_qiandao));
    }

    @Test
    public void smsSelfTestFromTheContactGroupsTab() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.tv_dxTest));
        DxTest test = open(DxTest.class, shadowOf(main).getNextStartedActivity());
        type(test, R.id.et_phone, "13900000009");
        tap(test.findViewById(R.id.btn_sendTest));
        // The self-test sends exactly one text, then shows the animation until the 2 s timer
        // brings the success notice.
        assertEquals(1, server.textsTo("13900000009").size());
        assertEquals(View.VISIBLE, test.findViewById(R.id.gifView).getVisibility());
        Thread.sleep(2100);
        settle();
        assertTrue(dialogText().contains("发送成功"));
    }
}
