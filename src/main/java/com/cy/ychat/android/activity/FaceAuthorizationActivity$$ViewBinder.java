/*
 * Attaches the face-authorization screen's two clickable views to a FaceAuthorizationActivity.
 * tv_agree is stored in a field and also clickable, while llyt_back is click-only. Both go through
 * debounced listeners to the same onViewClicked. The returned InnerUnbinder keeps both views so it
 * can detach their listeners, clears tvAgree, and throws if unbind is called twice.
 */
package com.cy.ychat.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class FaceAuthorizationActivity$$ViewBinder<T extends FaceAuthorizationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description names both uses, so a missing tv_agree produces an error mentioning the
    // field and the method.
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    // The same view is kept both in the target field and in the unbinder, so its listener can be
    // detached after the field is nulled.
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    unbinder.tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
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

  protected static class InnerUnbinder<T extends FaceAuthorizationActivity> implements Unbinder {
    private T target;

    View tvAgreeView;

    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means this unbinder already ran; the check makes a second call fail instead
      // of acting twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // The listener is removed through the unbinder's own reference, which does not depend on the
      // target field.
      tvAgreeView.setOnClickListener(null);
      target.tvAgree = null;

      llytBackView.setOnClickListener(null);
    }
  }
}
