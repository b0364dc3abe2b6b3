// Stand-in for the Jiaxin customer-service SDK's entry screen (com.jxccp.ui, not served on Maven Central): a plain screen saying it is a stand-in.
package com.jxccp.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class JXInitActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setText("在线客服（客服 SDK 的替身）：此版本不连接客服系统，请使用“给客服留言”。");
        setContentView(text);
    }
}
