/*
 * Result of a login or verification, built on BaseData. It holds a success flag, user ids and
 * usernames in plain and sdk-prefixed pairs, a token, an extension string, a session id and a
 * nested FloatWindowConfigBean of six int settings. The no-argument constructor leaves suc false.
 * Both argument constructors set it true, so building with data marks success unless setSuc
 * changes it.
 */
package com.eltator.game.sdk.verify;

import com.eltator.gamesdk.net.model.BaseData;

public class TwUser extends BaseData {


    /**
     * Set to true only by the argument constructors or setSuc.
     */
    private boolean suc;
    private String userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    /**
     * No constructor sets it, so it stays null until setSessionid is called.
     */
    private String sessionid;

    public FloatWindowConfigBean getFloat_window_config() {
        return float_window_config;
    }

    public void setFloat_window_config(FloatWindowConfigBean float_window_config) {
        this.float_window_config = float_window_config;
    }

    private FloatWindowConfigBean float_window_config;

    /**
     * Static nested, so it can be created and filled without a TwUser. Each int is 0 until its
     * setter runs.
     */
    public static class FloatWindowConfigBean {

        private int main;
        private int customer;
        private int gift_bag;
        private int bind_phone;
        private int real_name;
        private int logout;

        public int getMain() {
            return main;
        }

        public void setMain(int main) {
            this.main = main;
        }

        public int getCustomer() {
            return customer;
        }

        public void setCustomer(int customer) {
            this.customer = customer;
        }

        public int getGift_bag() {
            return gift_bag;
        }

        public void setGift_bag(int gift_bag) {
            this.gift_bag = gift_bag;
        }

        public int getBind_phone() {
            return bind_phone;
        }

        public void setBind_phone(int bind_phone) {
            this.bind_phone = bind_phone;
        }

        public int getReal_name() {
            return real_name;
        }

        public void setReal_name(int real_name) {
            this.real_name = real_name;
        }

        public int getLogout() {
            return logout;
        }

        public void setLogout(int logout) {
            this.logout = logout;
        }
    }


    public TwUser() {
        suc = false;
    }

    /**
     * The sdk fields are copied from the plain ones. sdkUserID is built by string concatenation,
     * so userID "42" gives "42" but a null userID becomes the text "null". sdkUsername copies the
     * reference, so a null username stays null. extension is left null.
     */
    public TwUser(String userID, String username, String token) {
        this.userID = userID;
        this.username = username;
        this.sdkUserID = this.userID + "";
        this.sdkUsername = this.username;
        this.token = token;
        this.suc = true;
    }

    /**
     * All six values are stored as given, with no copying between the plain and sdk fields.
     */
    public TwUser(String userID, String sdkUserID, String username, String sdkUsername, String token, String extension) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.suc = true;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }


    @Override
    public String toString() {
        // The output includes the token and session id but leaves out float_window_config.
        return "TwUser{" +
                "suc=" + suc +
                ", userID='" + userID + '\'' +
                ", sdkUserID='" + sdkUserID + '\'' +
                ", username='" + username + '\'' +
                ", sdkUsername='" + sdkUsername + '\'' +
                ", token='" + token + '\'' +
                ", extension='" + extension + '\'' +
                ", sessionid='" + sessionid + '\'' +
                '}';
    }
}
