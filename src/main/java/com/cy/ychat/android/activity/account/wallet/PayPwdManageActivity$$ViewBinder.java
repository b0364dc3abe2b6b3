/*
 * Connects PayPwdManageActivity's three clickable rows (back, change password, forgot password) to
 * its fields and routes each click to onViewClicked. bind looks up each view by id, stores it in
 * the target field and in an InnerUnbinder, and attaches a debouncing listener. unbind reverses
 * all of this. Every lookup is required, so the layout must contain all three ids before bind
 * runs.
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

public class PayPwdManageActivity$$ViewBinder<T extends PayPwdManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so each view can be recorded for unbinding as soon as its listener
    // is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // All three listeners forward to the same onViewClicked, and the activity tells the rows apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pay_pwd, "field 'flytChangePayPwd' and method 'onViewClicked'");
    target.flytChangePayPwd = finder.castView(view, R.id.flyt_change_pay_pwd, "field 'flytChangePayPwd'");
    unbinder.flytChangePayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_forgot_pay_pwd, "field 'flytForgotPayPwd' and method 'onViewClicked'");
    target.flytForgotPayPwd = finder.castView(view, R.id.flyt_forgot_pay_pwd, "field 'flytForgotPayPwd'");
    unbinder.flytForgotPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the target plus the three listener-bearing views, the exact set bind attached listeners
   * to.
   */
  protected static class InnerUnbinder<T extends PayPwdManageActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytChangePayPwdView;

    View flytForgotPayPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Guards against a second call: target is nulled after the first unbind, so repeating it
      // throws instead of clearing views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(final T target) {
      // Detaching each listener before nulling its field removes the views' references back to the
      // activity.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      flytChangePayPwdView.setOnClickListener(null);
      target.flytChangePayPwd = null;
      flytForgotPayPwdView.setOnClickListener(null);
      target.flytForgotPayPwd = null;
    }
  }
}
