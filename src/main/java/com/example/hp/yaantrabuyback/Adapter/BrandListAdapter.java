/*
 * Shows a list of Brand records as a RecyclerView of images and opens the brand series screen when
 * one is tapped. Each row's image is fetched through a shared Volley ImageLoader, and a fallback
 * drawable is shown both while it loads and if it fails. The tap handler reads the row's current
 * adapter position, packs that brand's id, image and name into a JSON string, and passes it under
 * the "JSON_DATA" extra.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.example.hp.yaantrabuyback.activity.mannualTest.BrandSeriesListActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import model.Brand;
import app.network.ImageLoaderProvider;

import yaantra.phoneCash.appDiagnose.R;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BrandViewHolder> {

    public ArrayList<Brand> brands;
    public Context context;
    /**
     * Taken from the ImageLoaderProvider instance for this context, so image requests go through
     * that shared loader.
     */
    private ImageLoader imageLoader;


    public BrandListAdapter(Context context, ArrayList<Brand> brands) {
        this.brands = brands;
        this.context = context;
        this.imageLoader =ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_list_adapter, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.brands.size();
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // Only the image is bound here; ImageLoader.getImageListener shows ic_no_brand until the
        // bitmap arrives and keeps it if the request fails.
        imageLoader.get(brands.get(position).getBrandImage(),ImageLoader.getImageListener(holder.brandImage,R.drawable.ic_no_brand,R.drawable.ic_no_brand));
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        public ImageView brandImage;
        public BrandViewHolder(View brandView)
        {
          super(brandView);
          this.brandImage = brandView.findViewById(R.id.brand_image_view);
          // The listener is attached once per holder, not on each bind, and looks up the brand at
          // click time through getAdapterPosition, so a recycled row opens the brand it currently
          // shows.
          brandView.setOnClickListener(itemClickListener);
        }

        /**
         * Listener to handle the click of views present in BrandViewHolder
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              JSONObject jsonObject = new JSONObject();
              try {
                  // If a put throws, the exception is printed and the intent still carries the
                  // JSON with whatever keys were added before the failure.
                  jsonObject.put("brand_id", brands.get(getAdapterPosition()).getBrandId());
                  jsonObject.put("image", brands.get(getAdapterPosition()).getBrandImage());
                  jsonObject.put("brand_name", brands.get(getAdapterPosition()).getBrandName());
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              Intent intent = new Intent(context,BrandSeriesListActivity.class);
              intent.putExtra("JSON_DATA", jsonObject.toString());
              context.startActivity(intent);
          }
        };
    }
}
