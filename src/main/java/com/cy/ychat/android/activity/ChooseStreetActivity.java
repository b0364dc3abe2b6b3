/*
 * Lists the streets under the area code passed as "ReCode" and reports the finished address. It
 * posts a ChooseAddressSuccess event carrying the province, city and area from the intent plus the
 * street. Picking a list item posts that item's name. When the service returns no list, the submit
 * view is shown so the user can finish without a street. Either path then finishes this activity,
 * and ChooseProvinceActivity, which listens for the event, closes as well. The request runs on the
 * io scheduler, results come back on the main thread, and onDestroy disposes the subscription.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.adapter.ChooseAddressAdapter;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.ChooseAddress;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class ChooseStreetActivity extends BaseActivity {

    @BindView(R.id.rv_choose_address)
    RecyclerView rvChooseAddress;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChooseAddressAdapter chooseAddressAdapter;
    /**
     * These come from the earlier screens through the intent and are only passed on into the
     * event. Any of them is null if its extra was not sent.
     */
    String province,city, area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_street);
        ButterKnife.bind(this);
        // reCode selects whose streets are requested. It is read only here and not kept in a
        // field.
        String reCode = getIntent().getStringExtra("ReCode");
        province = getIntent().getStringExtra("Province");
        city = getIntent().getStringExtra("City");
        area = getIntent().getStringExtra("Area");
        rvChooseAddress.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        Disposable subscribe = ServiceManager.getAddressService()
                .chooseStreets(reCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<ChooseAddress> chooseAddresses = resp.getData();
                        if (chooseAddresses != null) {
                            chooseAddressAdapter = new ChooseAddressAdapter(chooseAddresses);
                            chooseAddressAdapter.setOnItemClickListener(item -> {
                                // Posting comes before finish so that listeners close their
                                // screens while this one is still finishing.
                                EventBus.getDefault().post(new EventType.ChooseAddressSuccess(province,city,area,item.getRe_name()));
                                finish();
                            });
                            // Hidden whenever a list is shown, so with streets present the only
                            // way to finish is to pick one.
                            tvSubmit.setVisibility(View.GONE);
                            rvChooseAddress.setAdapter(chooseAddressAdapter);
                        } else {
                            // With no street data, submit is the only way forward besides going
                            // back.
                            tvSubmit.setVisibility(View.VISIBLE);
                        }
                    });
                }, Throwable::printStackTrace);

        disposables.add(subscribe);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending street request so its callback cannot touch views after destruction.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @OnClick({R.id.llyt_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        // Both ids reach this one handler because the binder routes both clicks here.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_submit:
                // Here the street is posted as an empty string, while the list path posts the
                // chosen name.
                EventBus.getDefault().post(new EventType.ChooseAddressSuccess(province,city,area,""));
                finish();
                break;
        }
    }
}
