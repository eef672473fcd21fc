/*
 * Serializable holder for the data used to share the app: header picture, title, text, QR code,
 * logo and link.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class AppShareMDL implements Serializable {
    public String headpic;
    public String title;
    public String content;
    public String qrcode;
    public String logo;
    public String url;
}
