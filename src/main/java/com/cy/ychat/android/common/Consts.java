/*
 * Builds every server URL from one base. HOST comes from the system property "ychat.server" when
 * it is set, else the loopback default, and API appends "/api/". Each path constant is therefore
 * HOST + "/api/" + its name. All fields are static finals evaluated once at class load, so the
 * property must be set before Consts is first touched; setting it later has no effect. Link and
 * page constants use HOST directly, without the API prefix.
 */
package com.cy.ychat.android.common;

/**
 * Server address and request paths. The server is set by the system property "ychat.server"
 * (loopback by default); every path is HOST + "/api/...". Replies use the envelope
 * {"isSuccessful": int, "error": "text", "data": ...}.
 */
public class Consts {

    public static final String HOST = System.getProperty("ychat.server", "http://127.0.0.1:18080");
    /**
     * Static fields initialise in declaration order, so API must stay below HOST and above every
     * path. A path declared above it would read API as null and start with "null".
     */
    private static final String API = HOST + "/api/";

    // ---- non-path constants
    public static final String INTENT_PARAM = "PARAM";
    /**
     * The three pay-way codes are distinct ints and are compared by value.
     */
    public static final int PAY_WAY_WECHAT = 1;
    public static final int PAY_WAY_ALIPAY = 2;
    public static final int PAY_WAY_SMALL_CHANGE = 3;
    public static final String OSS_BUCKET_NAME = "ychat";
    /**
     * The upload endpoint is the same base as the API.
     */
    public static final String OSS_ENDPOINT = HOST;
    /**
     * LINK_USER and LINK_GROUP end in "/" so an id can be appended directly, giving HOST + "/u/" +
     * id.
     */
    public static final String LINK_USER = HOST + "/u/";
    public static final String LINK_GROUP = HOST + "/g/";
    public static final String PRIVATE_URL = HOST + "/page/private.html";
    public static final String AGREEMENT_URL = HOST + "/page/agreement.html";
    public static final String WITHDRAW_ARGEEMENT_URL = HOST + "/page/withdraw.html";

    // ---- account
    public static final String SEND_VER_CODE_PATH = API + "send_ver_code";
    /**
     * Password login and code login are separate paths; SEND_VER_CODE_PATH supplies the code that
     * LOGIN_CODE_PATH and REGISTER_PATH take.
     */
    public static final String LOGIN_PWD_PATH = API + "login_pwd";
    public static final String LOGIN_CODE_PATH = API + "login_code";
    public static final String REGISTER_PATH = API + "register";
    public static final String SET_LOGIN_PWD_PATH = API + "set_login_pwd";
    public static final String MODIFY_LOING_PWD_PATH = API + "modify_login_pwd";
    public static final String GET_USER_INFO_PATH = API + "get_user_info";
    public static final String MODIFY_USER_INFO_PATH = API + "modify_user_info";
    public static final String SET_NEED_EVRIFY_PATH = API + "set_need_verify";
    public static final String CANCEL_ACCOUNT = API + "cancel_account";
    public static final String UPDATE_APP = API + "update_app";
    public static final String FEEDBACK_PATH = API + "feedback";

    // ---- friends
    public static final String GET_FRIEND_LIST_PATH = API + "get_friend_list";
    public static final String GET_NEW_FRIEND_LIST_PATH = API + "get_new_friend_list";
    public static final String CHECK_FRIEND_BY_MOBILE_PATH = API + "check_friend_by_mobile";
    public static final String GET_FRIEND_INFO_PATH = API + "get_friend_info";
    public static final String ADD_FRIEND_PATH = API + "add_friend";
    public static final String AGREE_FRIEND_PATH = API + "agree_friend";
    public static final String REFUSE_FRIEND_PATH = API + "refuse_friend";
    public static final String GET_BLACK_LIST_PATH = API + "get_black_list";
    public static final String ADD_BLACK_LIST_PATH = API + "add_black_list";
    public static final String REMOVE_BLACK_LIST_PATH = API + "remove_black_list";

