/*
 * Shows the pickup times as rows and keeps one chosen row in selectedPosition, which all holders
 * read. bind draws each row highlighted or gray from that index. A click restyles the tapped row
 * at once, asks for the old row to be redrawn, moves the index, and then writes the date and time
 * to SessionManager and enables the static DateTimeFragment.confirmButton. DateTimeFragment must
 * therefore have created confirmButton before any row is tapped.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.checkout.DateTimeFragment;
import app.session.SessionManager;
import model.PickupSlot;
import yaantra.phoneCash.appDiagnose.R;

/**
 * Single-choice list of the pickup times of the date chosen in DateTimeAdapter. Choosing a time
 * stores the pickup date and time in the session and enables DateTimeFragment's confirm button.
 */
public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    /**
     * The list is stored, not copied, so later changes to it show only after a notify call.
     */
    public ArrayList<PickupSlot> timeSlots;
    public Context context;
    /**
     * The date these times belong to; it is joined to the chosen time when the pickup is stored.
     */
    String dateSlot;
    /**
     * -1 means no time is chosen yet.
     */
    private int selectedPosition = -1;

    public TimeSlotAdapter(Context context, ArrayList<PickupSlot> timeSlots, String dateSlot) {
        this.context = context;
        this.timeSlots = timeSlots;
        this.dateSlot = dateSlot;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_list_date_time_layout, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, int position) {
        holder.bind(timeSlots.get(position));
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        RelativeLayout timeLayout;

        TimeSlotViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txtDateTime);
            timeLayout = itemView.findViewById(R.id.btnDateTime);
        }

        void bind(final PickupSlot time) {
            // Rows are recycled, so the colours are set in both branches to clear any highlight
            // left over from another position.
            if (selectedPosition == getAdapterPosition()) {
                timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                timeText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_radius_gray));
                timeText.setTextColor(context.getResources().getColor(R.color.black_color_text));
            }
            timeText.setText(time.getTime());

            // getAdapterPosition is read at click time, so it reflects the row's current position
            // rather than the one it had when bound.
            timeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applied directly so the tap shows at once, without waiting for a rebind.
                    timeLayout.setBackground(context.getResources().getDrawable(R.drawable.cstm_round_btn));
                    timeText.setTextColor(context.getResources().getColor(R.color.white));
                    // the previous time is redrawn gray before the choice moves
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getAdapterPosition();
                    // stored as "date\ntime"; the order list shows the first line
                    SessionManager.getInstance().setPickupDate(dateSlot + "\n" + timeSlots.get(selectedPosition).getTime());
                    DateTimeFragment.confirmButton.setEnabled(true);
                    DateTimeFragment.confirmButton.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
                }
            });
        }
    }
}
