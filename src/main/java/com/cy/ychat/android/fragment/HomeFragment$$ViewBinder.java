/*
 * Fills the four view fields of a HomeFragment from an inflated layout and returns an object that
 * later nulls them again. bind looks each view up by id in the source, casts it to the field's
 * type and assigns it, and the returned InnerUnbinder holds the fragment until unbind is called.
 */
package com.cy.ychat.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.cy.ychat.android.R;
import com.cy.ychat.android.util.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created before any lookup, so a subclass overriding createUnbinder receives the same target
    // the fields are written to.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only used in the error raised when the id cannot be found in the
    // source.
    view = finder.findRequiredView(source, R.id.scroll_ad, "field 'scrollAd'");
    target.scrollAd = finder.castView(view, R.id.scroll_ad, "field 'scrollAd'");
    view = finder.findRequiredView(source, R.id.product_rv, "field 'productRv'");
    target.productRv = finder.castView(view, R.id.product_rv, "field 'productRv'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the fields are nulled, so the null check above rejects any later call.
      target = null;
    }

    protected void unbind(T target) {
      target.scrollAd = null;
      target.productRv = null;
      target.refreshLayout = null;
      target.gridView = null;
    }
  }
}