    // ---- wallet
    public static final String GET_SMALL_CHANGE_PATH = API + "get_small_change";
    /**
     * Wallet paths such as GET_BANK_CARD_LIST and UN_BIND have no "_PATH" suffix but are built the
     * same way from API.
     */
    public static final String GET_BANK_CARD_LIST = API + "get_bank_card_list";
    public static final String UN_BIND = API + "un_bind";
    public static final String CERTIFICATION = API + "certification";
    public static final String FACE_AUTH = API + "face_auth";
    public static final String NOTICE_FACE = API + "notice_face";
    public static final String AGREE_APPLY = API + "agree_apply";
    public static final String AGREE_SMS = API + "agree_sms";
    public static final String AGREE_CONFIRM = API + "agree_confirm";
    public static final String PAY_APPLY_AGREE = API + "pay_apply_agree";
    public static final String PAY_SMS_AGREE = API + "pay_sms_agree";
    public static final String SURE_PAY = API + "sure_pay";
    public static final String CREATE_TRADE = API + "create_trade";
    public static final String GET_PAY_ACCOUNT_PATH = API + "get_pay_account";
    public static final String SET_ALIPAY_ACCOUNT_PATH = API + "set_alipay_account";
    public static final String SET_WX_ACCOUNT_PATH = API + "set_wx_account";
    public static final String SET_PAY_PWD_PATH = API + "set_pay_pwd";
    public static final String CHECK_PAY_PWD_PATH = API + "check_pay_pwd";
    public static final String MODIFY_PAY_PWD_PATH = API + "modify_pay_pwd";
    public static final String SET_NEW_PAY_PWD_BEFORE_PATH = API + "set_new_pay_pwd_before";
    public static final String SET_NEW_PAY_PWD_PATH = API + "set_new_pay_pwd";
    public static final String GET_WHITHDRAW_CASH_FEE_RATE_PATH = API + "get_withdraw_cash_fee_rate";
    public static final String PRE_WITHDRAW_CASH_PATH = API + "pre_withdraw_cash";
    public static final String WITHDRAW_CASH_PATH = API + "withdraw_cash";
    public static final String WITHDRAW_BANK_CASH_PATH = API + "withdraw_bank_cash";
    public static final String GET_TRADING_RECORD_PATH = API + "get_trading_record";

    // ---- chat: red packets, transfers
    public static final String GET_RP_COVER_PATH = API + "get_rp_cover";
    public static final String GET_SINGLE_RP_PATH = API + "get_single_rp";
    public static final String GET_GROUP_RP_PATH = API + "get_group_rp";
    /**
     * RedPacketDetailActivity fetches this with the parameter redEnvelopeId, and the reply amounts
     * are in fen.
     */
    public static final String GET_RP_DETAIL_PATH = API + "get_rp_detail";
    public static final String GET_TRANSFER_COVER_PATH = API + "get_transfer_cover";
    public static final String SURE_TRANSFER_TO_USER_PATH = API + "sure_transfer_to_user";
    public static final String GET_SEARCH_HBBILL = API + "get_search_hbbill";
    public static final String GET_COLLECTION_LIST_PATH = API + "get_collection_list";

    // ---- groups
    public static final String GET_GROUP_LIST_PATH = API + "get_group_list";
    /**
     * Group paths follow the same HOST + "/api/" + name rule as all others above.
     */
    public static final String GET_GROUP_DETAIL_PATH = API + "get_group_detail";
    public static final String GET_GROUP_SETTING_PATH = API + "get_group_setting";
    public static final String CREATE_GROUP_PATH = API + "create_group";
    public static final String ADD_GROUP_MEMBER_PATH = API + "add_group_member";
    public static final String REMOVE_GROUP_MEMBER_PATH = API + "remove_group_member";
    public static final String MODIFY_GROUP = API + "modify_group";
    public static final String MODIFY_GROUP_NAME_PATH = API + "modify_group_name";
    public static final String MODIFY_GROUP_NICKNAME_PATH = API + "modify_group_nickname";
    public static final String MODIFY_GROUP_NOTICE_PATH = API + "modify_group_notice";
    public static final String SET_GROUP_ADMIN_PATH = API + "set_group_admin";
    public static final String LEAVE_GROUP_PATH = API + "leave_group";
    /**
     * DismissGroup, despite its different naming, is a path like its neighbours.
     */
    public static final String DismissGroup = API + "dismiss_group";
}
