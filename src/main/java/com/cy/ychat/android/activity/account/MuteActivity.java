/*
 * Shows and toggles the IM notification quiet hours. onCreate asks the IM SDK for the current
 * quiet hours and checks the switch when their span is positive. Only after that does it attach
 * the listener that sets or removes them. Both writes share one callback, which reports only
 * failures, with a toast.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * "新消息免打扰": a switch for an all-day quiet period of the IM notifications.
 */
public class MuteActivity extends BaseActivity {

    private CompoundButton swMute;

    /**
     * This callback is shared by the set and remove calls. Success needs no UI update, because the
     * switch already shows the new state.
     */
    private final RongIMClient.OperationCallback mCallback = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            ToastUtils.showShort(mActivity, "设置失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mute);
        swMute = (CompoundButton) findViewById(R.id.sw_mute);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        // If this request fails, the listener is never attached, so toggling the switch writes
        // nothing.
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                // Set before the listener is attached, so loading does not write the setting back.
                swMute.setChecked(spanMinutes > 0);
                swMute.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // The period starts at midnight and lasts 1439 minutes, which is 24 × 60 −
                        // 1, so it runs through 23:59 of the day.
                        RongIM.getInstance().setNotificationQuietHours("00:00:00", 1439, mCallback);
                    } else {
                        RongIM.getInstance().removeNotificationQuietHours(mCallback);
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort(mActivity, "获取设置失败");
            }
        });
    }
}
