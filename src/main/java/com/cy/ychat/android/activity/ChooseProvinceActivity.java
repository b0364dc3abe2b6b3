/*
 * Lists the provinces fetched from the address service and opens the city chooser for the one
 * picked, passing its code as "ReCode" and its name as "Province". The request runs on the io
 * scheduler and its result is handled on the main thread. The subscription is held in a
 * CompositeDisposable that onDestroy disposes. The activity stays registered on the EventBus while
 * alive and finishes itself when a ChooseAddressSuccess event arrives, so it closes once a later
 * chooser screen posts the finished address.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseProvinceActivity extends BaseActivity {

    @BindView(R.id.rv_choose_address)
    RecyclerView rvChooseAddress;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChooseAddressAdapter chooseAddressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_province);
        // Binding has to come before the next lines, which use rvChooseAddress.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this screen only while it
        // exists.
        EventBus.getDefault().register(this);
        rvChooseAddress.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        Disposable subscribe = ServiceManager.getAddressService()
                .chooseProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<ChooseAddress> provinces  = resp.getData();
                        // A null province list leaves the RecyclerView with no adapter, so the
                        // screen stays empty with only the back control working.
                        if (provinces != null) {
                            chooseAddressAdapter = new ChooseAddressAdapter(provinces);
                            // Only the code and name of the picked item travel on. This screen
                            // stays open underneath until the success event or the back control
                            // closes it.
                            chooseAddressAdapter.setOnItemClickListener(item -> {
                                Intent intent = new Intent(mActivity, ChooseCityActivity.class);
                                intent.putExtra("ReCode",item.getRe_code());
                                intent.putExtra("Province",item.getRe_name());
                                startActivity(intent);
                            });
                            rvChooseAddress.setAdapter(chooseAddressAdapter);
                        }
                    });
                }, Throwable::printStackTrace);

        disposables.add(subscribe);

    }

    /**
     * Delivered on the main thread, so finish can be called directly. ChooseStreetActivity posts
     * this event after a street is picked or submitted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventType.ChooseAddressSuccess chooseAddressSuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Disposing cancels a request that is still in flight, so its callback cannot touch views
        // after the activity is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }
}
