/*
 * Shows a two-column grid of products fetched either for a price range or for a brand, chosen by
 * the FROM extra of the launching intent. onCreate picks the endpoint and the request value, then
 * calls fetchProducts. fetchProducts posts a JSON body through ApiClient, parses the ProductList
 * array in the reply into Product objects and hands them to a ViewAllAdapter. The loading dialog
 * is shown before the post and dismissed in both callbacks. A failed request, an empty list and an
 * unreadable reply all end in the same No product found toast.
 */
package com.example.hp.yaantrabuyback.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import app.callback.ResponseCallback;

import com.example.hp.yaantrabuyback.Adapter.ViewAllAdapter;

import data.Product;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppConstants;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import app.util.NetworkUtils;

import yaantra.phoneCash.appDiagnose.R;

public class ShowAllItemActivity extends AppCompatActivity {
    RecyclerView brandList;
    public LoadingDialog loader;
    /**
     * Rebuilt from scratch on each successful response, so it holds only the latest result.
     */
    public List<Product> products;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_item_layout);
        DialogUtils.setupToolbar(ShowAllItemActivity.this, "Product");
        brandList = findViewById(R.id.brand_list);
        loader=new LoadingDialog(this);
        brandList.setLayoutManager(new GridLayoutManager(this, 2));
        // The FROM extra must be present because it is compared directly. Any value other than
        // FROM_PRICE, in any letter case, takes the brand branch with the brandName extra.
        if (NetworkUtils.isConnected(this))
        {
             if (getIntent().getStringExtra("FROM").equalsIgnoreCase("FROM_PRICE"))
             {
               fetchProducts(this,"FROM_PRICE", AppConstants.PRICE_RANGE_PRODUCTS_URL,getIntent().getStringExtra("ID"));
             }else
             {
                 fetchProducts(this,"FROM_BRAND", AppConstants.BRAND_PRODUCTS_URL,getIntent().getStringExtra("brandName"));
             }
        }
        else
        {
            NetworkUtils.showNoNetworkMessage(this);
        }
    }

    /**
     * The listType argument is FROM_PRICE or FROM_BRAND. FROM_PRICE sends only the
     * range page id, and any other value sends a brand query.
     */
    void fetchProducts(final Activity activity, String listType,String url, String data)
    {
        JSONObject object = new JSONObject();
        loader.show();
        if(listType.equalsIgnoreCase("FROM_PRICE")){
            try {
                object.put("rangePageId", data);
            } catch (Exception ex) {
            }
        } else {
            // The brand request asks for page 1 with a page size of "999", and no later page is
            // ever requested. A JSONException from put is swallowed, which leaves the body without
            // that field.
            try {
                object.put("pageSize", "999");
                object.put("brandName", data);
                object.put("types", "brand");
                object.put("categoryId", "0");
                object.put("page", 1);
                object.put("dashboardId","0");
            } catch (Exception ex) {
            }
        }
        // The callbacks run after execute returns. They dismiss the same loader field that was
        // shown above.
        ApiClient.getInstance(activity).new PostTask(url, object.toString(), new ResponseCallback<String>() {
            @Override
            public void onSuccess(String response) {
            loader.dismiss();
            products=new ArrayList<>();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("ProductList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject displayProduct = jsonArray.getJSONObject(i);
                        Product newProduct = new Product();
                        // Each missing or null field falls back to a default: an empty string for
                        // text, "0" for the list price, and an empty image URL when ImageURL is
                        // null. A present ImageURL is appended to the fixed thumbnail base path.
                        newProduct.setSku(displayProduct.isNull("SKU") ? "" : displayProduct.getString("SKU"));
                        newProduct.setListPrice(displayProduct.isNull("ListPrice") ? "0" : displayProduct.getString("ListPrice"));
                        newProduct.setImageUrl(displayProduct.isNull("ImageURL") ? "" : "https://api.store.example//ItemImages/Catalog/Products/ThumbNail/" + displayProduct.getString("ImageURL"));
                        newProduct.setProductName((displayProduct.isNull("DisplayProductName") ? "" : displayProduct.getString("DisplayProductName")));
                        newProduct.setStock(displayProduct.isNull("Stock") ? "" : displayProduct.getString("Stock"));
                        newProduct.setStock(displayProduct.isNull("Stock") ? "" : displayProduct.getString("Stock"));
                        String parentCategoryName = displayProduct.isNull("ParentCategoryName") ? "" : displayProduct.getString("ParentCategoryName");
                        String childCategoryName = displayProduct.isNull("CategoryName") ? "" : displayProduct.getString("CategoryName");
                        // The category is built as parent [ child ]: a parent of Mobiles and a
                        // child of Apple give Mobiles [ Apple ], and when both are null the result
                        // is " [  ]".
                        newProduct.setCategory(parentCategoryName+" [ "+childCategoryName+" ]");
                        products.add(newProduct);
                    }

                    // An empty ProductList shows a toast and leaves any earlier adapter in place;
                    // otherwise a new adapter is attached with the fresh list.
                    if(products.size() == 0) {
                        DialogUtils.showToastSafely(activity, "No product found");
                    }
                    else
                    {
                        ViewAllAdapter adapter = new ViewAllAdapter(activity, products);
                        brandList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e)
                {
                    // Reached when the reply is not JSON, has no ProductList or holds an entry
                    // that is not an object. The toast matches the empty case, and the loader was
                    // already dismissed at the top.
                    DialogUtils.showToastSafely(activity, "No product found");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                DialogUtils.showToastSafely(activity, "No product found");
                loader.dismiss();
            }
        }).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_goToHome) {
            DialogUtils.showHomeConfirmDialog(this,"Are you sure you want to go home ?");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
