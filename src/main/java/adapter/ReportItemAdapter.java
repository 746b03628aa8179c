package adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

/**
 * One grid cell per functional check of the customer report card: its name and a mark, green for
 * status 1 (the answer "NO", no issue) and red otherwise.
 */
public class ReportItemAdapter extends RecyclerView.Adapter<ReportItemAdapter.ReportItemViewHolder> {
    Activity activity;
    ArrayList<TestItem> items;

    class ReportItemViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView statusView;

        ReportItemViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            statusView = itemView.findViewById(R.id.img_status);
        }
    }

    public ReportItemAdapter(Activity activity, ArrayList<TestItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ReportItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.report_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ReportItemViewHolder holder, int position) {
        TestItem item = items.get(position);
        holder.nameView.setText(item.getName());
        holder.statusView.setImageResource(item.getState() == 1 ? R.drawable.ic_done_green_24dp : R.drawable.ic_cancel_red);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
