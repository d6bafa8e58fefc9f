/*
 * Holds four login values. u and p start as empty strings rather than null, s starts as false and
 * is_yyb starts as 0.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Fixed at 1L, so the serialized form keeps the same version id when fields are added or
     * removed.
     */
    private static final long serialVersionUID = 1L;
    private String u = "";
    private String p = "";
    private boolean s;
    private int is_yyb;

    public int getIs_yyb() {
        return is_yyb;
    }

    public String getP() {
        return p;
    }

    public String getU() {
        return u;
    }

    public boolean isS() {
        return s;
    }

    public void setIs_yyb(int is_yyb) {
        this.is_yyb = is_yyb;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public void setU(String u) {
        this.u = u;
    }
}
