package app.holiday;

/**
 * One holiday row: its id, name, date and days
 */
public class HolidayItem {
    public String id, name, date, days;

    public HolidayItem() {
    }
}
