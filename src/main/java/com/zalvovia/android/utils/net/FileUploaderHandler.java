/*
 * Adds no behavior to Handler; its handleMessage does nothing unless a subclass overrides it to
 * read FileUploaderResult.
 */
package com.zalvovia.android.utils.net;

import android.os.Handler;

/**
 * 上传结果的处理者(在创建它的线程，通常是主线程，处理)
 * 
 * msg.obj 为 FileUploaderResult，resultFlag:
 * <li>100 上传完成，resultObject 为服务端应答文本
 * <li>101 上传失败，message 为失败说明
 * <li>102 开始上传
 */
public class FileUploaderHandler extends Handler {

	/**
	 * 上传结果
	 */
	public static class FileUploaderResult {
		public int resultFlag;
		/**
		 * FileUploader sets the reply String here for flag 100 and leaves null otherwise.
		 */
		public Object resultObject;
		public String message;
	}
}
