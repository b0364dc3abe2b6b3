/*
 * Binds each view field of a GroupDetailActivity to the view found by id in the given source and
 * casts it to the field's type. It also routes clicks on eleven of those views to the activity's
 * onViewClicked. bind fills the target's fields and keeps each clickable view in a field of an
 * InnerUnbinder, so its listener can be removed later. The returned Unbinder clears everything
 * once: unbind removes the eleven listeners and nulls every bound field, and a second call throws.
 */
package com.cy.ychat.android.activity.conversion;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.cy.ychat.android.view.GridViewForScrollView;

/**
 * The type bound keeps this binder usable for GroupDetailActivity and its subclasses, because
 * every field it writes is declared on that class.
 */
public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ViewBinder<T> {
    /**
     * Every lookup is a required one. The text passed with each id names the field, and the method
     * where one exists, for the message reported when that view is absent from the layout.
     */
    @Override public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
      // One local is reused for each view that needs both a field and a click listener, so the
      // same instance is stored, cast and given the listener.
      View view;
      view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
      target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
      // The view is kept on the unbinder because unbind must reach it to detach its listener, even
      // after the target's field has been nulled.
      unbinder.view2131296725 = view;
      // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
      // handled, so a quick double tap on a row calls onViewClicked once; every listener here
      // passes the tapped view, and the activity switches on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // Views with no click handler are bound in one step and are not kept on the unbinder, since
      // unbind only has to null their fields.
      target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
      target.gvMembers = finder.castView(finder.findRequiredView(source, R.id.gv_members, "field 'gvMembers'"), R.id.gv_members, "field 'gvMembers'");
      target.tvGroupName = finder.castView(finder.findRequiredView(source, R.id.tv_group_name, "field 'tvGroupName'"), R.id.tv_group_name, "field 'tvGroupName'");
      target.tvGroupNumber = finder.castView(finder.findRequiredView(source, R.id.tv_group_number, "field 'tvGroupNumber'"), R.id.tv_group_number, "field 'tvGroupNumber'");
      view = finder.findRequiredView(source, R.id.flyt_group_name, "field 'flytGroupName' and method 'onViewClicked'");
      target.flytGroupName = finder.castView(view, R.id.flyt_group_name, "field 'flytGroupName'");
      unbinder.view2131296518 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.flyt_group_code, "field 'flytGroupCode' and method 'onViewClicked'");
      target.flytGroupCode = finder.castView(view, R.id.flyt_group_code, "field 'flytGroupCode'");
      unbinder.view2131296516 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvGroupNotice = finder.castView(finder.findRequiredView(source, R.id.tv_group_notice, "field 'tvGroupNotice'"), R.id.tv_group_notice, "field 'tvGroupNotice'");
      target.ivNotice = finder.castView(finder.findRequiredView(source, R.id.iv_notice, "field 'ivNotice'"), R.id.iv_notice, "field 'ivNotice'");
      view = finder.findRequiredView(source, R.id.flyt_group_notice, "field 'flytGroupNotice' and method 'onViewClicked'");
      target.flytGroupNotice = finder.castView(view, R.id.flyt_group_notice, "field 'flytGroupNotice'");
      unbinder.view2131296519 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.flyt_group_manage, "field 'flytGroupManage' and method 'onViewClicked'");
      target.flytGroupManage = finder.castView(view, R.id.flyt_group_manage, "field 'flytGroupManage'");
      unbinder.view2131296517 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvMyGroupNickName = finder.castView(finder.findRequiredView(source, R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'"), R.id.tv_my_group_nick_name, "field 'tvMyGroupNickName'");
      view = finder.findRequiredView(source, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName' and method 'onViewClicked'");
      target.flytMyGroupNickName = finder.castView(view, R.id.flyt_my_group_nick_name, "field 'flytMyGroupNickName'");
      unbinder.view2131296528 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // The four switches and their rows are only bound here. Their change listeners are attached
      // by the activity itself, so unbind does not detach them.
      target.swNotif = finder.castView(finder.findRequiredView(source, R.id.sw_notif, "field 'swNotif'"), R.id.sw_notif, "field 'swNotif'");
      target.flytNotif = finder.castView(finder.findRequiredView(source, R.id.flyt_notif, "field 'flytNotif'"), R.id.flyt_notif, "field 'flytNotif'");
      target.swTop = finder.castView(finder.findRequiredView(source, R.id.sw_top, "field 'swTop'"), R.id.sw_top, "field 'swTop'");
      target.flytTop = finder.castView(finder.findRequiredView(source, R.id.flyt_top, "field 'flytTop'"), R.id.flyt_top, "field 'flytTop'");
      view = finder.findRequiredView(source, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord' and method 'onViewClicked'");
      target.flytSearchChatRecord = finder.castView(view, R.id.flyt_search_chat_record, "field 'flytSearchChatRecord'");
      unbinder.view2131296545 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord' and method 'onViewClicked'");
      target.flytClearChatRecord = finder.castView(view, R.id.flyt_clear_chat_record, "field 'flytClearChatRecord'");
      unbinder.view2131296504 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.flyt_complain, "field 'flytComplain' and method 'onViewClicked'");
      target.flytComplain = finder.castView(view, R.id.flyt_complain, "field 'flytComplain'");
      unbinder.view2131296507 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_quite, "field 'tvQuite' and method 'onViewClicked'");
      target.tvQuite = finder.castView(view, R.id.tv_quite, "field 'tvQuite'");
      unbinder.view2131297460 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.swCanAddFriend = finder.castView(finder.findRequiredView(source, R.id.sw_can_add_friend, "field 'swCanAddFriend'"), R.id.sw_can_add_friend, "field 'swCanAddFriend'");
      target.swStopSend = finder.castView(finder.findRequiredView(source, R.id.sw_stop_send, "field 'swStopSend'"), R.id.sw_stop_send, "field 'swStopSend'");
      target.flytCanAddFriend = finder.castView(finder.findRequiredView(source, R.id.flyt_can_add_friend, "field 'flytCanAddFriend'"), R.id.flyt_can_add_friend, "field 'flytCanAddFriend'");
      target.flytStopSend = finder.castView(finder.findRequiredView(source, R.id.flyt_stop_send, "field 'flytStopSend'"), R.id.flyt_stop_send, "field 'flytStopSend'");
      view = finder.findRequiredView(source, R.id.tv_dissolution, "field 'tvDissolution' and method 'onViewClicked'");
      target.tvDissolution = finder.castView(view, R.id.tv_dissolution, "field 'tvDissolution'");
      unbinder.view2131297371 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      // This is the last binding; any later field or handler on the activity has to be added here
      // and, in the same order, in unbind(T).
      target.tv_ckqcy = finder.castView(finder.findRequiredView(source, R.id.tv_ckqcy, "field 'tv_ckqcy'"), R.id.tv_ckqcy, "field 'tv_ckqcy'");
      // The caller holds this unbinder until the activity's views go away; it alone can undo the
      // bindings made above.
      return unbinder;
    }

    /**
     * A protected hook that lets a subclass binder supply its own InnerUnbinder, for example one
     * whose unbind(T) also clears fields it added.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and the eleven clickable views until unbind; the target field doubles as
     * the flag that the bindings are still live.
     */
    protected static class InnerUnbinder<T extends GroupDetailActivity> implements Unbinder {
      /**
       * Set to null by unbind(), after which any further unbind() throws.
       */
      private T target;

      /**
       * Each of these fields keeps one clickable view from bind, so that unbind(T) can clear its
       * listener.
       */
      View view2131296725;

      View view2131296518;

      View view2131296516;

      View view2131296519;

      View view2131296517;

      View view2131296528;

      View view2131296545;

      View view2131296504;

      View view2131296507;

      View view2131297460;

      View view2131297371;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      /**
       * Final, so the check-then-clear order cannot be changed by a subclass; the per-field work
       * lives in unbind(T).
       */
      @Override
      public final void unbind() {
        // Throws on a second call instead of failing silently, since the fields were already
        // nulled the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        // Dropping the target reference lets the activity be collected even while the unbinder
        // itself is still referenced.
        target = null;
      }

      /**
       * Each clickable view loses its listener before the matching field is nulled, because the
       * field is the activity's only other path to that view.
       */
      protected void unbind(T target) {
        view2131296725.setOnClickListener(null);
        target.llytBack = null;
        target.tvTitle = null;
        target.gvMembers = null;
        target.tvGroupName = null;
        target.tvGroupNumber = null;
        view2131296518.setOnClickListener(null);
        target.flytGroupName = null;
        view2131296516.setOnClickListener(null);
        target.flytGroupCode = null;
        target.tvGroupNotice = null;
        target.ivNotice = null;
        view2131296519.setOnClickListener(null);
        target.flytGroupNotice = null;
        view2131296517.setOnClickListener(null);
        target.flytGroupManage = null;
        target.tvMyGroupNickName = null;
        view2131296528.setOnClickListener(null);
        target.flytMyGroupNickName = null;
        target.swNotif = null;
        target.flytNotif = null;
        target.swTop = null;
        target.flytTop = null;
        view2131296545.setOnClickListener(null);
        target.flytSearchChatRecord = null;
        view2131296504.setOnClickListener(null);
        target.flytClearChatRecord = null;
        view2131296507.setOnClickListener(null);
        target.flytComplain = null;
        view2131297460.setOnClickListener(null);
        target.tvQuite = null;
        target.swCanAddFriend = null;
        target.swStopSend = null;
        target.flytCanAddFriend = null;
        target.flytStopSend = null;
        view2131297371.setOnClickListener(null);
        target.tvDissolution = null;
        target.tv_ckqcy = null;
      }
    }
}
