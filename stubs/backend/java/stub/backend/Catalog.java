package stub.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/** Lookups in the data's "brands" catalogue: brands, their models, and each model's RAM/ROM variants. */
final class Catalog {
    private Catalog() {
    }

    static JSONObject brandByName(JSONObject data, String name) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            if (brands.getJSONObject(i).getString("BrandName").equalsIgnoreCase(name.trim())) {
                return brands.getJSONObject(i);
            }
        }
        return null;
    }

    /** Whether some brand has a model with that PId. */
    static boolean hasProduct(JSONObject data, String pid) throws Exception {
        JSONArray brands = data.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            JSONArray models = brands.getJSONObject(i).getJSONArray("models");
            for (int j = 0; j < models.length(); j++) {
                if (models.getJSONObject(j).getString("PId").equals(pid)) {
                    return true;
                }
            }
        }
        return false;
    }

    static JSONObject modelByName(JSONObject brand, String modelName) throws Exception {
        JSONArray models = brand.getJSONArray("models");
        for (int i = 0; i < models.length(); i++) {
            if (models.getJSONObject(i).getString("ModelName").equalsIgnoreCase(modelName.trim())) {
                return models.getJSONObject(i);
            }
        }
        return null;
    }

    /** The variant with that RAM and ROM (spaces and case ignored), or null. */
    static JSONObject variant(JSONObject model, String ram, String rom) throws Exception {
        JSONArray variants = model.getJSONArray("variants");
        for (int i = 0; i < variants.length(); i++) {
            JSONObject variant = variants.getJSONObject(i);
            if (same(variant.getString("RAM"), ram) && same(variant.getString("ROM"), rom)) {
                return variant;
            }
        }
        return null;
    }

    static boolean same(String a, String b) {
        return a.replace(" ", "").equalsIgnoreCase(b.replace(" ", ""));
    }

    /** A model as the app's model lookups read it. */
    static JSONObject detail(JSONObject brand, JSONObject model, String ram, String rom) throws Exception {
        JSONObject variant = variant(model, ram, rom);
        return new JSONObject()
                .put("PId", model.getString("PId"))
                .put("BrandName", brand.getString("BrandName"))
                .put("ModelName", model.getString("ModelName"))
                .put("DisplayName", model.getString("DisplayName"))
                .put("Description", model.getString("Description"))
                .put("BasePrice", variant == null ? model.getString("BasePrice") : variant.getString("Price"))
                .put("ModelImage", model.getString("ModelImage"))
                .put("IsShowEncryptedOTP", model.getString("IsShowEncryptedOTP"))
                .put("FaceId", model.getString("FaceId"))
                .put("FingerTouchId", model.getString("FingerTouchId"));
    }
}
