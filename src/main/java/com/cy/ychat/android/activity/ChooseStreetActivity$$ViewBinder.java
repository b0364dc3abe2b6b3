/*
 * Binds the street screen's views for ButterKnife. bind stores the address list and the submit
 * text view in the activity. Clicks on the submit view and on the back control both go to the same
 * onViewClicked(View), which tells them apart by id. Each click listener is a
 * DebouncingOnClickListener. The InnerUnbinder keeps both clickable views so that unbind can
 * detach their listeners and null the activity fields. A second unbind throws.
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

public class ChooseStreetActivity$$ViewBinder<T extends ChooseStreetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.rvChooseAddress = finder.castView(finder.findRequiredView(source, R.id.rv_choose_address, "field 'rvChooseAddress'"), R.id.rv_choose_address, "field 'rvChooseAddress'");
    // The submit view is looked up once and used for both the field and the click listener. The
    // description string names both uses for the error raised if the id is missing.
    View view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
    unbinder.tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reused for the back control. That control has no activity field, so only the
    // unbinder keeps it.
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChooseStreetActivity> implements Unbinder {
    private T target;

    View tvSubmitView;
    View llytBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvChooseAddress = null;

      // Listeners are cleared before the field is nulled. The unbinder's own reference keeps this
      // working even after target.tvSubmit is gone.
      tvSubmitView.setOnClickListener(null);
      target.tvSubmit = null;
      llytBack.setOnClickListener(null);
    }
  }
}
