package com.zalvovia.android.net;

/**
 * 预定义常量
 */
public interface NetConst {
	/**
	 * 成功
	 */
	int HANDLE_MESSAGE_FLAG_SUCCESS = 1001;
	/**
	 * 失败
	 */
	int HANDLE_MESSAGE_FLAG_ERROR = 1002;
	/**
	 * 请求失败
	 */
	int HANDLE_MESSAGE_FLAG_400 = 1003;
	/**
	 * 服务器出错
	 */
	int HANDLE_MESSAGE_FLAG_500 = 1004;
	/**
	 * 200请求成功
	 */
	int HANDLE_MESSAGE_FLAG_200 = 1005;
	
	
	/**
	 * 请求url错误
	 */
	/*
	 * 查看异常
	 * 以及url地址
	 * */
	int HANDLE_MESSAGE_FLAG_URL_ERROR = 1006;
	/**
	 * 网络错误
	 */
	int HANDLE_MESSAGE_FLAG_NETWORK_ERROR = 1007;
	
	/**
	 * 开始请求任务
	 */
	int HANDLE_MESSAGE_FLAG_START_TASK = 1008;
}
