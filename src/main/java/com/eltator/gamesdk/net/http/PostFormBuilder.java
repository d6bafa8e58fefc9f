/*
 * Builds a POST request with chainable calls. Setters fill the inherited fields. addParams,
 * addMapParams and addDo call initParams only when no map exists yet, so the first of them seeds
 * the default device, app and session fields. params(map) replaces the map entirely and skips
 * those defaults. build encodes the map into the body string mParameters, packs all state into a
 * ParamsBean and turns it into a RequestCall.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.eltator.gamesdk.net.net.HttpUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PostFormBuilder extends TwHttpRequestBuilder {

    private List<FileInput> files = new ArrayList<>();
    private String mParameters;

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url) {
        super.url = url;
    }


    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }


    @Override
    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }


    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initParams();
        }
        // The default map is an IdentityHashMap, so keys match by reference. A string literal key
        // replaces an existing default because literals are interned. An equal key built at
        // runtime adds a second pair with the same name.
        this.params.put(key, val);
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initParams();
        }
        // The same reference rule applies here: entries whose keys equal a default key but are
        // different String instances appear twice.
        this.params.putAll(params);
        return this;
    }


    @Override
    public TwHttpRequestBuilder addDo(String serviceName) {
        if (this.params == null) {
            initParams();
        }
        if (!TextUtils.isEmpty(serviceName)) {
            params.put("do", serviceName);
        }
        return this;
    }

    @Override
    public TwHttpRequestBuilder overWriteSign(String sign) {
        // Unlike the add* methods this does not create the map, so params must already be set by
        // params() or an add* call, or put throws NullPointerException.
        params.put("sign", sign);
        return this;
    }

    @Override
    public TwHttpRequestBuilder overWriteTime(String time) {
        // The literal key "time" is the same instance used in initParams, so this replaces the
        // generated time rather than adding a second entry.
        params.put("time", time);
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null)
            headers = new IdentityHashMap<>();
        headers.put(key, val);
        return this;
    }


    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean showProgress, Activity activity) {
        isShowprogressDia = showProgress;
        this.mActivity = activity;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowprogressDia(boolean showProgress, Activity activity, String diaMsg) {
        isShowprogressDia = showProgress;
        this.mActivity = activity;
        this.diaMsg = diaMsg;
        return this;
    }

    @Override
    public TwHttpRequestBuilder isShowErrorMsg(boolean isShowErrorMsg, Activity activity) {
        this.mActivity = activity;
        this.isShowErrorMsg = isShowErrorMsg;
        return this;
    }


    /**
     * Joins params as URL-encoded key=value pairs with '&', e.g. {a=1, b=2} gives "a=1&b=2"; the
     * url argument is unused.
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(Uri.encode(key));
                sb.append("=");
                sb.append(Uri.encode(params.get(key)));
                sb.append("&");
            }
        }

        // drop the trailing '&'
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public RequestCall build() {
        // With no params, mParameters keeps whatever value it had (null on a fresh builder) and is
        // passed on as is.
        if (params != null) {
            mParameters = appendParams(url, params);
        }
        paramsBean = new ParamsBean();
        paramsBean.setTag(tag);
        paramsBean.setUrl(url);
        paramsBean.setActivity(mActivity);
        paramsBean.setParams(params);
        paramsBean.setmParameters(mParameters);
        paramsBean.setShowprogressDia(isShowprogressDia);
        paramsBean.setDiaMsg(diaMsg);
        paramsBean.setHeaders(headers);


        // setMethod fixes the verb to POST before the request is turned into the RequestCall that
        // runs it.
        return new PostFormRequest(paramsBean, files).setMethod(HttpUtility.HttpMethod.POST).build();
    }
}
