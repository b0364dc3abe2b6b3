/*
 * Wires the private-settings screen's views to its fields and click handling. bind looks up each
 * required view by id, casts it into the matching activity field, and routes clicks on the back
 * row, blacklist row and cancellation row to onViewClicked through a debouncing listener. The
 * returned unbinder keeps those clickable views so that unbind can later remove their listeners
 * and null the activity's fields.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PrivateActivity$$ViewBinder<T extends com.cy.ychat.android.activity.account.PrivateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvBack = finder.castView(finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The view is kept on the unbinder because its click listener has to be removed again in
    // unbind.
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swBlock = finder.castView(finder.findRequiredView(source, R.id.sw_block, "field 'swBlock'"), R.id.sw_block, "field 'swBlock'");
    view = finder.findRequiredView(source, R.id.flyt_black_list, "field 'flytBlackList' and method 'onViewClicked'");
    target.flytBlackList = finder.castView(view, R.id.flyt_black_list, "field 'flytBlackList'");
    unbinder.flytBlackListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cancellation row has no field on the activity, only a click handler, so the unbinder is
    // the only thing that holds this view.
    view = finder.findRequiredView(source, R.id.flyt_cancellation, "method 'onViewClicked'");
    unbinder.flytCancellationView = view;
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

  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.account.PrivateActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytBlackListView;

    View flytCancellationView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target is set to null after the first unbind, so a second call fails here instead of
      // touching views that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removes each stored click listener and nulls the view fields that bind assigned.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.swBlock = null;
      flytBlackListView.setOnClickListener(null);
      target.flytBlackList = null;
      flytCancellationView.setOnClickListener(null);
    }
  }
}
