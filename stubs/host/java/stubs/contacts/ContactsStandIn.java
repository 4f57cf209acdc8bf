// Stand-in for the phone's contacts provider (ContactsContract, authority com.android.contacts),
// serving what the app asks of it: raw contacts, their data rows (name, phone, group membership),
// the phones view with display names, and contact groups. Backed by an in-memory SQLite database,
// so each registered instance starts empty. Registered in tests with
// Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts").
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The uris served: raw_contacts (insert), data and data/phones (query; data also insert and
 * delete), groups and groups/&lt;id&gt; (query, insert, update, delete). Deleting a group deletes
 * its membership rows with it. The phones view gives each phone row the display_name of the name
 * row of the same raw contact (its data1, else its given name data2). Selections and their
 * arguments are handed to SQLite as they come.
 */
public class ContactsStandIn extends ContentProvider {

    /**
     * Routes each uri through MATCHER to a table or view of an in-memory SQLite database opened by
     * Helper. Calls on groups/<id> are narrowed by idSelection and idArgs before they reach
     * SQLite.
     */
    private static final String AUTHORITY = ContactsContract.AUTHORITY;
    private static final String GROUPS_TABLE = "contact_groups";

    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int PHONES = 3;
    private static final int GROUPS = 4;
    private static final int GROUP_ID = 5;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(AUTHORITY, "data", DATA);
        MATCHER.addURI(AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(AUTHORITY, "groups", GROUPS);
        MATCHER.addURI(AUTHORITY, "groups/#", GROUP_ID);
    }

    private SQLiteOpenHelper helper;

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " account_name TEXT, account_type TEXT)");
            // The data table holds only data1 to data5, while the device provider has data1 to
            // data15. A projection or selection that names data6 or later fails here.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
                    + " data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT)");
            // Groups hold only _id and title here, while the device provider's groups also carry
            // account, visibility and other columns.
            db.execSQL("CREATE TABLE " + GROUPS_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " title TEXT)");
            db.execSQL("CREATE VIEW phones AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id,"
                    + " d.mimetype AS mimetype, d.data1 AS data1, d.data2 AS data2, d.data3 AS data3,"
                    + " (SELECT COALESCE(n.data1, n.data2) FROM data n"
                    + " WHERE n.raw_contact_id = d.raw_contact_id"
                    + " AND n.mimetype = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'"
                    + " ORDER BY n._id LIMIT 1) AS display_name"
                    + " FROM data d"
                    + " WHERE d.mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    /** Adds "_id=?" for a groups/&lt;id&gt; uri in front of the caller's selection. */
    private static String idSelection(String selection) {
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? AND (" + selection + ")";
    }

    private static String[] idArgs(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(ContentUris.parseId(uri)));
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                args.add(arg);
            }
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only data, data/phones and the group uris can be queried. A query on raw_contacts throws
        // here, while the device provider serves it.
        switch (MATCHER.match(uri)) {
            case DATA:
                return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
            case GROUPS:
                return db.query(GROUPS_TABLE, projection, selection, selectionArgs, null, null, sortOrder);
            case GROUP_ID:
                return db.query(GROUPS_TABLE, projection, idSelection(selection), idArgs(uri, selectionArgs),
                        null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                id = db.insertOrThrow("raw_contacts", "_id", values);
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            case DATA:
                id = db.insertOrThrow("data", null, values);
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            case GROUPS:
                id = db.insertOrThrow(GROUPS_TABLE, "title", values);
                return ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case GROUPS:
                return db.update(GROUPS_TABLE, values, selection, selectionArgs);
            case GROUP_ID:
                return db.update(GROUPS_TABLE, values, idSelection(selection), idArgs(uri, selectionArgs));
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        switch (MATCHER.match(uri)) {
            case DATA:
                return db.delete("data", selection, selectionArgs);
            case GROUPS:
                return deleteGroups(db, selection, selectionArgs);
            case GROUP_ID:
                return deleteGroups(db, idSelection(selection), idArgs(uri, selectionArgs));
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** Deletes the groups the selection picks and the membership rows that point at them. */
    private static int deleteGroups(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Cursor cursor = db.query(GROUPS_TABLE, new String[]{"_id"}, selection, selectionArgs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                db.delete("data", "mimetype=? AND data1=?", new String[]{
                        ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        cursor.getString(0)});
            }
        } finally {
            cursor.close();
        }
        return db.delete(GROUPS_TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, unlike the device provider, which gives the MIME type of each
        // contacts uri.
        return null;
    }
}
