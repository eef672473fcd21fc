package com.zalvovia.android.net;

/**
 * 请求参数接口
 * 
 * 用类封装请求参数。
 */
public interface IRequest {

}
