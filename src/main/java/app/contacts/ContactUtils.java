/*
 * Static helpers for phone contacts: number cleanup, a mobile-number check, and two comparators
 * that order Contact lists by raw contact id or by sort letter.
 */
package app.contacts;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactUtils {
    static final List<Contact> checkedList = new ArrayList<Contact>();
    public static String normalizeNumber(String number) {
        String numberTemp = "";
        if (number != null) {
            // Removes hyphens, ASCII spaces and ideographic spaces (U+3000), then one leading
            // "+86" or "86". So "+86 138-1234-5678" becomes "13812345678", and null becomes "".
            numberTemp = number.replaceAll("-","").replaceAll(" ","").replaceAll("\u3000","");
            if (numberTemp.startsWith("+86")) {
                numberTemp = numberTemp.substring(3);
            } else if (numberTemp.startsWith("86")) {
                numberTemp = numberTemp.substring(2);
            }
        }
        return numberTemp;
    }
    public static boolean isMobileNumber(String number) {
        boolean result = false;
        // A number counts as mobile when it has at least 11 characters and starts with "1"; number
        // must not be null.
        if (number.length() >= 11 && number.startsWith("1")) {
            result = true;
        }
        return result;
    }
    public static class ContactIdComparator implements Comparator {
        @Override
        public int compare (Object o1, Object o2) {
            Contact c1 = (Contact) o1;
            Contact c2 = (Contact) o2;

            if (c1.contactId > c2.contactId) {
                return 1;
            } else if (c1.contactId < c2.contactId) {
                return -1;
            } else {
                return 0;
            }
        }
    }
    public static class PinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Contact c1 = (Contact) o1;
            Contact c2 = (Contact) o2;

            // Only sortKey is compared, under Chinese-locale collation, so contacts with the same
            // letter compare equal.
            Collator instance = Collator.getInstance(Locale.CHINA);
            return instance.compare(c1.sortKey, c2.sortKey);
        }
    }
}
