/*
 * Screen where the user types a six-character payment password twice. Once both entries match,
 * tapping complete returns the password to the caller as the PWD extra with result code 16.
 * onCreate binds the views and calls init, which schedules a tap on the grid and installs a text
 * listener. That listener drives a two-stage state held in mStrFirstPwd. The back row finishes
 * without setting a result.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.jungly.gridpasswordview.GridPasswordView;

public class PayPwdActivity extends BaseActivity {

    public static final String OPTION_TYPE = "option_type";

    public static final String DISPOSABLEGUID = "disposableGuid";
    public static final String PWD = "pwd";
    public static final String CODE = "code";
    public static final String PHONE_NUMBER = "phone_number";

    private OptionType mType;

    public enum OptionType{
        CHECK, SET, CHANGE, FORGOT
    }

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.ps)
    GridPasswordView ps;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.llyt_alert)
    LinearLayout llytAlert;
    @BindView(R.id.tv_complete)
    TextView tvComplete;

    private String mStrFirstPwd = null;
    private String mStrOldPwd = null;
    private MaterialDialog mDlgSetting;
    private MaterialDialog mDlgChcek;
    private MaterialDialog mDlgChange;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_pwd);
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        // The 300 ms delay is posted on tvComplete, so the programmatic tap on the grid runs on
        // the UI thread after onCreate has returned.
        tvComplete.postDelayed(new Runnable() {
            @Override public void run() {
                ps.performClick();
            }
        },300);

        // The first full entry is stored; the second one must match it before completion is offered.
        ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override public void onTextChanged(String s) {
               // Only a full six-character entry is judged. Shorter text hides both the mismatch
               // alert and the complete button, so editing after a match takes completion away
               // again.
               if (s.length() == 6){
                   // Example: a first entry of 123456 is stored and the grid cleared. A second
                   // 123456 then shows tvComplete. Entering 654321 instead shows the alert and
                   // clears the grid, but 123456 stays the value to match.
                   if (mStrFirstPwd != null) {
                       if (mStrFirstPwd.equals(s)) {
                           tvComplete.setVisibility(View.VISIBLE);
                       } else {
                           llytAlert.setVisibility(View.VISIBLE);
                           clearPayPwd();
                       }
                   }else {
                       mStrFirstPwd = s;
                       tvMsg.setText("请再次填写以确认");
                       clearPayPwd();
                   }
               }else{
                   llytAlert.setVisibility(View.GONE);
                   tvComplete.setVisibility(View.GONE);
               }
            }

            @Override public void onInputFinish(String s) {

            }
        });
    }

    /**
     * The clear is posted instead of run at once, so it happens after the text-change callback
     * that asked for it has returned.
     */
    private void clearPayPwd(){
        tvComplete.post(new Runnable() {
            @Override public void run() {
                ps.clearPassword();
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch(view.getId()){
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_complete:
                Intent intent = new Intent();
                // mStrFirstPwd equals the confirmed entry here, because tvComplete is only made
                // visible after a matching second entry.
                intent.putExtra(PWD, mStrFirstPwd);
                setResult(16,intent);
                finish();
                break;
        }
    }
}
