/*
 * Serves the stub backend's account endpoints. Each handler reads the request JSON, reads or
 * changes the shared data object and returns its reply as a JSON string. register binds the
 * endpoint names to these handlers, and all three OTP channels go to one method. A code travels
 * from sendOtp, which stores it per address under data "otps", to verifyOtp, which uses it up.
 * Success is 101 for downloads, registration and profiles but 102 for sending and verifying OTPs,
 * and checkRegistration and profile wrap their single reply in a one-element array.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.regex.Pattern;

/** Login, OTPs, profiles and wallets, and the app-download report. */
final class AccountEndpoints {
    /**
     * This must be exactly ten digits, since matches() has to cover the whole trimmed value, so a
     * leading + or an inner space fails.
     */
    private static final Pattern MOBILE = Pattern.compile("\\d{10}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    /**
     * These keys are copied from the customer into the checkRegistration and profile replies. A
     * key the customer lacks gives null from opt, and put with null removes the key, so it is left
     * out rather than sent as null.
     */
    private static final String[] PROFILE_KEYS = {"CustomerId", "Name", "EmailId", "MobileNo", "Address", "Address1",
            "CityName", "StateName", "StateId", "PinCode", "ProfileImage", "GUID", "AlternateMobileNo", "ShowWallet"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    /**
     * Every handler keeps the data object fetched here, so all of them read and change that one
     * object.
     */
    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("AppDownloadCount", request -> downloadCount(data, request.json()));
        backend.register("CheckRegistration", request -> checkRegistration(data, request.json()));
        // Each lambda captures its channel name, which decides the format sendOtp checks and the
        // otpService switch that applies.
        for (String channel : new String[]{"SendOtpSms", "SendOtpCall", "SendOtpEmail"}) {
            backend.register(channel, request -> sendOtp(data, channel, request.json()));
        }
        backend.register("VerifyOtp", request -> verifyOtp(data, request.json()));
        backend.register("GetProfile", request -> profile(data, request.json()));
        backend.register("GetWallet", request -> wallet(data, request.json()));
    }

    /** Keeps each download report under data "downloads" and answers how many this device sent. */
    static String downloadCount(JSONObject data, JSONObject report) throws Exception {
        if (!data.has("downloads")) {
            data.put("downloads", new JSONArray());
        }
        JSONArray downloads = data.getJSONArray("downloads");
        // The report is stored before counting, so the count includes it: a device's first report
        // answers 1 and its third answers 3. Reports without a DeviceId all read as "" and are
        // counted together.
        downloads.put(report);
        int count = 0;
        for (int i = 0; i < downloads.length(); i++) {
            if (downloads.getJSONObject(i).optString("DeviceId").equals(report.optString("DeviceId"))) {
                count++;
            }
        }
        return new JSONObject().put("StatusCode", "101").put("DownloadCount", count).toString();
    }

    /** The customer of data "customers" whose key has the value, or null. */
    static JSONObject customer(JSONObject data, String key, String value) throws Exception {
        // getJSONArray throws when data has no "customers". The match ignores case and the first
        // hit wins, and a customer without the key reads as "", so looking for "" matches that
        // customer.
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).optString(key).equalsIgnoreCase(value)) {
                return customers.getJSONObject(i);
            }
        }
        return null;
    }

    /** 101 "Already Registered" with the customer's profile, 101 "Not Registered", or 102 for a malformed number. */
    static String checkRegistration(JSONObject data, JSONObject request) throws Exception {
        String mobile = request.optString("MobileNo").trim();
        JSONObject reply = new JSONObject();
        if (!MOBILE.matcher(mobile).matches()) {
            reply.put("StatusCode", "102").put("Result", "Invalid Mobile Number");
        } else {
            // A well-formed number gets 101 either way; only the Result text and the profile keys
            // tell a registered number from an unregistered one.
            JSONObject customer = customer(data, "MobileNo", mobile);
            reply.put("StatusCode", "101").put("Result", customer == null ? "Not Registered" : "Already Registered");
            for (int i = 0; customer != null && i < PROFILE_KEYS.length; i++) {
                reply.put(PROFILE_KEYS[i], customer.opt(PROFILE_KEYS[i]));
            }
        }
        return new JSONArray().put(reply).toString();
    }

    /**
     * Makes a new 6-digit OTP for the number (or e-mail address) and keeps it under data "otps" with
     * the message the phone receives (the code and the app hash the SMS Retriever looks for).
     * 103 for a malformed address, 105 when data "otpService" has the channel off, 106 past its
     * "maxSends" per address, 107 for a retailer (mobType PhoneCashRetailer) no customer has.
     */
    static String sendOtp(JSONObject data, String channel, JSONObject request) throws Exception {
        String to = request.optString("MobileNo").trim();
        JSONObject service = data.getJSONObject("otpService");
        JSONObject otps = data.optJSONObject("otps");
        // The map is made before any check, so even a rejected request leaves an empty "otps"
        // object.
        if (otps == null) {
            data.put("otps", otps = new JSONObject());
        }
        // Entries are keyed by address only, so Sends counts every OTP made for the address,
        // whatever the channel.
        JSONObject sent = otps.optJSONObject(to);
        int sends = sent == null ? 0 : sent.getInt("Sends");
        JSONObject reply = new JSONObject();
        // The first failing check answers, in this order: format (103), channel switch (105), send
        // limit (106), retailer (107). With maxSends 3, the fourth request to one address gets 106
        // even when the earlier ones came by other channels.
        if (!(channel.equals("SendOtpEmail") ? EMAIL : MOBILE).matcher(to).matches()) {
            return reply.put("StatusCode", "103").put("Status", "Invalid " + (channel.equals("SendOtpEmail") ? "e-mail address" : "mobile number")).toString();
        }
        if (!service.getBoolean(channel)) {
            return reply.put("StatusCode", "105").put("Status", "OTP service not working").toString();
        }
        if (sends >= service.getInt("maxSends")) {
            return reply.put("StatusCode", "106").put("Status", "OTP limit reached").toString();
        }
        // A retailer is looked up by EmailId on the e-mail channel and by MobileNo otherwise.
        // Other mobType values skip this lookup.
        if (request.optString("mobType").equals("PhoneCashRetailer")
                && customer(data, channel.equals("SendOtpEmail") ? "EmailId" : "MobileNo", to) == null) {
            return reply.put("StatusCode", "107").put("Status", "No retailer found").toString();
        }
        // nextInt(1000000) gives 0 to 999999 and %06d pads the result, so 4217 becomes "004217".
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        // The new entry replaces the old one, so an earlier code stops verifying. A request
        // without AutoDetectCode gives a message that ends in a space.
        otps.put(to, new JSONObject().put("OTP", otp).put("Via", channel).put("Sends", sends + 1)
                .put("Message", "<#> " + otp + " is your verification code. " + request.optString("AutoDetectCode")));
        return reply.put("StatusCode", "102").put("Status", "OTP sent to " + to).toString();
    }

    /** 102 with Status "True" for the last OTP sent to mobileNo (used up then), "false" for another code; 103 when none was sent. */
    static String verifyOtp(JSONObject data, JSONObject request) throws Exception {
        JSONObject otps = data.optJSONObject("otps");
        // The request field here is mobileNo with a lowercase m, unlike MobileNo in sendOtp.
        String to = request.optString("mobileNo").trim();
        JSONObject sent = otps == null ? null : otps.optJSONObject(to);
        JSONObject reply = new JSONObject();
        // Once a code has been used its entry has no OTP key, so a second verify answers 103 as if
        // nothing had been sent.
        if (sent == null || !sent.has("OTP")) {
            return reply.put("StatusCode", "103").put("Status", "false").put("Msg", "No OTP was sent to " + to).toString();
        }
        // A wrong code leaves the OTP in place, so the right code still verifies afterwards.
        if (!sent.getString("OTP").equals(request.optString("Text").trim())) {
            return reply.put("StatusCode", "102").put("Status", "false").put("Msg", "Invalid OTP, kindly enter the code sent to " + to).toString();
        }
        // Only the code is removed, and Sends stays, so the send limit keeps counting this
        // address.
        sent.remove("OTP");
        return reply.put("StatusCode", "102").put("Status", "True").put("Msg", "OTP verified").toString();
    }

    /**
     * The profile of the customer CustomerId and GUID name, with one PaymentOption per payout mode
     * (data "paymentModes"), each holding the customer's accounts of that mode (data "accounts").
     */
    static String profile(JSONObject data, JSONObject request) throws Exception {
        JSONObject customer = customer(data, "CustomerId", request.optString("CustomerId"));
        // Both CustomerId and GUID must match, and a field missing from the request reads as "".
        if (customer == null || !customer.optString("GUID").equals(request.optString("GUID"))) {
            return new JSONArray().put(new JSONObject().put("StatusCode", "102").put("Result", "Customer not found")).toString();
        }
        JSONObject reply = new JSONObject().put("StatusCode", "101").put("Result", "Success");
        for (String key : PROFILE_KEYS) {
            reply.put(key, customer.opt(key));
        }
        JSONArray options = new JSONArray();
        JSONArray modes = data.getJSONArray("paymentModes");
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < modes.length(); i++) {
            // The option is copied through a string round trip, so adding AccountDetail leaves
            // data "paymentModes" unchanged. Matching accounts are added as the stored objects
            // themselves.
            JSONObject option = new JSONObject(modes.getJSONObject(i).toString());
            JSONArray details = new JSONArray();
            for (int j = 0; j < accounts.length(); j++) {
                JSONObject account = accounts.getJSONObject(j);
                // getString throws when an account lacks CustomerId or ModeId. A mode with none of
                // this customer's accounts still appears, with an empty AccountDetail.
                if (account.getString("CustomerId").equals(customer.optString("CustomerId")) && account.getString("ModeId").equals(option.getString("Id"))) {
                    details.put(account);
                }
            }
            options.put(option.put("AccountDetail", details));
        }
        return new JSONArray().put(reply.put("PaymentOption", options)).toString();
    }

    /**
     * The wallet of the customer with that MobileNo when ShowWallet is "1": its transactions of data
     * "wallets" (TotalCost = LeadCost + Commision) and the balance, credits less debits.
     */
    static String wallet(JSONObject data, JSONObject request) throws Exception {
        String mobile = request.optString("MobileNo").trim();
        JSONObject customer = customer(data, "MobileNo", mobile);
        JSONObject reply = new JSONObject();
        JSONArray list = new JSONArray();
        // ShowWallet must read as "1", and optString turns a number 1 into "1". Otherwise the
        // reply has WalletAmount "0" and no transactions, and the same holds for an unknown
        // number.
        if (customer == null || !customer.optString("ShowWallet").equals("1")) {
            return reply.put("Message", "Wallet is not active for this number").put("WalletAmount", "0").put("Transaction", list).toString();
        }
        JSONArray wallets = data.getJSONArray("wallets");
        long balance = 0;
        for (int i = 0; i < wallets.length(); i++) {
            JSONObject entry = wallets.getJSONObject(i);
            if (entry.getString("MobileNo").equals(mobile)) {
                // A Debit entry (in any case) subtracts and every other Type adds. For example,
                // Credit 500+50 and Debit 200+0 give TotalCosts 550 and 200 and a balance of 350.
                long total = entry.getLong("LeadCost") + entry.getLong("Commision");
                balance += entry.getString("Type").equalsIgnoreCase("Debit") ? -total : total;
                // Amounts go out as strings. get throws when Type, Date or ReferensceNo is missing
                // from the entry.
                list.put(new JSONObject().put("Type", entry.get("Type")).put("Date", entry.get("Date"))
                        .put("ReferensceNo", entry.get("ReferensceNo")).put("LeadCost", String.valueOf(entry.get("LeadCost")))
                        .put("Commision", String.valueOf(entry.get("Commision"))).put("TotalCost", String.valueOf(total)));
            }
        }
        return reply.put("Message", "Wallet balance of " + customer.optString("Name")).put("WalletAmount", String.valueOf(balance))
                .put("Transaction", list).toString();
    }
}
