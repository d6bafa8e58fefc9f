/*
 * Turns the JSON text of a finished request into a typed result and routes it to success or error
 * hooks. onSuccess parses with Gson into the Type given at construction: ret 1 goes to onNextData
 * and then onNext, while any other ret or any exception goes to onError and the onErrorData hooks.
 * onFail handles transport failures with the same logging and error hooks.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.BaseData;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> extends CommonCallback {


    /**
     * Gson target type; it must describe T or a subclass, because the parsed object is cast to T
     * without a check.
     */
    private Type mType;

    public Callback(Type type) {
        this.mType = type;
    }

    private void logFailMessage(int errorCode, String errorMsg, String url, String mParameters, String json) {
        Log.e("\nCallback onFail: \n<-----begin----->"
                + "url : " + url
                + "\nmParameters : " + mParameters
                + "\nerrorCode : " + errorCode
                + "\nerrorMsg : " + errorMsg
                + "\njson : " + json
                + "\n<-----end----->");
    }

    public Type getmType() {
        return mType;
    }

    protected abstract void onError(int code, String errorText);

    @Override
    public void onFail(int errorCode, String errorMsg, String url, String mParameters, String json) {
        logFailMessage(errorCode, errorMsg, url, mParameters, json);
        onError(errorCode, errorMsg);
        onErrorData(errorCode, errorMsg, url, mParameters, json);
    }


    /**
     *  需要返回的结构类
     */
    protected abstract void onNext(T responeData);



    /**
     *  ret 等于1 时回调 onNextData，否则按失败处理；解析异常时错误码为 -10086
     */
    @Override
    public void onSuccess(String json, String url, String mParameters) {
        try {
            // Gson yields null for an empty body, so getRet below throws and the request lands in
            // the -10086 branch.
            BaseData data = new Gson().fromJson(json, mType);

            if (data.getRet() == 1) {
                // onNext runs inside this try, so an exception thrown by the subclass handler is
                // also reported as a -10086 failure.
                onNextData((T) data, url, mParameters, json);
            } else {
                logFailMessage(data.getRet(), data.getMsg(), url, mParameters, json);
                onError(data.getRet(), data.getMsg());
                onErrorData(data.getRet(), data.getMsg(), url, mParameters, json);
                // Only this branch passes the parsed object to onErrorData, so subclasses can read
                // the fields of a ret != 1 response.
                onErrorData((T) data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("eltator", e.getMessage() + "");
            logFailMessage(-10086, "请求数据失败:" + e.getMessage(), url, mParameters, json);
            onError(-10086, "请求数据失败:" + e.getMessage());
            onErrorData(-10086, "请求数据失败:" + e.getMessage(), url, mParameters, json);
        }
    }


    public void  onNextData(T responeData, String url, String mParameters, String json){
        Log.i("\nCallback onSuccess: \n<-----begin----->"
                + "\nurl : " + url
                + "\nmParameters : " + mParameters
                + "\njson is " + json
                + "\n<-----end----->");
        onNext(responeData);
    }

    /**
     *  用于错误请求处理
     * @param errorCode  错误码
     * @param errorMsg  错误消息
     * @param url  请求url
     * @param mParameters  请求参数
     * @param json  请求json结果
     */
    public void  onErrorData(int errorCode, String errorMsg, String url, String mParameters, String json){

    }

    /**
     *  ret 不等于1 时的处理
     */
    public void onErrorData(T responeData) {

    }
}
