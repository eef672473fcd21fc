/*
 * Declares an empty bean type with no fields or methods.
 */
package cn.sollevia.js.sulutong.bean;

public class Message  {
}
