/*
 * String keys for the entries SpHelperUtil saves in its one SharedPreferences file. Each value is
 * the stored key itself, so changing a value leaves earlier saved data under the old key, where it
 * is no longer read. SpHelperUtil treats LAST_PASSWORD as encrypted text, HISTORY_ACCOUNT as a
 * JSON map of accounts and FAIL_DOMAIN as a comma-joined list.
 */
package com.ralrirex.mobile.utils.sp;

/**
 * sp常量.
 */
public class SPConstantKey {

    //uid
    public static  final  String  UID  = "uid";
    //token
    public static  final  String  TOKEN  = "token";
    //用户名或者手机号
    public static  final  String  USER_NAME  = "username";
    //red_bag_url
    public static  final  String  RED_BAG_URL  = "red_bag_url";
    //session_id
    public static  final  String SESSION_ID  = "session_id";
    //game_sid
    public static  final  String  GAME_SID  = "game_sid";
    //openid
    public static  final  String  OPENID  = "openid";
    //发现页面url
    public static  final  String  MINI_GAME_URL  = "MINI_GAME_URL";
    //登陆配置参数
    public static  final  String  LOGIN_SWIFT  = "login_swift";
    /** 是否使用原生登录 */
    public static final String NATIVE = "native";
    /** 是否使用浮标 */
    public static final String BUOY = "buoy";
    /** 下载链接 */
    public static final String DOWNLOAD_URL = "download_url";
    /** 审核状态 */
    public static final String EXAMINING = "examining";
    /**
     * Like every key here, it shares one preferences file with all the others, so each value
     * string must stay unique or two settings would overwrite one another.
     */
    public static final String STRATEGY_URL = "strategy_url";
    /** 初始游戏链接 */
    public static final String GAME_URL = "game_url";
    /** 初始化返回的数据 */
    public static final String CONFIG_DATA = "config_data";

    /** 微信公众号appid */
    public static final String WECHAT_APPID = "wechat_appid";
    /** 微信公众号名称 */
    public static final String WECHAT_MP = "wechat_mp";
    /** 微信公众号图片链接 */
    public static final String WECHAT_MP_IMG = "wechat_mp_img";
    /** GM url */
    public static final String GM_URL = "gm_url";
    /** GM 电话 */
    public static final String GM_PHONE = "gm_phone";
    /** GM QQ  */
    public static final String GM_QQ = "gm_qq";
    /** QQ 群号加群 key*/
    public static final String GM_QQ_GROUP_KEY = "gm_qq_group_key";
    /** 第三用户协议 */
    public static final String THIRDLY_USER_PROTOCOL = "thirdly_user_protocol";
    /** 公告 */
    public static final String NOTICE = "notice";
    /**
     * 历史登录账号.
     */
    public static final String HISTORY_ACCOUNT = "history_account";
    /**
     * 最后一次登录的用户名.
     */
    public static final String LAST_USERNAME = "last_username";
    /**
     * 最后一次登录的密码.
     */
    public static final String LAST_PASSWORD = "last_password";
    /**
     * 初始化接口连接失败历史记录.
     */
    public static final String CONFIG_ERR_COUNT = "config_err_count";
    /**
     * 初始化接口失败域名信息.
     */
    public static final String FAIL_DOMAIN = "fail_domain";
    /**
     * 设备激活.
     */
    public static final String DEVICE_ACTIVE = "device_active";
    /**
     * 渠道回调.
     */
    public static final String CHANNEL_CALLBACK = "channel_callback";
    /**
     * WebSocket Host.
     */
    public static final String WS_HOST = "ws_host";
    /**
     * WebSocket Port.
     */
    public static final String WS_PORT = "ws_port";
    /**
     * 手机号.
     */
    public static final String USER_PHONE = "user_phone";
    /**
     * 是否绑定手机号.
     */
    public static final String IS_BIND_PHONE = "is_bind_phone";
    /**
     * 是否已经注册过.
     */
    public static final String IS_REGISTER = "is_register";
    /**
     * 是否提示用户已经充值过.
     */
    public static final String BIND_CELLPHONE_MONEY = "bind_cellphone_money";
    /**
     * 用户每次打开游戏，应该提示的充值提示阈值（int值）.
     */
    public static final String BIND_CELLPHONE_FREQUENCY = "bind_cellphone_frequency";
    /**
     * 是否第一次注册，然后去初始化.
     */
    public static final String GDT_IS_FIRST = "gdt_is_first";
    /**
     * 是否是注册，然后去初始化.
     */
    public static final String GDT_REGISTER = "gdt_register";
    /**
     * 是否要实名制.
     */
    public static final String ADULT = "adult";
    /**
     * 下次是否自动登录.
     */
    public static final String NEXT_AUTO_LOGIN = "next_auto_login";
    /**
     * These keys state no value type; an entry keeps the type of its first put, and reading it
     * through a differently typed default throws ClassCastException from SharedPreferences.
     */
    public static final String ADULT_VERIFY = "adult_verify";
    public static final String IS_HOLIDAY = "is_holiday";
    public static final String KID_BAN_TIME = "kid_ban_time";
    public static final String KID_ONLINE_TIME = "kid_online_time";
    public static final String FORCE_ADULT_VERIFY = "force_adult_verify";
    /**
     * 游戏角色id.
     */
    public static final String ROLE_ID = "role_id";
    /**
     * 支付金额.
     */
    public static final String PAY_AMOUNT = "pay_amount";
    /**
     * Key values are compared exactly, so the spelling used here must match what was written on
     * earlier runs.
     */
    public static final String ORDER_ID = "order_id";
    public static final String PERMISSION_PRIVACY = "permission_privacy";
    public static final String PRIVACY_PROTOCOL = "privacy_protocol";
    public static final String PERMISSION_READ_PHONE_STATE = "permission_read_phone_state";
    public static final String PERMISSION_EXTERNAL_STORAGE = "permission_external_storage";

    /**
     * These key strings are upper case, unlike most of the keys; lookups are case-sensitive, so a
     * lower-case spelling would name a separate entry.
     */
    public static final String AAID = "AAID";
    public static final String VAID = "VAID";
    public static final String OAID = "OAID";
    /**
     * Stored through the same put and get calls as the other keys, in the same private file.
     */
    public static final String IMEI = "imei";
    public static final String ID_CARD = "id_card";
    public static final String NAME = "name";
    /**
     * 第一次打开支付弹窗的时候只展示绑定和手机号充值的时候的提示.
     */
    public static final String BIND_PHONE = "bind_phone";
    //是否展示过实名信息popwin
    public static final String IS_SHOW_REALNAME_POP = "is_show_realname_pop";
    //充值总金额
    public static final String PAY_USER_AMOUNT = "pay_user_amount";
    //累计充值次数
    public static final String PAY_TIMES = "pay_times";
    /**
     * The shared prefix groups nothing; each of these two keys is its own independent entry.
     */
    public static final String REGISTER_METHOD = "register_method";
    public static final String REGISTER_METHOD_ISFIRST = "register_method_isfirst";

    /**
     * Removing this key with SpHelperUtil.remove deletes only this entry, not the related ones.
     */
    public static final String FORGET_PHONE = "forget_phone";

    /**
     * 第三方登陆开关
     */
    public static final String THIRD_LOGIN_SWITCH = "third_login_switch";
    /**
     * 用户协议
     */
    public static final String USER_PROTOCOL = "user_protocol";
    /**
     * 用户信息
     */
    public static final String USER_DATA = "user_data";
    /**
     * 用户信息额外数据存储
     */
    public static final String USER_EXTRA_DATA = "user_extra_data";
}
