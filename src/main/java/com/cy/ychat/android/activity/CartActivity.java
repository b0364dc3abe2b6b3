/*
 * Shows the cart in a ListView backed by mData and reloads it from the goods service each time the
 * screen resumes, recomputing the total as price times count. Checkout hands that total, the cart
 * ids and the delivery text "快递" to ConfirmOrderActivity. Until a load has filled the list, the
 * empty check stops checkout. Pending loads are disposed with the screen.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.CartInfo;
import com.cy.ychat.android.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * The shopping cart: its goods with price and count, the total, and checkout to the order.
 */
public class CartActivity extends BaseActivity {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private final ArrayList<CartInfo> mData = new ArrayList<>();
    private ArrayAdapter<CartInfo> mAdapter;
    private TextView tvTotal;
    /**
     * A float sum, e.g. 12.5 × 2 + 3 × 1 = 28.0, is shown as "合计：￥28.00".
     */
    private float totalMoney;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        ((TextView) findViewById(R.id.tv_title)).setText("购物车");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        tvTotal = findViewById(R.id.tv_total);
        ListView lvList = findViewById(R.id.lv_list);
        lvList.setEmptyView(findViewById(R.id.tv_empty));
        mAdapter = new ArrayAdapter<CartInfo>(this, R.layout.item_cart, mData) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and all of its fields are overwritten below.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_cart, parent, false);
                CartInfo info = mData.get(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(info.getTitle());
                ((TextView) view.findViewById(R.id.tv_price)).setText("￥" + info.getPrice() + " × " + info.getNumber());
                Glide.with(mActivity).load(info.getPicture()).into((ImageView) view.findViewById(R.id.iv_picture));
                return view;
            }
        };
        lvList.setAdapter(mAdapter);
        findViewById(R.id.tv_settle).setOnClickListener(v -> {
            if (mData.isEmpty()) {
                ToastUtils.showShort(mActivity, "购物车是空的");
                return;
            }
            // The order screen gets the cart ids in list order and the total from the last load.
            ArrayList<Integer> cartList = new ArrayList<>();
            for (CartInfo info : mData) {
                cartList.add(info.getCartId());
            }
            Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
            intent.putExtra("TotalMoney", totalMoney);
            intent.putIntegerArrayListExtra("CartList", cartList);
            intent.putExtra("Distribution", "快递");
            startActivity(intent);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, so goods bought meanwhile are gone.
        String userId = DataManager.getInstance().readShanLiLangUserId(this);
        // The final 2 is passed as it stands.
        disposables.add(ServiceManager.getGoodsService().getCartList(userId, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    mData.clear();
                    // A null list is treated as an empty cart.
                    if (resp.getData() != null) {
                        mData.addAll(resp.getData());
                    }
                    // Resetting before summing keeps each reload from adding to the last total.
                    totalMoney = 0;
                    for (CartInfo info : mData) {
                        totalMoney += info.getPrice() * info.getNumber();
                    }
                    tvTotal.setText(String.format("合计：￥%.2f", totalMoney));
                    mAdapter.notifyDataSetChanged();
                }), Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
