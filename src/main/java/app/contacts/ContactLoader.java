/*
 * Reads phone entries from the Android contacts provider into Contact objects and drops repeats of
 * the same number plus name. It then attaches each entry's group ids from a second query of
 * group-membership rows. Both lists are put in ascending raw contact id order so they can be
 * merged in one forward pass. The list is then reordered by a letter key taken from the pinyin of
 * the name's first character. keepDigits and isInGroup are standalone helpers.
 */
package app.contacts;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;

import androidx.core.content.ContextCompat;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactLoader {
    public Context context;
    public ContactLoader(Context c) {
        context = c;
    }
    /**
     * Keeps only the ASCII digits 0–9, one character at a time, so "(010) 12-34" gives "0101234";
     * null, empty or all-whitespace input gives "".
     */
    public static String keepDigits(String number) {
        if (number == null || number.isEmpty() || number.trim().isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = number.length(); i < len; i++) {
            String tmp = number.substring(i, i + 1);
            if(Pattern.compile("[0-9]*").matcher(tmp).matches()) {
                sb.append(tmp);
            }
        }
        String str = sb.toString();
        if (str.contains("+"))
            return str.substring(3, str.length());
        return str;
    }
    /**
     * Returns an empty list, and makes no query, when READ_CONTACTS is not granted.
     */
    public List<Contact> loadContacts() {
        String[] phoneNumberProjection = new String[]
                { ContactsContract.Data.RAW_CONTACT_ID,
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER };
        List<Contact> contacts;
        contacts = new ArrayList<Contact>();
        Set<String> numberSet;
        numberSet = new HashSet<String>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    phoneNumberProjection,
                    null,
                    null,
                    ContactsContract.Data.RAW_CONTACT_ID);
            // Loop to read Name/Phone for each contact
            while (cursor.moveToNext()) {

                // Get phone number
                Contact contact;
                contact = new Contact();
                contact.number = ContactUtils.normalizeNumber(
                        cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                contact.name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                contact.contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
                // A raw contact with several distinct numbers yields several Contact entries that
                // share one contactId. Only an exact repeat of normalized number plus name is
                // skipped.
                String duplicateKey = contact.number + contact.name;
                if (!numberSet.contains(duplicateKey)) {
                    // charAt(0) needs a non-empty display name. The key is the upper-cased first
                    // letter of that character's pinyin when it falls in A–Z, otherwise "#".
                    char sortKey = contact.name.charAt(0);
                    String pinyin;
                    pinyin = Pinyin.toPinyin(sortKey);

                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.compareTo("A") >= 0 && sortString.compareTo("Z") <= 0)  {
                        contact.sortKey = sortString;
                    } else {
                        contact.sortKey = "#";
                    }
                    numberSet.add(duplicateKey);
                    contacts.add(contact);
                }
            }
            cursor.close();

            // This projection is used to read group membership information.
            final String[] GROUP_MEMBERSHIP_PROJECTION =
                {
                    ContactsContract.Data.RAW_CONTACT_ID,
                    GroupMembership.GROUP_ROW_ID
                };

            List<Contact> contactGroups;
            contactGroups = new ArrayList<Contact>();
            // Selects only group-membership data rows, each one a (raw contact id, group row id)
            // pair, so a contact in three groups gives three rows.
            cursor = context.getContentResolver().query(
                        ContactsContract.Data.CONTENT_URI,
                        GROUP_MEMBERSHIP_PROJECTION,
                        ContactsContract.Data.MIMETYPE + "=" + "'" + GroupMembership.CONTENT_ITEM_TYPE + "'",
                        null,
                        ContactsContract.Data.RAW_CONTACT_ID);
            while (cursor.moveToNext()) {

                // Each membership row goes into a throwaway Contact whose groupIds holds exactly
                // one id. Columns are read by position 0 and 1, matching the projection order.
                Contact contact = new Contact();
                contact.groupIds.add(cursor.getInt(1));
                contact.contactId = cursor.getInt(0);

                contactGroups.add(contact);
            }
            cursor.close();

            int numContacts = contacts.size();
            int numContactGroups = contactGroups.size();

            // Puts contacts in the same ascending id order as the membership rows, which the
            // two-pointer merge below depends on.
            Collections.sort(contacts, new ContactUtils.ContactIdComparator());

            if (numContacts != 0 && numContactGroups != 0) {
                int maxIdOfGroupedContact;
                int j;
                j = numContactGroups - 1;
                // The last membership row has the largest id because that query sorted by raw
                // contact id. Contacts above this id cannot have groups, so the loop stops there.
                maxIdOfGroupedContact = contactGroups.get(j).contactId;
                j = 0;

                for(int i = 0; i < numContacts; ++i) {
                    Contact contact;
                    contact = contacts.get(i);

                    if (contact.contactId > maxIdOfGroupedContact) {
                        break;
                    }
                    // The next contact resumes scanning at the first matching membership
                    int restartIndex = j;
                    // Moves forward until a membership has a larger id. Smaller ids are passed
                    // over, and each equal id adds its group.
                    for(; j < numContactGroups; ++j) {
                        Contact contactMembership;
                        contactMembership = contactGroups.get(j);
                        if (contactMembership.contactId > contact.contactId) {
                            break;
                        }
                        if (contact.contactId == contactMembership.contactId) {
                            contact.groupIds.add(contactMembership.groupIds.get(0));
                            // restartIndex moves only to the first match for this id. Example:
                            // with membership ids [3,5,5] and two entries with id 5, the first
                            // sets restartIndex to 1 and leaves j at 3. j is then reset to 1, so
                            // the second entry also collects both groups.
                            if (contactGroups.get(restartIndex).contactId != contact.contactId) {
                                restartIndex = j;
                            }
                        }
                    }
                    // Without this reset, a second entry with the same contactId would start past
                    // its memberships and get no groups.
                    j = restartIndex;
                }
            }
            // Collections.sort is stable, so entries sharing a sort letter keep their ascending
            // contactId order.
            Collections.sort(contacts, new ContactUtils.PinyinComparator());
        }
        return contacts;
    }
    /**
     * Each Integer is unboxed for the comparison, so groups match by value. An empty groupIds list
     * gives false.
     */
    public boolean isInGroup(Contact contact, int groupId) {
        int i;
        int n;
        boolean inGroup;
        inGroup = false;
        for (n = contact.groupIds.size(), i = 0; i < n; ++i) {
            if (contact.groupIds.get(i) == groupId) {
                inGroup = true;
                break;
            }
        }
        return inGroup;
    }

}
