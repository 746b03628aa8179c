/*
 * Loads the models of one brand and lists them in a vertical RecyclerView that a search box
 * filters as the user types. The brand comes from a JSON string in the JSON_DATA intent extra. Its
 * id is posted to the brand-model endpoint, and each returned model is stamped with that brand's
 * id, name and image, so each list item carries brand and model together. The adapter is created
 * only inside a successful response, and the search listener depends on that ordering.
 */
package com.example.hp.yaantrabuyback.activity.mannualTest;

import model.Brand;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.callback.ResponseCallback;
import app.network.ApiClient;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.BrandModelAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class BrandSeriesListActivity extends AppCompatActivity {
    public RecyclerView seriesList;
    public ArrayList<Brand> models;
    public EditText searchInput;
    public TextView chooseModelText;

    /**
     * Stays null until loadModels receives a StatusCode of 101; the search watcher reads it on
     * every keystroke.
     */
    private BrandModelAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_series_list_adapter);
        DialogUtils.setupToolbar(this, "Choose Your Model");
        new LoadingDialog(this);
        initViews();
    }

    public void initViews() {
        // Created once per initViews call, and loadModels only appends to it. A second load would
        // therefore add duplicates rather than replace the list.
        models = new ArrayList<>();
        seriesList = findViewById(R.id.series_list);
        seriesList.setLayoutManager(new LinearLayoutManager(this));
        searchInput = findViewById(R.id.search_model_input);
        chooseModelText = findViewById(R.id.choose_model_text);
        // INVISIBLE, unlike GONE, keeps the view's space in the layout, so the list's position is
        // the same whether or not the label is shown.
        chooseModelText.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // The JSON extra must contain brand_id, image and brand_name. A missing key throws
        // JSONException, which is caught here, so no request is made and the list stays empty.
        if (intent.getExtras() != null) {
            try {
                JSONObject data = new JSONObject(intent.getStringExtra("JSON_DATA"));
                // With no connection a message is shown instead of calling loadModels, so adapter
                // stays null for the life of the screen.
                if (NetworkUtils.isConnected(this)) {
                    loadModels(this, data.getString("brand_id"), data.getString("image"), data.getString("brand_name"));
                }
                else NetworkUtils.showNoNetworkMessage(this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filtering is delegated to the adapter's own Filter. Before a successful
                    // response, adapter is null and this throws; the empty catch discards that, so
                    // typing early has no effect.
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void loadModels(final Activity activity, String brandId, String brandImage, String brandName) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        JSONObject postData = new JSONObject();
        try {
            // For a brand id of "12" the body sent is {"AppVersion":"Android","BrandId":"12"}. The
            // put calls use literal keys and string values.
            postData.put("AppVersion", "Android");
            postData.put("BrandId", brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ApiClient.PostTask task = ApiClient.getInstance(activity).new PostTask(AppConstants.BRAND_MODEL_URL, postData.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissing before parsing closes the dialog even when the body is not valid JSON
                // and the catch below is taken.
                progressDialog.dismiss();
                try {
                    JSONObject responseJson = new JSONObject(result);
                    String statusCode = responseJson.getString("StatusCode");
                    // The status is compared as a string, so "101" matches but a numeric 101 in
                    // the JSON is read through getString as "101" as well. Any other value shows a
                    // toast and leaves the list empty.
                    if (statusCode.equalsIgnoreCase("101")) {
                        JSONArray apiData = responseJson.getJSONArray("Data");
                        for (int i = 0; i < apiData.length(); i++) {
                            JSONObject item = apiData.getJSONObject(i);
                            Brand phone = new Brand();
                            // A JSON null becomes "", so adapters never see a null field; for
                            // {"ModelID":"7","ModelName":null} the model gets id "7" and name "".
                            phone.setModelId(item.isNull("ModelID") ? "" : item.getString("ModelID"));
                            phone.setModelName(item.isNull("ModelName") ? "" : item.getString("ModelName"));
                            phone.setModelImage(item.isNull("ModelImage") ? "" : item.getString("ModelImage"));
                            phone.setModelCode(item.isNull("ModelCode") ? "" : item.getString("ModelCode"));
                            // The brand values from the intent are copied onto each model, so a
                            // tapped item already holds the full brand and model context.
                            phone.setBrandImage(brandImage);
                            phone.setBrandName(brandName);
                            phone.setBrandId(brandId);
                            models.add(phone);
                        }
                        // The adapter is built once, after the whole Data array has been read. A
                        // JSONException partway through leaves the list without an adapter.
                        adapter = new BrandModelAdapter(activity, models);
                        seriesList.setAdapter(adapter);
                    }
                    else {
                        DialogUtils.showToastSafely(activity, "Brand model not found");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                // Failures only close the dialog; no message is shown and the list stays empty.
                progressDialog.dismiss();
            }
        });
        task.execute();
    }

}
