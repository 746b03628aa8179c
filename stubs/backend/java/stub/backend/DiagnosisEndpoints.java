package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The executive IMEI check and the diagnostic report (issue: automatic diagnosis). */
final class DiagnosisEndpoints {
    private DiagnosisEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("SubmitDiagnosticReport", request -> submitReport(data, request.json()));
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
