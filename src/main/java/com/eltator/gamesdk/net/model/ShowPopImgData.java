/*
 * Holds an int show and a url string in a BaseData subclass. show defaults to 0 and url to null
 * until set, and toString prints both.
 */
package com.eltator.gamesdk.net.model;

public class ShowPopImgData extends BaseData {

    private int show;
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "ShowPopImgData{" +
                "show=" + show +
                ", url='" + url + '\'' +
                '}';
    }
}
