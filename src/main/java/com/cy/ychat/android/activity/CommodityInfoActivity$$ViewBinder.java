/*
 * Binds the commodity detail screen for ButterKnife. bind fills nine activity fields: the image
 * pager, its indicator and seven text views. It attaches debouncing click listeners to the back
 * control, the online-service control and the add-to-cart view, and routes all three to
 * onViewClicked(View). Those three views have no activity fields, so the InnerUnbinder holds them.
 * unbind nulls the nine fields and clears the three listeners, and throws if called again.
 */
package com.cy.ychat.android.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

import me.relex.circleindicator.CircleIndicator;

public class CommodityInfoActivity$$ViewBinder<T extends CommodityInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    // findRequiredView fails with the given description when an id is missing from the layout, and
    // castView converts the view to the field's type. A layout change must keep these ids and
    // widget types.
    target.vpGoodsImg = finder.castView(finder.findRequiredView(source, R.id.vp_goods_img, "field 'vpGoodsImg'"), R.id.vp_goods_img, "field 'vpGoodsImg'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.tvGoodName = finder.castView(finder.findRequiredView(source, R.id.tv_good_name, "field 'tvGoodName'"), R.id.tv_good_name, "field 'tvGoodName'");
    target.tvGoodPrice = finder.castView(finder.findRequiredView(source, R.id.tv_good_price, "field 'tvGoodPrice'"), R.id.tv_good_price, "field 'tvGoodPrice'");
    target.tvDetail = finder.castView(finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'"), R.id.tv_detail, "field 'tvDetail'");
    target.tvBrand = finder.castView(finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'"), R.id.tv_brand, "field 'tvBrand'");
    target.tvUnit = finder.castView(finder.findRequiredView(source, R.id.tv_unit, "field 'tvUnit'"), R.id.tv_unit, "field 'tvUnit'");
    target.tvShelfLife = finder.castView(finder.findRequiredView(source, R.id.tv_shelfLife, "field 'tvShelfLife'"), R.id.tv_shelfLife, "field 'tvShelfLife'");
    target.tvGoodStock = finder.castView(finder.findRequiredView(source, R.id.tv_good_stock, "field 'tvGoodStock'"), R.id.tv_good_stock, "field 'tvGoodStock'");
    // From here on, the views are bound only for clicks. Each is stored on the unbinder rather
    // than the activity.
    View view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_service_online, "method 'onViewClicked'");
    unbinder.llServiceOnline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_to_cart, "method 'onViewClicked'");
    unbinder.tvAddToCart = view;
    // Debouncing drops a click that comes right behind another, so a fast double tap on
    // add-to-cart does not start two request chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends CommodityInfoActivity> implements Unbinder {
    private T target;

    View llytBack;
    View llServiceOnline;
    View tvAddToCart;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so this guard turns a second call into an
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The fields are nulled first, then the three listeners are cleared. bind sets all three
     * stored views before it returns, so none is null here after a completed bind.
     */
    protected void unbind(T target) {
      target.vpGoodsImg = null;
      target.indicator = null;
      target.tvGoodName = null;
      target.tvGoodPrice = null;
      target.tvDetail = null;
      target.tvBrand = null;
      target.tvUnit = null;
      target.tvShelfLife = null;
      target.tvGoodStock = null;

      llytBack.setOnClickListener(null);
      llServiceOnline.setOnClickListener(null);
      tvAddToCart.setOnClickListener(null);
    }
  }
}
