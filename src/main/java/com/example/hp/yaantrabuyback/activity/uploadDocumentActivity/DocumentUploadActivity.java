/*
 * Collects the documents an order needs and then submits the phone's diagnosis to the server. The
 * user uploads a signature, an ID proof and an address proof, plus a bill when the session's
 * NoBill value is "N". Each upload runs in a child activity started for result, and
 * onActivityResult then sets a completion flag, greys out the button, previews the returned image
 * and stores its path in the SessionManager singleton. The next button is made visible and enabled
 * only from onActivityResult, once every required flag is set. It opens a repair-code dialog whose
 * buttons call submitDiagnosis, which posts the payload from buildDiagnoseJson. The ID and address
 * proof choices are fetched from the server into a bottom sheet list, and each list item carries
 * the request code its result must come back under.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import app.session.SessionManager;
import model.TestItem;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.NetworkUtils;
import app.util.LoadingDialog;
import app.util.AppConstants;
import app.util.DialogUtils;
import app.network.ApiClient;
import app.callback.ResponseCallback;
import image.ImageLoader;

import com.example.hp.yaantrabuyback.Adapter.DocumentAdapter;
import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.activity.mannualTest.FunctionTestActivity;
import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class DocumentUploadActivity extends AppCompatActivity {

    /**
     * Wrapper around the bill upload section, shown in onCreate only when NoBill is "N", matching
     * the rule that makes the bill a required step.
     */
    LinearLayout billUploadLayout;
    /**
     * Filled by ButterKnife.bind in onCreate; the other views are looked up with findViewById
     * instead.
     */
    @BindView(R.id.txt_order_number)
    TextView txt_order_number;

    /**
     * Shows the payable amount, chosen in onCreate from the voucher, final price or diagnosis
     * amount.
     */
    @BindView(R.id.txt_payable)
    TextView txt_payable;
    TextView manualDiagnoseText;
    RelativeLayout billLayout;
    RelativeLayout idProofLayout;
    RelativeLayout signLayout;
    RelativeLayout addressProofLayout;
    ImageView idProofImage;
    ImageView addressProofImage;
    ImageView signImage;
    Button signButton;
    Button idProofButton;
    Button addressProofButton;
    Button nextButton;
    Button rejectButton;
    SessionManager phoneData;
    /**
     * Static, so it holds the behavior of the most recently created instance; loadProofs expands
     * it and the close button collapses it.
     */
    public static BottomSheetBehavior bottomSheetBehavior;
    ImageView closeButton;
    /**
     * The four done flags start false for each new instance and are set only in onActivityResult,
     * so the next button's state is rebuilt from uploads made in this instance.
     */
    boolean signatureDone;
    boolean idProofDone;
    boolean addressProofDone;
    boolean billDone;
    /**
     * Request codes tell onActivityResult which upload returned; the ID and address codes are also
     * stored on each TestItem in loadProofs, so a list item carries the code its result must use.
     */
    int signRequestCode = 123;
    int idProofRequestCode = 124;
    int addressProofRequestCode = 125;
    int billRequestCode = 126;
    RecyclerView proofRecyclerView;
    /**
     * Shown while loadProofs or submitDiagnosis waits on the network and dismissed in both success
     * and error callbacks.
     */
    public LoadingDialog progressDialog;
    /**
     * Passed with the storage permission request in onCreate.
     */
    int permissionRequestCode = 1;
    Button billButton;
    ImageView billImage;

    /**
     * Each of the four branches needs RESULT_OK; inside, only a "result" extra equal to "1" marks
     * the step done. The completion check still runs on any OK result, whatever its "result"
     * value. Example: with NoBill "Y" and signature and ID already done, a successful address
     * result makes all three flags true and shows the next button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Signature result from SignatureUploadActivity.
        if (requestCode == signRequestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            // Any value other than "1" leaves the flag false and the button usable, so the user
            // can retry.
            if (result.equals("1")) {
                signatureDone = true;
                signButton.setEnabled(false);
                signButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                signButton.setTextColor(getResources().getColor(R.color.white));
                signLayout.setVisibility(View.VISIBLE);
                // All four branches read the image path from the same SIGNATURE_PATH extra and
                // store it in a different session field.
                phoneData.setSignaturePath(data.getStringExtra("SIGNATURE_PATH"));
                // A failed preview is only logged; the step still counts as done.
                try {
                    ImageLoader.with(this).load(data.getStringExtra("SIGNATURE_PATH"))
                            .placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(signImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When NoBill is "N" the bill is a fourth required step, otherwise three steps
            // suffice. The same check repeats in every branch so that whichever result arrives
            // last enables next.
            if (phoneData.getNoBill().equals("N")) {
                if (signatureDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signatureDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }

        // ID proof result; besides the path it stores the chosen proof type from the PROOF_TYPE
        // extra.
        if (requestCode == idProofRequestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.equals("1")) {
                idProofDone = true;
                idProofButton.setEnabled(false);
                idProofButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                idProofButton.setTextColor(getResources().getColor(R.color.white));
                idProofLayout.setVisibility(View.VISIBLE);
                phoneData.setIdProofSignaturePath(data.getStringExtra("SIGNATURE_PATH"));
                phoneData.setIdProofType(data.getStringExtra("PROOF_TYPE"));
                try {
                    ImageLoader.with(this).load(data.getStringExtra("SIGNATURE_PATH"))
                            .placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(idProofImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (phoneData.getNoBill().equals("N")) {
                if (signatureDone && idProofDone && addressProofDone && billDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signatureDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }

            }
        }

        // Address proof result; stores path and proof type like the ID branch.
        if (requestCode == addressProofRequestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.equals("1")) {
                addressProofDone = true;
                addressProofButton.setEnabled(false);
                addressProofButton.setTextColor(getResources().getColor(R.color.white));
                addressProofButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                addressProofLayout.setVisibility(View.VISIBLE);
                phoneData.setAddressProofSignaturePath(data.getStringExtra("SIGNATURE_PATH"));
                phoneData.setAddressProofType(data.getStringExtra("PROOF_TYPE"));
                try {
                    ImageLoader.with(this).load(data.getStringExtra("SIGNATURE_PATH"))
                            .placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(addressProofImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (phoneData.getNoBill().equals("N")) {
                if (signatureDone && idProofDone && addressProofDone && billDone) {

                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signatureDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }


        // Bill result from CaptureImageFromGalleryOrCameraActivity, which the bill button launches
        // with the "BILL" extras.
        if (requestCode == billRequestCode && resultCode == RESULT_OK) {
            String result = data.getStringExtra("result");
            if (result.equals("1")) {
                billDone = true;
                billButton.setEnabled(false);
                billButton.setTextColor(getResources().getColor(R.color.white));
                billButton.setBackground(getResources().getDrawable(R.drawable.cstm_gray_corner_redius));
                billLayout.setVisibility(View.VISIBLE);
                phoneData.setBillPath(data.getStringExtra("SIGNATURE_PATH"));
                phoneData.setBillProofType(data.getStringExtra("PROOF_TYPE"));
                try {
                    ImageLoader.with(this).load(data.getStringExtra("SIGNATURE_PATH"))
                            .placeholder(R.drawable.ic_no_brand).error(R.drawable.ic_no_brand).into(billImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (phoneData.getNoBill().equals("N")) {
                if (signatureDone && idProofDone && addressProofDone && billDone) {

                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            } else {
                if (signatureDone && idProofDone && addressProofDone) {
                    nextButton.setVisibility(View.VISIBLE);
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before ButterKnife.bind and every findViewById below, or the lookups
        // return null.
        setContentView(R.layout.document_upload_main_contant);

        ButterKnife.bind(this);
        // Requests storage read access so picked images can be loaded. NoSuchMethodError is caught
        // because checkSelfPermission and requestPermissions on Activity exist only from API 23.
        try {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }
        } catch (NoSuchMethodError e) {

        } catch (Exception e) {

        }
        // Shared session singleton; every upload path, the payable amount and the submit payload
        // are read from or written to it.
        phoneData = SessionManager.getInstance();
        progressDialog = new LoadingDialog(this);

        // Holds the proof choices that loadProofs fills; it has no adapter until the first
        // successful fetch.
        proofRecyclerView = findViewById(R.id.recyclerView);
        proofRecyclerView.setHasFixedSize(true);
        proofRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        idProofImage = findViewById(R.id.img_id_proof);
        addressProofImage = findViewById(R.id.img_address_proof);
        signImage = findViewById(R.id.img_sign);


        idProofLayout = findViewById(R.id.rel_id_proof);
        signLayout = findViewById(R.id.rel_sign);
        addressProofLayout = findViewById(R.id.rel_address_proof);
        manualDiagnoseText = findViewById(R.id.manual_phone_diagnose);
        billUploadLayout = findViewById(R.id.bill_upload_layout);
        billLayout = findViewById(R.id.rel_bill);
        billImage = findViewById(R.id.img_bill);

        // Asks for confirmation before moving to the manual test screen; DialogUtils performs the
        // reset and navigation.
        manualDiagnoseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.showResetAndNavigateDialog(DocumentUploadActivity.this, "Are you sure that you want to re-diagnose phone by manually?\n\n" +
                        "Note - Previous auto diagnose reference will be cleared once you press YES.\n ", FunctionTestActivity.class);
            }
        });
        rejectButton = findViewById(R.id.brn_reject);
        rejectButton.setOnClickListener(rejectClickListener);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Bottom sheet showing the proof list; the callbacks are empty, so state changes come only
        // from loadProofs and the close button.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
            }
        });

        // Signature needs no server list and goes straight to SignatureUploadActivity.
        signButton = findViewById(R.id.btn_sign_upload);
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DocumentUploadActivity.this, SignatureUploadActivity.class);
                startActivityForResult(intent, signRequestCode);
            }
        });
        // Address and ID proof choices come from the server, so both buttons check connectivity
        // first and show the no-internet dialog instead of fetching.
        addressProofButton = findViewById(R.id.btn_address_proof_upload);
        addressProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(DocumentUploadActivity.this)) {
                    loadProofs(DocumentUploadActivity.this, "addressProof");
                } else {
                    NetworkUtils.showNoInternetDialog(DocumentUploadActivity.this);
                }

            }
        });

        idProofButton = findViewById(R.id.btn_id_proof_upload);
        idProofButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(DocumentUploadActivity.this)) {
                    loadProofs(DocumentUploadActivity.this, "IDProof");
                } else {
                    NetworkUtils.showNoInternetDialog(DocumentUploadActivity.this);
                }

            }
        });

        // Collapsing the sheet leaves the loaded list in place for the next expand.
        closeButton = findViewById(R.id._btn_cross);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Submission goes through the repair-code dialog, not directly to the server.
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRepairCodeDialog(DocumentUploadActivity.this);
            }


        });

        // The bill skips the server list; the same "BILL" value is passed as both proof type and
        // open mode.
        billButton = findViewById(R.id.btn_bill_upload);
        billButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DocumentUploadActivity.this, CaptureImageFromGalleryOrCameraActivity.class);
                intent.putExtra("proofType", "BILL");
                intent.putExtra("whichOpen", "BILL");
                startActivityForResult(intent, billRequestCode);
            }
        });

        ImageButton backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Same NoBill rule as the completion check, so the bill section appears exactly when the
        // bill is required.
        if (phoneData.getNoBill().equals("N")) {
            billUploadLayout.setVisibility(View.VISIBLE);
        } else {
            billUploadLayout.setVisibility(View.GONE);
        }
        phoneData.isAutoMode();
        manualDiagnoseText.setVisibility(View.GONE);
        // Order number shown with a "#" prefix.
        txt_order_number.setText("#" + phoneData.getOrderNumber());
        // A voucher shows the gift card amount; otherwise the session's final price if it has one;
        // otherwise diagnosis amount plus coupon discount. Example: diagnosis 5000 and discount
        // 200 with no final price show "₹ 5200". Errors from reading these values are logged and
        // leave the text as it was.
        if (phoneData.isVoucherApplied()) {

            try {
                txt_payable.setText("₹ " + phoneData.getGiftCardAmount());
            } catch (Exception e) {
                Log.e("TAG", "Exception " + e.toString());
            }
        } else {
            try{
                if (phoneData.hasFinalPrice()){
                    txt_payable.setText("₹ " + phoneData.getFinalPrice());
                }else {
                    int payableAmount=phoneData.getDiagnosisAmount()+phoneData.getCouponDiscount();
                    txt_payable.setText("₹ " + payableAmount);
                }
            }catch (Exception e) {
                Log.e("TAG", "Exception " + e.toString());
            }

        }
    }

    /**
     * Posts a body holding only AppVersion and loads the matching proof list into the bottom
     * sheet. Any proofType other than "IDProof" reads the AddressProof array.
     */
    void loadProofs(Activity activity, String proofType) {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppVersion", "Android 2.3");
        } catch (Exception e) {

        }
        // PostTask runs asynchronously; the callbacks below dismiss the progress dialog that was
        // shown above.
        ApiClient.getInstance(activity).new PostTask(AppConstants.GET_PROOFS_URL,
                jsonObject.toString(), new ResponseCallback<String>() {

            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                // Built fresh on every fetch, so the adapter never mixes ID and address entries.
                ArrayList<TestItem> items = new ArrayList<>();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray;
                    // A missing array key throws JSONException, which lands in the catch below as
                    // a "Server error" toast without opening the sheet.
                    if (proofType.equals("IDProof")) {
                        jsonArray = jsonObject.getJSONArray("IDProof");
                    } else {
                        jsonArray = jsonObject.getJSONArray("AddressProof");
                    }

                    for (int i = 0; i < jsonArray.length(); i++) {


                        JSONObject json = jsonArray.getJSONObject(i);
                        TestItem item = new TestItem();

                        item.setName(json.getString("Name"));
                        item.setProofType(proofType);
                        // The request code picks which onActivityResult branch handles the upload
                        // started from this item.
                        item.setRequestCode((proofType.equals("IDProof")) ? idProofRequestCode
                                : addressProofRequestCode);
                        items.add(item);
                    }

                    // The sheet opens only after parsing succeeds. A new adapter replaces any
                    // earlier list, so an empty array gives an open, empty sheet.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    DocumentAdapter listAdapter = new DocumentAdapter(activity, items);
                    proofRecyclerView.setAdapter(listAdapter);


                } catch (Exception e) {
                    DialogUtils.showToastSafely(activity, "Server error");
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(String errorMessage) {
                // Network failure only hides the progress dialog; no message is shown and the
                // sheet stays as it was.
                progressDialog.dismiss();
            }
        }).execute();

    }

    /**
     * Both dialog buttons submit the same session employee id, order number and IMEI. The feedback
     * button needs a typed repair code, while the rating button sends an empty one.
     */
    void showRepairCodeDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.repair_promocode_dialog_cstm_layout);
        dialog.setCancelable(true);
        dialog.show();
        Button btnFeedback = dialog.findViewById(R.id.btn_feedback);
        Button btnRating = dialog.findViewById(R.id.btn_rating);
        final EditText etComment = dialog.findViewById(R.id.et_comment);

        btnFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty field is refused; a code of spaces passes and is sent as typed.
                if ((etComment.getText().toString()).equals("")) {
                    etComment.setError("Kindly enter repair code");
                } else {
                    if (NetworkUtils.isConnected(activity)) {
                        // The dialog is dismissed before the request starts, and disabling the
                        // rating button keeps it from starting a second submission.
                        dialog.dismiss();
                        btnRating.setEnabled(false);

                        submitDiagnosis(activity, phoneData.getEmpId(),
                                phoneData.getOrderNumber(), phoneData.getImei(), etComment.getText().toString());
                    } else {
                        NetworkUtils.showNoInternetDialog(activity);
                    }
                }


            }
        });
        btnRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same connectivity gate as the feedback path; offline, the dialog stays open so
                // the user can retry.
                if (NetworkUtils.isConnected(activity)) {
                    dialog.dismiss();
                    btnRating.setEnabled(false);

                    submitDiagnosis(activity, phoneData.getEmpId(),
                            phoneData.getOrderNumber(), phoneData.getImei(), "");
                } else {
                    NetworkUtils.showNoInternetDialog(activity);
                }

            }
        });


    }

    /**
     * Expects a JSON array reply and reads only its first object. "1" ends the order and returns
     * to MainActivity. "0" or any other code shows the server's Message. An empty array only hides
     * the progress dialog.
     */
    public void submitDiagnosis(Activity activity, String empId, String orderNumber, String imei, String promocode) {
        progressDialog.show();

        ApiClient.getInstance(activity).new PostTask(AppConstants.SUBMIT_DIAGNOSE_URL,
                buildDiagnoseJson(empId, orderNumber, imei, promocode), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {

                progressDialog.dismiss();
                try {
                    // A reply that is not a JSON array, or an object without Response or Message,
                    // throws and shows the generic server error dialog.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.getString("Response").equalsIgnoreCase("0")) {
                            DialogUtils.showLogoDialog(activity, jsonObject.getString("Message"));
                        } else if (jsonObject.getString("Response").equalsIgnoreCase("1")) {
                            // Clear Value
                            phoneData.setDiagnosisId("");
                            // Resets the order fields and done flags in the session so the next
                            // order does not start with this order's values.
                            phoneData.setRepairCode("");
                            phoneData.setOrderNumber("");
                            phoneData.setIdProofDone(false);
                            phoneData.setAddressProofDone(false);
                            phoneData.setBillPath("");
                            phoneData.setDiagnosisAmount(0);
                            phoneData.setSignatureDone(false);
                            phoneData.setBillDone(false);
                            DialogUtils.showToastSafely(activity, jsonObject.getString("Message"));
                            Intent intent = new Intent(activity, MainActivity.class);
                            // CLEAR_TOP returns to an existing MainActivity in the task, dropping
                            // the screens above it, and finish closes this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            DialogUtils.showLogoDialog(activity, jsonObject.getString("Message"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showLogoDialog(activity, "Server error something went wrong !");
                }
            }

            @Override
            public void onError(String errorMessage) {

                // Transport failures show the generic message; the repair-code dialog is already
                // gone, so the user must tap next again.
                DialogUtils.showLogoDialog(activity, "Server error something went wrong !");
                progressDialog.dismiss();

            }
        }).execute();
    }

    /**
     * Builds the submit payload from the session's diagnosis answers and from customer fields in
     * private preferences. Missing preference keys become empty strings. If a put throws, the
     * catch keeps whatever keys were added before the failure.
     */
    public String buildDiagnoseJson(String empId, String orderNumber, String imei, String promocode) {

        SharedPreferences sharedPref = getSharedPreferences("YaantraBuyBackV2yaantra.phoneCash.appDiagnose", Context.MODE_PRIVATE);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", sharedPref.getString("CustomerID", ""));
            jsonObject.put("BasePrice", phoneData.getBasePrice());
            jsonObject.put("IMEINO", imei);
            jsonObject.put("PId", phoneData.getProductId());
            // Fingerprint and face issues fall back to "N" when the session has no issue recorded.
            if (phoneData.hasFingerTouchIdIssue()) {
                jsonObject.put("FingerTouchIDIssue", phoneData.getFingerprintIssue());
            } else {
                jsonObject.put("FingerTouchIDIssue", "N");
            }
            if (phoneData.hasFaceIdIssue()) {
                jsonObject.put("FaceIDIssue", phoneData.getFaceIdIssue());
            } else {
                jsonObject.put("FaceIDIssue", "N");
            }

            jsonObject.put("WifiIssue", phoneData.getWifiIssue());
            jsonObject.put("BluetoothIssue", phoneData.getBluetoothIssue());
            jsonObject.put("NetworkIssue", phoneData.getNetworkIssue());
            jsonObject.put("TouchScreenIssue", phoneData.getTouchScreenIssue());
            jsonObject.put("GPSIssue", phoneData.getGpsIssue());
            jsonObject.put("FrontCameraIssue", phoneData.getFrontCameraIssue());
            jsonObject.put("BackCameraIssue", phoneData.getBackCameraIssue());
            jsonObject.put("FlashLightIssue", phoneData.getFlashLightIssue());
            jsonObject.put("BatteryHealthIssue", phoneData.getBatteryHealthIssue());
            jsonObject.put("SpeakerIssue", phoneData.getSpeakerIssue());
            jsonObject.put("ChargingIssue", phoneData.getChargingIssue());
            jsonObject.put("VolumeButtonsUpIssue", phoneData.getVolumeUpIssue());
            jsonObject.put("VolumeButtonsDownIssue", phoneData.getVolumeDownIssue());
            jsonObject.put("VibrationIssue", phoneData.getVibrationIssue());
            jsonObject.put("NoBox", phoneData.getNoBox());
            jsonObject.put("NoCharger", phoneData.getNoCharger());
            jsonObject.put("NoBill", phoneData.getNoBill());
            jsonObject.put("Age", phoneData.getAge());
            jsonObject.put("SmallScratches", phoneData.getSmallScratches());
            jsonObject.put("BigScratches", phoneData.getBigScratches());
            jsonObject.put("Spot", phoneData.getSpot());
            jsonObject.put("Damage", phoneData.getDamage());
            jsonObject.put("AppVersion", "Android 2.3");
            jsonObject.put("EmpId", empId);

            jsonObject.put("HealthScore", phoneData.getHealthScore());
            jsonObject.put("OriginalModel", phoneData.getOriginalModel());
            jsonObject.put("PickupDate", phoneData.getPickupDate());

            // Joins five address parts with single spaces plus a trailing one, so empty parts
            // leave extra blanks; with all five missing the value is five spaces.
            jsonObject.put("Address", sharedPref.getString("Address", "") + " " +
                    sharedPref.getString("Address1", "") + " " +
                    sharedPref.getString("State", "") + " " +
                    sharedPref.getString("City", "") + " " +
                    sharedPref.getString("Pincode", "") + " ");
            jsonObject.put("OrderNumber", orderNumber);
            // Auto or Manual follows the session's diagnosis mode.
            jsonObject.put("Order", phoneData.isAutoMode() ? "Auto" : "Manual");
            jsonObject.put("CustomerMobileNo", sharedPref.getString("MobileNumber", ""));
            jsonObject.put("CouponCode", phoneData.getCouponCode());
            jsonObject.put("DiscountAmount", phoneData.getCouponDiscount());
            jsonObject.put("RepairCouponCode", promocode);
            jsonObject.put("PaymentRate", phoneData.getPaymentRate());
            jsonObject.put("Gumming", phoneData.getGumming());
            jsonObject.put("GapAndDisplay", phoneData.getGapAndDisplay());
            jsonObject.put("HardKeyMissing", phoneData.getHardKeyMissing());
            jsonObject.put("CameraGlassDamage", phoneData.getCameraGlassDamage());
            jsonObject.put("CameraQualityBad", phoneData.getCameraQualityBad());
            jsonObject.put("ProximitySensorIssue", phoneData.getProximitySensorIssue());
            jsonObject.put("CallingIssue", phoneData.getCallingIssue());
            jsonObject.put("AudioJackIssue", phoneData.getAudioJackIssue());
            // Accessory flags are inverted: having a cable, adaptor or earphone sends "N" for the
            // matching No key.
            if (phoneData.hasCable()) {
                jsonObject.put("NoCable", "N");
            } else {
                jsonObject.put("NoCable", "Y");
            }

            if (phoneData.hasAdaptor()) {
                jsonObject.put("NoAdaptor", "N");
            } else {
                jsonObject.put("NoAdaptor", "Y");
            }

            if (phoneData.hasEarphone()) {
                jsonObject.put("NoEarphone", "N");
            } else {
                jsonObject.put("NoEarphone", "Y");
            }

            // These two checks overwrite the NoCharger put earlier from the session. The first
            // condition holds when cable or adaptor is present and the second when neither is, so
            // exactly one applies. Example: cable yes, adaptor no gives "N".
            if ((phoneData.hasCable() && phoneData.hasAdaptor()) || phoneData.hasCable() || phoneData.hasAdaptor()) {
                jsonObject.put("NoCharger", "N");
            }
            if (!phoneData.hasCable() && !phoneData.hasAdaptor()) {
                jsonObject.put("NoCharger", "Y");
            }

            // With a voucher, FinalPrice is the trimmed gift card amount minus the coupon
            // discount, sent as a string. Example: "3000" and 200 give "2800". A non-numeric gift
            // card amount is logged and FinalPrice is left out, while the rest of the payload is
            // kept.
            if (phoneData.isVoucherApplied()) {
                jsonObject.put("DiagnosisAmount", phoneData.getDiagnosisAmount());
                jsonObject.put("PaymentMode", phoneData.getPaymentMode().trim());
                try {
                    int giftCardAmount = Integer.parseInt(phoneData.getGiftCardAmount().trim());
                    DialogUtils.logString("TAG ", "giftCardAmount " + giftCardAmount);
                    DialogUtils.logString("TAG ", "DiscountAmount " + phoneData.getCouponDiscount());
                    int finalPrice = (giftCardAmount - phoneData.getCouponDiscount());
                    DialogUtils.logString("TAG ", "FinalPrice " + finalPrice);
                    jsonObject.put("FinalPrice", String.valueOf(finalPrice));//Send remaining amount after deducting discount amount if any.
                } catch (Exception e) {
                    Log.e("TAG", "Exception " + e.toString());
                }

            } else {
                // Without a voucher, FinalPrice is the diagnosis amount itself, sent as a number,
                // and the default payment mode is used.
                jsonObject.put("PaymentMode", phoneData.getPaymentModeDefault());
                jsonObject.put("DiagnosisAmount", phoneData.getDiagnosisAmount());
                jsonObject.put("FinalPrice", phoneData.getDiagnosisAmount());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // The full payload is logged before returning, including the customer address and mobile
        // number.
        DialogUtils.logString("TAG ", "my value " + jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Opens the cancel screen with a fixed service number extra; this activity stays on the back
     * stack.
     */
    View.OnClickListener rejectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(DocumentUploadActivity.this, CancelActivity.class);
            intent.putExtra("serviceNumber", "REJECTED_FROM_VENDOR_EXECUTIVE");
            startActivity(intent);

        }
    };

}
