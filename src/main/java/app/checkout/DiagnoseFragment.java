/*
 * Identifies the device from its build manufacturer and model, asks a server for that device's
 * buyback details, and starts the sell flow from the result. onCreateView binds the views. Each
 * onResume runs detectDevice, which remaps some brand names, blocks two markers, checks the
 * network and calls fetchModelDetails. The response either fills the name, price and image
 * directly or fills a spinner whose selection does so. Both paths copy the chosen model into the
 * shared SessionManager singleton. The sell button then reads the price text and detectionFailed
 * to choose between a toast, a device details dialog or the sell flow.
 */
package app.checkout;

import model.DeviceDetail;
import app.session.SessionManager;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.ApiClient;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import com.example.hp.yaantrabuyback.activity.rediagnose.ExecutiveLoginActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import image.ImageLoader;
import app.callback.ResponseCallback;

public class DiagnoseFragment extends Fragment
{
    public View rootView;

    TextView versionView;
    Spinner modelSpinner;

    public Button sellButton;

    ArrayAdapter modelAdapter;
    /**
     * Spinner labels, kept parallel to models, with the placeholder label at index 0.
     */
    ArrayList<String> modelNames;
    ArrayList<DeviceDetail> models;
    public TextView productNameView;
    public TextView priceView;
    public ImageView productImageView;

    String deviceBrand, deviceModel;

    /**
     * Holds the BasePrice of the last candidate parsed from a multi-model response. The spinner
     * listener only tests whether it is non-empty, to choose the price format.
     */
    String basePrice = "";
    /**
     * Set to true on any failed lookup or parse, and back to false when a new lookup starts.
     * While it is true, the sell button shows the device details dialog instead of going on.
     */
    boolean detectionFailed = false;
    /**
     * Shared singleton that carries the chosen model and the device data into the sell flow.
     */
    SessionManager session;

    /**
     * Shown only when the server returns a list of candidate models instead of a single match.
     */
    RelativeLayout notDetectingLayout;
    LoadingDialog loadingDialog;

    LinearLayout priceLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(yaantra.phoneCash.appDiagnose.R.layout.main_fragment, container, false);
        session = SessionManager.getInstance();
        PreferenceHelper helper = new PreferenceHelper(getActivity());
        // Must follow inflation, since every lookup uses rootView. It also creates loadingDialog,
        // which fetchModelDetails needs before onResume starts the first lookup.
        setupViews();

