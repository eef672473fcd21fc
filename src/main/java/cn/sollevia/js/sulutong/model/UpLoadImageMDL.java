/*
 * Serializable holder for an uploaded image URL and its thumbnail URL.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class UpLoadImageMDL implements Serializable {
    public String imgUrl;
    public String thumbMinUrl;
}
