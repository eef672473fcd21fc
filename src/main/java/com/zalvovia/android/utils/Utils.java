/*
 * Decodes an image file at a reduced, power-of-two size matched to the screen.
 */
package com.zalvovia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 工具类
 */
public class Utils {

	/**
	 * 读取图片文件，按屏幕尺寸缩小采样(2的幂)，避免大图占满内存
	 * @param context 上下文(取屏幕尺寸)
	 * @param path 图片文件路径
	 * @return 图片；文件不存在或不可解码时为 null
	 */
	public static Bitmap getBitpMap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the dimensions and allocates no pixels.
		BitmapFactory.decodeFile(path, options);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int sampleSize = 1;
		// Doubles while the halved image still covers the screen in both directions. Example:
		// 4000x3000 on a 1080x1920 screen gives 2000 ≥ 1080 but 1500 < 1920, so sampleSize stays
		// 1. A missing file leaves the sizes negative, the loop is skipped, and the decode returns
		// null.
		while (options.outWidth / (sampleSize * 2) >= dm.widthPixels
				&& options.outHeight / (sampleSize * 2) >= dm.heightPixels) {
			sampleSize *= 2;
		}

		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
