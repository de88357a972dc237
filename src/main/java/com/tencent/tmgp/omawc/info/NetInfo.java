/*
 * Maps each named server request to the full endpoint address the client calls, and lets a JVM
 * system property send those addresses to another host. The string constants join a base host with
 * a path. The RequestAPI enum names the requests, url() picks the matching constant in a switch,
 * and each non-null result passes through server(), which swaps the host prefix when the property
 * is set. Nothing is stored between calls: the constants are fixed when the class loads, and the
 * property is read again on each lookup.
 */
package com.tencent.tmgp.omawc.info;

import com.tencent.tmgp.omawc.common.info.NullInfo;

public class NetInfo {

    /**
     * Base host for most endpoints below. server() matches it as a string prefix, so any constant
     * built on it can be redirected, including the contact and notice pages further down.
     */
    public static final String IP_ADDRESS = "http://api.example";
    /**
     * Second base host, used in this class only by URL_GET_SERVER_STATUS. server() maps it to the
     * same replacement host as IP_ADDRESS.
     */
    public static final String SCHEDULE_IP_ADDRESS = "http://schedule.example";
    /**
     * No endpoint in this class is built on this host; it matters only to server(), which maps it
     * to the replacement host plus an /images segment, keeping image paths apart from API paths on
     * the shared host.
     */
    public static final String IMAGE_ADDRESS = "https://images.example";


    /**
     * Each endpoint is the base host plus a fixed path. Both parts are final string literals, so
     * the joined value is a compile-time constant that Java inlines into callers in other classes;
     * changing a host or path means recompiling those callers as well.
     */
    public static final String URL_USER_LOGIN = IP_ADDRESS + "/user/login";
    public static final String URL_USER_GET_DATA = IP_ADDRESS + "/user/get/data";
    public static final String URL_USER_GET_USERINFO = IP_ADDRESS + "/user/get/userInfo";
    public static final String URL_USER_GET_USERINFO_DETAIL = IP_ADDRESS + "/user/get/userInfo/detail";
    public static final String URL_USER_GET_USERINFO_PROFILE = IP_ADDRESS + "/user/get/userInfo/profile";
    public static final String URL_USER_UPDATE_INFO = IP_ADDRESS + "/user/update/info";
    public static final String URL_USER_GET_ATTENDANCE = IP_ADDRESS + "/user/get/attendance";
    public static final String URL_USER_GET_SLIDEINFO = IP_ADDRESS + "/user/get/slideInfo";
    public static final String URL_USER_USE_HEART = IP_ADDRESS + "/user/use/heart";
    public static final String URL_USER_GET_REWARD_DAILYCANVAS = IP_ADDRESS + "/user/get/reward/dailyCanvas";
    public static final String URL_USER_GET_GALLERY = IP_ADDRESS + "/user/get/gallery";
    public static final String URL_USER_UPLOAD_COLORCURE = IP_ADDRESS + "/user/upload/colorcure";
    public static final String URL_USER_GET_MAILBOX = IP_ADDRESS + "/user/get/mailbox";
    public static final String URL_USER_TAKE_MAILBOX_ITEM = IP_ADDRESS + "/user/take/mailbox/item";
    public static final String URL_USER_SEND_HEART = IP_ADDRESS + "/user/send/heart";
    public static final String URL_USER_GET_FEED = IP_ADDRESS + "/user/get/feed";
    public static final String URL_USER_LIKE_COLORCURE = IP_ADDRESS + "/user/like/colorcure";
    public static final String URL_USER_GET_RESPONSESEQ = IP_ADDRESS + "/user/get/responseSeq";
    public static final String URL_USER_BUY_ITEM = IP_ADDRESS + "/user/buy/item";
    public static final String URL_USER_UPDATE_COLORCURE = IP_ADDRESS + "/user/update/colorcure";
    public static final String URL_USER_GET_PUBLISHLIST = IP_ADDRESS + "/user/get/publishList";
    public static final String URL_USER_GET_POINTINFO = IP_ADDRESS + "/user/get/pointInfo";
    public static final String URL_USER_GET_PRODUCTLIST = IP_ADDRESS + "/user/get/productList";
    public static final String URL_USER_GET_EXCHANGE_PRODUCTLIST = IP_ADDRESS + "/user/get/exchange/productList";
    public static final String URL_USER_EXCHANGE_MONEY = IP_ADDRESS + "/user/exchange/money";
    public static final String URL_USER_CHARGE_READY = IP_ADDRESS + "/user/charge/ready";
    public static final String URL_USER_CHARGE_COMPLETE = IP_ADDRESS + "/user/charge/complete";
    public static final String URL_USER_MAKE_BACKGROUND = IP_ADDRESS + "/user/make/background";
    public static final String URL_USER_GET_LIBRARY_REWARD = IP_ADDRESS + "/user/get/library/reward";
    public static final String URL_USER_GET_SNSSHARE_REWARD = IP_ADDRESS + "/user/get/snsShare/reward";
    public static final String URL_USER_BUY_MENTALANALYTICS = IP_ADDRESS + "/user/buy/mentalAnalytics";
    public static final String URL_USER_INVITE_USER = IP_ADDRESS + "/user/invite/user";
    public static final String URL_USER_GET_BOAST_REWARD = IP_ADDRESS + "/user/get/boast/reward";
    public static final String URL_USER_DELETE_USER = IP_ADDRESS + "/user/delete/user";
    public static final String URL_USER_GET_TUTORIAL_REWARD = IP_ADDRESS + "/user/get/tutorial/reward";
    public static final String URL_USER_GET_ACHIEVEMENTLIST = IP_ADDRESS + "/user/get/achievementList";
    public static final String URL_USER_GET_ACHIEVE_REWARD = IP_ADDRESS + "/user/get/achieve/reward";
    public static final String URL_USER_GET_QUESTLIST = IP_ADDRESS + "/user/get/questList";
    public static final String URL_USER_GET_REFRESH_QUEST = IP_ADDRESS + "/user/get/refresh/quest";
    public static final String URL_USER_GET_QUEST_REWARD = IP_ADDRESS + "/user/get/quest/reward";
    public static final String URL_USER_GET_USERINFO_MONEY = IP_ADDRESS + "/user/get/userInfo/money";
    public static final String URL_USER_GET_COUPON_REWARD = IP_ADDRESS + "/user/get/coupon/reward";
    public static final String URL_GET_APPLECATION_VERSION = IP_ADDRESS + "/get/applecation/version";
    public static final String URL_USER_GET_AD_POPUPINFO = IP_ADDRESS + "/user/get/ad/popupInfo";
    public static final String URL_USER_DELETE_COLORCURE = IP_ADDRESS + "/user/delete/colorcure";
    public static final String URL_USER_GET_PACKAGELIST = IP_ADDRESS + "/user/get/packageList";
    public static final String URL_USER_PULLING_COLORCURE = IP_ADDRESS + "/user/pulling/colorcure";



