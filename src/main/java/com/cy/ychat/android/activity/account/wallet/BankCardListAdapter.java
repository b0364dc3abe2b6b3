/*
 * Keeps its own list of cards, which setData replaces as a whole. Each row is bound with the bank
 * name, the last four digits and two click targets. The unbind button forwards its card to the
 * OnDelCallBack. The whole row forwards to OnItemClickCallBack only when the adapter was built
 * clickable. A tap does nothing while its callback is unset.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.pojo.BankCardListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bank-card rows: bank name, masked card number and an unbind button. Rows answer taps only when
 * the list is opened to choose a card (isClickable).
 */
public class BankCardListAdapter extends RecyclerView.Adapter<BankCardListAdapter.ViewHolder> {

    /**
     * Fixed at construction; false leaves the rows without a click listener.
     */
    private final boolean mIsClickable;
    private final List<BankCardListInfo> mData = new ArrayList<>();
    private OnDelCallBack mOnDelCallBack;
    private OnItemClickCallBack mOnItemClickCallBack;

    public BankCardListAdapter(boolean isClickable) {
        mIsClickable = isClickable;
    }

    /**
     * The given list itself is not kept: its items go into mData, and null just empties the list.
     */
    public void setData(List<BankCardListInfo> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnDelCallBack(OnDelCallBack onDelCallBack) {
        mOnDelCallBack = onDelCallBack;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack onItemClickCallBack) {
        mOnItemClickCallBack = onItemClickCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.itemlist_bank_card, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BankCardListInfo info = mData.get(position);
        // A null account number becomes "", so the substring below never gets null.
        String acctno = info.getAcctno() == null ? "" : info.getAcctno();
        holder.tvBankName.setText(info.getBankname());
        // Keeps at most the last four characters: "6222001234" gives "1234", "123" gives "123",
        // and "" gives the mask alone.
        holder.tvCardNo.setText("**** **** **** " + acctno.substring(Math.max(0, acctno.length() - 4)));
        // Listeners are set on every bind because holders are recycled and must point at the card
        // now shown.
        holder.tvDel.setOnClickListener(v -> {
            if (mOnDelCallBack != null) {
                mOnDelCallBack.onDelClick(info);
            }
        });
        // For a list that is not clickable, null leaves the row without a listener, so taps on it
        // do nothing.
        holder.itemView.setOnClickListener(mIsClickable ? (View.OnClickListener) v -> {
            if (mOnItemClickCallBack != null) {
                mOnItemClickCallBack.onItemClick(info);
            }
        } : null);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvBankName;
        final TextView tvCardNo;
        final TextView tvDel;

        ViewHolder(View itemView) {
            super(itemView);
            tvBankName = (TextView) itemView.findViewById(R.id.tv_bank_name);
            tvCardNo = (TextView) itemView.findViewById(R.id.tv_card_no);
            tvDel = (TextView) itemView.findViewById(R.id.tv_del);
        }
    }
}
