/*
 * ButterKnife ViewBinder for a row of the blacklist adapter. bind fills the letter, avatar and
 * name fields of the holder from the row view by id. The returned Unbinder nulls those three
 * fields once.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class BlackListActivity$BlackAdapter$ViewHolder$$ViewBinder<T extends BlackListActivity.BlackAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup fails with the quoted field name when the id is absent, so the row layout must
    // keep all three ids.
    target.tvLetter = finder.castView(finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'"), R.id.tv_letter, "field 'tvLetter'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BlackListActivity.BlackAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The field is null after a first unbind, so a repeated call throws instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvLetter = null;
      target.rivAvatar = null;
      target.tvName = null;
    }
  }
}
