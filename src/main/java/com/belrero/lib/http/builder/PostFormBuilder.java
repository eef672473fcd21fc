/*
 * Collects url, id, text parameters and files. build() turns them into a PostFormRequest wrapped
 * in a RequestCall, passing no tag and no headers. The maps and lists are passed by reference, and
 * the body is built only at execute. Parameters or files added after build() but before execute
 * are therefore still sent.
 */
package com.belrero.lib.http.builder;

import com.belrero.lib.http.request.PostFormRequest;
import com.belrero.lib.http.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 表单 POST 构造器；有文件时按 multipart 发送，否则按 application/x-www-form-urlencoded
 */
public class PostFormBuilder {
    private String url;
    private String id;
    /**
     * Insertion order is kept in the body. Adding the same key again replaces the earlier value.
     */
    private Map<String, String> params = new LinkedHashMap<>();
    /**
     * Files keep the order of the calls, and duplicates are allowed.
     */
    private List<FileInput> files = new ArrayList<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder id(String id) {
        this.id = id;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        params.put(key, val);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        return new PostFormRequest(url, null, params, null, files, id).build();
    }

    public static class FileInput {
        /**
         * Form field name of the part. filename is sent as the part's file name and also
         * determines its content type.
         */
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
