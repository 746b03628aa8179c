package app.session;

import android.bluetooth.BluetoothAdapter;

/**
 * The process-wide, in-memory state of one sale: the device being sold and how it was detected,
 * the Wi-Fi/Bluetooth state, the product the server matched, the diagnosis and condition answers,
 * the cart, voucher and payment choices, the uploaded documents and the executive (rediagnose)
 * login. Screens share it through {@link #getInstance()}.
 * <p>
 * Issue flags hold "Y" (issue) or "N" (no issue) and start at "N", so an item that was never
 * tested reads as having no issue.
 */
public class SessionManager {

    private static SessionManager instance;

    /** All values of the session; {@link #clearSession()} replaces it with a fresh one. */
    private State s = new State();

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /** Puts every value back to its default. References already handed out stay valid. */
    public static void clearSession() {
        getInstance().s = new State();
    }

    private static final class State {
        // Device detection. autoFlow: the phone being sold is this device, detected and tested
        // automatically (true), or another phone chosen by hand (false).
        boolean autoFlow;
        String deviceInfo = "";
        String imei;                  // null until a sale starts; readers treat null as "no session"
        String validatedImei = "";
        String imeiSource = "";
        boolean imeiSubmitted;
        String deviceId = "";
        String ram = "";
        String rom = "";
        String modelCode = "";

        // Wi-Fi / Bluetooth / location state
        boolean wifiOn;
        boolean bluetoothOn;
        boolean locationOn;

        // Product matched by the server (or picked by hand)
        String productId = "";
        String productName = "";
        String productImage = "";
        String basePrice = "";
        String displayName = "";
        String brandName;             // null until known; StatusActivityNew checks for null
        String modelName;             // null until known; StatusActivityNew checks for null
        String showEncryptedOtp = "";
        boolean faceIdAvailable;
        boolean fingerprintAvailable;
        String brandId = "";
        String modelId = "";
        String variantId = "";
        String deviceName = "";
        String selectedValue = "";
        String originalModel = "";

        // Diagnosis issues ("Y"/"N")
        String wifiIssue = "N";
        String bluetoothIssue = "N";
        String gpsIssue = "N";
        String networkIssue = "N";
        String frontCameraIssue = "N";
        String backCameraIssue = "N";
        String flashLightIssue = "N";
        String batteryHealthIssue = "N";
        String touchScreenIssue = "N";
        String speakerIssue = "N";
        String chargingIssue = "N";
        String fingerprintIssue = "N";
        String faceIdIssue = "N";
        String volumeUpIssue = "N";
        String volumeDownIssue = "N";
        String vibrationIssue = "N";
        String micIssue = "N";
        String proximitySensorIssue = "N";
        String callingIssue = "N";
        String audioJackIssue = "N";
        String gumming = "N";
        String gapAndDisplay = "N";
        String hardKeyMissing = "N";
        String cameraGlassDamage = "N";
        String cameraQualityBad = "N";
        String screenDiscoloration = "N";
        String dotAndPatchStatus = "";
        int healthScore;

        // Physical condition and accessories. The accessory flags are "no box/charger/bill":
        // "Y" until the box is checked, matching the unchecked boxes.
        String noBox = "Y";
        String noCharger = "Y";
        String noBill = "Y";
        String age = "";
        String smallScratches = "N";
        String bigScratches = "N";
        String spot = "N";
        String damage = "N";
        boolean earphone;
        boolean navigatingToPrice;
        String phoneCondition = "";

        // Cart, coupon and upgrade
        boolean amountPayable;
        String couponCode = "";
        int couponDiscount;
        boolean couponApplied;
        String sellPriceText = "";
        String additionalAmount = "";
        String purchasePrice = "";
        String sku = "";
        String colour = "";
        int quantity;
        int extraCharge;
        String finalPrice = "";
        boolean upgrade;
        boolean upgradePending;
        String cartPrice = "";
        String cartProduct = "";
        String savedCartPrice = "";
        String savedCartProduct = "";
        boolean donationSelected;
        boolean exchangeSelected;
        boolean buyingFlow;
        int walletBalance;
        boolean orderUpdate;
        String orderNumber = "";
        String orderVoucherId = "";
        String orderCouponCode = "";

