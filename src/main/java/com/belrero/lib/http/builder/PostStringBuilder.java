/*
 * Collects url, id, headers and a text body. build() makes a PostStringRequest with no tag and no
 * parameters.
 */
package com.belrero.lib.http.builder;

import com.belrero.lib.http.request.PostStringRequest;
import com.belrero.lib.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 字符串 POST 构造器，content 作为 text/plain 请求体发送
 */
public class PostStringBuilder {
    private String url;
    private String id;
    private String content;
    /**
     * Headers keep insertion order. A repeated key keeps only its last value.
     */
    private Map<String, String> headers = new LinkedHashMap<>();

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder id(String id) {
        this.id = id;
        return this;
    }

    public PostStringBuilder addHeader(String key, String val) {
        headers.put(key, val);
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        return new PostStringRequest(url, null, null, headers, content, id).build();
    }
}
