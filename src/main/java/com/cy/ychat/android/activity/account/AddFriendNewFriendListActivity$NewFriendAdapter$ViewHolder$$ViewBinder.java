/*
 * ButterKnife ViewBinder for a row of the new-friend list adapter. bind looks up each required
 * view by id and casts it into the matching holder field, then returns an Unbinder. Calling unbind
 * clears those same seven fields, and it may be called once only.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

/**
 * T is the holder being filled; both the bind and the unbind side work on the same field set.
 */
public class AddFriendNewFriendListActivity$NewFriendAdapter$ViewHolder$$ViewBinder<T extends AddFriendNewFriendListActivity.NewFriendAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails with the quoted field name when the id is missing from the row
    // layout, so a layout change must keep every id used here.
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvLetter = finder.castView(finder.findRequiredView(source, R.id.tv_letter, "field 'tvLetter'"), R.id.tv_letter, "field 'tvLetter'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    target.tvAccept = finder.castView(finder.findRequiredView(source, R.id.tv_accept, "field 'tvAccept'"), R.id.tv_accept, "field 'tvAccept'");
    target.tvReject = finder.castView(finder.findRequiredView(source, R.id.tv_reject, "field 'tvReject'"), R.id.tv_reject, "field 'tvReject'");
    target.tvAlert = finder.castView(finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'"), R.id.tv_alert, "field 'tvAlert'");
    return unbinder;
  }

  /**
   * Subclasses can override this to return an unbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends AddFriendNewFriendListActivity.NewFriendAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so unbind works once for each bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference marks the bindings as cleared and lets the holder be garbage
      // collected.
      this.target = null;
    }

    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvLetter = null;
      target.tvName = null;
      target.tvMsg = null;
      target.tvAccept = null;
      target.tvReject = null;
      target.tvAlert = null;
    }
  }
}
