/*
 * Covers the document step of a sale. The upload screen is opened with profile preferences and
 * SessionManager values describing an order, and it has four document steps: signature 123, ID
 * proof 124, address proof 125 and bill 126. These are filled by activity results, and the sale is
 * then submitted through a dialog. Step results are mostly injected with callOnActivityResult in
 * the shape the capture and signature screens return, while two tests drive the real signature pad
 * and proof-type bottom sheet. Submission tests read the request the stub backend received and the
 * sales and orders it stored. Failure tests change the backend's data first to provoke refusals.
 */
package com.example.hp.yaantrabuyback.activity.uploadDocumentActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.MainActivity;
import com.example.hp.yaantrabuyback.StubBackendRule;
import com.example.hp.yaantrabuyback.TestScreens;
import com.example.hp.yaantrabuyback.activity.userOrder.CancelActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionManager;
import app.util.PreferenceHelper;
import yaantra.phoneCash.appDiagnose.R;

/** The documents of a sale (signature, ID proof, address proof, bill) and its submission. */
@RunWith(RobolectricTestRunner.class)
public class DocumentUploadActivityTest {
    /**
     * Base URL the stub backend gives uploaded files; results and stored documents are compared
     * against it followed by the file name.
     */
    private static final String UPLOADS = "http://test.api.example/uploads/";

    @Rule
    public StubBackendRule stub = new StubBackendRule();

