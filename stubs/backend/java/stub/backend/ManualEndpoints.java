package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** The manual pricing path: brands, models, variants. */
final class ManualEndpoints {
    private ManualEndpoints() {
    }

    static void register(StubBackend backend) {
        JSONObject data = backend.data();
        backend.register("GetBrandList", request -> brandList(data));
        backend.register("GetBrandModels", request -> brandModels(data, request.json()));
        backend.register("GetModelVariants", request -> modelVariants(data, request.json()));
    }

    /** Every brand of the catalogue, as a bare array. */
    static String brandList(JSONObject data) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < brands.length(); i++) {
            JSONObject brand = brands.getJSONObject(i);
            reply.put(new JSONObject().put("Brand_ID", brand.getString("BrandId"))
                    .put("BrandImage", brand.getString("BrandImage")).put("Brand_Name", brand.getString("BrandName")));
        }
        return reply.toString();
    }

    /** 101 with the brand's models, named as the user knows them (DisplayName); 102 for an unknown brand. */
    static String brandModels(JSONObject data, JSONObject request) throws Exception {
        JSONObject brand = brandById(data, request.optString("BrandId"));
        if (brand == null) {
            return new JSONObject().put("StatusCode", "102").put("Data", new JSONArray()).toString();
        }
        JSONArray models = brand.getJSONArray("models");
        JSONArray list = new JSONArray();
        for (int i = 0; i < models.length(); i++) {
            JSONObject model = models.getJSONObject(i);
            list.put(new JSONObject().put("ModelID", model.getString("ModelId")).put("ModelName", model.getString("DisplayName"))
                    .put("ModelImage", model.getString("ModelImage")).put("ModelCode", model.getString("ModelCode")));
        }
        return new JSONObject().put("StatusCode", "101").put("Data", list).toString();
    }

    /** One element per variant of the model, {StatusCode 200, RAMROM "RAM/ROM"}; one 102 element for an unknown model. */
    static String modelVariants(JSONObject data, JSONObject request) throws Exception {
        JSONObject brand = brandById(data, request.optString("BrandId"));
        JSONObject model = brand == null ? null : modelById(brand, request.optString("ModelId"));
        JSONArray reply = new JSONArray();
        if (model == null) {
            return reply.put(new JSONObject().put("StatusCode", "102")).toString();
        }
        JSONArray variants = model.getJSONArray("variants");
        for (int i = 0; i < variants.length(); i++) {
            JSONObject variant = variants.getJSONObject(i);
            reply.put(new JSONObject().put("StatusCode", "200").put("RAMROM", variant.getString("RAM") + "/" + variant.getString("ROM")));
        }
        return reply.toString();
    }

    static JSONObject brandById(JSONObject data, String id) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getString("BrandId").equals(id)) {
                return brands.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject modelById(JSONObject brand, String id) throws Exception {
        JSONArray models = brand.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("ModelId").equals(id)) {
                return models.getJSONObject(i);
            }
        }
        return null;
    }

    /** The model the manual path names by the DisplayName its model list showed (case ignored), or null. */
    static JSONObject modelByDisplayName(JSONObject brand, String displayName) throws Exception {
        JSONArray models = brand.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("DisplayName").equalsIgnoreCase(displayName.trim())) {
                return models.getJSONObject(i);
            }
        }
        return null;
    }
}
