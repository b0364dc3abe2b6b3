/*
 * Connects the views of CardVerifyCodeActivity's layout to its annotated fields and its click
 * handler, and returns an unbinder that undoes the work. bind looks up each required view by id
 * and casts it into the target field. Clicks on the get-code, back and bind views all go to the
 * single onViewClicked method. Those three clickable views are kept in the unbinder so that their
 * listeners can be removed later.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class CardVerifyCodeActivity$$ViewBinder<T extends CardVerifyCodeActivity> implements ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind(this) in the activity's onCreate, after setContentView. Each quoted
   * string names the field or method that needed the view, and is used to describe the error if
   * that id is missing from the layout.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.tvGetCodeView = view;
    // DebouncingOnClickListener passes clicks on to doClick, so all three views share
    // onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.edtVerifyCode = finder.castView(finder.findRequiredView(source, R.id.edt_verify_code, "field 'edtVerifyCode'"), R.id.edt_verify_code, "field 'edtVerifyCode'");
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind, "method 'onViewClicked'");
    unbinder.tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the three clickable views, so unbinding can clear exactly what bind set.
   */
  protected static class InnerUnbinder<T extends CardVerifyCodeActivity> implements Unbinder {
    private T target;

    View tvGetCodeView;

    View llytBackView;

    View tvBindView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // Calling unbind a second time throws, because target is set to null after the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removes the click listeners and nulls the field references, so the views and the activity no
     * longer point at each other.
     */
    protected void unbind(T target) {
      tvGetCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      target.tvTitle = null;
      target.edtVerifyCode = null;
      llytBackView.setOnClickListener(null);
      tvBindView.setOnClickListener(null);
    }
  }
}
