/*
 * Drives the contact-group screens end to end against the contacts provider, reached through the
 * application's ContentResolver. Static helpers seed groups, raw contacts, names, phones and
 * memberships. Other helpers read provider columns back as space-joined strings and read what the
 * RecyclerViews currently lay out. Each test seeds data, opens MainActivity or a list screen, taps
 * and types through the JobSupport helpers, then compares screen text with provider contents.
 * app.contacts carries the checked flags from the list screens to the compose screen, and
 * checked() reads them.
 */
package hfy.duanxing.qunfa;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.Contact;
import hfy.duanxing.qunfa.contacts.widget.SideBar;
import hfy.duanxing.qunfa.utils.HfyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactJobsTest extends JobSupport {

    static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Inserts a group row and returns the id parsed from the URI that the insert returns.
     */
    static long group(String title) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        return ContentUris.parseId(resolver().insert(ContactsContract.Groups.CONTENT_URI, v));
    }

    /**
     * Creates a raw contact, then adds a name row, a phone row and one membership row per group id
     * to the Data table; with no group ids the contact stays ungrouped. Returns the raw contact
     * id.
     */
    static long contact(String name, String number, long... groups) {
        long id = ContentUris.parseId(resolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        v.put("data1", name);
        resolver().insert(ContactsContract.Data.CONTENT_URI, v);
        number(id, number);
        for (long g : groups) {
            // The same ContentValues is reused for each membership, so it is cleared before being
            // refilled.
            v.clear();
            v.put("raw_contact_id", id);
            v.put("mimetype", ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
            v.put("data1", g);
            resolver().insert(ContactsContract.Data.CONTENT_URI, v);
        }
        return id;
    }

    static void number(long id, String number) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        v.put("data1", number);
        // data2 is the phone type column; 2 is Phone.TYPE_MOBILE.
        v.put("data2", 2);
        resolver().insert(ContactsContract.Data.CONTENT_URI, v);
    }

    static String query(String uri, String column, String selection) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = resolver().query(android.net.Uri.parse("content://com.android.contacts/" + uri),
                new String[]{column}, selection, null, "_id")) {
            while (c.moveToNext()) {
                sb.append(c.getString(0)).append(' ');
            }
        }
        return sb.toString().trim();
    }

    /** The texts of a view id shown in each laid-out row, in order. */
    static String rows(Activity screen, int listId, int id) {
        // getChildCount counts only attached children, so rows scrolled away are absent; views
        // that are not VISIBLE, such as hidden section letters, are skipped.
        RecyclerView list = screen.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v.getVisibility() == View.VISIBLE) {
                sb.append(((TextView) v).getText()).append(' ');
            }
        }
        return sb.toString().trim();
    }

    static View row(Activity screen, int listId, int position, int id) {
        RecyclerView list = screen.findViewById(listId);
        // Throws if the position is not laid out, because findViewHolderForAdapterPosition then
        // returns null; callers only ask for rows near the top.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String groups(MainActivity main) {
        return rows(main, R.id.slv_groupList, R.id.tv_groupName);
    }

    /**
     * One character per laid-out row: x for ticked, - for not, so x-x means the first and third
     * are ticked.
     */
    static String ticks(Activity screen, int listId, int boxId) {
        RecyclerView list = screen.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((CheckBox) list.getChildAt(i).findViewById(boxId)).isChecked() ? 'x' : '-');
        }
        return sb.toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Sets text in a view of the most recent dialog, so that dialog must already be open.
     */
    static void inDialog(int id, String text) {
        ((TextView) dialog().findViewById(id)).setText(text);
    }

    /**
     * Clicks a menu item by calling the latest popup's click listener directly, so the popup must
     * have been opened first; settle lets the work it starts finish.
     */
    static void menu(int id) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
        settle();
    }

    /**
     * Lists names in app.contacts order, not display order, keeping those with checked set.
     */
    static String checked(HfyApplication app) {
        StringBuilder sb = new StringBuilder();
        for (Contact c : app.contacts) {
            if (c.checked) {
                sb.append(c.name).append(' ');
            }
        }
        return sb.toString().trim();
    }

    @Test
    public void tabAsksForPermissionListsGroupsAndSelects() {
        // 张三 is in both groups and Bob in none, giving counts 家人(2), 同事(1) and one ungrouped
        // contact.
        long family = group("家人");
        long work = group("同事");
        contact("张三", "13900000001", family, work);
        contact("李四", "13900000002", family);
        contact("Bob", "13900000003");
        // With permissions denied, opening the tab requests them with code 1005 and shows both the
        // explanation dialog and the settings prompt.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity main = open(MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1005, asked.requestCode);
        assertTrue(dialogText().contains("通讯录权限使用说明"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_rbacSetting).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Delivers the grant by hand, 0 being PERMISSION_GRANTED, since the shadow activity does
        // not call back by itself.
        main.onRequestPermissionsResult(1005, asked.requestedPermissions, new int[]{0, 0});
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.slv_groupList).getVisibility());
        assertEquals("家人(2) 同事(1) 未分组联系人(1)", groups(main));

        // Select-all ticks all three rows and switches its label to the cancel text. Tapping it
        // again clears them, row 1 is then ticked, and invert turns -x- into x-x.
        tap(main.findViewById(R.id.radioAll));
        assertEquals("xxx", ticks(main, R.id.slv_groupList, R.id.checkBox4));
        assertEquals("取消", shown(main, R.id.radioAll));
        tap(main.findViewById(R.id.radioAll));
        tap(row(main, R.id.slv_groupList, 1, R.id.checkBox4));
        tap(main.findViewById(R.id.radioReverse));
        assertEquals("x-x", ticks(main, R.id.slv_groupList, R.id.checkBox4));
    }

    @Test
    public void createRenameDeleteGroupsAndRefresh() {
        long family = group("家人");
        contact("张三", "13900000001", family);
        MainActivity main = open(MainActivity.class);
        // The new group starts at 0, and 张三 is still counted in 家人, so no contact is ungrouped.
        tap(main.findViewById(R.id.tv_addGroup));
        inDialog(R.id.et_groupName, "朋友");
        tapInDialog(R.id.btn_submit);
        assertEquals("家人(1) 朋友(0) 未分组联系人(0)", groups(main));

        // A long press on the group row opens its action dialog, and rename prefills the current
        // name.
        row(main, R.id.slv_groupList, 1, R.id.tv_groupName).performLongClick();
        tapInDialog(R.id.tv_rename);
        assertEquals("朋友", shown(dialog().getWindow().getDecorView(), R.id.et_groupName));
        inDialog(R.id.et_groupName, "老友");
        tapInDialog(R.id.btn_submit);
        // The rename is written to the provider, not only to the list.
        assertEquals("家人 老友", query("groups", "title", null));
        assertEquals("家人(1) 老友(0) 未分组联系人(0)", groups(main));

        row(main, R.id.slv_groupList, 1, R.id.tv_groupName).performLongClick();
        tapInDialog(R.id.tv_delGroup);
        assertTrue(dialogText().contains("老友"));
        tapInDialog(R.id.btn_submit);
        assertEquals("家人(1) 未分组联系人(0)", groups(main));

        // A group inserted straight into the provider appears only after the refresh menu item
        // reloads the list.
        group("同学");
        tap(main.findViewById(R.id.tv_more));
        menu(R.id.refresh);
        assertEquals("家人(1) 同学(0) 未分组联系人(0)", groups(main));

        // Deleting both ticked groups also removes their membership rows, so 张三 becomes the one
        // ungrouped contact.
        tap(row(main, R.id.slv_groupList, 0, R.id.checkBox4));
        tap(row(main, R.id.slv_groupList, 1, R.id.checkBox4));
        tap(main.findViewById(R.id.tv_more));
        menu(R.id.delGroup);
        tapInDialog(R.id.btn_submit);
        assertEquals("", query("groups", "title", null));
        assertEquals("", query("data", "data1", "mimetype='vnd.android.cursor.item/group_membership'"));
        assertEquals("未分组联系人(1)", groups(main));
    }

    @Test
    public void addContactSavesItOnThePhone() {
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.tv_addContact));
        inDialog(R.id.et_contactName, "王五");
        inDialog(R.id.et_userNumber, "13912345678");
        tapInDialog(R.id.btn_submit);
        // Finds the saved contact by number through the phones view, with the typed name as its
        // display name; the dialog closes and the contact counts as ungrouped.
        assertEquals("王五", query("data/phones", "display_name", "data1='13912345678'"));
        assertFalse(dialog().isShowing());
        assertEquals("未分组联系人(1)", groups(main));
    }

    @Test
    public void groupMembersListAddAndRemove() {
        long family = group("家人");
        contact("张三", "13900000001", family);
        contact("李四", "13900000002");
        contact("Bob", "13900000003");
        MainActivity main = open(MainActivity.class);
        // Tapping the group name starts ContactList; the recorded intent is opened by hand because
        // the shadow only records started activities.
        tap(row(main, R.id.slv_groupList, 0, R.id.tv_groupName));
        Intent members = shadowOf(main).getNextStartedActivity();
        ContactList list = open(ContactList.class, members);
        assertEquals("家人", shown(list, R.id.label_title));
        assertEquals("张三", rows(list, R.id.slv_contactList, R.id.tv_contactName));

        tap(list.findViewById(R.id.ll_addContact));
        // AddList is started for a result and lists only contacts outside the group, sorted by
        // initial, so Bob comes before 李四.
        ShadowActivity.IntentForResult adding = shadowOf(list).getNextStartedActivityForResult();
        AddList add = open(AddList.class, adding.intent);
        assertEquals("Bob 李四", rows(add, R.id.slv_contactList, R.id.tv_contactName));
        tap(row(add, R.id.slv_contactList, 1, R.id.checkBox));
        tap(add.findViewById(R.id.btnEnter));
        assertTrue(add.isFinishing());
        // The result is passed back by hand; after settling, the list reloads with 李四 added.
        shadowOf(list).receiveResult(adding.intent, shadowOf(add).getResultCode(), null);
        settle();
        assertEquals("李四 张三", rows(list, R.id.slv_contactList, R.id.tv_contactName));

        // Row 1 is now 张三; removing him leaves 李四, raw contact 2 as the second one inserted, as
        // the only membership row.
        tap(row(list, R.id.slv_contactList, 1, R.id.checkBox));
        tap(list.findViewById(R.id.ll_delContact));
        tapInDialog(R.id.btn_submit);
        assertEquals("李四", rows(list, R.id.slv_contactList, R.id.tv_contactName));
        assertEquals("2", query("data", "raw_contact_id", "mimetype='vnd.android.cursor.item/group_membership'"));
    }

    @Test
    public void allContactsSortedSearchedJumpedAndConfirmed() {
        String[] names = {"Yuki", "张三", "Bob", "李四", "Alice", "Carl", "Dan", "Eve", "Fay", "Gus", "Hal", "Ian", "Jon", "Kim"};
        for (int i = 0; i < names.length; i++) {
            // Numbers run from 13900001000 to 13900001013, one per name, so the substring searches
            // below pick known sets.
            contact(names[i], "1390000" + (1000 + i));
        }
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.tv_allContact));
        AllContactList all = open(AllContactList.class, shadowOf(main).getNextStartedActivity());
        // Sorting by initial puts Alice, Bob and Carl first, even though Yuki and 张三 were inserted
        // earlier.
        assertTrue(rows(all, R.id.slv_contactList, R.id.tv_contactName).startsWith("Alice Bob Carl"));

        SideBar bar = all.findViewById(R.id.school_friend_sidrbar);
        // Touches the centre of slot 8 of SideBar.letters; the list then starts at position 7,
        // Hal, because the sorted order places Alice through Kim at positions 0 to 10.
        float y = bar.getHeight() * 8.5f / SideBar.letters.length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        settle();
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) all.findViewById(R.id.slv_contactList)).getLayoutManager();
        assertEquals(7, layout.findFirstVisibleItemPosition());
        // Only rows still laid out are read, so their section letters are H I J.
        assertEquals("H I J", rows(all, R.id.slv_contactList, R.id.tv_firstPinYin));

        tap(all.findViewById(R.id.btn_adds));
        // 00100 occurs only in 13900001000 to 13900001009, the first ten names, so the filtered
        // list ends 李四 Yuki 张三 and a jump near its end shows L Y Z.
        type(all, R.id.tv_searchContent, "00100");
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 12.5f / SideBar.letters.length, 0));
        settle();
        assertTrue(rows(all, R.id.slv_contactList, R.id.tv_firstPinYin).endsWith("L Y Z"));
        type(all, R.id.tv_searchContent, "李");
        settle();
        assertEquals("李四", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        // Ticks survive across searches: 李四 is ticked here, then Yuki, the only number containing
        // 1000.
        tap(row(all, R.id.slv_contactList, 0, R.id.checkBox));
        type(all, R.id.tv_searchContent, "1000");
        settle();
        assertEquals("Yuki", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        tap(row(all, R.id.slv_contactList, 0, R.id.checkBox));
        tap(all.findViewById(R.id.iv_searchClose));
        assertEquals(View.GONE, all.findViewById(R.id.cl_searchBox).getVisibility());

        // Confirming opens Send with both picks checked, listed in app.contacts order.
        tap(all.findViewById(R.id.btnEnter));
        assertEquals(Send.class, nextScreen(all));
        assertEquals("李四 Yuki", checked(app));
    }

    @Test
    public void sendToTickedGroupsOpensComposeWithTheirMembers() throws Exception {
        logIn();
        long family = group("家人");
        long work = group("同事");
        contact("张三", "13900000001", family);
        contact("李四", "13900000002", family, work);
        contact("王五", "13900000003", work);
        contact("Bob", "13900000004");
        MainActivity main = open(MainActivity.class);
        // Rows 0 and 2 are 家人 and the ungrouped row, whose members are 张三, 李四 and Bob. 王五, only in
        // 同事, is left out, so the total is 3.
        tap(row(main, R.id.slv_groupList, 0, R.id.checkBox4));
        tap(row(main, R.id.slv_groupList, 2, R.id.checkBox4));
        tap(main.findViewById(R.id.btnEnter));
        Intent compose = shadowOf(main).getNextStartedActivity();
        assertEquals(Send.class, className(compose));
        Send send = open(Send.class, compose);
        assertEquals("3 个", shown(send, R.id.tv_recTotal));
        assertEquals("Bob 李四 张三", checked(app));
    }

    @Test
    public void refusedPermissionLeavesOnlyTheSettingsPrompt() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        MainActivity first = open(MainActivity.class);
        // -1 is PERMISSION_DENIED. After a refusal the next opening asks no more and shows only
        // the settings prompt, with the group list invisible.
        first.onRequestPermissionsResult(1005, shadowOf(first).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertFalse(app.permissionGranted);
        MainActivity again = open(MainActivity.class);
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_rbacSetting).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.slv_groupList).getVisibility());
        // The settings button opens this app's details page in system settings.
        tap(again.findViewById(R.id.set_rbac));
        Intent settings = shadowOf(again).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:hfy.duanxing.qunfa", settings.getDataString());
    }

    @Test
    public void badNamesAndNumbersAreRefused() {
        group("家人");
        MainActivity main = open(MainActivity.class);
        tap(main.findViewById(R.id.tv_addContact));
        Dialog add = dialog();
        // An empty name is refused first. Then a ten-digit number starting with 2 fails the phone
        // check, the submit button stays enabled for another try, and nothing is saved.
        tap(add.findViewById(R.id.btn_submit));
        assertTrue(dialogText().contains("联系人名称不能为空"));
        ((TextView) add.findViewById(R.id.et_contactName)).setText("王五");
        ((TextView) add.findViewById(R.id.et_userNumber)).setText("2391234567");
        tap(add.findViewById(R.id.btn_submit));
        assertTrue(dialogText().contains("请输入正确的手机号码"));
        assertTrue(add.findViewById(R.id.btn_submit).isEnabled());
        assertEquals("", query("data/phones", "data1", null));

        tap(main.findViewById(R.id.tv_addGroup));
        // Twenty-one characters, one over the group-name limit.
        inDialog(R.id.et_groupName, "一二三四五六七八九十一二三四五六七八九十一");
        tapInDialog(R.id.btn_submit);
        assertTrue(dialogText().contains("组名不能超过20个字符"));
        row(main, R.id.slv_groupList, 0, R.id.tv_groupName).performLongClick();
        tapInDialog(R.id.tv_delGroup);
        // Cancelling the delete confirmation keeps the group in the provider.
        tapInDialog(R.id.btn_cancel);
        assertEquals("家人", query("groups", "title", null));
    }

    @Test
    public void addListSideBarJumpsAmongTheCandidates() {
        long family = group("家人");
        String[] names = {"Alice", "Bob", "Carl", "Dan", "Eve", "Fay", "Gus", "Hal", "Ian", "Jon", "Kim", "Lee", "Max", "Ned"};
        for (int i = 0; i < names.length; i++) {
            // The first three names join 家人, so AddList offers only Dan to Ned.
            contact(names[i], "1390000" + (1000 + i), i < 3 ? new long[]{family} : new long[0]);
        }
        Intent intent = new Intent(app, AddList.class).putExtra("mGroupId", (int) family).putExtra("mGroupName", "家人");
        AddList add = open(AddList.class, intent);
        SideBar bar = add.findViewById(R.id.school_friend_sidrbar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 8.5f / SideBar.letters.length, 0));
        settle();
        // The slot-8 touch lands where Hal leads the laid-out rows.
        assertTrue(rows(add, R.id.slv_contactList, R.id.tv_contactName).startsWith("Hal"));
        // 00101 matches only 13900001010 to 13900001013 (Kim, Lee, Max and Ned), so a jump far
        // down leaves Max Ned as the last rows.
        type(add, R.id.tv_searchContent, "00101");
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 14.5f / SideBar.letters.length, 0));
        settle();
        assertTrue(rows(add, R.id.slv_contactList, R.id.tv_contactName).endsWith("Max Ned"));
    }
}