        return rootView;
    }


    /**
     * Checks run in order. A price still reading N/A asks the user to pick a model. A failed
     * detection shows the details dialog. Only otherwise is Wi-Fi handled and the sell flow
     * started.
     */
    View.OnClickListener sellClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            Intent intent;
            // Selecting spinner position 0 sets the price text to "₹ N/A" or "₹ N/A*", which
            // contains N/A and lands here.
            if (priceView.getText().toString().contains("N/A"))
            {
                DialogUtils.showToastSafely(getActivity(), "Please select the model in the drop-down selection ");
            }
            else if (detectionFailed)
            {
                // The message joins the error string, a blank line, the device details heading and
                // the session's device details. The details are also passed to the dialog on their
                // own.
                DialogUtils.showDeviceDetailsDialog(
                        getActivity(),
                        getActivity().getResources().getString(yaantra.phoneCash.appDiagnose.R.string.device_detection_error_msg)
                                + "\n\n"
                                + getActivity().getResources().getString(yaantra.phoneCash.appDiagnose.R.string.device_details) + " :\n" + session.getDeviceDetails(),
                        session.getDeviceDetails()
                );
            }
            else
            {
                try
                {
                    WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.setWifiEnabled(true);
                    // From Android 10 (Q) on, setWifiEnabled has no effect for ordinary apps. So
                    // when Wi-Fi is still off, the system Wi-Fi panel opens and the click returns
                    // without starting the sell flow, and the user has to tap sell again.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                        if (!wifiManager.isWifiEnabled())
                        {
                            wifiManager.setWifiEnabled(true);
                        }
                    } else{
                        if (!wifiManager.isWifiEnabled())
                        {
                            Intent panelIntent = new Intent(Settings.Panel.ACTION_WIFI);
                            startActivityForResult(panelIntent, 1);
                            return;
                        }
                    }
                }
                catch (Exception ex)
                {
                    // Any failure talking to WifiManager records Wi-Fi as off, but the sell flow
                    // below still continues.
                    session.setWifiStatus(false);
                }

                // IMEI and device ID are cleared and RAM and ROM are measured again, so each sell
                // flow starts with fresh device values in the session.
                session.setSellFlow(true);
                session.setImei("");
                session.setRam(DialogUtils.getTotalRam());
                session.setRom(DialogUtils.getTotalRom(getActivity()));
                session.setDeviceId("");

                // Replaced with an empty list so the flow starts with no selected items.
                AppConstants.selectedItems = new ArrayList<>();
                intent = new Intent(getActivity(), ExecutiveLoginActivity.class);
                startActivity(intent);
            }

        }
    };

    /**
     * Posts brand, model, RAM and ROM to MODEL_DETAIL_URL. The loading dialog stays up until either
     * callback dismisses it.
     */
    public void fetchModelDetails(final String deviceBrand, final String deviceModel)
    {
        loadingDialog.show();
        // Each lookup starts unfailed. Only a callback below can set the flag again.
        detectionFailed = false;
        JSONObject params = new JSONObject();
        try
        {
            params.put("BrandName", deviceBrand);
            params.put("ModelName", deviceModel);
            params.put("RAM", DialogUtils.getTotalRam());
            params.put("ROM", DialogUtils.getTotalRom(getActivity()));
            params.put("OrderType", "Auto");
            params.put("AppVersion", "Android_FK_2.3");
            // Stored before the request goes out, so the device info is present even when the
            // lookup fails.
            session.setDeviceInfo("Brand : " + deviceBrand + "\nModel Name : " + deviceModel + "\nRAM : " + DialogUtils.getTotalRam() + "\nROM : " + DialogUtils.getTotalRom(getActivity()));
        }
        catch (JSONException e)
        {
            // A JSON error is only logged. The request is still sent with whatever fields were put
            // before the error.
            e.printStackTrace();
        }

        ApiClient.PostTask request = ApiClient.getInstance(getActivity()).new PostTask(
                AppConstants.MODEL_DETAIL_URL,
                params.toString(),
                new ResponseCallback<String>()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        // Dismissed first, so the dialog is gone even when parsing below throws.
                        loadingDialog.dismiss();
                        try
                        {
                            JSONObject data = new JSONObject(result);

                            // StatusCode "101" is handled as a single match. Only the first Detail
                            // entry is read, and any further entries are ignored.
                            if (data.getString("StatusCode").equalsIgnoreCase("101"))
                            {
                                JSONObject detailData = data.getJSONArray("Detail").getJSONObject(0);

                                // The shown name is brand plus display name, both upper-cased. For
                                // example, BrandName "abc" and DisplayName "x1" give "ABC X1".
                                productNameView.setText(detailData.getString("BrandName") == null ? "" : detailData.getString("BrandName").toUpperCase() + " " + detailData.getString("DisplayName").toUpperCase());
                                // A non-empty Description adds a trailing asterisk: BasePrice
                                // "4500" gives "₹ 4500*", otherwise "₹ 4500".
                                if (detailData.getString("Description") != null && !detailData.getString("Description").isEmpty())
                                {
                                    priceView.setText("₹ " + detailData.getString("BasePrice") + "*");
                                } else
                                {
                                    priceView.setText("₹ " + detailData.getString("BasePrice") + "");
                                }
                                // An empty ModelImage skips the loader and sets the bundled
                                // placeholder drawable.
                                if (!detailData.getString("ModelImage").equals(""))
                                {
                                    ImageLoader.with(getActivity())
                                            .load(detailData.getString("ModelImage"))
                                            .placeholder(yaantra.phoneCash.appDiagnose.R.drawable.ssmartphone)
                                            .into(productImageView);
                                } else
                                {
                                    productImageView.setImageResource(yaantra.phoneCash.appDiagnose.R.drawable.ssmartphone);
                                }

                                // The sell flow later reads these session values. Unlike the name
                                // on screen, the stored product name keeps DisplayName in its
                                // original case.
                                session.setProductId(detailData.getString("PId"));
                                session.setProductName(detailData.getString("BrandName") == null ? "" : detailData.getString("BrandName").toUpperCase() + " " + detailData.getString("DisplayName"));
                                session.setProductImage(detailData.getString("ModelImage"));
                                session.setBasePrice(detailData.getString("BasePrice"));
                                session.setDisplayName(detailData.getString("DisplayName"));
                                session.setModelName(detailData.getString("ModelName"));
                                session.setBrandName(detailData.getString("BrandName") == null ? "" : detailData.getString("BrandName"));
                                session.setShowEncryptedOtp(detailData.getString("IsShowEncryptedOTP") == null ? "" : detailData.getString("IsShowEncryptedOTP"));

                                // Only the string "1", case ignored, counts as present, and any
                                // other value stores false. A missing key throws into the outer
                                // catch.
                                if (detailData.getString("FaceId").equalsIgnoreCase("1"))
                                {
                                    session.setFaceIdAvailable(true);
                                } else
                                {
                                    session.setFaceIdAvailable(false);
                                }
                                if (detailData.getString("FingerTouchId").equalsIgnoreCase("1"))
                                {
                                    session.setFingerprintAvailable(true);
                                } else
                                {
                                    session.setFingerprintAvailable(false);
                                }
                            } else if (data.getString("StatusCode").equalsIgnoreCase("102"))
                            {

                                // StatusCode "102" is handled as several candidates. The detected
                                // name and price are hidden, and the not-detecting layout with the
                                // spinner is shown.
                                productNameView.setVisibility(View.GONE);
                                priceLayout.setVisibility(View.GONE);
                                notDetectingLayout.setVisibility(View.VISIBLE);
                                // Both lists are rebuilt for each response, since onResume repeats
                                // the lookup and appending would duplicate entries.
                                modelNames = new ArrayList<>();
                                models = new ArrayList<>();

                                JSONArray modelArray = data.getJSONArray("Detail");
                                // Placeholder entry shown first in the spinner
                                DeviceDetail selectDeviceDetail = new DeviceDetail();
                                try
                                {
                                    selectDeviceDetail.setPId("N/A");
                                    selectDeviceDetail.setName("N/A");
                                    selectDeviceDetail.setImage("N/A");
                                    selectDeviceDetail.setBasePrice("N/A");
                                    selectDeviceDetail.setFaceId(false);
                                    selectDeviceDetail.setFingerTouch(false);
                                    selectDeviceDetail.setModelName("N/A");
                                    selectDeviceDetail.setBrand("N/A");
                                    selectDeviceDetail.setEncryptedOtp("N/A");
                                    models.add(selectDeviceDetail);
                                    // The label uses the field set by detectDevice, not this
                                    // method's parameter. For example, brand "ABC" gives "SELECT
                                    // ABC MODEL".
                                    modelNames.add("SELECT " + DiagnoseFragment.this.deviceBrand + " MODEL");

                                    // Declared outside the loop, so when reading BrandName throws,
                                    // the catch reuses the previous entry's brand, or "" for the
                                    // first entry.
                                    String brandName = "";

                                    for (int i = 0; i < modelArray.length(); i++)
                                    {
                                        DeviceDetail model = new DeviceDetail();

                                        JSONObject modelJson = modelArray.getJSONObject(i);

                                        model.setPId(modelJson.getString("PId"));
                                        model.setImage(modelJson.getString("ModelImage"));
                                        model.setBasePrice(modelJson.getString("BasePrice"));
                                        // Overwritten for every entry, so after the loop it holds
                                        // the last entry's BasePrice.
                                        basePrice = modelJson.getString("BasePrice");
                                        model.setModelName(modelJson.getString("ModelName"));
                                        model.setEncryptedOtp(modelJson.getString("IsShowEncryptedOTP") == null ? "" : modelJson.getString("IsShowEncryptedOTP"));
                                        try
                                        {
                                            brandName = modelJson.getString("BrandName").isEmpty() ? "" : modelJson.getString("BrandName").toUpperCase();
                                            model.setBrand(brandName);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            model.setBrand(brandName);
                                        }
                                        // The stored name keeps DisplayName's case, while the
                                        // spinner label added below upper-cases it.
                                        model.setName(brandName + " " + modelJson.getString("DisplayName"));

                                        if (modelJson.getString("FaceId").equalsIgnoreCase("1"))
                                        {
                                            model.setFaceId(true);
                                        } else
                                        {
                                            model.setFaceId(false);
                                        }
                                        if (modelJson.getString("FingerTouchId").equalsIgnoreCase("1"))
                                        {
                                            model.setFingerTouch(true);
                                        } else
                                        {
                                            model.setFingerTouch(false);
                                        }

                                        // models and modelNames each gain exactly one entry per
                                        // iteration, which keeps spinner position i pointing at
                                        // models.get(i).
                                        models.add(model);
                                        modelNames.add(brandName + " " + modelJson.getString("DisplayName").toUpperCase());
                                    }

                                    // Built only after every entry has parsed. If any entry
                                    // throws, the catch below runs and the spinner keeps whatever
                                    // adapter it had before.
                                    modelAdapter = new ArrayAdapter(getActivity(), yaantra.phoneCash.appDiagnose.R.layout.spinner_drop_down_layout, modelNames);
                                    modelAdapter.setDropDownViewResource(yaantra.phoneCash.appDiagnose.R.layout.spinner_drop_down);
                                    modelSpinner.setAdapter(modelAdapter);
                                    modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                                    {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            // The placeholder's N/A price hides the price row, and
                                            // any real price shows it.
                                            if (models.get(position).getBasePrice().contains("N/A"))
                                            {
                                                priceLayout.setVisibility(View.GONE);
                                            } else
                                            {
                                                priceLayout.setVisibility(View.VISIBLE);
                                            }
                                            // Copies the selected model into the session,
                                            // including the placeholder's N/A values when position
                                            // 0 is chosen.
                                            session.setProductId(models.get(position).getPId());
                                            session.setProductName(models.get(position).getName());
                                            session.setProductImage(models.get(position).getImage());
                                            session.setBasePrice(models.get(position).getBasePrice());
                                            session.setFaceIdAvailable(models.get(position).isFaceId());
                                            session.setFingerprintAvailable(models.get(position).isFingerTouch());
                                            session.setDisplayName(models.get(position).getName());
                                            session.setBrandName(models.get(position).getBrand());
                                            session.setModelName(models.get(position).getModelName());
                                            session.setShowEncryptedOtp(models.get(position).getEncryptedOtp());
                                            if (models.get(position).isFaceId())
                                            {
                                                session.setFaceIdAvailable(true);
                                            } else
                                            {
                                                session.setFaceIdAvailable(false);
                                            }
                                            if (models.get(position).isFingerTouch())
                                            {
                                                session.setFingerprintAvailable(true);
                                            } else
                                            {
                                                session.setFingerprintAvailable(false);
                                            }

                                            // Tests the basePrice field from the parsing loop
                                            // rather than the selected model. So when the last
                                            // parsed entry had a price, every position gets an
                                            // asterisk, for example "₹ 3999*" or "₹ N/A*".
                                            if (basePrice != null && !basePrice.isEmpty())
                                            {
                                                priceView.setText("₹ " + models.get(position).getBasePrice() + "*");
                                            } else
                                            {
                                                priceView.setText("₹ " + models.get(position).getBasePrice() + "");
                                            }

                                            // Any exception from the image loader falls back to
                                            // the bundled placeholder drawable.
                                            try
                                            {
                                                ImageLoader.with(getActivity())
                                                        .load(models.get(position).getImage())
                                                        .placeholder(yaantra.phoneCash.appDiagnose.R.drawable.ssmartphone)
                                                        .into(productImageView);
                                            }
                                            catch (Exception ex)
                                            {
                                                productImageView.setImageResource(yaantra.phoneCash.appDiagnose.R.drawable.ssmartphone);
                                            }

                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent)
                                        {

                                        }
                                    });
                                }
                                catch (Exception e)
                                {
                                    // A parse failure in the candidate list fills the session with
                                    // N/A and marks detection failed, so the sell button shows the
                                    // details dialog.
                                    session.setProductId("N/A");
                                    session.setProductName("N/A");
                                    session.setProductImage("N/A");
                                    session.setBasePrice("N/A");
                                    session.setFaceIdAvailable(false);
                                    session.setFingerprintAvailable(false);
                                    session.setShowEncryptedOtp("N/A");
                                    detectionFailed = true;
                                }
                            } else
                            {
                                // Any other status code marks detection failed and leaves the
                                // views as they were.
                                detectionFailed = true;
                            }
                        }
                        catch (Exception e)
                        {
                            // Reached when the result is not JSON or a key read on the 101 path is
                            // missing. Views written before the throw keep their values, and the
                            // session fields listed here are reset to N/A.
                            session.setProductId("N/A");
                            session.setProductName("N/A");
                            session.setProductImage("N/A");
                            session.setBasePrice("N/A");
                            session.setFaceIdAvailable(false);
                            session.setFingerprintAvailable(false);
                            session.setShowEncryptedOtp("N/A");
                            detectionFailed = true;
                        }
                    }

                    @Override
                    public void onError(String error)
                    {
                        // A transport error only marks detection failed, and the views keep their
                        // previous contents.
                        loadingDialog.dismiss();
                        detectionFailed = true;
                    }
                }
        );
        // Nothing here waits for the response, so the Wi-Fi block below runs before either
        // callback.
        request.execute();

        try
        {
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled())
            {
                wifiManager.setWifiEnabled(true);
            }

            // Read again after the enable attempt, since that call can fail or, from Android 10
            // on, have no effect. The session records the actual state.
            if (wifiManager.isWifiEnabled())
            {
                session.setWifiStatus(true);
            } else
            {
                session.setWifiStatus(false);
            }
        }
        catch (Exception ex)
        {
            session.setWifiStatus(false);
        }
    }

    public void detectDevice()
    {

        // Both values are upper-cased, so the checks below compare against upper-case text.
        deviceBrand = (Build.MANUFACTURER.toUpperCase());
        deviceModel = (Build.MODEL.toUpperCase());

        // Two manufacturer names are rewritten to other brand names, and the rewritten name is the
        // one sent in the lookup.
        if (deviceBrand.toUpperCase().equalsIgnoreCase("ZUK"))
        {
            deviceBrand = "Lenovo";
        }
        if (deviceBrand.equalsIgnoreCase("HMD GLOBAL"))
        {
            deviceBrand = "NOKIA";
        }

        // A brand or model containing either blocked marker shows a dialog and makes no lookup.
        if (deviceBrand.contains("APPLE") || deviceBrand.contains("IPHONE") || deviceModel.contains("IPHONE") || deviceModel.contains("APPLE"))
        {
            DialogUtils.showLogoDialog(getActivity(), "Device name " + deviceBrand + " Model name " + deviceModel + " It seems that the phone you are attempting to diagnose is fake or has some authentication issues. This solution is only compatible with diagnosing Android phones.");
        } else if (NetworkUtils.isConnected(getActivity()))
        {
            fetchModelDetails(deviceBrand, deviceModel);
        } else
        {
            // Without a connection no request is made. The price row is hidden, and
            // detectionFailed keeps whatever value the last lookup left.
            priceLayout.setVisibility(View.GONE);
            NetworkUtils.showNoNetworkMessage(getActivity());
        }
    }

    public void setupViews()
    {
        // Created here so fetchModelDetails can show it, which is why setupViews must run before
        // the first lookup.
        loadingDialog = new LoadingDialog(getActivity());

        productNameView = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.product_name);
        productNameView.setText("");
        priceView = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.product_price);
        productImageView = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.product_image);

        sellButton = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.sell_btn);
        sellButton.setOnClickListener(sellClickListener);

        modelSpinner = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.spinner_data);
        priceLayout = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.price_layout);

        notDetectingLayout = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.not_detecting_layout);
        // Hidden until a response lists several candidates.
        notDetectingLayout.setVisibility(View.GONE);
        versionView = rootView.findViewById(yaantra.phoneCash.appDiagnose.R.id.myTextVersion);
        versionView.setText("App v2.3");
    }

    @Override
    public void onResume()
    {
        // Every resume starts a new detection and lookup, including a return from the Wi-Fi panel
        // or from the sell flow.
        super.onResume();
        //Refresh your stuff here
        detectDevice();
    }
}
