/*
 * Shows the coupons the server returns for a coupon type passed in the launching intent. onCreate
 * wires the back button and list, then requests coupons only when a connection is reported, or
 * else shows a no-internet dialog. loadCoupons posts the type as JSON and returns at once. The
 * callback turns the response's Data array into CouponItem objects for a CouponAdapter. A loading
 * dialog is shown before the request and dismissed in both callbacks.
 */
package com.example.hp.yaantrabuyback.activity;

import model.CouponItem;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import app.network.ApiClient;
import app.callback.ResponseCallback;

import app.util.AppConstants;
import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.DialogUtils;

import com.example.hp.yaantrabuyback.Adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class CouponDetailsActivity extends Activity {
    ImageButton backButton;
    RecyclerView couponList;
    /**
     * Replaced with a fresh list on each successful response, and null until the first response
     * arrives.
     */
    List<CouponItem> coupons;
    LoadingDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_main_layout);
        backButton=findViewById(R.id.backBtn);
        couponList=findViewById(R.id.list_item);
        couponList.setLayoutManager(new LinearLayoutManager(this));
        loadingDialog = new LoadingDialog(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if(NetworkUtils.isConnected(this)){
            // With no "TYPE" extra, type is null and is passed on unchanged.
            final String type=getIntent().getStringExtra("TYPE");
            loadCoupons(this,type);

        }
        else{
            NetworkUtils.showNoInternetDialog(this);
        }

    }
    /**
     * Shows the loading dialog, builds {"CouponType": type} and posts it. The list is filled later
     * in the callback, not by the time this method returns.
     */
    void loadCoupons(final Activity activity, String type){
        loadingDialog.show();
        JSONObject couponParam=new JSONObject();
        // A failing put is swallowed, so the request still goes out with whatever the object
        // holds.
        try{
            couponParam.put("CouponType", type);
        }
        catch (Exception e){

        }
        ApiClient.getInstance(activity)
                .new PostTask(AppConstants.GET_COUPONS,
                couponParam.toString(),new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loadingDialog.dismiss();
                coupons=new ArrayList<CouponItem>();
                try{
                    JSONObject responseObj=new JSONObject(response);
                    // Only status code "101", compared case-insensitively, counts as success. Any
                    // other code takes the same path as an empty result.
                    if(responseObj.getString("StatusCode").equalsIgnoreCase("101")){
                        JSONArray couponsArray=responseObj.getJSONArray("Data");
                        // A Data array of two objects yields two CouponItems in server order. A
                        // missing CouponCode or Description throws into the catch, so no adapter
                        // is set even for items already parsed.
                        for(int i=0;i<couponsArray.length();i++){
                            JSONObject couponObject=couponsArray.getJSONObject(i);
                            CouponItem couponItem=new CouponItem();
                            couponItem.setCouponCode(couponObject.getString("CouponCode"));
                            couponItem.setDescription(couponObject.getString("Description"));
                            coupons.add(couponItem);
                        }
                        // The adapter is attached only on success, so in every other case the list
                        // keeps whatever it showed before.
                        couponList.setAdapter(new CouponAdapter(activity,coupons));
                    }
                    else{
                        DialogUtils.showToastSafely(activity,"No coupon found");
                    }
                }
                catch (Exception e){
                    DialogUtils.showToastSafely(activity,"No coupon found");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                // On error the dialog is dismissed and nothing else happens.
                loadingDialog.dismiss();

            }
        }).execute();

    }
}
