/*
 * Builds a drop-down popup menu with three entries: create a group from friends, add a friend, and
 * search. The constructor inflates the layout and configures size, focus, outside-touch dismissal,
 * background and fade animation. It then gives each entry a click handler that starts an activity
 * and dismisses the popup. showPopupWindow toggles the popup, showing it under an anchor view or
 * closing it when already shown.
 */
package com.cy.ychat.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.AddFriendMainActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.activity.conversion.SearchAllActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 加载popwindow的布局体,确定点击的事件
 * Layout and event of popup window
 */
public class MoreContractPopWindow extends PopupWindow {

    @SuppressLint("InflateParams")
    public MoreContractPopWindow(final MainActivity mActivity) {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //获取LayoutInflater实例
        View view = inflater.inflate(R.layout.ppw_contract_more, null);
        //这里是调用LayoutInflater的实例中的inflate方法来获得view视图
        // The view view is obtained by calling the inflate method in the instance of LayoutInflater.
        this.setContentView(view);
        // Set PopupWindow changes such as the flutter of popwindow
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input, so the back key closes it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A color with alpha 0 is fully transparent. Setting a non-null background is what lets
        // outsideTouchable dismiss the popup on older Android versions.
        ColorDrawable dw = new ColorDrawable(0x000000);
        // Actually fill the background to make it less foggy
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.FadeAnimation);
        // Set the animation of popwindow
        //通过view的id的方式
        //查找popwindow中的button的id并获得该控件
        // Search the id of the button in the popWindow and get the control


        View area = view.findViewById(R.id.llyt_group);
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<UserInfo> userList = DataManager.getInstance().getFriendList(mActivity, false, null, true);
                // With a null or empty friend list, only a toast appears and the popup stays open.
                if (userList == null || userList.size() == 0) {
                    ToastUtils.showShort(mActivity, "没有添加联系人");
                    return;
                }

                // Each friend is wrapped in a SortSelectFriend. The ArrayList is passed through
                // putExtra's Serializable overload, so its elements must serialize or the launch
                // fails.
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
                // Inside the listener, an unqualified dismiss resolves to this popup because
                // View.OnClickListener declares no dismiss method.
                dismiss();
            }
        });

        View addLy = view.findViewById(R.id.llyt_add_friend);
        addLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, AddFriendMainActivity.class);
                mActivity.startActivity(intent);
                dismiss();
            }
        });

        View searchLy = view.findViewById(R.id.llyt_search);
        searchLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, SearchAllActivity.class);
                mActivity.startActivity(intent);
                dismiss();
            }
        });


    }

    //显示popWindow
    public void showPopupWindow(View parent) {
        // Toggle behavior: a second call while showing closes the popup instead of re-showing it.
        if (!this.isShowing()) {
            showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }
}
