/*
 * Feeds a ViewPager with one BannerFragment per ad. getItem packs the ad's id, title and picture
 * into the fragment's arguments, and the fragment builds its page from those alone. Keeping the
 * data in arguments lets FragmentStatePagerAdapter destroy and restore pages without holding the
 * ad objects. A tap on a page starts BannerDetailActivity with the same BannerId and AdName.
 */
package com.cy.ychat.android.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BannerDetailActivity;
import com.cy.ychat.android.pojo.ResultAdPicture;

import java.util.ArrayList;

/**
 * Pages of the home banner: one picture a page; a tap opens the goods of that banner.
 */
public class BannerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference; getCount reads its size, so a caller that changes it must notify the
     * adapter.
     */
    private final ArrayList<ResultAdPicture> mData;

    public BannerAdapter(FragmentManager fm, ArrayList<ResultAdPicture> data) {
        super(fm);
        mData = data;
    }

    @Override
    public Fragment getItem(int position) {
        ResultAdPicture ad = mData.get(position);
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView and passed on to
        // BannerDetailActivity.
        args.putInt("BannerId", ad.getBannerId());
        args.putString("AdName", ad.getTitle());
        args.putString("picture", ad.getPicture());
        BannerFragment fragment = new BannerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * Public, static and with no explicit constructor, so the system can recreate it from its
     * saved arguments.
     */
    public static class BannerFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_banner, container, false);
            Bundle args = getArguments();
            ((TextView) view.findViewById(R.id.tv_ad_name)).setText(args.getString("AdName"));
            Glide.with(this).load(args.getString("picture")).into((ImageView) view.findViewById(R.id.iv_banner));
            // The lambda captures args, so the tap reuses the values the page was built from.
            view.setOnClickListener(v -> startActivity(new Intent(getActivity(), BannerDetailActivity.class)
                    .putExtra("BannerId", args.getInt("BannerId"))
                    .putExtra("AdName", args.getString("AdName"))));
            return view;
        }
    }
}
