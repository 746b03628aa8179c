/*
 * Collects a customer's name, email, pin code, address lines and optional alternate mobile number,
 * checks them locally, and registers the customer with a server before moving on to the next
 * checkout screen. Typing a six-digit pin code starts a serviceability check. When the server
 * answers "True", a second request fills the disabled city and state fields and stores the state
 * code in stateId, and both are later sent with the registration. The pinServiceable flag set by
 * that check decides in submitForm whether to send the registration or show a not-serviceable
 * dialog. A successful registration saves the returned profile, starts a background service that
 * reports the device, marks the session logged in and calls onRegistered.
 */
package app.checkout;

import app.session.SessionManager;
import app.session.UserProfile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;
import app.util.PreferenceHelper;

import com.example.hp.yaantrabuyback.Custom_View.ErrorDialog;
import com.example.hp.yaantrabuyback.activity.services.SendDownloadCountService;
import com.example.hp.yaantrabuyback.activity.userAuth.LoadMapActivity;
import com.google.firebase.iid.FirebaseInstanceId;

import app.network.ApiClient;
import app.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class AddressFragment extends Fragment {
    public View rootView;
    public Button proceedButton;
    public EditText nameInput;
    public EditText emailInput;
    public EditText pinCodeInput;
    public EditText stateInput;
    public EditText cityInput;
    public EditText address1Input;
    public EditText address2Input;
    public EditText alternateMobileInput;
    public SharedPreferences prefs;
    LoadingDialog loadingDialog;
    /**
     * Request code passed to startActivityForResult for the map screen. onActivityResult reads the
     * result extras only when the returned code matches this one.
     */
    static int locationRequestCode = 12;
    Button locationButton;
    SessionManager userSession;
    /**
     * Starts true, so a form submitted before any pin check finishes goes straight to
     * registration. Only a "False" status from checkPinCodeServiceability clears it, and a later
     * "True" sets it again.
     */
    boolean pinServiceable = true;
    /**
     * State code from the pin lookup, sent as StateId on registration. It stays empty until
     * fetchCityAndState succeeds, even when city and state were prefilled from preferences.
     */
    public String stateId= "";
    // not attached to any view
    View.OnClickListener back = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    /**
     * Runs validation and, if it passes, the registration request. The analytics event is logged
     * on every click, whether or not the form was valid.
     */
    View.OnClickListener proceedClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitForm();
            DialogUtils.logFacebookEvent(getActivity(), "AddedProfileInfo");
        }
    };

    /**
     * Returns false for null or empty input before trying the platform email pattern.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard mode is switched only when the view actually took focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * As a side effect, sets the field error and moves focus to the email box, so the dialog that
     * submitForm shows afterwards leaves the cursor on the bad field.
     */
    private boolean validateEmail() {
        String email = emailInput.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            emailInput.setError(getString(R.string.emailerror));
            focusAndShowKeyboard(emailInput);
            return false;
        }

        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras come from the map screen. On cancel or any other result code, the fields
        // keep what the user typed. Setting the pin code text fires the pin watcher, so a
        // six-digit code from the map also starts the serviceability check.
        if (requestCode == locationRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                address1Input.setText(data.getStringExtra("result"));
                address1Input.setSelection(address1Input.getText().length());
                pinCodeInput.setText(data.getStringExtra("pincode"));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initViews looks up every input inside rootView, so the layout must be inflated first.
        this.rootView = inflater.inflate(R.layout.address_page_activity, container, false);
        userSession = SessionManager.getInstance();
        initViews();
        return this.rootView;
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure and shows one error dialog.
     * The pin code needs at least six trimmed characters, so "56001" fails. The alternate number
     * may be blank but otherwise must be exactly ten characters, so "" passes and "98765" fails.
     */
    public void submitForm() {
        String msg = "";
        if (nameInput.getText().toString().trim().isEmpty()) msg = "Please enter customer name";
        else if (!validateEmail()) msg = "Please enter valid email Id";
        else if (pinCodeInput.getText().toString().trim().isEmpty() || pinCodeInput.getText().toString().trim().length() < 6)
            msg = "Please enter valid Pin Code";
        else if (address1Input.getText().toString().trim().isEmpty())
            msg = "Please enter first address";
        else if (address2Input.getText().toString().trim().isEmpty())
            msg = "Please enter second address";
        else if (!alternateMobileInput.getText().toString().equals("") && alternateMobileInput.getText().toString().length() != 10)
            msg = "Please Enter valid alternate mobile no.";
        else if (NetworkUtils.isConnected(getActivity())) {
            // Uses the result of the most recent pin check and does not wait for one that is still
            // in progress.
            if(pinServiceable)
                registerCustomer(getActivity());
            else DialogUtils.showLogoDialog(getActivity(), "Pin code is not serviceable !");


        }
        // msg stays empty whenever every field check passed, so no error dialog is shown in that
        // case.
        if (!msg.isEmpty()) showErrorDialog(msg);

    }

    /**
     * Sends the pin code with the session's mobile number, and the server replies with an array of
     * Status/Message objects. Each "True" entry marks the pin serviceable and chains into
     * fetchCityAndState. Each "False" entry marks it unserviceable and shows its Message. Any
     * other status leaves the flag unchanged, and parse failures are only logged.
     */
    public void checkPinCodeServiceability(final Activity activity, final String pincode) {
        JSONObject params = new JSONObject();
        try {
            params.put("Pincode", pincode);
            params.put("MobileNo", userSession.getMobileNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostTask(AppConstants.PINCODE_CHECK_URL, params.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                loadingDialog.dismiss();

                try {
                    JSONArray array = new JSONArray(body);
                    // Extracting data as a json object
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String status = obj.getString("Status");
                        String msg = obj.getString("Message");
                        if (status.equals("True")) {
                            pinServiceable = true;
                            fetchCityAndState(activity, pincode);
                        } else if (status.equals("False")) {
                            pinServiceable = false;
                            DialogUtils.showLogoDialog(activity, msg);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
            }
        }).execute();
    }

    /**
     * Shows the loading dialog, then posts a body built from the form, the session mobile number,
     * a fixed country and the stateId from the pin lookup. LastName is always sent empty because
     * the whole name goes in FirstName.
     */
    public void registerCustomer(Activity activity) {
        loadingDialog.show();
        JSONObject params = new JSONObject();
        try {
            params.put("FirstName", nameInput.getText().toString().trim());
            params.put("LastName", "");
            params.put("MobileNo", userSession.getMobileNumber());
            params.put("EmailId", emailInput.getText().toString());
            params.put("City", cityInput.getText().toString());
            params.put("State", stateInput.getText().toString());
            params.put("Pincode", pinCodeInput.getText().toString());
            params.put("Country", "India");
            params.put("Address1", address1Input.getText().toString());
            params.put("Address2", address2Input.getText().toString());
            params.put("Flag", "R");
            params.put("StateId", stateId);
            params.put("AlternateMobileNo", alternateMobileInput.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.getInstance(activity).new PostTask(AppConstants.REGISTER_CUSTOMER_URL, params.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                loadingDialog.dismiss();
                try {
                    JSONArray array = new JSONArray(body);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // StatusCode is read with get().toString(), so both a numeric 101 and the
                        // string "101" match. Any other code shows the server's Result as a toast
                        // and stops processing the remaining entries.
                        if (!jsonObject.get("StatusCode").toString().equals("101")) {
                            DialogUtils.showToastSafely(activity, jsonObject.getString("Result"));
                            return;
                        }
                        // An existing registration and a new one are handled the same way: the
                        // returned record becomes the saved profile. A 101 entry with any other
                        // Result is skipped without a message.
                        if (jsonObject.getString("Result").equals("Already Registered") || jsonObject.getString("Result").equals("Success")) {
                            UserProfile userProfile = new UserProfile();
                            Object customerId = jsonObject.get("CustomerId");
                            Object pinCode = jsonObject.get("PinCode");
                            // ShowWallet may be absent from the response, and the profile is still
                            // built without it.
                            try {
                                userProfile.setShowWallet(jsonObject.get("ShowWallet").toString());
                            }catch(Exception ignore){

                            }

                            // CustomerId and PinCode are read with get() and converted, so they
                            // may arrive as numbers or strings. Any other missing key makes
                            // getString throw, and the outer catch handles it. In that case the
                            // profile is not saved and the session stays logged out.
                            userProfile.setCustomerId(customerId.toString());
                            userProfile.setRegistered("true");
                            userProfile.setName(jsonObject.getString("Name"));
                            userProfile.setEmail(jsonObject.getString("EmailId"));
                            userProfile.setMobileNumber(jsonObject.getString("MobileNo"));
                            userProfile.setAddress(jsonObject.getString("Address"));
                            userProfile.setAddress1(jsonObject.getString("Address1"));
                            userProfile.setCityName(jsonObject.getString("CityName"));
                            userProfile.setStateName(jsonObject.getString("StateName"));
                            userProfile.setPinCode(pinCode.toString());
                            userProfile.setCountry("India");
                            userProfile.setProfileImage(jsonObject.getString("ProfileImage").trim());
                            userProfile.setGuid(jsonObject.getString("GUID").trim());
                            userProfile.setAlternateMobile(jsonObject.getString("AlternateMobileNo").trim());

                            PreferenceHelper pref = new PreferenceHelper(activity);
                            pref.saveUserProfile(userProfile);
                            // Reporting the device to the download-count service is best-effort.
                            // Any failure here is swallowed, so the login and navigation below
                            // still run.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("DeviceId", DialogUtils.getAndroidId(getActivity()));
                                json.put("DownloadSource", "PC");
                                json.put("FCMToken", FirebaseInstanceId.getInstance().getToken());
                                json.put("MobileNo", jsonObject.getString("MobileNo"));
                                json.put("AppVersion", "Android 2.3");
                                Intent intent = new Intent(getActivity(), SendDownloadCountService.class);
                                intent.putExtra("URL", AppConstants.DOWNLOAD_COUNT_URL);
                                intent.putExtra("JSON", json.toString());
                                getActivity().startService(intent);
                            } catch (Exception e) {
                            }
                            // Login is recorded only after the profile is saved, and then control
                            // passes to the next screen.
                            userSession.setLoggedIn(true);
                            onRegistered();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                loadingDialog.dismiss();
                DialogUtils.showToastSafely(activity, "Something went wrong ! Server error");
            }
        }).execute();


    }

    /** The next step once the server has the customer's details: the pickup date, in the host. */
    protected void onRegistered() {
        // Because the transaction is added to the back stack, pressing back returns to this form.
        getFragmentManager().beginTransaction().replace(R.id.fragment_activity, new DateTimeFragment()).addToBackStack(null).commit();
    }

    /**
     * Binds every input and listener and must run after rootView is inflated. City and state are
     * disabled, so only the pin lookup or saved preferences can fill them.
     */
    public void initViews() {
        try {
            // This layout may not contain the toolbar view, and a missing view is ignored.
            this.rootView.findViewById(R.id.tool_bar_for_frag).setVisibility(View.GONE);
        } catch (Exception e) {
        }
        loadingDialog = new LoadingDialog(getActivity());
        proceedButton = this.rootView.findViewById(R.id.proceed_btn);
        proceedButton.setOnClickListener(proceedClickListener);

        this.nameInput = this.rootView.findViewById(R.id.customer_name_input);
        this.emailInput = this.rootView.findViewById(R.id.customer_email_id_input);
        this.pinCodeInput = this.rootView.findViewById(R.id.customer_pin_code_input);
        this.stateInput = this.rootView.findViewById(R.id.customer_state_input);
        this.stateInput.setEnabled(false);
        this.cityInput = this.rootView.findViewById(R.id.customer_city_input);
        this.cityInput.setEnabled(false);
        this.address1Input = this.rootView.findViewById(R.id.customer_address1_input);
        this.address2Input = this.rootView.findViewById(R.id.customer_address2_input);

        this.address1Input.setSelection(this.address1Input.getText().length());
        this.address2Input.setSelection(this.address2Input.getText().length());

        RadioButton homeRadioButton = this.rootView.findViewById(R.id.home_radio_btn);
        RadioButton officeRadioButton = this.rootView.findViewById(R.id.office_radio_btn);

        alternateMobileInput = rootView.findViewById(R.id.et_alternate_mobile_no);
        locationButton = rootView.findViewById(R.id.et_current_location);
        prefs = getContext().getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);
        // The form is prefilled only when an Address key was saved earlier, and each value falls
        // back to an empty string. The pin watcher is added below, after this prefill, so a
        // restored six-digit code does not start a serviceability check.
        if (prefs.contains("Address")) {
            nameInput.setText(prefs.getString("FirstName", "").trim());
            emailInput.setText(prefs.getString("Emailid", ""));
            pinCodeInput.setText(prefs.getString("Pincode", ""));
            address1Input.setText(prefs.getString("Address", ""));
            address2Input.setText(prefs.getString("Address1", ""));
            cityInput.setText(prefs.getString("City", ""));
            stateInput.setText(prefs.getString("State", ""));
            alternateMobileInput.setText(prefs.getString("alternateMobileNo", "").trim());

        }
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), LoadMapActivity.class);
                startActivityForResult(i, locationRequestCode);

            }
        });
        pinCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so a new check is sent each time the text becomes exactly
                // six characters, such as on the sixth digit or after pasting a code. A longer
                // pasted text sends nothing.
                if (pinCodeInput.getText().toString().length() == 6)
                    checkPinCodeServiceability(getActivity(), pinCodeInput.getText().toString());
            }
        });
    }

    /**
     * Runs only after a "True" serviceability answer. If the response array has several entries,
     * the last one wins. An empty array sets both fields and stateId to empty strings. A parse
     * failure or request error marks the pin field invalid but leaves pinServiceable unchanged.
     */
    public void fetchCityAndState(Activity activity, final String pincode) {
        JSONObject params = new JSONObject();
        try {
            params.put("Pincode", pincode);
            params.put("AppVersion", "Android 2.3");
        } catch (Exception e) {
        }
        loadingDialog.show();

        ApiClient.getInstance(activity).new PostTask(AppConstants.PINCODE_LOOKUP_URL, params.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String body) {
                loadingDialog.dismiss();

                try {
                    JSONArray array = new JSONArray(body);
                    // Extracting data as a json object
                    String stateCode = "";
                    String state = "";
                    String city = "";
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        stateCode = obj.getString("StateCode");
                        state = obj.getString("State");
                        city = obj.getString("City");
                    }

                    stateInput.setText(state);
                    cityInput.setText(city);
                    stateId = stateCode;
                } catch (Exception e) {
                    pinCodeInput.setError("Invalid pin code");
                }
            }

            @Override
            public void onError(String error) {
                pinCodeInput.setError("Invalid pin code");
                loadingDialog.dismiss();
            }
        }).execute();
    }

    public void showErrorDialog(String errorMessage) {
        Dialog errorDialog = new ErrorDialog(getActivity(), errorMessage);
        // setCancelable(false) stops a back press or an outside tap from dismissing the dialog.
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

}
