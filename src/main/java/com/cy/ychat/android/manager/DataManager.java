/*
 * Central store of the signed-in user's state, reached through one lazily made instance. Small
 * values go to a private SharedPreferences file through the prefs and putString helpers, where a
 * null value removes the key; the user is stored as Gson JSON. Friend lists and group details come
 * from HttpUtils GETs and are written to FileCacheHelper under keys prefixed with getUserId, which
 * reads the saved user. Without a saved user that prefix becomes the text "null". The getters
 * return what is stored right away and deliver fresher data through OnGetInfoCallBack. sortByName,
 * letterOf and showName order friends for contact lists.
 */
package com.cy.ychat.android.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.storage.FileCacheHelper;
import com.cy.ychat.android.util.HttpUtils;
import com.google.gson.Gson;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Call;

/**
 * The signed-in user's data: token, user, device id, shop user id and pay way are kept in
 * SharedPreferences; friends and groups are fetched from the server and cached per user.
 */
public class DataManager {

    private static final String PREFS_NAME = "ychat_data";
    private static final String KEY_TOKEN = "token";
    /**
     * Holds UserInfo as JSON; while it is absent, getUserId returns null and the cache keys change
     * accordingly.
     */
    private static final String KEY_USER_INFO = "user_info";
    /**
     * Written once by readDeviceUUID and read back on every later call.
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String KEY_SHANLILANG_USER_ID = "shanlilang_user_id";
    private static final String KEY_PAY_WAY = "pay_way";

    private static DataManager sInstance;
    /**
     * One Gson is reused both to write and to read UserInfo. Stored JSON follows UserInfo's field
     * names, so after a field is renamed, a previously saved user reads back with that field at
     * its default.
     */
    private final Gson mGson = new Gson();

    /**
     * Result channel for the getters below. When stored data is enough, onResponse runs before the
     * getter returns; otherwise it runs, as onError does, from the HttpUtils callback.
     */
    public interface OnGetInfoCallBack<T> {
        void onResponse(T response);

        void onError(Exception e);
    }

