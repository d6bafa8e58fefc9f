/*
 * Runs one built TwHttpRequest asynchronously through OkHttpManager and passes the outcome to a
 * CommonCallback. execute(callback) stores the callback. doGetData then checks connectivity, may
 * show a loading dialog, and on completion closes it and hands the raw text to callback.onAfter or
 * the error to callback.onFail. syncWithOkhttp is a blocking alternative that returns the okhttp
 * Response itself, with no dialog or callback.
 */
package com.eltator.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.net.net.HttpCallResult;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.io.IOException;

import okhttp3.Response;

public class RequestCall extends HttpUtility implements DialogInterface.OnCancelListener {

    private String TAG = "eltator";

    private HttpUtility.HttpMethod method;

    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    private  TwHttpRequest twHttpRequest;
    public RequestCall(TwHttpRequest twHttpRequest, HttpUtility.HttpMethod method) {
        this.twHttpRequest = twHttpRequest;
        this.method = method;
    }
    private CommonCallback callback;

    public void doGetData() {
        // With no network the call stops here after a toast: no request is made, and the callback
        // gets neither success nor failure.
        if (!CommonFunctionUtils.isNetWorkAvailable(TwBaseInfo.gContext)){
            ToastUtils.toastShow(TwBaseInfo.gContext,"网络不可用");
            return;
        }
        // The dialog needs both the flag and an Activity from the request's ParamsBean; the flag
        // alone shows nothing.
        if (twHttpRequest.paramsBean.isShowprogressDia() && twHttpRequest.paramsBean.getActivity() != null)
            TwLoadingDialog.showDialogForLoading(twHttpRequest.paramsBean.getActivity(), twHttpRequest.paramsBean.getDiaMsg(), true);

        OkHttpManager.getInstance().netWork(twHttpRequest, new EltatorOkhttpCallback() {

            @Override
            public void onSuccess(String result) {
                try {
                    // Exceptions while closing the dialog are only printed, so delivery of the
                    // result still goes ahead.
                    TwLoadingDialog.cancelDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With plain execute() and no earlier callback, the result is dropped.
                if (RequestCall.this.callback != null) {
                    RequestCall.this.callback.onAfter(result, RequestCall.this.twHttpRequest);
                }
            }

            @Override
            public void onFail(String errorInfo,int errorCode) {
                try {
                    TwLoadingDialog.cancelDialogForLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (RequestCall.this.callback != null) {
                    // json is passed as an empty string because no response body is available on
                    // this path.
                    RequestCall.this.callback.onFail(errorCode, errorInfo, RequestCall.this.twHttpRequest.url, RequestCall.this.twHttpRequest.mParameters,"");
                }
            }
        });
    }

    public void execute() {
        doGetData();
    }

    public void execute(CommonCallback callback) {
        this.callback = callback;
        doGetData();

    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public void setConnTimeOut(long aConnTimeOut) {
        connTimeOut = aConnTimeOut;
    }

    public void setReadTimeOut(long aReadTimeOut) {
        readTimeOut = aReadTimeOut;
    }

    public void setWriteTimeOut(long aWriteTimeOut) {
        writeTimeOut = aWriteTimeOut;
    }

    public Response syncWithOkhttp() throws IOException {
       // Sends the encoded mParameters string built by the builder, not the params map.
       return syncWithOkhttp(twHttpRequest.url, twHttpRequest.mParameters);
    }
    public Response syncWithOkhttp(String url, String mParameters) throws IOException {
        return OkHttpManager.getInstance().execute(url,mParameters);
    }
}
