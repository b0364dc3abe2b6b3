/*
 * Wires the withdraw screen's views into a WithdrawActivity for ButterKnife. bind looks up each
 * required view in source by id, casts it into the matching target field, and gives five of the
 * views a debouncing click listener that forwards to target.onViewClicked. The views that got
 * listeners are kept in an InnerUnbinder, which bind returns. Calling unbind once removes those
 * listeners and nulls the target's fields, so bind must run before any field is read and unbind
 * must not run twice.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

/**
 * T must be WithdrawActivity or a subclass, because bind writes that class's package-visible view
 * fields directly.
 */
public class WithdrawActivity$$ViewBinder<T extends com.cy.ychat.android.activity.account.wallet.WithdrawActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass of this binder can return an
    // unbinder that clears more bindings.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used in the error raised when the id is not found in source, so
    // every view listed here must exist in the layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // Kept so unbind can detach this listener later; the target field is only nulled, not used to
    // reach the view.
    unbinder.cancelView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_withdraw_type, "field 'ivWithdrawType'");
    target.ivWithdrawType = finder.castView(view, R.id.iv_withdraw_type, "field 'ivWithdrawType'");
    view = finder.findRequiredView(source, R.id.tv_withdraw_type, "field 'tvWithdrawType'");
    target.tvWithdrawType = finder.castView(view, R.id.tv_withdraw_type, "field 'tvWithdrawType'");
    view = finder.findRequiredView(source, R.id.tv_msg_rate, "field 'tvMsgRate'");
    target.tvMsgRate = finder.castView(view, R.id.tv_msg_rate, "field 'tvMsgRate'");
    view = finder.findRequiredView(source, R.id.flyt_withdraw_type, "field 'flytWithdrawType' and method 'onViewClicked'");
    target.flytWithdrawType = finder.castView(view, R.id.flyt_withdraw_type, "field 'flytWithdrawType'");
    unbinder.flytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_withdraw_money, "field 'edtWithdrawMoney'");
    target.edtWithdrawMoney = finder.castView(view, R.id.edt_withdraw_money, "field 'edtWithdrawMoney'");
    view = finder.findRequiredView(source, R.id.tv_msg_money, "field 'tvMsgMoney'");
    target.tvMsgMoney = finder.castView(view, R.id.tv_msg_money, "field 'tvMsgMoney'");
    view = finder.findRequiredView(source, R.id.tv_msg_all, "field 'tvMsgAll' and method 'onViewClicked'");
    target.tvMsgAll = finder.castView(view, R.id.tv_msg_all, "field 'tvMsgAll'");
    unbinder.tvMsgAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_withdraw, "field 'tvWithdraw' and method 'onViewClicked'");
    target.tvWithdraw = finder.castView(view, R.id.tv_withdraw, "field 'tvWithdraw'");
    unbinder.tvWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_more has no field on the target, only a click handler, so this view is stored solely in
    // the unbinder.
    unbinder.ivMoreView = view = finder.findRequiredView(source, R.id.iv_more, "method 'onViewClicked'");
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
   * Holds the target until unbind runs; the five View fields are exactly the clickable views whose
   * listeners must be cleared.
   */
  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.account.wallet.WithdrawActivity> implements Unbinder {
    private T target;

    View cancelView;
    View flytView;
    View tvMsgAllView;
    View tvWithdrawView;
    View ivMoreView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbinder that has already run, so a second call throws instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the views saved at bind time, because the target's own fields
     * are nulled in this same pass.
     */
    protected void unbind(T target) {
      cancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.tvTitle = null;
      target.ivWithdrawType = null;
      target.tvWithdrawType = null;
      target.tvMsgRate = null;
      flytView.setOnClickListener(null);
      target.flytWithdrawType = null;
      target.edtWithdrawMoney = null;
      target.tvMsgMoney = null;
      tvMsgAllView.setOnClickListener(null);
      target.tvMsgAll = null;
      tvWithdrawView.setOnClickListener(null);
      target.tvWithdraw = null;
      ivMoreView.setOnClickListener(null);
    }
  }
}