    /**
     * The only request built on SCHEDULE_IP_ADDRESS rather than IP_ADDRESS; it points at the
     * /get/server/param path of that host.
     */
    public static final String URL_GET_SERVER_STATUS = SCHEDULE_IP_ADDRESS + "/get/server/param";

    public static final String URL_PLAY_GET_CONTESTINFO = IP_ADDRESS + "/play/get/contestInfo";
    public static final String URL_PLAY_JOIN_CONTEST = IP_ADDRESS + "/play/join/contest";
    public static final String URL_PLAY_GET_CONTESTRANK = IP_ADDRESS + "/play/get/contestRank";
    public static final String URL_PLAY_GET_CONTESTREWARD = IP_ADDRESS + "/play/get/contestReward";
    public static final String URL_PLAY_GET_VOTELIST = IP_ADDRESS + "/play/get/voteList";
    public static final String URL_PLAY_VOTE_CONTEST = IP_ADDRESS + "/play/vote/contest";
    public static final String URL_PLAY_GET_VOTECOUNTREWARD = IP_ADDRESS + "/play/get/voteCountReward";


    public static final String URL_USER_FOLLOW_REQUEST = IP_ADDRESS + "/user/follow/request";
    public static final String URL_USER_GET_FRIENDLIST = IP_ADDRESS + "/user/get/friendList";
    public static final String URL_USER_SET_BALANCEJEWEL = IP_ADDRESS + "/user/set/balanceJewel";

    public static final String URL_OPER_GET_PRESENTLIST = IP_ADDRESS + "/oper/get/presentList";
    public static final String URL_OPER_SEND_PRESENT = IP_ADDRESS + "/oper/send/present";
    public static final String URL_OPER_GET_REPLYLIST = IP_ADDRESS + "/oper/get/replyList";
    public static final String URL_OPER_WRITE_REPLY = IP_ADDRESS + "/oper/write/reply";
    public static final String URL_OPER_DELETE_REPLY = IP_ADDRESS + "/oper/delete/reply";
    public static final String URL_OPER_REPORT_REPLY = IP_ADDRESS + "/oper/report/reply";


