/*
 * Drives each chat job end to end under Robolectric against the in-process server that AppHost
 * exposes. Every test seeds rows into `server().store` tables with `row` or `deliver` and picks
 * the acting user with `connect`. It then opens `ConversationActivity` through the intent RongIM
 * starts, and acts on message rows with `rowOf`, `rowView` and `tap`. Results are checked by
 * reconnecting as the other party and reading that conversation through `messagesOf` and `holds`.
 * Each write that allocates an id holds the store's monitor around both the allocation and the
 * insert. `ChatRulesTest` imports the static helpers.
 */
package com.cy.ychat.android.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewImagesActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.conversion.ConversationActivity;
import com.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.RedPackageOpenMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static com.cy.ychat.android.AppHost.balance;
import static com.cy.ychat.android.AppHost.click;
import static com.cy.ychat.android.AppHost.connect;
import static com.cy.ychat.android.AppHost.context;
import static com.cy.ychat.android.AppHost.launch;
import static com.cy.ychat.android.AppHost.meTab;
import static com.cy.ychat.android.AppHost.next;
import static com.cy.ychat.android.AppHost.server;
import static com.cy.ychat.android.AppHost.text;
import static com.cy.ychat.android.AppHost.type;
import static com.cy.ychat.android.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One run per chat job (C1–C5), from the screen a user opens to the result the server then holds. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    /**
     * Shared with `ChatRulesTest` through static imports, so both files name conversation types
     * the same way.
     */
    static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;

    /** Adds a row to a server table, as seed data would. */
    static JsonObject row(String table, String json) {
        // Single quotes become double quotes, so seed JSON can be written inside Java strings
        // without escaping. For example `{'a':'b'}` becomes `{"a":"b"}`. Seed values therefore
        // cannot contain a single quote of their own.
        JsonObject row = JsonParser.parseString(json.replace('\'', '"')).getAsJsonObject();
        // Insertion is serialized on the store; callers that also take an id wrap both steps in
        // the same monitor, which Java lets them re-enter here.
        synchronized (server().store) {
            server().store.table(table).add(row);
        }
        return row;
    }

    /**
     * A `System.nanoTime` suffix keeps ids from colliding between tests that share one store, e.g.
     * "g" plus 123456789 gives "g123456789".
     */
    static String fresh(String prefix) {
        return prefix + System.nanoTime();
    }

    /** A message the server delivers from one user, as it does for red packets and transfers. */
    static void deliver(String from, String type, String to, Class<?> content, String json) {
        // The lock spans `nextId` and the insert, so the message id taken is the one stored even
        // if another thread writes messages meanwhile.
        synchronized (server().store) {
            // `json` is spliced in as raw JSON in the same single-quote style and converted by
            // `row`. `objectName` is the content class's full name, which is how the stored row is
            // tied to its message type.
            row("messages", "{'messageId':" + server().store.nextId("message", 1) + ",'type':'" + type
                    + "','targetId':'" + to + "','senderUserId':'" + from + "','objectName':'" + content.getName()
                    + "','content':" + json + ",'sentTime':" + System.currentTimeMillis() + "}");
        }
    }

    /**
     * Returns the stored messages of one conversation as seen by the user last passed to
     * `connect`.
     */
    static List<Message> messagesOf(Conversation.ConversationType type, String targetId) {
        // A list is used as the holder because the anonymous callback can only write through an
        // effectively final reference.
        List<List<Message>> got = new ArrayList<>();
        // The result arrives through a callback. `onError` adds nothing, so on failure the wait
        // below never ends by success and only `onSuccess` can complete this call.
        RongIMClient.getInstance().getMessages(type, targetId, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                got.add(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        // `messagesOf` blocks until the first callback result lands; only that first list is
        // returned.
        waitFor("messages", () -> !got.isEmpty());
        return got.get(0);
    }

    /** Opens the conversation screen the way RongIM starts it, through the manifest's intent filter. */
    static ConversationActivity openChat(Conversation.ConversationType type, String targetId, String title) {
        // Any type other than `PRIVATE` is opened as a group chat.
        if (type == PRIVATE) {
            RongIM.getInstance().startPrivateChat(context(), targetId, title);
        } else {
            RongIM.getInstance().startGroupChat(context(), targetId, title);
        }
        // Under Robolectric, RongIM only records the intent it starts. The test takes that intent,
        // asserts the manifest resolves it to `ConversationActivity`, and then launches it itself.
        // A broken intent filter therefore fails at the assertion rather than later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                context().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return launch(ConversationActivity.class, intent);
    }

    /** Position of the last row whose message content satisfies the check, once the list shows one. */
    static int rowOf(ConversationActivity chat, Class<? extends MessageContent> type, String needle) {
        // `at` is a one-element array so the polled lambda can hand the found position back out.
        ListView list = chat.findViewById(R.id.lv_messages);
        int[] at = {-1};
        waitFor("a " + type.getSimpleName() + " row", () -> {
            // Scanning backwards makes the newest match win when the same needle appears in
            // several rows, as it does for a resent transfer.
            for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
                MessageContent c = ((Message) list.getAdapter().getItem(i)).getContent();
                // The needle is matched against the encoded content, so any substring of the
                // message JSON works, such as an id or a name.
                if (type.isInstance(c) && c.encode().contains(needle)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return at[0];
    }

    /**
     * Builds a fresh row view through the adapter with no view to reuse. Clicks on its children
     * therefore exercise the listeners the adapter attaches.
     */
    static View rowView(ConversationActivity chat, int position) {
        ListView list = chat.findViewById(R.id.lv_messages);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a message row as the user does. */
    static void tap(ConversationActivity chat, Class<? extends MessageContent> type, String needle) {
        ListView list = chat.findViewById(R.id.lv_messages);
        int position = rowOf(chat, type, needle);
        // The position doubles as the item id. The main looper is then idled so the click's posted
        // work has run before callers check results.
        list.performItemClick(rowView(chat, position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns false for an empty conversation. Like `messagesOf`, it reads as the currently
     * connected user.
     */
    static boolean holds(Conversation.ConversationType type, String targetId, Class<? extends MessageContent> content,
                         String needle) {
        for (Message m : messagesOf(type, targetId)) {
            if (content.isInstance(m.getContent()) && m.getContent().encode().contains(needle)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void c1CustomerServiceFromMeSendsTextAndCountsUnread() {
        String me;
        // The new user's id and row are created under one lock, so the phone number built from the
        // id is unique as well.
        synchronized (server().store) {
            me = server().store.nextId("user", 104);
            row("users", "{'userId':'" + me + "','nickName':'新客户','mobilePhone':'139" + me + "'}");
        }
        connect(me);
        MainActivity main = meTab();
        // The view clicked on the me tab starts a conversation. Its intent must resolve to
        // `ConversationActivity` before the test launches it.
        click(main, R.id.flyt_kefu);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationActivity chat = launch(ConversationActivity.class, intent);
        assertEquals("客服", text(chat, R.id.tv_title));
        // Before anything is delivered, the back label shows no count in parentheses.
        waitFor("unread 0", () -> "返回".equals(text(chat, R.id.tv_back)));

        // A message from user 101 to this user raises the unread count shown on the back label of
        // the open chat.
        deliver("101", "PRIVATE", me, TextMessage.class, "{'content':'在吗'}");
        // Advances the main looper by five seconds of virtual time so delayed posts, such as count
        // refreshes, get to run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        waitFor("unread 1 on the back label", () -> "返回(1)".equals(text(chat, R.id.tv_back)));

        String words = fresh("什么时候发货 ");
        type(chat, R.id.edt_message, words);
        click(chat, R.id.tv_send);
        // The input field emptying is the sign the send was accepted.
        waitFor("input cleared", () -> text(chat, R.id.edt_message).isEmpty());
        // Reconnecting as user 2 and finding the text in its private conversation with `me` shows
        // that this chat targets user 2.
        connect("2");
        waitFor("customer service holds the text", () -> holds(PRIVATE, me, TextMessage.class, words));
    }

    @Test
    public void c2GroupChatShowsCountAndMutedMemberSendsOnlyRedPackets() throws Exception {
        String groupId = fresh("g");
        // Master is 100 and every member has `isAdmin` 0. With `isCanTalk` 1, ordinary member 102
        // is expected to be refused both text and images.
        row("groups", "{'groupId':'" + groupId + "','groupName':'禁言群','masterId':'100','isCanTalk':1,'isAddFriend':1,"
                + "'members':[{'userId':'100','isAdmin':0},{'userId':'101','isAdmin':0},{'userId':'102','isAdmin':0}]}");
        connect("102");
        ConversationActivity chat = openChat(GROUP, groupId, "群");
        waitFor("group title", () -> "禁言群".equals(text(chat, R.id.tv_title)));
        // The member count is shown in parentheses: three members give "(3)".
        assertEquals("(3)", text(chat, R.id.tv_count));

        type(chat, R.id.edt_message, "大家好");
        click(chat, R.id.tv_send);
        com.cy.ychat.android.AppHost.waitForToast("群已被禁言");
        // The refused text stays in the input box.
        assertEquals("大家好", text(chat, R.id.edt_message));
        // The toast record is cleared so the next wait only matches a toast shown after this
        // point.
        ShadowToast.reset();
        // An empty temporary file is enough, since the image send is expected to be refused.
        File picture = File.createTempFile("pic", ".jpg");
        RongIMClient.getInstance().sendImageMessage(GROUP, groupId, ImageMessage.obtain(Uri.fromFile(picture),
                Uri.fromFile(picture)), null, null, null);
        com.cy.ychat.android.AppHost.waitForToast("群已被禁言");
        click(chat, R.id.tv_collection);
        // The collections screen is opened with extras naming this chat, so a picked item can be
        // sent into it.
        Intent pick = next(chat, MyCollectionsActivity.class).getIntent();
        assertTrue(pick.getBooleanExtra("isFromChat", false));
        assertEquals(groupId, pick.getStringExtra("targetId"));
        assertEquals(GROUP, pick.getSerializableExtra("conversationType"));
        // The red packet is built directly and sent through RongIM; the muted member is expected
        // to get it through.
        MessageContent packet = MessageContent.decode(RedPackageMessage.class.getName(),
                "{\"Bribery_ID\":\"" + groupId + "-rp\",\"Bribery_Name\":\"红包\"}");
        RongIM.getInstance().sendMessage(Message.obtain(groupId, GROUP, packet), null, null, null);
        waitFor("the red packet went out", () -> holds(GROUP, groupId, RedPackageMessage.class, groupId + "-rp"));
        // The earlier refused text must never have reached the server.
        assertTrue(!holds(GROUP, groupId, TextMessage.class, "大家好"));
    }

    @Test
    public void c3ReceivedRedPacketOpensAndSenderGetsNotice() {
        String rp = fresh("rp");
        // One share of 888 with status 0. The detail screen later shows "¥ 8.88", so money is held
        // in cents (888 / 100).
        row("redPackets", "{'redEnvelopeId':'" + rp + "','userId':'101','type':'PRIVATE','targetId':'100',"
                + "'redEnvelopeType':1,'money':888,'number':1,'status':0,'receives':[]}");
        deliver("101", "PRIVATE", "100", RedPackageMessage.class, "{'Bribery_ID':'" + rp + "','isGetDone':'0'}");
        connect("100");
        long before = balance("100");
        ConversationActivity chat = openChat(PRIVATE, "101", "老李");
        tap(chat, RedPackageMessage.class, rp);
        waitFor("cover", () -> chat.findViewById(R.id.flyt_red_packet).getVisibility() == View.VISIBLE);
        assertEquals("老李", text(chat, R.id.tv_nickname));
        click(chat, R.id.iv_redp_open);
        waitFor("opened", () -> chat.findViewById(R.id.flyt_red_packet).getVisibility() != View.VISIBLE);
        // Opening credits the whole packet to the receiver: the balance rises by exactly 888.
        assertEquals(before + 888, balance("100"));
        RedPacketDetailActivity detail = next(chat, RedPacketDetailActivity.class);
        // The detail screen reports one of one share taken.
        waitFor("detail", () -> "已领取1/1个".equals(text(detail, R.id.tv_count)));
        assertEquals("¥ 8.88", text(detail, R.id.tv_money));

        connect("101");
        // Opening makes the server hold a `RedPackageOpenMessage` naming this packet in the
        // sender's conversation with 100.
        waitFor("the sender holds the open notice", () -> holds(PRIVATE, "100", RedPackageOpenMessage.class, rp));
    }

    @Test
    public void c4ReceivedTransferConfirmedRaisesBalance() {
        String tr = fresh("tr");
        // A status 1 transfer of 5000 cents waits for the receiver to confirm; the detail shows "¥
        // 50.00".
        row("transfers", "{'tradingId':'" + tr + "','transferUserId':'101','transferToUserId':'100','money':5000,"
                + "'status':1,'createTime':" + System.currentTimeMillis() + ",'sureTime':0}");
        deliver("101", "PRIVATE", "100", TransferMessage.class, "{'transferId':'" + tr + "','transferType':'1'}");
        connect("100");
        long before = balance("100");
        ConversationActivity chat = openChat(PRIVATE, "101", "老李");
        tap(chat, TransferMessage.class, tr);
        // The detail screen may start only after an asynchronous lookup, so the test waits for the
        // started intent before taking it.
        waitFor("detail opened", () -> shadowOf(chat).peekNextStartedActivity() != null);
        TransferDetailActivity detail = next(chat, TransferDetailActivity.class);
        assertEquals("待确认收款", text(detail, R.id.tv_transfer_title));
        assertEquals("¥ 50.00", text(detail, R.id.tv_money));
        click(detail, R.id.tv_sure);
        waitFor("received", () -> "你已收钱".equals(text(detail, R.id.tv_transfer_title)));
        // Confirming credits the full 5000 to the receiver.
        assertEquals(before + 5000, balance("100"));

        connect("101");
        // The sender's copy of the conversation must hold a `TransferMessage` whose `transferType`
        // is "2", the receipt for this transfer.
        waitFor("the sender holds the receipt",
                () -> holds(PRIVATE, "100", TransferMessage.class, "\"transferType\":\"2\"") );
    }

    @Test
    public void c5ImagePreviewAndCardAndPortraitOpenContactInfo() {
        String tag = fresh("img");
        // A data URI as `remoteUri` keeps the image off the network. `thumbUri` carries the unique
        // tag so `rowOf` can find this row.
        deliver("101", "PRIVATE", "100", ImageMessage.class, "{'remoteUri':'data:image/png;base64,iVBORw0KGgo=','thumbUri':'" + tag + "'}");
        deliver("101", "PRIVATE", "100", ContactMessage.class, "{'id':'102','name':'王五','imgUrl':'/img/avatar102.png'}");
        connect("100");
        ConversationActivity chat = openChat(PRIVATE, "101", "老李");
        tap(chat, ImageMessage.class, tag);
        PreviewImagesActivity preview = next(chat, PreviewImagesActivity.class);
        // The preview receives the tapped `Message` itself as a parcelable extra.
        assertTrue(((ImageMessage) ((Message) preview.getIntent().getParcelableExtra("message")).getContent())
                .getRemoteUri().toString().startsWith("data:image/png"));

        tap(chat, ContactMessage.class, "王五");
        ContactInfoActivity card = next(chat, ContactInfoActivity.class);
        // The card opens contact info for the user the card names (102), not for its sender.
        assertEquals("102", ((UserInfoBrief) card.getIntent().getSerializableExtra("user_info_brief")).getUserId());

        // Tapping the sender label on the same row opens the sender (101) instead.
        rowView(chat, rowOf(chat, ContactMessage.class, "王五")).findViewById(R.id.tv_sender).performClick();
        ContactInfoActivity portrait = next(chat, ContactInfoActivity.class);
        assertEquals("101", ((UserInfoBrief) portrait.getIntent().getSerializableExtra("user_info_brief")).getUserId());
    }
}
