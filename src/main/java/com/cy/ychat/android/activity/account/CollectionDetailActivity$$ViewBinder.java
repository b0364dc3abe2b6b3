/*
 * Connects CollectionDetailActivity's send label, back row and detail image to its fields.
 * Debounced clicks from the send label and the back row both go to onViewClicked(View). bind
 * returns an InnerUnbinder that keeps the two clickable views. Its unbind clears their listeners
 * and all three fields, and throws IllegalStateException if called a second time.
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

public class CollectionDetailActivity$$ViewBinder<T extends CollectionDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description strings repeat the field names as declared, underscores included, so a
    // failed lookup names the real field.
    view = finder.findRequiredView(source, R.id.tv_send_collection, "field 'tv_send_collection' and method 'onViewClicked'");
    target.tv_send_collection = finder.castView(view, R.id.tv_send_collection, "field 'tv_send_collection'");
    unbinder.tvSendCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llyt_back' and method 'onViewClicked'");
    target.llyt_back = finder.castView(view, R.id.llyt_back, "field 'llyt_back'");
    unbinder.llytBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image gets a field only and no listener, so the unbinder keeps no view reference for it.
    target.iv_img_detail = finder.castView(finder.findRequiredView(source, R.id.iv_img_detail, "field 'iv_img_detail'"), R.id.iv_img_detail, "field 'iv_img_detail'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends CollectionDetailActivity> implements Unbinder {
    private T target;

    /**
     * These holder fields are camel case while the target's fields are underscored; bind pairs
     * them explicitly rather than by name.
     */
    View tvSendCollectionView;

    View llytBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * The unbinder's own view references are used to drop each listener, then the matching target
     * field is nulled.
     */
    protected void unbind(T target) {
      tvSendCollectionView.setOnClickListener(null);
      target.tv_send_collection = null;

      llytBackView.setOnClickListener(null);
      target.llyt_back = null;

      target.iv_img_detail = null;
    }
  }
}
