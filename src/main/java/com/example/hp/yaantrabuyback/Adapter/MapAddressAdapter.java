/*
 * Lists address results, each with a name, a formatted address and an icon fetched by URL through
 * Volley's ImageLoader, and pushes a picked address into LoadMapActivity's static state. A tap on
 * the copy icon or on the row does the same three things: it writes the formatted address to
 * LoadMapActivity.addressEditText, moves the map to the address's latitude and longitude with
 * showLocationOnMap, and clears LoadMapActivity.isGeocoding. The row tap first reverse-geocodes
 * the point and logs its postal code.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.app.Activity;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.hp.yaantrabuyback.activity.userAuth.LoadMapActivity;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Locale;

import model.AddressItem;
import app.network.ImageLoaderProvider;
import app.util.DialogUtils;
import yaantra.phoneCash.appDiagnose.R;

public class MapAddressAdapter extends RecyclerView.Adapter<MapAddressAdapter.AddressViewHolder> {
    Activity activity;
    ArrayList<AddressItem> addresses;
    /**
     * Fetched from ImageLoaderProvider once in the constructor and reused for every row's icon.
     */
    private ImageLoader imageLoader;

    public MapAddressAdapter(Activity activity, ArrayList<AddressItem> addresses) {
        this.activity = activity;
        this.addresses = addresses;
        this.imageLoader = ImageLoaderProvider.getInstance(activity).getImageLoader();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cstm_map_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.addresses.size();
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, final int position) {
        holder.addressText.setText(this.addresses.get(position).getName());
        holder.descriptionText.setText(this.addresses.get(position).getFormattedAddress());
        // The location logo is both the default image while loading and the error image, so a
        // missing or failing icon URL still shows it.
        this.imageLoader.get(this.addresses.get(position).getIcon(), ImageLoader.getImageListener(holder.iconImage, R.drawable.locationlogo, R.drawable.locationlogo));
        // A new listener is set on each bind and captures the final position, so it reads the item
        // at the position the row had when bound.
        holder.copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadMapActivity.addressEditText.setText(MapAddressAdapter.this.addresses.get(position).getFormattedAddress());
                LoadMapActivity.showLocationOnMap(MapAddressAdapter.this.activity, new LatLng(MapAddressAdapter.this.addresses.get(position).getLatitude(), MapAddressAdapter.this.addresses.get(position).getLongitude()));
                LoadMapActivity.isGeocoding = false;
            }
        });
        holder.addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner catch takes any failure of the geocoder lookup, including no match,
                // so the edit text and the map are updated from the row all the same.
                try {
                    // The geocoder uses the device's default locale.
                    Geocoder geocoder = new Geocoder(MapAddressAdapter.this.activity, Locale.getDefault());
                    try {
                        // Only the postal code of the first result is used, and only for logging.
                        // A failure is printed, and the row still updates.
                        DialogUtils.logString("TAG ", "pincode " + geocoder.getFromLocation(MapAddressAdapter.this.addresses.get(position).getLatitude(), MapAddressAdapter.this.addresses.get(position).getLongitude(), 1).get(0).getPostalCode());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If any of these three steps throws, the outer catch swallows it with no log,
                    // and the steps after it are skipped.
                    LoadMapActivity.isGeocoding = false;
                    LoadMapActivity.addressEditText.setText(MapAddressAdapter.this.addresses.get(position).getFormattedAddress());
                    LoadMapActivity.showLocationOnMap(MapAddressAdapter.this.activity, new LatLng(MapAddressAdapter.this.addresses.get(position).getLatitude(), MapAddressAdapter.this.addresses.get(position).getLongitude()));
                } catch (Exception ignored) {
                }
            }
        });
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView descriptionText;
        ImageView iconImage;
        /**
         * The row's whole clickable layout, which runs the geocode-and-show path. copyIcon runs
         * the same update without geocoding.
         */
        RelativeLayout addressLayout;
        ImageView copyIcon;

        /**
         * These ids must exist in cstm_map_layout, and each view must match its field.
         */
        public AddressViewHolder(View itemView) {
            super(itemView);
            this.addressText = itemView.findViewById(R.id.txt_address);
            this.descriptionText = itemView.findViewById(R.id.txt_description);
            this.iconImage = itemView.findViewById(R.id.img_icon);
            this.copyIcon = itemView.findViewById(R.id.img_copy_icon);
            this.addressLayout = itemView.findViewById(R.id.rel_address);
        }
    }
}
