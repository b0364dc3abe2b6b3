/*
 * Builds the view bindings for the registration screen. bind looks up each required view by id,
 * casts it into the matching field of the activity, and sends clicks on seven views to the
 * activity's single onViewClicked handler. The returned unbinder keeps those seven clickable views
 * so that unbind can detach their listeners and null the activity's view fields afterwards. bind
 * has to run before the activity reads any bound field, and unbind can run only once per bind.
 */
package com.cy.ychat.android.activity.account;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded in it as soon as
    // it is found.
    RegisterActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception that includes this description if the layout has no
    // view with this id, so a missing view shows up at bind time and not as a later null field.
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Only views that get a listener are stored on the unbinder; unbind needs these references to
    // clear the listeners after the target's own fields have been set to null.
    unbinder.llytBackView = view;
    // The debouncing wrapper drops clicks that arrive before it has re-enabled itself, so a quick
    // double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handling are only looked up and assigned; nothing is kept for them on
    // the unbinder.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
    unbinder.tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.ch_agreement, "field 'chAgreement'");
    target.chAgreement = finder.castView(view, R.id.ch_agreement, "field 'chAgreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
    unbinder.tvAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_yonghu, "field 'tvYonghu' and method 'onViewClicked'");
    target.tvYonghu = finder.castView(view, R.id.tv_yonghu, "field 'tvYonghu'");
    unbinder.tvYonghuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target. tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
    unbinder.tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_agree, "field 'tvAgree'");
    target.tvAgree = finder.castView(view, R.id.tv_agree, "field 'tvAgree'");
    view = finder.findRequiredView(source, R.id.edt_pwd_again, "field 'edtPwdAgain'");
    target.edtPwdAgain = finder.castView(view, R.id.edt_pwd_again, "field 'edtPwdAgain'");
    view = finder.findRequiredView(source, R.id.edt_nick_name, "field 'edtNickName'");
    target.edtNickName = finder.castView(view, R.id.edt_nick_name, "field 'edtNickName'");
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_message_way, "field 'messageWay' and method 'onViewClicked'");
    target.messageWay = finder.castView(view, R.id.tv_message_way, "field 'messageWay'");
    unbinder.messageWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar frame has no field on the activity, only a click handler, so the unbinder's
    // reference is the only one kept for it.
    view = finder.findRequiredView(source, R.id.flyt_avatar, "method 'onViewClicked'");
    unbinder.flytAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The caller keeps this unbinder and calls unbind when the views should be released.
    return unbinder;
  }

  /**
   * A subclass of this binder can override this to supply its own unbinder subclass, for example
   * one that clears extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity until unbind clears it; a null target marks the bindings as already
   * released.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> implements Unbinder {
    private T target;

    /**
     * Each of these fields holds one clickable view found in bind, so its listener can be removed
     * later.
     */
    View llytBackView;

    View tvGetCodeView;

    View tvAgreementView;

    View tvYonghuView;

    View tvRegisterView;

    View messageWayView;

    View flytAvatarView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails fast here instead of nulling fields on an activity that may
      // already be rebound.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target last means unbind(T) still gets the activity, and any later call hits
      // the check above.
      target = null;
    }

    /**
     * Each listener is removed before or next to the field it belongs to; after this the activity
     * holds no bound view and no view holds a listener that points back to it.
     */
    protected void unbind(final T target) {
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.tvTitle = null;
      target.edtPhone = null;
      target.edtCode = null;
      tvGetCodeView.setOnClickListener(null);
      target.tvGetCode = null;
      target.edtPwd = null;
      target.chAgreement = null;
      tvAgreementView.setOnClickListener(null);
      target.tvAgreement = null;
      tvYonghuView.setOnClickListener(null);
      target.tvYonghu = null;
      tvRegisterView.setOnClickListener(null);
      target.tvRegister= null;
      target.tvAgree = null;
      target.edtPwdAgain = null;
      target.edtNickName = null;
      target.rivAvatar = null;
      messageWayView.setOnClickListener(null);
      target.messageWay = null;
      flytAvatarView.setOnClickListener(null);
    }
  }
}
