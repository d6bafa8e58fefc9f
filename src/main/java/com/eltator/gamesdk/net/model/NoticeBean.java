package com.eltator.gamesdk.net.model;

import java.util.List;

/**
 * Pay dialog marquee: the notices to scroll, first one shown.
 */
public class NoticeBean extends BaseData {
    /**
     * Null or empty when there is nothing to show, so check it before taking the first entry.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
