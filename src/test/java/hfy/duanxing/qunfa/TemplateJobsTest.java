/*
 * Robolectric tests of the template jobs: the eight categories on the templates tab, sending,
 * scheduling or copying one template, the holidays tab's countdown and list, and the tips text.
 * The helpers switch the bottom navigation and return the shown fragment's view, fetch a list row
 * by adapter position, and reach a template list's window. The holiday test reads the next holiday
 * from the screen instead of fixing it, so it holds on any day.
 */
package hfy.duanxing.qunfa;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class TemplateJobsTest extends JobSupport {

    static View tab(MainActivity main, int item) {
        main.bottomNav.setSelectedItemId(item);
        // Settling lets the fragment switch finish before the shown fragment is looked up.
        settle();
        return shownFragment(main).getView();
    }

    static View row(View screen, int listId, int position) {
        // The view holder is found only for rows that are laid out, so callers ask only for rows
        // near the top of the list.
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static View window(DxList list) {
        // Template rows are looked up under the screen's decor view.
        return list.getWindow().getDecorView();
    }

    @Test
    public void eightCategoriesOnTheTemplatesTabEachListTheirTemplates() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        View ad = tab(main, R.id.navigation_ad);
        int[] ids = {R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.tv_6, R.id.tv_7, R.id.tv_8};
        String[] names = {"通知短信", "会员短信", "祝福短信", "营销短信", "招生短信", "餐饮短信", "促销短信", "温馨短信"};
        Set<String> firsts = new HashSet<>();
        for (int i = 0; i < ids.length; i++) {
            tap(ad.findViewById(ids[i]));
            DxList list = open(DxList.class, shadowOf(main).getNextStartedActivity());
            assertEquals(names[i], shown(list, R.id.label_title));
            assertEquals(3, list.holidayAdapter.getItemCount());
            firsts.add(shown(row(window(list), R.id.slv_dxList, 0), R.id.tv_content));
        }
        // Eight different first rows show that each category loads its own templates.
        assertEquals(8, firsts.size());
    }

    @Test
    public void aTemplateIsSentNowScheduledOrCopied() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        tap(tab(main, R.id.navigation_ad).findViewById(R.id.tv_4));
        DxList list = open(DxList.class, shadowOf(main).getNextStartedActivity());
        String first = shown(row(window(list), R.id.slv_dxList, 0), R.id.tv_content);

        tap(row(window(list), R.id.slv_dxList, 0));
        // Tapping a row opens the item menu. ll_send opens compose for an immediate send, and
        // ll_sendTime opens a scheduled send whose sendTime extra is shown as given.
        tap(list.itemMenuDialog.findViewById(R.id.ll_send));
        Send now = open(Send.class, shadowOf(list).getNextStartedActivity());
        assertEquals(first, shown(now, R.id.et_content));
        assertFalse(((CheckBox) now.findViewById(R.id.chkTime)).isChecked());

        tap(row(window(list), R.id.slv_dxList, 0));
        tap(list.itemMenuDialog.findViewById(R.id.ll_sendTime));
        Intent timed = shadowOf(list).getNextStartedActivity();
        Send later = open(Send.class, timed);
        assertTrue(((CheckBox) later.findViewById(R.id.chkTime)).isChecked());
        assertEquals(timed.getStringExtra("sendTime"), shown(later, R.id.chkTime));
        assertEquals(first, shown(later, R.id.et_content));

        String second = shown(row(window(list), R.id.slv_dxList, 1), R.id.tv_content);
        tap(row(window(list), R.id.slv_dxList, 1));
        // Copying puts the row's text on the clipboard, shows a notice and closes the menu.
        tap(list.itemMenuDialog.findViewById(R.id.ll_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(dialogText().contains("复制成功"));
        assertFalse(list.itemMenuDialog.isShowing());
    }

    @Test
    public void holidaysTabShowsTheCountdownAndOpensTemplatesOrAScheduledSend() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        View holidays = tab(main, R.id.navigation_pubHoliday);
        LocalDate next = LocalDate.parse(shown(holidays, R.id.tv_date));
        // Days from today to the next holiday. On day 0 the countdown is hidden, so both sides of
        // the check become "". For example, five days away the label reads "还有 5 天".
        long days = ChronoUnit.DAYS.between(LocalDate.now(), next);
        View time = holidays.findViewById(R.id.tv_time);
        assertEquals(days == 0 ? "" : "还有 " + days + " 天", time.getVisibility() == View.VISIBLE ? shown(holidays, R.id.tv_time) : "");
        String name = shown(holidays, R.id.tv_holidayName);
        View first = row(holidays, R.id.slv_holidayList, 0);
        assertEquals(name, shown(first, R.id.tv_holidayName));
        assertEquals(next.toString(), shown(first, R.id.tv_date));
        // The list must hold at least 15 upcoming holidays.
        assertTrue(((RecyclerView) holidays.findViewById(R.id.slv_holidayList)).getAdapter().getItemCount() >= 15);

        tap(holidays.findViewById(R.id.tv_holidayName));
        DxList top = open(DxList.class, shadowOf(main).getNextStartedActivity());
        assertEquals(name, shown(top, R.id.label_title));
        assertTrue(top.holidayAdapter.getItemCount() > 0);

        View second = row(holidays, R.id.slv_holidayList, 1);
        // On a list row, tv_week opens that holiday's templates, and tv_dsqf opens a send
        // scheduled for 10:00:00 on its date.
        tap(second.findViewById(R.id.tv_week));
        DxList templates = open(DxList.class, shadowOf(main).getNextStartedActivity());
        assertEquals(shown(second, R.id.tv_holidayName), shown(templates, R.id.label_title));
        assertTrue(templates.holidayAdapter.getItemCount() > 0);

        tap(second.findViewById(R.id.tv_dsqf));
        Send send = open(Send.class, shadowOf(main).getNextStartedActivity());
        assertTrue(((CheckBox) send.findViewById(R.id.chkTime)).isChecked());
        assertEquals(shown(second, R.id.tv_date) + " 10:00:00", shown(send, R.id.chkTime));
    }

    @Test
    public void tipsOnTheTemplatesTabAndTheSettingsTipsPage() throws Exception {
        logIn();
        MainActivity main = open(MainActivity.class);
        String tips = shown(tab(main, R.id.navigation_ad), R.id.tv_tips);
        assertTrue(tips, tips.startsWith("使用小贴士") && tips.contains("每天签到可领取18条短信"));
        tap(tab(main, R.id.navigation_my).findViewById(R.id.cl_wxts));
        ConfigTips page = open(ConfigTips.class, shadowOf(main).getNextStartedActivity());
        assertEquals(tips, shown(page, R.id.tv_con));
        // With app.tips cleared, the tips page still shows the same text, so the page does not
        // depend on the tips held in the app.
        app.tips = null;
        assertEquals(tips, shown(open(ConfigTips.class), R.id.tv_con));
    }
}
