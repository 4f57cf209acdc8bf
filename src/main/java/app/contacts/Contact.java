/*
 * Plain serializable record for one phone entry: raw contact id, number, name, group ids, checked
 * flag and sort letter.
 */
package app.contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Contact implements Serializable {
    public int contactId;
    public String number;
    public String name;
    public List<Integer> groupIds;
    public Boolean checked = false;
    public String sortKey;
    public Contact() {
        groupIds = new ArrayList<Integer>();
    }
}
