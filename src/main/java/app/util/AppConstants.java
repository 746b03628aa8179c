/*
 * Holds public static values that are read across the app: the environment switch and debug flag,
 * endpoint names grouped by the flow that calls them, link text sizes, the pause between automatic
 * tests, and the lists and counters of the sale in progress. None of the fields is final, so any
 * class can change a value and every later reader sees the change. Each list is one shared
 * instance, so whatever one screen adds stays visible to every other screen until something clears
 * it.
 */
package app.util;

import java.util.ArrayList;

import model.TestItem;

/**
 * App-wide settings and shared state. The URLs are endpoint names that ApiClient puts after the
 * base URL SplashScreen stores for the chosen {@link #environment}; a full http(s) URL is used as it is.
 */
public class AppConstants {
    /** 1 = test, 2 = staging, any other value = production (SplashScreen.setupBaseUrl). */
    public static int environment = 3;
    /** Gates DialogUtils' log helpers and the test number's login without an OTP. */
    public static boolean debug = false;

    // Start, home and the automatic detection
    public static String CHECK_VERSION_URL = "CheckAppVersion";
    /** The model lookup (DiagnoseFragment for the detected phone, SwitchOnActivity). */
    public static String MODEL_DETAIL_URL = "GetModelDetail";

    // Login and registration
    public static String CHECK_REGISTRATION_URL = "CheckRegistration";
    public static String DOWNLOAD_COUNT_URL = "AppDownloadCount";
    public static String SEND_OTP_SMS_URL = "SendOtpSms";
    public static String SEND_OTP_EMAIL_URL = "SendOtpEmail";
    public static String CALL_OTP_URL = "SendOtpCall";
    public static String VERIFY_OTP_URL = "VerifyOtp";
    /** The number that logs in without an OTP, only while {@link #debug} is on. */
    public static String TEST_MOBILE_NUMBER = "9999999999";
    public static String PROFILE_URL = "GetProfile";
    public static String WALLET_URL = "GetWallet";
    /**
     * This and the next value are full https URLs, not endpoint names, so they are not joined to
     * the base URL.
     */
    public static String TERMS_URL = "https://api.example/terms-of-use";
    public static String PRIVACY_POLICY_URL = "https://api.example/privacy-policy";

    // Manual pricing
    public static String BRAND_LIST_URL = "GetBrandList";
    public static String BRAND_MODEL_URL = "GetBrandModels";
    public static String RAM_ROM_URL = "GetModelVariants";

    // Diagnosis
    public static String EXECUTIVE_LOGIN_URL = "ExecutiveLogin";
    public static String submitReportUrl = "SubmitDiagnosticReport";

    // Price, products and cart
    public static String BRAND_PRODUCTS_URL = "GetBrandProducts";
    public static String PRICE_RANGE_PRODUCTS_URL = "GetPriceRangeProducts";
    public static String SKU_DETAILS_URL = "GetSkuDetails";
    public static String SPEC_URL = "GetSpecification";
    public static String APPLY_COUPON_URL = "ApplyCoupon";
    public static String GET_COUPONS = "GetCoupons";
    public static String VOUCHER_LIST_URL = "GetVoucherList";
    public static String SUBMIT_IMEI_URL = "SubmitImei";

    // Pickup, stores and payout
    public static String PINCODE_CHECK_URL = "CheckPincode";
    public static String PINCODE_LOOKUP_URL = "GetPincodeDetails";
    public static String REGISTER_CUSTOMER_URL = "RegisterCustomer";
    public static String pickupDateUrl = "GetPickupDates";
    public static String STORE_SEARCH_URL = "SearchStores";
    public static String STORE_CODE_URL = "SaveStoreCode";
    /** Place search; the query is put after it. */
    public static String PLACES_SEARCH_URL = "SearchPlaces?query=";
    public static String PAYMENT_MODES_URL = "GetPaymentModes";
    public static String PICKUP_ORDER_URL = "CreatePickupOrder";
    public static String ACCOUNT_STATUS_URL = "UpdateAccountStatus";
    public static String ADD_ACCOUNT_URL = "AddAccount";

    // Documents, sale and orders
    public static String GET_PROOFS_URL = "GetProofTypes";
    public static String UPLOAD_FILE_URL = "UploadFile";
    public static String SUBMIT_DIAGNOSE_URL = "SubmitDiagnose";
    public static String ORDERS_URL = "GetOrders";
    public static String CANCEL_ORDER_URL = "CancelOrder";

    // Text sizes of the clickable links, in pixels
    public static float TEXT_SIZE_LINK = 36f;
    public static float TERMS_TEXT_SIZE = 30f;

    /** Pause between the automatic tests, in milliseconds. */
    public static int testDelay = 1000;

    // Shared lists of the sale in progress
    public static ArrayList<Object> selectedItems = new ArrayList<>();
    /**
     * The TestItem lists and the counters below are static, so within one process they keep their
     * contents and values from screen to screen, and from one sale to the next, unless some code
     * resets them.
     */
    public static ArrayList<TestItem> testResults = new ArrayList<>();
    public static ArrayList<TestItem> testItems = new ArrayList<>();
    /**
     * This list and selectedItems hold plain Object elements, so each reader must cast every
     * element to the type it expects.
     */
    public static ArrayList<Object> reDiagnoseList = new ArrayList<>();
    /**
     * Both counters start at 0 and nothing here bounds them. Code that reads testItems at
     * currentIndex must keep currentIndex below testItems.size().
     */
    public static int currentIndex = 0;
    public static int passedCount = 0;
}
