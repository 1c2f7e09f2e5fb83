/*
 * Login reply holding the nested account record plus the session fields. timestamp, session_id and
 * adult_verify appear both here and inside UserBean as separate fields, and nothing here copies
 * one into the other, so a reader must pick the level that was filled in. Every value is a string,
 * and the outer class adds status and msg from BaseBean.
 */
package com.ralrirex.mobile.model;

/**
 * Reply of /login and the phone login; user is the account, saved whole for the sockets.
 */
public class LoginBean extends BaseBean {
    /**
     * Null until set; callers reading user fields need the outer reply to carry a user.
     */
    private UserBean user;
    private String timestamp;
    /**
     * Read with getSession_id here but with getSessionId inside UserBean.
     */
    private String session_id;
    /**
     * Accessed as getAdultVerify and setAdultVerify on both levels.
     */
    private String adult_verify;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getAdultVerify() {
        return adult_verify;
    }

    public void setAdultVerify(String adult_verify) {
        this.adult_verify = adult_verify;
    }

    /**
     * The account record: identity, contact, real-name and pay fields, the session copies and the
     * socket port, all as strings with plain accessors.
     */
    public static class UserBean {
        private String uid;
        private String username;
        private String token;
        private String name;
        private String phone;
        /**
         * Separate from phone; both are strings with their own accessors.
         */
        private String bind_phone;
        private String id_card;
        private String adult;
        private String openid;
        private String session_id;
        private String adult_verify;
        private String timestamp;
        private String pay_amount;
        private String pay_times;
        /**
         * A string, so a numeric port needs parsing first.
         */
        private String ws_port;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(String bind_phone) {
            this.bind_phone = bind_phone;
        }

        public String getId_card() {
            return id_card;
        }

        public void setId_card(String id_card) {
            this.id_card = id_card;
        }

        public String getAdult() {
            return adult;
        }

        public void setAdult(String adult) {
            this.adult = adult;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        /**
         * This setter and getSessionId at the end of the class share the field but use different
         * naming styles.
         */
        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getAdultVerify() {
            return adult_verify;
        }

        public void setAdultVerify(String adult_verify) {
            this.adult_verify = adult_verify;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPayAmount() {
            return pay_amount;
        }

        public void setPayAmount(String pay_amount) {
            this.pay_amount = pay_amount;
        }

        public String getPayTimes() {
            return pay_times;
        }

        public void setPayTimes(String pay_times) {
            this.pay_times = pay_times;
        }

        public String getWs_port() {
            return ws_port;
        }

        public void setWs_port(String ws_port) {
            this.ws_port = ws_port;
        }

        /**
         * The getter paired with setSession_id above.
         */
        public String getSessionId() {
            return session_id;
        }
    }
}
