/*
 * Keeps decoded bitmaps in one process-wide LruCache keyed by string. The cache is sized in bytes,
 * so eviction starts once the stored bitmaps exceed an eighth of the VM's maximum heap.
 * getInstance creates the cache on its first call. decodeSampledBitmapFromResource is separate: it
 * only shrinks a file while decoding and leaves caching to the caller.
 */
package cn.sollevia.js.sulutong.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * 图片内存缓存(LruCache，最多占用可用内存的 1/8)，单例
 */
public class ImageLoader {

	private static ImageLoader mImageLoader;

	private LruCache<String, Bitmap> mMemoryCache;

	private ImageLoader() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// A 256 MB heap gives 268435456 / 8 = 33554432 bytes, about 32 MB of pixel data.
		int cacheSize = maxMemory / 8;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counted in bytes to match cacheSize, so the limit is on memory rather than on
				// the number of entries.
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageLoader getInstance() {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader();
		}
		return mImageLoader;
	}

	/**
	 * 缓存图片
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept, not replaced by the new bitmap.
		if (getBitmapFromMemoryCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * 取缓存的图片，没有时为 null
	 */
	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	/**
	 * 清空缓存
	 */
	public void removeAllCatche() {
		mMemoryCache.evictAll();
	}

	/**
	 * 按目标宽度缩小采样读取图片文件
	 * @param pathName 文件路径
	 * @param reqWidth 目标宽度
	 */
	public static Bitmap decodeSampledBitmapFromResource(String pathName, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass only fills outWidth and allocates no pixels.
		BitmapFactory.decodeFile(pathName, options);
		int inSampleSize = 1;
		if (reqWidth > 0 && options.outWidth > reqWidth) {
			// A 1000 px wide file with reqWidth 300 gives round(3.33) = 3. A reqWidth of 0, or a
			// file no wider than reqWidth, keeps 1, full size.
			inSampleSize = Math.round((float) options.outWidth / (float) reqWidth);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}
}
