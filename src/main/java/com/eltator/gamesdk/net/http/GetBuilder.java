package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.net.HttpUtility;

/**
 * Builds the same request as PostFormBuilder, sent as a GET with the parameters in the query.
 */
public class GetBuilder extends PostFormBuilder {

    @Override
    public RequestCall build() {
        // Runs the parent build and drops its RequestCall. Only paramsBean is reused, with no
        // body.
        super.build();
        return new PostFormRequest(paramsBean, null).setMethod(HttpUtility.HttpMethod.GET).build();
    }
}
