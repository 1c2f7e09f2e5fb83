/*
 * Models the SDK's configuration response: a ConfigBean wrapping one Config. Config's fields hold
 * switches, URLs, support contacts, anti-addiction times and update details, almost all as
 * strings. Values are only read and written through getters and setters, with no logic between
 * them. With Gson, Config's field names, or the one @SerializedName value, are the JSON keys, but
 * many accessor names differ from them (getRedBagUrl reads red_bag_url). So renaming a field
 * changes the key it maps to, while renaming an accessor does not.
 */
package com.ralrirex.mobile.model;

import com.google.gson.annotations.SerializedName;

public class ConfigBean extends BaseBean {

    /**
     * Null until it is set or filled from the response. toString below depends on it being set.
     */
    private Config config;

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }


    @Override
    public String toString() {
        // Calls toString on config directly, so config must be non-null. A bean without a config
        // object throws NullPointerException here.
        return "ConfigBean{" +
                "config=" + config.toString() +
                '}';
    }

    /**
     * Gson runs this class's no-argument constructor, so a field with an initialiser keeps that
     * value when the JSON lacks its key. A field with no initialiser stays null.
     */
    public static class Config {
        private String login_swift;
        private String buoy;
        /**
         * login_swift, buoy and examining have no initialiser, so they are null when absent.
         * toString prints them without quotes.
         */
        private String examining;
        /**
         * 是否需要实名认证
         */
        private String adult_verify = "";

        /**
         * The support contact values default to empty strings, so readers get "" rather than null
         * when a key is missing.
         */
        private String gm_url = "";
        private String gm_qq = "";
        private String gm_phone = "";
        private String notice;

        private String game_url = "";
        /**
         * 是否绑定手机号码功能开启
         */
        private String bind_cellphone = "";
        /**
         * native is a Java keyword and cannot be a field name. The field is therefore isnative,
         * and the annotation maps it to the JSON key "native". getNative and setNative reach it.
         */
        @SerializedName("native")
        private String isnative = "";

        /**
         * The only field with a non-empty default: it reads "0" when the response omits
         * is_holiday.
         */
        private String is_holiday = "0";
        // 防沉迷的时间设置
        private String kid_ban_time;
        /**
         * Both anti-addiction times are strings with no default. They are null when absent, and
         * any numeric use must parse them first.
         */
        private String kid_online_time;
        //小程序的链接
        private String minigame_url = "";
        /**
         * Defaults to "" like the other switches initialised above.
         */
        private String ban_sim = "";

        private String user_protocol_switch = "";

        public String getUser_protocol_switch() {
            return user_protocol_switch;
        }

        public void setUser_protocol_switch(String user_protocol_switch) {
            this.user_protocol_switch = user_protocol_switch;
        }

        public String getBan_sim() {
            return ban_sim;
        }

        public void setBan_sim(String ban_sim) {
            this.ban_sim = ban_sim;
        }

        /**
         * The accessors spell the name MiniGame_url, but the field, and so the JSON key, stays
         * minigame_url.
         */
        public String getMiniGame_url() {
            return minigame_url;
        }

        public void setMiniGame_url(String minigame_url) {
            this.minigame_url = minigame_url;
        }

        public String getIs_holiday() {
            return is_holiday;
        }

        public void setIs_holiday(String is_holiday) {
            this.is_holiday = is_holiday;
        }

        public String getKid_ban_time() {
            return kid_ban_time;
        }

        public void setKid_ban_time(String kid_ban_time) {
            this.kid_ban_time = kid_ban_time;
        }

        public String getKid_online_time() {
            return kid_online_time;
        }

        public void setKid_online_time(String kid_online_time) {
            this.kid_online_time = kid_online_time;
        }

        /**
         * Declared between accessors. Java allows fields anywhere in the class body, so the
         * position does not change the key it maps to.
         */
        private String gm_qq_group_key;

        public String getGm_qq_group_key() {
            return gm_qq_group_key;
        }

        public void setGm_qq_group_key(String gm_qq_group_key) {
            this.gm_qq_group_key = gm_qq_group_key;
        }


        public String getGuide_url() {
            return guide_url;
        }

        public void setGuide_url(String guide_url) {
            this.guide_url = guide_url;
        }

        /**
         * Declared after the getter and setter that use it, which Java permits because fields
         * resolve across the whole class.
         */
        private String guide_url;

        private String wechat_appid;

        public String getWechat_appid() {
            return wechat_appid;
        }

        public void setWechat_appid(String wechat_appid) {
            this.wechat_appid = wechat_appid;
        }

        /**
         * 红包
         */
        private String red_bag_url;

        /**
         * The getter is camel case while the setter keeps the underscore form. Both act on
         * red_bag_url.
         */
        public String getRedBagUrl() {
            return red_bag_url;
        }

        public void setRed_bag_url(String red_bag_url) {
            this.red_bag_url = red_bag_url;
        }


        /**
         * 绑定手机频率
         */
        private String bind_cellphone_frequency;

        public String getBindCellphoneFrequency() {
            return bind_cellphone_frequency;
        }

        public void setBind_cellphone_frequency(String bind_cellphone_frequency) {
            this.bind_cellphone_frequency = bind_cellphone_frequency;
        }


        /**
         * 绑定手机奖励
         */
        private String bind_cellphone_money;

        public String getBindCellphoneMoney() {
            return bind_cellphone_money;
        }

        public void setBind_cellphone_money(String bind_cellphone_money) {
            this.bind_cellphone_money = bind_cellphone_money;
        }


        /**
         * 是否强制实名
         */
        private String force_adult_verify;

        public void setForceAdultVerify(String force_adult_verify) {
            this.force_adult_verify = force_adult_verify;
        }

        public String getForceAdultVerify() {
            return force_adult_verify;
        }


        /**
         * The URL setters here are camel case, such as setPrivacyProtocolUrl, yet they write the
         * underscore fields that carry the JSON keys.
         */
        private String privacy_protocol_url;

        public String getPrivacyProtocolUrl() {
            return privacy_protocol_url;
        }

        public void setPrivacyProtocolUrl(String privacy_protocol_url) {
            this.privacy_protocol_url = privacy_protocol_url;
        }


        private String user_protocol_url;

        public String getUserProtocolUrl() {
            return user_protocol_url;
        }

        public void setUserProtocolUrl(String user_protocol_url) {
            this.user_protocol_url = user_protocol_url;
        }


        /**
         * 升级开关
         */
        private String update_switch;

        public String getUpdateSwitch() {
            return update_switch;
        }

        public void setUpdateSwitch(String update_switch) {
            this.update_switch = update_switch;
        }


        /**
         * 公众号微信
         */
        private String wechat_mp;

        public String getWechatMp() {
            return wechat_mp;
        }

        public void setWechat_mp(String wechat_mp) {
            this.wechat_mp = wechat_mp;
        }


        /**
         * 公众号微信图片
         */
        private String wechat_mp_img;

        public String getWechatMpImg() {
            return wechat_mp_img;
        }

        public void setWechat_mp_img(String wechat_mp_img) {
            this.wechat_mp_img = wechat_mp_img;
        }

        /**
         * 是否启用渠道回调
         */
        private boolean channel_callback;

        public boolean getChannelCallback() {
            return channel_callback;
        }

        public void setChannelCallback(boolean channel_callback) {
            this.channel_callback = channel_callback;
        }

        /**
         * 注册验证方式
         */
        private String register_method;

        public String getRegisterMethod() {
            return register_method;
        }

        public void setRegisterMethod(String register_method) {
            this.register_method = register_method;
        }


        /**
         * 上传imei
         */
        private String update_imei;

        public String getUpdateImei() {
            return update_imei;
        }

        public void setUpdateImei(String update_imei) {
            this.update_imei = update_imei;
        }



        /**
         * 升级内容
         */
        private String update_content;

        public String getUpdateContent() {
            return update_content;
        }

        public void setUpdateContent(String update_content) {
            this.update_content = update_content;
        }

        /**
         * 升级地址
         */
        private String update_url;

        public String getUpdateUrl() {
            return update_url;
        }

        public void setUpdateUrl(String update_url) {
            this.update_url = update_url;
        }


        /**
         * 备用包地址
         */
        private String backup_app_url;

        public String getBackup_app_url() {
            return backup_app_url;
        }

        public void setBackup_app_url(String backup_app_url) {
            this.backup_app_url = backup_app_url;
        }


        private String download_url;

        public String getDownloadUrl() {
            return download_url;
        }

        public void setDownloadUrl(String download_url) {
            this.download_url = download_url;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNative() {
            return isnative;
        }

        public void setNative(String isnative) {
            this.isnative = isnative;
        }

        public String getBind_cellphone() {
            return bind_cellphone;
        }

        public void setBind_cellphone(String bind_cellphone) {
            this.bind_cellphone = bind_cellphone;
        }

        public String getAdult_verify() {
            return adult_verify;
        }

        public void setAdult_verify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        public String getLogin_swift() {
            return login_swift;
        }

        public void setLogin_swift(String login_swift) {
            this.login_swift = login_swift;
        }

        public String getBuoy() {
            return buoy;
        }

        public void setBuoy(String buoy) {
            this.buoy = buoy;
        }

        public String getExamining() {
            return examining;
        }

        public void setExamining(String examining) {
            this.examining = examining;
        }

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public String getGm_qq() {
            return gm_qq;
        }

        public void setGm_qq(String gm_qq) {
            this.gm_qq = gm_qq;
        }

        public String getGm_phone() {
            return gm_phone;
        }

        public void setGm_phone(String gm_phone) {
            this.gm_phone = gm_phone;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        /**
         * Lists only seven of the fields, so switches, URLs, update and anti-addiction values
         * never appear in this string. The first three are printed unquoted and the rest in single
         * quotes.
         */
        @Override
        public String toString() {
            return "Config{" +
                    "login_swift=" + login_swift +
                    ", buoy=" + buoy +
                    ", examining=" + examining +
                    ", gm_url='" + gm_url + '\'' +
                    ", gm_qq='" + gm_qq + '\'' +
                    ", gm_phone='" + gm_phone + '\'' +
                    ", game_url='" + game_url + '\'' +
                    '}';
        }
    }
}
