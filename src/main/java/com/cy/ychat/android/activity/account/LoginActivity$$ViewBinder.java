/*
 * Binds LoginActivity's view fields and click handlers to the inflated layout, and undoes that
 * binding later. bind looks up each required id through the Finder and casts the view into the
 * activity's field. For the five clickable ids it also keeps the view in an InnerUnbinder and
 * attaches a listener that forwards to onViewClicked. The returned unbinder removes those
 * listeners and nulls every bound field. It can be used only once: a second unbind throws.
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

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
        @Override
        public Unbinder bind(Finder finder, final T target, Object source) {
            // The unbinder is created before any lookup so each clickable view can be recorded in
            // it as soon as it is found.
            InnerUnbinder<T> unbinder = createUnbinder(target);
            View view;
            // The description string names the field and the method; the Finder uses it in the
            // error it raises when a required id is absent from source.
            view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
            target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
            // The raw view is kept here, not read back from the field, because unbind nulls the
            // fields but still needs the view to detach its listener.
            unbinder.llytBackView = view;
            // The debouncing listener drops rapid repeat clicks and then hands the clicked view to
            // onViewClicked, which tells the five ids apart by getId().
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // Views without click handlers are found and cast in one expression; nothing is stored
            // in the unbinder because there is no listener to remove.
            target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
            target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
            target.edtPwd = finder.castView(finder.findRequiredView(source, R.id.edt_pwd, "field 'edtPwd'"), R.id.edt_pwd, "field 'edtPwd'");
            target.flytPwdLogin = finder.castView(finder.findRequiredView(source, R.id.flyt_pwd_login, "field 'flytPwdLogin'"), R.id.flyt_pwd_login, "field 'flytPwdLogin'");
            target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
            view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
            target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
            unbinder.tvGetCodeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.flytCodeLogin = finder.castView(finder.findRequiredView(source, R.id.flyt_code_login, "field 'flytCodeLogin'"), R.id.flyt_code_login, "field 'flytCodeLogin'");
            view = finder.findRequiredView(source, R.id.tv_change_login_way, "field 'tvChangeLoginWay' and method 'onViewClicked'");
            target.tvChangeLoginWay = finder.castView(view, R.id.tv_change_login_way, "field 'tvChangeLoginWay'");
            unbinder.tvChangeLoginWayView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
            target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
            unbinder.tvLoginView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.forgetPassword = finder.castView(finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword'"), R.id.forget_password, "field 'forgetPassword'");
            target.chForgetPassword = finder.castView(finder.findRequiredView(source, R.id.ch_forget_password, "field 'chForgetPassword'"), R.id.ch_forget_password, "field 'chForgetPassword'");
            // The layout id tv_message_way fills the field messageWay, so the id name and the
            // field name differ here.
            view = finder.findRequiredView(source, R.id.tv_message_way, "field 'messageWay' and method 'onViewClicked'");
            target.messageWay = finder.castView(view, R.id.tv_message_way, "field 'messageWay'");
            unbinder.messageWayView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            target.mTips = finder.castView(finder.findRequiredView(source, R.id.tv_tip, "field 'mTips'"), R.id.tv_tip, "field 'mTips'");
            return unbinder;
        }

        /**
         * Overridable factory, so a subclass binder can return its own InnerUnbinder that clears
         * extra bindings.
         */
        protected InnerUnbinder<T> createUnbinder(T target) {
            return new InnerUnbinder<>(target);
        }

        /**
         * Holds the bound activity and the five views that carry click listeners, which is exactly
         * what unbind must undo.
         */
        protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
            /**
             * A null target marks the bindings as already cleared.
             */
            private T target;

            View llytBackView;
            View tvGetCodeView;
            View tvChangeLoginWayView;
            View tvLoginView;
            View messageWayView;

            protected InnerUnbinder(T target) {
                this.target = target;
            }

            @Override
            public final void unbind() {
                // The target is cleared only after the per-field work succeeds, so a second call
                // reaches the IllegalStateException branch.
                if (this.target != null) {
                    unbind(this.target);
                    this.target = null;
                } else {
                    throw new IllegalStateException("Bindings already cleared.");
                }
            }

            /**
             * Each listener is set to null before its field is cleared. This requires bind to have
             * stored all five views; otherwise the setOnClickListener calls would dereference
             * null.
             */
            protected void unbind(T target) {
                llytBackView.setOnClickListener(null);
                target.llytBack = null;
                target.tvTitle = null;
                target.edtPhone = null;
                target.edtPwd = null;
                target.flytPwdLogin = null;
                target.edtCode = null;
                tvGetCodeView.setOnClickListener(null);
                target.tvGetCode = null;
                target.flytCodeLogin = null;
                tvChangeLoginWayView.setOnClickListener(null);
                target.tvChangeLoginWay = null;
                tvLoginView.setOnClickListener(null);
                target.tvLogin = null;
                target.forgetPassword = null;
                target.chForgetPassword = null;
                messageWayView.setOnClickListener(null);
                target.messageWay = null;
                target.mTips = null;
            }
        }
    }
