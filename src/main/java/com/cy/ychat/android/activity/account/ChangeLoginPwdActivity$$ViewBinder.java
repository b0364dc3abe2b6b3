/*
 * Connects ChangeLoginPwdActivity's cancel and complete buttons and its three password fields to
 * the activity's fields. Debounced clicks from both buttons go to the single onViewClicked(View),
 * which tells them apart by view id. bind fills the fields and returns an InnerUnbinder that holds
 * the two clickable views. unbind removes both listeners and nulls all five fields. It works once,
 * and calling it again throws IllegalStateException.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class ChangeLoginPwdActivity$$ViewBinder<T extends ChangeLoginPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    unbinder.tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same handler as the cancel button; the id of p0 is what routes this click to the submit
        // path.
        target.onViewClicked(p0);
      }
    });
    // The three edit fields get no listener, so the unbinder needs no reference to them and only
    // nulls the fields.
    target.edtOldPwd = finder.castView(finder.findRequiredView(source, R.id.edt_old_pwd, "field 'edtOldPwd'"), R.id.edt_old_pwd, "field 'edtOldPwd'");
    target.edtNewPwd = finder.castView(finder.findRequiredView(source, R.id.edt_new_pwd, "field 'edtNewPwd'"), R.id.edt_new_pwd, "field 'edtNewPwd'");
    target.edtNewPwdAgain = finder.castView(finder.findRequiredView(source, R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'"), R.id.edt_new_pwd_again, "field 'edtNewPwdAgain'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangeLoginPwdActivity> implements Unbinder {
    private T target;

    /**
     * Held so unbind can detach the listener from the view itself rather than through the target.
     */
    View tvCancelView;

    View tvCompleteView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target marks this unbinder as used, which the null check above relies on.
      this.target = null;
    }

    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;

      tvCompleteView.setOnClickListener(null);
      target.tvComplete = null;

      target.edtOldPwd = null;
      target.edtNewPwd = null;
      target.edtNewPwdAgain = null;
    }
  }
}
