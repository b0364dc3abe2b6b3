/*
 * Shows the app name and version, and opens two web pages in WebViewActivity. onCreate sets the
 * layout and binds views before init writes the version text. Each link handler passes the page's
 * URL and title as "url" and "title" extras, and the back bar finishes the screen.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.WebViewActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.util.SystemUtils;

/**
 * 关于
 */

public class AboutActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before init, because tvVersion is assigned only by binding and would be null
        // otherwise.
        ButterKnife.bind(this);
        init();
    }

    @OnClick(R.id.flyt_forgot_pay_pwd)
    void agreement() {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        // Opens the privacy-policy page, titled 隐私政策 (privacy policy).
        intent.putExtra("url", Consts.PRIVATE_URL);
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    @OnClick(R.id.flyt_change_pay_pwd)
    void yonghu() {
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        // Opens the user-agreement page, titled 用户协议 (user agreement).
        intent.putExtra("url", Consts.AGREEMENT_URL);
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }


    private void init() {
        StringBuffer stringBuffer = new StringBuffer();
        // For app name X and version name 1.2, the label reads "版本：X v1.2".
        stringBuffer.append(SystemUtils.getAppName(AboutActivity.this))
                .append(" v" + SystemUtils.getAppVersionName(AboutActivity.this));
        tvVersion.setText("版本：" + stringBuffer.toString());
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        // Closes this screen so the previous one on the back stack shows again.
        finish();
    }
}
