/*
 * Shows one row per test from its own list, each with a pass and a fail icon, and records the
 * user's choice in three places: the static result list FunctionTestFragment.testItems, the row's
 * icons, and an issue flag of "Y" or "N" in the SessionManager singleton. Both click handlers
 * first drop any earlier result with the same name, then add the new one through
 * FunctionTestFragment.addItem with state 1 for pass or 0 for fail. They then reveal
 * PhysicalTestFragment's static next button once that list reaches a size set by which of
 * fingerprint and face ID the session reports available. Binding reads the same static list back
 * to restore the icons, and greys out unavailable fingerprint or face ID rows.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.checkout.FunctionTestFragment;
import app.checkout.PhysicalTestFragment;
import app.session.SessionManager;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

public class FunctionTestAdapter2 extends RecyclerView.Adapter<FunctionTestAdapter2.TestViewHolder> {
    /**
     * Used only in onBindViewHolder, to resolve the text colours from resources.
     */
    public Context context;
    /**
     * Rows in display order. getAdapterPosition indexes into this list, while results live in
     * FunctionTestFragment.testItems and are matched to rows by name.
     */
    public ArrayList<TestItem> testItems;

    class TestViewHolder extends RecyclerView.ViewHolder {
        /**
         * Marks this row's test as failed. Every step looks the item up again through
         * getAdapterPosition at click time, so the handler acts on whatever item the holder
         * currently shows.
         */
        View.OnClickListener failClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes any result already stored under this test's name, so switching from pass
                // to fail replaces the entry instead of adding a second one.
                for (int i = 0; i < FunctionTestFragment.testItems.size(); i++) {
                    if (FunctionTestFragment.testItems.get(i).getName().equals(FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName())) {
                        FunctionTestFragment.testItems.remove(i);
                    }
                }
                // A flag is written only for the nine names matched below. Any other test name
                // changes the result list and icons but sets no session flag.
                SessionManager session = SessionManager.getInstance();
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Touch")) {
                    session.setTouchIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Speaker")) {
                    session.setSpeakerIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Charging")) {
                    session.setChargingIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Fingerprint")) {
                    session.setFingerprintIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Volume +")) {
                    session.setVolumeUpIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Volume -")) {
                    session.setVolumeDownIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Vibration")) {
                    session.setVibrationIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Mic")) {
                    session.setMicIssue("Y");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Face ID")) {
                    session.setFaceIdIssue("Y");
                }
                // Fail shows the selected close icon and the unselected check, the reverse of the
                // pass handler.
                TestViewHolder.this.passIcon.setBackgroundResource(R.drawable.check_unselected);
                TestViewHolder.this.failIcon.setBackgroundResource(R.drawable.close);
                // Stored with state 0. onBindViewHolder reads this state back, so a recycled row
                // shows the fail icon again.
                FunctionTestFragment.addItem(FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName(), FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getIconRes(), 0);
                // Show the next button once every available test has a result
                if (!session.isFingerprintAvailable() && !session.isFaceIdAvailable()) {
                    // The check is for equality after the add. With neither fingerprint nor face
                    // ID available, the button appears on the click that brings the list to
                    // exactly 14. With one of them available it needs 15, and with both it needs
                    // 16. Nothing here hides the button again.
                    if (FunctionTestFragment.testItems.size() == 14) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!session.isFingerprintAvailable()) {
                    if (FunctionTestFragment.testItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!session.isFaceIdAvailable()) {
                    if (FunctionTestFragment.testItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (FunctionTestFragment.testItems.size() == 16) {
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };
        public ImageView failIcon;
        /**
         * Mirror of the fail handler, with state 1 and flags of "N". Here the result is added
         * before the flags are written, but both finish before the button check, so the order does
         * not change the outcome.
         */
        View.OnClickListener passClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debug output to standard output only. It has no effect on state.
                System.out.println("get Adapter Position " + TestViewHolder.this.getAdapterPosition());
                for (int i = 0; i < FunctionTestFragment.testItems.size(); i++) {
                    if (FunctionTestFragment.testItems.get(i).getName().equals(FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName())) {
                        // As in the fail handler, the earlier result for this name is removed
                        // first. Changing an answer therefore removes one entry and adds one,
                        // leaving the list size unchanged.
                        FunctionTestFragment.testItems.remove(i);
                    }
                }
                TestViewHolder.this.passIcon.setBackgroundResource(R.drawable.check);
                TestViewHolder.this.failIcon.setBackgroundResource(R.drawable.close_unselected);
                // State 1 is what onBindViewHolder treats as a pass when it restores the check
                // icon.
                FunctionTestFragment.addItem(FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName(), FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getIconRes(), 1);
                System.out.println("Array Count " + FunctionTestFragment.testItems.size());
                SessionManager session = SessionManager.getInstance();
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Touch")) {
                    session.setTouchIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Speaker")) {
                    session.setSpeakerIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Charging")) {
                    session.setChargingIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Fingerprint")) {
                    session.setFingerprintIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Volume +")) {
                    session.setVolumeUpIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Volume -")) {
                    session.setVolumeDownIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Vibration")) {
                    session.setVibrationIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Mic")) {
                    session.setMicIssue("N");
                }
                if (FunctionTestAdapter2.this.testItems.get(TestViewHolder.this.getAdapterPosition()).getName().equals("Face ID")) {
                    session.setFaceIdIssue("N");
                }
                // Show the next button once every available test has a result
                if (!session.isFingerprintAvailable() && !session.isFaceIdAvailable()) {
                    // Same thresholds as the fail handler. A first answer for a test grows the
                    // list by one, while re-answering a test keeps the count the same.
                    if (FunctionTestFragment.testItems.size() == 14) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!session.isFingerprintAvailable()) {
                    if (FunctionTestFragment.testItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (!session.isFaceIdAvailable()) {
                    if (FunctionTestFragment.testItems.size() == 15) {
                        PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                    }
                } else if (FunctionTestFragment.testItems.size() == 16) {
                    PhysicalTestFragment.nextButton.setVisibility(View.VISIBLE);
                }
            }
        };
        public View divider;
        public ImageView passIcon;
        public TextView testName;
        public ImageView testImage;

        /**
         * Listeners are attached once per holder, not on every bind. This works only because both
         * handlers resolve their item through getAdapterPosition when clicked.
         */
        public TestViewHolder(View view) {
            super(view);
            this.passIcon = view.findViewById(R.id.pass_condition);
            this.passIcon.setOnClickListener(this.passClickListener);
            this.failIcon = view.findViewById(R.id.fail_condition);
            this.failIcon.setOnClickListener(this.failClickListener);
            this.testImage = view.findViewById(R.id.test_image);
            this.testName = view.findViewById(R.id.test_name);
            this.divider = view.findViewById(R.id.viewId);
        }
    }

    /**
     * The list is held by reference, not copied, so it is the same list the caller keeps.
     */
    public FunctionTestAdapter2(Context context, ArrayList<TestItem> testItems) {
        this.context = context;
        this.testItems = testItems;
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new TestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.function_test_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.testItems.size();
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        holder.testImage.setBackgroundResource(this.testItems.get(position).getIconRes());
        holder.testName.setText(this.testItems.get(position).getName());
        // A reused row still shows the icons of its last test, so they are set from the result
        // recorded for this test, unselected when there is none.
        int state = -1;
        // Scans the whole result list, so if a name occurs twice the last match wins. Example:
        // results [Touch, state 1] with this row showing Touch give state 1, so the check is
        // selected and the close unselected. A name with no entry keeps -1, and both icons stay
        // unselected.
        for (TestItem item : FunctionTestFragment.testItems) {
            if (item.getName().equals(this.testItems.get(position).getName())) {
                state = item.getState();
            }
        }
        holder.passIcon.setBackgroundResource(state == 1 ? R.drawable.check : R.drawable.check_unselected);
        holder.failIcon.setBackgroundResource(state == 0 ? R.drawable.close : R.drawable.close_unselected);
        SessionManager session = SessionManager.getInstance();
        // An available test, and any row other than Fingerprint, is shown normally, clickable and
        // in its usual text colour, which a reused greyed row needs back. An unavailable
        // Fingerprint row is greyed and made unclickable, and its issue is stored as "N".
        if (session.isFingerprintAvailable() || !this.testItems.get(position).getName().equals("Fingerprint")) {
            holder.passIcon.setClickable(true);
            holder.failIcon.setClickable(true);
            holder.testName.setTextColor(this.context.getResources().getColor(R.color.black_color_text));
            holder.testImage.setVisibility(View.VISIBLE);
            holder.testName.setVisibility(View.VISIBLE);
            holder.passIcon.setVisibility(View.VISIBLE);
            holder.failIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // Binding has a side effect: each time an unavailable Fingerprint row is bound, the
            // session flag is written as "N" even though no icon was clicked.
            session.setFingerprintIssue("N");
            holder.passIcon.setClickable(false);
            holder.failIcon.setClickable(false);
            holder.testName.setTextColor(this.context.getResources().getColor(R.color.gray));
        }
        // This runs after the fingerprint block. For every row except an unavailable face ID row,
        // it makes all views visible and returns early, skipping the grey-out below.
        if (session.isFaceIdAvailable() || !this.testItems.get(position).getName().equals("Face ID")) {
            holder.testImage.setVisibility(View.VISIBLE);
            holder.testName.setVisibility(View.VISIBLE);
            holder.passIcon.setVisibility(View.VISIBLE);
            holder.failIcon.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            return;
        }
        // Reached only by a face ID row while face ID is unavailable. The first block has already
        // made that row clickable and black, so these lines must come after it to undo that.
        session.setFaceIdIssue("N");
        holder.passIcon.setClickable(false);
        holder.failIcon.setClickable(false);
        holder.testName.setTextColor(this.context.getResources().getColor(R.color.gray));
    }
}
