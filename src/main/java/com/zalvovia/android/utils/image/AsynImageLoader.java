/*
 * Shows remote images in ImageViews. showImageAsyn checks the soft-reference cache on the main
 * thread and otherwise queues a download on a pool of three daemon threads. loadImage fetches the
 * bytes, decodes once for the bounds, then again with a power-of-two sample size that keeps the
 * pixel count within maxPixels. The bitmap is cached by url and posted to the main thread, where
 * viewUrls lets only the latest url asked for a view be shown.
 */
package com.zalvovia.android.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 异步图片加载
 * 
 * 在后台线程下载并解码图片，回到主线程显示；图片按 url 以软引用缓存在 caches 中。
 */
public class AsynImageLoader {

	/**
	 * 图片缓存: url -> 图片软引用
	 */
	public Map<String, SoftReference<Bitmap>> caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	/**
	 * 解码后图片的最大像素数(宽*高)，不大于 0 时不缩小
	 */
	private final int maxPixels;

	/**
	 * At most three downloads run at once and the rest wait in the queue. Daemon threads do not
	 * keep the process alive.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsynImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 每个 ImageView 最后要求显示的 url，只在主线程读写
	 */
	private final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();

	/**
	 * @param maxPixels 解码后图片的最大像素数，如屏幕宽*高
	 */
	public AsynImageLoader(int maxPixels) {
		this.maxPixels = maxPixels;
	}

	/**
	 * 显示网络图片
	 * @param imageView 显示的控件
	 * @param url 图片地址
	 * @param resId 加载完成前显示的图片资源，0 为不设置
	 */
	public void showImageAsyn(final ImageView imageView, final String url, int resId) {
		// Recorded before the cache check, so even a cache hit supersedes a download still running
		// for this view.
		viewUrls.put(imageView, url);
		SoftReference<Bitmap> reference = caches.get(url);
		Bitmap cached = reference != null ? reference.get() : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// Without a placeholder, the view keeps its previous image until the download finishes.
		if (resId != 0) {
			imageView.setImageResource(resId);
		}
		// Requests are not merged, so two views asking for the same uncached url download it
		// twice.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImage(url);
				// On failure nothing is posted, so the current image stays and a later call tries
				// again.
				if (bitmap == null) {
					return;
				}
				// Cached even if the view has moved on, so the next request for this url is served
				// from memory.
				caches.put(url, new SoftReference<Bitmap>(bitmap));
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 控件已改为显示别的图片时不覆盖
						if (url.equals(viewUrls.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap loadImage(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// Any status other than 200 gives null and no image.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// The whole body is buffered in memory so it can be decoded twice.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sampleSize = 1;
			if (maxPixels > 0) {
				// The long cast keeps the product from overflowing int. Example: 4000x3000 with
				// maxPixels 2073600 gives 12,000,000, then 3,000,000, then 750,000, which fits, so
				// sampleSize is 4.
				while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels) {
					sampleSize *= 2;
				}
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sampleSize;
			// Returns null if the bytes are not a decodable image.
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			// MalformedURLException is an IOException, so a bad url also ends here with null.
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
