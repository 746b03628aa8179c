/*
 * Two-field bean with no logic; both values stay null until set, so any row that binds one must
 * cope with missing text.
 */
package model;

/** A coupon offered on the coupon list (CouponDetailsActivity, shown by CouponAdapter). */
public class CouponItem {
    private String couponCode;
    private String description;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
