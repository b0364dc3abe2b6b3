/*
 * Drives the shop screens the way a user would: list rows are built through each screen's own
 * adapter, the region picker is walked screen by screen, and the pay dialog is tapped. `count` and
 * `row` let `clickRow` find and tap a row without needing the list to be laid out. `fillAddress`,
 * `chooseAddress` and `submitAndPay` chain screens with `AppHost.next`, and idle the main looper
 * after each click so queued work runs. `pull` and `noMoreData` drive and inspect the refresh
 * layout that pages the goods lists.
 */
package com.cy.ychat.android.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.ychat.android.AppHost;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AddAddressActivity;
import com.cy.ychat.android.activity.ChooseCityActivity;
import com.cy.ychat.android.activity.ChooseProvinceActivity;
import com.cy.ychat.android.activity.ChooseStreetActivity;
import com.cy.ychat.android.activity.ConfirmOrderActivity;
import com.cy.ychat.android.activity.AddressActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shop test steps: list rows through the screens' own adapters, the region picker, the pay dialog. */
final class Shop {

    private Shop() {
    }

    /**
     * Treats a list with no adapter yet as empty, so polling callers can ask before the screen has
     * loaded.
     */
    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Row view of a RecyclerView as its adapter binds it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView rv, int position) {
        // Builds a fresh holder instead of reading a laid-out child, so it works even when
        // Robolectric has not measured the list. The click listeners set in the adapter's bind
        // step come with it, so `performClick` on the result reaches the screen.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** Clicks the first row showing this text. */
    static void clickRow(Activity a, int listId, String text) {
        RecyclerView rv = a.findViewById(listId);
        // Without this wait the loop below would see zero rows and fail before the server's reply
        // has filled the list.
        AppHost.waitFor("rows of " + a.getClass().getSimpleName(), () -> count(rv) > 0);
        for (int i = 0; i < count(rv); i++) {
            View v = row(rv, i);
            if (AppHost.find(v, text) != null) {
                v.performClick();
                // Runs what the click posted, such as a screen start, before the caller looks for
                // the next screen.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no row " + text);
    }

    /**
     * Depth-first search that returns the first `EditText` in the view tree, or null when there is
     * none.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText t = editText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Fills the address form, picking the region province → city → area (→ street, or submit without one). */
    static void fillAddress(AddAddressActivity form, String consignee, String area, String street) {
        AppHost.type(form, R.id.et_consignee, consignee);
        AppHost.type(form, R.id.et_phone, "13912345678");
        AppHost.type(form, R.id.et_address, "1号楼");
        // The region picker takes three screens; the area list appears on the city screen itself,
        // so it has no `next` call of its own.
        AppHost.click(form, R.id.tv_region);
        ChooseProvinceActivity province = AppHost.next(form, ChooseProvinceActivity.class);
        clickRow(province, R.id.rv_choose_address, "广东省");
        ChooseCityActivity city = AppHost.next(province, ChooseCityActivity.class);
        // Only the area "天河区" maps to the first city; any other area goes through "深圳市".
        String cityName = area.equals("天河区") ? "广州市" : "深圳市";
        clickRow(city, R.id.rv_choose_address, cityName);
        RecyclerView rv = city.findViewById(R.id.rv_choose_address);
        // The city screen swaps its rows to areas in place, so this waits until its first row
        // shows "区" before clicking the area.
        AppHost.waitFor("areas", () -> AppHost.find(row(rv, 0), "区") != null);
        clickRow(city, R.id.rv_choose_address, area);
        ChooseStreetActivity streets = AppHost.next(city, ChooseStreetActivity.class);
        // A null street means the area has no street to pick, and the street screen's submit
        // button, once visible, accepts the region as it stands.
        if (street != null) {
            clickRow(streets, R.id.rv_choose_address, street);
        } else {
            AppHost.waitFor("submit", () -> streets.findViewById(R.id.tv_submit).getVisibility() == View.VISIBLE);
            AppHost.click(streets, R.id.tv_submit);
        }
        // Choosing the last level must close all three picker screens, leaving the form on top
        // again.
        assertTrue(streets.isFinishing() && city.isFinishing() && province.isFinishing());
        assertTrue(AppHost.text(form, R.id.tv_region).contains(area));
    }

    /** Picks the address in choose mode and hands the screen's result back to the order. */
    static void chooseAddress(ConfirmOrderActivity order, String consignee) {
        AppHost.click(order, R.id.cl_choose_address);
        // Peeked first so the request intent is still at hand for `receiveResult` below.
        Intent asked = shadowOf(order).peekNextStartedActivity();
        AddressActivity list = AppHost.next(order, AddressActivity.class);
        clickRow(list, R.id.rv_address, consignee);
        assertTrue(list.isFinishing());
        // Robolectric does not deliver a finished screen's result to its caller on its own, so the
        // list's result code and intent are handed to the order here.
        shadowOf(order).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    /** Submits the order and taps the pay way in the pay dialog. */
    static void submitAndPay(ConfirmOrderActivity order, int payWay) {
        // Clears earlier dialogs so the wait below only passes once this submit has opened the pay
        // dialog.
        ShadowDialog.reset();
        AppHost.click(order, R.id.tv_submit_order);
        AppHost.waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Looks for the option row by the text of the pay way's string resource, so `payWay` must
        // be one of the pay string ids.
        TextView row = AppHost.find(d.findViewById(R.id.llyt_popup_options), order.getString(payWay));
        if (row == null) fail("no pay row");
        row.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the refresh layout down (refresh) or up (load more), as a finger would once the last load's animation has ended. */
    static boolean pull(SmartRefreshLayout layout, boolean refresh) {
        // Idles one second before pulling, so the previous load has finished first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Returns false when the layout refuses to start, as it does after the footer has been
        // marked as having no more data.
        boolean started = refresh ? layout.autoRefresh() : layout.autoLoadMore();
        // Gives the pull thirty 100 ms steps, three seconds of looper time, for its animation and
        // the load it triggers.
        for (int i = 0; i < 30; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return started;
    }

    static boolean noMoreData(SmartRefreshLayout layout) throws Exception {
        // Reads the layout's private no-more-data flag by reflection, since the tests assert on it
        // directly.
        Field f = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
        f.setAccessible(true);
        return f.getBoolean(layout);
    }
}
