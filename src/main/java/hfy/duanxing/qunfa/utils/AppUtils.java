/*
 * Static helpers that share no fields. Their common ground is the "account_data" preferences file,
 * read by getPref and written by the two put methods, and the login state in HfyApplication that
 * blockGuest reads. extractNumbers turns free text into a comma-separated list of digit runs.
 * readXlsx opens an .xlsx file as a zip: it reads the shared-string table first, then walks the
 * first sheet, so that string cells, which store only an index, can be replaced by their text. The
 * remaining methods each wrap one platform call.
 */
package hfy.duanxing.qunfa.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.account.MessageDialog;
import app.account.PrefsCompat;
import app.account.RegisterOnConfirm;
import app.contacts.ContactUtils;

/**
 * The app's own helpers: preferences, number checks, the guest gate, dates, file and image conversions
 */
public class AppUtils {

    // 读取 account_data 中保存的值，类型由默认值决定
    public static Object getPref(Context context, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences("account_data", Context.MODE_PRIVATE);
        // The default's type picks the getter. A String reads a string, and anything else is cast
        // to Integer, so a null default throws on unboxing and a Long or Boolean default throws
        // ClassCastException. A key stored with the other type also makes SharedPreferences throw
        // ClassCastException.
        if (def instanceof String) {
            return sp.getString(key, (String) def);
        }
        return sp.getInt(key, (Integer) def);
    }

    // 保存字符串
    public static void putPrefString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        PrefsCompat.applyOrCommit(editor);
    }

    // 保存整数
    public static void putPrefInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("account_data", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        PrefsCompat.applyOrCommit(editor);
    }

    // 是否为手机号码
    public static boolean isMobileNumber(String number) {
        return ContactUtils.isMobileNumber(number);
    }

    // 游客拦截：未登录时提示注册并返回 true
    public static boolean blockGuest(Context context) {
        // A guest passes only when loggedIn is set and the session still holds a non-empty token;
        // losing either one brings back the prompt.
        if (HfyApplication.loggedIn && !TextUtils.isEmpty(HfyApplication.userSession.getToken())) {
            return false;
        }
        // Returns true as soon as the dialog is shown, not after the user answers, so the caller's
        // action stops either way.
        MessageDialog.showConfirmDialog(context, "游客无法使用此功能，是否立即注册？", new RegisterOnConfirm(context));
        return true;
    }

    // 当前时间
    public static String now() {
        // Zero-padded, 24-hour, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date());
    }

    // 从任意文本中取出号码，以逗号连接
    public static String extractNumbers(String text) {
        StringBuilder sb = new StringBuilder();
        // Splits on runs of whitespace, the ideographic space, ASCII and full-width commas and
        // semicolons, and the enumeration comma. Hyphens and letters are not separators; each
        // piece keeps only its digits. Example: "a 12-3, b45；c" gives pieces a, 12-3, b45, c, then
        // digits "", 123, 45, "", and the result "123,45".
        for (String item : text.split("[\\s\u3000,，;；、]+")) {
            String number = item.replaceAll("[^0-9]", "");
            // Pieces without digits, such as the empty first piece after a leading separator, are
            // skipped, so no empty entries or doubled commas appear.
            if (number.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(number);
        }
        return sb.toString();
    }

    // 读取 xlsx 第一个工作表的全部单元格，每个单元格后跟一个逗号
    public static String readXlsx(String path) throws Exception {
        StringBuilder content = new StringBuilder();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        // Makes getName return local names such as "si", "t", "c" and "v" without a namespace
        // prefix.
        factory.setNamespaceAware(true);
        ZipFile zip = new ZipFile(path);
        try {
            List<String> sharedStrings = new ArrayList<>();
            ZipEntry stringsEntry = zip.getEntry("xl/sharedStrings.xml");
            if (stringsEntry != null) {
                InputStream in = zip.getInputStream(stringsEntry);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(in, "UTF-8");
                StringBuilder item = null;
                boolean inText = false;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        // One <si> may hold several <t> runs, whose text is joined into one entry.
                        // Entries are added in document order, so a cell value n refers to the
                        // n-th, counting from 0.
                        if ("si".equals(parser.getName())) {
                            item = new StringBuilder();
                        } else if ("t".equals(parser.getName())) {
                            inText = true;
                        }
                    } else if (event == XmlPullParser.TEXT) {
                        if (inText && item != null) {
                            item.append(parser.getText());
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        if ("t".equals(parser.getName())) {
                            inText = false;
                        } else if ("si".equals(parser.getName())) {
                            sharedStrings.add(item.toString());
                            item = null;
                        }
                    }
                }
                in.close();
            }

            InputStream in = zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml"));
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, "UTF-8");
            String type = null;
            StringBuilder value = null;
            boolean inValue = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    if ("c".equals(parser.getName())) {
                        type = parser.getAttributeValue(null, "t");
                        value = new StringBuilder();
                    } else if ("v".equals(parser.getName()) || "t".equals(parser.getName())) {
                        inValue = true;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (inValue && value != null) {
                        value.append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("v".equals(parser.getName()) || "t".equals(parser.getName())) {
                        inValue = false;
                    } else if ("c".equals(parser.getName())) {
                        String cell = value.toString();
                        // Type "s" marks the value as a shared-string index: <c t="s"><v>2</v></c>
                        // becomes sharedStrings.get(2). Numbers and other types are kept as
                        // written.
                        if ("s".equals(type)) {
                            cell = sharedStrings.get(Integer.parseInt(cell.trim()));
                        }
                        // Every cell, empty ones included, ends with a comma, and rows are not
                        // marked: rows A,B and C give "A,B,C,".
                        content.append(cell + ",");
                        value = null;
                    }
                }
            }
            in.close();
        } finally {
            zip.close();
        }
        return content.toString();
    }

    // 查询 uri 对应的文件路径（_data 列）
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = { "_data" };
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex("_data");
            // Null is also returned when the provider has no _data column or the query finds no
            // row.
            if (index >= 0 && cursor.moveToFirst()) {
                return cursor.getString(index);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    // 图片转为 Base64 文本
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 discards any transparency; NO_WRAP keeps the Base64 text on a single
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
