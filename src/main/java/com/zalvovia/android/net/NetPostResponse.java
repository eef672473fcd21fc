package com.zalvovia.android.net;

import com.zalvovia.android.json.IJson;

/**
 * 响应
 * 
 * 用解析模块类bean的对象结构，封装响应结果。
 */
public abstract class NetPostResponse implements IJson{

}
