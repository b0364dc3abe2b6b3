/*
 * Shows a home screen with an auto-scrolling ad banner, an eight-cell category grid and a paged
 * two-column list of recommended goods. onCreateView inflates and binds the views, then
 * onViewCreated wires the list and pull-to-refresh, requests the first page and loads the ads,
 * which are split between the grid and the banner. Each request runs on an IO thread, delivers on
 * the main thread and is tracked in one CompositeDisposable, so it can be cancelled when the view
 * or the fragment is destroyed. pageIndex is shared state: refresh resets it to 1, load-more
 * increments it, and the failure paths roll it back.
 */
package com.cy.ychat.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BannerDetailActivity;
import com.cy.ychat.android.adapter.BannerAdapter;
import com.cy.ychat.android.adapter.RecommendGoodsAdapter;
import com.cy.ychat.android.network.ServiceManager;
import com.cy.ychat.android.pojo.RecommendInfo;
import com.cy.ychat.android.pojo.ResultAdPicture;
import com.cy.ychat.android.util.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.scroll_ad)
    AutoScrollViewPager scrollAd;
    @BindView(R.id.product_rv)
    RecyclerView productRv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.gridView)
    MyGridView gridView;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    boolean loading = false;
    /**
     * Cleared in onDestroyView so it can still take requests for a recreated view, and disposed
     * only in onDestroy, after which RxJava disposes anything added to it at once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private BannerAdapter bannerAdapter;
    private RecommendGoodsAdapter recommendGoodsAdapter = new RecommendGoodsAdapter();
    /**
     * One-based number of the page the next request asks for; pageNumber is the page size sent
     * with it.
     */
    private int pageIndex = 1;
    private int pageNumber = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Must run before onViewCreated, which reads the bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
        productRv.setAdapter(recommendGoodsAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mActivity));
        // Resetting to 1 makes the success branch replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            pageIndex = 1;
            getRecommendList();
        });
        // Incremented before the request; both failure paths decrement it again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            ++pageIndex;
            getRecommendList();
        });
        getRecommendList();
        // Sent once per view creation; the result is split by banner id into grid ads and banner
        // ads.
        Disposable disposable = ServiceManager.getGoodsService().getAdPicturesList(1,2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    resp.handleResult(() -> {
                        ArrayList<ResultAdPicture> data = resp.getData();
                        ArrayList<ResultAdPicture> bannerAds = new ArrayList<>();
                        ArrayList<ResultAdPicture> gridAds = new ArrayList<>();
                        // With null data neither the grid nor the banner gets an adapter, so both
                        // stay empty.
                        if (data != null){
                            for (ResultAdPicture resultAdPicture : data) {
                                int i = resultAdPicture.getBannerId();
                                // banner ids 1000-1007 belong to the category grid, the rest to the scrolling banner
                                if ((i==1000
                                        || i==1001
                                        || i==1002
                                        || i==1003
                                        || i==1004
                                        || i==1005
                                        || i==1006
                                        || i==1007 )){
                                    gridAds.add(resultAdPicture);
                                }else{
                                    bannerAds.add(resultAdPicture);
                                }
                            }
                            initGridView(gridAds);
                            // A new adapter is built on each response, and auto-scrolling starts
                            // only after it is attached.
                            bannerAdapter = new BannerAdapter(getChildFragmentManager(),bannerAds);
                            scrollAd.setAdapter(bannerAdapter);
                            scrollAd.startAutoScroll();
                        }
                    });
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }
    /**
     * Builds the eight grid cells from two parallel arrays, icon i with title i. SimpleAdapter
     * copies the value under "ItemImage" into the view R.id.ItemImage and "ItemText" into
     * R.id.ItemText, so the keys in each map must match the from-array.
     */
    private void initGridView(ArrayList<ResultAdPicture> gridAds) {
        //设置要显示的图片
        int[] ItemImage =
                new int[]{R.mipmap.hot,R.mipmap.articles,R.mipmap.gift,R.mipmap.equipment,R.mipmap.digital,R.mipmap.snacks
                        ,R.mipmap.furniture,R.mipmap.man,};
        //设置图片文字
        String ItemTitle[] = new String[] {
                "热销产品","生活用品","女士礼品", "健身器材", "数码产品","美味零食","家居用品","男士礼品"
        };
        //设置一个动态数组
        ArrayList<HashMap<String, Object>> imageItem = new ArrayList<HashMap<String, Object>>();
        // The loop is bounded by the title array, so the icon array must be at least as long.
        for (int i = 0; i < ItemTitle.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("ItemImage", ItemImage[i]);
            map.put("ItemText", ItemTitle[i]);
            imageItem.add(map);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(),
                imageItem,R.layout.me_gridview_item,
                new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.ItemImage, R.id.ItemText});

        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Maps a tapped cell back to a banner id by its title: the titles, in array order, get ids
     * 1000 through 1007, the same range the ad split sends to the grid. The detail screen opens
     * with that id and the title as its name; a title matching none of them opens nothing.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // SimpleAdapter returns the map built in initGridView for this position, which is why
            // the cast holds.
            HashMap<String, Object> item = (HashMap<String, Object>) parent
                    .getItemAtPosition(position);
            Log.d("选中的-------", (String) item.get("ItemText"));
            if(((String) item.get("ItemText")).equals("热销产品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1000).putExtra("AdName","热销产品"));
            }else if(((String) item.get("ItemText")).equals("生活用品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1001).putExtra("AdName","生活用品"));
            }else if(((String) item.get("ItemText")).equals("女士礼品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1002).putExtra("AdName","女士礼品"));
            }else if(((String) item.get("ItemText")).equals("健身器材")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1003).putExtra("AdName","健身器材"));
            }else if(((String) item.get("ItemText")).equals("数码产品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1004).putExtra("AdName","数码产品"));
            }else if(((String) item.get("ItemText")).equals("美味零食")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1005).putExtra("AdName","美味零食"));
            }else if(((String) item.get("ItemText")).equals("家居用品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1006).putExtra("AdName","家居用品"));
            }else if(((String) item.get("ItemText")).equals("男士礼品")){
                startActivity(new Intent(getActivity(), BannerDetailActivity.class).putExtra("BannerId", 1007).putExtra("AdName","男士礼品"));
            }
        }
    }

    /**
     * Requests page pageIndex of pageNumber items. Page 1 replaces the adapter's list and ends the
     * header animation; later pages append and end the footer animation. Refresh and load-more
     * both come through here and are told apart only by pageIndex.
     */
    public void getRecommendList() {
        // Turned off while a request is in flight, so a second load-more cannot bump pageIndex
        // again. The success branch and a failed load-more turn it back on.
        refreshLayout.setEnableLoadMore(false);
        Log.e("---","---getRecommendList--0000--");
        Disposable disposable = ServiceManager.getGoodsService().getRecommendList(pageIndex , pageNumber, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                            resp.handleResult(
                                    () -> {
                                        refreshLayout.setEnableLoadMore(true);
                                        // The success branch reads getData() without a null check.
                                        ArrayList<RecommendInfo> data = resp.getData().getRecommendList();
                                        if (pageIndex == 1) {
                                            recommendGoodsAdapter.setData(data);
                                            refreshLayout.finishRefresh();
                                        } else {
                                            // Appends to the list the adapter already holds and
                                            // hands the same list back through setData.
                                            ArrayList<RecommendInfo> list = recommendGoodsAdapter.getData();
                                            list.addAll(data);
                                            recommendGoodsAdapter.setData(list);
                                            refreshLayout.finishLoadMore();
                                        }

                                        // A page shorter than 10 is taken as the last one, on page
                                        // 1 too. For example, page 2 returning 7 items appends
                                        // them, ends the load-more, then sets the footer to no
                                        // more data.
                                        if (data.size() < 10) {
                                            Log.e("---","---getRecommendList--111--");
                                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                        }
                                    }
                                    , () -> {
                                        // When the response is not a success, a load-more rolls
                                        // the page back so pageIndex again matches the pages shown
                                        // (3 becomes 2) and marks the footer as having no more
                                        // data; a refresh only stops the header.
                                        if (pageIndex > 1) {
                                            Log.e("---","---getRecommendList--222--");
                                            pageIndex--;
                                            refreshLayout.finishLoadMoreWithNoMoreData();
                                        } else {
                                            Log.e("---","---getRecommendList--333--");
                                            refreshLayout.finishRefresh();
                                        }
                                    }
                            );
                        },throwable -> {
                            Log.e("---","---getRecommendList--444--");
                            throwable.printStackTrace();
                            // On a network error, a load-more rolls the page back and re-enables
                            // loading, so the next pull retries the same page. For example, a
                            // failed page 3 leaves pageIndex at 2, and the next load-more asks for
                            // 3 again.
                            if(pageIndex > 1){
                                --pageIndex;
                                refreshLayout.setEnableLoadMore(true);
                                refreshLayout.finishLoadMore();
                            }else {
                                refreshLayout.finishRefresh();
                            }
                        }
                );
        disposables.add(disposable);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispose cancels every request still in flight; the isDisposed check skips the call when
        // that has already been done.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound views. The binder throws on a second unbind of the same binding.
        // The requests that would write to them are cancelled first; onViewCreated sends them again.
        disposables.clear();
        unbinder.unbind();
    }
}
