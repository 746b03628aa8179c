package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The token, the app-version check and the model lookup of the detected phone. */
final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("token", request -> token(data, form(request.body())));
        backend.register("CheckAppVersion", request -> checkVersion(data, request.json()));
        backend.register("GetModelDetail", request -> modelDetail(data, request.json()));
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** OAuth password grant against the API clients of the data. */
    static String token(JSONObject data, Map<String, String> form) throws Exception {
        JSONArray clients = data.getJSONArray("apiClients");
        for (int i = 0; i < clients.length(); i++) {
            JSONObject client = clients.getJSONObject(i);
            if ("password".equals(form.get("grant_type")) && client.getString("UserName").equals(form.get("UserName"))
                    && client.getString("Password").equals(form.get("Password"))) {
                return new JSONObject().put("access_token", UUID.randomUUID().toString().replace("-", ""))
                        .put("token_type", "bearer").put("expires_in", 86399).toString();
            }
        }
        throw new StubBackend.HttpError(400, "{\"error\":\"invalid_grant\"}");
    }

    /** The latest version of the app the Flag names. */
    static String checkVersion(JSONObject data, JSONObject request) throws Exception {
        JSONObject app = data.getJSONObject("appVersions").optJSONObject(request.optString("Flag"));
        JSONObject reply = app == null ? new JSONObject().put("Status_Code", "102")
                : new JSONObject().put("Status_Code", "101").put("version", app.getString("version")).put("Url", app.getString("url"));
        return new JSONArray().put(reply).toString();
    }

    /**
     * 101 with the model when the brand has a model of that ModelName (its price the variant of the
     * RAM and ROM asked for, else the model's base price); 102 with all the brand's models when the
     * brand is known; 103 otherwise. A manual request (OrderType "Manual") names the model as the
     * manual model list showed it, by its DisplayName.
     */
    static String modelDetail(JSONObject data, JSONObject request) throws Exception {
        JSONObject brand = Catalog.brandByName(data, request.optString("BrandName"));
        if (brand == null) {
            return new JSONObject().put("StatusCode", "103").put("Detail", new JSONArray()).toString();
        }
        JSONObject model = "Manual".equals(request.optString("OrderType"))
                ? ManualEndpoints.modelByDisplayName(brand, request.optString("ModelName"))
                : Catalog.modelByName(brand, request.optString("ModelName"));
        if (model != null) {
            JSONObject detail = Catalog.detail(brand, model, request.optString("RAM"), request.optString("ROM"));
            return new JSONObject().put("StatusCode", "101").put("Detail", new JSONArray().put(detail)).toString();
        }
        JSONArray all = new JSONArray();
        JSONArray models = brand.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            all.put(Catalog.detail(brand, models.getJSONObject(i), "", ""));
        }
        return new JSONObject().put("StatusCode", "102").put("Detail", all).toString();
    }
}
