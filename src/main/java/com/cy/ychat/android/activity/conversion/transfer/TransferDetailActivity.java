/*
 * Shows the details of a money transfer between two chat users and lets the receiver confirm it.
 * onCreate binds the views and calls init. init reads a ResultTransferCover.Data and a
 * TransferMessage from the launching Intent, then calls setView, which fills the title, amount,
 * note and times from the transfer's status and from whether the current chat user is the sender.
 * Back closes the screen. Resend asks first, then sends the stored TransferMessage again to the
 * TO_USER_ID user. Confirm posts the trading id to the server; on success it sends a confirmation
 * chat message, replaces mTransferInfo with the returned data and calls setView again.
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultTransferCover;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.util.DateUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import okhttp3.Call;

public class TransferDetailActivity extends BaseActivity {

    /**
     * These are Intent extra keys. TRANSFER_INFO carries a Serializable Data, MESSAGE_INFO a
     * Parcelable TransferMessage, and TO_USER_ID the target id of every private message sent from
     * here.
     */
    public static final String TRANSFER_INFO = "transfer_info";
    public static final String MESSAGE_INFO = "message_info";
    public static final String TO_USER_ID = "to_user_id";

    /**
     * Filled by ButterKnife.bind in onCreate through the companion binder, so these fields must
     * not be private.
     */
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_transfer_title)
    TextView tvTransferTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_msg_send)
    TextView tvMsgSend;
    @BindView(R.id.tv_time1)
    TextView tvTime1;
    @BindView(R.id.tv_time2)
    TextView tvTime2;

    @BindView(R.id.llyt_msg)
    LinearLayout llytMsg;
    @BindView(R.id.tv_sure)
    TextView tvSure;


    /**
     * Set from the Intent in init, and replaced by the server's data after a successful
     * confirmation.
     */
    private ResultTransferCover.Data mTransferInfo;
    /**
     * sendSureMsg changes this object in place, so any later send uses the changed transfer type.
     */
    private TransferMessage mTransferMessage;
    /**
     * Created once in init. It is shown by sure and dismissed in that request's onFinish.
     */
    private MaterialDialog mDlgLoading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_detail);
        // Binding must come before init, because setView writes straight to the bound fields.
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        mDlgLoading = CustomDialog.loading(this, "提交中...");

        mTransferInfo = (ResultTransferCover.Data) getIntent().getSerializableExtra(TRANSFER_INFO);
        mTransferMessage = getIntent().getParcelableExtra(MESSAGE_INFO);

        setView();
    }

    /**
     * Runs once at start and again after a confirmation, so it begins by resetting the two views
     * that the status cases toggle.
     */
    private void setView() {
        String userId = RongIM.getInstance().getCurrentUserId();
        String otherName;

        // TextUtils.isEmpty also treats null as empty, so a missing note name falls back to the
        // nickname.
        if (TextUtils.isEmpty(mTransferInfo.getTransferToNoteName()))
            otherName = mTransferInfo.getTransferToNickName();
        else otherName = mTransferInfo.getTransferToNoteName();

        // A receiver at status 1 has llytMsg hidden and tvSure shown. When confirmation brings
        // status 2, these resets bring the note back and hide the button.
        llytMsg.setVisibility(View.VISIBLE);
        tvSure.setVisibility(View.GONE);

        // The toasts mark 0 as unpaid and 99 as returned. Any status without a case keeps the
        // reset visibility and the layout's default title and note.
        switch (mTransferInfo.getStatus()) {
            case 0:
                ToastUtils.showShort(mActivity, "转账未付款");
                break;
            case 1:
                // Equal ids mean the viewer sent the money. The sender sees "waiting for <name> to
                // confirm" and a refund notice. The receiver gets the confirm button and no note
                // row.
                if (userId.equals(mTransferInfo.getTransferUserId())) {
                    tvTransferTitle.setText("待" + otherName + "确认收款");
                    tvMsg.setText("一天内朋友未确认，将退还给你。");
                } else {
                    llytMsg.setVisibility(View.GONE);
                    tvTransferTitle.setText("待确认收款");
                    tvSure.setVisibility(View.VISIBLE);
                }
                break;
            case 2:

                // Once the money is received, the icon changes and resend is hidden, since there
                // is nothing left to resend.
                ivIcon.setImageResource(R.mipmap.ysk_icon);
                tvMsgSend.setVisibility(View.GONE);

                if (userId.equals(mTransferInfo.getTransferUserId())) {
                    tvTransferTitle.setText(otherName + "已收钱");
                    tvMsg.setText("已存入对方零钱中");
                } else {
                    tvTransferTitle.setText("你已收钱");
                    tvMsg.setText("已存入你的零钱中");
                }
                break;
            case 99:
                ToastUtils.showShort(mActivity, "转账已退回");
                break;
        }


        tvMoney.setText("¥ " + FormatString.formatMoney(mTransferInfo.getMoney()));
        // The creation time is passed to DateUtils.getStrTime with the pattern yyyy-MM-dd
        // HH:mm:ss.
        tvTime1.setText("转账时间：" + DateUtils.getStrTime(mTransferInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));

        // A sure time of 0 means not yet confirmed. The early return leaves tvTime2 as the layout
        // set it.
        if (mTransferInfo.getSureTime() == 0) return;

        tvTime2.setVisibility(View.VISIBLE);
        tvTime2.setText("收钱时间：" + DateUtils.getStrTime(mTransferInfo.getSureTime(), "yyyy-MM-dd HH:mm:ss"));

    }


    /**
     * A single handler for the three bound click ids, branching on the view id.
     */
    @OnClick({R.id.llyt_back, R.id.tv_msg_send, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_msg_send:

                // Resend first asks for confirmation. Only the positive button builds and sends
                // the message, and the screen closes only if the send succeeds.
                CustomDialog.alert(this, "是否要重发转账消息？", "重发", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Message msg = Message.obtain(getIntent().getStringExtra(TO_USER_ID), Conversation.ConversationType.PRIVATE, mTransferMessage);
                        // The second argument is the push content text. The null is the push data.
                        RongIM.getInstance().sendMessage(msg, "[耀信转账]", null, new IRongCallback.ISendMessageCallback() {
                            @Override
                            public void onAttached(Message message) {

                            }

                            @Override
                            public void onSuccess(Message message) {
                                finish();
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                            }

                        });
                    }
                }).show();


                break;
            case R.id.tv_sure:
                sure();
                break;
        }
    }

    /**
     * The loading dialog is dismissed once in onFinish rather than in each callback. The request
     * carries only the trading id from the current transfer.
     */
    private void sure() {
        mDlgLoading.show();
        RequestPay requestPay = new RequestPay(this);
        requestPay.setTradingId(mTransferInfo.getTradingId());
        HttpUtils.postJson(Consts.SURE_TRANSFER_TO_USER_PATH, requestPay, new HttpUtils.ResultCallback<ResultTransferCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultTransferCover response) {

                // The chat message goes out with the stored TransferMessage before the view is
                // redrawn from the returned data, which is expected to show the received state.
                if (response.isSuccessful()) {
                    sendSureMsg();
                    mTransferInfo = response.getData();
                    setView();
                } else ResultBase.handleError(mActivity, response);

            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }


    //发送确认转账消息
    private void sendSureMsg() {
        // Marks the stored message as a confirmation before it is sent to the TO_USER_ID user.
        mTransferMessage.setTransferType("2");

        Message msg = Message.obtain(getIntent().getStringExtra(TO_USER_ID), Conversation.ConversationType.PRIVATE, mTransferMessage);
        // The push text says the receipt was confirmed. The callbacks are empty, so the result of
        // this send does not change the screen.
        RongIM.getInstance().sendMessage(msg, "[耀信转账]确认收钱", null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            @Override
            public void onSuccess(Message message) {

            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {

            }

        });


    }

}
