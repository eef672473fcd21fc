/*
 * Declares a class with no fields, constructors or methods.
 */
package cn.sollevia.js.sulutong.widget;

public class HighWayCCTVShowDialog {
}
