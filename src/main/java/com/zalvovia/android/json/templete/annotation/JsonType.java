package com.zalvovia.android.json.templete.annotation;

/**
 * Json类型注释
 */
public enum JsonType {
	/**
	 * Marks a top-level class whose JSON root is an array rather than an object.
	 */
	JSONLIST,//对应[]形式的json
	JSONOBJECT//对应{}形式的json
}
