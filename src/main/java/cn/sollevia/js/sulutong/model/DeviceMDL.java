/*
 * Serializable device description: IMEI, model, OS version, app version and name, and extra
 * parameters.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class DeviceMDL implements Serializable {
    public String imei;
    public String devicemodel;
    public String deviceversion;
    public String appversion;
    public String appname;
    public String deviceparams;
}
