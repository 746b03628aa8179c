/*
 * Shows a single-choice list of radio buttons, one per item name. A pick writes the name to
 * DeviceConditionActivity's static age text and to the session's age, then collapses that
 * activity's bottom sheet. The choice is kept as an index in selectedPosition rather than in the
 * buttons, and bind redraws each button from it.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.example.hp.yaantrabuyback.activity.DeviceConditionActivity;

import java.util.ArrayList;

import app.session.SessionManager;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

public class RadioOptionAdapter extends RecyclerView.Adapter<RadioOptionAdapter.RadioViewHolder> {
    /**
     * -1 means nothing chosen yet. bind checks a button only when this value equals that row's
     * position.
     */
    private int selectedPosition = -1;
    public ArrayList<TestItem> items;

    class RadioViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        RadioViewHolder(View itemView) {
            super(itemView);
            this.radioButton = itemView.findViewById(R.id.btn_radio);
        }

        void bind(TestItem item) {
            // Rebuilt on every bind from selectedPosition, so a reused holder never keeps the
            // check of the row it showed before.
            this.radioButton.setChecked(RadioOptionAdapter.this.selectedPosition != -1 && RadioOptionAdapter.this.selectedPosition == getAdapterPosition());
            this.radioButton.setText(item.getName());
            this.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped button is checked at once, before any rebind happens.
                    RadioViewHolder.this.radioButton.setChecked(true);
                    // Tapping the row that is already selected does nothing more. Otherwise the
                    // old row is notified before the index moves, so it rebinds unchecked.
                    if (RadioOptionAdapter.this.selectedPosition != RadioViewHolder.this.getAdapterPosition()) {
                        RadioOptionAdapter.this.notifyItemChanged(RadioOptionAdapter.this.selectedPosition);
                        RadioOptionAdapter.this.selectedPosition = RadioViewHolder.this.getAdapterPosition();
                        SessionManager session = SessionManager.getInstance();
                        DeviceConditionActivity.ageText.setText(RadioOptionAdapter.this.items.get(RadioOptionAdapter.this.selectedPosition).getName());
                        // Spaces are removed before storing, so a name like "A B" is stored as
                        // "AB", while the age text shows it unchanged.
                        session.setAge(RadioOptionAdapter.this.items.get(RadioOptionAdapter.this.selectedPosition).getName().replace(" ", "").trim());
                        DeviceConditionActivity.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        }
    }

    /**
     * Only the items are kept; the list is held by reference.
     */
    public RadioOptionAdapter(Activity activity, ArrayList<TestItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RadioViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RadioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.age_dailog_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
