/*
 * Binds the new-friend list screen's views by id into the activity's fields, and routes clicks on
 * the back area and the add-friend text to the activity's onViewClicked. bind returns an
 * InnerUnbinder that keeps the two clickable views. That lets unbind detach their listeners before
 * nulling the bound fields; the list view has no listener, so it is only cleared.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddFriendNewFriendListActivity$$ViewBinder<T extends AddFriendNewFriendListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with a message naming the field when the id is missing from the
    // layout, so a renamed id breaks binding at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    unbinder.llytBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first is handled, so
    // a fast double tap is acted on once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_add_friend, "field 'tvAddFriend' and method 'onViewClicked'");
    target.tvAddFriend = finder.castView(view, R.id.tv_add_friend, "field 'tvAddFriend'");
    unbinder.tvAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_data, "field 'lvData'");
    target.lvData = finder.castView(view, R.id.lv_data, "field 'lvData'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View tvAddFriendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Nulling target after the clear makes a second unbind call throw instead of touching
      // released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      tvAddFriendView.setOnClickListener(null);
      target.tvAddFriend = null;
      target.lvData = null;
    }
  }
}
