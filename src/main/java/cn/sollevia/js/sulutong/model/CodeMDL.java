/*
 * Single-field holder for a code string.
 */
package cn.sollevia.js.sulutong.model;

public class CodeMDL {

    public String code;
}
