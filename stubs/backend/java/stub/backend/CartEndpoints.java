/*
 * Answers named backend requests from one shared JSON data object, building each reply as a JSON
 * string. SKU lookups go through product; specification and skuDetails reuse details and
 * withUpgrade, while the price-range and brand listings reuse listed. The coupon, voucher, IMEI
 * and store-code handlers each read their own array of the data. submitImei and saveStoreCode also
 * write to that object, creating "imeis" or "storeCodes" on first use, so later calls see earlier
 * submissions. getString, getInt and getBoolean throw JSONException on a missing key, and that
 * exception leaves the handler as Exception.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Condition, price, products, coupons, vouchers and the cart: the new phones on sale (data
 * "products", grouped by Model in grades A/B/C), price ranges, coupons, e-gift vouchers and store
 * offers of cart.json; trade-in brands from the catalogue ("brands").
 */
final class CartEndpoints {
    private CartEndpoints() {
    }

    /**
     * The data object is fetched once and captured by every lambda, so all handlers read and
     * change the same object. optString gives "" for a missing request key, so a request without
     * SKU looks up "" and normally finds nothing.
     */
    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("GetSpecification", request -> specification(data, request.json().optString("SKU")));
        backend.register("GetSkuDetails", request -> skuDetails(data, request.json().optString("SKU")));
        backend.register("GetPriceRangeProducts", request -> priceRangeProducts(data, request.json()));
        backend.register("GetBrandProducts", request -> brandProducts(data, request.json()));
        backend.register("GetCoupons", request -> coupons(data, request.json().optString("CouponType")));
        backend.register("ApplyCoupon", request -> applyCoupon(data, request.json()));
        backend.register("GetVoucherList", request -> vouchers(data));
        backend.register("SubmitImei", request -> submitImei(data, request.json()));
        backend.register("SaveStoreCode", request -> saveStoreCode(data, request.json()));
    }

    /**
     * Linear scan, case-insensitive, trimming only the requested SKU and not the stored one; the
     * first match in array order wins, and null means no match.
     */
    static JSONObject product(JSONObject data, String sku) throws Exception {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("SKU").equalsIgnoreCase(sku.trim())) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** The SKU of the same model in that grade, or "". */
    static String gradeSku(JSONObject data, JSONObject product, String grade) throws Exception {
        // First product in array order with the same Model and an exactly equal Grade; this can be
        // the given product itself when it already has that grade.
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject other = products.getJSONObject(i);
            if (other.getString("Model").equals(product.getString("Model")) && other.getString("Grade").equals(grade)) {
                return other.getString("SKU");
            }
        }
        return "";
    }

    /** Price after the trade-in bonus, and the text that tells of it. */
    static JSONObject withUpgrade(JSONObject reply, JSONObject product) throws Exception {
        // ListPrice must parse as an int or this throws NumberFormatException. Example: ListPrice
        // "15000" and UpgradeDiscount 2000 give UpgradePrice "13000" and "Extra ₹ 2000 off…"; a
        // bonus of 0 keeps the list price and gives empty text.
        int bonus = product.getInt("UpgradeDiscount");
        return reply.put("UpgradePrice", String.valueOf(Integer.parseInt(product.getString("ListPrice")) - bonus))
                .put("UpgradeText", bonus > 0 ? "Extra ₹ " + bonus + " off when you sell your old phone" : "");
    }

    static JSONObject details(JSONObject product) throws Exception {
        // Copies a fixed set of fields, renaming SKU to sku and DisplayProductName to name; a
        // product lacking any of them makes the request throw.
        return new JSONObject().put("sku", product.getString("SKU")).put("name", product.getString("DisplayProductName"))
                .put("RAM", product.getString("RAM")).put("ROM", product.getString("ROM"))
                .put("BackCamera", product.getString("BackCamera")).put("FrontCamera", product.getString("FrontCamera"))
                .put("ScreenSize", product.getString("ScreenSize")).put("NetworkSupport", product.getString("NetworkSupport"))
                .put("OS", product.getString("OS")).put("Colour", product.getString("Colour"))
                .put("image", product.getString("image")).put("imageBack", product.getString("imageBack"))
                .put("imageUpper", product.getString("imageUpper")).put("imageSide", product.getString("imageSide"));
    }

    /** 101 with the product, its price, stock and the SKUs of its model's three grades; 102 for an unknown SKU. */
    static String specification(JSONObject data, String sku) throws Exception {
        JSONObject product = product(data, sku);
        // An unknown SKU returns 102 before any field is read.
        if (product == null) {
            return new JSONObject().put("StatusCode", "102").put("Message", "No product found for SKU " + sku).toString();
        }
        // TotalQuantity comes from Stock; each of skuA, skuB and skuC is "" when the model has no
        // product in that grade.
        JSONObject device = details(product).put("price", product.getString("ListPrice"))
                .put("TotalQuantity", product.getString("Stock"))
                .put("type", product.getString("ParentCategoryName")).put("SubCategory", product.getString("CategoryName"))
                .put("skuA", gradeSku(data, product, "A")).put("skuB", gradeSku(data, product, "B"))
                .put("skuC", gradeSku(data, product, "C"));
        // Status, upgrade price and offer sit at the top level, while the device is wrapped in a
        // one-element upgradeDetails array.
        return withUpgrade(new JSONObject().put("StatusCode", "101").put("Message", "Success"), product)
                .put("SpecialOffer", product.getString("SpecialOffer"))
                .put("upgradeDetails", new JSONArray().put(device)).toString();
    }

    /** The product's details; none for an unknown SKU. */
    static String skuDetails(JSONObject data, String sku) throws Exception {
        JSONObject product = product(data, sku);
        JSONArray details = new JSONArray();
        JSONObject reply = new JSONObject();
        // For an unknown SKU the reply is just an empty upgradeDetails array, with no status or
        // price fields.
        if (product != null) {
            details.put(details(product));
            withUpgrade(reply, product);
        }
        return reply.put("upgradeDetails", details).toString();
    }

    static JSONObject listed(JSONObject product) throws Exception {
        // The shorter record used by both list endpoints; it keeps the data's own key names.
        return new JSONObject().put("SKU", product.getString("SKU")).put("ListPrice", product.getString("ListPrice"))
                .put("ImageURL", product.getString("ImageURL")).put("DisplayProductName", product.getString("DisplayProductName"))
                .put("Stock", product.getString("Stock")).put("ParentCategoryName", product.getString("ParentCategoryName"))
                .put("CategoryName", product.getString("CategoryName"));
    }

    /** The products whose price lies in the range (lower bound included); none for an unknown range. */
    static String priceRangeProducts(JSONObject data, JSONObject request) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray ranges = data.getJSONArray("priceRanges");
        JSONArray products = data.getJSONArray("products");
        // Every range whose rangePageId matches is used, so ranges sharing an id would list a
        // product more than once. Example: MinPrice 10000 and MaxPrice 20000 include a price of
        // 10000 and exclude 20000.
        for (int r = 0; r < ranges.length(); r++) {
            JSONObject range = ranges.getJSONObject(r);
            if (!range.getString("rangePageId").equals(request.optString("rangePageId"))) {
                continue;
            }
            for (int i = 0; i < products.length(); i++) {
                int price = Integer.parseInt(products.getJSONObject(i).getString("ListPrice"));
                if (price >= range.getInt("MinPrice") && price < range.getInt("MaxPrice")) {
                    list.put(listed(products.getJSONObject(i)));
                }
            }
        }
        return new JSONObject().put("ProductList", list).toString();
    }

    /** One page (pageSize, page from 1) of the brand's products. */
    static String brandProducts(JSONObject data, JSONObject request) throws Exception {
        // pageSize is read as a string and parsed, defaulting to "10", while page is an int
        // defaulting to 1. Example: pageSize 10 and page 3 give skip 20.
        int pageSize = Integer.parseInt(request.optString("pageSize", "10"));
        int skip = (request.optInt("page", 1) - 1) * pageSize;
        JSONArray list = new JSONArray();
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.length() && list.length() < pageSize; i++) {
            // skip-- runs only for products of the brand, because && short-circuits, so only
            // matching products use up the skip. With skip 2, the first two matches see 2 and 1
            // and are passed over, and the third sees 0 and is listed. A page of 0 or below gives
            // a negative skip and starts at the first match.
            if (products.getJSONObject(i).getString("BrandName").equalsIgnoreCase(request.optString("brandName").trim()) && skip-- <= 0) {
                list.put(listed(products.getJSONObject(i)));
            }
        }
        return new JSONObject().put("ProductList", list).toString();
    }

    /** 101 with the type's coupons that have not expired; 102 when there are none. */
    static String coupons(JSONObject data, String type) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            // The type is compared ignoring case; each coupon must carry a boolean Expired.
            if (coupon.getString("CouponType").equalsIgnoreCase(type) && !coupon.getBoolean("Expired")) {
                list.put(new JSONObject().put("CouponCode", coupon.getString("CouponCode")).put("Description", coupon.getString("Description")));
            }
        }
        // The Data array is sent even when it is empty and the status is 102.
        return new JSONObject().put("StatusCode", list.length() > 0 ? "101" : "102").put("Data", list).toString();
    }

    /** The catalogue brand whose models include the PId, or "". */
    static String brandOf(JSONObject data, String pid) throws Exception {
        // Returns the first brand, in array order, whose models contain the PId, and "" when no
        // model has it.
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONArray models = brands.getJSONObject(i).getJSONArray("models");
            for (int j = 0; j < models.length(); j++) {
                if (models.getJSONObject(j).getString("PId").equals(pid)) {
                    return brands.getJSONObject(i).getString("BrandName");
                }
            }
        }
        return "";
    }

    /**
     * The coupon's discount on the phone sold (SellPhoneAmount): a flat amount, or a percentage up to
     * its maximum. 102 unknown code, 103 expired, 104 the sold phone's brand (catalogue, by PId) is
     * not the coupon's, 105 the sell amount is below the coupon's minimum.
     */
    static String applyCoupon(JSONObject data, JSONObject request) throws Exception {
        JSONObject coupon = null;
        JSONArray coupons = data.getJSONArray("coupons");
        for (int i = 0; i < coupons.length(); i++) {
            // The code is read from the request key CoupanCode. The loop does not stop at a hit,
            // so if codes repeat ignoring case, the last one wins.
            if (coupons.getJSONObject(i).getString("CouponCode").equalsIgnoreCase(request.optString("CoupanCode").trim())) {
                coupon = coupons.getJSONObject(i);
            }
        }
        JSONObject reply = new JSONObject();
        // The amount is parsed as a double and truncated toward zero, so "4999.9" becomes 4999; a
        // missing amount is 0, and non-numeric text throws.
        int sell = (int) Double.parseDouble(request.optString("SellPhoneAmount", "0"));
        // The checks run in this order, so only the first failure is reported. A coupon without
        // BrandName skips the brand check; with one, an unknown PId gives "" and the coupon is
        // refused.
        if (coupon == null) {
            return reply.put("StatusCode", "102").put("Message", "Invalid Coupon Code").toString();
        } else if (coupon.getBoolean("Expired")) {
            return reply.put("StatusCode", "103").put("Message", "Coupon Code Expired").toString();
        } else if (coupon.has("BrandName") && !coupon.getString("BrandName").equalsIgnoreCase(brandOf(data, request.optString("PId")))) {
            return reply.put("StatusCode", "104").put("Message", "This coupon is only for " + coupon.getString("BrandName") + " phones").toString();
        } else if (sell < coupon.getInt("MinSellAmount")) {
            return reply.put("StatusCode", "105").put("Message", "This coupon needs a selling price of at least ₹ " + coupon.getInt("MinSellAmount")).toString();
        }
        // Only a DiscountType of exactly "PERCENT" is a percentage; any other type is flat.
        // Example: sell 8000 at Discount 10 gives 800, which a MaxDiscount of 500 caps to 500. A
        // flat Discount is given whatever the sell amount.
        int discount = coupon.getString("DiscountType").equals("PERCENT")
                ? Math.min(Math.round(sell * coupon.getInt("Discount") / 100f), coupon.getInt("MaxDiscount"))
                : coupon.getInt("Discount");
        return reply.put("StatusCode", "101").put("DiscountAmount", String.valueOf(discount))
                .put("Message", "Coupon " + coupon.getString("CouponCode") + " applied").toString();
    }

    /** The vouchers on offer (Active), without their Active flag. */
    static String vouchers(JSONObject data) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray vouchers = data.getJSONArray("vouchers");
        for (int i = 0; i < vouchers.length(); i++) {
            // Copied through its string form, so removing Active leaves the stored voucher
            // unchanged.
            JSONObject voucher = new JSONObject(vouchers.getJSONObject(i).toString());
            if (voucher.getBoolean("Active")) {
                voucher.remove("Active");
                list.put(voucher);
            }
        }
        // The reply is a bare array, with no status wrapper.
        return list.toString();
    }

    /** Whether the 15-digit IMEI's last digit is the Luhn check digit of the first 14. */
    static boolean validImei(String imei) {
        // Anything other than exactly 15 ASCII digits fails before the sum is built.
        if (!imei.matches("\\d{15}")) {
            return false;
        }
        int sum = 0;
        // Digits at odd indexes are doubled, and the digits of each result are added: 7 becomes
        // 14, which adds 1+4=5. The check digit is (10 - sum % 10) % 10, so a sum of 40 needs 0
        // and a sum of 43 needs 7.
        for (int i = 0; i < 14; i++) {
            int digit = imei.charAt(i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
            }
            sum += digit / 10 + digit % 10;
        }
        return (10 - sum % 10) % 10 == imei.charAt(14) - '0';
    }

    /**
     * Status "1" and the IMEI kept under data "imeis" with the phone sold; "0" with the reason for a
     * malformed IMEI, an unknown product, or an IMEI already given for another product.
     */
    static String submitImei(JSONObject data, JSONObject request) throws Exception {
        // The IMEI is trimmed before it is checked, but the PId is used as given.
        String imei = request.optString("IMEINO").trim();
        String pid = request.optString("PId");
        JSONObject reply = new JSONObject();
        if (!validImei(imei)) {
            return reply.put("StatusCode", "0").put("Message", imei + " is not a valid IMEI number").toString();
        }
        // The format check comes first, so a malformed IMEI is reported before an unknown product.
        if (!Catalog.hasProduct(data, pid)) {
            return reply.put("StatusCode", "0").put("Message", "Unknown product").toString();
        }
        if (!data.has("imeis")) {
            data.put("imeis", new JSONArray());
        }
        JSONArray imeis = data.getJSONArray("imeis");
        // Only a match with a different PId is refused; sending the same IMEI again with the same
        // PId passes and appends another entry.
        for (int i = 0; i < imeis.length(); i++) {
            if (imeis.getJSONObject(i).getString("IMEINO").equals(imei) && !imeis.getJSONObject(i).getString("PId").equals(pid)) {
                return reply.put("StatusCode", "0").put("Message", "This IMEI is already registered with another phone").toString();
            }
        }
        // The request object itself is stored, so later checks read its IMEINO and PId keys.
        imeis.put(request);
        return reply.put("StatusCode", "1").put("Message", "IMEI verified").toString();
    }

    /** The store of that StoreId among the stores of the data ("stores" of the store search, "storeOffers"), or null. */
    static JSONObject store(JSONObject data, String storeId) throws Exception {
        // "stores" is searched before "storeOffers"; optJSONArray gives null for an absent key,
        // and the loop condition then skips that key.
        for (String key : new String[] {"stores", "storeOffers"}) {
            JSONArray stores = data.optJSONArray(key);
            for (int i = 0; stores != null && i < stores.length(); i++) {
                if (stores.getJSONObject(i).getString("StoreId").equals(storeId)) {
                    return stores.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /**
     * 101 and the code kept under data "storeCodes" for the store; 102 unknown store, 103 a code that
     * is not 10 capitals or digits, 104 a code already registered.
     */
    static String saveStoreCode(JSONObject data, JSONObject request) throws Exception {
        String code = request.optString("StoreCode");
        JSONObject reply = new JSONObject();
        // Checks run as store, then format, then duplicate. The duplicate check spans the codes of
        // every store, not only this one.
        if (store(data, request.optString("StoreId")) == null) {
            return reply.put("StatusCode", "102").put("Message", "Store not found").toString();
        }
        // Example: "AB12CD34EF" passes; lowercase letters, other lengths or surrounding spaces
        // fail, since the code is not trimmed.
        if (!code.matches("[A-Z0-9]{10}")) {
            return reply.put("StatusCode", "103").put("Message", "Invalid store code").toString();
        }
        if (!data.has("storeCodes")) {
            data.put("storeCodes", new JSONArray());
        }
        JSONArray codes = data.getJSONArray("storeCodes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).getString("StoreCode").equals(code)) {
                return reply.put("StatusCode", "104").put("Message", "Code already registered").toString();
            }
        }
        // The whole request, including its StoreId, is kept as the entry.
        codes.put(request);
        return reply.put("StatusCode", "101").put("Message", "Store code saved").toString();
    }
}
