/*
 * One screen serves two levels. load fetches the children of a region code and sets a new adapter,
 * and whether city is null decides what a tap means. The first tap records the city and reloads
 * the same list with that city's code. A later tap starts ChooseStreetActivity with the province,
 * city, area and the area's code. The screen stays registered on the event bus until it is
 * destroyed, so the final ChooseAddressSuccess closes it along with the other picker steps.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.adapter.ChooseAddressAdapter;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.network.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * City and area steps of the address picker: the cities of the chosen province, then the areas of
 * the chosen city; an area leads on to the street step. Closed by ChooseAddressSuccess.
 */
public class ChooseCityActivity extends BaseActivity {

    private RecyclerView rvChooseAddress;
    private TextView tvTitle;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * city is null until the first tap; after that, every tap is read as an area.
     */
    private String province, city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city);
        EventBus.getDefault().register(this);
        province = getIntent().getStringExtra("Province");
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(province + " · 选择城市");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        rvChooseAddress = findViewById(R.id.rv_choose_address);
        rvChooseAddress.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // The "ReCode" extra is the code of the chosen province, so the first list holds its
        // cities.
        load(getIntent().getStringExtra("ReCode"));
    }

    /** Lists the regions under reCode: a tap on a city lists its areas, a tap on an area goes on. */
    private void load(String reCode) {
        disposables.add(ServiceManager.getAddressService().chooseStreets(reCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    ChooseAddressAdapter adapter = new ChooseAddressAdapter(
                            resp.getData() == null ? new ArrayList<>() : resp.getData());
                    adapter.setOnItemClickListener(item -> {
                        // E.g. a tap on a city sets city, changes the title to "<city> · 选择区县" and
                        // lists that city's areas.
                        if (city == null) {
                            city = item.getRe_name();
                            tvTitle.setText(city + " · 选择区县");
                            load(item.getRe_code());
                        } else {
                            Intent intent = new Intent(mActivity, ChooseStreetActivity.class);
                            intent.putExtra("ReCode", item.getRe_code());
                            intent.putExtra("Province", province);
                            intent.putExtra("City", city);
                            intent.putExtra("Area", item.getRe_name());
                            // This screen is not finished here, so leaving the street step comes
                            // back to the area list.
                            startActivity(intent);
                        }
                    });
                    rvChooseAddress.setAdapter(adapter);
                }), Throwable::printStackTrace));
    }

    /** The address is complete: this step closes too. */
    public void onEventMainThread(EventType.ChooseAddressSuccess chooseAddressSuccess) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        disposables.dispose();
    }
}
