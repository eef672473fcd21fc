package com.zalvovia.android.json;

import java.io.Serializable;

/**
 * 顶层接口
 */
public interface IJson extends Serializable {

}
