/*
 * Serializable holder for a titled, counted entry with an id and enabled flag.
 */
package app.contacts;

import java.io.Serializable;

public class ContactRecord implements Serializable {
    public String title;
    public int count;
    public int id;
    public boolean enabled;
}
