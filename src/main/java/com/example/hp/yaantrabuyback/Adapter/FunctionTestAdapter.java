/*
 * Lists device function tests with pass and fail icons and records each verdict in two shared
 * places: FunctionTestFragment's static testItems list and the SessionManager singleton. A tap
 * first drops earlier entries for the same test name from testItems, sets that test's session flag
 * and repaints both icons. It then adds a new entry through FunctionTestFragment.addItem, with
 * state 1 for pass or 0 for fail. Binding reads testItems back, so recycled rows show the recorded
 * verdict. The fragment's next button becomes visible when testItems holds eight entries, and the
 * click handlers map eight test names to session flags.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.checkout.FunctionTestFragment;
import app.session.SessionManager;
import model.TestItem;

import java.util.ArrayList;

import yaantra.phoneCash.appDiagnose.R;

public class FunctionTestAdapter extends RecyclerView.Adapter<FunctionTestAdapter.FunctionTestViewHolder> {

    /**
     * Only the tests list is kept; the context argument is not stored.
     */
    public ArrayList<TestItem> tests;

    public FunctionTestAdapter( Context context,ArrayList<TestItem> tests) {

        this.tests = tests;
    }

    @Override
    public FunctionTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.function_test_adapter,parent,false);
        return new FunctionTestViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tests.size();
    }

    @Override
    public void onBindViewHolder(FunctionTestViewHolder holder, int position) {
        holder.testImage.setBackgroundResource(tests.get(position).getIconRes());
        holder.testName.setText(tests.get(position).getName());
        // A reused row still shows the icons of its last test, so they are set from the result
        // recorded for this test, unselected when there is none.
        int state = -1;
        // The scan keeps the state of the last entry whose name matches this row's test.
        for (TestItem item : FunctionTestFragment.testItems) {
            if (item.getName().equals(tests.get(position).getName())) {
                state = item.getState();
            }
        }
        // State 1 lights the pass icon and 0 lights the fail icon, while -1, meaning no verdict
        // yet, leaves both unselected.
        holder.passIcon.setBackgroundResource(state == 1 ? R.drawable.check : R.drawable.check_unselected);
        holder.failIcon.setBackgroundResource(state == 0 ? R.drawable.close : R.drawable.close_unselected);
    }

    class FunctionTestViewHolder extends RecyclerView.ViewHolder{

        public ImageView passIcon,failIcon,testImage;
        public TextView testName;


        public FunctionTestViewHolder(View itemView) {
            super(itemView);
            passIcon= itemView.findViewById(R.id.pass_condition);
            passIcon.setOnClickListener(passClickListener);
            failIcon= itemView.findViewById(R.id.fail_condition);
            failIcon.setOnClickListener(failClickListener);
            testImage= itemView.findViewById(R.id.test_image);
            testName= itemView.findViewById(R.id.test_name);

        }

        View.OnClickListener passClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Earlier entries for this name are dropped so that changing a verdict replaces
                // the old entry instead of adding a second one.
                for (int i =0;i<FunctionTestFragment.testItems.size();i++){
                    String name = FunctionTestFragment.testItems.get(i).getName();
                    if (name.equals(tests.get(getAdapterPosition()).getName())) {
                        FunctionTestFragment.testItems.remove(i);
                    }
                }
                SessionManager sm = SessionManager.getInstance();
                // The pass handler stores "N" in the matching session flag, and the fail handler
                // stores "Y" for the same names; a name outside these eight sets no flag but is
                // still recorded in testItems.
                if (tests.get(getAdapterPosition()).getName().equals("Wifi")){
                    sm.setWifi("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Bluetooth")){
                    sm.setBluetooth("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("GPS")){
                    sm.setGps("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Network")){
                    sm.setNetwork("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Front Camera")){
                    sm.setFrontCamera("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Back Camera")){
                    sm.setBackCamera("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Flashlight")){
                    sm.setFlashlight("N");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Battery")){
                    sm.setBattery("N");
                }
                passIcon.setBackgroundResource(R.drawable.check);
                failIcon.setBackgroundResource(R.drawable.close_unselected);
                String name = tests.get(getAdapterPosition()).getName();
                FunctionTestFragment.addItem(name,tests.get(getAdapterPosition()).getIconRes(),1);
                // This counts entries in testItems, not passes, so eight means eight recorded
                // verdicts; nothing here hides the button again.
                if (FunctionTestFragment.testItems.size()==8){
                    FunctionTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };

        /**
         * Same steps as the pass handler with the opposite values: "Y" for the session flag and
         * state 0 in testItems.
         */
        View.OnClickListener failClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0;i<FunctionTestFragment.testItems.size();i++){

                    String name = FunctionTestFragment.testItems.get(i).getName();
                    if (name.equals(tests.get(getAdapterPosition()).getName())) {
                        FunctionTestFragment.testItems.remove(i);
                    }
                }
                SessionManager sm = SessionManager.getInstance();
                if (tests.get(getAdapterPosition()).getName().equals("Wifi")){
                    sm.setWifi("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Bluetooth")){
                    sm.setBluetooth("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("GPS")){
                    sm.setGps("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Network")){
                    sm.setNetwork("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Front Camera")){
                    sm.setFrontCamera("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Back Camera")){
                    sm.setBackCamera("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Flashlight")){
                    sm.setFlashlight("Y");
                }
                if (tests.get(getAdapterPosition()).getName().equals("Battery")){
                    sm.setBattery("Y");
                }
                passIcon.setBackgroundResource(R.drawable.check_unselected);
                failIcon.setBackgroundResource(R.drawable.close);
                String name = tests.get(getAdapterPosition()).getName();
                FunctionTestFragment.addItem(name,tests.get(getAdapterPosition()).getIconRes(),0);
                if (FunctionTestFragment.testItems.size()==8){
                    FunctionTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };
    }
}
