/*
 * Connects ConversationActivity's fields and click handling to the views of its layout, and undoes
 * that later. bind finds each required view by id in the source, casts it into the matching field
 * of the target, and gives the back row, the details icon and both red packet buttons a debounced
 * click listener that calls onViewClicked. Those four views are also kept in an InnerUnbinder. Its
 * unbind removes the listeners, nulls every field that bind set, and can run only once.
 */
package com.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * The type parameter lets a subclass of ConversationActivity be bound through the same lookups,
 * since every field written is declared on ConversationActivity.
 */
public class ConversationActivity$$ViewBinder<T extends ConversationActivity> implements ViewBinder<T> {
  /**
   * findRequiredView is the Butter Knife lookup that does not accept a missing view. The quoted
   * text after each id names the field, and the method if there is one, for its error message. A
   * layout without any one of these ids fails the whole bind.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // The view is stored on the unbinder so that unbind can take the listener off the view itself.
    // The target's field may already be null by then.
    unbinder.llytBackView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the first one. A quick double tap therefore reaches onViewClicked once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same onViewClicked, which tells them apart by view id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    unbinder.ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_content, "field 'flytContent'");
    target.flytContent = finder.castView(view, R.id.flyt_content, "field 'flytContent'");
    view = finder.findRequiredView(source, R.id.iv_redp_close, "field 'ivRedpClose' and method 'onViewClicked'");
    target.ivRedpClose = finder.castView(view, R.id.iv_redp_close, "field 'ivRedpClose'");
    unbinder.ivRedpCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_redp_open, "field 'ivRedpOpen' and method 'onViewClicked'");
    target.ivRedpOpen = finder.castView(view, R.id.iv_redp_open, "field 'ivRedpOpen'");
    unbinder.ivRedpOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'");
    target.tvAlert = finder.castView(view, R.id.tv_alert, "field 'tvAlert'");
    view = finder.findRequiredView(source, R.id.flyt_red_packet, "field 'flytRedPacket'");
    target.flytRedPacket = finder.castView(view, R.id.flyt_red_packet, "field 'flytRedPacket'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.iv_mute, "field 'ivMute'");
    target.ivMute = finder.castView(view, R.id.iv_mute, "field 'ivMute'");
    view = finder.findRequiredView(source, R.id.seeDetailTV, "field 'seeDetailTV'");
    target.seeDetailTV = finder.castView(view, R.id.seeDetailTV, "field 'seeDetailTV'");
    return unbinder;
  }

  /**
   * This is protected so that a subclass binder can return its own InnerUnbinder subtype, which
   * can clear additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus the four views that got listeners. The remaining views are reached only
   * through the target's fields.
   */
  protected static class InnerUnbinder<T extends ConversationActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View ivMoreView;

    View ivRedpCloseView;

    View ivRedpOpenView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears in the same order as bind. Each listener is removed from its stored view, and each
     * field is set to null so the views are no longer held by the activity.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      ivMoreView.setOnClickListener(null);
      target.ivMore = null;
      target.flytContent = null;
      ivRedpCloseView.setOnClickListener(null);
      target.ivRedpClose = null;
      ivRedpOpenView.setOnClickListener(null);
      target.ivRedpOpen = null;
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvAlert = null;
      target.flytRedPacket = null;
      target.tvCount = null;
      target.ivMute = null;
      target.seeDetailTV = null;
    }
  }
}
