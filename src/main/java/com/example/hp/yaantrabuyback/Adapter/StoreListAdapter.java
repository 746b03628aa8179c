/*
 * Shows a searchable list of stores with name, address, opening hours and a two-letter badge.
 * Pressing a row's details button opens OfferDetailsActivity with the store's id, offer fields and
 * name. The adapter holds the full list and a filtered view of it, and rows are read only from the
 * filtered one. That list starts as the full list and is replaced by the Filter from getFilter,
 * after which notifyDataSetChanged redraws every row.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.example.hp.yaantrabuyback.activity.OfferDetailsActivity;

import java.util.ArrayList;

import data.StoreItem;
import app.util.DialogUtils;
import yaantra.phoneCash.appDiagnose.R;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> implements Filterable {

    public class StoreViewHolder extends RecyclerView.ViewHolder{
        TextView shortNameView,nameView,addressView,hoursView;
        Button detailsButton;

        public StoreViewHolder(View v){
            super(v);
            shortNameView = v.findViewById(R.id.txt_store_short_name);
            nameView = v.findViewById(R.id.txt_store_name);
            addressView = v.findViewById(R.id.txt_address);
            hoursView = v.findViewById(R.id.txt_open_closing_time);
            detailsButton = v.findViewById(R.id.btn_details);
        }
    }
    /**
     * Kept so the click listener can start the details activity.
     */
    Context context;

    ArrayList<StoreItem> stores;
    private ArrayList<StoreItem> filteredStores;

    public StoreListAdapter(Context context, ArrayList<StoreItem> stores){
        this.context = context;
        this.stores = stores;
        // Both fields start as the same list object, so until a filter runs the shown rows are
        // exactly the list passed in.
        this.filteredStores = stores;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, final int position) {
        StoreItem store = filteredStores.get(position);
        holder.nameView.setText(filteredStores.get(position).getStoreName());
        holder.addressView.setText(filteredStores.get(position).getAddress());
        holder.hoursView.setText(filteredStores.get(position).getStoreTime());
        // The badge is derived inside a try, so any failure, such as a name too short for
        // substring or a null name, falls back to "N/A".
        try {
            if (filteredStores.get(position).getStoreName().contains(" ")) {
                String name = filteredStores.get(position).getStoreName();

                // Splits on the first space only: "Green Valley Mart" gives "Green" and "Valley
                // Mart", so the badge is "GV".
                String firstWord = name.substring(0, name.indexOf(' '));
                String rest = name.substring(name.indexOf(' ') + 1);

                DialogUtils.logString("TAG", "str1 " + firstWord);
                DialogUtils.logString("TAG", "str2 " + rest);

                String firstInitial = firstWord.substring(0, 1);
                String secondInitial = rest.substring(0, 1);


                // Only the first initial is upper-cased and the second keeps its case, so "green
                // mart" becomes "Gm".
                holder.shortNameView.setText(firstInitial.toUpperCase() + secondInitial);
            }else {
                // Single-word names use their first two letters, e.g. "metro" gives "ME"; a
                // one-letter name makes substring throw and lands in the catch.
                String  initials = filteredStores.get(position).getStoreName().substring(0, 2);
                holder.shortNameView.setText(initials.toUpperCase());
            }
        }catch (Exception ignored){
            // Also reached when a space starts or ends the name, e.g. "Mart ", because the empty
            // word left on that side makes substring(0, 1) throw.
            holder.shortNameView.setText("N/A");
        }


        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, OfferDetailsActivity.class);
                // Reads the row by its bound position from filteredStores as it stands at click
                // time.
                intent.putExtra("StoreId",filteredStores.get(position).getStoreId());
                intent.putExtra("Offer",filteredStores.get(position).getOffer());
                intent.putExtra("NoOffer", filteredStores.get(position).getNoOffer());
                intent.putExtra("StoreName",filteredStores.get(position).getStoreName());
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_store_list_layout, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count shrinks while a search is active.
        return filteredStores.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this off the main thread, so the shown list is left alone here;
                // publishResults swaps it in. An empty query restores the full list. Otherwise it
                // keeps stores whose name contains the query, ignoring case in the default locale.
                String charString = charSequence.toString();
                ArrayList<StoreItem> filtered;
                if (charString.isEmpty()) {
                    filtered = stores;
                } else {
                    ArrayList<StoreItem> filteredList = new ArrayList<>();

                    for (StoreItem storeItem : stores) {
                        // The first test compares the lower-cased query with the lower-cased name;
                        // the second looks for the query exactly as typed.
                        if (storeItem.getStoreName().toLowerCase().contains(charString.toLowerCase()) ||storeItem.getStoreName().contains(charSequence)) {
                            filteredList.add(storeItem);
                        }
                    }

                    filtered = filteredList;
                }
                FilterResults filteredResults = new FilterResults();
                filteredResults.values = filtered;

                return filteredResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // The cast relies on performFiltering putting an ArrayList of StoreItem into
                // values; an empty query makes this the full list object again.
                filteredStores = (ArrayList<StoreItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
