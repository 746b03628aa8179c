/*
 * Bean for one voucher. The cart writes reply fields and the computed amount into it, and the
 * adapter reads back what it shows. desc2 and rate can be set but not read through this class. The
 * category and code getters always return null, because no setter, constructor or other code here
 * assigns those fields.
 */
package model;

/**
 * A voucher the customer may take instead of cash, from the voucher list of the cart
 * (cartitemActivity), shown by GiftCardAdapter. The cart fills it from one entry of the voucher
 * list reply (Id, PaymentMode, Icon, Desc1, Desc2, TandC, Rate) and the computed amount.
 */
public class GiftCard {
    /**
     * Voucher id from the reply, kept as text.
     */
    private String id;
    /** Voucher name. */
    private String paymentMode;
    /** Voucher image url. */
    private String icon;
    /** Voucher description. */
    private String desc1;
    /**
     * Write-only: no getter reads it back, so the adapter has only desc1 to show.
     */
    private String desc2;
    /** Terms page url. */
    private String termsAndConditions;
    /** Percent added to the subtotal. */
    private float rate;
    /** Voucher value (subtotal plus rate, rounded). */
    private String amount;
    /**
     * Private and never assigned in this class, so it keeps its default of null.
     */
    private String voucherCategory;
    private String voucherCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    /**
     * Stored only; with no getter, any use of the rate has to happen before the amount is set.
     */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Set by the cart after it works out the value; by the rate comment, a rate of 5 on a subtotal
     * of 1000 gives the text "1050".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** The voucher list gives no category; nothing sets it, so this stays null. */
    public String getVoucherCategory() {
        return voucherCategory;
    }

    /** The voucher list gives no code; nothing sets it, so this stays null. */
    public String getVoucherCode() {
        return voucherCode;
    }
}
