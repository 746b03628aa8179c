/*
 * Shows a filterable list of phone models, each row with a name and a remotely loaded image, and
 * opens the next screen for the tapped model. The constructor keeps the full list in brands and
 * points filteredBrands at that same list. The Filter builds a narrowed copy on a worker thread,
 * and publishResults swaps it into filteredBrands before notifying the view. Binding, the item
 * count and the row click handler all read filteredBrands, so a click maps to the model as it is
 * currently shown. The click packs the model's fields into a JSON string and passes it to
 * SelectRamRamActivity under the JSON_DATA extra.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.hp.yaantrabuyback.activity.mannualTest.SelectRamRamActivity;

import model.Brand;
import app.network.ImageLoaderProvider;
import app.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaantra.phoneCash.appDiagnose.R;

public class BrandModelAdapter extends RecyclerView.Adapter<BrandModelAdapter.BrandViewHolder> implements Filterable {

    // the list currently shown; narrowed by the filter
    private List<Brand> filteredBrands;
    /**
     * Full unfiltered list; the filter always searches this rather than filteredBrands, so
     * shortening the query widens the result again.
     */
    public ArrayList<Brand> brands;
    public Context context;
    private ImageLoader imageLoader;

    public BrandModelAdapter( Context context,ArrayList<Brand> brands) {
        this.context = context;
        this.brands = brands;
        // Both fields start as the same list object, so until a filter publishes, the shown list
        // is the full list.
        this.filteredBrands = brands;

        DialogUtils.logInt("TAG",brands.size());
        // One image loader, obtained from the provider for this context, serves every row bound by
        // this adapter.
        imageLoader = ImageLoaderProvider.getInstance(context).getImageLoader();
    }

    @Override
    public BrandModelAdapter.BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_model_list_adapter,parent, false);
        return new BrandViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final BrandModelAdapter.BrandViewHolder holder, final int position) {
        Brand brand = filteredBrands.get(position);
        holder.nameText.setText(brand.getModelName());
        // The request uses the brand image URL, not the model image, and shows ic_no_brand while
        // loading and on error; because rows are recycled, a new request here replaces whatever
        // the reused ImageView was showing.
        imageLoader.get(brand.getBrandImage(),ImageLoader.getImageListener(holder.imageView, R.drawable.ic_no_brand, R.drawable.ic_no_brand));
    }

    @Override
    public int getItemCount() {
        return filteredBrands.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Runs off the main thread, so the shown list is left alone here; publishResults
                // swaps it in. An empty constraint restores the full list.
                List<Brand> filtered;
                if (charString.isEmpty()) {
                    filtered = brands;
                } else {
                    ArrayList<Brand> filteredList = new ArrayList<>();
                    // Matching is a case-sensitive substring test: with models "Galaxy S9" and
                    // "Note 9", the query "9" keeps both, while "galaxy" keeps neither.
                    for (Brand row : brands) {

                        // name match condition
                        if (row.getModelName().contains(charString))
                        {
                            DialogUtils.logString("TAG ","getName "+row.getModelName());
                            DialogUtils.logString("TAG ","getCHAR "+charString);

                            filteredList.add(row);
                        }
                    }

                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the field instead of editing a list leaves brands untouched, so an
                // empty query later restores the full list by reference.
                filteredBrands = (ArrayList<Brand>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    class BrandViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public ImageView imageView;


        public BrandViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageview);
            nameText = itemView.findViewById(R.id.model_name_text);
            itemView.setOnClickListener(clickListener);
        }


        /**
         * The position is read at click time rather than captured at bind time, because the holder
         * is reused for other rows and the filter may have replaced filteredBrands since binding.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("brand_name",filteredBrands.get(getAdapterPosition()).getBrandName());
                    obj.put("brand_image",filteredBrands.get(getAdapterPosition()).getBrandImage());
                    obj.put("brand_id",filteredBrands.get(getAdapterPosition()).getBrandId());
                    obj.put("model_id",filteredBrands.get(getAdapterPosition()).getModelId());
                    obj.put("model_code",filteredBrands.get(getAdapterPosition()).getModelCode());
                    obj.put("model_image",filteredBrands.get(getAdapterPosition()).getModelImage());
                    obj.put("model_name",filteredBrands.get(getAdapterPosition()).getModelName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The next screen gets all seven fields as one JSON string; if a put throws, the
                // string carries only the fields added before it.
                Intent newIntent = new Intent(context, SelectRamRamActivity.class);
                newIntent.putExtra("JSON_DATA",obj.toString());
                context.startActivity(newIntent);
            }
        };
    }
}
