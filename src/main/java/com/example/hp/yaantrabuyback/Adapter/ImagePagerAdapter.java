/*
 * Pages through exactly four product images in a ViewPager. Each page is inflated from
 * layout_product_view and filled by the image.ImageLoader builder from one of the four URLs given
 * to the constructor. Pages are added to the container in instantiateItem and removed in
 * destroyItem. destroyItem and isViewFromObject cast the page to LinearLayout, and both
 * instantiateItem and destroyItem cast the container to ViewPager, so the layout's root must be a
 * LinearLayout and the container a ViewPager.
 */
package com.example.hp.yaantrabuyback.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import image.ImageLoader;
import yaantra.phoneCash.appDiagnose.R;

public class ImagePagerAdapter extends PagerAdapter {
    Context context;
    private LayoutInflater inflater;
    String firstImageUrl,secondImageUrl,thirdImageUrl,fourthImageUrl;

    public ImagePagerAdapter(Context context, String firstImageUrl, String secondImageUrl,
                             String thirdImageUrl, String fourthImageUrl) {
        this.context=context;
        this.firstImageUrl =firstImageUrl;
        this.secondImageUrl=secondImageUrl;
        this.thirdImageUrl =thirdImageUrl;
        this.fourthImageUrl =fourthImageUrl;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        // Positions 0 to 3 map to the first through fourth URL; raising this count needs a
        // matching branch in instantiateItem, or the extra pages get no image load.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object ViewPager passes in is the page view that instantiateItem returned, so an
        // identity comparison is enough.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added by hand below, so the returned view is the
        // page itself rather than the container.
        View itemView = inflater.inflate(R.layout.layout_product_view, container,
                false);

        // Locate the ImageView in the page layout
        ImageView imageView = itemView.findViewById(R.id.imgView);
        // Capture position and set to the ImageView
        if (position == 0){
            // Each position loads only its own URL, showing ic_no_brand while loading and if the
            // load fails; the four position tests are mutually exclusive.
            ImageLoader.with(context)
                    .load(firstImageUrl)
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(imageView);
        }
        if (position == 1){
            ImageLoader.with(context)
                    .load(secondImageUrl)
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(imageView);
        }
        if (position == 2){
            ImageLoader.with(context)
                    .load(thirdImageUrl)
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(imageView);
        }
        if (position == 3){
            ImageLoader.with(context)
                    .load(fourthImageUrl)
                    .placeholder(R.drawable.ic_no_brand)
                    .error(R.drawable.ic_no_brand)
                    .into(imageView);
        }

        // Locate the TextView in the page layout
        TextView textView = itemView.findViewById(R.id.textView);
        // The caption view is made visible on every page.
        textView.setVisibility(View.VISIBLE);


        // Add the page view to the ViewPager
        ((ViewPager) container).addView(itemView);

        // ViewPager later hands this view back to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        ((ViewPager) container).removeView((LinearLayout) object);

    }

}
