/*
 * Pairs a test title with its finding text; both are written only through these setters and stay
 * null until set.
 */
package data;

/** A line of the automatic test report: a test title and what was found (MainTestActivity). */
public class TestReportItem {
    private String title;
    private String details;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetails(String details) {
        this.details = details;
    }
}
