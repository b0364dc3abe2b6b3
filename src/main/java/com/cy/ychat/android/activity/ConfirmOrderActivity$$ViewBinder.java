/*
 * Attaches the confirm-order screen's views and click handling to a ConfirmOrderActivity, and
 * removes them again later. bind looks up each required view in the source by its resource id and
 * casts it into the matching target field. It sends three clickable views to the single
 * target.onViewClicked through debounced listeners and records those views in the returned
 * InnerUnbinder. InnerUnbinder holds the target until unbind is called. Unbind nulls the six
 * fields and detaches the three listeners, and a second call throws. bind must run before unbind,
 * since the recorded views are only set during bind.
 */
package com.cy.ychat.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class ConfirmOrderActivity$$ViewBinder<T extends ConfirmOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each click view can be recorded in it as soon
    // as it is found; createUnbinder is protected, so a subclass binder can return an
    // InnerUnbinder subclass.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted description
    // names the field in that error, so a layout missing any of these ids fails here rather than
    // later.
    view = finder.findRequiredView(source, R.id.tv_choose_address, "field 'tvChooseAddress'");
    target.tvChooseAddress = finder.castView(view, R.id.tv_choose_address, "field 'tvChooseAddress'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ev_remark, "field 'evRemark'");
    target.evRemark = finder.castView(view, R.id.ev_remark, "field 'evRemark'");
    // Click-only views get no target field; keeping them in the unbinder is the only way unbind
    // can reach them to remove their listeners.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a quick double tap on submit
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three views go to one handler, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cl_choose_address, "method 'onViewClicked'");
    unbinder.clChooseAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_submit_order, "method 'onViewClicked'");
    unbinder.tvSubmitOrderView = view;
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

  protected static class InnerUnbinder<T extends ConfirmOrderActivity> implements Unbinder {
    private T target;

    View clChooseAddressView;

    View llytBackView;

    View tvSubmitOrderView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The null target marks an unbinder that has already run, which makes unbind single-use.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target after the field reset is what makes the guard above trip on a second
      // call.
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvChooseAddress = null;
      target.tvName = null;
      target.tvAddress = null;
      target.tvPhone = null;
      target.tvPrice = null;
      target.evRemark = null;

      // These three references are non-null only if bind completed, so unbinding an unbinder that
      // bind never filled would throw here.
      llytBackView.setOnClickListener(null);
      clChooseAddressView.setOnClickListener(null);
      tvSubmitOrderView.setOnClickListener(null);
    }
  }
}
