package adapter;

import android.app.Activity;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.session.SessionManager;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/**
 * The scratch levels of the report card's bottom sheet. Picking a row marks it (status 1, the
 * others 0), writes its title into the activity's text view with the given id, records the level
 * in the session and collapses the sheet.
 */
public class ScratchAdapter extends RecyclerView.Adapter<ScratchAdapter.ScratchViewHolder> {
    Activity activity;
    ArrayList<TestItem> items;
    BottomSheetBehavior bottomSheet;
    int textViewId;

    class ScratchViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ScratchViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_title);
        }
    }

    public ScratchAdapter(Activity activity, ArrayList<TestItem> items, BottomSheetBehavior bottomSheet, int textViewId) {
        this.activity = activity;
        this.items = items;
        this.bottomSheet = bottomSheet;
        this.textViewId = textViewId;
    }

    @Override
    public ScratchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScratchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.scratch_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScratchViewHolder holder, int position) {
        TestItem item = items.get(position);
        holder.titleView.setText(item.getName());
        holder.titleView.setTextColor(activity.getResources().getColor(item.getState() == 1 ? R.color.colorPrimary : R.color.black_color_text));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int picked = holder.getAdapterPosition();
                if (picked == RecyclerView.NO_POSITION)
                    return;
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setState(i == picked ? 1 : 0);
                }
                notifyDataSetChanged();
                String level = items.get(picked).getName();
                ((TextView) activity.findViewById(textViewId)).setText(level);
                // Recorded as DeviceConditionFirstActivity records it: status "Y" = minor, severity "Y" = major.
                SessionManager.getInstance().setScratchesStatus("Minor Scratch".equals(level) ? "Y" : "N");
                SessionManager.getInstance().setScratchesSeverity("Major Scratch".equals(level) ? "Y" : "N");
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
