/*
 * Wires the province screen's views for ButterKnife. bind finds the required address list and
 * stores it in the activity field. It also finds the back control and sends its clicks to
 * onViewClicked through a debouncing listener. The returned InnerUnbinder keeps the back view so
 * that unbind can detach its listener and null the activity field.
 */
package com.cy.ychat.android.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class ChooseProvinceActivity$$ViewBinder<T extends ChooseProvinceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.rvChooseAddress = finder.castView(finder.findRequiredView(source, R.id.rv_choose_address, "field 'rvChooseAddress'"), R.id.rv_choose_address, "field 'rvChooseAddress'");
    View view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    // Kept on the unbinder because the activity has no field for this view, yet unbind still has
    // to clear its listener.
    unbinder.llytBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ChooseProvinceActivity> implements Unbinder {
    private T target;

    View llytBack;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws here instead of writing
      // to cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvChooseAddress = null;

      llytBack.setOnClickListener(null);
    }
  }
}
