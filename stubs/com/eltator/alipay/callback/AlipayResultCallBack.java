/*
 * Part of the Alipay SDK stand-in (billing that cannot be had): the pay outcome.
 */
package com.eltator.alipay.callback;

public interface AlipayResultCallBack {
    void paySuccess(int resultStatus, String result, String memo);

    void payFail(int resultStatus, String result, String memo);

    void payCancel(int resultStatus, String result, String memo);
}
