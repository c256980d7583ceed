/*
 * Builds each server address once, at class load, by appending a path to BASE_URL. Each constant
 * is then fixed for the life of the process, and changing the property later has no effect. The
 * paths group by area: feeds, bookkeeping, schedules, divination, reports with payments and
 * members, then users and messages. The two config files sit under CDN_URL instead.
 */
package com.melsarel.calendar.common.config;

/**
 * Endpoints of the app's server. All stand on one base URL, read once from the system property
 * "calendar.api.base"; runs and tests point it at the server stand-in on this machine.
 */
public class ApiUrls {
    public static final String BASE_URL = System.getProperty("calendar.api.base", "http://127.0.0.1:8080");
    /** Static downloads (json, images) */
    public static final String CDN_URL = BASE_URL + "/files";

    public static final String AD_URL = BASE_URL + "/ad";
    public static final String APP_LIST = BASE_URL + "/app/list";
    public static final String NOW = BASE_URL + "/now";
    public static final String WEATHER = BASE_URL + "/weather";
    public static final String TREND = BASE_URL + "/trend";
    public static final String TREND_VIP = BASE_URL + "/trend/vip";
    public static final String SURPRISE_LIST = BASE_URL + "/surprise/list";
    public static final String WEIBO_NEWS = BASE_URL + "/weibo/news";
    public static final String CARD_LIST = BASE_URL + "/card/list";
    public static final String placeSearch = BASE_URL + "/place/search";
    /** Bookkeeping: one month's entries (year, month) and a new entry (name, date, fee in cents) */
    public static final String ACCOUNT_MONTH = BASE_URL + "/account/month";
    public static final String ACCOUNT_ADD = BASE_URL + "/account/add";

    /**
     * Schedule endpoints all sit under /schedule. Tag and invite actions nest one level deeper,
     * e.g. SCHEDULE_INVITE_ACCEPT is BASE_URL + "/schedule/invite/accept".
     */
    public static final String SCHEDULE = BASE_URL + "/schedule";
    public static final String ADD_SCHEDULE = BASE_URL + "/schedule/add";
    public static final String UPDATE_SCHEDULE = BASE_URL + "/schedule/update";
    public static final String CANCEL_SCHEDULE = BASE_URL + "/schedule/cancel";
    public static final String UNFOLLOW_SCHEDULE = BASE_URL + "/schedule/unfollow";
    public static final String SCHEDULE_HIDE = BASE_URL + "/schedule/hide";
    public static final String UPDATE_ANDROID_ID = BASE_URL + "/schedule/android_id";
    public static final String SCHEDULE_DETAIL = BASE_URL + "/schedule/detail";
    public static final String SCHEDULE_RECYCLE = BASE_URL + "/schedule/recycle";
    public static final String SCHEDULE_DELETE = BASE_URL + "/schedule/delete";
    public static final String SCHEDULE_TAGS = BASE_URL + "/schedule/tags";
    public static final String SCHEDULE_TAG_ADD = BASE_URL + "/schedule/tag/add";
    public static final String SCHEDULE_SHARE = BASE_URL + "/schedule/share";
    public static final String SCHEDULE_INVITE = BASE_URL + "/schedule/invite";
    public static final String SCHEDULE_INVITE_ACCEPT = BASE_URL + "/schedule/invite/accept";
    public static final String SCHEDULE_INVITE_SEND = BASE_URL + "/schedule/invite/send";
    public static final String SCHEDULE_CONTACTS = BASE_URL + "/schedule/contacts";

    /**
     * Divination endpoints sit under /divination, and CHAT_LIST extends CHAT's path with "/list".
     */
    public static final String CHAT = BASE_URL + "/divination/chat";
    public static final String CHAT_LIST = BASE_URL + "/divination/chat/list";
    public static final String PUSH = BASE_URL + "/divination/push";
    public static final String QUESTION = BASE_URL + "/divination/question";
    public static final String SOLAR_TIME = BASE_URL + "/divination/solar_time";
    public static final String SUBMIT_INPUT = BASE_URL + "/divination/input";
    public static final String DIVINATION_REPORT = BASE_URL + "/divination/report";
    public static final String DIVINATION_SHARE = BASE_URL + "/divination/share";
    public static final String DIVINATION_LIST = BASE_URL + "/divination/list";
    public static final String DIVINATION_UPDATE = BASE_URL + "/divination/update";
    public static final String DIVINATION_DELETE = BASE_URL + "/divination/delete";
    /**
     * Grouped with the divination block, but its path is /wallpaper/list, outside /divination.
     */
    public static final String WALLPAPER_LIST = BASE_URL + "/wallpaper/list";

    /**
     * Report endpoints sit under /report. MESSAGE_DETAIL, the two /pay endpoints and the /member
     * ones follow in the same block.
     */
    public static final String REPORT_DETAIL = BASE_URL + "/report/detail";
    public static final String REPORT_CREATE = BASE_URL + "/report/create";
    public static final String REPORT_LIST = BASE_URL + "/report/list";
    public static final String REPORT_MATCH = BASE_URL + "/report/match";
    public static final String REPORT_CHECK = BASE_URL + "/report/check";
    public static final String REPORT_EDIT = BASE_URL + "/report/edit";
    public static final String REPORT_BIRTHDAYS = BASE_URL + "/report/birthdays";
    public static final String REPORT_PAGE = BASE_URL + "/report/page";
    public static final String MESSAGE_DETAIL = BASE_URL + "/message/detail";
    /**
     * These paths use the /pay prefix, which does not appear in either constant's name.
     */
    public static final String BALANCE = BASE_URL + "/pay/balance";
    public static final String ORDER_LIST = BASE_URL + "/pay/orders";
    public static final String MEMBER_INFO = BASE_URL + "/member/info";
    /**
     * The three birthday endpoints nest under /member/birthday.
     */
    public static final String MEMBER_BIRTHDAY_SAVE = BASE_URL + "/member/birthday/save";
    public static final String MEMBER_BIRTHDAY_CHECK = BASE_URL + "/member/birthday/check";
    public static final String MEMBER_BIRTHDAY_BIND = BASE_URL + "/member/birthday/bind";

    /** Users: image captcha, SMS code, login (login_way phone, wechat or google), profile, log off */
    public static final String CAPTCHA = BASE_URL + "/user/captcha";
    /**
     * SMS_CODE through LOGOFF sit under /user. The interest and message endpoints after them have
     * their own prefixes.
     */
    public static final String SMS_CODE = BASE_URL + "/user/sms_code";
    public static final String LOGIN = BASE_URL + "/user/login";
    public static final String BIND_PHONE = BASE_URL + "/user/bind_phone";
    public static final String BIND_WECHAT = BASE_URL + "/user/bind_wechat";
    public static final String NICKNAME = BASE_URL + "/user/nickname";
    public static final String AVATAR = BASE_URL + "/user/avatar";
    public static final String LOGOFF = BASE_URL + "/user/logoff";
    public static final String INTEREST_LIST = BASE_URL + "/interest/list";
    public static final String INTEREST_UPDATE = BASE_URL + "/interest/update";
    public static final String MESSAGE_LIST = BASE_URL + "/message/list";
    public static final String MESSAGE_CONFIRM = BASE_URL + "/message/confirm";

    /** Start-up config (JZInitEntity) and the latest versions (JZVersionDownloadEntity) */
    public static final String INIT_CONFIG = CDN_URL + "/init.json";
    public static final String VERSION_INFO = CDN_URL + "/version.json";
}
