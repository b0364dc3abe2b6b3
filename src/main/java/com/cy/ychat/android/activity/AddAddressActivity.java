/*
 * Collects a consignee, phone, region and detail line, then saves them through the address service
 * on the io scheduler and handles the answer on the main thread. onCreate fills the form from an
 * AddressInfo extra when editing and registers on the event bus. The region picked later arrives
 * through onEventMainThread into showRegion, which also holds the four region fields that save
 * sends. onDestroy unregisters and disposes the pending save, so no callback reaches a finished
 * screen.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.AddressInfo;
import com.cy.ychat.android.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.eventbus.EventBus;

/**
 * Adds a delivery address, or edits the one in "Data". The region comes from the picker
 * (province → city → area → street), whose ChooseAddressSuccess fills the form. RESULT_OK once
 * saved.
 */
public class AddAddressActivity extends BaseActivity {

    private EditText etConsignee, etPhone, etAddress;
    private TextView tvRegion;
    private CheckBox cbDefault;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private String userId;
    /**
     * Stays 0 when no "Data" extra is given, and that 0 is the id save sends for a new address.
     */
    private int addressId;
    private String province, city, area, street;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        EventBus.getDefault().register(this);
        etConsignee = findViewById(R.id.et_consignee);
        etPhone = findViewById(R.id.et_phone);
        etAddress = findViewById(R.id.et_address);
        tvRegion = findViewById(R.id.tv_region);
        cbDefault = findViewById(R.id.cb_default);
        userId = getIntent().getStringExtra("userId");
        // A caller that passes no "userId" gets the user id saved by DataManager.
        if (userId == null) {
            userId = DataManager.getInstance().readShanLiLangUserId(this);
        }
        AddressInfo info = getIntent().getParcelableExtra("Data");
        ((TextView) findViewById(R.id.tv_title)).setText(info == null ? "新增收货地址" : "编辑收货地址");
        if (info != null) {
            addressId = info.getAddressId();
            etConsignee.setText(info.getConsignee());
            etPhone.setText(info.getPhone());
            etAddress.setText(info.getAddress());
            // Only the value 1 checks the box; any other value leaves it unchecked.
            cbDefault.setChecked(info.getIsDefault() == 1);
            // Filling the region fields here lets an edit pass save's province check without
            // picking the region again.
            showRegion(info.getProvince(), info.getCity(), info.getArea(), info.getStreet());
        }
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        tvRegion.setOnClickListener(v -> startActivity(new Intent(mActivity, ChooseProvinceActivity.class)));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void showRegion(String province, String city, String area, String street) {
        this.province = province;
        this.city = city;
        this.area = area;
        // Only street is turned into "" when null, so the label never ends in "null" for it and
        // save sends "" in its place.
        this.street = street == null ? "" : street;
        tvRegion.setText(province + " " + city + " " + area + " " + this.street);
    }

    /**
     * EventBus calls this on the main thread when the picker posts ChooseAddressSuccess, which
     * needs the register call in onCreate.
     */
    public void onEventMainThread(EventType.ChooseAddressSuccess event) {
        showRegion(event.getProvince(), event.getCity(), event.getArea(), event.getStreet());
    }

    private void save() {
        String consignee = etConsignee.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // The checks run in order: consignee, phone, region (only province is tested), then
        // detail. The first empty one shows its toast and stops without a request.
        if (TextUtils.isEmpty(consignee)) {
            ToastUtils.showShort(mActivity, "请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(mActivity, "请输入手机号码");
            return;
        }
        if (TextUtils.isEmpty(province)) {
            ToastUtils.showShort(mActivity, "请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort(mActivity, "请输入详细地址");
            return;
        }
        // The default flag goes as 1 or 0, and the final 2 is passed as it stands. handleResult
        // runs the first action on success and shows the server's error otherwise. A thrown error
        // is only printed.
        disposables.add(ServiceManager.getAddressService()
                .saveAddress(userId, addressId, consignee, phone, province, city, area, street, address,
                        cbDefault.isChecked() ? 1 : 0, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    ToastUtils.showShort(mActivity, "保存成功");
                    // RESULT_OK tells the caller the list of addresses has changed.
                    setResult(RESULT_OK);
                    finish();
                }, () -> ToastUtils.showShort(mActivity, resp.getError())), Throwable::printStackTrace));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }
}
