package model;

/**
 * A voucher the customer may take instead of cash, from the voucher list of the cart
 * (cartitemActivity), shown by GiftCardAdapter. The cart writes the server's names (Id,
 * PaymentMode, Icon, Desc1, TandC, the computed amount); the adapter reads them as voucher values.
 */
public class GiftCard {
    /** setId writes it, getVoucherId reads it. */
    private String id;
    /** Voucher name: setPaymentMode writes it, getName reads it. */
    private String paymentMode;
    /** setIcon writes it, getImageUrl reads it. */
    private String icon;
    /** setDesc1 writes it, getDescription reads it. */
    private String desc1;
    private String desc2;
    /** Terms page url: setTermsAndConditions writes it, getTermsUrl reads it. */
    private String termsAndConditions;
    /** Percent added to the subtotal. */
    private float rate;
    /** Voucher value (subtotal plus rate, rounded): setAmount writes it, getPrice reads it. */
    private String amount;
    private String voucherCategory;
    private String voucherCode;

    public String getVoucherId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getImageUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getTermsUrl() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getPrice() {
        return amount;
    }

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
