/*
 * Holds a login response in a BaseData subclass: top-level user and session values plus two nested
 * beans, ConfigBean and IsForceBean. The only constructor takes uid and uname, so every other
 * field is null or 0 until its setter runs. Callers reach the nested beans through getConfig and
 * getIs_force, and either of these can return null.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;

public class LoginReturn extends BaseData {

    private String uid;
    private String uname;
    private int reg;
    private String pwd;
    private String bindPhone;
    private String sessionid;
    private String fcm;
    private ConfigBean config;
    /**
     * is_account_up and is_verify are plain ints, so a value that was never set and an explicit 0
     * look the same to callers.
     */
    private int is_account_up;
    private int is_verify;
    /**
     * Nested beans are held by reference: setConfig and setIs_force store the given object without
     * copying it, so later changes to that object show through the getters.
     */
    private IsForceBean is_force;

    /**
     * Because this constructor is declared, Java provides no no-argument constructor. Any code
     * creating a LoginReturn must supply both values, and the setters can replace them later.
     */
    public LoginReturn(String uid, String uname) {
        this.uid = uid;
        this.uname = uname;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public String getFcm() {
        return fcm;
    }

    public int getIs_account_up() {
        return is_account_up;
    }

    public IsForceBean getIs_force() {
        return is_force;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getPwd() {
        return pwd;
    }

    public int getReg() {
        return reg;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public void setIs_account_up(int is_account_up) {
        this.is_account_up = is_account_up;
    }

    public void setIs_force(IsForceBean is_force) {
        this.is_force = is_force;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Leaves out reg and pwd, so neither appears in the output. bindPhone and fcm are printed
        // without quotes. config is printed with ConfigBean's inherited Object.toString, which
        // gives its class name and hash code rather than its values. is_force uses IsForceBean's
        // own toString.
        return "LoginReturn{" +
                "uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", bindPhone=" + bindPhone +
                ", sessionid='" + sessionid + '\'' +
                ", fcm=" + fcm +
                ", config=" + config +
                ", is_account_up=" + is_account_up +
                ", is_verify=" + is_verify +
                ", is_force=" + is_force +
                '}';
    }

    /**
     * Carries eleven string values, two ints and two lists, each stored and returned as given. It
     * does not override toString, which is why LoginReturn's output shows only its identity.
     */
    public static class ConfigBean {

        private String float_window_icon;
        private String window_top_bg;
        private String right_in;
        private String welcome_img;
        private String show_kf;
        private String game_env;
        private String show_gift;
        /**
         * show_fr and webLeiXing are ints and default to 0 when never set; the string fields in
         * this class default to null instead.
         */
        private int show_fr;
        private String game_type;
        private String pptype;
        private String UIForce;
        private String UIType;
        private int webLeiXing;
        /**
         * Declared as List<?>, so elements can only be read as Object and callers must cast each
         * one; nothing here records the real element type. The getter returns the stored reference
         * itself, so removals or clears made through it change this bean's list.
         */
        private List<?> xiuLi;
        private List<?> localPushArr;

        public String getFloat_window_icon() {
            return float_window_icon;
        }

        public String getGame_env() {
            return game_env;
        }

        public String getGame_type() {
            return game_type;
        }

        public List<?> getLocalPushArr() {
            return localPushArr;
        }

        public String getPptype() {
            return pptype;
        }

        public String getRight_in() {
            return right_in;
        }

        public int getShow_fr() {
            return show_fr;
        }

        public String getShow_gift() {
            return show_gift;
        }

        public String getShow_kf() {
            return show_kf;
        }

        public String getUIForce() {
            return UIForce;
        }

        public String getUIType() {
            return UIType;
        }

        public int getWebLeiXing() {
            return webLeiXing;
        }

        public String getWelcome_img() {
            return welcome_img;
        }

        public String getWindow_top_bg() {
            return window_top_bg;
        }

        public List<?> getXiuLi() {
            return xiuLi;
        }

        public void setFloat_window_icon(String float_window_icon) {
            this.float_window_icon = float_window_icon;
        }

        public void setGame_env(String game_env) {
            this.game_env = game_env;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setLocalPushArr(List<?> localPushArr) {
            this.localPushArr = localPushArr;
        }

        public void setPptype(String pptype) {
            this.pptype = pptype;
        }

        public void setRight_in(String right_in) {
            this.right_in = right_in;
        }

        public void setShow_fr(int show_fr) {
            this.show_fr = show_fr;
        }

        public void setShow_gift(String show_gift) {
            this.show_gift = show_gift;
        }

        public void setShow_kf(String show_kf) {
            this.show_kf = show_kf;
        }

        public void setUIForce(String UIForce) {
            this.UIForce = UIForce;
        }

        public void setUIType(String UIType) {
            this.UIType = UIType;
        }

        public void setWebLeiXing(int webLeiXing) {
            this.webLeiXing = webLeiXing;
        }

        public void setWelcome_img(String welcome_img) {
            this.welcome_img = welcome_img;
        }

        public void setWindow_top_bg(String window_top_bg) {
            this.window_top_bg = window_top_bg;
        }

        public void setXiuLi(List<?> xiuLi) {
            this.xiuLi = xiuLi;
        }
    }

    /**
     * Holds three int values, each 0 until set. Its toString prints all three in declaration
     * order, and LoginReturn's toString relies on that output.
     */
    public static class IsForceBean {

        private int reg;
        private int p;
        private int login;

        public int getLogin() {
            return login;
        }

        public int getP() {
            return p;
        }

        public int getReg() {
            return reg;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public void setP(int p) {
            this.p = p;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        @Override
        public String toString() {
            return "IsForceBean{" +
                    "reg=" + reg +
                    ", p=" + p +
                    ", login=" + login +
                    '}';
        }
    }
}
