/*
 * Checkout screen that collects a delivery address, shows the order total and starts payment for
 * the cart passed in by the launching intent. An address is picked in AddressActivity and comes
 * back through onActivityResult, which fills the address views. Submit first fetches the user's
 * small-change balance, then opens a pay-way dialog. A WeChat or Alipay choice launches
 * WXPayEntryActivity with a JSON parameter bundle, and a bank card choice calls
 * createChargeYeepay. A balance choice asks for a password, and the password result sends a payFor
 * request. orderId is regenerated on every pay choice and read later by the balance path; payment
 * outcomes reported by the base class close the screen in onPayResult.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;
import com.cy.ychat.android.R;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.AddressInfo;
import com.cy.ychat.android.pojo.CreateTradeReq;
import com.cy.ychat.android.pojo.PayForReq;
import com.cy.ychat.android.pojo.PayForReturnInfo;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.wxapi.WXPayEntryActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;

public class ConfirmOrderActivity extends BasePayActivity {

    @BindView(R.id.tv_choose_address)
    TextView tvChooseAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ev_remark)
    EditText evRemark;

    /**
     * Order total as a float in the display unit; it is multiplied by 100 both when compared with
     * smallChange and when passed to createOrder.
     */
    float totalMoney = 0;
    /**
     * Cart item ids from the "CartList" extra, null when the extra is absent, forwarded unchanged
     * into OutTradeParams.
     */
    ArrayList<Integer> cartList;
    /**
     * Null until an address comes back from AddressActivity; submit refuses to proceed while it is
     * null.
     */
    AddressInfo addressInfo;

    BottomPopupDialog mDlgPayWay;

    /**
     * Reset to a fresh random UUID on every pay-type click, so the balance payFor request uses the
     * id from the most recent click.
     */
    String orderId;
    String distribution;

    /**
     * Request code for the address picker; the password screen is started with the literal 6
     * instead.
     */
    private final static int CHANGE_ADDRESS = 0x02;
    /**
     * Holds the payFor subscription so onDestroy can cancel it if the screen closes before the
     * reply arrives.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        ButterKnife.bind(this);

        // Defaults to 0 when the extra is missing, which would show ￥0.0.
        totalMoney = getIntent().getFloatExtra("TotalMoney", 0);
        cartList = getIntent().getIntegerArrayListExtra("CartList");
        distribution = getIntent().getStringExtra("Distribution");
        // Float concatenation prints at least one decimal, e.g. 12.5 shows "￥12.5" and 12 shows
        // "￥12.0".
        tvPrice.setText("￥" + totalMoney);
    }

    @OnClick({R.id.llyt_back, R.id.cl_choose_address, R.id.tv_submit_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.cl_choose_address:
                Intent intent = new Intent(mActivity, AddressActivity.class);
                intent.putExtra("IsChoose", true);
                // The chosen address is returned under CHANGE_ADDRESS and handled in
                // onActivityResult.
                startActivityForResult(intent, CHANGE_ADDRESS);
                break;
            case R.id.tv_submit_order:
                if (addressInfo == null) {// 请先选择地址
                    ToastUtils.showShort(mActivity, "请先选择地址");
                    return;
                }

                // The balance is fetched again on every submit tap, and the dialog is built only
                // inside the response, so a failed or unsuccessful request never opens it.
                HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(Call call,  String text) {
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(text);
                        // fastjson's getIntValue yields 0 for a missing key, so an absent flag is
                        // treated like a failure and nothing is shown.
                        int result = jsonObject.getIntValue("isSuccessful");
                        if (result == 1){
                            long data = jsonObject.getJSONObject("data").getLongValue("smallChange");

                            // The comparison puts smallChange in hundredths of totalMoney's unit.
                            // For example, a total of 12.5 needs at least 1250, so a balance of
                            // 1200 gives false.
                            boolean isSmallChange = data >= totalMoney * 100;

                            // With too little balance the dialog preselects WeChat and receives
                            // false; otherwise the user's stored pay way is preselected.
                            int payWay = Consts.PAY_WAY_WECHAT;
                            if (isSmallChange){
                                payWay = DataManager.getInstance().getPayWay(ConfirmOrderActivity.this);
                            }

                            mDlgPayWay = new BottomPopupDialog(ConfirmOrderActivity.this,  payWay ,isSmallChange);

                            mDlgPayWay.setOnPayTypeClickListener(new BottomPopupDialog.IOnPayTypeClickListener() {

                                @Override
                                public void onPayClick(PayModeType payMode) {
                                    orderId = UUID.randomUUID().toString();
                                    Intent intent = new Intent();
                                    int type = -1;
                                    // OutTradeParams is nested into param only in the WeChat,
                                    // Alipay and bank card branches; the balance branch ignores
                                    // both objects.
                                    JSONObject outTradeParams = new JSONObject();
                                    outTradeParams.put("AddressId", addressInfo.getAddressId());
                                    outTradeParams.put("Distribution", distribution);
                                    outTradeParams.put("CartList", cartList);
                                    outTradeParams.put("OrderId", orderId);
                                    JSONObject param = new JSONObject();
                                    String accessToken = DataManager.getInstance().readToken(mActivity);
                                    String userId = DataManager.getInstance().readShanLiLangUserId(mActivity);
                                    param.put("AccessToken", accessToken);
                                    param.put("CustomerId", userId);
                                    switch (payMode) {
                                        case BALANCE:// 余额
                                            //跳出输入密码页
                                            Intent intent1 = new Intent(mActivity, InputPwdActivity.class);
                                            // The password result is matched in onActivityResult
                                            // by result code 0x10, not by this request code.
                                            startActivityForResult(intent1, 6);
                                            mDlgPayWay.dismiss();
                                            break;
                                        case WECHAT:// 微信
                                            type = PAY_TYPE_WECHAT;

                                            intent = new Intent(mActivity, WXPayEntryActivity.class);
                                            param.put("PayType", PAY_TYPE_WECHAT);
                                            intent.putExtra("PAY_TYPE", PAY_TYPE_WECHAT);
                                            outTradeParams.put("PayType", PAY_TYPE_WECHAT);
                                            outTradeParams.put("Version", 2);
                                            param.put("OutTradeParams", outTradeParams);
                                            // For WeChat the bundle travels under the "PARAM" key,
                                            // together with a PAY_TYPE extra.
                                            intent.putExtra("PARAM", param);
                                            startActivity(intent);
                                            mDlgPayWay.dismiss();
                                            break;
                                        case ALIPAY:// 支付宝
                                            type = PAY_TYPE_ALIPAY;
                                            outTradeParams.put("PayType", PAY_TYPE_ALIPAY);
                                            outTradeParams.put("Version", 2);
                                            param.put("OutTradeParams", outTradeParams);
                                            intent.putExtra(Consts.INTENT_PARAM, param);

                                            // The Alipay bundle also goes to WXPayEntryActivity,
                                            // but under Consts.INTENT_PARAM, with PAY_TYPE set
                                            // from type.
                                            startActivity(intent.setClass(mActivity, WXPayEntryActivity.class).putExtra("PAY_TYPE", type));
                                            mDlgPayWay.dismiss();
                                            break;
                                        case UNION:// 银联
                                            type = PAY_TYPE_ALIPAY;
                                            outTradeParams.put("PayType", PAY_TYPE_ALIPAY);
                                            outTradeParams.put("Version", 2);
                                            param.put("OutTradeParams", outTradeParams);
                                            param.put("PayType", PAY_TYPE_ALIPAY);
                                            intent.putExtra(Consts.INTENT_PARAM, param);
                                            String payType = "yeeBankCard";
                                            outTradeParams.put("PaymentType", payType);
                                            // No activity is started for this choice; type and
                                            // param are handed to the base class's
                                            // createChargeYeepay instead.
                                            createChargeYeepay(type, param);
                                            mDlgPayWay.dismiss();
                                            break;
                                    }
                                }
                            });
                            // Tapping outside the dialog dismisses it without paying, and a later
                            // submit builds a new dialog.
                            mDlgPayWay.setOutSideCancelable(true);
                            mDlgPayWay.show();
                        }

                    }
                });

                break;
        }
    }

    /**
     * Posts a CreateTradeReq to CREATE_TRADE with the stored token, a fixed title and the given
     * amount, transfer number and pay type. Its callbacks take no action, so nothing on this
     * screen depends on the reply.
     */
    private void createOrder(float money, String transferNo,int payType){
        String accessToken = DataManager.getInstance().readToken(this);
        CreateTradeReq req = new CreateTradeReq();
        req.setMoney(money);
        req.setPayType(payType);
        req.setTitle("购物支付");
        req.setTransferNo(transferNo);
        req.setToken(accessToken);

        HttpUtils.postJson(Consts.CREATE_TRADE, req, new HttpUtils.ResultCallback<BaseResult>() {

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, BaseResult response) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    protected void onPayResult(PayModeType payMode, PayResultType result, String errcode) {
        // Every outcome closes the screen, but only SUCCESS sets RESULT_OK, which is how the
        // caller tells a completed payment apart.
        switch (result) {
            case SUCCESS:
                ToastUtils.showShort(this, "付款成功");
                setResult(RESULT_OK);
                finish();
                break;
            case CANCEL:
                ToastUtils.showShort(this, "付款取消");

                finish();
                break;
            case FAIL:
                ToastUtils.showShort(this, "付款失败");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address is accepted only on RESULT_OK, so backing out of the picker keeps the
        // previous address.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHANGE_ADDRESS:
                    // If the extra is missing this is null, the placeholder stays visible and
                    // submit stays blocked.
                    addressInfo = data.getParcelableExtra("AddressInfo");
                    if (addressInfo != null) {
                        tvChooseAddress.setVisibility(View.GONE);
                        tvAddress.setVisibility(View.VISIBLE);
                        tvName.setVisibility(View.VISIBLE);
                        tvPhone.setVisibility(View.VISIBLE);

                        // Parts are joined with single spaces in province, city, area, street and
                        // detail order.
                        String addr = addressInfo.getProvince() + " " + addressInfo.getCity() + " "
                                + addressInfo.getArea() + " " + addressInfo.getStreet() + " "
                                + addressInfo.getAddress();
                        tvAddress.setText(addr);
                        tvName.setText(addressInfo.getConsignee());
                        tvPhone.setText(addressInfo.getPhone());
                    }
                    break;
            }
        }
        // pay with balance using the entered password
        if (resultCode == 0x10) {
            // Only the hash of the entered password is passed to payFor.
            String pwd = FileUtils.MD5(data.getStringExtra("pwd"));
            PayForReq payForReq = new PayForReq();
            payForReq.setOrderId(orderId);
            payForReq.setPayType(4);
            String userId = DataManager.getInstance().readShanLiLangUserId(mActivity);
            String accessToken = DataManager.getInstance().readToken(mActivity);
            payForReq.setUserId(userId);
            payForReq.setVersion(2);

            // The request runs on the io scheduler and its result is observed on the main thread,
            // so the toasts and finish run on the UI thread.
            Disposable disposable =  ServiceManager.getOrderService()
                    .payFor(orderId,userId,4,pwd,accessToken,2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(resp -> {
                        // The first lambda handles a successful response; the second shows the
                        // server's error text.
                        resp.handleResult(() -> {
                            PayForReturnInfo payForReturnInfo = resp.getData();
                            if (payForReturnInfo != null) {
                                if (4 == 1) {
                                     onAlipay(payForReturnInfo.getCharge().getCredential().getAlipay().getOrderInfo());
                                } else {
                                    // The amount is scaled by 100, e.g. 12.5 becomes 1250.0, with
                                    // orderId as the transfer number and pay type 0.
                                    createOrder(totalMoney * 100, orderId,0);
                                    ToastUtils.showShort(mActivity, "付款成功");
                                    finish();
                                }
                            }
                        }, () -> {
                            ToastUtils.showShort(mActivity, resp.getError());
                        });
                    }, throwable -> {
                        throwable.printStackTrace();
                        // Any stream error, including network failure, ends up here and shows a
                        // generic poor-network toast.
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    });

            // Registering the subscription lets onDestroy dispose it so the callbacks cannot run
            // on a finished activity.
            disposables.add(disposable);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check skips disposing twice; a disposed CompositeDisposable also disposes anything
        // added to it later.
        if (null != disposables && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }
}
