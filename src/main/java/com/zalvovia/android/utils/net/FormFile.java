/*
 * Holds one file part of a multipart form: the file name, its bytes, the form field name, and a
 * content type that falls back to application/octet-stream.
 */
package com.zalvovia.android.utils.net;

/**
 * 上传的文件(multipart 表单中的一个文件部分)
 */
public class FormFile {

	/** 文件名 */
	private String filname;
	/** 文件内容 */
	private byte[] data;
	/** 表单字段名 */
	private String formname;
	/** 内容类型 */
	private String contentType = "application/octet-stream";

	/**
	 * @param filname 文件名
	 * @param data 文件内容
	 * @param formname 表单字段名
	 * @param contentType 内容类型，null 时为 application/octet-stream
	 */
	public FormFile(String filname, byte[] data, String formname, String contentType) {
		this.filname = filname;
		// The array is stored as passed, and getData returns that same array, so later changes by
		// the caller show through.
		this.data = data;
		this.formname = formname;
		if (contentType != null) {
			this.contentType = contentType;
		}
	}

	public String getFilname() {
		return filname;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormname() {
		return formname;
	}

	public String getContentType() {
		return contentType;
	}
}
