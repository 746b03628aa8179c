/*
 * Fetches the full brand list when the screen opens and shows it as a three-column grid of brand
 * tiles. The only state shared beyond this screen is the SessionManager instance. Its stored brand
 * and model ids are reset to empty strings when the user backs out. Without a connection a message
 * is shown and the grid stays empty.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import model.Brand;
import app.session.SessionManager;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.example.hp.yaantrabuyback.Adapter.BrandListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class ManualHomeGetBrandActivity extends AppCompatActivity {
    public RecyclerView brandList;
    public ArrayList<Brand> brands;
    /**
     * Obtained in onCreate and used only by onBackPressed to clear the selection stored in the
     * session.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_list_fragment);
        DialogUtils.setupToolbar(this, "Choose Your Brand");
        new LoadingDialog(this);
        // session must be set before any back press, since onBackPressed writes to it.
        session = SessionManager.getInstance();
        initViews();
    }

    public void initViews() {
        brands = new ArrayList<>();
        brandList = findViewById(R.id.brand_list);
        // Three columns per row; for 7 brands the grid shows rows of 3, 3 and 1.
        brandList.setLayoutManager(new GridLayoutManager(this, 3));
        if (NetworkUtils.isConnected(this)) {
            loadBrands(this);
        }
        else {
            NetworkUtils.showNoNetworkMessage(this);
        }
    }

    /**
     * Posts {"AppVersion":"Android"} to the brand-list endpoint and fills brands from the reply.
     * The progress dialog is dismissed in both the success and the error callback.
     */
    void loadBrands(final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        JSONObject postData = new JSONObject();
        try {
            postData.put("AppVersion", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ApiClient.PostTask task = ApiClient.getInstance(activity).new PostTask(AppConstants.BRAND_LIST_URL, postData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressDialog.dismiss();
                try {
                    // This reply is parsed as a bare JSON array with no StatusCode wrapper. An
                    // object or malformed body throws JSONException, which is caught, and no
                    // adapter is set.
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject brandJson = jsonArray.getJSONObject(i);
                        Brand brand = new Brand();
                        // Null fields become "", so a brand with "Brand_Name": null still gets a
                        // tile, with an empty name.
                        brand.setBrandId(brandJson.isNull("Brand_ID") ? "" : brandJson.getString("Brand_ID"));
                        brand.setBrandImage(brandJson.isNull("BrandImage") ? "" : brandJson.getString("BrandImage"));
                        brand.setBrandName(brandJson.isNull("Brand_Name") ? "" : brandJson.getString("Brand_Name"));
                        brands.add(brand);
                    }
                    // The adapter receives the list only after every element has been read, so a
                    // parse error partway through leaves the grid without an adapter.
                    BrandListAdapter adapter = new BrandListAdapter(ManualHomeGetBrandActivity.this, brands);
                    brandList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // On failure the dialog closes and nothing else happens; the grid stays empty.
                progressDialog.dismiss();
            }
        });
        task.execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both ids are cleared after the default back handling, so the next visit to manual
        // selection starts with no brand or model stored in the session.
        session.setBrandId("");
        session.setModelId("");
        finish();
    }
}
