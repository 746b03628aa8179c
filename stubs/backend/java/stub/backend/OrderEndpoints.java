package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Orders and their cancellation. */
final class OrderEndpoints {
    /** The serviceNumber DocumentUploadActivity's reject button sends: the executive turns down the sale at hand. */
    static final String REJECTED = "REJECTED_FROM_VENDOR_EXECUTIVE";

    private OrderEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("GetOrders", request -> orders(data, request.json()));
        backend.register("CancelOrder", request -> cancel(data, request.json()));
    }

    static boolean pending(String status) {
        return status.equals("CONFIRMATION PENDING") || status.equals("PICKUP PENDING");
    }

    /** The customer's orders with StatusCode 101, or one element with StatusCode 102 when there are none. */
    static String orders(JSONObject data, JSONObject request) throws Exception {
        if (!"OD".equals(request.optString("Flag"))) {
            throw new StubBackend.HttpError(400, "{\"Message\":\"Unknown Flag\"}");
        }
        JSONArray all = data.getJSONArray("orders");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject order = all.getJSONObject(i);
            if (order.getString("CustomerId").equals(request.optString("CustomerId"))) {
                reply.put(new JSONObject(order.toString()).put("StatusCode", "101"));
            }
        }
        if (reply.length() == 0) {
            reply.put(new JSONObject().put("StatusCode", "102").put("Message", "No order found"));
        }
        return reply.toString();
    }

    /**
     * Cancels the customer's pending order of that serviceNumber (status "CANCELLED"), or records the
     * executive's rejection of the sale at hand; each is kept in data "cancellations". StatusCode 0 with
     * the reason otherwise.
     */
    static String cancel(JSONObject data, JSONObject request) throws Exception {
        String serviceNumber = request.optString("serviceNumber");
        String message;
        if (request.optString("CancelReason").isEmpty()) {
            return reply("0", "Please select a reason");
        } else if (serviceNumber.equals(REJECTED)) {
            message = "The sale has been rejected";
        } else {
            JSONObject order = null;
            JSONArray all = data.getJSONArray("orders");
            for (int i = 0; i < all.length(); i++) {
                JSONObject one = all.getJSONObject(i);
                if (one.getString("serviceNumber").equals(serviceNumber) && one.getString("CustomerId").equals(request.optString("CustomerId"))) {
                    order = one;
                }
            }
            if (order == null) {
                return reply("0", "No order " + serviceNumber + " found");
            }
            if (!pending(order.getString("status"))) {
                return reply("0", "Order " + serviceNumber + " is " + order.getString("status") + " and can no longer be cancelled");
            }
            order.put("status", "CANCELLED");
            message = "Your order " + serviceNumber + " has been cancelled";
        }
        if (!data.has("cancellations")) {
            data.put("cancellations", new JSONArray());
        }
        data.getJSONArray("cancellations").put(new JSONObject(request.toString()));
        return reply("1", message);
    }

    static String reply(String statusCode, String message) throws Exception {
        return new JSONObject().put("StatusCode", statusCode).put("Message", message).toString();
    }
}
