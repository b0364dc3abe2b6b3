/*
 * Binds the activity's views by resource id into its fields and wires the back row's click to
 * onViewClicked, returning an unbinder that later clears those fields and detaches the listener.
 */
package com.cy.ychat.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotGoodsActivity$$ViewBinder<T extends HotGoodsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so each of these ids
    // must exist in the view hierarchy given as source.
    view = finder.findRequiredView(source, R.id.rv_address, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_address, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    // Kept on the unbinder so unbind can remove this click listener later.
    unbinder.llytBackView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, then calls
    // doClick, which forwards to the activity handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends HotGoodsActivity> implements Unbinder {
    private T target;

    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first call makes a second unbind throw instead of touching the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.recyclerView = null;
      target.mTitle = null;
      target.refreshLayout = null;
      llytBackView.setOnClickListener(null);
    }
  }
}
