/*
 * Connects BankCardListActivity's list and empty-state text to their layout views, and routes taps
 * on the back and add-card views to its onViewClicked. The returned unbinder later clears both.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class BankCardListActivity$$ViewBinder<T extends BankCardListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the bound layout, so each view named here
    // must exist there.
    view = finder.findRequiredView(source, R.id.rv_bank_card, "field 'rvBankCard'");
    target.rvBankCard = finder.castView(view, R.id.rv_bank_card, "field 'rvBankCard'");
    view = finder.findRequiredView(source, R.id.nolist, "field 'nolist'");
    target.nolist = finder.castView(view, R.id.nolist, "field 'nolist'");
    view = finder.findRequiredView(source, R.id.llyt_back, "method 'onViewClicked'");
    unbinder.llytBackView = view;
    // Both click views share one handler, and onViewClicked tells them apart by view id. The
    // debouncing listener drops a repeat tap that arrives before the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_bank, "method 'onViewClicked'");
    unbinder.tvAddBankView = view;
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

  protected static class InnerUnbinder<T extends BankCardListActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvAddBankView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.rvBankCard = null;
      target.nolist = null;

      // Removing the listeners drops the anonymous classes' hold on the activity.
      llytBackView.setOnClickListener(null);

      tvAddBankView.setOnClickListener(null);
    }
  }
}
