/*
 * Robolectric tests of the role rules in a group (master, admin and plain member) plus failure and
 * edge cases, built on GroupJobsTest's helpers and the shared in-process server. createGroup
 * bypasses the main screen and launches the friend picker directly with a prepared friend list.
 * detail switches the signed-in user before opening a group's details, so activities opened
 * earlier still belong to the previous user. Two tests replace a server route and restore the
 * saved handler in a finally block, so the replacement cannot leak into later tests.
 */
package com.cy.ychat.android.group;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.ConversationActivity;
import com.cy.ychat.android.activity.conversion.GroupDetailActivity;
import com.cy.ychat.android.activity.conversion.GroupManageActivity;
import com.cy.ychat.android.activity.conversion.GroupMemberDetailActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.server.Server;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.connect;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.returnTo;
import static com.cy.ychat.android.AppHost.route;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static com.cy.ychat.android.group.GroupJobsTest.befriend;
import static com.cy.ychat.android.group.GroupJobsTest.cell;
import static com.cy.ychat.android.group.GroupJobsTest.group;
import static com.cy.ychat.android.group.GroupJobsTest.groupChat;
import static com.cy.ychat.android.group.GroupJobsTest.memberIds;
import static com.cy.ychat.android.group.GroupJobsTest.openDetail;
import static com.cy.ychat.android.group.GroupJobsTest.pick;
import static com.cy.ychat.android.group.GroupJobsTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupRulesTest {

    /** The master creates a group of these friends through the picker (as the "+" menu opens it). */
    static String createGroup(String master, String... members) {
        // Connecting as the master first makes the picker act for him. Each member is befriended
        // and then wrapped in a SortSelectFriend built from the store's JSON for that user as seen
        // by the master. type 0 matches what the "+" menu passes to the picker, and the returned
        // id is the targetId of the chat the picker starts.
        connect(master);
        ArrayList<SortSelectFriend> friends = new ArrayList<>();
        for (String id : members) {
            befriend(master, id);
            SortSelectFriend friend = new SortSelectFriend();
            friend.setUserInfo(new Gson().fromJson(server().store.userInfo(server().store.userById(id), master), UserInfo.class));
            friends.add(friend);
        }
        SelectFriendActivity select = launch(SelectFriendActivity.class,
                new Intent().putExtra("type", 0).putExtra("friends_list", friends));
        pick(select, members);
        waitFor("group created", select::isFinishing);
        return shadowOf(select).getNextStartedActivity().getData().getQueryParameter("targetId");
    }

    static GroupDetailActivity detail(String userId, String groupId) {
        // Opens the chat without sending anything, then its details, as the given user.
        connect(userId);
        return openDetail(groupChat(groupId));
    }

    static String latestAlert() {
        // Only works when the most recent dialog is a MaterialDialog, and it returns the dialog's
        // body text.
        return ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    @Test
    public void masterAdminAndMemberRights() {
        String master = id(newUser("Ma")), admin = id(newUser("Ad")), bob = id(newUser("Bo")), cat = id(newUser("Ca"));
        // The members are stored after the master, in the order passed here.
        String groupId = createGroup(master, admin, bob, cat);

        GroupDetailActivity mine = detail(master, groupId);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_dissolution).getVisibility());
        click(mine, R.id.flyt_group_manage);
        GroupManageActivity manage = next(mine, GroupManageActivity.class);
        ListView lv = manage.findViewById(R.id.lv_list);
        // Row 0 of the manage list turns out to be the first member after the master, so the wait
        // checks members[1].
        lv.performItemClick(null, 0, 0);
        waitFor("admin set", () -> group(groupId).getAsJsonArray("members").get(1).getAsJsonObject().get("isAdmin").getAsInt() == 1);
        // Turning this switch off is stored as isAddFriend = 0, and it is what closes members'
        // profiles later for a plain member.
        click(mine, R.id.sw_can_add_friend);
        waitFor("adding friends off", () -> group(groupId).get("isAddFriend").getAsInt() == 0);

        // The admin removes plain members but is offered neither admins nor himself; no manage row, no dismiss.
        GroupDetailActivity adminView = detail(admin, groupId);
        assertEquals(View.GONE, adminView.findViewById(R.id.flyt_group_manage).getVisibility());
        assertEquals(View.GONE, adminView.findViewById(R.id.tv_dissolution).getVisibility());
        GridView grid = adminView.findViewById(R.id.gv_members);
        cell(grid, grid.getAdapter().getCount() - 1).performClick();
        SelectFriendActivity remove = next(adminView, SelectFriendActivity.class);
        ListView offered = remove.findViewById(R.id.lv_list);
        for (int i = 0; i < offered.getAdapter().getCount(); i++) {
            assertFalse(admin.equals(((SortSelectFriend) offered.getAdapter().getItem(i)).getUserInfo().getUserId()));
        }
        // Confirming with nothing picked only shows a toast and leaves the picker open, so pick
        // can still use the same activity.
        click(remove, R.id.tv_right);
        waitForToast("请选择联系人");
        pick(remove, bob);
        returnTo(adminView, remove);
        // 3 = the four members minus Bob.
        waitFor("bob removed", () -> "聊天信息(3)".equals(text(adminView, R.id.tv_title)));

        // A plain member: no delete cell, the notice is the master's, members' profiles are closed.
        GroupDetailActivity catView = detail(cat, groupId);
        GridView catGrid = catView.findViewById(R.id.gv_members);
        // Three members remain, and the grid shows one extra cell besides them, with no delete
        // cell.
        assertEquals(4, catGrid.getAdapter().getCount());
        click(catView, R.id.flyt_group_notice);
        assertEquals("只有群主可以编辑公告", latestAlert());
        // With adding friends off, tapping a member shows an alert and starts no profile.
        cell(catGrid, 0).performClick();
        assertTrue(latestAlert().startsWith("群主或管理员已启用"));
        assertEquals(null, shadowOf(catView).getNextStartedActivity());
        click(catView, R.id.flyt_group_name);
        assertEquals(null, shadowOf(catView).getNextStartedActivity());

        click(catView, R.id.flyt_complain);
        FeedBackActivity complain = next(catView, FeedBackActivity.class);
        // Putting the group id in the content makes the stored feedback unique among tests that
        // share the server.
        type(complain, R.id.edt_content, "有人发广告 " + groupId);
        click(complain, R.id.tv_commit);
        waitForToast("提交成功");
        assertEquals(1, server().store.where("feedbacks", "content", "有人发广告 " + groupId).size());

        // The master may open anyone's profile even with adding friends off.
        GroupDetailActivity again = detail(master, groupId);
        // The master's click on a member cell still opens the profile even though adding friends
        // is off.
        cell((GridView) again.findViewById(R.id.gv_members), 2).performClick();
        assertEquals(ContactInfoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** The master's stop-send reaches a member's open chat as a group notice: its input goes off without a reload. */
    @Test
    public void stopSendNoticeTurnsTheOpenChatInputOff() {
        String master = id(newUser("Nm")), bob = id(newUser("Nb"));
        String groupId = createGroup(master, bob);
        connect(bob);
        // The member's chat is opened before the master toggles stop-send, so its input can only
        // change through the notice it receives.
        ConversationActivity chat = launch(ConversationActivity.class, groupChat(groupId));
        waitFor("group loaded", () -> "(2)".equals(text(chat, R.id.tv_count)));
        assertTrue(chat.findViewById(R.id.edt_message).isEnabled());
        // detail(master, ...) reconnects as the master, while the member's chat stays open.
        click(detail(master, groupId), R.id.sw_stop_send);
        waitFor("stop-send on", () -> group(groupId).get("isCanTalk").getAsInt() == 1);
        // Runs main-thread work scheduled up to five seconds ahead, so any delayed handling of the
        // notice has happened before the input is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("input off", () -> !chat.findViewById(R.id.edt_message).isEnabled());
    }

    @Test
    public void dismissTakesTheGroupFromEveryMember() {
        String master = id(newUser("Dm")), ann = id(newUser("Da"));
        String groupId = createGroup(master, ann);
        GroupDetailActivity mine = detail(master, groupId);
        click(mine, R.id.tv_dissolution);
        confirmDialog();
        waitFor("dismissed", mine::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        connect(ann);
        ConversationActivity chat = launch(ConversationActivity.class, groupChat(groupId));
        // The master's chat, still open, reloads on the dismissal too and shows its own alert: answer ann's.
        com.afollestad.materialdialogs.MaterialDialog[] alert = new com.afollestad.materialdialogs.MaterialDialog[1];
        // A one-element array holds the match because the lambda cannot assign a local variable.
        // If several dialogs belong to this chat, the last one in the shown list wins.
        waitFor("not in the group", () -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (((android.content.ContextWrapper) d.getContext()).getBaseContext() == chat) {
                    alert[0] = (com.afollestad.materialdialogs.MaterialDialog) d;
                }
            }
            return alert[0] != null;
        });
        assertEquals("您当前不在群组", alert[0].getContentView().getText().toString());
        // Confirming the alert finishes the member's chat.
        alert[0].getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void masterWhoLeavesHandsTheGroupOn() {
        String master = id(newUser("Lm")), ann = id(newUser("La"));
        String groupId = createGroup(master, ann);
        GroupDetailActivity mine = detail(master, groupId);
        click(mine, R.id.tv_quite);
        confirmDialog();
        waitFor("left", mine::isFinishing);
        // The leaving master is removed from the member list, and the remaining member becomes
        // masterId, so her details offer dismissal.
        assertEquals(Arrays.asList(ann), memberIds(groupId));
        assertEquals(ann, group(groupId).get("masterId").getAsString());
        GroupDetailActivity annView = detail(ann, groupId);
        assertEquals(View.VISIBLE, annView.findViewById(R.id.tv_dissolution).getVisibility());
    }

    @Test
    public void noFriendsNoGroupChat() {
        connect(id(newUser("Solo")));
        // MainActivity is launched directly with an empty intent rather than through start().
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, R.id.tv_tab_contacts);
        ListView lv = main.findViewById(R.id.lv_friends);
        waitFor("friends loaded", () -> DataManager.getInstance().getFriendList(main, false, null, false) != null);
        // The only row is the new-friends row.
        assertEquals(1, lv.getAdapter().getCount());
        click(main, R.id.tv_right);
        popup().getContentView().findViewById(R.id.llyt_group).performClick();
        waitForToast("没有添加联系人");
        // The menu stays open and nothing starts when there is no friend to pick.
        assertTrue(popup().isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void fifteenMembersOpenTheFullList() {
        String master = id(newUser("Fm"));
        // 14 members plus the master gives the 15 expected below.
        String[] members = new String[14];
        for (int i = 0; i < members.length; i++) {
            members[i] = id(newUser("F" + i));
        }
        GroupDetailActivity detail = detail(master, createGroup(master, members));
        click(detail, R.id.tv_ckqcy);
        GroupMemberDetailActivity all = next(detail, GroupMemberDetailActivity.class);
        assertEquals("群成员(15)", text(all, R.id.tv_title));
        assertEquals(15, ((ListView) all.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    /** Showing the loaded switches posts nothing; only the user's own toggle is sent. */
    @Test
    public void loadingTheSwitchesSendsNothing() throws Exception {
        String master = id(newUser("Sm"));
        String groupId = createGroup(master, id(newUser("Sa")));
        // Sets stop-send on in the stored group object before any details screen loads it.
        group(groupId).addProperty("isCanTalk", 1);
        // The saved handler is wrapped to count posts while still doing the real work, and it is
        // put back in the finally block.
        Server.Route modify = route("/api/modify_group");
        AtomicInteger posts = new AtomicInteger();
        server().route("/api/modify_group", r -> {
            posts.incrementAndGet();
            return modify.handle(r);
        });
        try {
            GroupDetailActivity detail = detail(master, groupId);
            assertTrue(((CompoundButton) detail.findViewById(R.id.sw_stop_send)).isChecked());
            click(detail, R.id.sw_stop_send);
            waitFor("stop-send off", () -> group(groupId).get("isCanTalk").getAsInt() == 0);
            // Exactly one post: the click. Loading the checked state must not post anything.
            assertEquals(1, posts.get());
        } finally {
            server().route("/api/modify_group", modify);
        }
    }

    /** When the group cannot be fetched the chat says so, and its details say so and close. */
    @Test
    public void groupThatCannotLoadSaysSo() throws Exception {
        String master = id(newUser("Em"));
        String groupId = createGroup(master, id(newUser("Ea")));
        Server.Route detail = route("/api/get_group_detail");
        // Every group-detail request now fails with status 500 and an empty body.
        server().route("/api/get_group_detail", r -> new Server.Raw(500, "text/plain", new byte[0]));
        try {
            ConversationActivity chat = launch(ConversationActivity.class, groupChat(groupId));
            waitForToast("当前网络不佳");
            // Clearing the toasts makes the second wait need a new toast shown by the details
            // screen, not the chat's earlier one.
            ShadowToast.reset();
            click(chat, R.id.iv_more);
            GroupDetailActivity info = next(chat, GroupDetailActivity.class);
            waitForToast("当前网络不佳");
            assertTrue(info.isFinishing());
        } finally {
            server().route("/api/get_group_detail", detail);
        }
    }
}
