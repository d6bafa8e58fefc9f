/*
 * Reply model that adds a list of ListsBean entries to ret and msg. Each entry is a set of eight
 * host strings. Only getters are shown, so every value comes from filling the object from a reply.
 */
package com.eltator.gamesdk.net.model;

import java.util.List;
import java.util.Objects;

/**
 * Mirror list from backup_domain.php: each entry names the host of every service.
 */
public class BackupDomainBean extends BaseData {
    /**
     * Stays null unless filled from a reply.
     */
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * One mirror entry; apisdk and api_sdk are separate fields with separate getters.
     */
    public static class ListsBean {
        private String apisdk;
        private String pay;
        private String gdtapi;
        private String www;
        private String msdk;
        private String api_sdk;
        private String payapi;
        private String userlg;

        public String getApisdk() {
            return apisdk;
        }

        public String getPay() {
            return pay;
        }

        public String getGdtapi() {
            return gdtapi;
        }

        public String getWww() {
            return www;
        }

        public String getMsdk() {
            return msdk;
        }

        public String getApi_sdk() {
            return api_sdk;
        }

        public String getPayapi() {
            return payapi;
        }

        public String getUserlg() {
            return userlg;
        }

        /**
         * Two entries are equal when all eight fields match, with null counting as equal to null;
         * a null or non-ListsBean argument gives false.
         */
        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ListsBean)) return false;
            ListsBean that = (ListsBean) o;
            return Objects.equals(apisdk, that.apisdk) && Objects.equals(pay, that.pay)
                    && Objects.equals(gdtapi, that.gdtapi) && Objects.equals(www, that.www)
                    && Objects.equals(msdk, that.msdk) && Objects.equals(api_sdk, that.api_sdk)
                    && Objects.equals(payapi, that.payapi) && Objects.equals(userlg, that.userlg);
        }

        /**
         * Hashes the same eight fields, so equal entries get equal hashes and can be deduplicated
         * in a HashSet.
         */
        @Override
        public int hashCode() {
            return Objects.hash(apisdk, pay, gdtapi, www, msdk, api_sdk, payapi, userlg);
        }
    }
}
