/*
 * Runs one page of a phone diagnosis. Each check is answered either by a Yes/No button pair or by
 * a separate test screen, and each answer is written as a "Y" or "N" string into the object
 * returned by SessionManager.getInstance(). Four boolean flags record which of the tested checks
 * have been answered, and they decide whether the next button gets the primary color or gray.
 * Tests launched from onClickListener report back through onActivityResult, matched by the four
 * static request codes, and repeat the storage and styling of the matching manual buttons. Tapping
 * next records Wifi, Bluetooth and location state, then shows a dialog whose OK button moves on
 * toward MainTestActivity.
 */
package com.example.hp.yaantrabuyback.activity.rediagnose;

import app.session.SessionManager;
import model.TestItem;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.hp.yaantrabuyback.activity.MainTestActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.CheckCallingActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ColorActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.HeadphoneActivity;
import com.example.hp.yaantrabuyback.activity.rediagnose.diagnoseModule.ProxyActivity;
import com.example.hp.yaantrabuyback.broadcsatReceiver.BluetoothBroadCastReceiver;

import app.util.AppConstants;
import app.util.DialogUtils;

import adapter.ScratchAdapter;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

import callback.BluetoothStateCallback;

public class CustomerReportCardThirdActivity extends AppCompatActivity {

    /**
     * Each Yes/No pair below acts as a two-way radio choice. The tapped button gets the
     * cstm_round_btn drawable with white text, and its partner is reset to cstm_radius_gray with
     * black text, so only one of the pair looks selected.
     */
    @BindView(R.id.btn_camera_glass_d_yes)
    Button btn_camera_glass_d_yes;

    @BindView(R.id.btn_camera_glass_d_no)
    Button btn_camera_glass_d_no;

    @BindView(R.id.btn_hardKey_yes)
    Button btn_hardKey_yes;

    @BindView(R.id.btn_hardKey_no)
    Button btn_hardKey_no;

    @BindView(R.id.btn_audio_jack_yes)
    Button btn_audio_jack_yes;

    @BindView(R.id.btn_audio_jack_no)
    Button btn_audio_jack_no;

    @BindView(R.id.btn_check_call_yes)
    Button btn_check_call_yes;

    @BindView(R.id.btn_check_call_no)
    Button btn_check_call_no;

    @BindView(R.id.btn_DnP_yes)
    Button btn_DnP_yes;

    @BindView(R.id.btn_DnP_no)
    Button btn_DnP_no;

    @BindView(R.id.btn_GnD_yes)
    Button btn_GnD_yes;

    @BindView(R.id.btn_GnD_no)
    Button btn_GnD_no;


    @BindView(R.id.btn_sim_tray_missing_yes)
    Button btn_sim_tray_missing_yes;

    @BindView(R.id.btn_sim_tray_missing_no)
    Button btn_sim_tray_missing_no;


    @BindView(R.id.btn_gumming_yes)
    Button btn_gumming_yes;

    @BindView(R.id.btn_gumming_no)
    Button btn_gumming_no;


    @BindView(R.id.btn_proximity_sensor_yes)
    Button btn_proximity_sensor_yes;

    @BindView(R.id.btn_proximity_sensor_no)
    Button btn_proximity_sensor_no;


    @BindView(R.id.btn_damage_yes)
    Button btn_damage_yes;

    @BindView(R.id.btn_damage_no)
    Button btn_damage_no;


    @BindView(R.id.txt_scratch)
    TextView txt_scratch;

    @BindView(R.id.txt_damage)
    TextView txt_damage;

    @BindView(R.id.txt_dot_and_patches)
    TextView txt_dot_and_patches;


    @BindView(R.id.title_head)
    TextView title_head;

    @BindView(R.id.logo)
    ImageView logo;

    @BindView(R.id.next_btn)
    Button next_btn;

    /**
     * Each entry becomes one row of the scratch list in onCreate, in this order, so index 0 is the
     * first row shown.
     */
    String scratchLevels[] = {"No Scratch", "Minor Scratch", "Major Scratch"};
    /**
     * Looked up with findViewById in onCreate rather than bound by ButterKnife.
     */
    RecyclerView recyclerView;

