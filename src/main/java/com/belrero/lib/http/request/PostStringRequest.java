/*
 * Sends content as a UTF-8 text/plain body through the builder the base class prepared. Parameters
 * are not used.
 */
package com.belrero.lib.http.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description : 字符串 POST，请求体为 text/plain;charset=utf-8
 */
public class PostStringRequest extends OkHttpRequest {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");
    private String content;

    public PostStringRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String content, String id) {
        super(url, tag, params, headers, id);
        this.content = content;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null content sends an empty body rather than failing.
        return RequestBody.create(MEDIA_TYPE_PLAIN, content == null ? "" : content);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
