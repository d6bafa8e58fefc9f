package com.eltator.gamesdk.net.model;

/**
 * Quick-register reply: the new account, its password and the session it opened.
 */
public class FastRegResult extends BaseData {
    /**
     * All three are null when the reply omits them, even when ret is 1.
     */
    private String uname;
    private String pwd;
    private String sessionid;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getSessionid() {
        return sessionid;
    }
}
