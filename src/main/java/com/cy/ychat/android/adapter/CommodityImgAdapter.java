/*
 * Pages one goods' picture URLs in a ViewPager, creating a plain ImageView for each page and
 * loading it with Glide. Each page's view is also its key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that same object.
 */
package com.cy.ychat.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;

import java.util.ArrayList;

/**
 * The pictures of one goods, a page each.
 */
public class CommodityImgAdapter extends PagerAdapter {

    private final ArrayList<String> mPictures;
    private final Context mContext;

    public CommodityImgAdapter(ArrayList<String> pictures, Context context) {
        // A null list gives zero pages instead of a crash in getCount.
        mPictures = pictures == null ? new ArrayList<>() : pictures;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mPictures.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The grey background shows until Glide's load finishes, and stays if the load fails.
        imageView.setBackgroundResource(R.color.grey_light);
        Glide.with(mContext).load(mPictures.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
