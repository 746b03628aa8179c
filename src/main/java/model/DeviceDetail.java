/*
 * Bean holding one result of the model lookup. Every value except the sensor flags is kept as the
 * reply's text, including the price and the OTP flag, so callers compare or parse strings
 * themselves. The two sensor flags are booleans that read as false until set.
 */
package model;

/**
 * One model the device may be, as listed by the model lookup of DiagnoseFragment (its "Detail"
 * entries), with the sensors it has. The first entry of the list is an "N/A" placeholder.
 */
public class DeviceDetail {
    /**
     * Product id of the lookup entry, read through getPId and setPId.
     */
    private String pId;
    /** Shown name: brand plus DisplayName. */
    private String name;
    private String image;
    /**
     * Text, not a number; nothing here parses it, so a non-numeric reply value passes through
     * unchanged.
     */
    private String basePrice;
    private String modelName;
    private String brand;
    /** IsShowEncryptedOTP of the reply. */
    private String encryptedOtp;
    /**
     * False until set, so an entry built without sensor data reports no face unlock.
     */
    private boolean faceId;
    /**
     * Same default as faceId: an entry built without sensor data reports no fingerprint sensor.
     */
    private boolean fingerTouch;

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getEncryptedOtp() {
        return encryptedOtp;
    }

    public void setEncryptedOtp(String encryptedOtp) {
        this.encryptedOtp = encryptedOtp;
    }

    public boolean isFaceId() {
        return faceId;
    }

    public void setFaceId(boolean faceId) {
        this.faceId = faceId;
    }

    public boolean isFingerTouch() {
        return fingerTouch;
    }

    public void setFingerTouch(boolean fingerTouch) {
        this.fingerTouch = fingerTouch;
    }
}
