package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Login, OTPs, profiles and wallets, and the app-download report. */
final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("AppDownloadCount", request -> downloadCount(data, request.json()));
    }

    /** Keeps each download report under data "downloads" and answers how many this device sent. */
    static String downloadCount(JSONObject data, JSONObject report) throws Exception {
        if (!data.has("downloads")) {
            data.put("downloads", new JSONArray());
        }
        JSONArray downloads = data.getJSONArray("downloads");
        downloads.put(report);
        int count = 0;
        for (int i = 0; i < downloads.length(); i++) {
            if (downloads.getJSONObject(i).optString("DeviceId").equals(report.optString("DeviceId"))) {
                count++;
            }
        }
        return new JSONObject().put("StatusCode", "101").put("DownloadCount", count).toString();
    }
}
