/*
 * All four fields are public Strings, null until assigned.
 */
package app.holiday;

/**
 * One holiday row: its id, name, date and days
 */
public class Holiday {
    public String id, name, date, days;

    public Holiday() {
    }
}
