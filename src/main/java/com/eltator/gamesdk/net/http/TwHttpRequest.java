/*
 * Holds the parts of a request (url, encoded body, tag, params, headers, method) and produces the
 * RequestCall that runs it. Constructors copy the fields either from a ParamsBean or from explicit
 * values. setMethod must come before build, or the RequestCall receives a null method.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.http.utils.Exceptions;
import com.eltator.gamesdk.net.net.HttpUtility;

import java.util.Map;

public  class TwHttpRequest {

     protected String url;
     protected String mParameters;
     protected Object tag;
     protected Map<String, String> params;
     protected Map<String, String> headers;
     protected boolean isShowProDia = false;
     /**
      * Only the ParamsBean constructor sets this field. RequestCall.doGetData reads its dialog
      * settings, so requests run through doGetData need that constructor.
      */
     protected ParamsBean paramsBean;
     protected HttpUtility.HttpMethod method;

    protected TwHttpRequest(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
        url = paramsBean.getUrl();
        tag = paramsBean.getTag();
        params = paramsBean.getParams();
        headers = paramsBean.getHeaders();
        mParameters = paramsBean.getmParameters();
        // All fields are copied before url is checked; a null url is handed to
        // Exceptions.illegalArgument.
        if (paramsBean.getUrl() == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }




    protected TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public TwHttpRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers, boolean isShowProDia) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.mParameters = mParameters;
        this.isShowProDia = isShowProDia;
        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }



    /**
     * This constructor leaves mParameters null, so syncWithOkhttp() on the resulting call passes
     * null as the body string.
     */
    protected TwHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;

        if (url == null) {
            Exceptions.illegalArgument("url can not be null.");
        }
    }

    public TwHttpRequest setMethod(HttpUtility.HttpMethod method) {
        this.method = method;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(this, method);
    }

    @Override
    public String toString() {
        // Prints only url and mParameters; params and headers are left out.
        return "TwHttpRequest{" +
                "url='" + url + '\'' +
                ", mParameters='" + mParameters + '\'' +
                '}';
    }

}
