/*
 * Binds one group of test results into name-and-icon rows, the group being chosen by the mode
 * passed in. Mode 1 covers Wifi, Bluetooth, GPS, Network, Face ID, Fingerprint, Proximity Sensor
 * and Call Connectivity, mode 2 Touch and Screen Discoloration, and mode 3 Front and Back Camera.
 * Each bind picks a green or red icon and, for tests that have a flag, writes "N" for a pass or
 * "Y" for a fail into the SessionManager singleton. Only mode 1 advances the running test index
 * shared through AppConstants.currentIndex and the session.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.session.SessionManager;
import model.TestItem;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

public class TestSummaryAdapter extends RecyclerView.Adapter<TestSummaryAdapter.TestSummaryViewHolder> {

    /**
     * Uses the same row layout and view ids as the status list's holder.
     */
    class TestSummaryViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public ImageView iconView;

        public TestSummaryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.test_name);
            iconView = itemView.findViewById(R.id.test_image);
        }
    }
    public List<TestItem> items;
    /**
     * Counts passed mode-1 rows across binds; it starts at 1 and is not reset, so rebinding a
     * passed row after scrolling raises it again.
     */
    int nextIndex = 1;
    /**
     * Selects the test group; with any value other than 1, 2 or 3 a bind sets no text or icon and
     * only resets AppConstants.currentIndex to 0.
     */
    int mode = 0;
    public TestSummaryAdapter(Context context, List<TestItem> items,int mode) {
        this.items = items;
        this.mode = mode;

    }

    @NonNull
    @Override
    public TestSummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_adpter, parent, false);
        return new TestSummaryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TestSummaryViewHolder holder, int position) {

        SessionManager sess = SessionManager.getInstance();
        // Reset on every bind in all modes, so after a failed row or any mode 2 or 3 row it reads
        // 0.
        AppConstants.currentIndex=0;

        // The mode checks are separate ifs, but mode holds one value, so at most one block runs
        // per bind.
        if(mode==1) {

            if (items.get(position).getState() == 1) {
                // A passed mode-1 row always gets its name here first, and the per-test setText
                // calls below repeat or reformat it; a failed row gets a name only when it matches
                // a case below.
                holder.nameView.setText(items.get(position).getName());
                // Example: with nextIndex at 2 this stores 2 in the session and leaves 3 for the
                // next passed row.
                AppConstants.currentIndex = nextIndex++;
                sess.setTestIndex(AppConstants.currentIndex);
                if(items.get(position).getName().equals("Wifi")) {
                    holder.nameView.setText(""+ items.get(position).getName());
                    sess.setWifi("N");
                    holder.iconView.setBackgroundResource(R.drawable.wifi_color_green);
                }
                if(items.get(position).getName().equals("Bluetooth")) {
                    holder.nameView.setText(items.get(position).getName());
                    holder.iconView.setBackgroundResource(R.drawable.bluetooth_color_green);
                    sess.setBluetooth("N");
                }
                if(items.get(position).getName().equals("GPS")) {
                    holder.nameView.setText(items.get(position).getName());
                    holder.iconView.setBackgroundResource(R.drawable.gps_color_green);
                    sess.setGps("N");
                }
                if(items.get(position).getName().equals("Network")) {
                    holder.nameView.setText(items.get(position).getName());
                    holder.iconView.setBackgroundResource(R.drawable.network_color_green);
                    sess.setNetwork("N");
                }

                if(items.get(position).getName().equals("Face ID")) {
                    holder.nameView.setText(items.get(position).getName());
                    if(!sess.isFaceIdAvailable()){
                        holder.iconView.setBackgroundResource(R.drawable.face_id_gray);
                    }
                    else {
                        holder.iconView.setBackgroundResource(R.drawable.face_id_green);
                    }
                    sess.setFaceIdIssue("N");
                }
                if(items.get(position).getName().equals("Fingerprint")) {
                    holder.nameView.setText(items.get(position).getName());
                    if(!sess.isFingerprintAvailable()){
                        holder.iconView.setBackgroundResource(R.drawable.disable_finger);
                    }
                    else {
                        holder.iconView.setBackgroundResource(R.drawable.finger_sensor_green);
                    }
                    sess.setFingerprintIssue("N");
                }

                if(items.get(position).getName().contains("Proximity Sensor")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_green_sensor_window_24);
                    holder.nameView.setText(items.get(position).getName());
                }
                // Matched by contains, so longer names holding this phrase also match; neither
                // this test nor the proximity one sets a session flag.
                if(items.get(position).getName().contains("Call Connectivity")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_green_call_24);
                    // Turns each space into a line break, so "Call Connectivity" shows as "Call"
                    // over "Connectivity".
                    holder.nameView.setText(items.get(position).getName().contains(" ") ? items.get(position).getName().replace(" ","\n"):items.get(position).getName());
                }
            }
            else{
                // Failed mode-1 rows show red and, where the test has a flag, store "Y", but they
                // leave the test index alone.
                if(items.get(position).getName().equals("Wifi")) {
                    holder.iconView.setBackgroundResource(R.drawable.wifi_color_red);
                    sess.setWifi("Y");
                    holder.nameView.setText(""+items.get(position).getName());
                }
                if(items.get(position).getName().equals("Bluetooth")) {
                    holder.iconView.setBackgroundResource(R.drawable.bluetooth_color_red);
                    sess.setBluetooth("Y");
                    holder.nameView.setText(items.get(position).getName());
                }
                if(items.get(position).getName().equals("GPS")) {
                    holder.iconView.setBackgroundResource(R.drawable.gps_color_red);
                    sess.setGps("Y");
                    holder.nameView.setText(items.get(position).getName());
                }
                if(items.get(position).getName().equals("Network")) {
                    holder.iconView.setBackgroundResource(R.drawable.network_color_red);
                    sess.setNetwork("Y");
                    holder.nameView.setText(items.get(position).getName());

                }

                if(items.get(position).getName().equals("Fingerprint")) {
                    holder.nameView.setText(items.get(position).getName());
                    // When isFingerprintAvailable is false, a failed state still stores "N" and
                    // shows the disabled icon, so a missing sensor is not reported as an issue.
                    if(!sess.isFingerprintAvailable()){
                        holder.iconView.setBackgroundResource(R.drawable.disable_finger);
                        sess.setFingerprintIssue("N");
                    }
                    else {
                        holder.iconView.setBackgroundResource(R.drawable.finger_sensor_colorred);
                        sess.setFingerprintIssue("Y");
                    }


                }
                if(items.get(position).getName().equals("Face ID")) {
                    holder.nameView.setText(items.get(position).getName());
                    // Same rule for Face ID: when isFaceIdAvailable is false the row is gray and
                    // the flag "N" despite the failed state.
                    if(!sess.isFaceIdAvailable()){
                        holder.iconView.setBackgroundResource(R.drawable.face_id_gray);
                        sess.setFaceIdIssue("N");
                    }
                    else {
                        holder.iconView.setBackgroundResource(R.drawable.face_id_red);
                        sess.setFaceIdIssue("Y");
                    }


                }

                if(items.get(position).getName().contains("Proximity Sensor")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_red_sensor_window_24);
                    holder.nameView.setText(items.get(position).getName());
                }
                if(items.get(position).getName().contains("Call Connectivity")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_red_call_24);
                    holder.nameView.setText(items.get(position).getName().contains(" ") ? items.get(position).getName().replace(" ","\n") : items.get(position).getName() );
                }
            }

        }

        // Mode 2 covers only Touch, flagged through setTouchIssue, and Screen Discoloration, which
        // gets an icon but no session flag.
        if(mode==2) {

            if (items.get(position).getState() == 1) {

                if(items.get(position).getName().equals("Touch")) {
                    holder.iconView.setBackgroundResource(R.drawable.touch_color_green);
                    sess.setTouchIssue("N");
                    holder.nameView.setText(items.get(position).getName());
                }
                if(items.get(position).getName().contains("Screen Discoloration")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_green_broken_image_24);
                    // Same line-break rule with the condition inverted: "Screen Discoloration"
                    // shows on two lines, and a one-word name is kept as is.
                    holder.nameView.setText(!items.get(position).getName().contains(" ") ?  items.get(position).getName() : items.get(position).getName().replace(" ","\n"));
                }

            }
            else{

                // Unlike mode 1, no name is set up front, so only the two matched tests get their
                // text in either branch.
                if(items.get(position).getName().equals("Touch")) {
                    holder.iconView.setBackgroundResource(R.drawable.touch_color_red);
                    sess.setTouchIssue("Y");
                    holder.nameView.setText(items.get(position).getName());
                }
                if(items.get(position).getName().contains("Screen Discoloration")) {
                    holder.iconView.setBackgroundResource(R.drawable.ic_red_broken_image_24);
                    holder.nameView.setText(!items.get(position).getName().contains(" ") ?  items.get(position).getName() : items.get(position).getName().replace(" ","\n"));
                }
            }

        }

        // Mode 3 handles the two cameras, each flagged through its own setter; any other name in
        // this mode binds no text or icon.
        if(mode == 3){

            if (items.get(position).getState() == 1) {
                if(items.get(position).getName().equals("Front Camera")) {
                    holder.iconView.setBackgroundResource(R.drawable.camera_color_green);
                    sess.setFrontCamera("N");
                    holder.nameView.setText(items.get(position).getName());
                }

                if(items.get(position).getName().equals("Back Camera")) {
                    holder.iconView.setBackgroundResource(R.drawable.back_camera_color_green);
                    sess.setBackCamera("N");
                    holder.nameView.setText(items.get(position).getName());
                }
            }
            else{
                // A failed camera shows red and stores "Y"; unlike the biometric tests there is no
                // availability check that could turn it into "N".
                if(items.get(position).getName().equals("Front Camera")) {
                    holder.iconView.setBackgroundResource(R.drawable.camera_colorred);
                    sess.setFrontCamera("Y");
                    holder.nameView.setText(items.get(position).getName());
                }

                if(items.get(position).getName().equals("Back Camera")) {
                    holder.iconView.setBackgroundResource(R.drawable.back_camera_color_red);
                    sess.setBackCamera("Y");
                    holder.nameView.setText(items.get(position).getName());
                }
            }

        }


    }
}
