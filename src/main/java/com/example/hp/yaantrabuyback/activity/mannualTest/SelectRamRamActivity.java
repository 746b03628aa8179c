/*
 * Shows the RAM/ROM configurations for one chosen model as a three-column grid. Brand and model
 * details arrive as a JSON string in the JSON_DATA intent extra. The brand and model ids are
 * posted to the configuration endpoint. Each entry whose status is "200" becomes one tile that
 * also carries every brand and model field from the extra plus a fixed icon. The dialog opened
 * before the request is closed in both callbacks.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import model.Brand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.callback.ResponseCallback;
import app.network.ApiClient;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.RamRomAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class SelectRamRamActivity extends AppCompatActivity {
    public RecyclerView ramRomList;
    /**
     * Appended to only by the success callback; each element is a Brand object used as a
     * configuration record.
     */
    public ArrayList<Brand> configs;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.model_ram_rom_fragment);
        DialogUtils.setupToolbar(this, "Select Your Device Configuration");
        new LoadingDialog(this);
        initViews();
    }

    public void initViews() {
        configs = new ArrayList<>();
        ramRomList = findViewById(R.id.ram_rom_list);
        ramRomList.setLayoutManager(new GridLayoutManager(this, 3));
        // The catch takes any exception, so an absent extra, a malformed JSON string or a missing
        // key among the seven read below all end here. No request is made and the grid stays
        // empty.
        try {
            Intent intent = getIntent();
            JSONObject data = new JSONObject(intent.getStringExtra("JSON_DATA"));
            if (NetworkUtils.isConnected(this))
                loadConfigs(this,data.getString("model_id"), data.getString("brand_id"), data.getString("brand_name"),data.getString("brand_image"), data.getString("model_name"),data.getString("model_image"), data.getString("model_code"));
            else
                NetworkUtils.showNoNetworkMessage(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadConfigs(final Activity activity, final String modelId, final String brandId, final String brandName, final String brandImage, final String modelName, final String modelImage, final String modelCode) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        JSONObject postData = new JSONObject();
        try {
            // Only the two ids are posted; for brand "3" and model "41" the body is
            // {"BrandId":"3","ModelId":"41"}. The remaining values stay on the device and are
            // copied onto each tile.
            postData.put("BrandId", brandId);
            postData.put("ModelId", modelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ApiClient.PostTask task = ApiClient.getInstance(activity).new PostTask(AppConstants.RAM_ROM_URL, postData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++){
                        JSONObject entry = jsonArray.getJSONObject(i);
                        // Each array element carries its own StatusCode, unlike the model
                        // endpoint's single wrapper. An element without the key throws
                        // JSONException, which stops the loop before the adapter is set.
                        String statusCode = entry.getString("StatusCode");
                        // Entries with any other status are skipped. For
                        // [{"StatusCode":"200","RAMROM":"4GB/64GB"},{"StatusCode":"404"}] the grid
                        // gets one tile.
                        if(statusCode.equalsIgnoreCase("200")) {
                            Brand brand = new Brand();
                            brand.setRamRom(entry.isNull("RAMROM") ? "" : entry.getString("RAMROM"));
                            // Every tile uses the same drawable; only the RAMROM text
                            // distinguishes the entries.
                            brand.setImageResource(R.drawable.ram_rom);
                            brand.setBrandId(brandId);
                            brand.setBrandName(brandName);
                            brand.setBrandImage(brandImage);
                            brand.setModelId(modelId);
                            brand.setModelCode(modelCode);
                            brand.setModelName(modelName);
                            brand.setModelImage(modelImage);
                            configs.add(brand);
                        }
                    }
                    // The adapter is set even when no entry matched "200", which gives an empty
                    // grid rather than an error message.
                    RamRomAdapter adapter = new RamRomAdapter(SelectRamRamActivity.this,configs);
                    ramRomList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Errors only close the dialog, so the screen stays on an empty grid.
                progressDialog.dismiss();
            }
        });
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
