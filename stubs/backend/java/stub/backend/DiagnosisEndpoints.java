package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The executive IMEI check and the diagnostic report. */
final class DiagnosisEndpoints {
    private DiagnosisEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("ExecutiveLogin", request -> executiveLogin(data, request.json()));
        backend.register("SubmitDiagnosticReport", request -> submitReport(data, request.json()));
    }

    /**
     * The IMEI the executive typed, checked against the registered IMEIs of the data: "1" with the
     * registered product's ModelCode (Message "mismatched" when it was registered for another PId
     * than the phone's), "0" for a blocked IMEI, "2" for an IMEI not registered.
     */
    static String executiveLogin(JSONObject data, JSONObject request) throws Exception {
        JSONArray imeis = data.getJSONArray("executiveImeis");
        for (int i = 0; i < imeis.length(); i++) {
            JSONObject imei = imeis.getJSONObject(i);
            if (!imei.getString("IMEINO").equals(request.optString("IMEINO"))) {
                continue;
            }
            if (imei.getBoolean("Blocked")) {
                return new JSONObject().put("StatusCode", "0").put("Message", "IMEI is blocked").toString();
            }
            boolean same = imei.getString("PId").equals(request.optString("PId"));
            return new JSONObject().put("StatusCode", "1")
                    .put("Message", same ? "IMEI validated" : "IMEI and model mismatched")
                    .put("ModelCode", modelCode(data, imei.getString("PId"))).toString();
        }
        return new JSONObject().put("StatusCode", "2").put("Message", "IMEI Not Registered").toString();
    }

    /** The ModelCode of the catalogue's model with that PId, or "". */
    static String modelCode(JSONObject data, String pid) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONArray models = brands.getJSONObject(i).getJSONArray("models");
            for (int j = 0; j < models.length(); j++) {
                if (models.getJSONObject(j).getString("PId").equals(pid)) {
                    return models.getJSONObject(j).getString("ModelCode");
                }
            }
        }
        return "";
    }

    /** Keeps the report under data "reports"; a report of no known product is refused with 102. */
    static String submitReport(JSONObject data, JSONObject report) throws Exception {
        if (!Catalog.hasProduct(data, report.optString("PId"))) {
            return new JSONArray().put(new JSONObject().put("StatusCode", "102").put("Message", "Unknown product")).toString();
        }
        if (!data.has("reports")) {
            data.put("reports", new JSONArray());
        }
        JSONArray reports = data.getJSONArray("reports");
        reports.put(report);
        return new JSONArray().put(new JSONObject().put("StatusCode", "101").put("ReportId", reports.length())).toString();
    }
}
