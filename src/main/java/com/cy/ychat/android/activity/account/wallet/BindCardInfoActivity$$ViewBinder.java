/*
 * Connects BindCardInfoActivity's four input fields to their layout views. It routes six taps
 * (back, the four clear buttons and bind) to the activity's single onViewClicked, which tells them
 * apart by view id. Every lookup uses findRequiredView, so bind must run after the activity's
 * content view is set. The returned unbinder nulls the fields and removes the listeners.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class BindCardInfoActivity$$ViewBinder<T extends BindCardInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Created first so each click view can be stored on it as soon as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws when the id is missing from the layout, naming the field in the message.
    // A layout without one of these views therefore fails at bind time.
    view = finder.findRequiredView(source, R.id.edt_card_number, "field 'edtCardNumber'");
    target.edtCardNumber = finder.castView(view, R.id.edt_card_number, "field 'edtCardNumber'");
    view = finder.findRequiredView(source, R.id.edt_id_no, "field 'edtIdNo'");
    target.edtIdNo = finder.castView(view, R.id.edt_id_no, "field 'edtIdNo'");
    view = finder.findRequiredView(source, R.id.edt_real_name, "field 'edtRealName'");
    target.edtRealName = finder.castView(view, R.id.edt_real_name, "field 'edtRealName'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    // The six listeners are identical: each debounces repeated taps and forwards the tapped view
    // to onViewClicked.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_card_number, "method 'onViewClicked'");
    unbinder.ivClearCardNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_id_no, "method 'onViewClicked'");
    unbinder.ivClearIdNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_real_name, "method 'onViewClicked'");
    unbinder.ivClearRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_phone, "method 'onViewClicked'");
    unbinder.ivClearPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
    unbinder.tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected, so a binder for a subclass can override it and return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BindCardInfoActivity> implements Unbinder {
    private T target;

    /**
     * Each click view is held here only so unbind can remove its listener.
     */
    View llytBackView;

    View ivClearCardNumberView;

    View ivClearIdNoView;

    View ivClearRealNameView;

    View ivClearPhoneView;

    View tvBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Throws on a second call, since target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the four field references on the activity and detaches all six listeners, which
     * otherwise hold the activity through their target reference.
     */
    protected void unbind(T target) {
      target.edtCardNumber = null;
      target.edtIdNo = null;
      target.edtRealName = null;
      target.edtPhone = null;

      llytBackView.setOnClickListener(null);

      ivClearCardNumberView.setOnClickListener(null);

      ivClearIdNoView.setOnClickListener(null);

      ivClearRealNameView.setOnClickListener(null);

      ivClearPhoneView.setOnClickListener(null);

      tvBindView.setOnClickListener(null);
    }
  }
}
