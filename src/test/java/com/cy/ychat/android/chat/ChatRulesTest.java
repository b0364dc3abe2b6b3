/*
 * Checks the rules behind the chat jobs, reusing the seeding and row helpers from `ChatJobsTest`.
 * The rules covered are who may talk in a muted group, banned groups, unread counts after a chat
 * closes, and listener handover between stacked chat screens. Red-packet and transfer states and
 * the group add-friend rule are covered as well. `group` seeds groups whose master is always 100.
 * `started` builds `ConversationActivity` from the intent RongIM has just started, so a test can
 * drive its pause, stop, restart and destroy steps in the order the system would. Every check ends
 * on what the screen shows or what the server holds.
 */
package com.cy.ychat.android.chat;

import android.view.View;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.conversion.ConversationActivity;
import com.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.TransferMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.message.TextMessage;

import static com.cy.ychat.android.AppHost.balance;
import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.confirmDialog;
import static com.cy.ychat.android.AppHost.connect;
import static com.cy.ychat.android.AppHost.context;
import static com.cy.ychat.android.AppHost.id;
import static com.cy.ychat.android.AppHost.newUser;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static com.cy.ychat.android.AppHost.waitForToast;
import static com.cy.ychat.android.chat.ChatJobsTest.GROUP;
import static com.cy.ychat.android.chat.ChatJobsTest.PRIVATE;
import static com.cy.ychat.android.chat.ChatJobsTest.deliver;
import static com.cy.ychat.android.chat.ChatJobsTest.fresh;
import static com.cy.ychat.android.chat.ChatJobsTest.holds;
import static com.cy.ychat.android.chat.ChatJobsTest.messagesOf;
import static com.cy.ychat.android.chat.ChatJobsTest.openChat;
import static com.cy.ychat.android.chat.ChatJobsTest.row;
import static com.cy.ychat.android.chat.ChatJobsTest.rowOf;
import static com.cy.ychat.android.chat.ChatJobsTest.rowView;
import static com.cy.ychat.android.chat.ChatJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the chat jobs rest on: the group send filter, red-packet states, transfer states, conversation settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * `isCanTalk` and `isAddFriend` are spliced in as raw JSON numbers. `extra` must be empty or
     * begin with a comma, e.g. ",'banned':1". Every member gets `isAdmin` 0. For example
     * `group("1","1","","100","102")` yields a members array of two entries.
     */
    static String group(String isCanTalk, String isAddFriend, String extra, String... members) {
        String id = fresh("g");
        StringBuilder m = new StringBuilder();
        for (String member : members) {
            // A comma goes before every member except the first, so the array stays valid JSON.
            m.append(m.length() == 0 ? "" : ",").append("{'userId':'").append(member).append("','isAdmin':0}");
        }
        row("groups", "{'groupId':'" + id + "','groupName':'规则群','masterId':'100','isCanTalk':" + isCanTalk
                + ",'isAddFriend':" + isAddFriend + extra + ",'members':[" + m + "]}");
        return id;
    }

    /** The conversation screen RongIM has just started, its lifecycle driven by the test as the system would. */
    static ActivityController<ConversationActivity> started() {
        // Consumes the newest started intent, so it must follow the RongIM start call. `setup`
        // runs create, start and resume on the built activity.
        return Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /**
     * Returns the content label text of the newest row matching the needle; tests check how it
     * ends after a state change.
     */
    static String summary(ConversationActivity chat, Class<? extends io.rong.imlib.model.MessageContent> type,
                          String needle) {
        return ((android.widget.TextView) rowView(chat, rowOf(chat, type, needle)).findViewById(R.id.tv_content))
                .getText().toString();
    }

    @Test
    public void masterTalksInMutedGroupAndQueryPostsBill() {
        // The same mute setting that blocks member 102 in `ChatJobsTest` is used here with master
        // 100 as the sender.
        String groupId = group("1", "1", "", "100", "102");
        connect("100");
        ConversationActivity chat = openChat(GROUP, groupId, "群");
        waitFor("group loaded", () -> "(2)".equals(text(chat, R.id.tv_count)));
        // The one-character query text makes the group post a bill text; the test only checks that
        // the server holds it.
        type(chat, R.id.edt_message, "查");
        click(chat, R.id.tv_send);
        waitFor("the bill is posted into the group", () -> holds(GROUP, groupId, TextMessage.class, "的红包记录"));
    }

    @Test
    public void bannedOrLeftGroupAlertsAndReturnsToMain() {
        // The `banned` flag is passed through `extra`. Opening the chat shows an alert, and
        // confirming it returns to `MainActivity` and finishes the chat.
        String groupId = group("0", "1", ",'banned':1", "100", "102");
        connect("102");
        ConversationActivity chat = openChat(GROUP, groupId, "群");
        waitFor("ban alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmDialog();
        next(chat, MainActivity.class);
        assertTrue(chat.isFinishing());
    }

    /** A chat that was closed, once its messages were read, no longer hears the unread count; the open one does. */
    @Test
    public void closedChatStopsCountingUnread() {
        // A fresh user gives a conversation list with no earlier unread messages.
        String me = id(newUser("Uc"));
        connect(me);
        deliver("101", "PRIVATE", me, TextMessage.class, "{'content':'你好'}");
        RongIM.getInstance().startPrivateChat(context(), "101", "老李");
        ActivityController<ConversationActivity> closed = started();
        // Waiting for the row first makes sure the messages were loaded, and so read, before the
        // back label is checked.
        rowOf(closed.get(), TextMessage.class, "你好");
        waitFor("the read chat counts none", () -> "返回".equals(text(closed.get(), R.id.tv_back)));
        click(closed.get(), R.id.llyt_back);
        // The full lifecycle runs to destroy, so the closed screen should no longer react to new
        // messages.
        closed.pause().stop().destroy();
        deliver("101", "PRIVATE", me, TextMessage.class, "{'content':'在吗'}");
        // With the chat to 102 open, the new message from 101 must show as one unread on that
        // chat's back label.
        ConversationActivity open = openChat(PRIVATE, "102", "王五");
        waitFor("unread 1 on the open chat", () -> "返回(1)".equals(text(open, R.id.tv_back)));
        // The destroyed screen's label keeps the value it had when it closed.
        assertEquals("返回", text(closed.get(), R.id.tv_back));
    }

    /** Back from a private chat opened above it, the group chat handles its own sends and taps again. */
    @Test
    public void chatBelowAnotherTakesItsListenersBack() {
        String groupId = group("1", "1", "", "100", "102");
        String rp = fresh("rp");
        // A group packet (type 11) of 200 cents in two shares, sent by 102.
        row("redPackets", "{'redEnvelopeId':'" + rp + "','userId':'102','targetId':'" + groupId + "','redEnvelopeType':11,"
                + "'money':200,'number':2,'status':0,'receives':[]}");
        deliver("102", "GROUP", groupId, RedPackageMessage.class, "{'Bribery_ID':'" + rp + "','isGetDone':'0'}");
        connect("100");
        RongIM.getInstance().startGroupChat(context(), groupId, "群");
        ActivityController<ConversationActivity> below = started();
        ConversationActivity chat = below.get();
        waitFor("group loaded", () -> "(2)".equals(text(chat, R.id.tv_count)));
        // Pausing and stopping mimics the group chat being covered by the private chat started
        // next.
        below.pause().stop();
        RongIM.getInstance().startPrivateChat(context(), "102", "王五");
        ActivityController<ConversationActivity> above = started();
        click(above.get(), R.id.llyt_back);
        above.pause().stop().destroy();
        // Once the covering chat is destroyed, the group chat is restarted. It must then answer
        // taps and sends itself, as the rest of this test checks.
        below.restart().resume();

        tap(chat, RedPackageMessage.class, rp);
        waitFor("the group chat's cover", () -> chat.findViewById(R.id.flyt_red_packet).getVisibility() == View.VISIBLE);
        type(chat, R.id.edt_message, "查");
        click(chat, R.id.tv_send);
        waitFor("the bill is posted into the group", () -> holds(GROUP, groupId, TextMessage.class, "的红包记录"));
    }

    @Test
    public void privateRedPacketReturnedOrOwnSkipsTheCover() {
        String returned = fresh("rp");
        row("redPackets", "{'redEnvelopeId':'" + returned + "','userId':'101','targetId':'100','redEnvelopeType':1,"
                + "'money':100,'number':1,'status':2,'receives':[]}");
        String own = fresh("rp");
        row("redPackets", "{'redEnvelopeId':'" + own + "','userId':'100','targetId':'101','redEnvelopeType':1,"
                + "'money':100,'number':1,'status':0,'receives':[]}");
        deliver("101", "PRIVATE", "100", RedPackageMessage.class, "{'Bribery_ID':'" + returned + "','isGetDone':'0'}");
        deliver("100", "PRIVATE", "101", RedPackageMessage.class, "{'Bribery_ID':'" + own + "','isGetDone':'0'}");
        connect("100");
        ConversationActivity chat = openChat(PRIVATE, "101", "老李");
        tap(chat, RedPackageMessage.class, returned);
        waitForToast("红包已退回");
        // After the tap, the returned packet's row summary changes to the returned wording.
        waitFor("marked returned", () -> summary(chat, RedPackageMessage.class, returned).endsWith("已退回"));

        tap(chat, RedPackageMessage.class, own);
        waitFor("own packet opens its detail", () -> shadowOf(chat).peekNextStartedActivity() != null);
        next(chat, RedPacketDetailActivity.class);
        // The user's own packet goes straight to its detail screen, and the cover never shows.
        assertTrue(chat.findViewById(R.id.flyt_red_packet).getVisibility() != View.VISIBLE);
    }

    @Test
    public void groupRedPacketSharesRealNameGateAndAllTaken() {
        String x;
        synchronized (server().store) {
            x = server().store.nextId("user", 104);
            // Only this user gets a `hnapayId` value.
            row("users", "{'userId':'" + x + "','nickName':'实名','mobilePhone':'137" + x + "','hnapayId':'H" + x + "'}");
        }
        String groupId = group("0", "1", "", "100", "101", "102", x);
        String rp = fresh("rp");
        // A group packet of 1000 cents in two shares, sent by 102 to a group of four members.
        row("redPackets", "{'redEnvelopeId':'" + rp + "','userId':'102','targetId':'" + groupId + "','redEnvelopeType':11,"
                + "'money':1000,'number':2,'status':0,'receives':[]}");
        deliver("102", "GROUP", groupId, RedPackageMessage.class, "{'Bribery_ID':'" + rp + "','isGetDone':'0'}");

        connect("102");
        ConversationActivity sender = openChat(GROUP, groupId, "群");
        tap(sender, RedPackageMessage.class, rp);
        waitFor("sender's cover", () -> sender.findViewById(R.id.flyt_red_packet).getVisibility() == View.VISIBLE);
        // The packet's sender sees the detail link on the cover; the other openers below see it
        // hidden.
        assertEquals(View.VISIBLE, sender.findViewById(R.id.seeDetailTV).getVisibility());
        click(sender, R.id.iv_redp_open);
        // Opening as 102 starts `AuthenticationViewActivity` instead of paying out.
        waitFor("real-name gate", () -> shadowOf(sender).peekNextStartedActivity() != null);
        next(sender, AuthenticationViewActivity.class);

        long got = 0;
        // Two openers take the two shares, so nothing is left for the fourth member afterwards.
        for (String opener : new String[]{"100", "101"}) {
            connect(opener);
            long before = balance(opener);
            ConversationActivity chat = openChat(GROUP, groupId, "群");
            tap(chat, RedPackageMessage.class, rp);
            waitFor("cover", () -> chat.findViewById(R.id.flyt_red_packet).getVisibility() == View.VISIBLE);
            assertEquals("发了一个拼手气红包", text(chat, R.id.tv_alert));
            assertEquals(View.GONE, chat.findViewById(R.id.seeDetailTV).getVisibility());
            click(chat, R.id.iv_redp_open);
            waitFor("opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
            RedPacketDetailActivity detail = next(chat, RedPacketDetailActivity.class);
            assertTrue(balance(opener) > before);
            got += balance(opener) - before;
            // Each opener's balance gain, formatted by `FormatString.formatMoney` with the
            // currency prefix, must match the amount on the detail screen.
            String share = "¥ " + FormatString.formatMoney(balance(opener) - before);
            waitFor("the opener's share shown", () -> share.equals(text(detail, R.id.tv_money)));
        }
        // Both shares together account for the packet's full 1000 cents.
        assertEquals(1000, got);

        connect(x);
        ConversationActivity late = openChat(GROUP, groupId, "群");
        tap(late, RedPackageMessage.class, rp);
        waitFor("all taken opens the detail", () -> shadowOf(late).peekNextStartedActivity() != null);
        next(late, RedPacketDetailActivity.class);
        // The late member is sent to the detail screen, and the row summary is marked as all
        // taken.
        waitFor("marked all taken", () -> summary(late, RedPackageMessage.class, rp).endsWith("已领完"));
    }

    @Test
    public void transferCoverFollowsItsStatus() {
        String unpaid = fresh("tr");
        String expired = fresh("tr");
        String received = fresh("tr");
        String pending = fresh("tr");
        // The columns are id, status, sender and receiver. Status 0 is unpaid, 99 expired and 2
        // received. Status 1 is pending and is the only row sent by 100.
        String[][] rows = {{unpaid, "0", "101", "100"}, {expired, "99", "101", "100"}, {received, "2", "101", "100"},
                {pending, "1", "100", "101"}};
        for (String[] t : rows) {
            row("transfers", "{'tradingId':'" + t[0] + "','transferUserId':'" + t[2] + "','transferToUserId':'" + t[3]
                    + "','money':300,'status':" + t[1] + ",'createTime':1700000000000,'sureTime':"
                    + ("2".equals(t[1]) ? "1700000100000" : "0") + "}");
            deliver(t[2], "PRIVATE", t[3], TransferMessage.class, "{'transferId':'" + t[0] + "','transferType':'1'}");
        }
        connect("100");
        ConversationActivity chat = openChat(PRIVATE, "101", "老李");
        tap(chat, TransferMessage.class, unpaid);
        waitForToast("转账未付款");
        tap(chat, TransferMessage.class, expired);
        waitForToast("因超时未收已被退还");
        waitFor("marked returned", () -> summary(chat, TransferMessage.class, expired).endsWith("已退还"));
        // Neither the unpaid nor the expired tap starts any screen; both only show a toast.
        assertTrue(shadowOf(chat).peekNextStartedActivity() == null);

        tap(chat, TransferMessage.class, received);
        waitFor("received opens the detail", () -> shadowOf(chat).peekNextStartedActivity() != null);
        TransferDetailActivity detail = next(chat, TransferDetailActivity.class);
        assertEquals("你已收钱", text(detail, R.id.tv_transfer_title));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_time2).getVisibility());
        waitFor("marked received", () -> summary(chat, TransferMessage.class, received).endsWith("已收款"));

        tap(chat, TransferMessage.class, pending);
        waitFor("sender's detail", () -> shadowOf(chat).peekNextStartedActivity() != null);
        TransferDetailActivity mine = next(chat, TransferDetailActivity.class);
        assertEquals("待老李确认收款", text(mine, R.id.tv_transfer_title));
        // On the sender's side of a pending transfer, the confirm button is hidden and the title
        // names the receiver.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_sure).getVisibility());
        // Resending asks for confirmation, then finishes the detail screen.
        click(mine, R.id.tv_msg_send);
        confirmDialog();
        waitFor("resent", mine::isFinishing);
        // Counts every message in the conversation with 101 whose content holds the pending id.
        // The original delivery plus the resend make 2.
        int copies = 0;
        for (io.rong.imlib.model.Message m : messagesOf(PRIVATE, "101")) {
            copies += m.getContent().encode().contains(pending) ? 1 : 0;
        }
        assertEquals(2, copies);
    }

    @Test
    public void groupPortraitTapFollowsAddFriendRule() {
        String groupId = group("0", "0", "", "100", "101", "102");
        // The text body is the group id, so `rowOf` can find this row by it.
        deliver("101", "GROUP", groupId, TextMessage.class, "{'content':'" + groupId + "'}");
        connect("102");
        ConversationActivity member = openChat(GROUP, groupId, "群");
        waitFor("group loaded", () -> "(3)".equals(text(member, R.id.tv_count)));
        // With `isAddFriend` 0, a plain member tapping another member's name gets an alert and no
        // screen.
        rowView(member, rowOf(member, TextMessage.class, groupId)).findViewById(R.id.tv_sender).performClick();
        waitFor("add-friend ban alert", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(member).peekNextStartedActivity() == null);

        connect("100");
        ConversationActivity master = openChat(GROUP, groupId, "群");
        waitFor("group loaded", () -> "(3)".equals(text(master, R.id.tv_count)));
        // The master is not held back by the rule: the tap opens contact info with the add option
        // flag set.
        rowView(master, rowOf(master, TextMessage.class, groupId)).findViewById(R.id.tv_sender).performClick();
        waitFor("contact info", () -> shadowOf(master).peekNextStartedActivity() != null);
        ContactInfoActivity info = next(master, ContactInfoActivity.class);
        assertTrue(info.getIntent().getBooleanExtra("is_need_show_add", false));
    }
}