    /**
     * These three pages sit on a host that server() does not list, so passing them through it
     * returns them unchanged, and no RequestAPI value leads to them.
     */
    public static final String PRIVACY_ADDRESS = "http://www.publisher.example/privacypolicy.shtml";
    public static final String TERMS_OF_USE_ADDRESS = "http://www.publisher.example/termsofservice.shtml";
    public static final String TENCENT_GAME_AGREEMENT_ADDRESS = "http://game.publisher.example/contract.shtml";
    /**
     * Holds a %s format placeholder that has to be filled, for example with String.format, before
     * use. url() never returns it, but because it starts with IP_ADDRESS, server() would redirect
     * it like any API endpoint.
     */
    public static final String CONTACT_US_ADDRESS = IP_ADDRESS + "/userQna/%s";
    public static final String NOTICE_ADDRESS = IP_ADDRESS + "/notice";

    /**
     * Names each request the client can make. url() has one case per constant; a constant added
     * here without a matching case makes url() return an empty string instead of an address.
     */
    public enum RequestAPI {
        USER_LOGIN,
        USER_GET_DATA,
        USER_GET_USERINFO,
        USER_GET_USERINFO_DETAIL,
        USER_GET_USERINFO_PROFILE,
        USER_UPDATE_INFO,
        USER_GET_ATTENDANCE,
        USER_GET_SLIDEINFO,
        USER_USE_HEART,
        USER_GET_REWARD_DAILYCANVAS,
        USER_GET_GALLERY,
        USER_UPLOAD_COLORCURE,
        USER_GET_MAILBOX,
        USER_TAKE_MAILBOX_ITEM,
        USER_SEND_HEART,
        USER_GET_FEED,
        USER_LIKE_COLORCURE,
        USER_GET_RESPONSESEQ,
        USER_BUY_ITEM,
        USER_UPDATE_COLORCURE,
        USER_GET_PUBLISHLIST,
        USER_GET_POINTINFO,
        USER_GET_PRODUCTLIST,
        USER_GET_EXCHANGE_PRODUCTLIST,
        USER_EXCHANGE_MONEY,
        USER_CHARGE_READY,
        USER_CHARGE_COMPLETE,
        USER_MAKE_BACKGROUND,
        USER_GET_LIBRARY_REWARD,
        USER_GET_SNSSHARE_REWARD,
        USER_BUY_MENTALANALYTICS,
        USER_INVITE_USER,
        USER_GET_BOAST_REWARD,
        USER_DELETE_USER,
        USER_GET_TUTORIAL_REWARD,
        USER_GET_ACHIEVEMENTLIST,
        USER_GET_ACHIEVE_REWARD,
        USER_GET_QUESTLIST,
        USER_GET_REFRESH_QUEST,
        USER_GET_QUEST_REWARD,
        USER_GET_USERINFO_MONEY,
        USER_GET_COUPON_REWARD,
        GET_APPLECATION_VERSION,
        USER_GET_AD_POPUPINFO,
        USER_DELETE_COLORCURE,

        USER_GET_PACKAGELIST,
        USER_PULLING_COLORCURE,

        GET_SERVER_STATUS,

        PLAY_GET_CONTESTINFO,
        PLAY_JOIN_CONTEST,
        PLAY_GET_CONTESTRANK,
        PLAY_GET_CONTESTREWARD,
        PLAY_GET_VOTELIST,
        PLAY_VOTE_CONTEST,
        PLAY_GET_VOTECOUNTREWARD,
        USER_FOLLOW_REQUEST,
        USER_GET_FRIENDLIST,
        OPER_GET_PRESENTLIST,
        OPER_SEND_PRESENT,
        USER_SET_BALANCEJEWEL,

        OPER_GET_REPLYLIST,
        OPER_WRITE_REPLY,
        OPER_DELETE_REPLY,
        OPER_REPORT_REPLY
    }

