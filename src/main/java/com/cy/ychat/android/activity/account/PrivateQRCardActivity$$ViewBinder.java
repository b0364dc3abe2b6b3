/*
 * Wires the QR card screen's views to its fields and click handling. bind finds each required view
 * by id and casts it into the matching activity field. Clicks on the back row, the save row and
 * the scan row go through a debouncing listener to onViewClicked. The returned unbinder keeps
 * those three clickable views so that unbind can remove their listeners and null the activity's
 * view fields.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PrivateQRCardActivity$$ViewBinder<T extends com.cy.ychat.android.activity.account.PrivateQRCardActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder exists before any lookup so that clickable views can be stored on it as they
    // are found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.tvBack = finder.castView(finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'"), R.id.tv_back, "field 'tvBack'");
    View view;
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept on the unbinder so that unbind can remove the back row's listener.
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title, avatars, nickname, address, QR image and card container are only displayed, so they
    // get fields but no listeners.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.rivAvatar = finder.castView(finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'"), R.id.riv_avatar, "field 'rivAvatar'");
    target.tvNickname = finder.castView(finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'"), R.id.tv_nickname, "field 'tvNickname'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.ivQr = finder.castView(finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'"), R.id.iv_qr, "field 'ivQr'");
    target.lltvCard = finder.castView(finder.findRequiredView(source, R.id.lltv_card, "field 'lltvCard'"), R.id.lltv_card, "field 'lltvCard'");
    target.rivAvatar1 = finder.castView(finder.findRequiredView(source, R.id.riv_avatar1, "field 'rivAvatar1'"), R.id.riv_avatar1, "field 'rivAvatar1'");
    // The save row and scan row have no activity fields and only forward clicks, so the unbinder
    // keeps the only references to them.
    view = finder.findRequiredView(source, R.id.ll_save, "method 'onViewClicked'");
    unbinder.llSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_scan, "method 'onViewClicked'");
    unbinder.llScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind on it once to release the bindings.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.cy.ychat.android.activity.account.PrivateQRCardActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View llSaveView;

    View llScanView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so calling it again throws instead of
      // repeating the cleanup.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removes the three stored click listeners and nulls every field that bind set on the
     * activity.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvAddress = null;
      target.ivQr = null;
      target.lltvCard = null;
      target.rivAvatar1 = null;
      llSaveView.setOnClickListener(null);
      llScanView.setOnClickListener(null);
    }
  }
}
