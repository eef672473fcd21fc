/*
 * Serializable video entry: serial, name, snapshot URL and recording URL.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class VideoMDL implements Serializable {
    public String Serial;
    public String name;
    public String SnapUrl;
    public String RecordUrl;
}
