/*
 * Bean of display text. Every amount is kept as a string exactly as given, so the adapter shows
 * values without parsing, and nothing here checks how the three amounts relate.
 */
package model;

/** One entry of the wallet history (MyWalletActivity, shown by WalletAdapter). */
public class WalletTransaction {
    private String type;
    /** Already prefixed "Date: " by the wallet screen. */
    private String date;
    /**
     * Reference of the entry as given; null if the screen never sets it.
     */
    private String referenceNo;
    private String leadCost;
    private String commission;
    /**
     * Not computed here: a leadCost of "500" and a commission of "50" give no total unless the
     * screen sets one.
     */
    private String totalCost;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getLeadCost() {
        return leadCost;
    }

    public void setLeadCost(String leadCost) {
        this.leadCost = leadCost;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(String totalCost) {
        this.totalCost = totalCost;
    }
}
