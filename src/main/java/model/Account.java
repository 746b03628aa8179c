/*
 * Plain bean with a getter and setter per field and no parsing or checks of its own. Screens fill
 * it from server replies and list rows read it back, so any String field is null until something
 * sets it, and active is false until set. accountName and accountStatus have setters only, so they
 * are stored but cannot be read back through this class.
 */
package model;

/**
 * A payout account or payout mode of the customer. The profile screen fills one per payment mode
 * (UserProfileActivity); the account lists show the saved accounts with their bank, type and
 * active state.
 */
public class Account {
    /**
     * Customer the account belongs to, kept as the reply's text.
     */
    private String customerId;
    /**
     * Name of the payout mode, shown as the account's mode.
     */
    private String paymentMode;
    /** Mode icon url. */
    private String icon;
    /**
     * Readable name of the account type that goes with typeId.
     */
    private String typeName;
    /** Payment mode id. */
    private String modeId;
    /** AccountDetail JSON array text. */
    private String accountDetailJson;
    /**
     * Account number or UPI id, or the "You have not added account yet" placeholder. The profile
     * list reads it as getDescription, the account lists as getAccountNumber.
     */
    private String accountNumber;
    private String accountName;
    /**
     * Write-only, like accountName: there is no getter for either.
     */
    private String accountStatus;
    /**
     * Kept as text and passed on unchanged; see getAccountId for where it is sent.
     */
    private String accountId;
    private String typeId;
    /**
     * Held separately from paymentMode and modeId; nothing here keeps the three consistent.
     */
    private String mode;
    private String bankName;
    private String ifscCode;
    /**
     * Primitive, so an account built without a status reads as inactive.
     */
    private boolean active;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getModeId() {
        return modeId;
    }

    public void setModeId(String modeId) {
        this.modeId = modeId;
    }

    public String getAccountDetailJson() {
        return accountDetailJson;
    }

    public void setAccountDetailJson(String accountDetailJson) {
        this.accountDetailJson = accountDetailJson;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    /**
     * Returns the same field as getAccountNumber, so a change to accountNumber shows in both the
     * profile list and the account lists, placeholder text included.
     */
    public String getDescription() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    /** Sent as AccountID when the account is activated, deactivated or removed. */
    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /** Account type id: "1"/"9" bank account, "2" UPI, "7" and others show the number only. */
    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
