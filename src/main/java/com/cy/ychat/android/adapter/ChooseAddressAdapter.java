/*
 * Lists the region names of one picker level and hands the tapped ChooseAddress to the listener.
 * Each row is a single TextView. The list is the caller's own, so the caller can refill it and
 * notify to move to the next level.
 */
package com.cy.ychat.android.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.ChooseAddress;

import java.util.ArrayList;

/**
 * Region names of one step of the address picker; a tap hands the region on.
 */
public class ChooseAddressAdapter extends RecyclerView.Adapter<ChooseAddressAdapter.Holder> {

    private final ArrayList<ChooseAddress> mData;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(ChooseAddress item);
    }

    public ChooseAddressAdapter(ArrayList<ChooseAddress> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of item_choose_address must be a TextView, or this cast throws
        // ClassCastException.
        return new Holder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ChooseAddress item = mData.get(position);
        holder.tvName.setText(item.getRe_name());
        // The click is set on the TextView, which is the whole row, and it is set again at each
        // bind for reused holders.
        holder.tvName.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName;

        Holder(TextView view) {
            super(view);
            tvName = view;
        }
    }
}
