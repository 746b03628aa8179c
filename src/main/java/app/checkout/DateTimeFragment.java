/*
 * Shows the pickup date choices for checkout along with the stored customer's name and address,
 * and lets the user change the address or confirm. onCreateView inflates the layout and calls
 * setupViews, which reads the shared preferences, wires the buttons and, when online, starts
 * fetchPickupSlots. onResume starts that same fetch again. The fetch posts a request built from
 * SessionManager flags and the stored customer id, keeps the raw response in jsonData, and fills
 * the date grid from it. Confirm hands that raw response to the payment screen, and the address
 * page reports back through onActivityResult.
 */
package app.checkout;

import model.PickupSlot;
import app.session.SessionManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import com.example.hp.yaantrabuyback.Adapter.DateTimeAdapter;
import com.example.hp.yaantrabuyback.activity.PaymentDetailActivity;
import com.example.hp.yaantrabuyback.activity.userAuth.AddressPageActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResponseCallback;

import yaantra.phoneCash.appDiagnose.R;

public class DateTimeFragment extends Fragment {
    /**
     * Rebuilt from scratch on each successful fetch; only the date grid adapter receives it.
     */
    ArrayList<PickupSlot> pickupSlots ;
    SessionManager appState;
    /**
     * Assigned in setupViews, so onActivityResult and fetchPickupSlots rely on setupViews having
     * run first.
     */
    public SharedPreferences preferences;
    /**
     * Raw body of the latest fetch response, stored before its status code is checked, so it holds
     * the last reply whatever the code was; null until a response arrives.
     */
    String jsonData;
    LoadingDialog progressDialog;
    RecyclerView dateList ;
    /**
     * Static: each setupViews call overwrites these with the views of the latest inflated
     * fragment, so all instances of the class share them.
     */
    public static LinearLayout timeSlotLayout ;
    public static RecyclerView timeList ;
    public static Button confirmButton ;
    /**
     * Matched in onActivityResult to recognise replies from the address page.
     */
    int addressRequestCode = 415 ;
    TextView userNameText ;
    TextView changeAddressText ;
    TextView addressText;
    public View rootView ;

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the whole raw response, not the parsed slots, under JSON_DATA; if no response
            // has arrived yet the extra is null.
            Intent intent = new Intent(getActivity(), PaymentDetailActivity.class);
            intent.putExtra("JSON_DATA", jsonData);
            startActivity(intent);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == addressRequestCode) {
            // The text is refreshed only when the address page reports ADDRESS_HAS_CHANGED.
            if (resultCode == Activity.RESULT_OK && data.getStringExtra("result").equals("ADDRESS_HAS_CHANGED")) {
                // If the Address key is missing nothing is redrawn, even after a reported change.
                if ( preferences.contains("Address") ){
                    userNameText.setText(preferences.getString("FirstName", "").trim() + ", Mobile No." + preferences.getString("MobileNumber", ""));
                    String pincode = preferences.getString("Pincode", "");
                    String address = preferences.getString("Address", "");
                    String city = preferences.getString("City", "");
                    String state = preferences.getString("State", "");
                    // Unlike setupViews, this text has an "Address : " prefix and leaves out the
                    // Address1 line.
                    addressText.setText("Address : " + address + " " + city + " " + state + " " + pincode);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        this.rootView = inflater.inflate(R.layout.date_time_activity,container,false) ;
        progressDialog = new LoadingDialog(getActivity()) ;
        appState = SessionManager.getInstance() ;
        setupViews();
        return  rootView ;
    }

     void fetchPickupSlots(final Activity activity) {
        // The dialog is dismissed in both callbacks; on success, before the body is parsed.
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Flag is "C" when isCashFlag is true, else "Y". UpgradeOrder is "1" or "0".
            jsonObject.put("Flag", appState.isCashFlag() ? "C" : "Y");
            jsonObject.put("AppVersion", "Android 2.3");
            jsonObject.put("CustomerId", preferences.getString("CustomerID", ""));
            jsonObject.put("UpgradeOrder", appState.isUpgradeOrder() ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // PostTask sends the JSON text to the pickup date URL and reports back through the
        // callback; execute starts it, so this method returns before any reply.
        ApiClient.getInstance(activity).new PostTask(AppConstants.pickupDateUrl, jsonObject.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                progressDialog.dismiss();
                try {
                    JSONObject responseJson = new JSONObject(s);
                    jsonData = s;
                    // Status codes: 101 fills the date grid, while 102 and 103 clear the stored
                    // preferences and show a dialog. Any other code does nothing beyond keeping
                    // jsonData.
                    if (responseJson.getString("StatusCode").equalsIgnoreCase("101")) {
                        JSONArray pickupDateNew = responseJson.getJSONArray("PickupDateNew");
                        pickupSlots = new ArrayList<>() ;
                        // Each element of PickupDateNew becomes one slot; for example, three
                        // elements give three date cells in the two-column grid, so two rows.
                        for (int i = 0; i < pickupDateNew.length(); i++) {
                            JSONObject date = pickupDateNew.getJSONObject(i);
                            PickupSlot pickupSlot = new PickupSlot();
                            pickupSlot.setDate(date.getString("Date"));
                            pickupSlot.setTime(date.getString("Time"));
                            pickupSlots.add(pickupSlot);
                        }
                        dateList.setAdapter(new DateTimeAdapter(activity, pickupSlots));
                    } else if (responseJson.getString("StatusCode").equalsIgnoreCase("102")) {
                        // Unknown user: drop the stored session
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE).edit();
                        // clear then commit wipes every key in this preferences file, including
                        // Address and CustomerID, so the next fetch sends an empty CustomerId.
                        editor.clear();
                        editor.commit();
                        DialogUtils.showHomeConfirmDialog(activity, "User not registered !");
                    } else if (responseJson.getString("StatusCode").equalsIgnoreCase("103")) {
                        // Inactive customer: drop the stored session
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE).edit();
                        editor.clear();
                        editor.commit();
                        DialogUtils.showHomeConfirmDialog(activity, "Customer is not active !");
                    }
                } catch (Exception e) {
                    DialogUtils.showToastSafely(activity, "Server Error !");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s) {
                DialogUtils.showToastSafely(activity, "Server Error !");
                progressDialog.dismiss();
            }
        }).execute();
    }

    public void setupViews(){
        userNameText = rootView.findViewById(R.id.user_name_text);
        changeAddressText = rootView.findViewById(R.id.change_address);
        addressText = rootView.findViewById(R.id.address_text);
        // Must be set before the Address check and before fetchPickupSlots, which reads CustomerID
        // from it.
        preferences = getContext().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        if (preferences.contains("Address")) {
            this.userNameText.setText(new StringBuilder().append(preferences.getString("FirstName", "").trim()).append(", Mobile No.").append(preferences.getString("MobileNumber", "")).toString());
            String pincode = preferences.getString("Pincode", "");
            String firstLine = preferences.getString("Address", "");
            String secondLine = preferences.getString("Address1", "");
            String city = preferences.getString("City", "");
            String state = preferences.getString("State", "");
            // The pieces are joined with single spaces, so an empty Address1 leaves a double
            // space.
            this.addressText.setText(new StringBuilder().append(firstLine).append(" ").append(secondLine).append(" ").append(city).append(" ").append(state).append(" ").append(pincode).toString());
        }
        changeAddressText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent addressIntent = new Intent(getActivity(), AddressPageActivity.class);
                addressIntent.putExtra("mobileNumber", "");
                addressIntent.putExtra("isNewUser", false);
                // The reply comes back to onActivityResult carrying this request code.
                startActivityForResult(addressIntent, addressRequestCode);
            }
        });

        confirmButton = rootView.findViewById(R.id.btn_next);
        confirmButton.setOnClickListener(confirmClickListener);
        timeSlotLayout = rootView.findViewById(R.id.layoutTimeSlot);
        dateList = rootView.findViewById(R.id.dateList);
        // Both the date and time grids use two columns.
        dateList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        timeList = rootView.findViewById(R.id.timeList);
        timeList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Without a connection no request is made, and the grid stays empty until a later onResume
        // finds one.
        if (NetworkUtils.isConnected(getActivity())) {
            fetchPickupSlots(getActivity());
        } else {
            NetworkUtils.showNoInternetDialog(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the fetch from setupViews each time onResume runs.
        if (NetworkUtils.isConnected(getActivity())) {
            fetchPickupSlots(getActivity());
            DialogUtils.logString("TAG" , "frangment onresume") ;
        } else {
            NetworkUtils.showNoInternetDialog(getActivity());
        }
    }
}
