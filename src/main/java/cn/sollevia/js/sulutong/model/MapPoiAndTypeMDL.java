/*
 * Pairs an event-type string with the AllMapPoiMDL point it labels.
 */
package cn.sollevia.js.sulutong.model;

import java.io.Serializable;

public class MapPoiAndTypeMDL implements Serializable {
    public String eventtype;
    public AllMapPoiMDL allMapPoiMDL;
}
