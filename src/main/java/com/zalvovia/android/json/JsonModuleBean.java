/*
 * Holder for one server reply. JsonFormatFactory fills it from the JSON, and NetPostHandler fills
 * it with a failure text and flag. T is whatever the parser put in data, a single bean or a List.
 */
package com.zalvovia.android.json;

/**
 * 响应模块类
 * 
 * 服务端应答的外层结构 {"success", "error", "errorCode", "data"}；
 * data 按响应类的 @JsonClass 标注解析为单个 bean (JSONOBJECT) 或 bean 的 List (JSONLIST)。
 */
public class JsonModuleBean<T> implements IJson {

	private boolean success;
	private String error;
	private int errorCode;
	private T data;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
