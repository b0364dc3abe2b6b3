/*
 * Connects the payment-management layout to PayManageActivity. bind finds the back, record and
 * payment-password views, stores each in the activity's field, and sends all three clicks to
 * onViewClicked. The returned InnerUnbinder keeps the same three views so unbind can remove their
 * listeners and null the fields, once only.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PayManageActivity$$ViewBinder<T extends PayManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if an id is absent and castView throws if a view has the wrong type;
    // the message names the quoted field and method. Each DebouncingOnClickListener drops taps
    // that arrive before the main thread re-enables clicks.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_record, "field 'flytRecord' and method 'onViewClicked'");
    target.flytRecord = finder.castView(view, R.id.flyt_record, "field 'flytRecord'");
    unbinder.flytRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_pay_pwd, "field 'flytPayPwd' and method 'onViewClicked'");
    target.flytPayPwd = finder.castView(view, R.id.flyt_pay_pwd, "field 'flytPayPwd'");
    unbinder.flytPayPwdView = view;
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

  protected static class InnerUnbinder<T extends PayManageActivity> implements Unbinder {
    View llytBackView;

    View flytRecordView;

    View flytPayPwdView;

    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is nulled after the first unbind, so a repeat call throws instead of clearing the
      // views twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(final T target) {
      // Clearing the listeners drops the anonymous classes that capture the activity.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      flytRecordView.setOnClickListener(null);
      target.flytRecord = null;
      flytPayPwdView.setOnClickListener(null);
      target.flytPayPwd = null;
    }
  }
}
