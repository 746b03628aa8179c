package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

/**
 * Pin codes, customers' registration, pickup slots, stores, places, payment modes and accounts,
 * and the pickup order. Data "accounts" holds the customers' payout accounts, one entry each:
 * {CustomerId, ModeId (a payment mode's Id), AccountID, AccountNumber, AccountName, BankName,
 * IFSCCode, IsActive "1"|"0"}; a mode's AccountDetail lists the customer's accounts of that mode.
 */
final class PickupEndpoints {
    private PickupEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("CheckPincode", request -> checkPincode(data, request.json()));
        backend.register("GetPincodeDetails", request -> pincodeDetails(data, request.json()));
        backend.register("RegisterCustomer", request -> registerCustomer(data, request.json()));
        backend.register("GetPickupDates", request -> pickupDates(data, request.json()));
        backend.register("SearchStores", request -> searchStores(data, request.json()));
        backend.register("SearchPlaces", request -> searchPlaces(data, request.query));
        backend.register("GetPaymentModes", request -> paymentModes(data, request.json()));
        backend.register("UpdateAccountStatus", request -> accountStatus(data, request.json()));
        backend.register("AddAccount", request -> addAccount(data, request.json()));
        backend.register("CreatePickupOrder", request -> pickupOrder(data, request.json()));
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).optString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    static boolean contains(JSONArray list, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject pin(JSONObject data, String pincode) throws Exception {
        return find(data.getJSONArray("pinCodes"), "Pincode", pincode.trim());
    }

    /** True for a serviceable pin code, else False with the reason. */
    static String checkPincode(JSONObject data, JSONObject request) throws Exception {
        String pincode = request.optString("Pincode");
        JSONObject pin = pin(data, pincode);
        JSONObject reply = pin != null && pin.getBoolean("Serviceable")
                ? new JSONObject().put("Status", "True").put("Message", "Pickup available at " + pincode)
                : new JSONObject().put("Status", "False").put("Message", "Sorry, we do not pick up at " + pincode + " yet");
        return new JSONArray().put(reply).toString();
    }

    /** The city and state of a known pin code; none for an unknown one. */
    static String pincodeDetails(JSONObject data, JSONObject request) throws Exception {
        JSONObject pin = pin(data, request.optString("Pincode"));
        JSONArray reply = new JSONArray();
        if (pin != null) {
            reply.put(new JSONObject().put("StateCode", pin.getString("StateCode")).put("State", pin.getString("State"))
                    .put("City", pin.getString("City")));
        }
        return reply.toString();
    }

    /**
     * Adds the customer of a new mobile number ("Success") or updates the one registered with it
     * ("Already Registered"); 102 for a mobile number not of 10 digits, 103 for an unserviceable pin.
     */
    static String registerCustomer(JSONObject data, JSONObject request) throws Exception {
        String mobile = request.optString("MobileNo");
        JSONObject pin = pin(data, request.optString("Pincode"));
        JSONArray reply = new JSONArray();
        if (!mobile.matches("[0-9]{10}")) {
            return reply.put(new JSONObject().put("StatusCode", "102").put("Result", "Invalid mobile number")).toString();
        }
        if (pin == null || !pin.getBoolean("Serviceable")) {
            return reply.put(new JSONObject().put("StatusCode", "103").put("Result", "Pin code is not serviceable")).toString();
        }
        JSONArray customers = data.getJSONArray("customers");
        JSONObject customer = find(customers, "MobileNo", mobile);
        String result = customer == null ? "Success" : "Already Registered";
        if (customer == null) {
            int last = 5000;
            for (int i = 0; i < customers.length(); i++) {
                last = Math.max(last, Integer.parseInt(customers.getJSONObject(i).getString("CustomerId")));
            }
            customer = new JSONObject().put("CustomerId", String.valueOf(last + 1)).put("MobileNo", mobile).put("ProfileImage", "")
                    .put("GUID", UUID.randomUUID().toString().substring(0, 8)).put("ShowWallet", "0");
            customers.put(customer);
        }
        customer.put("Name", request.optString("FirstName")).put("EmailId", request.optString("EmailId").trim())
                .put("Address", request.optString("Address1")).put("Address1", request.optString("Address2"))
                .put("CityName", pin.getString("City")).put("StateName", pin.getString("State"))
                .put("StateId", pin.getString("StateCode")).put("PinCode", pin.getString("Pincode"))
                .put("AlternateMobileNo", request.optString("AlternateMobileNo"));
        return reply.put(new JSONObject(customer.toString()).put("StatusCode", "101").put("Result", result)).toString();
    }

    /**
     * The next open days (from tomorrow, skipping the closed weekdays), each with the day's times;
     * 102 for a customer not registered, 103 for an inactive one.
     */
    static String pickupDates(JSONObject data, JSONObject request) throws Exception {
        String customerId = request.optString("CustomerId");
        if (find(data.getJSONArray("customers"), "CustomerId", customerId) == null) {
            return new JSONObject().put("StatusCode", "102").toString();
        }
        if (contains(data.getJSONArray("inactiveCustomers"), customerId)) {
            return new JSONObject().put("StatusCode", "103").toString();
        }
        JSONObject slots = data.getJSONObject("pickupSlots");
        JSONArray dates = new JSONArray();
        LocalDate day = LocalDate.now(ZoneId.of("Asia/Kolkata"));
        while (dates.length() < slots.getInt("days")) {
            day = day.plusDays(1);
            if (!contains(slots.getJSONArray("closedOn"), day.getDayOfWeek().name())) {
                dates.put(new JSONObject().put("Date", day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                        .put("Time", slots.getJSONArray("times")));
            }
        }
        return new JSONObject().put("StatusCode", "101").put("PickupDateNew", dates).toString();
    }

    /** The stores of the pin code whose name contains StoreName (case ignored); an empty field matches all. */
    static String searchStores(JSONObject data, JSONObject request) throws Exception {
        String pincode = request.optString("Pincode").trim();
        String name = request.optString("StoreName").trim().toLowerCase();
        JSONArray stores = data.getJSONArray("stores");
        JSONArray found = new JSONArray();
        for (int i = 0; i < stores.length(); i++) {
            JSONObject store = stores.getJSONObject(i);
            if ((pincode.isEmpty() || store.getString("Pincode").equals(pincode))
                    && (name.isEmpty() || store.getString("StoreName").toLowerCase().contains(name))
                    && !(pincode.isEmpty() && name.isEmpty())) {
                found.put(store);
            }
        }
        return new JSONObject().put("StatusCode", found.length() > 0 ? "101" : "102").put("Detail", found).toString();
    }

    /** A text search of the places, answered as a places text search answers: each word must occur in the name or address. */
    static String searchPlaces(JSONObject data, String rawQuery) throws Exception {
        String query = rawQuery == null ? "" : URLDecoder.decode(rawQuery.replaceFirst("^query=", ""), "UTF-8").trim().toLowerCase();
        JSONArray places = data.getJSONArray("places");
        JSONArray results = new JSONArray();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            String text = (place.getString("name") + " " + place.getString("formatted_address")).toLowerCase();
            boolean all = !query.isEmpty();
            for (String word : query.split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                results.put(new JSONObject().put("name", place.getString("name"))
                        .put("formatted_address", place.getString("formatted_address")).put("icon", place.getString("icon"))
                        .put("geometry", new JSONObject().put("location",
                                new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))));
            }
        }
        // Unlike a real places text search, this one never asks for or checks an API key and so
        // never answers REQUEST_DENIED. A place matches only when each lowercased word of the
        // query occurs as a plain substring of its name plus address. Results come in data order,
        // not ranked by relevance. Each result carries only name, formatted_address, icon and
        // geometry.location, without place_id or the other fields a real search returns.
        return new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", results).toString();
    }

    /** Every payment mode, each with the requesting customer's accounts of that mode as AccountDetail. */
    static String paymentModes(JSONObject data, JSONObject request) throws Exception {
        JSONArray modes = data.getJSONArray("paymentModes");
        JSONArray accounts = data.getJSONArray("accounts");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < modes.length(); i++) {
            JSONObject mode = new JSONObject(modes.getJSONObject(i).toString());
            JSONArray details = new JSONArray();
            for (int j = 0; j < accounts.length(); j++) {
                JSONObject account = accounts.getJSONObject(j);
                if (account.getString("CustomerId").equals(request.optString("CustomerId"))
                        && account.getString("ModeId").equals(mode.getString("Id"))) {
                    details.put(account);
                }
            }
            reply.put(mode.put("AccountDetail", details));
        }
        return new JSONObject().put("Mode", reply).toString();
    }

    /** Flag "AD" sets the account's IsActive, "DE" removes it; 102 when the customer has no such account. */
    static String accountStatus(JSONObject data, JSONObject request) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("AccountID").equals(request.optString("AccountID"))
                    && account.getString("CustomerId").equals(request.optString("CustomerId"))) {
                if (request.optString("Flag").equals("DE")) {
                    accounts.remove(i);
                    return new JSONObject().put("StatusCode", "101").put("Message", "Account removed").toString();
                }
                account.put("IsActive", request.optString("IsActive"));
                return new JSONObject().put("StatusCode", "101")
                        .put("Message", request.optString("IsActive").equals("1") ? "Account activated" : "Account deactivated").toString();
            }
        }
        return new JSONObject().put("StatusCode", "102").put("Message", "No such account").toString();
    }

    /** Adds an active account of the mode for a registered customer; 102 for an unknown customer. */
    static String addAccount(JSONObject data, JSONObject request) throws Exception {
        String customerId = request.optString("CustomerId");
        if (find(data.getJSONArray("customers"), "CustomerId", customerId) == null) {
            return new JSONObject().put("StatusCode", "102").put("Message", "Customer not registered").toString();
        }
        JSONArray accounts = data.getJSONArray("accounts");
        String id = "A" + customerId + (accounts.length() + 1);
        accounts.put(new JSONObject().put("CustomerId", customerId).put("ModeId", request.optString("ModeId")).put("AccountID", id)
                .put("AccountNumber", request.optString("AccountNumber")).put("AccountName", request.optString("AccountName"))
                .put("BankName", request.optString("BankName")).put("IFSCCode", request.optString("IFSCCode")).put("IsActive", "1"));
        return new JSONObject().put("StatusCode", "101").put("AccountID", id).put("Message", "Account added").toString();
    }

    /**
     * Adds the registered customer's order of the product PId to data "orders", with a new service
     * number and status "PICKUP PENDING"; 102 for an unknown customer or product.
     */
    static String pickupOrder(JSONObject data, JSONObject request) throws Exception {
        JSONObject customer = find(data.getJSONArray("customers"), "CustomerId", request.optString("CustomerId"));
        JSONObject brand = null;
        JSONObject model = null;
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length() && model == null; i++) {
            brand = brands.getJSONObject(i);
            model = find(brand.getJSONArray("models"), "PId", request.optString("PId"));
        }
        if (customer == null || model == null) {
            return new JSONObject().put("StatusCode", "102").put("Message", "Unknown customer or product").toString();
        }
        JSONArray orders = data.getJSONArray("orders");
        int last = 100000;
        for (int i = 0; i < orders.length(); i++) {
            last = Math.max(last, Integer.parseInt(orders.getJSONObject(i).getString("serviceNumber").substring(2)));
        }
        String serviceNumber = "SR" + (last + 1);
        String price = request.optString("FinalPrice").trim().isEmpty() ? request.optString("BasePrice") : request.optString("FinalPrice");
        orders.put(new JSONObject().put("CustomerId", customer.getString("CustomerId")).put("serviceNumber", serviceNumber)
                .put("BrandAndModal", brand.getString("BrandName") + " " + model.getString("DisplayName"))
                .put("pickupDate", request.optString("PickupDate")).put("status", "PICKUP PENDING").put("Upgrade", "0")
                .put("orderDetails", new JSONArray().put(new JSONObject().put("Address", request.optString("Address").trim())
                        .put("CustomerName", customer.getString("Name")).put("Price", price)
                        .put("PaymentMode", request.optString("PaymentMode")).put("ModelImage", model.getString("ModelImage"))))
                .put("upgradeDetails", new JSONArray().put(new JSONObject().put("UpgradeOrderId", "").put("BrandModel", "")
                        .put("TotalAmount", "").put("CouponDiscount", "").put("CategorySubcategory", "")
                        .put("NetpaybleAmount", "").put("ModelImage", ""))));
        return new JSONObject().put("StatusCode", "101").put("ServiceNumber", serviceNumber).toString();
    }
}
