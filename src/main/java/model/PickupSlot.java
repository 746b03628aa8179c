/*
 * Two-string bean used at two levels. For a date entry, time must be parsed as a JSON array before
 * its slots can be listed. For a slot entry, time is one time string and date is empty.
 */
package model;

/**
 * A pickup date with its time slots (DateTimeFragment), or one time slot with an empty date
 * (DateTimeAdapter). For a date, time holds the JSON text of its array of time strings.
 */
public class PickupSlot {
    private String date;
    private String time;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
