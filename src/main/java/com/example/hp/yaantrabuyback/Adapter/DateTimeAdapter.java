/*
 * Two-stage pickup slot picker: this adapter lists dates, and tapping one parses that date's time
 * list and installs a TimeSlotAdapter on the list that DateTimeFragment exposes statically. State
 * is shared through DateTimeFragment's static confirmButton, timeSlotLayout and timeList, so those
 * must be set up before any row binds or is tapped. selectedPosition holds the highlighted date
 * row. Each tap greys the confirm button and hides the time panel before a new time list is shown.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.checkout.DateTimeFragment;
import model.PickupSlot;
import app.util.DialogUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import yaantra.phoneCash.appDiagnose.R;

public class DateTimeAdapter extends RecyclerView.Adapter<DateTimeAdapter.DateTimeViewHolder> {

    public ArrayList<PickupSlot> timeSlots;
    public Context context;
    /**
     * -1 means no date has been chosen yet; only a row click sets it, and nothing here resets it.
     */
    private int selectedPosition = -1;

    public DateTimeAdapter( Context context,ArrayList<PickupSlot> timeSlots) {

        this.timeSlots = timeSlots;
        this.context = context;
    }

    // timesJson is a JSON array of time strings for the chosen date
    void populateTimeSlots(Context context, String timesJson,String dateSlot) {
        try
        {
            JSONArray array = new JSONArray(timesJson);
            ArrayList<PickupSlot> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String text = array.getString(i);
                DialogUtils.logString("TAG","Time "+text);
                PickupSlot slot =  new PickupSlot();
                slot.setDate("");
                slot.setTime(text);
                list.add(slot);
            }

            // The confirm button is disabled again whenever a fresh time list is installed, so it
            // does not stay enabled from a time picked under an earlier date.
            DateTimeFragment.confirmButton.setEnabled(false);
            DateTimeFragment.confirmButton.setBackgroundColor(this.context.getResources().getColor(R.color.gray));
            DateTimeFragment.timeSlotLayout.setVisibility(View.VISIBLE);
            TimeSlotAdapter timeAdapter = new TimeSlotAdapter(context, list,dateSlot);
            DateTimeFragment.timeList.setAdapter(timeAdapter);
        }
        catch (Exception e)
        {
            DialogUtils.logString("TAG","Exception "+e.toString());
        }
    }

    @Override
    public DateTimeAdapter.DateTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_list_date_time_layout,parent,false);
        return new DateTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateTimeAdapter.DateTimeViewHolder holder, final int position) {
        holder.bind(timeSlots.get(position));

    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    class DateTimeViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        RelativeLayout timeLayout;
        DateTimeViewHolder(View itemView) {
            super(itemView);

            timeText  = itemView.findViewById(R.id.txtDateTime);
            timeLayout = itemView.findViewById(R.id.btnDateTime);

        }

        void bind(final PickupSlot slot) {
            // With no date picked, every bind also hides the time panel, so the panel stays hidden
            // until the first tap.
            if (selectedPosition == -1) {
                timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                timeText.setTextColor(context.getResources().getColor(R.color.black_color_text));
                DateTimeFragment.timeSlotLayout.setVisibility(View.GONE);
            } else if (selectedPosition == getAdapterPosition()) {
                timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                timeText.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                timeText.setTextColor(context.getResources().getColor(R.color.black_color_text));

            }

            // The row shows the slot's date field, while its time field holds the JSON array of
            // times for that date, which is read on click.
            timeText.setText(slot.getDate());

            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateTimeFragment.confirmButton.setEnabled(false);
                    DateTimeFragment.confirmButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
                    DateTimeFragment.timeSlotLayout.setVisibility(View.GONE);
                    // This row is highlighted at once, then the old selection is rebound through
                    // notifyItemChanged before selectedPosition moves, so its bind no longer
                    // matches the selection and greys it.
                    timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                    timeText.setTextColor(context.getResources().getColor(R.color.white));
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    DialogUtils.logString("TAG","Date  "+timeSlots.get(selectedPosition).getDate());
                    DialogUtils.logString("TAG","Time "+timeSlots.get(selectedPosition).getTime());
                    // The stored time string is parsed as the times JSON, and the date is passed
                    // on as dateSlot.
                    populateTimeSlots(context,timeSlots.get(selectedPosition).getTime(),timeSlots.get(selectedPosition).getDate());
                }
            });
        }
    }
}
