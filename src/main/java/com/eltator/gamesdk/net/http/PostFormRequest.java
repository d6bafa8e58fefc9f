package com.eltator.gamesdk.net.http;

import java.util.List;

/**
 * A form request built by PostFormBuilder; its body is the joined parameter string.
 */
public class PostFormRequest extends TwHttpRequest {

    public PostFormRequest(ParamsBean paramsBean, List<PostFormBuilder.FileInput> files) {
        // All request state comes from the ParamsBean handed to the base class.
        super(paramsBean);
    }
}
