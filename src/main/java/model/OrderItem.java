package model;

/**
 * One order of the customer from the order list (Ar_My_Order_Activity), shown by OrderAdapter and
 * passed on to OrderDetails. The list writes the server's names; the adapter reads them as the
 * row and upgrade values.
 */
public class OrderItem {
    /** setBrandAndModel writes it, getBrandName reads it. */
    private String brandAndModel;
    private String serviceNumber;
    /** "date\ntime": setPickupDate writes it, getPickUpDate reads it. */
    private String pickupDate;
    /** Upper-cased and trimmed by the list. */
    private String status;
    /** setUpgrade writes it, isUpgradable reads it. */
    private boolean upgrade;
    /** setAddress writes it, getAddressLine1 reads it. */
    private String address;
    private String customerName;
    private String price;
    private String paymentMode;
    private String modelImage;
    private String upgradeOrderId;
    /** Upgrade phone: setBrandModel writes it, getUpgradeModel reads it. */
    private String brandModel;
    /** setTotalAmount writes it, getUpgradePurchasePrice reads it. */
    private String totalAmount;
    /** setCouponDiscount writes it, getUpgradeCouponDiscount reads it. */
    private String couponDiscount;
    /** setCategorySubcategory writes it, getUpgradeCategory reads it. */
    private String categorySubcategory;
    /** setNetPayableAmount writes it, getUpgradeNetPayable reads it. */
    private String netPayableAmount;
    /** setUpgradeModelImage writes it, getUpgradeImage reads it. */
    private String upgradeModelImage;

    public String getBrandName() {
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

    public String getPickUpDate() {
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

    public boolean isUpgradable() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public String getAddressLine1() {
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
        return brandModel;
    }

    public void setBrandModel(String brandModel) {
        this.brandModel = brandModel;
    }

    public String getUpgradePurchasePrice() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getUpgradeCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getUpgradeCategory() {
        return categorySubcategory;
    }

    public void setCategorySubcategory(String categorySubcategory) {
        this.categorySubcategory = categorySubcategory;
    }

    public String getUpgradeNetPayable() {
        return netPayableAmount;
    }

    public void setNetPayableAmount(String netPayableAmount) {
        this.netPayableAmount = netPayableAmount;
    }

    public String getUpgradeImage() {
        return upgradeModelImage;
    }

    public void setUpgradeModelImage(String upgradeModelImage) {
        this.upgradeModelImage = upgradeModelImage;
    }
}
