/*
 * Loads the wallet's trading records from the server once, when the screen is created, and shows
 * them in a list. getRecords fills the shared mData list from the reply. It then tells the
 * anonymous adapter to redraw and shows the empty-state text when no records came back. Each row
 * shows a title, a formatted time and a signed amount.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultTradingRecord;
import com.cy.ychat.android.pojo.TradingRecord;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * The wallet's money movements, newest as the server orders them: what, when, and the signed
 * amount.
 */
public class TradingRecordActivity extends BaseActivity {

    /**
     * Rows in server order; cleared and refilled on each successful reply, so a repeat call
     * replaces the list rather than appending to it.
     */
    private final List<TradingRecord> mData = new ArrayList<>();
    /**
     * Formats each record's creation time, which is passed to new Date(long) and so is read as
     * milliseconds since the epoch.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private BaseAdapter mAdapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public Object getItem(int position) {
                return mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Positions serve as row ids, because records are only ever shown in the order the
                // reply gave.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its old views, but the title, time and amount below are all
                // set again on every call, so no stale text survives reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_trading_record, parent, false);
                }
                TradingRecord record = mData.get(position);
                // The sign is written by hand and the absolute value is formatted: for example
                // -1500 gives "-" plus formatMoney(1500), and 0 or any positive amount gets "+".
                long money = record.getMoney();
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(record.getTitle());
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(mDateFormat.format(new Date(record.getCreateTime())));
                ((TextView) convertView.findViewById(R.id.tv_money)).setText(
                        (money < 0 ? "-" : "+") + FormatString.formatMoney(Math.abs(money)));
                return convertView;
            }
        };
        ((ListView) findViewById(R.id.lv_data)).setAdapter(mAdapter);
        // Runs only after mAdapter is assigned, because the reply handler calls
        // notifyDataSetChanged on it.
        getRecords();
    }

    private void getRecords() {
        HttpUtils.get(mActivity, Consts.GET_TRADING_RECORD_PATH, new HttpUtils.ResultCallback<ResultTradingRecord>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultTradingRecord response) {
                if (response.isSuccessful()) {
                    mData.clear();
                    // A successful reply with null data leaves mData empty, which shows the empty
                    // text below.
                    if (response.getData() != null) {
                        mData.addAll(response.getData());
                    }
                    mAdapter.notifyDataSetChanged();
                    // Visibility changes only on a successful reply; a network error or server
                    // error leaves it as it was.
                    tvEmpty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
