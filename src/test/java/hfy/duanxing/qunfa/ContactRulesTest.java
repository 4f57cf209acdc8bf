package hfy.duanxing.qunfa;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static hfy.duanxing.qunfa.ContactJobsTest.contact;
import static hfy.duanxing.qunfa.ContactJobsTest.group;
import static hfy.duanxing.qunfa.ContactJobsTest.groups;
import static hfy.duanxing.qunfa.ContactJobsTest.number;
import static hfy.duanxing.qunfa.ContactJobsTest.row;
import static hfy.duanxing.qunfa.ContactJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1600dp")
public class ContactRulesTest extends JobSupport {

    static ContactList members(long groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactList.class)
                .putExtra("mGroupId", (int) groupId).putExtra("mGroupName", "");
        return open(ContactList.class, intent);
    }

    static void search(AllContactList all, String text) {
        type(all, R.id.tv_searchContent, text);
        settle();
    }

    @Test
    public void everyNumberOfAPersonKeepsAllItsGroups() {
        long family = group("家人");
        long work = group("同事");
        long zhang = contact("张三", "13900000001", family, work);
        number(zhang, "+86 139-0000-0002");
        contact("Bob", "13900000003");
        contact("李四", "13900000004", work);
        contact("Bob", "8613900000003");
        contact("Dan", "13900000005");
        MainActivity main = open(MainActivity.class);
        assertEquals("家人(2) 同事(3) 未分组联系人(2)", groups(main));
        ContactList list = members(family);
        assertEquals("13900000001 13900000002", rows(list, R.id.slv_contactList, R.id.tv_userNumber));
    }

    @Test
    public void lettersComeFromPinyinAndOrderTheList() {
        String[] names = {"张三", "bob", "7-Eleven", "阿明", "李四", "Lucy"};
        for (int i = 0; i < names.length; i++) {
            contact(names[i], "1390000100" + i);
        }
        AllContactList all = open(AllContactList.class, new Intent(app, AllContactList.class).putExtra("source", "send"));
        assertEquals("7-Eleven 阿明 bob 李四 Lucy 张三", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        assertEquals("# A B L Z", rows(all, R.id.slv_contactList, R.id.tv_firstPinYin));
    }

    @Test
    public void aSearchWithNoMatchShowsNoDataAndClearingItKeepsTicks() {
        contact("张三", "13900001234");
        contact("张小明", "+86 139-0000-5678");
        contact("Bob", "13900009999");
        AllContactList all = open(AllContactList.class, new Intent(app, AllContactList.class).putExtra("source", "send"));
        tap(row(all, R.id.slv_contactList, 2, R.id.checkBox));
        tap(all.findViewById(R.id.btn_adds));
        search(all, "王");
        assertEquals(View.VISIBLE, all.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.slv_contactList).getVisibility());
        search(all, "");
        assertEquals("Bob 张三 张小明", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        assertEquals(View.VISIBLE, all.findViewById(R.id.slv_contactList).getVisibility());
        tap(all.findViewById(R.id.btnEnter));
        assertTrue(all.isFinishing());
        assertEquals("张小明", ContactJobsTest.checked(app));
    }
}