    /**
     * Looks up the endpoint for a request and returns it after host rewriting. For example,
     * USER_LOGIN selects URL_USER_LOGIN, which is IP_ADDRESS + /user/login; with omawc.server set
     * to S, server() turns that into S + /user/login, and without the property the constant comes
     * back as is. A null request returns the empty string directly, without reaching server().
     */
    public static String url(RequestAPI requestAPI) {
        // The empty string is the result for null input and for any value the switch does not
        // handle, so callers must be ready to get it instead of an address.
        String url = "";

        // Checked before the switch, since switching on a null enum reference throws
        // NullPointerException.
        if (NullInfo.isNull(requestAPI)) {
            return url;
        }

        // Each case copies one constant and breaks, with no other logic. Adding a request
        // therefore takes three matching edits: a URL constant, an enum value and a case here.
        switch (requestAPI) {
            case USER_LOGIN:
                url = URL_USER_LOGIN;
                break;
            case USER_GET_DATA:
                url = URL_USER_GET_DATA;
                break;
            case USER_GET_USERINFO:
                url = URL_USER_GET_USERINFO;
                break;
            case USER_GET_USERINFO_DETAIL:
                url = URL_USER_GET_USERINFO_DETAIL;
                break;
            case USER_GET_USERINFO_PROFILE:
                url = URL_USER_GET_USERINFO_PROFILE;
                break;
            case USER_UPDATE_INFO:
                url = URL_USER_UPDATE_INFO;
                break;
            case USER_GET_ATTENDANCE:
                url = URL_USER_GET_ATTENDANCE;
                break;
            case USER_GET_SLIDEINFO:
                url = URL_USER_GET_SLIDEINFO;
                break;
            case USER_USE_HEART:
                url = URL_USER_USE_HEART;
                break;
            case USER_GET_REWARD_DAILYCANVAS:
                url = URL_USER_GET_REWARD_DAILYCANVAS;
                break;
            case USER_GET_GALLERY:
                url = URL_USER_GET_GALLERY;
                break;
            case USER_UPLOAD_COLORCURE:
                url = URL_USER_UPLOAD_COLORCURE;
                break;
            case USER_GET_MAILBOX:
                url = URL_USER_GET_MAILBOX;
                break;
            case USER_TAKE_MAILBOX_ITEM:
                url = URL_USER_TAKE_MAILBOX_ITEM;
                break;
            case USER_SEND_HEART:
                url = URL_USER_SEND_HEART;
                break;
            case USER_GET_FEED:
                url = URL_USER_GET_FEED;
                break;
            case USER_LIKE_COLORCURE:
                url = URL_USER_LIKE_COLORCURE;
                break;
            case USER_GET_RESPONSESEQ:
                url = URL_USER_GET_RESPONSESEQ;
                break;
            case USER_BUY_ITEM:
                url = URL_USER_BUY_ITEM;
                break;
            case USER_UPDATE_COLORCURE:
                url = URL_USER_UPDATE_COLORCURE;
                break;
            case USER_GET_PUBLISHLIST:
                url = URL_USER_GET_PUBLISHLIST;
                break;
            case USER_GET_POINTINFO:
                url = URL_USER_GET_POINTINFO;
                break;
            case USER_GET_PRODUCTLIST:
                url = URL_USER_GET_PRODUCTLIST;
                break;
            case USER_GET_EXCHANGE_PRODUCTLIST:
                url = URL_USER_GET_EXCHANGE_PRODUCTLIST;
                break;
            case USER_EXCHANGE_MONEY:
                url = URL_USER_EXCHANGE_MONEY;
                break;
            case USER_CHARGE_READY:
                url = URL_USER_CHARGE_READY;
                break;
            case USER_CHARGE_COMPLETE:
                url = URL_USER_CHARGE_COMPLETE;
                break;
            case USER_MAKE_BACKGROUND:
                url = URL_USER_MAKE_BACKGROUND;
                break;
            case USER_GET_LIBRARY_REWARD:
                url = URL_USER_GET_LIBRARY_REWARD;
                break;
            case USER_GET_SNSSHARE_REWARD:
                url = URL_USER_GET_SNSSHARE_REWARD;
                break;
            case USER_BUY_MENTALANALYTICS:
                url = URL_USER_BUY_MENTALANALYTICS;
                break;
            case USER_INVITE_USER:
                url = URL_USER_INVITE_USER;
                break;
            case USER_GET_BOAST_REWARD:
                url = URL_USER_GET_BOAST_REWARD;
                break;
            case USER_DELETE_USER:
                url = URL_USER_DELETE_USER;
                break;
            case USER_GET_TUTORIAL_REWARD:
                url = URL_USER_GET_TUTORIAL_REWARD;
                break;
            case USER_GET_ACHIEVEMENTLIST:
                url = URL_USER_GET_ACHIEVEMENTLIST;
                break;
            case USER_GET_ACHIEVE_REWARD:
                url = URL_USER_GET_ACHIEVE_REWARD;
                break;
            case USER_GET_QUESTLIST:
                url = URL_USER_GET_QUESTLIST;
                break;
            case USER_GET_REFRESH_QUEST:
                url = URL_USER_GET_REFRESH_QUEST;
                break;
            case USER_GET_QUEST_REWARD:
                url = URL_USER_GET_QUEST_REWARD;
                break;
            case USER_GET_USERINFO_MONEY:
                url = URL_USER_GET_USERINFO_MONEY;
                break;
            case USER_GET_COUPON_REWARD:
                url = URL_USER_GET_COUPON_REWARD;
                break;
            case GET_APPLECATION_VERSION:
                url = URL_GET_APPLECATION_VERSION;
                break;
            case USER_GET_AD_POPUPINFO:
                url = URL_USER_GET_AD_POPUPINFO;
                break;
            case USER_DELETE_COLORCURE:
                url = URL_USER_DELETE_COLORCURE;
                break;
            case USER_GET_PACKAGELIST:
                url = URL_USER_GET_PACKAGELIST;
                break;
            case USER_PULLING_COLORCURE:
                url = URL_USER_PULLING_COLORCURE;
                break;

            case GET_SERVER_STATUS:
                url = URL_GET_SERVER_STATUS;
                break;
            case PLAY_GET_CONTESTINFO:
                url = URL_PLAY_GET_CONTESTINFO;
                break;
            case PLAY_JOIN_CONTEST:
                url = URL_PLAY_JOIN_CONTEST;
                break;
            case PLAY_GET_CONTESTRANK:
                url = URL_PLAY_GET_CONTESTRANK;
                break;
            case PLAY_GET_CONTESTREWARD:
                url = URL_PLAY_GET_CONTESTREWARD;
                break;
            case PLAY_GET_VOTELIST:
                url = URL_PLAY_GET_VOTELIST;
                break;
            case PLAY_VOTE_CONTEST:
                url = URL_PLAY_VOTE_CONTEST;
                break;
            case PLAY_GET_VOTECOUNTREWARD:
                url = URL_PLAY_GET_VOTECOUNTREWARD;
                break;

            case USER_FOLLOW_REQUEST:
                url = URL_USER_FOLLOW_REQUEST;
                break;
            case USER_GET_FRIENDLIST:
                url = URL_USER_GET_FRIENDLIST;
                break;
            case OPER_GET_PRESENTLIST:
                url = URL_OPER_GET_PRESENTLIST;
                break;
            case OPER_SEND_PRESENT:
                url = URL_OPER_SEND_PRESENT;
                break;
            case USER_SET_BALANCEJEWEL:
                url = URL_USER_SET_BALANCEJEWEL;
                break;
            case OPER_GET_REPLYLIST:
                url = URL_OPER_GET_REPLYLIST;
                break;
            case OPER_WRITE_REPLY:
                url = URL_OPER_WRITE_REPLY;
                break;
            case OPER_DELETE_REPLY:
                url = URL_OPER_DELETE_REPLY;
                break;
            case OPER_REPORT_REPLY:
                url = URL_OPER_REPORT_REPLY;
                break;
            // Every current enum value has its own case, so no value reaches this branch today; if
            // one did, url would stay the empty string.
            default:
                break;
        }

        // Each non-null lookup goes through server(), so redirection applies to every endpoint
        // alike. An empty url passes through unchanged because no host prefix matches it.
        return server(url);
    }

