package model;

/** A coupon offered on the coupon list (CouponDetailsActivity, shown by CouponAdapter). */
public class CouponItem {
    /** setCouponCode writes it, getCode reads it. */
    private String couponCode;
    /** setDescription writes it, getDetails reads it. */
    private String description;

    public String getCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getDetails() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
