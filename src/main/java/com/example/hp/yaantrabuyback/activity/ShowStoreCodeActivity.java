/*
 * Displays a reference code passed in the CODE extra, with a message that depends on whether an
 * offer applies, and texts that code to the user through an SMS request posted with ApiClient. All
 * three exits (the back key, the back button and the home button) start MainActivity as the root
 * of a new task and finish this screen. When CODE is missing, only the layout and fields are set
 * up: no text, no listeners and no SMS.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.callback.ResponseCallback;

import com.example.hp.yaantrabuyback.MainActivity;

import app.session.SessionManager;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import yaantra.phoneCash.appDiagnose.R;

public class ShowStoreCodeActivity extends AppCompatActivity {
    TextView codeText;
    TextView messageText;
    Button homeButton;
    ImageButton backButton;

    SessionManager session;
    LoadingDialog loader;

    /**
     * Builds the request body with sender details, a recipient array holding the session's mobile
     * number, and a text that embeds code. The reply is only logged, and the loader is dismissed
     * in both callbacks.
     */
    public void sendCodeSms(final Activity activity, String mobile, String code){
        loader.show();
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        try {
            jsonObject.put("username","sms_user");
            jsonObject.put("password","YOUR_PASSWORD");
            jsonObject.put("from","SENDER");
            // JSONArray.put returns the array itself, so this stores a one-element array under
            // "to".
            jsonObject.put("to",jsonArray.put(session.getMobileNumber()));
            jsonObject.put("text",code+" is your reference code. Please share with your store manager to proceed further.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance(activity).new PostTask("", jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
                loader.dismiss();
                try {
                    DialogUtils.logString("TAG ", "response"+response);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {
                loader.dismiss();
            }
        }).execute();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity. MainActivity is then started with NEW_TASK
        // and CLEAR_TASK, which clears the existing task, so back from MainActivity does not
        // return here.
        super.onBackPressed();
        Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_store_layout);
        loader=new LoadingDialog(this);
        messageText=findViewById(R.id.text);
        codeText=findViewById(R.id.txt_myCode);
        homeButton=findViewById(R.id.btn_return_home);
        backButton=findViewById(R.id.backBtn);
        session=SessionManager.getInstance();

        Intent intent =getIntent();
        if(intent.getStringExtra("CODE") !=null){

            codeText.setText(intent.getStringExtra("CODE"));
            // isOfferAva must come with CODE because it is compared directly. NO_OFFER, in any
            // letter case, gives the plain coupon message, and any other value gives the offer
            // message.
            if(intent.getStringExtra("isOfferAva").equalsIgnoreCase("NO_OFFER")){
                messageText.setText("Please share the below coupon code with your store to sell your phone");
            }
            else{
                messageText.setText("Offer has been activated please share the below code with retailers");
            }

            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShowStoreCodeActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });

            // The stored MobileNumber, or an empty string when it is absent, is passed along with
            // the code. The SMS is sent only while a network is connected; otherwise the
            // no-network message is shown and nothing is retried.
            SharedPreferences sharedPreferences =getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose",MODE_PRIVATE);

            if(NetworkUtils.isConnected(this))
            {
                sendCodeSms(ShowStoreCodeActivity.this,sharedPreferences.getString("MobileNumber","") ,intent.getStringExtra("CODE"));
            }
            else{
                NetworkUtils.showNoNetworkMessage(ShowStoreCodeActivity.this);
            }

        }

    }
}
