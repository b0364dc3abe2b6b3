/*
 * Two-level picker for a province and then one of its cities. Both levels share one list: mRegions
 * holds the region objects and mAdapter their names in the same order, so a row position indexes
 * both. While mProvince is null the list shows provinces. The first tap stores the province and
 * loads its sub-regions, and the second tap saves both names through postAndFinish. Pending
 * requests are kept in a CompositeDisposable that is disposed in onDestroy.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.ChooseAddress;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.view.CustomDialog;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's region: a province, then one of its cities, from the same region lists as the
 * address picker. Saving the pair returns RESULT_OK.
 */
public class SelectCityActivity extends BaseActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Runs parallel to mAdapter: showRegions fills both together, so position n names the same
     * region in each.
     */
    private final ArrayList<ChooseAddress> mRegions = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private TextView tvTitle;
    /**
     * Null while provinces are shown. Once the first tap sets it, every later tap counts as a city
     * choice.
     */
    private String mProvince;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView lvData = (ListView) findViewById(R.id.lv_data);
        lvData.setAdapter(mAdapter);
        lvData.setOnItemClickListener((parent, view, position, id) -> {
            ChooseAddress item = mRegions.get(position);
            if (mProvince == null) {
                mProvince = item.getRe_name();
                tvTitle.setText(mProvince);
                // The tapped province's code selects its sub-regions, and the reply replaces the
                // province list through showRegions.
                disposables.add(ServiceManager.getAddressService().chooseStreets(item.getRe_code())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resp -> resp.handleResult(() -> showRegions(resp.getData())), Throwable::printStackTrace));
            } else {
                save(mProvince, item.getRe_name());
            }
        });
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        // Errors from either request are only printed, and the list stays as it was.
        disposables.add(ServiceManager.getAddressService().chooseProvince()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> showRegions(resp.getData())), Throwable::printStackTrace));
    }

    private void showRegions(ArrayList<ChooseAddress> regions) {
        // Both lists are cleared even when regions is null, so a null reply leaves an empty list
        // rather than the previous level.
        mRegions.clear();
        mAdapter.clear();
        if (regions != null) {
            mRegions.addAll(regions);
            for (ChooseAddress region : regions) {
                mAdapter.add(region.getRe_name());
            }
        }
    }

    private void save(String province, String city) {
        RequestUserInfo userInfo = new RequestUserInfo(mActivity);
        userInfo.setProvince(province);
        userInfo.setCity(city);
        // Only the two names are sent, not the region codes.
        postAndFinish(Consts.MODIFY_USER_INFO_PATH, userInfo, mDlgSubmit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here drops replies that would arrive after the screen is gone, so showRegions
        // does not run on a destroyed activity.
        disposables.dispose();
    }
}
