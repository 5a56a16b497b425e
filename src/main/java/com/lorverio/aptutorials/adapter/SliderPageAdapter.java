/*
 * Feeds a ViewPager slider with one ImageView per entry of listImage, loading each entry's
 * "image_url" through Picasso. The page's view is itself the key object the pager tracks, so
 * isViewFromObject is an identity check and destroyItem removes that same view from the container.
 */
package com.lorverio.aptutorials.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorverio.aptutorials.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SliderPageAdapter extends PagerAdapter {
    Context mContext;
    ArrayList<HashMap<String, String>> listImage;


    public SliderPageAdapter(Context context, ArrayList<HashMap<String, String>> listImage) {
        this.mContext = context;
        this.listImage = listImage;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = (ImageView) LayoutInflater.from(mContext).
                inflate(R.layout.slider_image, container, false);
        String url = listImage.get(position).get("image_url");

        Picasso.with(mContext.getApplicationContext()).load(url).into(imageView);

        // The pager does not attach the returned object itself, so the page must be added to the
        // container here before it is returned.
        container.addView(imageView);
        return imageView;

    }

    @Override
    public int getCount() {
        return listImage.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
