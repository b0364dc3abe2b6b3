/*
 * Shows goods cards in a RecyclerView and opens CommodityInfoActivity with the commodity id on a
 * tap. getItemLayout is the only hook a subclass changes, and onCreateViewHolder inflates what it
 * returns. The holder then looks up iv_picture, tv_title and tv_price, so any layout returned must
 * contain those ids.
 */
package com.cy.ychat.android.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.CommodityInfoActivity;
import com.cy.ychat.android.pojo.RecommendInfo;

import java.util.ArrayList;

/**
 * Goods cards (picture, title, price) of the home list; a tap opens the goods detail.
 */
public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecommendGoodsAdapter.Holder> {

    private ArrayList<RecommendInfo> mData = new ArrayList<>();

    public void setData(ArrayList<RecommendInfo> data) {
        // A null list becomes an empty one, so getItemCount never sees null.
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; edits through it show only after a notify.
     */
    public ArrayList<RecommendInfo> getData() {
        return mData;
    }

    protected int getItemLayout() {
        return R.layout.item_recommend_goods;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RecommendInfo info = mData.get(position);
        holder.tvTitle.setText(info.getTitle());
        // The price is printed as getPrice gives it, with no fen conversion, after the full-width
        // yuan sign.
        holder.tvPrice.setText("￥" + info.getPrice());
        Glide.with(holder.itemView.getContext()).load(info.getPicture()).into(holder.ivPicture);
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), CommodityInfoActivity.class)
                        .putExtra(CommodityInfoActivity.CommodityId, info.getCommodityId())));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvTitle, tvPrice;

        Holder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.iv_picture);
            tvTitle = view.findViewById(R.id.tv_title);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
