/*
 * Connects MeFragment's layout to its fields and its click handler. bind looks up each required
 * view in the source by id, casts the five display views into the fragment's fields, and attaches
 * a click listener to ten views; every listener forwards to onViewClicked. Each clickable view is
 * also stored in an InnerUnbinder so that unbind can later remove its listener. unbind clears the
 * fragment's fields and those listeners exactly once, and a second call throws.
 */
package com.cy.ychat.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be recorded in it
    // as soon as its listener is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the source, using the description string in
    // its message, so a layout missing any of these views fails at bind time rather than later
    // with a null field.
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    target.tvPhone = finder.castView(finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
    // flyt_edit is looked up once and used twice: as the flytEdit field and as a click target. Its
    // description names both roles so an error message covers either use.
    view = finder.findRequiredView(source, R.id.flyt_edit, "field 'flytEdit' and method 'onViewClicked'");
    target.flytEdit = finder.castView(view, R.id.flyt_edit, "field 'flytEdit'");
    unbinder.flytEditView = view;
    // The debouncing listener ignores a click that arrives while an earlier bound click is still
    // being debounced, which suppresses rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view forwards to the same method, and the fragment tells them apart by view
        // id.
        target.onViewClicked(p0);
      }
    });
    target.mVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'mVersion'"), R.id.tv_version, "field 'mVersion'");
    // Views bound only for clicks are not stored on the fragment. The unbinder holds the only
    // reference needed to detach their listeners.
    view = finder.findRequiredView(source, R.id.flyt_order, "method 'onViewClicked'");
    unbinder.flytOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_address, "method 'onViewClicked'");
    unbinder.flytAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_wallet, "method 'onViewClicked'");
    unbinder.flytWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_authentication, "method 'onViewClicked'");
    unbinder.flytAuthenticationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_kefu, "method 'onViewClicked'");
    unbinder.flytKefuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_feekback, "method 'onViewClicked'");
    unbinder.llFeekbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
    unbinder.llSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_collection, "method 'onViewClicked'");
    unbinder.flytCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_about, "method 'onViewClicked'");
    unbinder.flytAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * This hook is protected so a subclass binder can return its own InnerUnbinder subtype.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    private T target;

    View flytEditView;

    View flytOrderView;

    View flytAddressView;

    View flytWalletView;

    View flytAuthenticationView;

    View flytKefuView;

    View llFeekbackView;

    View llSettingView;

    View flytCollectionView;

    View flytAboutView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared, so a repeated unbind fails loudly
      // instead of dereferencing null views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This assumes bind completed. Every stored view must be non-null here, or the
     * setOnClickListener calls would throw.
     */
    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvPhone = null;
      flytEditView.setOnClickListener(null);
      target.flytEdit = null;
      target.mVersion = null;
      flytOrderView.setOnClickListener(null);
      flytAddressView.setOnClickListener(null);
      flytWalletView.setOnClickListener(null);
      flytAuthenticationView.setOnClickListener(null);
      flytKefuView.setOnClickListener(null);
      llFeekbackView.setOnClickListener(null);
      llSettingView.setOnClickListener(null);
      flytCollectionView.setOnClickListener(null);
      flytAboutView.setOnClickListener(null);
    }
  }
}
