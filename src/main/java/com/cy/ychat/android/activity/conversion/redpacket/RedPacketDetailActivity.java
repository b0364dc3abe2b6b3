/*
 * Shows one red packet's detail. onCreate wires a receiver list, then fetches the packet whose id
 * comes from the intent extra "rp_id". A good reply fills the header views and appends the
 * receivers to the list the adapter reads. The adapter and the callback share that one receivers
 * list, so rows appear only after onResponse calls notifyDataSetChanged. A failed or empty reply
 * goes to ResultBase.handleError, and a network error only shows a toast, which leaves the header
 * as the layout draws it.
 */
package com.cy.ychat.android.activity.conversion.redpacket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.DateUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Detail of the red packet "rp_id": its sender, the amount the viewer received (the packet's total if none),
 * and who opened it for how much.
 */
public class RedPacketDetailActivity extends BaseActivity {

    /** Reply of GET_RP_DETAIL_PATH; money in fen. */
    public static class ResultRedPacketDetail extends ResultBase {
        private Data data;

        /**
         * count is how many shares the packet has and receiveCount how many were opened; the
         * header prints them as "已领取receiveCount/count个", e.g. "已领取3/5个".
         */
        public static class Data {
            private String nickName;
            private String headPortrait;
            private long money;
            private long myMoney;
            private int count;
            private int receiveCount;
            private ArrayList<Receiver> list;
        }
    }

    public static class Receiver {
        private String nickName;
        private String headPortrait;
        private long money;
        private long createTime;
    }

    /**
     * This is the adapter's backing list, filled once by onResponse; each new activity instance
     * starts with it empty.
     */
    private final ArrayList<Receiver> receivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("红包详情");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ListView lvList = findViewById(R.id.lv_list);
        // Rows reuse the item_search layout, so that layout must hold tv_name, tv_info and
        // riv_avatar.
        ArrayAdapter<Receiver> adapter = new ArrayAdapter<Receiver>(this, R.layout.item_search, receivers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled convertView still shows the old row until every field below is set
                // again.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
                Receiver receiver = receivers.get(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(receiver.nickName);
                ((TextView) view.findViewById(R.id.tv_info)).setText(
                        DateUtils.getStrTime(receiver.createTime, "MM-dd HH:mm") + "    ¥ " + FormatString.formatMoney(receiver.money));
                // tv_info shows the time and the amount, e.g. createTime formatted "MM-dd HH:mm"
                // then "    ¥ 98.40" for 9840 fen.
                BitmapUtils.displayAvatar(mActivity, receiver.headPortrait, view.findViewById(R.id.riv_avatar));
                return view;
            }
        };
        lvList.setAdapter(adapter);
        // The server gets the packet id under the name redEnvelopeId, taken from the extra
        // "rp_id".
        HttpUtils.get(mActivity, Consts.GET_RP_DETAIL_PATH,
                new HttpUtils.RequestParams("redEnvelopeId", getIntent().getStringExtra("rp_id")),
                new HttpUtils.ResultCallback<ResultRedPacketDetail>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultRedPacketDetail result) {
                        if (!result.isSuccessful() || result.data == null) {
                            ResultBase.handleError(mActivity, result);
                            return;
                        }
                        ResultRedPacketDetail.Data data = result.data;
                        ((TextView) findViewById(R.id.tv_nickname)).setText(data.nickName + "的红包");
                        ((TextView) findViewById(R.id.tv_money)).setText("¥ " + FormatString.formatMoney(data.myMoney > 0 ? data.myMoney : data.money));
                        ((TextView) findViewById(R.id.tv_count)).setText("已领取" + data.receiveCount + "/" + data.count + "个");
                        BitmapUtils.displayAvatar(mActivity, data.headPortrait, findViewById(R.id.riv_avatar));
                        // A null list leaves the rows empty, but the adapter is still notified so
                        // the header and list stay in step.
                        if (data.list != null) {
                            receivers.addAll(data.list);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