    /**
     * Public, and the same instance is passed to ScratchAdapter, so both the adapter and the click
     * handler drive one sheet.
     */
    public BottomSheetBehavior bottomSheet;

    public
    @BindView(R.id.select_scratch_text)
    TextView select_scratch_text;

    /**
     * Receives every answer on this page as a "Y"/"N" string or a boolean, through its setters.
     */
    SessionManager diagnosisResultStore;
    /**
     * These flags mean "answered", not "passed". Both the yes and the no paths set them to true,
     * and nothing in this class sets them back to false.
     */
    boolean dnpPassed;
    boolean proximityPassed;
    boolean checkCallPassed;

    /**
     * These codes are passed to startActivityForResult and compared in onActivityResult to tell
     * which test screen returned. They must stay distinct from each other.
     */
    static int colorRequestCode =11;
    static int proximityRequestCode =12;
    static int audioJackRequestCode =13;
    static int checkCallRequestCode =14;
    /**
     * Tracks the audio jack answer in the same way as the three flags above. It is included in the
     * color checks of the check-call, proximity and audio handlers.
     */
    boolean audioJackPassed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding resolves the ids against
        // the views of this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_support_third_layout);
        // Fetched before binding so the store is ready before any click or result handler can run.
        diagnosisResultStore = SessionManager.getInstance();
        ButterKnife.bind(this);


        // Replaces the header logo with a text title for this page.
        logo.setVisibility(View.GONE);
        title_head.setVisibility(View.VISIBLE);
        title_head.setText("Product Diagnosis");


        recyclerView = findViewById(R.id.recyclerView);
        // The list has a fixed three rows, so a fixed size lets RecyclerView skip remeasuring
        // itself when the adapter changes.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager recyclerViewLayoutManager =
                new LinearLayoutManager(CustomerReportCardThirdActivity.this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // BottomSheetBehavior.from requires the bottom_sheet view to sit inside a
        // CoordinatorLayout with this behavior attached. Otherwise it throws.
        bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
        // Both callbacks are empty, so state changes and sliding of the sheet have no side effects
        // here.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Builds one TestItem per scratch level, each with an empty description and state 0. For
        // example, the three levels give rows "No Scratch", "Minor Scratch" and "Major Scratch",
        // all with state 0.
        ArrayList<TestItem> data = new ArrayList<>();
        for (int i = 0; i < scratchLevels.length; i++) {
            TestItem dataItem = new TestItem();
            dataItem.setName(scratchLevels[i]);
            dataItem.setDescription("");
            dataItem.setState(0);
            data.add(dataItem);
        }

        // The adapter receives the bottom sheet and the id of the select_scratch_text view along
        // with the rows.
        ScratchAdapter mAdapter = new ScratchAdapter(CustomerReportCardThirdActivity.this, data,
                bottomSheet, R.id.select_scratch_text);
        recyclerView.setAdapter(mAdapter);

    }


    /**
     * ButterKnife routes clicks from the ids listed in this annotation to this method. The switch
     * below dispatches on the id of the clicked view.
     */
    @OnClick({R.id.btn_audio_jack,R.id.btn_audio_jack_yes, R.id.btn_audio_jack_no
            , R.id.btn_check_call_yes, R.id.btn_check_call_no,
            R.id.btn_check_call, R.id.backBtn, R.id.btn_validate_patch
            , R.id.btn_DnP_yes, R.id.btn_DnP_no, R.id.next_btn, R.id.btn_proximity_sensor
            , R.id.btn_proximity_sensor_yes, R.id.btn_proximity_sensor_no})

