/*
 * Binds a list of test results into rows of a name and an icon, and while binding writes each
 * test's outcome into the SessionManager singleton. onBindViewHolder picks a green or red icon by
 * the item's state, where 1 is a pass, and by its exact or partial name. It stores "N" for a pass
 * and "Y" for a fail through the matching session setter. Passed rows also advance a running test
 * index, kept in nextIndex and copied to AppConstants.currentIndex and the session. They also set
 * the heading on StatusActivity's static healthScoreText, so that view must exist before rows
 * bind.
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

import com.example.hp.yaantrabuyback.activity.StatusActivity;

import java.util.List;

import app.session.SessionManager;
import model.TestItem;
import app.util.AppConstants;
import yaantra.phoneCash.appDiagnose.R;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusViewHolder> {
    /**
     * Looks up the name text and the icon image once from the status_adpter row layout, so a
     * rebind only swaps the text and the background.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public ImageView iconView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.test_name);
            iconView = itemView.findViewById(R.id.test_image);
        }
    }
    /**
     * Stored by reference, not copied; getItemCount and each bind read it live, so the caller's
     * later edits show once the adapter is notified.
     */
    public List<TestItem> items;
    /**
     * Counts passed rows across binds for this adapter instance. It starts at 1 and is never reset
     * here, so scrolling a passed row off and back on gives it a new, higher index. Example: three
     * passed rows bound once yield indexes 1, 2 and 3, leaving 3 in the session.
     */
    int nextIndex = 1;

    public StatusAdapter(Context context, List<TestItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_adpter, parent, false);
        return new StatusViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        SessionManager sess = SessionManager.getInstance();
        // Reset before each bind, so after a failed row AppConstants.currentIndex reads 0, while a
        // passed row raises it to the next count.
        AppConstants.currentIndex=0;
        // State 1 means passed; any other value takes the red branch, which flags the test with
        // "Y".
        if(items.get(position).getState() == 1){
            // Post-increment: the current count becomes the index and nextIndex moves on, e.g.
            // nextIndex 4 gives index 4 and leaves 5.
            AppConstants.currentIndex = nextIndex++;
            sess.setTestIndex(AppConstants.currentIndex);
            // Written on every passed bind; if no row passes, the heading keeps whatever text the
            // activity gave it.
            StatusActivity.healthScoreText.setText("Product Summary ");
            // Each name check is a separate if rather than else-if, so every check runs for every
            // row. Most use exact equals, so the names must match these strings in spelling and
            // case to get an icon or a flag.
            if(items.get(position).getName().equals("Wifi")) {
                sess.setWifi("N");
                holder.iconView.setBackgroundResource(R.drawable.wifi_color_green);
            }
            if(items.get(position).getName().equals("Bluetooth")) {
                holder.iconView.setBackgroundResource(R.drawable.bluetooth_color_green);
                sess.setBluetooth("N");
            }
            if(items.get(position).getName().equals("GPS")) {
                holder.iconView.setBackgroundResource(R.drawable.gps_color_green);
                sess.setGps("N");
            }
            if(items.get(position).getName().equals("Network")) {
                holder.iconView.setBackgroundResource(R.drawable.network_color_green);
                sess.setNetwork("N");
            }

            if(items.get(position).getName().equals("Front Camera")) {
                holder.iconView.setBackgroundResource(R.drawable.camera_color_green);
                sess.setFrontCamera("N");
            }

            if(items.get(position).getName().equals("Back Camera")) {
                holder.iconView.setBackgroundResource(R.drawable.back_camera_color_green);
                sess.setBackCamera("N");
            }

            // Matched with contains, so any name that holds this word, with a prefix or suffix,
            // gets the flash icon and flag.
            if(items.get(position).getName().contains("Flashlight")) {
                holder.iconView.setBackgroundResource(R.drawable.flash_color_green);
                sess.setFlashlight("N");
            }

            if(items.get(position).getName().equals("Battery")) {
                holder.iconView.setBackgroundResource(R.drawable.battery_green_color_green);
                sess.setBattery("N");
            }

            if(items.get(position).getName().equals("Touch")) {
                holder.iconView.setBackgroundResource(R.drawable.touch_color_green);
                sess.setTouchIssue("N");
            }
            if(items.get(position).getName().equals("Speaker")) {
                holder.iconView.setBackgroundResource(R.drawable.speaker_color_green);
                sess.setSpeakerIssue("N");
            }
            if(items.get(position).getName().equals("Charging")) {
                holder.iconView.setBackgroundResource(R.drawable.charger_color_green);
                sess.setChargingIssue("N");
            }
            if(items.get(position).getName().equals("Fingerprint")) {
                // Without a fingerprint sensor the row shows the disabled icon instead of green;
                // the issue flag is "N" either way.
                if(!sess.isFingerprintAvailable()){
                    holder.iconView.setBackgroundResource(R.drawable.disable_finger);
                }
                else {
                    holder.iconView.setBackgroundResource(R.drawable.finger_sensor_green);
                }
                sess.setFingerprintIssue("N");
            }
            if(items.get(position).getName().equals("Face ID")) {

                if(!sess.isFaceIdAvailable()){
                    holder.iconView.setBackgroundResource(R.drawable.face_id_gray);
                }
                else {
                    holder.iconView.setBackgroundResource(R.drawable.face_id_green);
                }
                sess.setFaceIdIssue("N");
            }
            if(items.get(position).getName().equals("Volume +")) {
                holder.iconView.setBackgroundResource(R.drawable.volume_up_color_green);
                sess.setVolumeUpIssue("N");
            }
            if(items.get(position).getName().equals("Volume -")) {
                holder.iconView.setBackgroundResource(R.drawable.volume_downcolor_green);
                sess.setVolumeDownIssue("N");
            }
            if(items.get(position).getName().equals("Vibration")) {
                holder.iconView.setBackgroundResource(R.drawable.vibrate_color_green);
                sess.setVibrationIssue("N");
            }
            if(items.get(position).getName().equals("Mic")) {
                holder.iconView.setBackgroundResource(R.drawable.mic_color_green);
                sess.setMicIssue("N");
            }
            // These four partial-name tests only change the icon; no session flag is written for
            // them in either branch.
            if(items.get(position).getName().contains("Dots and Patches")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_green_broken_image_24);
            }
            if(items.get(position).getName().contains("Proximity Sensor")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_green_sensor_window_24);
            }
            if(items.get(position).getName().contains("Audio Jack")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_green_headset_mic_24);
            }
            if(items.get(position).getName().contains("Calling")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_green_call_24);
            }
        }
        else{
            // Mirrors the passed branch with red icons and "Y" flags, but leaves the test index
            // and the heading text alone.
            if(items.get(position).getName().equals("Wifi")) {
                holder.iconView.setBackgroundResource(R.drawable.wifi_color_red);
                sess.setWifi("Y");
            }
            if(items.get(position).getName().equals("Bluetooth")) {
                holder.iconView.setBackgroundResource(R.drawable.bluetooth_color_red);
                sess.setBluetooth("Y");
            }
            if(items.get(position).getName().equals("GPS")) {
                holder.iconView.setBackgroundResource(R.drawable.gps_color_red);
                sess.setGps("Y");

            }
            if(items.get(position).getName().equals("Network")) {
                holder.iconView.setBackgroundResource(R.drawable.network_color_red);
                sess.setNetwork("Y");
            }

            if(items.get(position).getName().equals("Front Camera")) {
                holder.iconView.setBackgroundResource(R.drawable.camera_colorred);
                sess.setFrontCamera("Y");
            }

            if(items.get(position).getName().equals("Back Camera")) {
                holder.iconView.setBackgroundResource(R.drawable.back_camera_color_red);
                sess.setBackCamera("Y");
            }

            if(items.get(position).getName().contains("Flashlight")) {
                holder.iconView.setBackgroundResource(R.drawable.flash_color_red);
                sess.setFlashlight("Y");
            }

            if(items.get(position).getName().equals("Battery")) {
                holder.iconView.setBackgroundResource(R.drawable.battery_color_red);
                sess.setBattery("Y");
            }

            if(items.get(position).getName().equals("Touch")) {
                holder.iconView.setBackgroundResource(R.drawable.touch_color_red);
                sess.setTouchIssue("Y");
            }
            if(items.get(position).getName().equals("Speaker")) {
                holder.iconView.setBackgroundResource(R.drawable.speaker_color_red);
                sess.setSpeakerIssue("Y");
            }
            if(items.get(position).getName().equals("Charging")) {
                holder.iconView.setBackgroundResource(R.drawable.charger_color_red);
                sess.setChargingIssue("Y");
            }
            if(items.get(position).getName().equals("Fingerprint")) {

                // When isFingerprintAvailable is false, the row is not counted as failing: it
                // shows the disabled icon and stores "N" even though the state is not 1.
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

                // Same rule as fingerprint: when isFaceIdAvailable is false the icon is gray and
                // the flag "N", so only devices that report Face ID can record a Face ID issue.
                if(!sess.isFaceIdAvailable()){
                    holder.iconView.setBackgroundResource(R.drawable.face_id_gray);
                    sess.setFaceIdIssue("N");
                }
                else {
                    holder.iconView.setBackgroundResource(R.drawable.face_id_red);
                    sess.setFaceIdIssue("Y");
                }


            }

            if(items.get(position).getName().equals("Volume +")) {
                holder.iconView.setBackgroundResource(R.drawable.volume_up_color_red);
                sess.setVolumeUpIssue("Y");
            }
            if(items.get(position).getName().equals("Volume -")) {
                holder.iconView.setBackgroundResource(R.drawable.volume_downcolor_red);
                sess.setVolumeDownIssue("Y");
            }
            if(items.get(position).getName().equals("Vibration")) {
                holder.iconView.setBackgroundResource(R.drawable.vibrate_red);
                sess.setVibrationIssue("Y");
            }
            if(items.get(position).getName().equals("Mic")) {
                holder.iconView.setBackgroundResource(R.drawable.mic_color_red);
                sess.setMicIssue("Y");
            }
            if(items.get(position).getName().contains("Dots and Patches")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_red_broken_image_24);
            }
            if(items.get(position).getName().contains("Proximity Sensor")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_red_sensor_window_24);
            }
            if(items.get(position).getName().contains("Audio Jack")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_red_headset_24);
            }
            if(items.get(position).getName().contains("Calling")) {
                holder.iconView.setBackgroundResource(R.drawable.ic_red_call_24);
            }
        }
    }
}
