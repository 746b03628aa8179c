package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Proof types, file uploads and the sale's submission. Uploaded files are kept under data
 * "uploads" and served at the /uploads/ address the upload answered with; a submitted sale is
 * kept under data "sales" with the files uploaded since the last sale, and adds an order to data
 * "orders".
 */
final class DocumentEndpoints {
    private DocumentEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("GetProofTypes", request -> data.getJSONObject("proofTypes").toString());
        backend.register("UploadFile", request -> upload(data, request));
        backend.register("SubmitDiagnose", request -> submit(data, request.json()));
    }

    /** One part of a multipart/form-data body: its field name, file name, content type and bytes. */
    static final class Part {
        String name = "";
        String fileName = "";
        String contentType = "";
        byte[] bytes;
    }

    /** The parts of a multipart/form-data body, or an empty array when it is not one. */
    static Part[] parts(StubBackend.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return new Part[0];
        }
        byte[] body = request.bytes;
        byte[] delimiter = ("--" + type.substring(at + "boundary=".length()).trim()).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            // the part's content ends with the CRLF before the next delimiter
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            parts.add(part);
            start = next;
        }
        return parts.toArray(new Part[0]);
    }

    static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            String trimmed = piece.trim();
            if (trimmed.startsWith(key + "=")) {
                return trimmed.substring(key.length() + 1).replace("\"", "");
            }
        }
        return "";
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Keeps the first file of the body under data "uploads" and answers Status "1" with the URL it
     * can be fetched at as FileName; Status "0" with msg when no file came, it is empty, or it is
     * larger than data "maxUploadBytes".
     */
    static String upload(JSONObject data, StubBackend.Request request) throws Exception {
        Part file = null;
        for (Part part : parts(request)) {
            if (!part.fileName.isEmpty()) {
                file = part;
                break;
            }
        }
        if (file == null) {
            return refusal("No file received");
        }
        if (file.bytes.length == 0) {
            return refusal("The file " + file.fileName + " is empty");
        }
        long max = data.getLong("maxUploadBytes");
        if (file.bytes.length > max) {
            return refusal("The file is larger than " + max + " bytes");
        }
        String url = "http://" + request.header("Host") + "/uploads/" + file.fileName;
        data.getJSONArray("uploads").put(new JSONObject()
                .put("Name", file.fileName)
                .put("ContentType", file.contentType)
                .put("Size", file.bytes.length)
                .put("Bytes", Base64.getEncoder().encodeToString(file.bytes))
                .put("Url", url)
                .put("OrderNumber", ""));
        return new JSONObject().put("Status", "1").put("FileName", url).put("msg", "File uploaded").toString();
    }

    /** Serves the bytes of the last upload kept under the name the path ends with, with its content type; 404 for a name not held. */
    static void serve(JSONObject data, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/uploads/".length());
        byte[] bytes = null;
        String contentType = "";
        synchronized (data) {
            JSONArray uploads = data.optJSONArray("uploads");
            for (int i = 0; uploads != null && i < uploads.length(); i++) {
                JSONObject upload = uploads.optJSONObject(i);
                if (upload.optString("Name").equals(name)) {
                    bytes = Base64.getDecoder().decode(upload.optString("Bytes"));
                    contentType = upload.optString("ContentType");
                }
            }
        }
        if (bytes == null) {
            bytes = ("No upload " + name).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, bytes.length);
        } else {
            if (!contentType.isEmpty()) {
                exchange.getResponseHeaders().set("Content-Type", contentType);
            }
            exchange.sendResponseHeaders(200, bytes.length);
        }
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(bytes);
        }
    }

    static String refusal(String message) throws Exception {
        return new JSONObject().put("Status", "0").put("FileName", "").put("msg", message).toString();
    }

    /**
     * Keeps the sale under data "sales" with the files uploaded since the last sale (their URLs as
     * Documents) and adds its order to data "orders", status "CONFIRMATION PENDING". Response "0"
     * for a product not in the catalogue or an order number already submitted.
     */
    static String submit(JSONObject data, JSONObject sale) throws Exception {
        JSONObject product = product(data, sale.optString("PId"));
        if (product == null) {
            return answer("0", "Unknown product");
        }
        String orderNumber = sale.optString("OrderNumber");
        JSONArray sales = data.getJSONArray("sales");
        for (int i = 0; i < sales.length(); i++) {
            if (sales.getJSONObject(i).getString("OrderNumber").equals(orderNumber)) {
                return answer("0", "Order #" + orderNumber + " has already been submitted");
            }
        }
        JSONArray documents = new JSONArray();
        JSONArray uploads = data.getJSONArray("uploads");
        for (int i = 0; i < uploads.length(); i++) {
            JSONObject upload = uploads.getJSONObject(i);
            if (upload.getString("OrderNumber").isEmpty()) {
                upload.put("OrderNumber", orderNumber);
                documents.put(upload.getString("Url"));
            }
        }
        String serviceNumber = nextServiceNumber(data.getJSONArray("orders"));
        sales.put(new JSONObject(sale.toString()).put("ServiceNumber", serviceNumber).put("Documents", documents));
        data.getJSONArray("orders").put(new JSONObject()
                .put("CustomerId", sale.optString("CustomerId"))
                .put("serviceNumber", serviceNumber)
                .put("BrandAndModal", product.getString("BrandAndModal"))
                .put("pickupDate", sale.optString("PickupDate"))
                .put("status", "CONFIRMATION PENDING")
                .put("Upgrade", "0")
                .put("orderDetails", new JSONArray().put(new JSONObject()
                        .put("Address", sale.optString("Address").trim())
                        .put("CustomerName", customerName(data, sale.optString("CustomerId")))
                        .put("Price", sale.optString("FinalPrice"))
                        .put("PaymentMode", sale.optString("PaymentMode"))
                        .put("ModelImage", product.getString("ModelImage"))))
                .put("upgradeDetails", new JSONArray().put(new JSONObject()
                        .put("UpgradeOrderId", "").put("BrandModel", "").put("TotalAmount", "").put("CouponDiscount", "")
                        .put("CategorySubcategory", "").put("NetpaybleAmount", "").put("ModelImage", ""))));
        return answer("1", "Order submitted, service number " + serviceNumber);
    }

    static String answer(String response, String message) throws Exception {
        return new JSONArray().put(new JSONObject().put("Response", response).put("Message", message)).toString();
    }

    /** The catalogue model of that PId as {BrandAndModal, ModelImage}, or null. */
    static JSONObject product(JSONObject data, String pid) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONArray models = brands.getJSONObject(i).getJSONArray("models");
            for (int j = 0; j < models.length(); j++) {
                JSONObject model = models.getJSONObject(j);
                if (model.getString("PId").equals(pid)) {
                    return new JSONObject()
                            .put("BrandAndModal", brands.getJSONObject(i).getString("BrandName") + " " + model.getString("DisplayName"))
                            .put("ModelImage", model.getString("ModelImage"));
                }
            }
        }
        return null;
    }

    static String customerName(JSONObject data, String customerId) throws Exception {
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            if (customers.getJSONObject(i).getString("CustomerId").equals(customerId)) {
                return customers.getJSONObject(i).getString("Name");
            }
        }
        return "";
    }

    /** "SR" and one more than the highest number among the orders' service numbers. */
    static String nextServiceNumber(JSONArray orders) throws Exception {
        long highest = 0;
        for (int i = 0; i < orders.length(); i++) {
            String digits = orders.getJSONObject(i).getString("serviceNumber").replaceAll("\\D", "");
            if (!digits.isEmpty()) {
                highest = Math.max(highest, Long.parseLong(digits));
            }
        }
        return "SR" + (highest + 1);
    }
}
