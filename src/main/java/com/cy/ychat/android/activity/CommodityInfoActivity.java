/*
 * Shows one commodity's pictures and details, fetched by the id passed under CommodityId. It also
 * offers an online service chat and adding the item to the cart. onCreate loads the details only
 * when the extra is present, and clicks are routed by view id. The chat and add-to-cart first
 * check the stored token and send users without one to WelcomeActivity. Add-to-cart chains two
 * requests: it fetches the user's default address, and only when that address has a city does it
 * add the item and open CartActivity; otherwise it asks for an address and opens
 * AddAddressActivity. All subscriptions share one CompositeDisposable disposed in onDestroy.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.adapter.CommodityImgAdapter;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.CommodityInfo;
import com.cy.ychat.android.pojo.GetCommodityInfo;
import com.cy.ychat.android.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.imkit.RongIM;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class CommodityInfoActivity extends BaseActivity {

    @BindView(R.id.vp_goods_img)
    ViewPager vpGoodsImg;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_good_price)
    TextView tvGoodPrice;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_shelfLife)
    TextView tvShelfLife;
    @BindView(R.id.tv_good_stock)
    TextView tvGoodStock;
    private CompositeDisposable disposables = new CompositeDisposable();
    private CommodityInfo commodityInfo;
    private CommodityImgAdapter commodityImgAdapter;
    /**
     * Intent extra key under which callers pass the commodity id as an int.
     */
    public static final String CommodityId="commodity_id";
    /**
     * -1 means no id was passed. Both the detail load and add-to-cart are skipped in that case.
     */
    private int commodityId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_info);
        ButterKnife.bind(this);
        // A missing extra yields -1, which leaves every view at its layout default.
        commodityId = getIntent().getIntExtra(CommodityId, -1);
        if (commodityId != -1) {
            Disposable subscribe = ServiceManager.getGoodsService()
                    .getCommodityInfo(commodityId, 2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        resp.handleResult(() -> {
                            GetCommodityInfo getCommodityInfo = resp.getData();
                            // A null payload leaves the pager and texts untouched, with no message
                            // to the user.
                            if (getCommodityInfo != null) {
                                ArrayList<String> pictures = getCommodityInfo.getPictures();
                                commodityInfo = getCommodityInfo.getCommodityInfo();
                                // mActivity is passed to the adapter so it can build the pages for
                                // each picture.
                                commodityImgAdapter = new CommodityImgAdapter(pictures, mActivity);
                                vpGoodsImg.setAdapter(commodityImgAdapter);
                                // The indicator reads the page count from the pager's adapter, so its
                                // dots match the pictures.
                                indicator.setViewPager(vpGoodsImg);
                                tvGoodName.setText(getCommodityInfo.getTitle());
                                // Each label is a fixed prefix joined to the server value. The
                                // price line adds the sales unit after the price.
                                tvGoodPrice.setText("单价：￥" + getCommodityInfo.getPrice() + "元/" + getCommodityInfo.getSalesUnit());
                                tvGoodStock.setText("库存：" + getCommodityInfo.getStock());
                                tvDetail.setText(getCommodityInfo.getDetail());
                                tvBrand.setText("品牌：" + getCommodityInfo.getBrand());
                                // Spec and shelf life come from the nested commodityInfo rather
                                // than from the payload itself, so these lines need
                                // getCommodityInfo() to return an object.
                                tvUnit.setText("规格：" + commodityInfo.getSpec());
                                tvShelfLife.setText("保质期：" + commodityInfo.getShelfLife());
                            }
                        });
                    }, Throwable::printStackTrace);

            disposables.add(subscribe);
        }

    }

    @OnClick({R.id.llyt_back, R.id.ll_service_online, R.id.tv_add_to_cart})
    public void onViewClicked(View view) {
        // The token is read once per click, before the switch, so every branch sees the same login
        // state.
        String token = DataManager.getInstance().readToken(mActivity);
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.ll_service_online:
                // A null token counts as not logged in. return skips the chat and leaves this
                // screen open under WelcomeActivity.
                if (token == null) {
                    //未登录
                    startActivity(new Intent(mActivity, WelcomeActivity.class).putExtra("NeedCloseAll", false));
                    return;
                }
                // The chat target id and title are fixed, so every commodity opens the same
                // conversation.
                RongIM.getInstance().startPrivateChat(this, "2", "客服");
                break;
            case R.id.tv_add_to_cart:
                // Same login gate as the chat; a logged-out user never reaches the address
                // request.
                if (token == null) {
                    //未登录
                    startActivity(new Intent(mActivity, WelcomeActivity.class).putExtra("NeedCloseAll", false));
                    return;
                }
                // Without a valid id nothing is requested, so the click has no effect.
                if (commodityId!=-1){
                    // The same user id is used for both the address lookup and the cart request.
                    String userId = DataManager.getInstance().readShanLiLangUserId(this);
                    Disposable disposable = ServiceManager.getAddressService()
                            .getDefaultAddress(userId, 2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(defaultAddressResp -> {
                                defaultAddressResp.handleResult(() -> {
                                    // TextUtils.isEmpty treats null and "" alike, so a default
                                    // address without a city counts as missing. getData() is
                                    // called without a null check, so a success result must carry
                                    // a payload.
                                    String city=defaultAddressResp.getData().getCity();
                                    if (!TextUtils.isEmpty(city)){
                                    // The nested request joins the same composite, so it is also
                                    // cancelled if the screen is destroyed meanwhile.
                                    Disposable disposable1 = ServiceManager.getGoodsService()
                                            .addToCart(commodityId,1,0,userId,2)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(resp -> {
                                                resp.handleResult(() -> {
                                                    ToastUtils.showShort(mActivity, "加入购物车成功");
                                                    // The cart screen opens only after the add succeeds.
                                                    // This screen stays underneath it.
                                                    startActivity(new Intent(this,CartActivity.class));
                                                });
                                            }, Throwable::printStackTrace);
                                    disposables.add(disposable1);
                                    } else {
                                        ToastUtils.showShort(getApplicationContext(), "请先添加收货地址");
                                        startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 12);
                                        // The screen finishes right after starting
                                        // AddAddressActivity, leaving that screen on top.
                                        finish();
                                    }
                                },()->{
                                    // Only a return value of 3 leads to the add-address screen.
                                    // Any other value in this callback does nothing.
                                    if (defaultAddressResp.getReturnValue()==3){
                                        ToastUtils.showShort(getApplicationContext(), "请先添加收货地址");
                                        startActivityForResult(new Intent(mActivity, AddAddressActivity.class), 12);
                                        finish();
                                    }
                                });

                            }, throwable -> {
                                // Unlike the other requests here, a network failure also shows a
                                // toast.
                                throwable.printStackTrace();
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            });

                    disposables.add(disposable);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the detail request and any address or cart requests still pending.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