    public void onClickListener(View view){
        // Assigned only in the cases that launch a test screen.
        Intent mIntent;
        switch (view.getId()) {

            case R.id.backBtn:
                onBackPressed();
                break;

            // Opens the scratch-level sheet to its full height.
            case R.id.select_scratch_text:
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;

            // Folds the scratch-level sheet back to its collapsed height.
            case R.id._btn_cross:
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            // The Yes answer for check call stores "N", and No stores "Y". Both the manual buttons
            // and the test result in onActivityResult use this same mapping.
            case R.id.btn_check_call_yes:

                checkCallPassed = true;
                // The next button turns primary only when the other three tested checks are also
                // answered. For example, with proximity and DnP answered but the audio jack not
                // answered, it stays gray.
                if(proximityPassed && audioJackPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                // The next button is enabled whatever its color, so color alone does not block
                // moving on.
                next_btn.setEnabled(true);

                diagnosisResultStore.setCheckCallStatus("N");
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;

            case R.id.btn_check_call_no:

                checkCallPassed = true;
                if(proximityPassed && audioJackPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }
                next_btn.setEnabled(true);
                diagnosisResultStore.setCheckCallStatus("Y");
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.black_color_text));

                break;
            // Locks the manual check-call answer while the calling test runs. The answer and the
            // styling are then set from the returned result in onActivityResult.
            case R.id.btn_check_call:

                mIntent = new Intent(this,CheckCallingActivity.class);

                btn_check_call_yes.setEnabled(false);
                btn_check_call_no.setEnabled(false);
                startActivityForResult(mIntent,checkCallRequestCode);

                break;

            // Dot and patch: Yes stores "Y" and No stores "N". Unlike the other tested checks,
            // both DnP answers color next primary without looking at the other flags.
            case R.id.btn_DnP_yes:

                dnpPassed = true;
                next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                next_btn.setEnabled(true);
                diagnosisResultStore.setDotAndPatchStatus("Y");
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_DnP_no:
                dnpPassed = true;
                next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                next_btn.setEnabled(true);
                diagnosisResultStore.setDotAndPatchStatus("N");
                btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_DnP_no.setTextColor(getResources().getColor(R.color.white));
                btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_DnP_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;

            // The checks from here through camera glass are manual only. Yes stores "Y" and No
            // stores "N" through their own setters, and they touch neither the flags nor the next
            // button.
            case R.id.btn_damage_yes:
                diagnosisResultStore.setBreakageStatus("Y");
                btn_damage_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_damage_yes.setTextColor(getResources().getColor(R.color.white));
                btn_damage_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_damage_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_damage_no:
                diagnosisResultStore.setBreakageStatus("N");
                btn_damage_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_damage_no.setTextColor(getResources().getColor(R.color.white));
                btn_damage_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_damage_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_gumming_yes:
                diagnosisResultStore.setGumming("Y");
                btn_gumming_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_gumming_yes.setTextColor(getResources().getColor(R.color.white));
                btn_gumming_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_gumming_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_gumming_no:
                diagnosisResultStore.setGumming("N");
                btn_gumming_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_gumming_no.setTextColor(getResources().getColor(R.color.white));
                btn_gumming_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_gumming_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_GnD_yes:
                diagnosisResultStore.setGapAndDisplay("Y");
                btn_GnD_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_GnD_yes.setTextColor(getResources().getColor(R.color.white));
                btn_GnD_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_GnD_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_GnD_no:
                diagnosisResultStore.setGapAndDisplay("N");
                btn_GnD_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_GnD_no.setTextColor(getResources().getColor(R.color.white));
                btn_GnD_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_GnD_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_hardKey_yes:
                diagnosisResultStore.setHardKeyMissing("Y");
                btn_hardKey_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_hardKey_yes.setTextColor(getResources().getColor(R.color.white));
                btn_hardKey_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_hardKey_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_hardKey_no:
                diagnosisResultStore.setHardKeyMissing("N");
                btn_hardKey_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_hardKey_no.setTextColor(getResources().getColor(R.color.white));
                btn_hardKey_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_hardKey_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_camera_glass_d_yes:
                diagnosisResultStore.setCameraGlassDamage("Y");
                btn_camera_glass_d_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_camera_glass_d_yes.setTextColor(getResources().getColor(R.color.white));
                btn_camera_glass_d_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_camera_glass_d_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_camera_glass_d_no:
                diagnosisResultStore.setCameraGlassDamage("N");
                btn_camera_glass_d_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_camera_glass_d_no.setTextColor(getResources().getColor(R.color.white));
                btn_camera_glass_d_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_camera_glass_d_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // The SIM tray pair only changes the styling. It writes nothing to the result store.
            case R.id.btn_sim_tray_missing_yes:
                btn_sim_tray_missing_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_sim_tray_missing_yes.setTextColor(getResources().getColor(R.color.white));
                btn_sim_tray_missing_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_sim_tray_missing_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            case R.id.btn_sim_tray_missing_no:
                btn_sim_tray_missing_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_sim_tray_missing_no.setTextColor(getResources().getColor(R.color.white));
                btn_sim_tray_missing_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_sim_tray_missing_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;

            // As with check call, the Yes answer for the proximity sensor stores "N" and No stores
            // "Y".
            case R.id.btn_proximity_sensor_yes:

                diagnosisResultStore.setProximitySensorStatus("N");
                proximityPassed = true;
                // Primary only when check call, audio jack and DnP are all answered as well.
                if(checkCallPassed && audioJackPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;

            case R.id.btn_proximity_sensor_no:
                proximityPassed = true;
                if(checkCallPassed && audioJackPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                diagnosisResultStore.setProximitySensorStatus("Y");
                btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.white));
                btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.black_color_text));

                break;

            // Disables the manual proximity answer, then starts the proximity test. Its result
            // arrives in onActivityResult under proximityRequestCode.
            case R.id.btn_proximity_sensor:
                btn_proximity_sensor_yes.setEnabled(false);
                btn_proximity_sensor_no.setEnabled(false);
                mIntent = new Intent(this,ProxyActivity.class);
                startActivityForResult(mIntent,proximityRequestCode);

                break;
            // The audio jack follows the same inverted mapping: Yes stores "N" and No stores "Y".
            case R.id.btn_audio_jack_yes:

                audioJackPassed = true;
                if(proximityPassed && checkCallPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                diagnosisResultStore.setAudioJackStatus("N");
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.black_color_text));
                break;
            // Unlike the check-call and proximity launchers, this sets the manual audio jack
            // buttons to enabled before starting the headphone test.
            case R.id.btn_audio_jack:
                btn_audio_jack_yes.setEnabled(true);
                btn_audio_jack_no.setEnabled(true);

                mIntent = new Intent(this,HeadphoneActivity.class);
                startActivityForResult(mIntent,audioJackRequestCode);


                break;
            case R.id.btn_audio_jack_no:

                audioJackPassed = true;
                if(proximityPassed && checkCallPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                diagnosisResultStore.setAudioJackStatus("Y");
                btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_audio_jack_no.setTextColor(getResources().getColor(R.color.white));
                btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.black_color_text));
                break;

            // Turns the DnP buttons both disabled and unclickable, then starts the color test. Its
            // outcome is applied in onActivityResult under colorRequestCode.
            case R.id.btn_validate_patch:

                btn_DnP_yes.setEnabled(false);
                btn_DnP_no.setEnabled(false);
                btn_DnP_yes.setClickable(false);
                btn_DnP_no.setClickable(false);

                mIntent = new Intent(this,ColorActivity.class);
                startActivityForResult(mIntent,colorRequestCode);

                break;




            // Here the color of the next button depends only on dnpPassed, not on the other three
            // flags.
            case R.id.next_btn:

                if(dnpPassed ){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                // Starts a fresh list on each tap, so results from an earlier run are discarded
                // before the next tests begin.
                AppConstants.testResults = new ArrayList<>();

                // Record whether Wifi, Bluetooth and location are available before the tests start
                try{
                    // Tries to switch Wifi on if it is off, then stores the state Wifi reports
                    // afterwards. Any exception, such as a null manager, stores false.
                    WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
                    if (!wifiManager.isWifiEnabled()) {
                        wifiManager.setWifiEnabled(true);
                    }

                    if(wifiManager.isWifiEnabled()){
                        diagnosisResultStore.setWifiStatus(true);
                    }else{
                        diagnosisResultStore.setWifiStatus(false);
                    }

                }catch (Exception e){
                    diagnosisResultStore.setWifiStatus(false);
                }


                try {

                    // getDefaultAdapter returns null on a device without Bluetooth, which stores
                    // false.
                    final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {
                        diagnosisResultStore.setBluetoothStatus(false);
                        // Device does not support Bluetooth
                    } else {
                        // enable() only requests the switch. The status is stored as true right
                        // away, and the registered callback later overwrites it with the actual on
                        // or off state it reports.
                        mBluetoothAdapter.enable();

                        diagnosisResultStore.setBluetoothStatus(true);

                        try {

                            // The callback is set statically on BluetoothBroadCastReceiver. It
                            // writes into the same diagnosisResultStore, so Bluetooth status can
                            // change after this method has returned.
                            BluetoothBroadCastReceiver.setStateCallback(new BluetoothStateCallback() {
                                @Override
                                public void onStateChanged(boolean isOn) {
                                    DialogUtils.logBoolean("TAG ", isOn);
                                    diagnosisResultStore.setBluetoothStatus(isOn);
                                }
                            });
                        }catch (Exception e){
                            diagnosisResultStore.setBluetoothStatus(false);
                            DialogUtils.logString("TAG ", "Bluetooth enabling get exception "+e.toString());
                        }
                    }

                } catch (Exception e) {
                    diagnosisResultStore.setBluetoothStatus(false);
                    DialogUtils.logString("TAG ", "Bluetooth enabling get exception "+e.toString());
                }


                try {
                    // Location counts as available if either the GPS provider or the network
                    // provider is enabled. Each provider query that throws leaves its flag false.
                    LocationManager lm = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);;
                    boolean gps_enabled = false;
                    boolean network_enabled = false;

                    try {
                        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch(Exception ex) {}

                    try {
                        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch(Exception ex) {}

                    // For example, GPS off and network on gives true. Only both off gives false,
                    // as does an exception while getting the manager.
                    if(!gps_enabled && !network_enabled) {

                        diagnosisResultStore.setLocationStatus(false);
                    }else{
                        diagnosisResultStore.setLocationStatus(true);
                    }
                }catch (Exception e){
                    diagnosisResultStore.setLocationStatus(false);
                }




                // The dialog is cancelable, so dismissing it without tapping OK stays on this page
                // and does not proceed.
                AlertDialog.Builder builder = new AlertDialog.Builder(CustomerReportCardThirdActivity.this);
                builder.setTitle("Message");
                builder.setIcon(R.drawable.flipkart_dialog);
                builder.setMessage("For test accuracy: Please ensure Wifi, GPS & Bluetooth are enabled for the device")
                        .setCancelable(true)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                // DialogUtils.checkLocationAndProceed is given this activity and
                                // MainTestActivity as the target to continue to.
                                DialogUtils.checkLocationAndProceed(CustomerReportCardThirdActivity.this, MainTestActivity.class);


                            }
                        });


                builder.show();


                break;

            default:
        }
    }

    /**
     * After the default back handling, finish() is called explicitly to close this page.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The four request-code blocks are independent if statements. Only the block whose code
     * matches does any work, and results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == colorRequestCode) {
            if (resultCode == Activity.RESULT_OK) {

                // The launched test must put a "result" extra in the returned intent. Only the
                // exact string "Pass" counts as passed, and a missing extra makes equals throw on
                // null.
                boolean result = data.getStringExtra("result").equals("Pass");
                // DnP counts as answered whether the color test passed or failed. A pass stores
                // "Y" and selects Yes, a fail stores "N" and selects No, and either way next turns
                // primary and enabled.
                dnpPassed = true;
                if (result) {

                    diagnosisResultStore.setDotAndPatchStatus("Y");
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                    btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_DnP_yes.setTextColor(getResources().getColor(R.color.white));
                    btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_DnP_no.setTextColor(getResources().getColor(R.color.black_color_text));

                }else{

                    diagnosisResultStore.setDotAndPatchStatus("N");
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    next_btn.setEnabled(true);
                    btn_DnP_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_DnP_no.setTextColor(getResources().getColor(R.color.white));
                    btn_DnP_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_DnP_yes.setTextColor(getResources().getColor(R.color.black_color_text));

                }
            }
        }

        if(requestCode == proximityRequestCode) {
            if (resultCode == Activity.RESULT_OK) {

                // A passed proximity test stores "N" and selects Yes. A failed one stores "Y" and
                // selects No, matching the manual buttons.
                boolean result = data.getStringExtra("result").equals("Pass");

                if (result) {

                    diagnosisResultStore.setProximitySensorStatus("N");

                    proximityPassed = true;

                    // This check looks only at check call and DnP. For example, with check call
                    // and DnP answered but the audio jack not answered, next still turns primary
                    // here, while the manual proximity buttons would leave it gray.
                    if (checkCallPassed && dnpPassed ) {
                        next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    next_btn.setEnabled(true);
                    btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.white));
                    btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.black_color_text));

                } else {

                    proximityPassed = true;

                    if (checkCallPassed && dnpPassed ) {
                        next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    next_btn.setEnabled(true);
                    diagnosisResultStore.setProximitySensorStatus("Y");
                    btn_proximity_sensor_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_proximity_sensor_no.setTextColor(getResources().getColor(R.color.white));
                    btn_proximity_sensor_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_proximity_sensor_yes.setTextColor(getResources().getColor(R.color.black_color_text));

                }
            }
        }


        if(requestCode == audioJackRequestCode) {
            if (resultCode == Activity.RESULT_OK) {

                // A passed headphone test stores "N" and selects Yes, and a failed one stores "Y"
                // and selects No. audioJackPassed is set before the branch so both outcomes count
                // as answered.
                boolean result = data.getStringExtra("result").equals("Pass");
                audioJackPassed = true;
                if (result) {

                    // Primary only when proximity, check call and DnP are all answered as well.
                    if(proximityPassed && checkCallPassed && dnpPassed){
                        next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }else{
                        next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    next_btn.setEnabled(true);
                    diagnosisResultStore.setAudioJackStatus("N");
                    btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.white));
                    btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_audio_jack_no.setTextColor(getResources().getColor(R.color.black_color_text));


                } else {
                    if(proximityPassed && checkCallPassed && dnpPassed){
                        next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }else{
                        next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                    }

                    next_btn.setEnabled(true);
                    diagnosisResultStore.setAudioJackStatus("Y");
                    btn_audio_jack_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                    btn_audio_jack_no.setTextColor(getResources().getColor(R.color.white));

                    btn_audio_jack_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                    btn_audio_jack_yes.setTextColor(getResources().getColor(R.color.black_color_text));

                }
            }

    }

    // A passed calling test stores "N" and selects Yes, and a failed one stores "Y" and selects
    // No. checkCallPassed is set for both outcomes.
    if(requestCode == checkCallRequestCode) {
        if (resultCode == Activity.RESULT_OK) {

            boolean result = data.getStringExtra("result").equals("Pass");

            checkCallPassed = true;
            if (result) {

                // Like the proximity result, this ignores audioJackPassed and needs only proximity
                // and DnP to be answered for next to turn primary.
                if(proximityPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                diagnosisResultStore.setCheckCallStatus("N");
                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.white));
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.black_color_text));

            } else {

                if(proximityPassed && dnpPassed){
                    next_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }else{
                    next_btn.setBackgroundColor(getResources().getColor(R.color.gray));
                }

                next_btn.setEnabled(true);
                diagnosisResultStore.setCheckCallStatus("Y");
                btn_check_call_no.setBackground(getResources().getDrawable(R.drawable.cstm_round_btn));
                btn_check_call_no.setTextColor(getResources().getColor(R.color.white));

                btn_check_call_yes.setBackground(getResources().getDrawable(R.drawable.cstm_radius_gray));
                btn_check_call_yes.setTextColor(getResources().getColor(R.color.black_color_text));

            }
        }
    }

    }
}
