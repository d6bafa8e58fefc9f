package com.eltator.gamesdk.net.net;

import java.io.IOException;

import okhttp3.Response;

/**
 * Base of the request classes; the services read a blocking reply as an HttpCallResult.
 */
public class HttpUtility {

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Reads the whole body into a string, then always closes the response, even when reading
     * throws.
     */
    protected HttpCallResult toCallResult(Response response) throws IOException {
        try {
            return new HttpCallResult(response.code(), response.body() == null ? "" : response.body().string());
        } finally {
            response.close();
        }
    }
}