        // Voucher (gift card) picked in the cart
        boolean voucherSelected;
        String voucherId = "";
        String voucherName = "";
        String voucherPrice = "";
        String voucherImage = "";
        String voucherDescription = "";
        String voucherTermsUrl = "";
        String voucherDesc2 = "";
        String voucherCategory = "";
        String voucherCode = "";
        int voucherRate;
        String voucherPayableAmount = "";
        boolean voucherFlowActive;

        // Payment and pickup
        boolean cashFlag;
        boolean pickupPending;
        String pickupDate = "";
        String paymentModeDefault = "Cash";
        int diagnosisAmount;

        // Customer
        String mobileNumber = "";
        String verifiedMobile = "";
        boolean profileComplete;
        boolean downloadCountSent;
        boolean phonePriceRedirect;
        String cancelReason = "";

        // Documents
        String signaturePath = "";
        String idProofSignaturePath = "";
        String idProofType = "";
        String addressProofSignaturePath = "";
        String addressProofType = "";
        String billPath = "";
        String billProofType = "";
        boolean idProofDone;
        boolean addressProofDone;
        boolean signatureDone;
        boolean billDone;
        String diagnosisId = "";
        String repairCode = "";

        // Executive login and rediagnose
        String authToken = "";
        String executiveId = "";
        boolean executiveLoggedIn;
        String otp = "";
        String verificationCode = "";
        boolean rediagnoseStarted;
        boolean manualTestFlag;
    }

    // ---- Device detection ----

    /**
     * Selling this phone in the automatic flow (true; DiagnoseFragment's sell button, once this phone
     * was detected) or another phone by hand (false).
     */
    public void setSellFlow(boolean autoFlow) { s.autoFlow = autoFlow; }
    /**
     * The order is sent as "Auto" (true) or "Manual"; rediagnose runs the automatic test screen when
     * the sale was automatic.
     */
    public boolean isAutoMode() { return s.autoFlow; }

    /** The brand/model/RAM/ROM text sent for detection, shown when detection fails. */
    public void setDeviceInfo(String deviceInfo) { s.deviceInfo = deviceInfo; }
    public String getDeviceDetails() { return s.deviceInfo; }

    public void setImei(String imei) { s.imei = imei; }
    public String getImei() { return s.imei; }

    public void setValidatedImei(String validatedImei) { s.validatedImei = validatedImei; }

    /** Nothing sets it: stays "", so the cart asks for the IMEI. */
    public String getImeiSource() { return s.imeiSource; }

    public void setImeiSubmitted(boolean imeiSubmitted) { s.imeiSubmitted = imeiSubmitted; }

    public void setDeviceId(String deviceId) { s.deviceId = deviceId; }

    public void setRam(String ram) { s.ram = ram; }
    public String getRam() { return s.ram; }

    public void setRom(String rom) { s.rom = rom; }
    public String getRom() { return s.rom; }

    public void setModelCode(String modelCode) { s.modelCode = modelCode; }
    public String getModelCode() { return s.modelCode; }

    // ---- Wi-Fi / Bluetooth / location state (not the issue flags further down) ----

    public void setWifiStatus(boolean wifiOn) { s.wifiOn = wifiOn; }
    public boolean getWifiStatus() { return s.wifiOn; }

    /** Bluetooth on/off, fed by the Bluetooth state callback of whichever screen is open. */
    public void setBluetoothStatus(boolean bluetoothOn) { s.bluetoothOn = bluetoothOn; }
    public boolean getBluetoothStatus() { return s.bluetoothOn; }

    /** The device has a Bluetooth adapter. */
    public boolean isBluetoothSupported() { return BluetoothAdapter.getDefaultAdapter() != null; }

    public void setLocationStatus(boolean locationOn) { s.locationOn = locationOn; }

    // ---- Product ----

    public void setProductId(String productId) { s.productId = productId; }
    /** Sent to the server as "PId". */
    public String getProductId() { return s.productId; }

    public void setProductName(String productName) { s.productName = productName; }
    public String getProductName() { return s.productName; }

    /** The product's (model) image URL. */
    public void setProductImage(String productImage) { s.productImage = productImage; }
    public String getModelImage() { return s.productImage; }

    /** The server's price for the phone being sold. */
    public void setBasePrice(String basePrice) { s.basePrice = basePrice; }
    public String getBasePrice() { return s.basePrice; }

