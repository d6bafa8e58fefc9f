package com.eltator.gamesdk.net.model;

/**
 * Common reply fields: ret 1 means success, any other value a refusal explained by msg.
 */
public class BaseData {
    /**
     * 0 when the reply lacks ret, which counts as a refusal since only 1 means success.
     */
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
