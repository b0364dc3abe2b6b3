/*
 * Checks the paging rules of the goods lists and every branch of paying an order: missing address,
 * wrong pay password, the three outside pay ways and a total above the balance. Screens are
 * launched directly with `AppHost.launch` and the intent extras they read, rather than reached
 * through the home screen. The private `order` helper resets toasts, so each new order screen's
 * first toast check starts clean. Balance and order counts read from the server store before the
 * payments are compared afterwards, to show that failed payments change nothing.
 */
package com.cy.ychat.android.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cy.ychat.android.AppHost;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BannerDetailActivity;
import com.cy.ychat.android.activity.ConfirmOrderActivity;
import com.cy.ychat.android.activity.InputPwdActivity;
import com.cy.ychat.android.wxapi.WXPayEntryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paging rules of the goods lists and the branches of paying an order. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Test
    public void fullPagesKeepLoadingAShortPageEndsAndRefreshStartsOver() throws Exception {
        AppHost.server();
        BannerDetailActivity banner = AppHost.launch(BannerDetailActivity.class,
                new Intent().putExtra("BannerId", 1000).putExtra("AdName", "热销产品"));
        RecyclerView rows = banner.findViewById(R.id.rv_address);
        SmartRefreshLayout layout = banner.findViewById(R.id.refreshLayout);
        // Banner 1000 has thirteen goods: a full first page of ten, then a second page of three.
        AppHost.waitFor("page 1", () -> Shop.count(rows) == 10);
        assertFalse(Shop.noMoreData(layout));
        assertTrue(Shop.pull(layout, false));
        AppHost.waitFor("page 2 appended", () -> Shop.count(rows) == 13);
        assertTrue(Shop.noMoreData(layout));
        // After the short page the layout refuses another load, so `pull` reports that nothing
        // started.
        assertFalse("no page 3", Shop.pull(layout, false));
        assertTrue(Shop.pull(layout, true));
        AppHost.waitFor("page 1 again", () -> Shop.count(rows) == 10);
        // A refresh starts over at page 1 and clears the no-more-data flag set by the short page.
        assertFalse(Shop.noMoreData(layout));
    }

    /**
     * Builds an order screen for a total given in yuan as a float, the type the screen reads from
     * `TotalMoney`.
     */
    private static ConfirmOrderActivity order(float yuan) {
        ShadowToast.reset();
        return AppHost.launch(ConfirmOrderActivity.class, new Intent().putExtra("TotalMoney", yuan));
    }

    @Test
    public void payNeedsAnAddressAndThePayPasswordAndOutsidePayStaysUnpaid() {
        AppHost.signIn("100");
        long before = AppHost.balance("100");
        int orders = AppHost.server().store.table("orders").size();
        ConfirmOrderActivity order = order(10f);
        AppHost.click(order, R.id.tv_submit_order);
        // The first submit, made before any address is chosen, must be refused with a toast.
        assertEquals("请先选择地址", ShadowToast.getTextOfLatestToast());
        Shop.chooseAddress(order, "张三");
        Shop.submitAndPay(order, R.string.pay_balance);
        Intent asked = shadowOf(order).peekNextStartedActivity();
        InputPwdActivity pwd = AppHost.next(order, InputPwdActivity.class);
        // "654321" is not user 100's pay password, so the server rejects the balance payment.
        Shop.editText(pwd.findViewById(R.id.ps)).setText("654321");
        shadowOf(order).receiveResult(asked, shadowOf(pwd).getResultCode(), shadowOf(pwd).getResultIntent());
        AppHost.waitForToast("支付密码错误");

        for (int way : new int[]{R.string.pay_wechat, R.string.pay_alipay, R.string.pay_union}) {
            order = order(10f);
            Shop.chooseAddress(order, "张三");
            Shop.submitAndPay(order, way);
            // The WeChat and Alipay ways open `WXPayEntryActivity` before reporting failure, while
            // the union way fails without starting it.
            if (way != R.string.pay_union) AppHost.next(order, WXPayEntryActivity.class);
            AppHost.waitForToast("付款失败");
            assertTrue(order.isFinishing());
        }
        // None of the failed payments may move money or create an order.
        assertEquals(before, AppHost.balance("100"));
        assertEquals(orders, AppHost.server().store.table("orders").size());

        // A total one yuan above the balance, e.g. 100.00 + 1 = 101.00 for a balance of 10000,
        // leaves the balance out of the pay options.
        order = order(before / 100f + 1);
        Shop.chooseAddress(order, "张三");
        ShadowDialog.reset();
        AppHost.click(order, R.id.tv_submit_order);
        AppHost.waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null);
        assertNull("the balance can't pay", AppHost.find(ShadowDialog.getLatestDialog().findViewById(R.id.llyt_popup_options),
                order.getString(R.string.pay_balance)));
    }
}