    /** The base price as a whole number, 0 when it is not a number (e.g. "N/A"). */
    public int getSellPrice() {
        try {
            return (int) Math.round(Double.parseDouble(s.basePrice.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** The server's DisplayName of the model. */
    public void setDisplayName(String displayName) { s.displayName = displayName; }
    public String getDisplayModel() { return s.displayName; }

    public void setBrandName(String brandName) { s.brandName = brandName; }
    public String getBrandName() { return s.brandName; }

    public void setModelName(String modelName) { s.modelName = modelName; }
    public String getModelName() { return s.modelName; }

    /** The server's IsShowEncryptedOTP; "1" means the executive must enter the OTP code. */
    public void setShowEncryptedOtp(String showEncryptedOtp) { s.showEncryptedOtp = showEncryptedOtp; }
    public String getOtpRequired() { return s.showEncryptedOtp; }

    public void setFaceIdAvailable(boolean available) { s.faceIdAvailable = available; }
    public boolean isFaceIdAvailable() { return s.faceIdAvailable; }

    public void setFingerprintAvailable(boolean available) { s.fingerprintAvailable = available; }
    public boolean isFingerprintAvailable() { return s.fingerprintAvailable; }
    public boolean isFingerprintDisabled() { return !s.fingerprintAvailable; }

    public void setBrandId(String brandId) { s.brandId = brandId; }

    public void setModelId(String modelId) { s.modelId = modelId; }

    public void setVariantId(String variantId) { s.variantId = variantId; }

    public void setDeviceName(String deviceName) { s.deviceName = deviceName; }

    public void setSelectedValue(String selectedValue) { s.selectedValue = selectedValue; }

    /** Nothing sets it; it stays "". */
    public String getOriginalModel() { return s.originalModel; }

    // ---- Diagnosis issues: each test's flag, written by setX or setXIssue and read by getXIssue ----

    public void setWifi(String issue) { s.wifiIssue = issue; }
    public String getWifiIssue() { return s.wifiIssue; }

    public void setBluetooth(String issue) { s.bluetoothIssue = issue; }
    public String getBluetoothIssue() { return s.bluetoothIssue; }

    public void setGps(String issue) { s.gpsIssue = issue; }
    public String getGpsIssue() { return s.gpsIssue; }

    public void setNetwork(String issue) { s.networkIssue = issue; }
    public String getNetworkIssue() { return s.networkIssue; }

    public void setFrontCamera(String issue) { s.frontCameraIssue = issue; }
    public String getFrontCameraIssue() { return s.frontCameraIssue; }

    public void setBackCamera(String issue) { s.backCameraIssue = issue; }
    public String getBackCameraIssue() { return s.backCameraIssue; }

    public void setFlashlight(String issue) { s.flashLightIssue = issue; }
    public String getFlashLightIssue() { return s.flashLightIssue; }

    public void setBattery(String issue) { s.batteryHealthIssue = issue; }
    public String getBatteryHealthIssue() { return s.batteryHealthIssue; }

    public void setTouchIssue(String issue) { s.touchScreenIssue = issue; }
    public String getTouchScreenIssue() { return s.touchScreenIssue; }

    public void setSpeakerIssue(String issue) { s.speakerIssue = issue; }
    public String getSpeakerIssue() { return s.speakerIssue; }

    public void setChargingIssue(String issue) { s.chargingIssue = issue; }
    public String getChargingIssue() { return s.chargingIssue; }

    public void setFingerprintIssue(String issue) { s.fingerprintIssue = issue; }
    public String getFingerprintIssue() { return s.fingerprintIssue; }
    public boolean hasFingerTouchIdIssue() { return "Y".equals(s.fingerprintIssue); }
    public boolean isFingerprintPassed() { return "N".equals(s.fingerprintIssue); }

    public void setFaceIdIssue(String issue) { s.faceIdIssue = issue; }
    public String getFaceIdIssue() { return s.faceIdIssue; }
    public boolean hasFaceIdIssue() { return "Y".equals(s.faceIdIssue); }
    public boolean isFaceIdPassed() { return "N".equals(s.faceIdIssue); }

    public void setVolumeUpIssue(String issue) { s.volumeUpIssue = issue; }
    public String getVolumeUpIssue() { return s.volumeUpIssue; }

    public void setVolumeDownIssue(String issue) { s.volumeDownIssue = issue; }
    public String getVolumeDownIssue() { return s.volumeDownIssue; }

    public void setVibrationIssue(String issue) { s.vibrationIssue = issue; }
    public String getVibrationIssue() { return s.vibrationIssue; }

    public void setMicIssue(String issue) { s.micIssue = issue; }

    /** Rediagnose answers: the set...Status names write the flag the report reads as ...Issue. */
    public void setProximitySensorStatus(String issue) { s.proximitySensorIssue = issue; }
    public String getProximitySensorIssue() { return s.proximitySensorIssue; }

    public void setCheckCallStatus(String issue) { s.callingIssue = issue; }
    public String getCallingIssue() { return s.callingIssue; }

    public void setAudioJackStatus(String issue) { s.audioJackIssue = issue; }
    public String getAudioJackIssue() { return s.audioJackIssue; }

    public void setGumming(String gumming) { s.gumming = gumming; }
    public String getGumming() { return s.gumming; }
    public void setGapAndDisplay(String gapAndDisplay) { s.gapAndDisplay = gapAndDisplay; }
    public String getGapAndDisplay() { return s.gapAndDisplay; }
    public void setHardKeyMissing(String hardKeyMissing) { s.hardKeyMissing = hardKeyMissing; }
    public String getHardKeyMissing() { return s.hardKeyMissing; }
    public void setCameraGlassDamage(String cameraGlassDamage) { s.cameraGlassDamage = cameraGlassDamage; }
    public String getCameraGlassDamage() { return s.cameraGlassDamage; }
    public String getCameraQualityBad() { return s.cameraQualityBad; }

    /** "Y" means the screen is discoloured. Nothing sets it, so it stays "N". */
    public String getScreenDiscoloration() { return s.screenDiscoloration; }

    /** Dot-and-patch answer; "Y" for yes and for a passed colour test, so it is kept apart from Spot. */
    public void setDotAndPatchStatus(String status) { s.dotAndPatchStatus = status; }

    /** The count of passed tests the summary grid reaches, sent as HealthScore. */
    public void setTestIndex(int healthScore) { s.healthScore = healthScore; }
    public int getHealthScore() { return s.healthScore; }

    // ---- Physical condition and accessories ----

    /** Brand box: "N" when the box is checked (present). */
    public void setBrandStatus(String noBox) { s.noBox = noBox; }
    public String getNoBox() { return s.noBox; }

    /** Original charger: "N" when checked (present). */
    public void setChargerStatus(String noCharger) { s.noCharger = noCharger; }
    public String getNoCharger() { return s.noCharger; }

    /** The charger counts as its cable and its adaptor. */
    public boolean hasCable() { return "N".equals(s.noCharger); }
    public boolean hasAdaptor() { return "N".equals(s.noCharger); }
    public boolean isCableMissing() { return !hasCable(); }
    public boolean isAdaptorMissing() { return !hasAdaptor(); }

    /** Bill: "N" when checked (a bill exists and must be uploaded). */
    public void setBillStatus(String noBill) { s.noBill = noBill; }
    public String getNoBill() { return s.noBill; }

    /** Nothing sets it; it stays false. */
    public boolean hasEarphone() { return s.earphone; }
    public boolean isEarphoneMissing() { return !s.earphone; }

    public void setAge(String age) { s.age = age; }
    public String getAge() { return s.age; }

    /** The scratches answer is split in two: status "Y" = small, severity "Y" = big scratches. */
    public void setScratchesStatus(String smallScratches) { s.smallScratches = smallScratches; }
    public String getSmallScratches() { return s.smallScratches; }

    public void setScratchesSeverity(String bigScratches) { s.bigScratches = bigScratches; }
    public String getBigScratches() { return s.bigScratches; }

    public void setDotStatus(String spot) { s.spot = spot; }
    public String getSpot() { return s.spot; }

    public void setBreakageStatus(String damage) { s.damage = damage; }
    public String getDamage() { return s.damage; }

    public void setNavigatingToPrice(boolean navigatingToPrice) { s.navigatingToPrice = navigatingToPrice; }

    public void setPhoneCondition(String phoneCondition) { s.phoneCondition = phoneCondition; }

    // ---- Cart, coupon and upgrade ----

    /** The customer pays (true) or is paid (false). */
    public void setAmountPayable(boolean amountPayable) { s.amountPayable = amountPayable; }
    public boolean isAmountPayable() { return s.amountPayable; }

    public void setCouponCode(String couponCode) { s.couponCode = couponCode; }
    public String getCouponCode() { return s.couponCode; }

    /** The applied coupon's discount, sent by the document upload as DiscountAmount. */
    public void setCouponDiscount(int couponDiscount) { s.couponDiscount = couponDiscount; }
    public int getCouponDiscount() { return s.couponDiscount; }

    public void setCouponApplied(boolean couponApplied) { s.couponApplied = couponApplied; }

    public void setSellPriceText(String sellPriceText) { s.sellPriceText = sellPriceText; }
    public void setAdditionalAmount(String additionalAmount) { s.additionalAmount = additionalAmount; }
    public void setPurchasePrice(String purchasePrice) { s.purchasePrice = purchasePrice; }
    public void setSku(String sku) { s.sku = sku; }
    public void setColour(String colour) { s.colour = colour; }
    public void setQuantity(int quantity) { s.quantity = quantity; }
    public void setExtraCharge(int extraCharge) { s.extraCharge = extraCharge; }

    public void setFinalAmount(String finalPrice) { s.finalPrice = finalPrice; }
    public String getFinalPrice() { return s.finalPrice; }
    public boolean hasFinalPrice() { return s.finalPrice != null && !s.finalPrice.isEmpty(); }

    /** The sale comes with the purchase of a new phone. */
    public void setUpgrade(boolean upgrade) { s.upgrade = upgrade; }
    public boolean isUpgradeOrder() { return s.upgrade; }

    public void setUpgradePending(boolean upgradePending) { s.upgradePending = upgradePending; }
    public boolean isUpgradePending() { return s.upgradePending; }

    public void setCartPrice(String cartPrice) { s.cartPrice = cartPrice; }
    public void setCartProduct(String cartProduct) { s.cartProduct = cartProduct; }
    /** Nothing sets it; it stays "". */
    public String getSavedCartPrice() { return s.savedCartPrice; }
    /** Nothing sets it; it stays "". */
    public String getSavedCartProduct() { return s.savedCartProduct; }

    public void setDonationSelected(boolean donationSelected) { s.donationSelected = donationSelected; }
    public void setExchangeSelected(boolean exchangeSelected) { s.exchangeSelected = exchangeSelected; }
    public void setBuyingFlow(boolean buyingFlow) { s.buyingFlow = buyingFlow; }

    /** Nothing sets it; it stays 0. */
    public int getWalletBalance() { return s.walletBalance; }

    /** Updating an existing order; nothing sets it, nor the order's voucher and coupon. */
    public boolean isOrderUpdate() { return s.orderUpdate; }
    public String getOrderVoucherId() { return s.orderVoucherId; }
    public String getOrderCouponCode() { return s.orderCouponCode; }

    public void setOrderNumber(String orderNumber) { s.orderNumber = orderNumber; }
    public String getOrderNumber() { return s.orderNumber; }

    // ---- Voucher (gift card): GiftCardAdapter stores the picked card, the cart clears it, and
    // PaymentDetailActivity/DocumentUploadActivity read it ----

    public void setVoucherSelected(boolean voucherSelected) { s.voucherSelected = voucherSelected; }
    public boolean isVoucherApplied() { return s.voucherSelected; }

    /** The voucher's payment-mode id. */
    public void setVoucherId(String voucherId) { s.voucherId = voucherId; }
    public String getModeId() { return s.voucherId; }

    public void setVoucherName(String voucherName) { s.voucherName = voucherName; }
    /** The voucher's name, sent as PaymentMode. */
    public String getPaymentMode() { return s.voucherName; }

    public void setVoucherPrice(String voucherPrice) { s.voucherPrice = voucherPrice; }
    public String getGiftCardAmount() { return s.voucherPrice; }

    public void setVoucherImage(String voucherImage) { s.voucherImage = voucherImage; }
    public String getImageUrl() { return s.voucherImage; }

    /** Shown before the " T&C" link on the payment screen. */
    public void setVoucherDescription(String voucherDescription) { s.voucherDescription = voucherDescription; }
    public String getVoucherDescription() { return s.voucherDescription; }

    public void setVoucherTermsUrl(String voucherTermsUrl) { s.voucherTermsUrl = voucherTermsUrl; }
    public String getWebViewUrl() { return s.voucherTermsUrl; }

    public void setVoucherDesc2(String voucherDesc2) { s.voucherDesc2 = voucherDesc2; }
    public void setVoucherCategory(String voucherCategory) { s.voucherCategory = voucherCategory; }
    public void setVoucherCode(String voucherCode) { s.voucherCode = voucherCode; }

    /** The voucher's rate in percent, sent as PaymentRate. */
    public void setVoucherRate(int voucherRate) { s.voucherRate = voucherRate; }
    public int getPaymentRate() { return s.voucherRate; }

    /** Nothing sets it; it stays "". */
    public String getVoucherPayableAmount() { return s.voucherPayableAmount; }

    public void setVoucherFlowActive(boolean voucherFlowActive) { s.voucherFlowActive = voucherFlowActive; }

    // ---- Payment and pickup ----

    /** Payment-mode and pickup requests send Flag "C" when true, else "Y". Nothing sets it; it stays false. */
    public boolean isCashFlag() { return s.cashFlag; }

    public void setPickupPending(boolean pickupPending) { s.pickupPending = pickupPending; }
    public boolean isPickupPending() { return s.pickupPending; }

    /** "date\ntime" of the chosen pickup slot. */
    public void setPickupDate(String pickupDate) { s.pickupDate = pickupDate; }
    public String getPickupDate() { return s.pickupDate; }

    /** Payment mode sent without a voucher: "Cash", as PaymentDetailActivity sends it. */
    public String getPaymentModeDefault() { return s.paymentModeDefault; }

    public void setDiagnosisAmount(int diagnosisAmount) { s.diagnosisAmount = diagnosisAmount; }
    public int getDiagnosisAmount() { return s.diagnosisAmount; }

    // ---- Customer ----

    public void saveMobileNumber(String mobileNumber) { s.mobileNumber = mobileNumber; }
    public String getMobileNumber() { return s.mobileNumber; }

    public void setMobileVerified(String verifiedMobile) { s.verifiedMobile = verifiedMobile; }

    /** A saved profile and a completed one are one flag, the one SaleStoreFragmentActivity reads. */
    public void setLoggedIn(boolean loggedIn) { s.profileComplete = loggedIn; }

    public void setProfileCompleted(boolean profileComplete) { s.profileComplete = profileComplete; }
    public boolean isProfileComplete() { return s.profileComplete; }

    public void setDownloadCountSent(boolean downloadCountSent) { s.downloadCountSent = downloadCountSent; }

    public void setPhonePriceRedirect(boolean phonePriceRedirect) { s.phonePriceRedirect = phonePriceRedirect; }

    public void setCancelReason(String cancelReason) { s.cancelReason = cancelReason; }
    public String getCancelReason() { return s.cancelReason; }

    // ---- Documents ----

    public void setSignaturePath(String signaturePath) { s.signaturePath = signaturePath; }

    public void setIdProofSignaturePath(String path) { s.idProofSignaturePath = path; }
    public void setIdProofType(String idProofType) { s.idProofType = idProofType; }

    public void setAddressProofSignaturePath(String path) { s.addressProofSignaturePath = path; }
    public void setAddressProofType(String addressProofType) { s.addressProofType = addressProofType; }

    /** The uploaded bill's path. */
    public void setBillPath(String billPath) { s.billPath = billPath; }
    public void setBillProofType(String billProofType) { s.billProofType = billProofType; }

    public void setIdProofDone(boolean idProofDone) { s.idProofDone = idProofDone; }
    public void setAddressProofDone(boolean addressProofDone) { s.addressProofDone = addressProofDone; }
    public void setSignatureDone(boolean signatureDone) { s.signatureDone = signatureDone; }
    public void setBillDone(boolean billDone) { s.billDone = billDone; }

    public void setDiagnosisId(String diagnosisId) { s.diagnosisId = diagnosisId; }
    public void setRepairCode(String repairCode) { s.repairCode = repairCode; }

    // ---- Executive login and rediagnose ----

    public void setAuthToken(String authToken) { s.authToken = authToken; }

    /** The logged-in executive, sent as EmpId. */
    public void setExecutiveId(String executiveId) { s.executiveId = executiveId; }
    public String getEmpId() { return s.executiveId; }

    public void setExecutiveLoggedIn(boolean executiveLoggedIn) { s.executiveLoggedIn = executiveLoggedIn; }

    /** The OTP worked out from the IMEI and the executive's code, sent as inputCode. */
    public void setOtp(String otp) { s.otp = otp; }
    public String getInputCode() { return s.otp; }

    /** The 3-digit code the executive entered. */
    public void setVerificationCode(String verificationCode) { s.verificationCode = verificationCode; }
    public String getVerificationCode() { return s.verificationCode; }

    public void setRediagnoseStarted(boolean rediagnoseStarted) { s.rediagnoseStarted = rediagnoseStarted; }

    public void setManualTestFlag(boolean manualTestFlag) { s.manualTestFlag = manualTestFlag; }
}
