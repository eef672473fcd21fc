/*
 * Declares Site as a public class with no fields, constructors or methods of its own.
 */
package cn.sollevia.js.sulutong.adapter;

public class Site {


}
