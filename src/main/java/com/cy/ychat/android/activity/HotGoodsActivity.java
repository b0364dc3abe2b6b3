/*
 * Shows a paged, pull-to-refresh list of recommended goods for the banner whose id and name arrive
 * as intent extras. onCreate binds the views, sets up the list and refresh layout, and fetches the
 * first page through loadGoodsList; pull-down resets pageIndex to 1 and load-more increments it,
 * both then calling getRecommendList. Both loaders request page pageIndex of size pageNumber,
 * replace the adapter data on page 1 and append otherwise, and roll pageIndex back when a later
 * page fails. Every request goes into one CompositeDisposable that onDestroy disposes.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.adapter.HotGoodsAdapter;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.RecommendInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class HotGoodsActivity extends BaseActivity {

    @BindView(R.id.rv_address)
    RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HotGoodsAdapter hotGoodsAdapter = new HotGoodsAdapter();
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Request code checked in onActivityResult; a matching RESULT_OK result reloads the list.
     */
    private final static int CHANGE_ADDRESS = 1;
    /**
     * Banner id from the "bid" extra, 0 when absent; sent as the last argument of every list
     * request.
     */
    private int bid = 0;
    /**
     * One-based page counter shared by both loaders and both refresh listeners; the handlers
     * decrement it when a page after the first fails, so it keeps pointing at the last page that
     * loaded.
     */
    private int pageIndex = 1;
    /**
     * Page size sent to the server; the end-of-data checks below compare against the same 10.
     */
    private int pageNumber = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_goods);
        // Must run before the views are used below, since the bound fields stay null until then.
        ButterKnife.bind(this);
        bid = getIntent().getIntExtra("bid", 0);
        mTitle.setText(getIntent().getStringExtra("bname"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(hotGoodsAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getRecommendList();
        });
        // Example: after pages 1 and 2 have loaded, pageIndex becomes 3 here before the request is
        // sent.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            pageIndex++;
            getRecommendList();
        });
        loadGoodsList();
    }
    public void getRecommendList(){
        // Load-more stays off while this request runs and is turned back on when a response
        // succeeds or a later page fails with an error.
        refreshLayout.setEnableLoadMore(false);
        Log.e("---","---getRecommendList--0000--");
        Disposable disposable = ServiceManager.getGoodsService().getRecommendByBannerList(pageIndex,pageNumber,2,bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    refreshLayout.setEnableLoadMore(true);
                    ArrayList<RecommendInfo> recommendInfos = resp.getData().getRecommendList();
                    if(pageIndex == 1){
                        hotGoodsAdapter.setData(recommendInfos);
                        refreshLayout.finishRefresh();
                    }else{
                        // Appends to the list the adapter returns and hands it back, so rows from
                        // earlier pages stay above the new ones.
                        ArrayList<RecommendInfo> addInfos = hotGoodsAdapter.getData();
                        addInfos.addAll(recommendInfos);
                        hotGoodsAdapter.setData(addInfos);
                        refreshLayout.finishLoadMore();
                        }
                    // A short page means the server has nothing more; e.g. 7 items on page 3
                    // switch the footer to no-more-data, while exactly 10 leave load-more
                    // available.
                    if(recommendInfos.size()<10){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }, () -> {
                    // Second callback of handleResult: on a later page it undoes the increment,
                    // e.g. 3 back to 2, and stops further loading; on page 1 it only ends the
                    // refresh animation.
                    if(pageIndex>1){
                        pageIndex--;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    }), e -> {
                    e.printStackTrace();
                    // Network or stream error: rolling pageIndex back lets the next load-more ask
                    // for the same page again, and load-more is switched back on.
                    if(pageIndex>1){
                        pageIndex--;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishLoadMore();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    });
        disposables.add(disposable);
        }

    private void loadGoodsList() {
        // Only this loader makes this DataManager call; getRecommendList does not.
        DataManager.getInstance().readShanLiLangUserId(this);
        // Unlike getRecommendList, this neither disables load-more before the request nor resets
        // pageIndex, so it fetches whatever page the counter currently holds.
        Disposable disposable = ServiceManager.getGoodsService().getRecommendByBannerList(pageIndex,pageNumber,2,bid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> resp.handleResult(() -> {
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setEnableLoadMore(true);
                    ArrayList<RecommendInfo> recommendInfos = resp.getData().getRecommendList();
                    if(pageIndex == 1){
                        hotGoodsAdapter.setData(recommendInfos);
                        refreshLayout.finishRefresh();
                        }else{
                            ArrayList<RecommendInfo> addInfos = hotGoodsAdapter.getData();
                        addInfos.addAll(recommendInfos);
                        hotGoodsAdapter.setData(addInfos);
                        refreshLayout.finishLoadMore();
                        }
                    if(recommendInfos.size()<10){
                        Log.e("---","---getRecommendList--111--");
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }, () -> {
                    if(pageIndex>1){
                        Log.e("---","---getRecommendList--222--");
                        pageIndex--;
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        }else{
                            Log.e("---","---getRecommendList--333--");
                            refreshLayout.finishRefresh();
                        }
                    }), e -> {
                    Log.e("---","---getRecommendList--444--");
                    e.printStackTrace();
                    if(pageIndex>1){
                        pageIndex--;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishLoadMore();
                        }else{
                            refreshLayout.finishRefresh();
                        }
                    });
        disposables.add(disposable);
        };

    @OnClick(R.id.llyt_back)
    public void onViewClicked(View view) {
        // Only the back row is routed here, so any other id falls through without action.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CHANGE_ADDRESS) {
            // Reloads with the current pageIndex; if it is above 1 the result is appended rather
            // than replacing the list.
            loadGoodsList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops pending responses from reaching the callbacks, which would otherwise
        // touch views of an activity that is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }

    }
}
