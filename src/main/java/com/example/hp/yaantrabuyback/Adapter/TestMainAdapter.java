/*
 * Draws each test as a row with its own icon, its name, and a check or a cross depending on
 * whether its state is 1. Failed face tests on devices where the session reports no Face ID get a
 * not-applicable mark instead.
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

import java.util.ArrayList;

import app.session.SessionManager;
import model.TestItem;
import yaantra.phoneCash.appDiagnose.R;

public class TestMainAdapter extends RecyclerView.Adapter<TestMainAdapter.TestMainViewHolder> {
    /**
     * Stored by reference, so the caller's later edits to this list show once the adapter is
     * notified.
     */
    public ArrayList<TestItem> items;

    public TestMainAdapter(Context context, ArrayList<TestItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public TestMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_main_adapter, parent, false);
        return new TestMainViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TestMainViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        // The icon comes straight from the item's resource id rather than being chosen by name as
        // in the status adapters.
        holder.imageView.setBackgroundResource(items.get(position).getIconRes());

        if(items.get(position).getState() == 1){
            holder.conditionView.setBackgroundResource(R.drawable.check);
        }else{
            // The session is only fetched for failed rows, because a passed row needs no
            // availability check.
            SessionManager session = SessionManager.getInstance();
            holder.conditionView.setBackgroundResource(R.drawable.close);
            // Face tests on devices without face unlock are shown as not applicable
            if(items.get(position).getName().toLowerCase().contains("face") && !session.isFaceIdAvailable()){
                holder.conditionView.setBackgroundResource(R.drawable.naicon);
            }

        }
    }


    class TestMainViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView nameView;
        public ImageView conditionView;

        public TestMainViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.test_image);
            nameView = itemView.findViewById(R.id.test_name);
            conditionView = itemView.findViewById(R.id.image_condition);
        }
    }
}
