/*
 * Builds all three tabs up front: Home and Me as fragments added to one container, and Contacts as
 * a list in the activity's own layout. selectTab is the switch: it sets the tab colours, the
 * title, the "+" button, the contacts panel and which fragment shows, and it loads friends when
 * Contacts opens. Friends flow from DataManager.getFriendList into showFriends, which refills
 * friends and a parallel letters list that the adapter and index bar read by position. A saved
 * login reconnects the IM when no IM user is current, and scan results come back through
 * onActivityResult under REQUEST_QR.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.AddFriendNewFriendListActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.fragment.HomeFragment;
import com.cy.ychat.android.fragment.MeFragment;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.view.CustomIndexBar;
import com.cy.ychat.android.view.MoreContractPopWindow;
import com.cy.ychat.android.view.MorePopWindow;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The start screen: Home (shop), Contacts (friends by first letter, with the index bar and the
 * "new friends" row) and Me, switched by the three bottom tabs. The title bar "+" opens the main
 * menu, or on Contacts the contacts menu.
 */
public class MainActivity extends BaseActivity {

    /**
     * onActivityResult matches this code to hand a scan's "result" string to AppManager.
     */
    public static final int REQUEST_QR = 17;

    private TextView tvTitle, tvAdd;
    private TextView[] tabs;
    private View flytContacts;
    private ListView lvFriends;
    private CustomIndexBar indexBar;
    private Fragment homeFragment, meFragment;
    private MorePopWindow morePopWindow;
    private MoreContractPopWindow moreContractPopWindow;
    /**
     * 0 is Home, 1 Contacts and 2 Me; it decides which menu "+" opens.
     */
    private int currentTab;
    /**
     * letters.get(i) is the letter of friends.get(i); showFriends keeps the two lists the same
     * length.
     */
    private final List<UserInfo> friends = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private ArrayAdapter<UserInfo> friendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.llyt_back).setVisibility(View.INVISIBLE);
        tvTitle = findViewById(R.id.tv_title);
        tvAdd = findViewById(R.id.tv_right);
        tvAdd.setText("+");
        tvAdd.setTextSize(24);
        tvAdd.setOnClickListener(v -> {
            if (currentTab == 1) {
                // Each menu is built on its first use and then reused.
                if (moreContractPopWindow == null) moreContractPopWindow = new MoreContractPopWindow(this);
                moreContractPopWindow.showPopupWindow(tvAdd);
            } else {
                if (morePopWindow == null) morePopWindow = new MorePopWindow(this);
                morePopWindow.showPopupWindow(tvAdd);
            }
        });
        flytContacts = findViewById(R.id.flyt_contacts);
        initContacts();

        homeFragment = new HomeFragment();
        meFragment = new MeFragment();
        // commitNow attaches both fragments before selectTab shows or hides them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.flyt_content, homeFragment)
                .add(R.id.flyt_content, meFragment)
                .commitNow();
        tabs = new TextView[]{findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_contacts),
                findViewById(R.id.tv_tab_me)};
        for (int i = 0; i < tabs.length; i++) {
            final int tab = i;
            tabs[i].setOnClickListener(v -> selectTab(tab));
        }
        selectTab(0);
        // A login saved before a restart connects the IM again (login and register connect it otherwise).
        UserInfo me = DataManager.getInstance().getUserInfo(this, false, null);
        // All three must hold: a saved token, cached user info, and no IM user already connected.
        if (DataManager.getInstance().readToken(this) != null && me != null && RongIM.getInstance().getCurrentUserId() == null) {
            RongIM.connect(me.getImToken(), new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userId) {
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
                }
            });
        }
    }

    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == tab ? R.color.purple : R.color.grey5));
        }
        tvTitle.setText(tabs[tab].getText());
        // Me has no "+" menu, so the button is hidden there.
        tvAdd.setVisibility(tab == 2 ? View.INVISIBLE : View.VISIBLE);
        flytContacts.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On Contacts both fragments are hidden and the contacts panel shows instead.
        transaction = tab == 0 ? transaction.show(homeFragment) : transaction.hide(homeFragment);
        transaction = tab == 2 ? transaction.show(meFragment) : transaction.hide(meFragment);
        transaction.commitNow();
        if (tab == 1) {
            loadFriends();
        }
    }

    private void initContacts() {
        lvFriends = findViewById(R.id.lv_friends);
        // The header shifts every friend row down by one list position.
        View newFriends = LayoutInflater.from(this).inflate(R.layout.header_new_friends, lvFriends, false);
        lvFriends.addHeaderView(newFriends);
        friendAdapter = new ArrayAdapter<UserInfo>(this, R.layout.itemlist_contacts, friends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.itemlist_contacts, parent, false);
                UserInfo info = friends.get(position);
                TextView tvLetter = view.findViewById(R.id.tv_letter);
                tvLetter.setText(letters.get(position));
                // The letter heads the first friend of each letter only.
                tvLetter.setVisibility(position == 0 || !letters.get(position).equals(letters.get(position - 1))
                        ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tv_name)).setText(DataManager.showName(info));
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), (RoundedImageView) view.findViewById(R.id.riv_avatar));
                return view;
            }
        };
        lvFriends.setAdapter(friendAdapter);
        lvFriends.setOnItemClickListener((parent, view, position, id) -> {
            if (view == newFriends) {
                startActivity(new Intent(mActivity, AddFriendNewFriendListActivity.class));
                return;
            }
            // Subtracting the header count maps list position 1 to friends[0].
            UserInfo info = friends.get(position - lvFriends.getHeaderViewsCount());
            UserInfoBrief brief = new UserInfoBrief();
            brief.setUserId(info.getUserId());
            brief.setShowName(DataManager.showName(info));
            brief.setHeadPortrait(info.getHeadPortrait());
            startActivity(new Intent(mActivity, ContactInfoActivity.class).putExtra("user_info_brief", brief));
        });
        indexBar = findViewById(R.id.index_bar);
        indexBar.setTextView(findViewById(R.id.tv_index));
        indexBar.setOnTouchingLetterChangedListener((touchPosition, text) -> {
            // "↑" jumps to the top, header included.
            if ("↑".equals(text)) {
                lvFriends.setSelection(0);
                return;
            }
            // indexOf finds the first friend of that letter; a letter no friend has is ignored.
            int index = letters.indexOf(text);
            if (index >= 0) {
                lvFriends.setSelection(index + lvFriends.getHeaderViewsCount());
            }
        });
    }

    private void loadFriends() {
        // The list returned directly is shown at once, and the callback's list is shown when it
        // arrives. showFriends ignores null, so either one may be absent. An error leaves the
        // current list.
        showFriends(DataManager.getInstance().getFriendList(this, true, new DataManager.OnGetInfoCallBack<List<UserInfo>>() {
            @Override
            public void onResponse(List<UserInfo> list) {
                showFriends(list);
            }

            @Override
            public void onError(Exception e) {
            }
        }, true));
    }

    /** Shows the friends in the order getFriendList sorted them, each with the first letter of its shown name. */
    private void showFriends(List<UserInfo> list) {
        if (list == null) {
            return;
        }
        friends.clear();
        friends.addAll(list);
        letters.clear();
        List<String> index = new ArrayList<>();
        for (UserInfo info : friends) {
            String letter = DataManager.letterOf(DataManager.showName(info));
            letters.add(letter);
            // "#" still heads its rows but is kept out of the index bar. Repeats are skipped, so
            // the bar follows first-appearance order.
            if (!"#".equals(letter) && !index.contains(letter)) {
                index.add(letter);
            }
        }
        indexBar.setIndexList(index);
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Together with selectTab(1), this means friends load on each resume as well as each time
        // Contacts opens.
        super.onResume();
        // The menus and screens that read the saved friend list need it before Contacts is opened.
        loadFriends();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_QR && resultCode == RESULT_OK && data != null) {
            AppManager.getInstance().handlerQRResult(mActivity, data.getStringExtra("result"));
        }
    }
}
