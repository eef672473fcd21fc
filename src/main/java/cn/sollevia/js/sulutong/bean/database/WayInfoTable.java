/*
 * Empty class with no fields or columns, so it holds no data.
 */
package cn.sollevia.js.sulutong.bean.database;

public class WayInfoTable {

}