    /**
     * Lazy singleton, synchronized on the class so only one instance is made.
     */
    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    /**
     * Going through the application context means every caller reaches the same file, whatever
     * context it passes in.
     */
    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key, so a later getString falls back to its default (null here).
     * This is how saveToken(null) and saveUserInfo(null) clear their entries.
     */
    private void putString(Context context, String key, String value) {
        if (value == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public void saveToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public String readToken(Context context) {
        // Returns null when no token was saved or the token was cleared.
        return prefs(context).getString(KEY_TOKEN, null);
    }

    public void saveUserInfo(Context context, UserInfo userInfo) {
        // A null user clears the entry; getUserId then returns null and the per-user cache keys
        // become "null_...".
        putString(context, KEY_USER_INFO, userInfo == null ? null : mGson.toJson(userInfo));
    }

    /**
     * The id made for this install on first use.
     */
    public String readDeviceUUID(Context context) {
        String uuid = prefs(context).getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            // A random UUID in its 36-character text form is stored so that later calls and
            // restarts return the same value until the preferences are cleared.
            uuid = UUID.randomUUID().toString();
            putString(context, KEY_DEVICE_UUID, uuid);
        }
        return uuid;
    }

    public void saveShanLiLangUserId(Context context, String userId) {
        // A null id removes the stored one through putString.
        putString(context, KEY_SHANLILANG_USER_ID, userId);
    }

    public String readShanLiLangUserId(Context context) {
        return prefs(context).getString(KEY_SHANLILANG_USER_ID, null);
    }

    public void savePayWay(Context context, int payWay) {
        // Stored as an int with no range check; any value is saved as given.
        prefs(context).edit().putInt(KEY_PAY_WAY, payWay).apply();
    }

    /**
     * The pay way chosen last; the balance until one is chosen.
     */
    public int getPayWay(Context context) {
        // Consts.PAY_WAY_SMALL_CHANGE is returned until savePayWay has run once.
        return prefs(context).getInt(KEY_PAY_WAY, Consts.PAY_WAY_SMALL_CHANGE);
    }

    public String getUserId(Context context) {
        UserInfo userInfo = readUserInfo(context);
        // Null when no user is saved.
        return userInfo == null ? null : userInfo.getUserId();
    }

    private UserInfo readUserInfo(Context context) {
        // Parses the JSON on every call, so each caller gets a new object; changes to it persist
        // only through saveUserInfo.
        String json = prefs(context).getString(KEY_USER_INFO, null);
        return json == null ? null : mGson.fromJson(json, UserInfo.class);
    }

    /**
     * Returns the saved user. With a callback, the user also goes to it: fetched from the server
     * (and saved) when fromHttp is true or nothing is saved, else the saved one.
     */
    public UserInfo getUserInfo(final Context context, boolean fromHttp, final OnGetInfoCallBack<UserInfo> callBack) {
        UserInfo userInfo = readUserInfo(context);
        // Without a callback nothing is fetched, even when fromHttp is true.
        if (callBack == null) {
            return userInfo;
        }
        // The stored user suffices only when one exists and fromHttp is false; the callback then
        // runs synchronously.
        if (!fromHttp && userInfo != null) {
            callBack.onResponse(userInfo);
            return userInfo;
        }
        HttpUtils.get(context, Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                if (response.isSuccessful() && response.getData() != null) {
                    // The user is saved before the callback runs, so a getUserInfo call made
                    // inside the callback already sees the new user.
                    saveUserInfo(context, response.getData());
                    callBack.onResponse(response.getData());
                } else {
                    // A failed reply is turned into an Exception that carries the server's error
                    // text.
                    callBack.onError(new Exception(response.getError()));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns the user read before the request, or null, and never the fetched one; the
        // fetched user reaches only the callback.
        return userInfo;
    }

    /**
     * Returns the cached friends, in contact order (see sortByName) when sort is true. With fromHttp the list
     * is fetched, cached and handed to the callback; without it the callback gets the cache.
     */
    @SuppressWarnings("unchecked")
    public List<UserInfo> getFriendList(final Context context, boolean fromHttp,
                                        final OnGetInfoCallBack<List<UserInfo>> callBack, final boolean sort) {
        // For user "u1" the key is "u1_friend_list"; with no saved user it becomes
        // "null_friend_list".
        final String key = getUserId(context) + "_friend_list";
        final FileCacheHelper cache = FileCacheHelper.get(context);
        // The cast relies on this method storing the fetched friends as an ArrayList.
        ArrayList<UserInfo> cached = (ArrayList<UserInfo>) cache.getAsObject(key);
        // Sorting happens only when something is cached; a null cache is passed on as null.
        if (cached != null && sort) {
            sortByName(cached);
        }
        if (!fromHttp) {
            if (callBack != null) {
                // The callback always gets a list, empty when nothing is cached, while the return
                // value stays null in that case.
                callBack.onResponse(cached == null ? new ArrayList<UserInfo>() : cached);
            }
            return cached;
        }
        HttpUtils.get(context, Consts.GET_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultFriendList>() {
            @Override
            public void onError(Call call, Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }

            @Override
            public void onResponse(Call call, ResultFriendList result) {
                if (result.isSuccessful()) {
                    // A success with no data is stored as an empty list, so a later cache read
                    // returns an empty list rather than null.
                    ArrayList<UserInfo> friends = result.data == null ? new ArrayList<UserInfo>() : result.data;
                    // The list is stored before sortByName reorders it for the callback; a later
                    // read from the cache sorts again when sort is true.
                    cache.put(key, friends);
                    if (sort) {
                        sortByName(friends);
                    }
                    if (callBack != null) {
                        callBack.onResponse(friends);
                    }
                } else if (callBack != null) {
                    // A failed reply turns the server's error text into an Exception.
                    callBack.onError(new Exception(result.getError()));
                }
            }

            @Override
            public void onFinish() {
            }
        });
        // Returns the list that was cached before the request (possibly null), not the fetched
        // one.
        return cached;
    }

    /**
     * Reply holding the friends.
     */
    private static class ResultFriendList extends ResultBase {
        private ArrayList<UserInfo> data;
    }

    /** A–Z by the letter each shown name stands under, "#" last, then by name within a letter. */
    private static void sortByName(List<UserInfo> list) {
        // The Chinese-locale collator orders names that fall under the same letter.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        // Sorts the given list in place; a comparator based on the shown names decides the order.
        Collections.sort(list, (a, b) -> {
            String la = letterOf(showName(a)), lb = letterOf(showName(b));
            if (!la.equals(lb)) {
                // "#" sorts after every letter. For example, "Bob", "张三" and "123" on API 29+ map
                // to B, Z and #, giving Bob, 张三, 123. Below API 29 the Chinese name also maps to
                // "#", so the collator orders it with "123" after Bob.
                return "#".equals(la) ? 1 : "#".equals(lb) ? -1 : la.compareTo(lb);
            }
            return collator.compare(showName(a), showName(b));
        });
    }

    /** A–Z from the name's first character (a Chinese character by its pinyin, tones dropped), else "#". */
    public static String letterOf(String name) {
        // name must be non-null, and an empty name maps to "#". substring(0, 1) takes one UTF-16
        // unit, so a name that starts outside the BMP, such as an emoji, yields half of a
        // surrogate pair and ends up as "#".
        String first = name.isEmpty() ? "#" : name.substring(0, 1);
        // android.icu.text.Transliterator exists only from API 29. Older devices skip this step,
        // so there a name starting with 李 or é maps to "#".
        if (Build.VERSION.SDK_INT >= 29) {
            // Han-Latin turns a Chinese character into pinyin with tone marks, and Latin-ASCII
            // strips those marks, e.g. 李 → lǐ → li, which gives "L".
            first = Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(first);
        }
        // Guards against the transliteration returning an empty string.
        char c = first.isEmpty() ? '#' : Character.toUpperCase(first.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** The name a friend is shown under: the note name when set, else the nickname. */
    public static String showName(UserInfo info) {
        // A note name counts as unset when it is null or empty; a null nickname becomes "", so
        // letterOf and the collator never see null. info itself must be non-null.
        String name = TextUtils.isEmpty(info.getNoteName()) ? info.getNickName() : info.getNoteName();
        return name == null ? "" : name;
    }

    /**
     * Friend invitations sent and received, fetched each time.
     */
    public void getNewFriendList(Context context, boolean fromHttp,
                                 final OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>> callBack) {
        // Nothing is cached and fromHttp has no effect here; callBack is used without a null
        // check, so it must be given.
        HttpUtils.get(context, Consts.GET_NEW_FRIEND_LIST_PATH, new HttpUtils.ResultCallback<ResultNewFriend>() {
            @Override
            public void onError(Call call, Exception e) {
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, ResultNewFriend response) {
                if (response.isSuccessful()) {
                    // A success with no data becomes an empty list.
                    callBack.onResponse(response.getData() == null
                            ? new ArrayList<ResultNewFriend.NewFriendItem>() : response.getData());
                } else {
                    callBack.onError(new Exception(response.getError()));
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A group, from the per-user cache (the map ConversationActivity keeps under
     * "userId_group_info") unless fromHttp is true or it is not cached; a fetched group is cached.
     */
    @SuppressWarnings("unchecked")
    public GroupInfo getGroupInfo(final Context context, final String groupId, boolean fromHttp,
                                  final OnGetInfoCallBack<GroupInfo> callBack) {
        // Keyed per user, e.g. "u1_group_info", and holds a map from groupId to group.
        final String key = getUserId(context) + "_group_info";
        final FileCacheHelper cache = FileCacheHelper.get(context);
        HashMap<String, GroupInfo> map = (HashMap<String, GroupInfo>) cache.getAsObject(key);
        GroupInfo cached = map == null ? null : map.get(groupId);
        // The cached group is used only when fromHttp is false, and the callback then runs before
        // this method returns.
        if (!fromHttp && cached != null) {
            if (callBack != null) {
                callBack.onResponse(cached);
            }
            return cached;
        }
        // Runs whenever fromHttp is true or the group is not in the map.
        HttpUtils.get(context, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", groupId),
                new HttpUtils.ResultCallback<ResultGroupInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (callBack != null) {
                            callBack.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, ResultGroupInfo response) {
                        if (response.isSuccessful() && response.getData() != null) {
                            // Re-reads the map rather than reusing the one loaded earlier, so
                            // groups stored by other calls in the meantime are kept. The whole map
                            // is then written back.
                            HashMap<String, GroupInfo> saved = (HashMap<String, GroupInfo>) cache.getAsObject(key);
                            if (saved == null) {
                                saved = new HashMap<>();
                            }
                            saved.put(groupId, response.getData());
                            cache.put(key, saved);
                            if (callBack != null) {
                                callBack.onResponse(response.getData());
                            }
                        } else if (callBack != null) {
                            callBack.onError(new Exception(response.getError()));
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
        // Returns the group cached before the request, which may be stale or null.
        return cached;
    }

    /**
     * The members of a group, through the group it belongs to (see getGroupInfo).
     */
    public void getGroupUserInfo(Context context, String groupId, boolean fromHttp,
                                 final OnGetInfoCallBack<List<UserInfo>> callBack) {
        // getGroupInfo passes only a non-null group to onResponse, so getMembers is never called
        // on null. With a cached group and fromHttp false, callBack runs before this method
        // returns.
        getGroupInfo(context, groupId, fromHttp, new OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo response) {
                if (callBack != null) {
                    callBack.onResponse(response.getMembers());
                }
            }

            @Override
            public void onError(Exception e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }
}
