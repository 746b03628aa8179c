/*
 * Holds the one text a cancel reason row shows; CancelActivity fills it from a string array.
 */
package data;

/** One reason the customer may pick when cancelling an order (CancelActivity, CancelReasonAdapter). */
public class CancelReason {
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
