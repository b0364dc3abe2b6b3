/*
 * Connects TransferDetailActivity's view fields to views found by id through a ButterKnife Finder,
 * and sends clicks on three of those views to onViewClicked. bind looks up each required view and
 * casts it into the target's field. For the clickable views it also keeps the view in an
 * InnerUnbinder, so that unbind can later remove the listeners and null every field. The returned
 * Unbinder works only once.
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class TransferDetailActivity$$ViewBinder<T extends TransferDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // The same reference is used three times: it is cast into the field, kept in the unbinder and
    // given the listener.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.view2131296725 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same method, and the activity tells them apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    // These views get no listener, so the unbinder does not need to remember them and only nulls
    // their fields.
    target.ivIcon = finder.castView(finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    target.tvTransferTitle = finder.castView(finder.findRequiredView(source, R.id.tv_transfer_title, "field 'tvTransferTitle'"), R.id.tv_transfer_title, "field 'tvTransferTitle'");
    target.tvMoney = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.tv_msg_send, "field 'tvMsgSend' and method 'onViewClicked'");
    target.tvMsgSend = finder.castView(view, R.id.tv_msg_send, "field 'tvMsgSend'");
    unbinder.view2131297424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime1 = finder.castView(finder.findRequiredView(source, R.id.tv_time1, "field 'tvTime1'"), R.id.tv_time1, "field 'tvTime1'");
    target.tvTime2 = finder.castView(finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'"), R.id.tv_time2, "field 'tvTime2'");
    target.llytMsg = finder.castView(finder.findRequiredView(source, R.id.llyt_msg, "field 'llytMsg'"), R.id.llyt_msg, "field 'llytMsg'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    unbinder.view2131297496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * An overridable factory, so a subclass could supply its own unbinder with more fields to clear.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the target until unbind, plus the three clickable views, so their listeners can be
   * detached without reading the target's fields.
   */
  protected static class InnerUnbinder<T extends TransferDetailActivity> implements Unbinder {
    private T target;

    View view2131296725;

    View view2131297424;

    View view2131297496;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed through the stored view before the matching field is nulled.
      view2131296725.setOnClickListener(null);
      target.llytBack = null;
      target.ivIcon = null;
      target.tvTransferTitle = null;
      target.tvMoney = null;
      target.tvMsg = null;
      view2131297424.setOnClickListener(null);
      target.tvMsgSend = null;
      target.tvTime1 = null;
      target.tvTime2 = null;
      target.llytMsg = null;
      view2131297496.setOnClickListener(null);
      target.tvSure = null;
    }
  }
}
