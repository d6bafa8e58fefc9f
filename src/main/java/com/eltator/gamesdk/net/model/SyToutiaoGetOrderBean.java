/*
 * Wraps one nested DataBean, holding uname and money strings, in a BaseData subclass. getData
 * returns null until setData runs.
 */
package com.eltator.gamesdk.net.model;

public class SyToutiaoGetOrderBean extends BaseData {

    private DataBean data;
    public DataBean getData() {
        return data;
    }
    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses DataBean's toString for the nested part, so the output reads like
        // data=DataBean{uname='a', money='1'}, or data=null when data is unset.
        return "SyToutiaoGetOrderBean{" +
                "data=" + data +
                '}';
    }

    public static class DataBean {

        private String uname;
        /**
         * money is a String, so it is never parsed here; any arithmetic needs a conversion by the
         * caller.
         */
        private String money;
        public String getMoney() {
            return money;
        }
        public String getUname() {
            return uname;
        }
        public void setMoney(String money) {
            this.money = money;
        }
        public void setUname(String uname) {
            this.uname = uname;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "uname='" + uname + '\'' +
                    ", money='" + money + '\'' +
                    '}';
        }
    }
}
