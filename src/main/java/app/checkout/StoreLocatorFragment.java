/*
 * Lets the user find stores by pin code or store name and shows the results in a list. On creation
 * it reads the device position from GpsTracker and asks the Google Geocoding service for the
 * address at that point. It then takes the first postal code found and runs a store search with
 * it. The proceed button runs the same search with whatever name and pin code were typed. Each
 * search replaces the stores list and the adapter, and clearing either input hides and empties the
 * list.
 */
package app.checkout;

import data.StoreItem;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import app.util.AppConstants;
import app.util.GpsTracker;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import app.network.ApiClient;
import app.callback.ResponseCallback;

import com.example.hp.yaantrabuyback.Adapter.StoreListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class StoreLocatorFragment extends Fragment {
    public View rootView;
    public Button proceedButton;
    public EditText pinCodeInput, nameInput;
    public ImageButton backButton;
    RecyclerView storeList;
    /**
     * A fresh list is built on every search and whenever an input is cleared, and the adapter is
     * always given the new list.
     */
    ArrayList<StoreItem> stores;
    LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.store_layout, container, false);
        initViews(this.rootView);
        return this.rootView;
    }

    /**
     * Looks up a postal code for the current location and passes it to searchStores with an empty
     * store name. Any failure is only logged, and the list stays as it was.
     */
    void fetchPostalCodeFromLocation(final Activity activity) {
        try {
            GpsTracker gpsTracker = new GpsTracker(getActivity());
            // The latitude and longitude are joined into the reverse-geocoding query exactly as
            // GpsTracker returns them.
            final String jsonURL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + gpsTracker.getLatitude() + "," + gpsTracker.getLongitude() + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            ApiClient.getInstance(activity).new GetTask(jsonURL, new ResponseCallback<String>() {
                @Override
                public void onSuccess(String body) {
                    loadingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONArray jsonArray = jsonObject.getJSONArray("results");
                        String postalCode = "";
                        // Scans the results in order and, within each one, its address components.
                        // Only a component's first type is compared to postal_code, ignoring case.
                        // The first match ends both loops: if the second result holds the code,
                        // any later results are ignored.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray components = jsonArray.getJSONObject(i).getJSONArray("address_components");
                            for (int j = 0; j < components.length(); j++) {
                                JSONObject component = components.getJSONObject(j);
                                JSONArray types = component.getJSONArray("types");
                                String firstType = types.getString(0).toUpperCase();
                                if (firstType.equalsIgnoreCase("postal_code".toUpperCase())) {
                                    postalCode = component.getString("long_name");
                                    break;
                                }
                            }
                            if (!postalCode.isEmpty()) break;
                        }

                        // If no postal code was found, the search still runs with an empty pin
                        // code and an empty name.
                        if (NetworkUtils.isConnected(getActivity()))
                            searchStores(getActivity(), "", postalCode);
                        else NetworkUtils.showNoInternetDialog(getActivity());
                    } catch (Exception e) {
                        DialogUtils.logString("TAG", "Exception " + e.toString());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    DialogUtils.logString("TAG", "getResponseError " + error.toString());
                    loadingDialog.dismiss();
                }
            }).execute();
        } catch (Exception e) {
            DialogUtils.logString("TAG", "Exception " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners, then starts the location lookup when the device is online. The
     * layout manager is set before any adapter, so later results can be displayed.
     */
    void initViews(View v) {
        loadingDialog = new LoadingDialog(getActivity());
        pinCodeInput = v.findViewById(R.id.edit_pin_code);
        nameInput = v.findViewById(R.id.edit_name);
        proceedButton = v.findViewById(R.id.proceed_btn);
        backButton = v.findViewById(R.id.back_btn);
        storeList = v.findViewById(R.id.list_item);
        storeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.hideKeyboard(getActivity());
                // A search is refused only when both fields are empty. Either field alone is
                // enough.
                if (pinCodeInput.getText().toString().equalsIgnoreCase("") && nameInput.getText().toString().equalsIgnoreCase(""))
                    DialogUtils.showToastSafely(getActivity(), "Please enter area pin code or store name ! ");
                else if (NetworkUtils.isConnected(getActivity()))
                    searchStores(getActivity(), nameInput.getText().toString(), pinCodeInput.getText().toString());
                else NetworkUtils.showNoInternetDialog(getActivity());
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the name hides the list and installs an empty adapter. Typing again
                // makes the list visible but empty until the next search.
                if (s.toString().equalsIgnoreCase("")) {
                    storeList.setVisibility(View.GONE);
                    stores = new ArrayList<StoreItem>();
                    storeList.setAdapter(new StoreListAdapter(getActivity(), stores));
                } else storeList.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Works the same way as the name watcher: an empty pin code hides the list and
                // resets it to empty.
                if (s.toString().equalsIgnoreCase("")) {
                    storeList.setVisibility(View.GONE);
                    stores = new ArrayList<StoreItem>();
                    storeList.setAdapter(new StoreListAdapter(getActivity(), stores));
                } else storeList.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (NetworkUtils.isConnected(getActivity()))
            fetchPostalCodeFromLocation(getActivity());
        else NetworkUtils.showNoInternetDialog(getActivity());
    }

    /**
     * Posts the pin code and store name. On a 101 status, the Detail array is mapped to StoreItem
     * objects and shown. Any other status, or a parse error, shows a "No stores found" toast and
     * leaves the list hidden. A request error only closes the loading dialog.
     */
    void searchStores(Activity activity, String storeName, String pincode) {
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("Pincode", pincode);
            params.put("StoreName", storeName);
        } catch (Exception e) {
        }


        ApiClient.getInstance(activity).new PostTask(AppConstants.STORE_SEARCH_URL, params.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                loadingDialog.dismiss();
                // The list is hidden before parsing, so a failed response or a non-101 status
                // leaves nothing visible.
                storeList.setVisibility(View.GONE);
                stores = new ArrayList<StoreItem>();
                try {

                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.getString("StatusCode").equalsIgnoreCase("101")) {
                        DialogUtils.showToastSafely(getActivity(), "No stores found");
                        return;

                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("Detail");
                    // Each entry needs all six keys. One missing key aborts the whole list through
                    // the catch below.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        StoreItem item = new StoreItem();
                        item.setStoreId(obj.getString("StoreId"));
                        item.setStoreName(obj.getString("StoreName"));
                        item.setAddress(obj.getString("Address"));
                        item.setOffer(obj.getString("Offer"));
                        item.setStoreTime(obj.getString("StoreTime"));
                        item.setNoOffer(obj.getString("NoOffer"));
                        stores.add(item);
                    }
                    storeList.setVisibility(View.VISIBLE);
                    storeList.setAdapter(new StoreListAdapter(getActivity(), stores));
                } catch (Exception e) {
                    DialogUtils.showToastSafely(getActivity(), "No stores found ");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();

            }
        }).execute();
    }
}
