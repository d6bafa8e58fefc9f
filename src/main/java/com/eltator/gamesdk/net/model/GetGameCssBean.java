/*
 * Wraps one nested DataBean in a BaseData subclass. The DataBean carries seven string values and a
 * GameCircleBean, which holds two more strings. Callers call getData() and then read the getters.
 * Nothing is derived or checked, and getData() returns null until setData is called.
 */
package com.eltator.gamesdk.net.model;

import java.io.Serializable;

public class GetGameCssBean extends BaseData implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable, as GameCircleBean does, so serializing a GetGameCssBean whose data
     * is set also writes this object and its game_circle. If either nested type were not
     * Serializable, that write would fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        private String contactURL;
        private String cssType;
        /**
         * Can be null even when the string fields are set, so callers must check it before calling
         * getDownload_url or getGame_url.
         */
        private GameCircleBean game_circle;
        private String gzh;
        private String phone;
        private String qq;
        private String qq_url;
        private String u_qq;

        public String getContactURL() {
            return contactURL;
        }

        public String getCssType() {
            return cssType;
        }

        public GameCircleBean getGame_circle() {
            return game_circle;
        }

        public String getGzh() {
            return gzh;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getQq_url() {
            return qq_url;
        }

        public String getU_qq() {
            return u_qq;
        }

        public void setContactURL(String contactURL) {
            this.contactURL = contactURL;
        }

        public void setCssType(String cssType) {
            this.cssType = cssType;
        }

        public void setGame_circle(GameCircleBean game_circle) {
            this.game_circle = game_circle;
        }

        public void setGzh(String gzh) {
            this.gzh = gzh;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setQq_url(String qq_url) {
            this.qq_url = qq_url;
        }

        public void setU_qq(String u_qq) {
            this.u_qq = u_qq;
        }
    }
    /**
     * Declared as a static nested class, so it can be created without an enclosing GetGameCssBean
     * instance.
     */
    public static class GameCircleBean implements Serializable{

        private String download_url;
        private String game_url;

        public String getDownload_url() {
            return download_url;
        }

        public String getGame_url() {
            return game_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }
    }
}
