/*
 * Serializable name/value pair.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class ServiceMDL implements Serializable {

    public String name;
    public String val;
}
