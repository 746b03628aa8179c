/*
 * Value object for one payout mode. The constructor sets every field and there are no setters, so
 * an option keeps the same values across rebinding. Only the id, name, icon, two descriptions, raw
 * reply and lower-cased type name can be read; rate, typeName and the terms url are stored but
 * have no getter.
 */
package model;

/**
 * One payout mode of the payment screen (PaymentDetailActivity), built from one "Mode" entry of
 * the payment modes reply and listed under its PaymentGroup.
 */
public class PaymentOption {
    private String id;
    private String paymentMode;
    private String icon;
    /** Percent the mode adds to the price. */
    private float rate;
    private String desc1;
    private String desc2;
    /**
     * Kept as given, with no getter. The lower-cased copy is what readers get.
     */
    private String typeName;
    /** The whole payment modes reply the option came from. */
    private String responseJson;
    /** Terms url (TandC). */
    private String termsAndConditions;
    /** typeName in lower case; the child row tests it for "cod". */
    private String typeNameLower;

    /**
     * typeNameLower is stored as passed, not derived from typeName, so the caller must lower-case
     * it. Otherwise the child row's "cod" test cannot match an upper-case type such as "COD".
     */
    public PaymentOption(String id, String paymentMode, String icon, float rate, String desc1,
                         String desc2, String typeName, String responseJson,
                         String termsAndConditions, String typeNameLower) {
        this.id = id;
        this.paymentMode = paymentMode;
        this.icon = icon;
        this.rate = rate;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.typeName = typeName;
        this.responseJson = responseJson;
        this.termsAndConditions = termsAndConditions;
        this.typeNameLower = typeNameLower;
    }

    public String getId() {
        return id;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public String getResponseJson() {
        return responseJson;
    }

    public String getTypeNameLower() {
        return typeNameLower;
    }
}
