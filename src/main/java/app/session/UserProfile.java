/*
 * Holds the customer's details as plain strings, one getter and setter pair per field, with no
 * checks or conversions. Callers fill it field by field and read it back the same way. Nothing in
 * the class links one field to another or needs the calls in any order.
 */
package app.session;

/**
 * The customer's profile built from the server's registration/login reply and kept by
 * PreferenceHelper.saveUserProfile.
 */
public class UserProfile {
    /**
     * Each field starts as an empty string, so a getter called before its setter returns "" and
     * not null. A setter stores its argument as given, so passing null makes the matching getter
     * return null.
     */
    private String customerId = "";
    private String registered = "";
    private String name = "";
    private String email = "";
    private String mobileNumber = "";
    private String alternateMobile = "";
    private String address = "";
    /**
     * Kept apart from address, and no method joins the two, so a caller that wants the whole
     * address must combine them itself.
     */
    private String address1 = "";
    private String cityName = "";
    private String stateName = "";
    private String pinCode = "";
    private String country = "";
    private String profileImage = "";
    private String guid = "";
    /** The reply's optional ShowWallet. */
    private String showWallet = "";

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAlternateMobile() {
        return alternateMobile;
    }

    public void setAlternateMobile(String alternateMobile) {
        this.alternateMobile = alternateMobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Stored as the raw string it is given, with no conversion to a boolean.
     */
    public void setShowWallet(String showWallet) {
        this.showWallet = showWallet;
    }
}
