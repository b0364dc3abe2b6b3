/*
 * Wires the address screen's views to an AddressActivity: bind finds the list view and two click
 * targets in the source, stores the list in the activity, and routes both clicks to its single
 * click handler. The returned unbinder keeps the two clickable views so that unbind can detach
 * their listeners and clear the field. It works once and then refuses.
 */
package com.cy.ychat.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddressActivity$$ViewBinder<T extends com.cy.ychat.android.activity.AddressActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent, naming the field in its message, so a layout
    // without rv_address fails here at bind time.
    target.rvAddress = finder.castView(finder.findRequiredView(source, R.id.rv_address, "field 'rvAddress'"), R.id.rv_address, "field 'rvAddress'");
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs. Both buttons share
    // one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_address, "method 'onViewClicked'");
    unbinder.addAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.AddressActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View addAddressView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call fails here, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvAddress = null;
      llytBackView.setOnClickListener(null);
      addAddressView.setOnClickListener(null);
    }
  }
}
