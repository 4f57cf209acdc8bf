/*
 * Exercises the contact screens against contacts that ContactsStandIn serves: group counts and
 * members on the main screen, letter headers and order in the all-contacts list, a search with no
 * match, and importing numbers from a picked file. Each test seeds contacts with the
 * ContactJobsTest helpers and opens a screen through JobSupport.open, which also settles
 * background work. It then reads the list rows back as space-joined text. The two import tests
 * reach Import's file reading in two ways: one registers a fake media provider, the other uses a
 * named pipe.
 */
package hfy.duanxing.qunfa;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import static hfy.duanxing.qunfa.ContactJobsTest.contact;
import static hfy.duanxing.qunfa.ContactJobsTest.group;
import static hfy.duanxing.qunfa.ContactJobsTest.groups;
import static hfy.duanxing.qunfa.ContactJobsTest.number;
import static hfy.duanxing.qunfa.ContactJobsTest.row;
import static hfy.duanxing.qunfa.ContactJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on a screen 1600dp tall, which gives the lists room to lay out all the seeded
 * rows.
 */
@Config(qualifiers = "h1600dp")
public class ContactRulesTest extends JobSupport {

    /**
     * Opens ContactList for one group, passing the id as an int extra along with an empty group
     * name; the cast would cut down an id beyond int range.
     */
    static ContactList members(long groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactList.class)
                .putExtra("mGroupId", (int) groupId).putExtra("mGroupName", "");
        return open(ContactList.class, intent);
    }

    /**
     * Settles after typing so that whatever filtering the text change starts has finished before
     * the list is read.
     */
    static void search(AllContactList all, String text) {
        type(all, R.id.tv_searchContent, text);
        settle();
    }

    @Test
    public void everyNumberOfAPersonKeepsAllItsGroups() {
        // The groups are created first so their ids can be handed to contact(), which puts a
        // person into those groups.
        long family = group("家人");
        long work = group("同事");
        long zhang = contact("张三", "13900000001", family, work);
        // Gives Zhang a second number that carries a country code and separators; the family
        // member list expects it back as 13900000002.
        number(zhang, "+86 139-0000-0002");
        contact("Bob", "13900000003");
        contact("李四", "13900000004", work);
        // This number differs from the earlier Bob's only by a leading 86. The ungrouped count of
        // 2 (Bob and Dan) means the two entries count as one.
        contact("Bob", "8613900000003");
        contact("Dan", "13900000005");
        MainActivity main = open(MainActivity.class);
        // Family is 2 because both of Zhang's numbers are in it. Work is 3: Zhang's two numbers
        // plus 李四. Ungrouped is 2: Bob once, plus Dan.
        assertEquals("家人(2) 同事(3) 未分组联系人(2)", groups(main));
        ContactList list = members(family);
        assertEquals("13900000001 13900000002", rows(list, R.id.slv_contactList, R.id.tv_userNumber));
    }

    @Test
    public void lettersComeFromPinyinAndOrderTheList() {
        String[] names = {"张三", "bob", "7-Eleven", "阿明", "李四", "Lucy"};
        for (int i = 0; i < names.length; i++) {
            // Numbers are built by appending the index, giving 13900001000 to 13900001005.
            contact(names[i], "1390000100" + i);
        }
        AllContactList all = open(AllContactList.class, new Intent(app, AllContactList.class).putExtra("source", "send"));
        // Sorting is by initial letter whatever the case, so bob sits between 阿明 (A) and 李四 (L). A
        // name that starts with a digit comes first.
        assertEquals("7-Eleven 阿明 bob 李四 Lucy 张三", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        // Six rows give five headers. 7-Eleven falls under #, and 李四 and Lucy share the one L
        // header.
        assertEquals("# A B L Z", rows(all, R.id.slv_contactList, R.id.tv_firstPinYin));
    }

    @Test
    public void aSearchWithNoMatchShowsNoDataAndClearingItKeepsTicks() {
        contact("张三", "13900001234");
        contact("张小明", "+86 139-0000-5678");
        contact("Bob", "13900009999");
        AllContactList all = open(AllContactList.class, new Intent(app, AllContactList.class).putExtra("source", "send"));
        // Index 2 of the sorted list Bob, 张三, 张小明 is 张小明, the one name the final assertion expects
        // to be ticked.
        tap(row(all, R.id.slv_contactList, 2, R.id.checkBox));
        tap(all.findViewById(R.id.btn_adds));
        // 王 matches no contact, so the empty view replaces the list.
        search(all, "王");
        assertEquals(View.VISIBLE, all.findViewById(R.id.noData).getVisibility());
        assertEquals(View.GONE, all.findViewById(R.id.slv_contactList).getVisibility());
        search(all, "");
        // Clearing the search brings back all three rows in their sorted order, and the earlier
        // tick must survive the round trip.
        assertEquals("Bob 张三 张小明", rows(all, R.id.slv_contactList, R.id.tv_contactName));
        assertEquals(View.VISIBLE, all.findViewById(R.id.slv_contactList).getVisibility());
        tap(all.findViewById(R.id.btnEnter));
        assertTrue(all.isFinishing());
        assertEquals("张小明", ContactJobsTest.checked(app));
    }

    @Test
    public void importFromDownloadsWithANewerDocumentId() throws Exception {
        // Import works only when external storage is present, so the shadow environment gets an
        // external dir first.
        ShadowEnvironment.addExternalDir("sdcard");
        File txt = File.createTempFile("numbers", ".txt");
        Files.writeString(txt.toPath(), "13900000001\n13900000002\n");
        ProviderInfo downloads = new ProviderInfo();
        downloads.packageName = app.getPackageName();
        downloads.name = "Downloads";
        // The app's own package serves as the provider's package; only the authority and the
        // DocumentsContract.PROVIDER_INTERFACE filter matter for the platform to treat URIs under
        // it as document URIs.
        downloads.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The media provider answers the lookup that turns a download document id into a file
        // path.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                // A row comes back only for the external files table with first selection argument
                // "5", the number after "msf:" in the document id. Any other query gets an empty
                // cursor.
                if (uri.toString().equals("content://media/external/file") && args[0].equals("5")) {
                    cursor.addRow(new Object[]{txt.getPath()});
                }
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Import screen = open(Import.class);
        screen.onActivityResult(1001, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "msf:5")));
        settle();
        // The temp file holds two numbered lines, so the total shown must contain 2.
        assertTrue(shown(screen, R.id.tv_total).contains(" 2 "));
    }

    @Test
    public void leavingImportWhileTheFileIsStillReadIsNoCrash() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        // A named pipe makes reading block until a writer opens it, so Import's read is still
        // pending when the screen is destroyed.
        File fifo = new File(Files.createTempDirectory("import").toFile(), "numbers.txt");
        new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on the background reading thread would otherwise go unseen, so a default
        // handler records them. The finally block puts back the previous handler, so other tests
        // are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            ActivityController<Import> controller = Robolectric.buildActivity(Import.class).setup();
            controller.get().onActivityResult(1001, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(fifo)));
            controller.pause().stop().destroy();
            // Writing a line and closing releases the blocked read only after destroy; settle then
            // lets its result reach the finished screen.
            try (FileOutputStream out = new FileOutputStream(fifo)) {
                out.write("13900000001\n".getBytes());
            }
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(null, crash[0]);
    }
}