    /** The upload screen as the cart leaves the sale: a logged-in customer, the order, its amounts. */
    private DocumentUploadActivity open(String noBill) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The profile values are committed synchronously so they can be read when the screen is
        // created; the address parts reappear, joined by spaces, in the stored order detail.
        RuntimeEnvironment.getApplication().getSharedPreferences(PreferenceHelper.PROFILE_FILE, Context.MODE_PRIVATE).edit()
                .putString("CustomerID", "5001").putString("MobileNumber", "9876543210")
                .putString("Address", "12 Lake Road").putString("Address1", "Near City Mall").putString("State", "Maharashtra")
                .putString("City", "Pune").putString("Pincode", "411001").commit();
        SessionManager session = SessionManager.getInstance();
        session.setProductId("1001");
        session.setImei("356938035643809");
        session.setExecutiveId("EMP12");
        session.setOrderNumber("ORD7001");
        session.setDiagnosisAmount(9000);
        session.setCouponDiscount(500);
        // The bill status decides the bill step: "N" shows the bill upload layout and makes the
        // bill required, "Y" hides it.
        session.setBillStatus(noBill);
        return Robolectric.buildActivity(DocumentUploadActivity.class).setup().get();
    }

    /** A step's screen returned its uploaded file, as the capture and signature screens do. */
    private static void returned(DocumentUploadActivity screen, int requestCode, String file, String proofType) {
        // The result "1" and SIGNATURE_PATH mark a successful upload; the signature step passes no
        // proof type, so that extra is left out for it.
        Intent data = new Intent().putExtra("result", "1").putExtra("SIGNATURE_PATH", UPLOADS + file);
        if (proofType != null) {
            data.putExtra("PROOF_TYPE", proofType);
        }
        // Calls onActivityResult directly, so no matching started intent is needed.
        shadowOf(screen).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachUploadedDocumentLocksItsStepAndNextAppearsOnceAllFourAreDone() {
        DocumentUploadActivity screen = open("N");
        // The order number is shown with a leading # and the payable amount with the rupee sign
        // and a space.
        assertEquals("#ORD7001", text(screen, R.id.txt_order_number));
        assertEquals("₹ 9500", text(screen, R.id.txt_payable));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bill_upload_layout).getVisibility());

        // backing out of a step leaves it open
        shadowOf(screen).callOnActivityResult(124, Activity.RESULT_CANCELED, null);
        assertTrue(screen.findViewById(R.id.btn_id_proof_upload).isEnabled());

        returned(screen, 123, "sign.jpg", null);
        returned(screen, 124, "pan.jpg", "PAN Card");
        returned(screen, 125, "passport.jpg", "Passport");
        int[][] steps = {{R.id.btn_sign_upload, R.id.rel_sign}, {R.id.btn_id_proof_upload, R.id.rel_id_proof},
                {R.id.btn_address_proof_upload, R.id.rel_address_proof}};
        // Each finished step disables its upload button and shows its completed row.
        for (int[] step : steps) {
            assertFalse(screen.findViewById(step[0]).isEnabled());
            assertEquals(View.VISIBLE, screen.findViewById(step[1]).getVisibility());
        }
        // the customer has a bill, so it is needed too
        assertEquals(View.GONE, screen.findViewById(R.id.btn_next).getVisibility());

        screen.findViewById(R.id.btn_bill_upload).performClick();
        ShadowActivity.IntentForResult bill = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureImageFromGalleryOrCameraActivity.class.getName(), bill.intent.getComponent().getClassName());
        assertEquals(126, bill.requestCode);
        assertEquals("BILL", bill.intent.getStringExtra("proofType"));
        returned(screen, 126, "bill.jpg", "BILL");
        assertFalse(screen.findViewById(R.id.btn_bill_upload).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_bill).getVisibility());
        // Only with the fourth document does Next become visible and enabled.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void withoutABillThreeDocumentsAreEnough() {
        DocumentUploadActivity screen = open("Y");
        assertEquals(View.GONE, screen.findViewById(R.id.bill_upload_layout).getVisibility());

        returned(screen, 123, "sign.jpg", null);
        returned(screen, 124, "pan.jpg", "PAN Card");
        returned(screen, 125, "passport.jpg", "Passport");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_next).getVisibility());
    }

    @Test
    public void thePayableAmountIsTheGiftCardElseTheFinalPrice() {
        // Without a voucher the final amount is shown; selecting a voucher switches the display to
        // the voucher price.
        SessionManager.getInstance().setFinalAmount("8700");
        assertEquals("₹ 8700", text(open("Y"), R.id.txt_payable));

        SessionManager.getInstance().setVoucherSelected(true);
        SessionManager.getInstance().setVoucherPrice("9800");
        assertEquals("₹ 9800", text(open("Y"), R.id.txt_payable));
    }

    @Test
    public void theSignatureDrawnOnTheSignScreenIsUploadedAndLocksTheSignStep() throws Exception {
        DocumentUploadActivity screen = open("Y");
        screen.findViewById(R.id.btn_sign_upload).performClick();
        ShadowActivity.IntentForResult sign = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SignatureUploadActivity.class.getName(), sign.intent.getComponent().getClassName());
        assertEquals(123, sign.requestCode);

        // The signature pad is built from the very intent the upload screen started, and the
        // looper is idled so work it posts on creation runs before the save click.
        SignatureUploadActivity pad = Robolectric.buildActivity(SignatureUploadActivity.class, sign.intent).setup().get();
        shadowOf(getMainLooper()).idle();
        pad.findViewById(R.id.btn_save).performClick();
        // An empty pad must be refused locally, before any upload is attempted.
        assertEquals("Please sign first", ShadowToast.getTextOfLatestToast());
        assertNull(stub.backend.last("UploadFile"));

        // Strokes go to the first child of the signature_pad frame as a down, move and up
        // sequence, which is what makes the pad count as signed.
        View surface = ((FrameLayout) pad.findViewById(R.id.signature_pad)).getChildAt(0);
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 40, 0));
        pad.findViewById(R.id.btn_save).performClick();
        TestScreens.waitFor(pad::isFinishing);

        JSONObject upload = stub.backend.data().getJSONArray("uploads").getJSONObject(0);
        // The uploaded image is exactly as wide as the drawing surface, so the pad does not narrow
        // the drawing.
        assertEquals(surface.getWidth(), CaptureImageFromGalleryOrCameraActivityTest.kept(upload).getWidth());
        Intent result = shadowOf(pad).getResultIntent();
        assertEquals("1", result.getStringExtra("result"));
        assertEquals(UPLOADS + upload.getString("Name"), result.getStringExtra("SIGNATURE_PATH"));

        // The pad's own result code and intent are fed back through receiveResult, which matches
        // them to the sign request started earlier.
        shadowOf(screen).receiveResult(sign.intent, shadowOf(pad).getResultCode(), result);
        assertFalse(screen.findViewById(R.id.btn_sign_upload).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_sign).getVisibility());
    }

    @Test
    public void aChosenProofTypeOpensTheCaptureScreenFromTheGalleryOrTheCamera() throws Exception {
        DocumentUploadActivity screen = open("Y");
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        screen.findViewById(R.id.btn_id_proof_upload).performClick();
        // The proof list is fetched from the backend, so the test waits until four rows are bound
        // and the static bottom sheet behavior reports it expanded.
        TestScreens.waitFor(() -> list.getChildCount() == 4
                && DocumentUploadActivity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED);
        assertEquals("Android 2.3", stub.backend.last("GetProofTypes").json().getString("AppVersion"));
        View row = list.getChildAt(1);
        assertEquals("PAN Card", ((RadioButton) row.findViewById(R.id.btn_radio)).getText().toString());
        // A row's buttons stay hidden until its radio is chosen.
        assertEquals(View.GONE, row.findViewById(R.id.layout_btn).getVisibility());
        row.findViewById(R.id.btn_radio).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_btn).getVisibility());
        row.findViewById(R.id.btn_upload).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CaptureImageFromGalleryOrCameraActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Upload in a chosen row starts the capture screen for the step's request code with
        // whichOpen GALLERY, and the sheet collapses afterwards.
        assertEquals(124, capture.requestCode);
        assertEquals("PAN Card", capture.intent.getStringExtra("proofType"));
        assertEquals("GALLERY", capture.intent.getStringExtra("whichOpen"));
        TestScreens.waitFor(() -> DocumentUploadActivity.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED);

        screen.findViewById(R.id.btn_address_proof_upload).performClick();
        // The address proof list replaces the ID list, so the wait checks both the new count of
        // three and the third row's label before clicking it.
        TestScreens.waitFor(() -> list.getChildCount() == 3
                && "Electricity Bill".equals(((RadioButton) list.getChildAt(2).findViewById(R.id.btn_radio)).getText().toString()));
        list.getChildAt(2).findViewById(R.id.btn_radio).performClick();
        // Take photo on the same kind of row asks the capture screen for the camera instead.
        list.getChildAt(2).findViewById(R.id.btn_take_photo).performClick();

        capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(125, capture.requestCode);
        assertEquals("Electricity Bill", capture.intent.getStringExtra("proofType"));
        assertEquals("CAMERA", capture.intent.getStringExtra("whichOpen"));
    }

    @Test
    public void aProofListMissingFromTheReplyShowsServerErrorAndOfflineAsksNothing() throws Exception {
        // Dropping the address proof list from the backend's data makes the reply lack it, which
        // the screen reports with a Server error toast while the sheet stays collapsed.
        stub.backend.data().getJSONObject("proofTypes").remove("AddressProof");
        DocumentUploadActivity screen = open("Y");
        screen.findViewById(R.id.btn_address_proof_upload).performClick();
        TestScreens.waitFor(() -> "Server error".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, DocumentUploadActivity.bottomSheetBehavior.getState());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.btn_id_proof_upload).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Only the earlier proof-type request reached the backend; the offline click sent nothing.
        assertEquals(1, stub.backend.received().size());
    }

    /** The upload screen with its three documents done, the files kept by the stub. */
    private DocumentUploadActivity allDone() throws Exception {
        // The three files are placed in the backend's uploads list, with empty order numbers,
        // before the screen opens, matching the paths the step results report.
        JSONArray uploads = stub.backend.data().getJSONArray("uploads");
        for (String file : new String[]{"sign.jpg", "pan.jpg", "passport.jpg"}) {
            uploads.put(new JSONObject().put("Name", file).put("Url", UPLOADS + file).put("OrderNumber", ""));
        }
        DocumentUploadActivity screen = open("Y");
        returned(screen, 123, "sign.jpg", null);
        returned(screen, 124, "pan.jpg", "PAN Card");
        returned(screen, 125, "passport.jpg", "Passport");
        // Next opens the submission dialog, which callers then find as the latest dialog.
        screen.findViewById(R.id.btn_next).performClick();
        return screen;
    }

    @Test
    public void submittingStoresTheSaleWithItsDocumentsAsANewOrderAndGoesHome() throws Exception {
        DocumentUploadActivity screen = allDone();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // btn_feedback requires a repair code and marks the empty field with an error instead of
        // sending SubmitDiagnose.
        dialog.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Kindly enter repair code", ((EditText) dialog.findViewById(R.id.et_comment)).getError().toString());
        assertNull(stub.backend.last("SubmitDiagnose"));

        // btn_rating is the path that submits without a repair code, which is then sent as an
        // empty string.
        dialog.findViewById(R.id.btn_rating).performClick();
        Intent home = TestScreens.nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(screen.isFinishing());
        assertEquals("Order submitted, service number SR100202", ShadowToast.getTextOfLatestToast());
        assertEquals("", SessionManager.getInstance().getOrderNumber());

        JSONObject sent = stub.backend.last("SubmitDiagnose").json();
        assertEquals("ORD7001", sent.getString("OrderNumber"));
        assertEquals("356938035643809", sent.getString("IMEINO"));
        assertEquals("EMP12", sent.getString("EmpId"));
        assertEquals("", sent.getString("RepairCouponCode"));
        assertEquals("9000", sent.getString("FinalPrice"));
        JSONObject sale = stub.backend.data().getJSONArray("sales").getJSONObject(0);
        // org.json escapes forward slashes as \/ when serializing, so they are unescaped before
        // the comparison; the documents keep step order: signature, ID proof, address proof.
        assertEquals("[\"" + UPLOADS + "sign.jpg\",\"" + UPLOADS + "pan.jpg\",\"" + UPLOADS + "passport.jpg\"]",
                sale.getJSONArray("Documents").toString().replace("\\/", "/"));
        JSONArray orders = stub.backend.data().getJSONArray("orders");
        // The new order is appended, so it is read from the end of the list.
        JSONObject order = orders.getJSONObject(orders.length() - 1);
        assertEquals("SR100202", order.getString("serviceNumber"));
        assertEquals("CONFIRMATION PENDING", order.getString("status"));
        assertEquals("Samsung Galaxy S9", order.getString("BrandAndModal"));
        JSONObject details = order.getJSONArray("orderDetails").getJSONObject(0);
        assertEquals("Asha Verma", details.getString("CustomerName"));
        // The profile's Address, Address1, State, City and Pincode joined by single spaces.
        assertEquals("12 Lake Road Near City Mall Maharashtra Pune 411001", details.getString("Address"));
        assertEquals("9000", details.getString("Price"));
    }

    @Test
    public void aRepairCodeForAnOrderAlreadySubmittedShowsTheServersMessageAndStays() throws Exception {
        // A stored sale with the same order number makes the backend refuse the submission.
        stub.backend.data().getJSONArray("sales").put(new JSONObject().put("OrderNumber", "ORD7001"));
        DocumentUploadActivity screen = allDone();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("RC42");
        // With a repair code entered, btn_feedback does submit, and the code is sent as
        // RepairCouponCode.
        dialog.findViewById(R.id.btn_feedback).performClick();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Order #ORD7001 has already been submitted",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("RC42", stub.backend.last("SubmitDiagnose").json().getString("RepairCouponCode"));
        assertFalse(screen.isFinishing());
        // A refused submission leaves the session's order number unchanged.
        assertEquals("ORD7001", SessionManager.getInstance().getOrderNumber());
        assertEquals(2, stub.backend.data().getJSONArray("orders").length());
    }

    @Test
    public void aFailingServerShowsTheServerErrorDialog() throws Exception {
        DocumentUploadActivity screen = allDone();
        // Removing the sales list after the screen is ready makes the backend fail on the submit
        // itself rather than refuse it.
        stub.backend.data().remove("sales");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_rating).performClick();
        TestScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertEquals("Server error something went wrong !",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void rejectOpensTheCancelScreenForTheVendorsRejection() {
        DocumentUploadActivity screen = open("Y");
        screen.findViewById(R.id.brn_reject).performClick();

        // The reject button starts CancelActivity with a fixed marker in the serviceNumber extra
        // instead of an order's service number.
        Intent cancel = shadowOf(screen).getNextStartedActivity();
        assertEquals(CancelActivity.class.getName(), cancel.getComponent().getClassName());
        assertEquals("REJECTED_FROM_VENDOR_EXECUTIVE", cancel.getStringExtra("serviceNumber"));
    }
}
