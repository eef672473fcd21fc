/*
 * Serializable holder for an uploaded file's URL.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class UpLoadFileMDL implements Serializable {
    public String FileUrl;
}