    /** With system property omawc.server (e.g. http://127.0.0.1:PORT) set, the game-server stand-in's address replaces the given hosts. */
    public static String server(String url) {
        // Read on every call rather than cached, so the property can be set or cleared while the
        // program runs and the next lookup follows it.
        String s = System.getProperty("omawc.server");
        // Without a non-empty property the input comes back untouched. A null url is returned as
        // null before startsWith could be called on it and throw.
        if (NullInfo.isNull(s) || s.isEmpty() || NullInfo.isNull(url)) return url;
        // Each row pairs a host prefix with its replacement. The first three rows map to the
        // property value itself, while the image host gains an /images suffix. Rows are tried in
        // order, and the first match wins.
        String[][] hosts = {{IP_ADDRESS, s}, {SCHEDULE_IP_ADDRESS, s}, {"https://storage.example", s}, {IMAGE_ADDRESS, s + "/images"}};
        // Replaces only the matched prefix and keeps the rest of the url. For example, with the
        // property set to S, IMAGE_ADDRESS + /a.png becomes S + /images/a.png. The test is a plain
        // string prefix check, not a parsed host comparison.
        for (String[] h : hosts) if (url.startsWith(h[0])) return h[1] + url.substring(h[0].length());
        // A url whose start matches none of the listed hosts, such as the three publisher pages,
        // is returned as given.
        return url;
    }
}
