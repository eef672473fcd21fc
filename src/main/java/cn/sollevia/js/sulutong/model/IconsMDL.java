/*
 * Serializable wrapper around a single icon string.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class IconsMDL implements Serializable {

    public String icon;
}
