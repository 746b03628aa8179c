/*
 * Lists device variants by their "RAM/ROM" text. Tapping a row copies that item's brand, model,
 * variant, device name, RAM and ROM into the shared SessionManager and then starts
 * SwitchOnActivity. Binding only sets the text. Each holder gets one click listener, which finds
 * its item through the holder's current adapter position when the click happens.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.mannualTest.SwitchOnActivity;

import java.util.ArrayList;
import java.util.Arrays;

import model.Brand;
import app.session.SessionManager;
import yaantra.phoneCash.appDiagnose.R;

public class RamRomAdapter extends RecyclerView.Adapter<RamRomAdapter.RamRomViewHolder> {
    public Context context;
    public ArrayList<Brand> items;

    public RamRomAdapter(Context context, ArrayList<Brand> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RamRomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RamRomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ram_rom_list_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RamRomViewHolder holder, int position) {
        holder.text.setText(this.items.get(position).getRamRom());
    }

    class RamRomViewHolder extends RecyclerView.ViewHolder {
        /**
         * One listener is created per holder rather than per bind, so the item is looked up again
         * through getAdapterPosition() on every click.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SessionManager session = SessionManager.getInstance();
                    // Each setter reads the item again at the holder's current position, not at a
                    // position saved when the row was bound.
                    session.setBrandId(RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getBrandId());
                    session.setModelId(RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getModelId());
                    // The device name joins brand and model with one space; brand "A" and model
                    // "B" give "A B".
                    session.setDeviceName(((RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getBrandName()) + " " + (RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getModelName())));
                    session.setVariantId((RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getVariantId()));
                    session.setBrandName((RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getBrandName()));
                    session.setModelName((RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getModelName()));
                    // The text has the form "RAM/ROM"
                    ArrayList<String> ramRom = new ArrayList<>(Arrays.asList(RamRomAdapter.this.items.get(RamRomViewHolder.this.getAdapterPosition()).getRamRom().split("/")));
                    // Only the first two pieces are used. "4GB/64GB" sets RAM "4GB" and ROM
                    // "64GB". Text without a slash sets only RAM and leaves the stored ROM
                    // unchanged. Any pieces after the second are ignored.
                    for (int j = 0; j < ramRom.size(); j++) {
                        if (j == 0) {
                            session.setRam(ramRom.get(j));
                        }
                        if (j == 1) {
                            session.setRom(ramRom.get(j));
                        }
                    }
                } catch (Exception e) {
                }
                // This runs outside the try block. The screen opens even if a session write threw,
                // with the values stored up to that point.
                RamRomAdapter.this.context.startActivity(new Intent(RamRomAdapter.this.context, SwitchOnActivity.class));
            }
        };
        public TextView text;

        public RamRomViewHolder(View itemView) {
            super(itemView);
            this.text = itemView.findViewById(R.id.ram_rom_text);
            // The listener is attached once when the holder is created and is never replaced in
            // onBindViewHolder.
            itemView.setOnClickListener(this.clickListener);
        }
    }
}
