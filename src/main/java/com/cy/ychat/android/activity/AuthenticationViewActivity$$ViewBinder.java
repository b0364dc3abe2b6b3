/*
 * Connects an AuthenticationViewActivity to its layout. bind finds each required view by id and
 * assigns it to the matching field. For the back row, the bind button and the three clear icons,
 * it also installs a debounced listener that forwards clicks to the activity. The unbinder records
 * those five clickable views so that unbind can detach their listeners while nulling every bound
 * field. Unbinding is one-shot: target is cleared after the first call, and a second call throws.
 */
package com.cy.ychat.android.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AuthenticationViewActivity$$ViewBinder<T extends com.cy.ychat.android.activity.AuthenticationViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // One lookup serves the field and both handlers. findRequiredView throws if llyt_back is
    // missing, using this description in the message.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack', method 'onViewClicked', and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept so that unbind can remove this listener later.
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A back click runs both handlers in order: the View overload first, then the no-argument
        // one.
        target.onViewClicked(p0);
        target.onViewClicked();
      }
    });
    // These five views are fields only, with no listener, so the unbinder keeps no view for them.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.pbProgress = finder.castView(finder.findRequiredView(source, R.id.pb_progress, "field 'pbProgress'"), R.id.pb_progress, "field 'pbProgress'");
    target.edtIdNo = finder.castView(finder.findRequiredView(source, R.id.edt_id_no, "field 'edtIdNo'"), R.id.edt_id_no, "field 'edtIdNo'");
    target.edtRealName = finder.castView(finder.findRequiredView(source, R.id.edt_real_name, "field 'edtRealName'"), R.id.edt_real_name, "field 'edtRealName'");
    target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = finder.castView(view, R.id.tv_bind, "field 'tvBind'");
    unbinder.tvBindView = view;
    // The bind button and the clear icons all route to onViewClicked(View), which picks the action
    // from the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_id_no, "field 'clearIdNo' and method 'onViewClicked'");
    target.clearIdNo = finder.castView(view, R.id.iv_clear_id_no, "field 'clearIdNo'");
    unbinder.clearIdNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_real_name, "field 'clearRealName' and method 'onViewClicked'");
    target.clearRealName = finder.castView(view, R.id.iv_clear_real_name, "field 'clearRealName'");
    unbinder.clearRealNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_clear_phone, "field 'clearPhone' and method 'onViewClicked'");
    target.clearPhone = finder.castView(view, R.id.iv_clear_phone, "field 'clearPhone'");
    unbinder.clearPhoneView = view;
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

  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.AuthenticationViewActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvBindView;

    View clearIdNoView;

    View clearRealNameView;

    View clearPhoneView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind; the check relies on target being set to null just after.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Each listener is removed through the stored view rather than the target's field, since
      // that field is nulled in the next step.
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.pbProgress = null;
      target.edtIdNo = null;
      target.edtRealName = null;
      target.edtPhone = null;
      tvBindView.setOnClickListener(null);
      target.tvBind = null;
      clearIdNoView.setOnClickListener(null);
      target.clearIdNo = null;
      clearRealNameView.setOnClickListener(null);
      target.clearRealName = null;
      clearPhoneView.setOnClickListener(null);
      target.clearPhone = null;
    }
  }
}
