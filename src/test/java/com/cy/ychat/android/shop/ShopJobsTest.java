/*
 * End-to-end shop journeys P1–P6, each starting the app through `AppHost` and tapping from screen
 * to screen to a checked result. The `home` helper finds the home tab's view inside
 * `MainActivity`. `Shop` supplies row clicks, address filling, address choice and payment. Data
 * comes from `AppHost.server()` and its `store`, which the tests also read to check server-side
 * effects such as balances and trade records. Each test signs in, or only calls
 * `AppHost.server()`, before `AppHost.start()`, so the app's first requests see that user and
 * data.
 */
package com.cy.ychat.android.shop;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cy.ychat.android.AppHost;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AddAddressActivity;
import com.cy.ychat.android.activity.AddressActivity;
import com.cy.ychat.android.activity.BannerDetailActivity;
import com.cy.ychat.android.activity.CartActivity;
import com.cy.ychat.android.activity.CommodityInfoActivity;
import com.cy.ychat.android.activity.ConfirmOrderActivity;
import com.cy.ychat.android.activity.InputPwdActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.MyOrderActivity;
import com.cy.ychat.android.activity.account.CollectionDetailActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.conversion.ConversationActivity;
import com.cy.ychat.android.fragment.HomeFragment;
import com.cy.ychat.android.pojo.UserInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop jobs P1–P6, each from the app's start through the screens a user taps, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Returns the view of the first `HomeFragment` the activity holds, and fails the test if the
     * home tab was never added.
     */
    private static View home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return f.getView();
        }
        throw new AssertionError("no home tab");
    }

    @Test
    public void p1HomeShowsAdsTilesAndPagesRecommendedGoods() throws Exception {
        AppHost.server();
        View home = home(AppHost.start());
        AutoScrollViewPager ad = home.findViewById(R.id.scroll_ad);
        RecyclerView goods = home.findViewById(R.id.product_rv);
        SmartRefreshLayout layout = home.findViewById(R.id.refreshLayout);
        // Ten goods is one full first page; the wait also covers the ad pager getting its adapter
        // from the same load.
        AppHost.waitFor("ads and goods", () -> ad.getAdapter() != null && Shop.count(goods) == 10);
        assertEquals(3, ad.getAdapter().getCount());
        assertEquals(8, ((GridView) home.findViewById(R.id.gridView)).getAdapter().getCount());
        // Three seconds of looper time lets the auto-scrolling pager move from item 0 to item 1 by
        // itself.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("the banner turns by itself", 1, ad.getCurrentItem());

        // Loading more appends a second page of seven, so 10 + 7 = 17 rows; being shorter than ten
        // marks the list as having no more data.
        assertTrue(Shop.pull(layout, false));
        AppHost.waitFor("page 2", () -> Shop.count(goods) == 17);
        assertTrue("a short page is the last", Shop.noMoreData(layout));
        // A refresh replaces the list with page 1, so the count drops back from 17 to 10.
        assertTrue(Shop.pull(layout, true));
        AppHost.waitFor("page 1 again", () -> Shop.count(goods) == 10);
    }

    @Test
    public void p2TileOpensItsGoodsAndARowOpensTheDetail() {
        AppHost.server();
        MainActivity main = AppHost.start();
        GridView grid = home(main).findViewById(R.id.gridView);
        AppHost.waitFor("tiles", () -> grid.getAdapter() != null);
        // Tapping tile position 3 must start the banner screen with `BannerId` 1003, the id the
        // server's goods for that tile are keyed by.
        grid.performItemClick(null, 3, 3);
        Intent tile = shadowOf(main).peekNextStartedActivity();
        assertEquals(1003, tile.getIntExtra("BannerId", 0));
        BannerDetailActivity banner = AppHost.next(main, BannerDetailActivity.class);
        assertEquals("健身器材", AppHost.text(banner, R.id.tv_title));
        RecyclerView rows = banner.findViewById(R.id.rv_address);
        AppHost.waitFor("goods of 1003", () -> Shop.count(rows) == 2);
        // `row` binds a fresh view for position 0, and clicking it opens the detail of that good.
        Shop.row(rows, 0).performClick();
        CommodityInfoActivity detail = AppHost.next(banner, CommodityInfoActivity.class);
        AppHost.waitFor("detail", () -> AppHost.text(detail, R.id.tv_good_name).equals("瑜伽垫"));
        assertEquals("单价：￥89.00元/张", AppHost.text(detail, R.id.tv_good_price));
        assertEquals("库存：53", AppHost.text(detail, R.id.tv_good_stock));
    }

    @Test
    public void p3AddToCartAsksForAnAddressFirstThenChecksOut() {
        // User "102" has no delivery address yet, which is why adding to the cart first shows a
        // toast and opens the address form.
        AppHost.signIn("102");
        MainActivity main = AppHost.start();
        GridView grid = home(main).findViewById(R.id.gridView);
        AppHost.waitFor("tiles", () -> grid.getAdapter() != null);
        grid.performItemClick(null, 4, 4);
        BannerDetailActivity banner = AppHost.next(main, BannerDetailActivity.class);
        Shop.clickRow(banner, R.id.rv_address, "牛肉干");
        CommodityInfoActivity detail = AppHost.next(banner, CommodityInfoActivity.class);
        AppHost.click(detail, R.id.tv_add_to_cart);
        AppHost.waitForToast("请先添加收货地址");
        AddAddressActivity form = AppHost.next(detail, AddAddressActivity.class);
        // The area "天河区" with a null street makes `fillAddress` submit at the street screen
        // without picking one.
        Shop.fillAddress(form, "李四", "天河区", null);
        AppHost.click(form, R.id.tv_save);
        AppHost.waitFor("address saved", form::isFinishing);

        // The banner screen is still open beneath the finished form, so the same row is tapped
        // again to retry adding to the cart.
        Shop.clickRow(banner, R.id.rv_address, "牛肉干");
        detail = AppHost.next(banner, CommodityInfoActivity.class);
        AppHost.click(detail, R.id.tv_add_to_cart);
        AppHost.waitForToast("加入购物车成功");
        CartActivity cart = AppHost.next(detail, CartActivity.class);
        // The cart's total shows two decimals, while the order screen below shows the same 35 as
        // "￥35.0".
        AppHost.waitFor("cart", () -> AppHost.text(cart, R.id.tv_total).equals("合计：￥35.00"));
        AppHost.click(cart, R.id.tv_settle);
        ConfirmOrderActivity order = AppHost.next(cart, ConfirmOrderActivity.class);
        assertEquals("￥35.0", AppHost.text(order, R.id.tv_price));
    }

    @Test
    public void p4BalancePaymentTakesTheMoneyAndListsTheOrder() {
        AppHost.signIn("100");
        long before = AppHost.balance("100");
        MainActivity main = AppHost.start();
        // The home goods list is found from `MainActivity`, since the home fragment's views are
        // part of its view tree.
        Shop.clickRow(main, R.id.product_rv, "抽纸");
        CommodityInfoActivity detail = AppHost.next(main, CommodityInfoActivity.class);
        AppHost.click(detail, R.id.tv_add_to_cart);
        AppHost.waitForToast("加入购物车成功");
        CartActivity cart = AppHost.next(detail, CartActivity.class);
        AppHost.waitFor("cart", () -> AppHost.text(cart, R.id.tv_total).equals("合计：￥89.70"));
        AppHost.click(cart, R.id.tv_settle);
        ConfirmOrderActivity order = AppHost.next(cart, ConfirmOrderActivity.class);
        Shop.chooseAddress(order, "张三");
        assertTrue(AppHost.text(order, R.id.tv_address).contains("南山区 粤海街道 科技园1号"));
        Shop.submitAndPay(order, R.string.pay_balance);
        // Peeked before `next` so the password screen's result can be routed back to the order by
        // hand.
        Intent asked = shadowOf(order).peekNextStartedActivity();
        InputPwdActivity pwd = AppHost.next(order, InputPwdActivity.class);
        Shop.editText(pwd.findViewById(R.id.ps)).setText("123456");
        shadowOf(order).receiveResult(asked, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        AppHost.waitForToast("付款成功");
        // The balance is kept in hundredths of a yuan, so the 89.70 total comes off as 8970.
        assertEquals(before - 8970, AppHost.balance("100"));
        // Payment must also have left a row in the server's `createdTrades` table for user 100.
        AppHost.waitFor("trade record", () -> !AppHost.server().store.where("createdTrades", "userId", "100").isEmpty());

        AppHost.click(main, R.id.tv_tab_me);
        AppHost.click(main, R.id.flyt_order);
        MyOrderActivity orders = AppHost.next(main, MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.lv_list);
        AppHost.waitFor("orders", () -> list.getAdapter().getCount() > 0);
        // `getView` with no recycled view builds the first order row, and `find` locates the goods
        // name and the paid status in it.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("抽纸", AppHost.find(first, "抽纸").getText().toString());
        assertEquals("已付款", AppHost.find(first, "付款").getText().toString());
    }

    @Test
    public void p5AddressesAddAndEditThroughTheRegionPicker() {
        AppHost.signIn("103");
        AddressActivity list = AppHost.fromMe(R.id.flyt_address, AddressActivity.class);
        AppHost.click(list, R.id.tv_add_address);
        AddAddressActivity form = AppHost.next(list, AddAddressActivity.class);
        Shop.fillAddress(form, "王五", "南山区", "蛇口街道");
        AppHost.click(form, R.id.tv_save);
        AppHost.waitFor("saved", form::isFinishing);
        // The form was started by the list, and Robolectric needs the result handed back by hand,
        // so a fresh intent naming the form stands in for the request. The list then reloads and
        // shows the saved address.
        shadowOf(list).receiveResult(new Intent(list, AddAddressActivity.class), shadowOf(form).getResultCode(), null);
        RecyclerView rows = list.findViewById(R.id.rv_address);
        AppHost.waitFor("new address", () -> Shop.count(rows) == 1);
        assertTrue(AppHost.find(Shop.row(rows, 0), "南山区") != null);

        // Tapping an existing row opens the same form in edit mode, filled with that address's
        // consignee.
        Shop.clickRow(list, R.id.rv_address, "王五");
        AddAddressActivity edit = AppHost.next(list, AddAddressActivity.class);
        assertEquals("王五", AppHost.text(edit, R.id.et_consignee));
        AppHost.type(edit, R.id.et_consignee, "赵六");
        AppHost.click(edit, R.id.tv_save);
        AppHost.waitFor("edited", edit::isFinishing);
        shadowOf(list).receiveResult(new Intent(list, AddAddressActivity.class), shadowOf(edit).getResultCode(), null);
        AppHost.waitFor("edited row", () -> AppHost.find(Shop.row(rows, 0), "赵六") != null);
        // Editing must update the one address in place; a second row would mean the save created a
        // new one.
        assertEquals(1, Shop.count(rows));
    }

    @Test
    public void p6OrdersAndACollectedPictureSentIntoAChat() {
        UserInfo user = AppHost.signIn("100");
        MainActivity main = AppHost.meTab();
        AppHost.click(main, R.id.flyt_order);
        MyOrderActivity orders = AppHost.next(main, MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.lv_list);
        AppHost.waitFor("orders", () -> list.getAdapter().getCount() > 0);
        // The check looks at the last order row, where user 100's "保温杯" order is expected.
        int last = list.getAdapter().getCount() - 1;
        assertTrue(AppHost.find(list.getAdapter().getView(last, null, list), "保温杯") != null);

        // A one-element array lets the anonymous callback set a flag that the lambda in `waitFor`
        // can read.
        boolean[] connected = new boolean[1];
        // The chat screen needs a live IM connection, so the test connects with the signed-in
        // user's IM token and waits for `onSuccess`.
        RongIM.connect(user.getImToken(), new RongIMClient.ConnectCallback() {
            public void onSuccess(String userId) {
                connected[0] = true;
            }

            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        AppHost.waitFor("IM", () -> connected[0]);
        AppHost.click(main, R.id.flyt_kefu);
        // RongIM opens the chat by the manifest's intent filter, so the intent names no class.
        ConversationActivity chat = AppHost.launch(ConversationActivity.class, shadowOf(main).getNextStartedActivity());
        AppHost.click(chat, R.id.tv_collection);
        MyCollectionsActivity collections = AppHost.next(chat, MyCollectionsActivity.class);
        android.widget.GridView grid = collections.findViewById(R.id.gv_collections);
        // The collections grid must list two items before the first one is tapped.
        AppHost.waitFor("collections", () -> grid.getAdapter().getCount() == 2);
        grid.performItemClick(null, 0, 0);
        CollectionDetailActivity detail = AppHost.next(collections, CollectionDetailActivity.class);
        AppHost.click(detail, R.id.tv_send_collection);
        // After the send succeeds, the detail screen must close itself.
        AppHost.waitForToast("发送成功");
        assertTrue(detail.isFinishing());
    }
}
