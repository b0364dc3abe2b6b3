/*
 * Wires AboutActivity's views and click handlers at runtime and returns an Unbinder that undoes
 * the wiring. bind looks up each required view in source and stores the back bar and version label
 * in the activity's fields. It attaches click listeners that call the activity's handlers, and
 * records each clickable view in InnerUnbinder. unbind later detaches those listeners and clears
 * the fields, and it may run only once.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ViewBinder<T> {
    @Override 
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The description string names the member that needs this view, so a missing view produces
        // an error message that points at it.
        view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
        target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
        unbinder.llytBackView = view;
        // The debouncing listener keeps a burst of rapid taps from each firing the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The version label has no click handler, so its view is not kept in the unbinder.
        target.tvVersion = finder.castView(finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
        // This view only triggers agreement and fills no field, so only the unbinder keeps a
        // reference to it.
        view = finder.findRequiredView(source, R.id.flyt_forgot_pay_pwd, "method 'agreement'");
        unbinder.agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.agreement();
            }
        });
        view = finder.findRequiredView(source, R.id.flyt_change_pay_pwd, "method 'yonghu'");
        unbinder.yonghuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.yonghu();
            }
        });
        return unbinder;
    }

    /**
     * Overridable hook that lets a subclass binder supply its own unbinder type.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends AboutActivity> implements Unbinder {
        private T target;

        View llytBackView;

        View agreementView;

        View yonghuView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of clearing
            // twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Clears listeners on the exact views recorded during bind, then nulls the activity's
         * fields so they no longer point at views.
         */
        protected void unbind(T target) {
            llytBackView.setOnClickListener(null);
            target.llytBack = null;
            target.tvVersion = null;
            agreementView.setOnClickListener(null);
            yonghuView.setOnClickListener(null);
        }
    }
}
