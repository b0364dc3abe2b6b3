/*
 * Robolectric tests that drive the chat app's contact, group and private-chat screens against the
 * in-process server returned by server(), whose store they seed and read directly. befriend writes
 * friendships straight into the store, and it runs before connect and start so that the first
 * friend-list load already includes them. pick, openDetail, popup and cell then drive the screens
 * the way a user would. group and memberIds read the stored group back so the tests can check what
 * the screens changed. GroupRulesTest imports these static helpers, so changing their behaviour
 * affects both classes.
 */
package com.cy.ychat.android.group;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.ConversationActivity;
import com.cy.ychat.android.activity.conversion.GroupDetailActivity;
import com.cy.ychat.android.activity.conversion.GroupNoticeActivity;
import com.cy.ychat.android.activity.conversion.GroupQRCardActivity;
import com.cy.ychat.android.activity.conversion.PrivateDetailActivity;
import com.cy.ychat.android.activity.conversion.SearchChatRecordActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.server.Store;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.connect;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.returnTo;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.start;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Adds two "friends" rows, one per direction, while holding the store's monitor, so code that
     * also locks on the store never sees half a pair. For example, befriend("u1","u2") adds
     * {userId:u1, friendId:u2} and {userId:u2, friendId:u1}.
     */
    public static void befriend(String a, String b) {
        Store store = server().store;
        synchronized (store) {
            for (String[] pair : new String[][]{{a, b}, {b, a}}) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", pair[0]);
                f.addProperty("friendId", pair[1]);
                store.table("friends").add(f);
            }
        }
    }

    /**
     * Looks up the stored "groups" row by groupId on every call, so a waitFor condition built on
     * it sees changes the server made after the call was written.
     */
    static JsonObject group(String groupId) {
        return server().store.find("groups", "groupId", groupId);
    }

    /**
     * Keeps the order of the stored "members" array, and the tests compare the result with
     * Arrays.asList, so that order is part of what they check.
     */
    static List<String> memberIds(String groupId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement m : group(groupId).getAsJsonArray("members")) {
            ids.add(m.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    /** Taps the rows of a SelectFriendActivity whose user is among ids, then its "确定". */
    static void pick(SelectFriendActivity select, String... ids) {
        // Rows are matched by user id rather than by position, so the list can be sorted any way.
        // Ids with no matching row are skipped without error, and the confirm click at the end
        // happens even when nothing matched.
        ListView lv = select.findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            String id = ((SortSelectFriend) lv.getAdapter().getItem(i)).getUserInfo().getUserId();
            for (String want : ids) {
                if (want.equals(id)) {
                    lv.performItemClick(null, i, i);
                }
            }
        }
        click(select, R.id.tv_right);
    }

    /** The group chat as RongIM.startGroupChat opens it. */
    static Intent groupChat(String groupId) {
        // Callers read the group id back from the "targetId" query parameter of this URI, the same
        // way they read it from the intent the picker starts.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.cy.ychat.android/conversation/group?targetId=" + groupId));
    }

    /** Opens the group chat started from the screen, then its details. */
    static GroupDetailActivity openDetail(Intent chatIntent, String... texts) {
        // Each text is typed and sent, and the next one waits until the input has cleared, so two
        // texts are never typed into the same draft.
        ConversationActivity chat = launch(ConversationActivity.class, chatIntent);
        // Until the group has loaded the chat sends red packets only.
        waitFor("group loaded", () -> !text(chat, R.id.tv_count).isEmpty());
        for (String words : texts) {
            type(chat, R.id.edt_message, words);
            click(chat, R.id.tv_send);
            waitFor("sent", () -> text(chat, R.id.edt_message).isEmpty());
        }
        // The details title only starts with "聊天信息(" once the member count has been filled in,
        // which is why the wait below checks that prefix rather than any non-empty text.
        click(chat, R.id.iv_more);
        GroupDetailActivity detail = next(chat, GroupDetailActivity.class);
        waitFor("group loaded", () -> text(detail, R.id.tv_title).startsWith("聊天信息("));
        return detail;
    }

    /**
     * Returns whichever popup window the app showed most recently, so call it straight after the
     * click that opens the menu you want.
     */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Builds a fresh view for the position through the adapter, not the one on screen, so its
     * click listener is the adapter's own. Callers use count-2 for the add cell and count-1 for
     * the delete cell when both are present.
     */
    static View cell(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /** C8: contacts by letter, the new-friends row, a contact, and a group chat started from "+". */
    @Test
    public void contactsJumpByLetterAndPlusStartsGroupChat() {
        // Friends set up here: Amy, Zoe, "8号", "阿明" and 24 names from "BxB" to "YxY", 28 in all,
        // which fills every section A through Z plus "#".
        String me = id(newUser("Mia"));
        String amy = id(newUser("Amy")), zoe = id(newUser("Zoe"));
        befriend(me, amy);
        befriend(me, zoe);
        for (String name : new String[]{"8号", "阿明"}) {
            befriend(me, id(newUser(name)));
        }
        for (char c = 'B'; c <= 'Y'; c++) {
            befriend(me, id(newUser(c + "x" + c)));
        }
        connect(me);
        MainActivity main = start();
        // Right after the start, without Contacts opened, "+" → 发起群聊 finds the friends the start saved.
        waitFor("friend list saved", () -> DataManager.getInstance().getFriendList(main, false, null, false) != null);
        click(main, R.id.tv_right);
        PopupWindow menu = popup();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.llyt_add_friend).performClick();
        // Each getNextStartedActivity call takes the started intent off the queue, so each
        // assertion sees only the activity started by the menu row clicked just before it.
        assertEquals(AddFriendMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu.getContentView().findViewById(R.id.llyt_gather).performClick();
        assertEquals(GatherActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Camera permission is granted first so that the QR row starts the reader for a result,
        // with request code 17, instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        menu.getContentView().findViewById(R.id.llyt_qr).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(QRReaderActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(17, scan.requestCode);
        menu.getContentView().findViewById(R.id.llyt_group).performClick();
        SelectFriendActivity select = next(main, SelectFriendActivity.class);
        pick(select, amy, zoe);
        // The picker finishes once the group exists, and the chat it started is relaunched by hand
        // because Robolectric does not start it on its own.
        waitFor("group chat opened", select::isFinishing);
        ConversationActivity chat = launch(ConversationActivity.class, shadowOf(select).getNextStartedActivity());
        // "(3)" counts Mia plus the two friends picked.
        waitFor("member count", () -> "(3)".equals(text(chat, R.id.tv_count)));
        assertEquals("Mia、Amy、Zoe", text(chat, R.id.tv_title));

        click(main, R.id.tv_tab_contacts);
        ListView lv = main.findViewById(R.id.lv_friends);
        // 29 rows are the 28 friends plus the new-friends row at position 0, which is also why the
        // section-head loop below starts at 1.
        waitFor("28 friends", () -> lv.getAdapter().getCount() == 29);
        // A–Z by the letter each row stands under, 阿明 under A, the digit name under # last; each letter heads one section.
        StringBuilder heads = new StringBuilder();
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            TextView letter = lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_letter);
            heads.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "");
        }
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ#", heads.toString());
        // Position 1 is Amy and position 2 is 阿明, both under A. Position 28, the last row, is 8号
        // under "#".
        assertEquals("阿明", ((UserInfo) lv.getItemAtPosition(2)).getNickName());
        assertEquals("8号", ((UserInfo) lv.getItemAtPosition(28)).getNickName());
        // Running the pending main-thread work first lets layout give the index bar a real height
        // before y is computed from it.
        ShadowLooper.idleMainLooper();
        View bar = main.findViewById(R.id.index_bar);
        // "↑", A..Z, "#": one 15px slot each, the column centred in the bar.
        float y = (bar.getHeight() - 28 * 15) / 2 + 13 * 15 + 7;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("M", text(main, R.id.tv_index));
        // Idling again applies the scroll that the touch posted before the first visible row is
        // read.
        ShadowLooper.idleMainLooper();
        waitFor("list at M", () -> "MxM".equals(((UserInfo) lv.getItemAtPosition(lv.getFirstVisiblePosition())).getNickName()));

        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        next(main, AddFriendNewFriendListActivity.class);
        // Position 1 is Amy, the first contact under A, so the profile intent must carry her id.
        lv.performItemClick(null, 1, 1);
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(amy, ((UserInfoBrief) info.getSerializableExtra("user_info_brief")).getUserId());

        click(main, R.id.tv_right);
        PopupWindow contactsMenu = popup();
        // The contacts tab shows a new popup instance, not the one opened on the chats tab, and
        // its group row starts the picker with type 0.
        assertTrue(contactsMenu != menu && contactsMenu.isShowing());
        contactsMenu.getContentView().findViewById(R.id.llyt_group).performClick();
        assertEquals(0, next(main, SelectFriendActivity.class).getIntent().getIntExtra("type", -1));
    }

    /** C6: the master renames, sets a notice, adds and removes, stops sending; a member is refused and quits. */
    @Test
    public void masterRunsGroupAndMemberQuits() {
        String master = id(newUser("Max")), ann = id(newUser("Ann")), bob = id(newUser("Bob")), cat = id(newUser("Cat"));
        befriend(master, ann);
        befriend(master, bob);
        befriend(master, cat);
        connect(master);
        MainActivity main = start();
        click(main, R.id.tv_tab_contacts);
        ListView lv = main.findViewById(R.id.lv_friends);
        // 4 rows: the three friends plus the new-friends row.
        waitFor("friends", () -> lv.getAdapter().getCount() == 4);
        click(main, R.id.tv_right);
        popup().getContentView().findViewById(R.id.llyt_group).performClick();
        SelectFriendActivity select = next(main, SelectFriendActivity.class);
        pick(select, ann, bob);
        waitFor("group created", select::isFinishing);
        Intent chatIntent = shadowOf(select).getNextStartedActivity();
        // The group id is read from the chat intent, because the server created the group and the
        // test has no other way to learn its id.
        String groupId = chatIntent.getData().getQueryParameter("targetId");
        GroupDetailActivity detail = openDetail(chatIntent, "集合地点在哪");
        assertEquals("聊天信息(3)", text(detail, R.id.tv_title));
        click(detail, R.id.flyt_search_chat_record);
        SearchChatRecordActivity records = next(detail, SearchChatRecordActivity.class);
        type(records, R.id.et_search, "集合");
        click(records, R.id.tv_right);
        ListView found = records.findViewById(R.id.lv_list);
        waitFor("record found", () -> found.getAdapter().getCount() == 1);
        // The records screen stays open underneath while the details screen clears the history, so
        // searching again on the same screen must now find nothing.
        click(detail, R.id.flyt_clear_chat_record);
        confirmDialog();
        waitForToast("清空成功");
        click(records, R.id.tv_right);
        waitForToast("没有找到相关记录");

        click(detail, R.id.flyt_group_name);
        EditNameActivity rename = next(detail, EditNameActivity.class);
        type(rename, R.id.edt_name, "周末爬山");
        click(rename, R.id.tv_complete);
        returnTo(detail, rename);
        waitFor("new name", () -> "周末爬山".equals(text(detail, R.id.tv_group_name)));

        click(detail, R.id.flyt_group_notice);
        GroupNoticeActivity notice = next(detail, GroupNoticeActivity.class);
        type(notice, R.id.et_notice, "周六八点集合");
        click(notice, R.id.tv_right);
        returnTo(detail, notice);
        waitFor("notice", () -> "周六八点集合".equals(text(detail, R.id.tv_group_notice)));
        click(detail, R.id.flyt_my_group_nick_name);
        EditNameActivity nick = next(detail, EditNameActivity.class);
        type(nick, R.id.edt_name, "领队");
        click(nick, R.id.tv_complete);
        returnTo(detail, nick);
        waitFor("my nickname", () -> "领队".equals(text(detail, R.id.tv_my_group_nick_name)));
        click(detail, R.id.flyt_group_code);
        assertEquals("周末爬山", text(next(detail, GroupQRCardActivity.class), R.id.tv_group_name));

        GridView grid = detail.findViewById(R.id.gv_members);
        // In the master's grid, the second-to-last cell adds members and the last cell removes
        // them.
        cell(grid, grid.getAdapter().getCount() - 2).performClick();
        SelectFriendActivity add = next(detail, SelectFriendActivity.class);
        pick(add, cat);
        returnTo(detail, add);
        waitFor("4 members", () -> "聊天信息(4)".equals(text(detail, R.id.tv_title)));
        cell(grid, grid.getAdapter().getCount() - 1).performClick();
        SelectFriendActivity remove = next(detail, SelectFriendActivity.class);
        pick(remove, bob);
        returnTo(detail, remove);
        waitFor("3 members", () -> "聊天信息(3)".equals(text(detail, R.id.tv_title)));
        // Cat comes last because she joined after Bob left, and the master stays first.
        assertEquals(Arrays.asList(master, ann, cat), memberIds(groupId));

        click(detail, R.id.sw_stop_send);
        // Stop-send is stored as isCanTalk = 1.
        waitFor("stop-send on", () -> group(groupId).get("isCanTalk").getAsInt() == 1);

        // Connecting as Ann switches the signed-in user, and the screens opened from here on act
        // as her.
        connect(ann);
        MainActivity annMain = start();
        click(annMain, R.id.tv_right);
        popup().getContentView().findViewById(R.id.llyt_search).performClick();
        SearchAllActivity search = next(annMain, SearchAllActivity.class);
        // A part of the new group name is enough for search to find the group.
        type(search, R.id.et_search, "爬山");
        ListView hits = search.findViewById(R.id.lv_list);
        waitFor("group found", () -> hits.getAdapter().getCount() == 1);
        hits.performItemClick(null, 0, 0);
        ConversationActivity chat = launch(ConversationActivity.class, shadowOf(search).getNextStartedActivity());
        waitFor("group loaded", () -> "(3)".equals(text(chat, R.id.tv_count)));
        type(chat, R.id.edt_message, "大家好");
        click(chat, R.id.tv_send);
        waitForToast("群已被禁言");

        click(chat, R.id.iv_more);
        GroupDetailActivity annDetail = next(chat, GroupDetailActivity.class);
        waitFor("loaded", () -> "周末爬山".equals(text(annDetail, R.id.tv_group_name)));
        click(annDetail, R.id.tv_quite);
        confirmDialog();
        waitFor("left", annDetail::isFinishing);
        // After quitting, the details screen finishes and starts MainActivity, and Ann is gone
        // from the stored member list.
        assertEquals(MainActivity.class.getName(), shadowOf(annDetail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList(master, cat), memberIds(groupId));
    }

    /** C7: a private chat's details show the friend; top and do-not-disturb stay set; the records clear. */
    @Test
    public void privateChatDetails() {
        String me = id(newUser("Pia")), pal = id(newUser("Pal"));
        befriend(me, pal);
        connect(me);
        MainActivity main = start();
        click(main, R.id.tv_tab_contacts);
        ListView lv = main.findViewById(R.id.lv_friends);
        // 2 rows: Pal plus the new-friends row.
        waitFor("friend", () -> lv.getAdapter().getCount() == 2);
        click(main, R.id.tv_right);
        popup().getContentView().findViewById(R.id.llyt_search).performClick();
        SearchAllActivity search = next(main, SearchAllActivity.class);
        type(search, R.id.et_search, "Pal");
        ((ListView) search.findViewById(R.id.lv_list)).performItemClick(null, 0, 0);
        ConversationActivity chat = launch(ConversationActivity.class, shadowOf(search).getNextStartedActivity());
        type(chat, R.id.edt_message, "明天见");
        click(chat, R.id.tv_send);
        waitFor("sent", () -> text(chat, R.id.edt_message).isEmpty());
        click(chat, R.id.iv_more);
        PrivateDetailActivity detail = next(chat, PrivateDetailActivity.class);
        assertEquals("Pal", text(detail, R.id.tv_name));
        click(detail, R.id.sw_top);
        click(detail, R.id.sw_notif);
        click(detail, R.id.tv_clear_chat_record);
        confirmDialog();
        waitForToast("清空成功");
        // The chat is relaunched from its own intent to check that the mute icon follows the
        // do-not-disturb switch set just before.
        ConversationActivity reopened = launch(ConversationActivity.class, chat.getIntent());
        waitFor("mute icon", () -> reopened.findViewById(R.id.iv_mute).getVisibility() == View.VISIBLE);

        // The details are reopened from the first chat instance to check that both switches were
        // stored rather than only shown.
        click(chat, R.id.iv_more);
        PrivateDetailActivity again = next(chat, PrivateDetailActivity.class);
        waitFor("switches kept", () -> ((CompoundButton) again.findViewById(R.id.sw_top)).isChecked()
                && ((CompoundButton) again.findViewById(R.id.sw_notif)).isChecked());
        click(again, R.id.tv_search_chat_record);
        SearchChatRecordActivity records = next(again, SearchChatRecordActivity.class);
        type(records, R.id.et_search, "明天");
        click(records, R.id.tv_right);
        waitForToast("没有找到相关记录");
    }
}
