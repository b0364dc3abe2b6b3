/*
 * Binds the user's addresses to RecyclerView rows and reports the tapped row's AddressInfo to an
 * optional callback. setData swaps the whole backing list and redraws every row. The callback is
 * read at click time, so it may be set before or after the data.
 */
package com.cy.ychat.android.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.AddressInfo;

import java.util.ArrayList;

/**
 * Rows of the user's delivery addresses: consignee, phone, the whole address and a default mark.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.Holder> {

    /**
     * setData stores the caller's list itself. Passing null would make getItemCount throw, and
     * later edits to the list show only after another notify.
     */
    private ArrayList<AddressInfo> mData = new ArrayList<>();
    private OnItemClickCallback mCallback;

    public interface OnItemClickCallback {
        void onItemClick(AddressInfo addressInfo);
    }

    public void setOnItemClickCallback(OnItemClickCallback callback) {
        mCallback = callback;
    }

    public void setData(ArrayList<AddressInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AddressInfo info = mData.get(position);
        holder.tvName.setText(info.getConsignee());
        holder.tvPhone.setText(info.getPhone());
        // The five parts are joined by single spaces, and a null part prints as "null" through
        // string concatenation.
        holder.tvAddress.setText(info.getProvince() + " " + info.getCity() + " " + info.getArea() + " "
                + info.getStreet() + " " + info.getAddress());
        // Only isDefault == 1 shows the default mark; any other value hides it with GONE, so it
        // takes no space.
        holder.tvDefault.setVisibility(info.getIsDefault() == 1 ? View.VISIBLE : View.GONE);
        // The listener is set again at each bind because holders are reused; it captures this
        // position's info.
        holder.itemView.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvAddress, tvDefault;

        Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            tvAddress = view.findViewById(R.id.tv_address);
            tvDefault = view.findViewById(R.id.tv_default);
        }
    }
}
