/*
 * Connects the wallet layout to MyWalletActivity. bind looks up each required view by id in
 * source, stores the back row and the balance text in the activity's fields, and sends clicks on
 * seven rows to the one onViewClicked handler. The returned InnerUnbinder keeps the clickable
 * views so that unbind can later detach their listeners and null the activity's view fields;
 * unbind works only after bind and only once.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvMoney gets a field but no listener, so the unbinder keeps no reference to it.
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    // The six rows from here on have no activity field; only the unbinder keeps them, so it can
    // clear their listeners later.
    view = finder.findRequiredView(source, R.id.ll_charge, "method 'onViewClicked'");
    unbinder.llChargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_withdraw, "method 'onViewClicked'");
    unbinder.llWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_gather, "method 'onViewClicked'");
    unbinder.flytGatherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_record, "method 'onViewClicked'");
    unbinder.flytRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_pwd, "method 'onViewClicked'");
    unbinder.flytPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_card_layout, "method 'onViewClicked'");
    unbinder.bindCardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This factory is protected, so a subclass can override it to supply an extended InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MyWalletActivity> implements Unbinder {
    View llytBackView;

    View llChargeView;

    View llWithdrawView;

    View flytGatherView;

    View flytRecordView;

    View flytPayPwdView;

    View bindCardLayoutView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target also marks whether unbind has run: it is nulled after the first call, so a second
      // call throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(final T target) {
      // Clearing the listeners drops the anonymous classes that capture the activity, and nulling
      // the fields drops the activity's view references.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvMoney = null;
      llChargeView.setOnClickListener(null);
      llWithdrawView.setOnClickListener(null);
      flytGatherView.setOnClickListener(null);
      flytRecordView.setOnClickListener(null);
      flytPayPwdView.setOnClickListener(null);
      bindCardLayoutView.setOnClickListener(null);
    }
  }
}
