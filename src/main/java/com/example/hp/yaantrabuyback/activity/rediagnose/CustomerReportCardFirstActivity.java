/*
 * Shows a product-validation checklist for the device and, when the session demands an OTP,
 * derives a three-digit OTP from the IMEI and a three-digit code typed by the user. onCreate binds
 * views through ButterKnife and reads a boolean extra: true marks the IMEI check passed and may
 * reveal the OTP card, false marks it failed and disables Next. onResume fills the numbered brand,
 * model, product code, storage and IMEI lines and returns to MainActivity when the session has no
 * IMEI. Next either validates the code and runs generateOtp, which stores the OTP in the session,
 * or clears the OTP; both routes open CustomerReportCardThirdActivity.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import app.session.SessionManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import app.util.DialogUtils;
import app.util.LoadingDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.hp.yaantrabuyback.MainActivity;

import yaantra.phoneCash.appDiagnose.R;

public class CustomerReportCardFirstActivity extends AppCompatActivity {

    /**
     * The bound fields are package-private so the binding class in this package can assign them.
     */
    @BindView(R.id.txt_brand)
    TextView txt_brand;
    @BindView(R.id.txt_model)
    TextView txt_model;
    @BindView(R.id.txt_imei_after_validation)
    TextView txt_imei_after_validation;
    @BindView(R.id.txt_fake_check)
    TextView txt_fake_check;
    @BindView(R.id.txt_check_imei)
    TextView txt_check_imei;
    @BindView(R.id.txt_model_code)
    TextView txt_model_code;
    @BindView(R.id.txt_storage)
    TextView txt_storage;
    @BindView(R.id.digit_input)
    TextView digit_input;
    @BindView(R.id.title_head)
    TextView title_head;
    @BindView(R.id.isImeiText)
    TextView isImeiText;

    @BindView(R.id.btn_reject)
    Button btn_reject;
    @BindView(R.id.btn_next)
    Button btn_next;

    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.backBtn)
    ImageButton backBtn;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.fake_check_CardView)
    CardView fake_check_CardView;
    @BindView(R.id.have_otp_CardView)
    CardView have_otp_CardView;

    @BindView(R.id.switchOtp)
    Switch switchOtp;

    /**
     * Shared SessionManager instance; this screen reads IMEI, brand, model and the OTP flag from
     * it and writes the OTP and verification code back.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_first_layout);
        new LoadingDialog(this);
        session = SessionManager.getInstance();
        // Must follow setContentView so the views exist, and precede every use of the bound fields
        // below.
        ButterKnife.bind(this);
        digit_input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Product Validation");

        backBtn = findViewById(R.id.backBtn);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(clickListener);

        backBtn.setOnClickListener(clickListener);
        btn_reject.setOnClickListener(clickListener);

        txt_brand = findViewById(R.id.txt_brand);
        txt_model = findViewById(R.id.txt_model);
        txt_imei_after_validation = findViewById(R.id.txt_imei_after_validation);
        txt_fake_check = findViewById(R.id.txt_fake_check);

        // A missing extra reads as false and takes the failed branch.
        if (getIntent().getBooleanExtra("customerReportDataJson", false)) {
            isImeiText.setBackgroundResource(R.drawable.ic_done_green_24dp);
            // The OTP card appears only when the session's OtpRequired is exactly "1"; otherwise
            // the switch stays hidden.
            if (session.getOtpRequired().equals("1")) {
                have_otp_CardView.setVisibility(View.VISIBLE);
            } else {
                have_otp_CardView.setVisibility(View.GONE);
            }
        } else {
            isImeiText.setBackgroundResource(R.drawable.ic_cancel_red);
            // With Next disabled, the only ways out are the back and reject buttons.
            btn_next.setBackgroundColor(getResources().getColor(R.color.gray));
            btn_next.setEnabled(false);
        }

        // Turning the switch off hides the code card and empties the field, so an earlier code is
        // not carried into the next click.
        switchOtp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    switchOtp.setText("Yes");
                    fake_check_CardView.setVisibility(View.VISIBLE);
                } else {
                    fake_check_CardView.setVisibility(View.GONE);
                    et_code.setText("");
                    switchOtp.setText("No");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Created at construction, before onCreate attaches it to the three buttons.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_next:
                    Intent intent;
                    // Both conditions are needed; if the session requires an OTP but the switch is
                    // off, the else branch clears any stored OTP.
                    if (session.getOtpRequired().equals("1") && switchOtp.isChecked()) {

                        // The trimmed code must be exactly three characters, so "12" or "1234"
                        // shows an error on the field and stops here.
                        if (et_code.getText().toString().trim().isEmpty() || et_code.getText().toString().trim().length() != 3) {
                            et_code.setError("Please enter 3 digit code");
                            return;
                        }

                        // A null IMEI is passed as an empty string, which makes generateOtp return
                        // false.
                        boolean isGenerate = generateOtp(session.getImei() != null ? session.getImei() : "", et_code.getText().toString().trim());
                        // The code is saved before the result is checked, so the session holds it
                        // even when generation fails.
                        session.setVerificationCode(et_code.getText().toString().trim());

                        if (!isGenerate) {
                            DialogUtils.showToastSafely(CustomerReportCardFirstActivity.this, "Unable to generate OTP");
                            return;
                        }
                        intent = new Intent(CustomerReportCardFirstActivity.this, CustomerReportCardThirdActivity.class);
                    } else {
                        // Clearing the OTP keeps a value from an earlier pass from reaching the
                        // next screen.
                        session.setOtp("");
                        intent = new Intent(CustomerReportCardFirstActivity.this, CustomerReportCardThirdActivity.class);
                    }

                    // The extra is passed on as an empty string.
                    intent.putExtra("customerReportDataJson", "");
                    startActivity(intent);
                    break;

                case R.id.backBtn:
                case R.id.btn_reject:
                    onBackPressed();
                    break;
            }
        }
    };



    /**
     * Returns true after storing a three-digit OTP via session.setOtp, or false without storing
     * for an empty IMEI or a sum that is not 5 to 7 digits long. Worked example, IMEI starting
     * 12345678 and code 123: the pairs 12, 345, 678 reduce to 3, 3, 3; "123"+"333" is 123333, plus
     * 56479 is 179812; six digits give sums 1+7, 9+8, 1+2 = 8, 17, 3, reduced to 8, 8, 3, so the
     * OTP is "883".
     */
    boolean generateOtp(String phoneIMEI, String fe3Digit) {

        if (phoneIMEI.isEmpty()) {
            return false;
        }

        String Imei = phoneIMEI;

        // The IMEI needs at least eight characters; a shorter one makes substring throw. This
        // prefix is only logged.
        String FirstEightCharOfIMEI = Imei.substring(0, 8);
        DialogUtils.logString("Phone IMEI :", phoneIMEI);
        DialogUtils.logString("FE  3 Digit CODE  :", fe3Digit);
        DialogUtils.logString("First Eight Char of IMEI :", FirstEightCharOfIMEI);

        // The first eight characters split 2/3/3; parseInt throws NumberFormatException on a
        // non-digit, and nothing here catches it.
        String firstPair = Imei.substring(0, 2);
        String secondPair = Imei.substring(2, 5);
        String thirdPair = Imei.substring(5, 8);

        DialogUtils.logString("firstPair :", firstPair);
        DialogUtils.logString("secondPair :", secondPair);
        DialogUtils.logString("thirdPair  :", thirdPair);


        int fisrtPairNumber = Integer.parseInt(firstPair.trim());
        int secondPairNumber = Integer.parseInt(secondPair.trim());
        int thirdPairNumber = Integer.parseInt(thirdPair.trim());

        // Each part becomes a single digit from 0 to 9, so ImeiCombination is always three
        // characters.
        fisrtPairNumber = digitalRoot(fisrtPairNumber);
        secondPairNumber = digitalRoot(secondPairNumber);
        thirdPairNumber = digitalRoot(thirdPairNumber);


        DialogUtils.logInt("firstPairNumberAfterAdd :", fisrtPairNumber);
        DialogUtils.logInt("secondPairNumberAfterAdd :", secondPairNumber);
        DialogUtils.logInt("thirdPairNumberAfterAdd :", thirdPairNumber);


        String ImeiCombination = String.valueOf(fisrtPairNumber) + String.valueOf(secondPairNumber) + String.valueOf(thirdPairNumber);

        DialogUtils.logString("ImeiCombination :", ImeiCombination);

        // The code comes first, e.g. "045"+"333" is "045333", which parseLong reads as 45333.
        String combinationOfVrCodeAndImei = fe3Digit + ImeiCombination;

        DialogUtils.logString("combinationOfVrCodeAndImei :", combinationOfVrCodeAndImei);

        // A non-digit code makes parseLong throw here.
        long myActualLong = Long.parseLong(combinationOfVrCodeAndImei);

        // For combinations 0 to 999999 the sum is 56479 to 1056478: five digits below 43521, seven
        // digits from 943521, six otherwise.
        myActualLong = myActualLong + 56479;

        DialogUtils.logDouble("After Add myActualLong and unique key 56479 :", myActualLong);

        // the digit count of the sum decides how its digits are grouped
        String answer = Long.toString(myActualLong).trim();

        //get value for answer length 6
        if (answer.length() == 6) {

            // Six digits are split into single characters and summed in adjacent pairs.
            String firstLetter = answer.substring(0, 1);
            String secondLetter = answer.substring(1, 2);
            String thirdLetter = answer.substring(2, 3);
            String fourthLetter = answer.substring(3, 4);
            String fifthLetter = answer.substring(4, 5);
            String sixthLetter = answer.substring(5, 6);
            DialogUtils.logString("TAG", "My single no. :"
                    + "\n" + firstLetter
                    + "\n" + secondLetter
                    + "\n" + thirdLetter
                    + "\n" + fourthLetter
                    + "\n" + fifthLetter
                    + "\n" + sixthLetter
                    + "\n");

            // Each pair sum is 0 to 18 and is reduced to one digit below, so the OTP stays three
            // characters.
            int firstTowNumOfSum = Integer.parseInt(firstLetter) + Integer.parseInt(secondLetter);
            int secondTowNumOfSum = Integer.parseInt(thirdLetter) + Integer.parseInt(fourthLetter);
            int thirdTowNumOfSum = Integer.parseInt(fifthLetter) + Integer.parseInt(sixthLetter);
            DialogUtils.logString("TAG", " firstTowNumOfSum :"
                    + "\n" + firstTowNumOfSum
                    + "\n" + " secondTowNumOfSum :"
                    + "\n" + secondTowNumOfSum
                    + "\n" + " thirdTowNumOfSum :"
                    + "\n" + thirdTowNumOfSum
                    + "\n");

            firstTowNumOfSum = digitalRoot(firstTowNumOfSum);
            secondTowNumOfSum = digitalRoot(secondTowNumOfSum);
            thirdTowNumOfSum = digitalRoot(thirdTowNumOfSum);
            DialogUtils.logString("TAG", "sumMethod firstTowNumOfSum :"
                    + "\n" + firstTowNumOfSum
                    + "\n" + "sumMethod secondTowNumOfSum :"
                    + "\n" + secondTowNumOfSum
                    + "\n" + "sumMethod thirdTowNumOfSum :"
                    + "\n" + thirdTowNumOfSum
                    + "\n");

            String myFinalOTP = String.valueOf(firstTowNumOfSum) + String.valueOf(secondTowNumOfSum) + String.valueOf(thirdTowNumOfSum);
            DialogUtils.logString("TAG ", "My Final OTP " + myFinalOTP);
            session.setOtp(myFinalOTP);

        } else if (answer.length() == 7) {  ///check here 7 answer length

            // Seven digits are grouped 1/3/3, e.g. 1056478 gives 1, 0+5+6 = 11 and 4+7+8 = 19,
            // reduced to 1, 2, 1, so the OTP is "121".
            String firstLetter = answer.substring(0, 1);
            String secondLetter = answer.substring(1, 2);
            String thirdLetter = answer.substring(2, 3);
            String fourthLetter = answer.substring(3, 4);
            String fifthLetter = answer.substring(4, 5);
            String sixthLetter = answer.substring(5, 6);
            String seventhLetter = answer.substring(6, 7);

            DialogUtils.logString("TAG", "My single no. :"
                    + "\n" + firstLetter
                    + "\n" + secondLetter
                    + "\n" + thirdLetter
                    + "\n" + fourthLetter
                    + "\n" + fifthLetter
                    + "\n" + sixthLetter
                    + "\n" + seventhLetter
                    + "\n");

            int firstNumOfSum = Integer.parseInt(firstLetter);
            int secondThreeNumOfSum = Integer.parseInt(secondLetter) + Integer.parseInt(thirdLetter) + Integer.parseInt(fourthLetter);
            int thirdThreeNumOfSum = Integer.parseInt(fifthLetter) + Integer.parseInt(sixthLetter) + Integer.parseInt(seventhLetter);
            DialogUtils.logString("TAG", " firstNumOfSum :"
                    + "\n" + firstNumOfSum
                    + "\n" + " secondThreeNumOfSum :"
                    + "\n" + secondThreeNumOfSum
                    + "\n" + " thirdThreeNumOfSum :"
                    + "\n" + thirdThreeNumOfSum
                    + "\n");

            firstNumOfSum = digitalRoot(firstNumOfSum);
            secondThreeNumOfSum = digitalRoot(secondThreeNumOfSum);
            thirdThreeNumOfSum = digitalRoot(thirdThreeNumOfSum);
            DialogUtils.logString("TAG", "sumMethod firstNumOfSum :"
                    + "\n" + firstNumOfSum
                    + "\n" + "sumMethod secondThreeNumOfSum :"
                    + "\n" + secondThreeNumOfSum
                    + "\n" + "sumMethod thirdThreeNumOfSum :"
                    + "\n" + thirdThreeNumOfSum
                    + "\n");

            String myFinalOTP = String.valueOf(firstNumOfSum) + String.valueOf(secondThreeNumOfSum) + String.valueOf(thirdThreeNumOfSum);
            DialogUtils.logString("TAG ", "My Final OTP " + myFinalOTP);

            session.setOtp(myFinalOTP);

        } else if (answer.length() == 5) {  ///check here 5 answer length

            // Five digits are grouped 1/2/2, e.g. code "000" with "000" gives 56479, then 5, 6+4 =
            // 10 and 7+9 = 16, reduced to 5, 1, 7, so the OTP is "517".
            String firstLetter = answer.substring(0, 1);
            String secondLetter = answer.substring(1, 2);
            String thirdLetter = answer.substring(2, 3);
            String fourthLetter = answer.substring(3, 4);
            String fifthLetter = answer.substring(4, 5);

            DialogUtils.logString("TAG", "My single no. :"
                    + "\n" + firstLetter
                    + "\n" + secondLetter
                    + "\n" + thirdLetter
                    + "\n" + fourthLetter
                    + "\n" + fifthLetter
                    + "\n");

            int firstNumOfSum = Integer.parseInt(firstLetter);
            int secondThreeNumOfSum = Integer.parseInt(secondLetter) + Integer.parseInt(thirdLetter);
            int thirdThreeNumOfSum = Integer.parseInt(fourthLetter) + Integer.parseInt(fifthLetter);
            DialogUtils.logString("TAG", " firstNumOfSum :"
                    + "\n" + firstNumOfSum
                    + "\n" + " secondThreeNumOfSum :"
                    + "\n" + secondThreeNumOfSum
                    + "\n" + " thirdThreeNumOfSum :"
                    + "\n" + thirdThreeNumOfSum
                    + "\n");

            firstNumOfSum = digitalRoot(firstNumOfSum);
            secondThreeNumOfSum = digitalRoot(secondThreeNumOfSum);
            thirdThreeNumOfSum = digitalRoot(thirdThreeNumOfSum);
            DialogUtils.logString("TAG", "sumMethod firstNumOfSum :"
                    + "\n" + firstNumOfSum
                    + "\n" + "sumMethod secondThreeNumOfSum :"
                    + "\n" + secondThreeNumOfSum
                    + "\n" + "sumMethod thirdThreeNumOfSum :"
                    + "\n" + thirdThreeNumOfSum
                    + "\n");

            String myFinalOTP = String.valueOf(firstNumOfSum) + String.valueOf(secondThreeNumOfSum) + String.valueOf(thirdThreeNumOfSum);
            DialogUtils.logString("TAG ", "My Final OTP " + myFinalOTP);

            session.setOtp(myFinalOTP);

        } else {
            // Any other length leaves the session OTP untouched.
            return false;
        }
        return true;
    }

    /**
     * For positive input this returns 1 to 9 through the remainder by 9, with multiples of 9
     * giving 9, e.g. 17 gives 8, 18 gives 9 and 345 gives 3; 0 returns 0.
     */
    int digitalRoot(int divident) {
        if (divident == 0) {
            return 0;
        }
        int remainder = divident % 9;
        divident = remainder != 0 ? remainder : 9;
        return divident;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the null check further down.
        session.setValidatedImei(session.getImei());

        // The font tag colours only the value; Html.fromHtml turns the markup into styled text.
        String brandHtml = "1. Brand : <font color='#4091e0'>" + session.getBrandName().toUpperCase() + "</font>";
        txt_brand.setText(Html.fromHtml(brandHtml), TextView.BufferType.SPANNABLE);

        String modelHtml = "2. Model : <font color='#4091e0'>" + session.getDisplayModel().toUpperCase() + "</font>";
        txt_model.setText(Html.fromHtml(modelHtml), TextView.BufferType.SPANNABLE);

        // The product code comes from this device's Build.MODEL, not from the session.
        String productCodeHtml = "3. Product Code : <font color='#4091e0'>" + Build.MODEL.toUpperCase() + "</font>";
        txt_model_code.setText(Html.fromHtml(productCodeHtml), TextView.BufferType.SPANNABLE);

        String storageHtml = "4. Storage : <font color='#4091e0'>" + DialogUtils.getTotalRam() + "/" + DialogUtils.getTotalRom(this) + "</font>";
        txt_storage.setText(Html.fromHtml(storageHtml), TextView.BufferType.SPANNABLE);

        String imeiHtml = "5. IMEI : <font color='#4091e0'>" + session.getImei() + "</font>";
        txt_check_imei.setText(Html.fromHtml(imeiHtml), TextView.BufferType.SPANNABLE);

        // Without an IMEI the user goes back to MainActivity; CLEAR_TOP removes activities above
        // an existing MainActivity, and this one finishes.
        if(session.getImei() == null) {
            Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
}
