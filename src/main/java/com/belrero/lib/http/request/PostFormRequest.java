/*
 * Builds the body of a form POST from the parameters and the file list. Without files it is a
 * url-encoded form. With files it is a multipart form whose text parts come first, followed by one
 * part per file in list order.
 */
package com.belrero.lib.http.request;

import com.belrero.lib.http.builder.PostFormBuilder;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Description : 表单 POST；带文件时为 multipart/form-data
 */
public class PostFormRequest extends OkHttpRequest {
    private List<PostFormBuilder.FileInput> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<PostFormBuilder.FileInput> files, String id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            // Null parameters give an empty form body.
            if (params != null) {
                for (String key : params.keySet()) {
                    builder.add(key, params.get(key));
                }
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        }
        for (PostFormBuilder.FileInput fileInput : files) {
            // The content type comes from the file name's extension, not from the file's contents.
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
            builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        // The shared builder already carries the url, tag and headers set by the base constructor.
        return builder.post(requestBody).build();
    }

    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = null;
        try {
            // Any exception from the lookup is ignored, and the type is treated as unknown.
            contentType = fileNameMap.getContentTypeFor(path);
        } catch (Exception e) {
        }
        if (contentType == null) {
            // Unknown extensions, including names with none, fall back to generic binary.
            contentType = "application/octet-stream";
        }
        return contentType;
    }
}
