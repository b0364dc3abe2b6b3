/*
 * Lists the signed-in user's shop orders. onCreate binds an ArrayAdapter to the mData list, then
 * fetches the orders on an IO thread and appends them on the main thread. The subscription sits in
 * a CompositeDisposable that onDestroy disposes, so no result arrives after the screen is gone.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.OrderInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The user's shop orders: time, state, goods and amount.
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Backing list for the adapter; rows appear only after items are added here and
     * notifyDataSetChanged runs.
     */
    private final ArrayList<OrderInfo> mData = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ListView lvList = findViewById(R.id.lv_list);
        lvList.setEmptyView(findViewById(R.id.tv_empty));
        // The adapter keeps a reference to mData, so later additions to that list show up without
        // building a new adapter.
        ArrayAdapter<OrderInfo> adapter = new ArrayAdapter<OrderInfo>(this, R.layout.item_order, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused when the ListView offers one; a new row is inflated
                // only when convertView is null.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_order, parent, false);
                OrderInfo info = mData.get(position);
                ((TextView) view.findViewById(R.id.tv_time)).setText(info.getCreateTime());
                ((TextView) view.findViewById(R.id.tv_status)).setText(info.getStatus() == 1 ? "已付款" : "待付款");
                ((TextView) view.findViewById(R.id.tv_title)).setText(info.getTitle());
                ((TextView) view.findViewById(R.id.tv_money)).setText(String.format("合计：￥%.2f", info.getTotalMoney()));
                return view;
            }
        };
        lvList.setAdapter(adapter);
        String userId = DataManager.getInstance().readShanLiLangUserId(this);
        // The request runs on Schedulers.io() and its result is observed on the main thread,
        // because the callback touches mData and the adapter.
        disposables.add(ServiceManager.getOrderService().getOrderList(userId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    // A null data list adds nothing, so the empty view set above stays on screen.
                    if (resp.getData() != null) {
                        mData.addAll(resp.getData());
                    }
                    adapter.notifyDataSetChanged();
                }), Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a request still in flight, so the callback cannot update a destroyed
        // activity.
        disposables.dispose();
    }
}
