/*
 * Wires SettingActivity's views for ButterKnife. bind looks up each required view in the source,
 * stores it in the activity's field, and attaches a debouncing click listener that forwards to
 * onViewClicked. The returned InnerUnbinder keeps its own reference to every view that got a
 * listener, so unbind can later detach those listeners and null the activity's fields. Call unbind
 * at most once per bind, because a second call throws.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each view can be recorded in it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with this description in its message if the layout has no view with
    // this id, so a missing id shows up at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread has run
    // again, so a quick double tap calls onViewClicked once. Every listener here passes the
    // clicked view, and the activity tells the rows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_private, "field 'flytPrivate' and method 'onViewClicked'");
    target.flytPrivate = finder.castView(view, R.id.flyt_private, "field 'flytPrivate'");
    unbinder.flytPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_logout, "field 'flytLogout' and method 'onViewClicked'");
    target.flytLogout = finder.castView(view, R.id.flyt_logout, "field 'flytLogout'");
    unbinder.flytLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_update, "field 'flytUpdate' and method 'onViewClicked'");
    target.flytUpdate = finder.castView(view, R.id.flyt_update, "field 'flytUpdate'");
    unbinder.flytUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_change_pwd, "field 'flytChangePwd' and method 'onViewClicked'");
    target.flytChangePwd = finder.castView(view, R.id.flyt_change_pwd, "field 'flytChangePwd'");
    unbinder.flytChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The alert image is only looked up and cast. It gets no listener, so the unbinder keeps no
    // reference to it.
    target.ivContactAlert = finder.castView(finder.findRequiredView(source, R.id.iv_contact_alert, "field 'ivContactAlert'"), R.id.iv_contact_alert, "field 'ivContactAlert'");
    // The mute row has no activity field, only a click handler, so its view is kept in the
    // unbinder alone.
    view = finder.findRequiredView(source, R.id.flyt_mute, "method 'onViewClicked'");
    unbinder.flytMuteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and each view that got a listener. These references exist so unbind can still
   * reach the views after the activity's fields are cleared.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytPrivateView;

    View flytLogoutView;

    View flytUpdateView;

    View flytChangePwdView;

    View flytMuteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call throws instead of touching the
      // views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Detaches each listener before nulling the matching field. It is protected so a subclass
     * unbinder can add to the cleanup. The mute row only loses its listener because the activity
     * has no field for it.
     */
    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;

      flytPrivateView.setOnClickListener(null);
      target.flytPrivate = null;

      flytLogoutView.setOnClickListener(null);
      target.flytLogout = null;

      flytUpdateView.setOnClickListener(null);
      target.flytUpdate = null;

      flytChangePwdView.setOnClickListener(null);
      target.flytChangePwd = null;

      target.ivContactAlert = null;

      flytMuteView.setOnClickListener(null);
    }
  }
}
