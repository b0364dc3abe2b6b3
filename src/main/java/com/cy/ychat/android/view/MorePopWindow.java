/*
 * Builds the main drop-down popup menu with five entries: create a group from friends, add a
 * friend, scan a QR code, the gather screen, and search. The constructor inflates the layout and
 * configures the window as wrap-content, focusable, dismissable by outside touch, transparent and
 * fading. It then gives each entry a click handler that launches an activity and closes the popup.
 * The QR entry returns its result to the host MainActivity, and showPopupWindow toggles visibility
 * against an anchor view.
 */
package com.cy.ychat.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MorePopWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public MorePopWindow(final MainActivity mActivity) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //获取LayoutInflater实例
        View view = inflater.inflate(R.layout.ppw_main_more, null);
        //这里是调用LayoutInflater的实例中的inflate方法来获得view视图
        this.setContentView(view);
        // 设置PopupWindow的动画等改变popWindow的大小等
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focus lets the back key close the popup. Outside touches close it only because a
        // background drawable is set below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Alpha 0, so fully transparent. A non-null background is needed for outside-touch
        // dismissal to work on older Android versions.
        ColorDrawable dw = new ColorDrawable(0x000000);
        // 实际上是填充背景 去雾化
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.FadeAnimation);
        // 设置launch的动画
        //通过view的id的方式
        //查找popwindow中的button的id并获得该控件

        View group = view.findViewById(R.id.llyt_group);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<UserInfo> userList = DataManager.getInstance().getFriendList(mActivity, false, null, true);
                // An empty or null friend list stops with a toast, and the popup is left open.
                if (userList == null || userList.size() == 0) {
                    ToastUtils.showShort(mActivity, "没有添加联系人");
                    return;
                }

                // The friends are sent as a Serializable ArrayList extra. SelectFriendActivity
                // reads them under "friends_list", with the create mode under "type".
                ArrayList<SortSelectFriend> friends = new ArrayList<>();
                for (UserInfo info : userList) {
                    SortSelectFriend selectFriend = new SortSelectFriend();
                    selectFriend.setUserInfo(info);
                    friends.add(selectFriend);
                }
                Intent intent = new Intent(mActivity, SelectFriendActivity.class);
                intent.putExtra("type", SelectFriendActivity.TYPE_CREATE);
                intent.putExtra("friends_list", friends);
                mActivity.startActivity(intent);
                // Qualified with the outer class, because inside the anonymous listener this
                // refers to the listener.
                MorePopWindow.this.dismiss();
            }
        });

        View addLy = view.findViewById(R.id.llyt_add_friend);
        addLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AddFriendMainActivity.class);
                mActivity.startActivity(intent);
                MorePopWindow.this.dismiss();
            }
        });


        View qrLy = view.findViewById(R.id.llyt_qr);
        qrLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the camera check returns false, nothing is launched and the popup stays
                // open.
                if (!mActivity.checkPermissionCamera()) {
                    return;
                }
                Intent intent = new Intent(mActivity, QRReaderActivity.class);
                // Started for a result with MainActivity.REQUEST_QR, so the scan result comes back
                // to MainActivity's onActivityResult under that request code.
                mActivity.startActivityForResult(intent, MainActivity.REQUEST_QR);
                MorePopWindow.this.dismiss();

            }
        });



        View gatherLy = view.findViewById(R.id.llyt_gather);
        gatherLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started as a plain activity, with no result expected back.
                Intent intent = new Intent(mActivity, GatherActivity.class);
                mActivity.startActivity(intent);
                MorePopWindow.this.dismiss();
            }
        });

        View searchLy = view.findViewById(R.id.llyt_search);
        searchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SearchAllActivity.class);
                mActivity.startActivity(intent);
                MorePopWindow.this.dismiss();
            }
        });


    }

    //显示popWindow
    public void showPopupWindow(View parent) {
        // Calling again while the popup is showing closes it, so one anchor button both opens and
        // closes the menu.
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
