/*
 * Base of the request types. The constructor sets url, tag and headers on a shared
 * Request.Builder. Later, generateRequest asks the subclass for a body and then for the finished
 * Request. RequestCall calls generateRequest only when executed, so subclass fields assigned after
 * super() are in place by then.
 */
package com.belrero.lib.http.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description : 请求基类：保存 url、tag、参数、请求头和 id，子类给出请求体和请求
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected String id;

    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, String id) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // Request.Builder.url rejects a null or non-HTTP url, so a bad url fails here, while the
        // request object is being constructed.
        builder.url(url).tag(tag);
        appendHeaders();
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        RequestBody requestBody = buildRequestBody();
        return buildRequest(requestBody);
    }

    protected void appendHeaders() {
        Headers.Builder headerBuilder = new Headers.Builder();
        // With no headers, the builder's headers are left untouched.
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            headerBuilder.add(key, headers.get(key));
        }
        // Replaces the builder's whole header set with the one built from the map.
        builder.headers(headerBuilder.build());
    }

    public String getId() {
        return id;
    }
}
