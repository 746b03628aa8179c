/*
 * Bean that carries one order from the list screen to its detail screen. Its values are display
 * text rather than numbers or dates: pickupDate already joins date and time, and the list
 * normalises status, so readers can show them as they are. The upgrade group holds a second set of
 * values for orders marked as upgrades. customerName and upgradeOrderId can be set but not read
 * back.
 */
package model;

/**
 * One order of the customer from the order list (Ar_My_Order_Activity), shown by OrderAdapter and
 * passed on to OrderDetails. The upgrade values come from the order's upgradeDetails.
 */
public class OrderItem {
    /**
     * Brand and model joined into one display line.
     */
    private String brandAndModel;
    /**
     * Service or order number shown on the row and passed on to details.
     */
    private String serviceNumber;
    /** "date\ntime". */
    private String pickupDate;
    /** Upper-cased and trimmed by the list. */
    private String status;
    /**
     * Primitive, so false until set. Nothing here ties it to the upgrade fields, so readers should
     * check it before using them.
     */
    private boolean upgrade;
    private String address;
    /**
     * Write-only: with no getter, the name cannot be read back through this class.
     */
    private String customerName;
    /**
     * Kept as text exactly as received; no formatting or currency is applied here.
     */
    private String price;
    private String paymentMode;
    /**
     * Image url of the order's model; the upgrade model has its own url below.
     */
    private String modelImage;
    /**
     * Write-only like customerName: no getter reads it back.
     */
    private String upgradeOrderId;
    private String upgradeModel;
    private String upgradePurchasePrice;
    /**
     * Stored as given. Nothing here checks that the net payable equals the purchase price minus
     * this discount, so values of 20000 and 1500 need not pair with 18500.
     */
    private String upgradeCouponDiscount;
    /**
     * Upgrade category text as the reply gives it.
     */
    private String upgradeCategory;
    private String upgradeNetPayable;
    private String upgradeModelImage;

    public String getBrandAndModel() {
        return brandAndModel;
    }

    public void setBrandAndModel(String brandAndModel) {
        this.brandAndModel = brandAndModel;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getModelImage() {
        return modelImage;
    }

    public void setModelImage(String modelImage) {
        this.modelImage = modelImage;
    }

    public void setUpgradeOrderId(String upgradeOrderId) {
        this.upgradeOrderId = upgradeOrderId;
    }

    public String getUpgradeModel() {
        return upgradeModel;
    }

    public void setUpgradeModel(String upgradeModel) {
        this.upgradeModel = upgradeModel;
    }

    public String getUpgradePurchasePrice() {
        return upgradePurchasePrice;
    }

    public void setUpgradePurchasePrice(String upgradePurchasePrice) {
        this.upgradePurchasePrice = upgradePurchasePrice;
    }

    public String getUpgradeCouponDiscount() {
        return upgradeCouponDiscount;
    }

    public void setUpgradeCouponDiscount(String upgradeCouponDiscount) {
        this.upgradeCouponDiscount = upgradeCouponDiscount;
    }

    public String getUpgradeCategory() {
        return upgradeCategory;
    }

    public void setUpgradeCategory(String upgradeCategory) {
        this.upgradeCategory = upgradeCategory;
    }

    public String getUpgradeNetPayable() {
        return upgradeNetPayable;
    }

    public void setUpgradeNetPayable(String upgradeNetPayable) {
        this.upgradeNetPayable = upgradeNetPayable;
    }

    public String getUpgradeModelImage() {
        return upgradeModelImage;
    }

    public void setUpgradeModelImage(String upgradeModelImage) {
        this.upgradeModelImage = upgradeModelImage;
    }
}
