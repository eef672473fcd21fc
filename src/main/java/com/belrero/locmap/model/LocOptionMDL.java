package com.belrero.locmap.model;

/**
 * 定位参数（为空时使用默认定位参数）
 */
public class LocOptionMDL {
}
